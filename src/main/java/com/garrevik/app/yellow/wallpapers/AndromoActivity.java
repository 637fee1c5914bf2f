package com.garrevik.app.yellow.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail style, sets the content view and the toolbar, shows the
 * Up arrow when a parent screen can be reached, and reports the screen's start and stop.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Answers whether a parent screen of an activity can be reached.
     */
    public static class NavigationHelper {
        /**
         * Only the "material" navigation style uses the Up arrow.
         */
        public boolean hasReachableParent(AndromoActivity activity, String style) {
            return "material".equals(style) && activity.getReachableParentClass() != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.trackActivityScreen(this,
                getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.activityStopped(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<? extends Activity> parent = getReachableParentClass();
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Navigator.navigate(this, intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * Called by the ad code once ads can load; screens with an ad layout load their banner here.
     */
    public void onDelayedAdLoad() {
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * The first parent class name that is an activity of this app, or null.
     */
    private Class<? extends Activity> getReachableParentClass() {
        for (String className : getParentClassNamesArray()) {
            Class<? extends Activity> parent = Navigator.findScreen(this, className);
            if (parent != null) {
                return parent;
            }
        }
        return null;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();
}
