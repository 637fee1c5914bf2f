package com.garrevik.app.yellow.wallpapers;

/**
 * Receives a selected position.
 */
public interface IntCallback {
    void onSelected(int position);
}
