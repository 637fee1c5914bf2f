package com.garrevik.app.yellow.wallpapers;

import com.bumptech.glide.request.Request;

/**
 * Keeps a Glide request for a target that does not keep its own.
 */
public interface RequestHolder {
    void setRequest(Request request);

    Request getRequest();
}
