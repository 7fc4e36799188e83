package com.norvinex.android.base.widget.nextlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;

/** The container of one page of a PullToNextLayout: it inflates and binds the page's model. */
public class PullToNextView extends FrameLayout {

    private final PullToNextModel mModel;
    private final View mContentView;

    public PullToNextView(Context context, PullToNextModel model, int position) {
        super(context);
        mModel = model;
        mContentView = LayoutInflater.from(context).inflate(model.getLayoutViewId(), this, false);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        model.onBindView(position, mContentView, this);
    }

    public View getContentView() {
        return mContentView;
    }

    /** Whether the page's scroll view is at its top, so a pull down may go back a page. */
    public boolean isAtTop() {
        View scrollView = mModel.getScrollView();
        return scrollView == null || !scrollView.canScrollVertically(-1);
    }

    /** Whether the page's scroll view is at its bottom, so a pull up may go on a page. */
    public boolean isAtBottom() {
        View scrollView = mModel.getScrollView();
        return scrollView == null || !scrollView.canScrollVertically(1);
    }
}
