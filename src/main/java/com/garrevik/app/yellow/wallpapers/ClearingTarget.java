/*
 * A Glide target that ignores every resource, placeholder, failure and lifecycle callback. Its
 * only real work is the request slot: it stores and reads the current request through the
 * RequestHolder given at construction.
 */
package com.garrevik.app.yellow.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

public final class ClearingTarget<Z> implements com.bumptech.glide.request.target.Target<Z> {
    private RequestHolder requestHolder;
	
    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback sizeReadyCallback) {
        sizeReadyCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> glideAnimation) {
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    /**
     * The request is kept in the holder rather than in this object, so getRequest() returns
     * whatever the holder currently has.
     */
    @Override
    public final void setRequest(Request request) {
        requestHolder.setRequest(request);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final Request getRequest() {
        return requestHolder.getRequest();
    }
}
