package com.norvinex.android.base.widget.nextlayout.base;

import com.nineoldandroids.animation.Animator;

/** An AnimatorListener with empty methods; subclasses override the ones they need. */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
