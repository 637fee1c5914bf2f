/*
 * A Glide target that ignores every resource, placeholder, failure and lifecycle callback. Its
 * only real work is the request slot: it stores and reads the current request through the
 * RequestHolder given at construction.
 */
package com.garrevik.app.yellow.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    private RequestHolder request;
	
    public ClearingTarget(RequestHolder request) {
        this.request = request;
    }

    @Override
    public final void a(Drawable drawable) {
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g sizeReadyCallback) {
        sizeReadyCallback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
    }

    /**
     * The request is kept in the holder rather than in this object, so e() returns whatever the
     * holder currently has.
     */
    @Override
    public final void a(b_2 request) {
        this.request.setRequest(request);
    }

    @Override
    public final void b(Drawable placeholder) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void d_() {
    }

    @Override
    public final b_2 e() {
        return request.getRequest();
    }
}
