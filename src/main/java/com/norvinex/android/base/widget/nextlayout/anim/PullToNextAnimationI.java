/*
 * Supplies nineoldandroids Animators for pull-up, pull-down and item-delete transitions, each
 * built from two views and a height the caller passes.
 */
package com.norvinex.android.base.widget.nextlayout.anim;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public interface PullToNextAnimationI {
    /**
     * 动画接口
     *
     * @param materialView   第一个view
     * @param entryView 第二个view
     * */
    Animator getPullUpAnim(View materialView, View entryView, int height);
    Animator getPullDownAnim(View materialView, View entryView, int height);
    Animator getDeleteItemAnim(View materialView, View entryView, int height);
}
