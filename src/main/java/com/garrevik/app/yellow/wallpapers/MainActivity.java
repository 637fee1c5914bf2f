/*
 * The top-level screen, with a toolbar and no parent; its layout holds two buttons that each start
 * one fixed screen through Navigator.
 */
package com.garrevik.app.yellow.wallpapers;

import android.content.Intent;
import android.view.View;

/**
 * The main screen: opens the gallery and the web page.
 */
public class MainActivity extends AndromoActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
        setScreenButton(R.id.gallery_button, Gallery91650.class);
        setScreenButton(R.id.website_button, Website648603.class);
    }

    /**
     * The class is captured by the click listener, and each click builds a new intent for it.
     */
    private void setScreenButton(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.navigate(MainActivity.this, new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Combined by the base class into the analytics screen name "Main: " followed by the app
        // name.
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Main";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Empty, so the base class finds no parent class and the Up handling has nothing to open.
        return new String[0];
    }
}
