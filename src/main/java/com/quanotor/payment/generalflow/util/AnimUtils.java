package com.quanotor.payment.generalflow.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Plays view animations from resources.
 */
public class AnimUtils {

    private AnimUtils() {
    }

    /**
     * Loads the animation resource animRes and starts it on view; listener (may be null) is told
     * when it starts and ends. A hidden view is made visible first (a view that is not drawn
     * never runs its animation). Nothing happens for a null view.
     */
    public static void playAnimation(Context context, View view, int animRes, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
