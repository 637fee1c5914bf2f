package com.garrevik.app.yellow.wallpapers;

import com.bumptech.glide.request.Request;

/**
 * One position's entry in an ItemStore: the Glide request loading that position.
 */
public class StoreEntry implements RequestHolder {
    private Request request;

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return request;
    }
}
