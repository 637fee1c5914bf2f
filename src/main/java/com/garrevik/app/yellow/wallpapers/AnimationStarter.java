/*
 * Starts an animation on a view when run later, holding the view only weakly so the pending task
 * does not keep it alive. It does nothing if the view was collected, the animation is null or the
 * view is GONE.
 */
package com.garrevik.app.yellow.wallpapers;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;

    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        super();

        viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        Animation animation = this.animation;

        if (view != null && animation != null &&
                (view.getVisibility() != View.GONE)) {
            view.startAnimation(animation);
        }
    }
}
