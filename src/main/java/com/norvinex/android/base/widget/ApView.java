package com.norvinex.android.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * A page (tab or pager page) of the older screens: a LinearLayout with its own layout, which its host
 * activity, of either version, drives through onResume/onPause/onDestroy/onActivityResult, and its
 * pager through onResumeView/onPauseView (shown, hidden) and onRefresh.
 */
public class ApView extends LinearLayout {

    public Context mContext;
    private ApProgress mApProgress;

    public ApView(Context context) {
        this(context, null);
    }

    public ApView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    /** Inflates the layout into this view. */
    public void setContentView(int layoutId) {
        LayoutInflater.from(mContext).inflate(layoutId, this);
    }

    /** The activity hosting this page. */
    public Activity getActivity() {
        return (Activity) mContext;
    }

    public void show() {
        show(null);
    }

    public void show(String msg) {
        if (mApProgress == null) {
            mApProgress = new ApProgress(mContext);
        }
        mApProgress.show(msg);
    }

    public void dismiss() {
        if (mApProgress != null && mApProgress.isShow()) {
            mApProgress.dismiss();
        }
    }

    /** The page became the one shown. */
    public void onResumeView() {
    }

    /** The page stopped being the one shown. */
    public void onPauseView() {
    }

    /** The host asks the page to load its data again. */
    public void onRefresh() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
