package com.garrevik.app.yellow.wallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. touchTarget holds a view of the current page that takes touches itself, where
 * one does; the activity clears it when another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    View touchTarget;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
