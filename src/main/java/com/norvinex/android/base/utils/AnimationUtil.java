/*
 * Collapses a view by rewriting its layout params on each animation frame. Nothing here puts the
 * old height back, so after the animation the layout height stays at 0.
 */
package com.norvinex.android.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** View animations of the older screens. */
public class AnimationUtil {

    /** Shrinks the view to no height, then hides it. */
    public static void deleteViewWithAnimation(final View view) {
        // Height measured at call time; a view not yet laid out has height 0, so the animation
        // runs from 0 to 0 and only hides the view.
        final int height = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Without layout params the height is never changed, but the view is still hidden
                // when the animation ends.
                if (lp != null) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
