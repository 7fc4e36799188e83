package com.dranerel.commonbusinesslib.widget.nextlayout.model;

import android.view.View;

import com.dranerel.commonbusinesslib.widget.nextlayout.PullToNextView;

/**
 * One page of a pull-to-next pager: its layout, the binding of its views, and the view whose
 * scroll position decides when a pull moves on (null: the page doesn't scroll).
 */
public abstract class PullToNextModel {

    public abstract int getLayoutId();

    public abstract View getScrollableView();

    public abstract void onBindView(int index, View contentView, PullToNextView pullToNextView);
}
