package com.norvinex.android.base.widget.nextlayout.model;

import android.view.View;

import com.norvinex.android.base.widget.nextlayout.PullToNextView;

/**
 * One page of a PullToNextLayout: its layout, the binding of its views, and the view whose scroll
 * position decides when a pull moves to the next or previous page (null: the page doesn't scroll).
 */
public abstract class PullToNextModel {

    public abstract int getLayoutViewId();

    public abstract void onBindView(int position, View contentView, PullToNextView pullToNextView);

    public abstract View getScrollView();
}
