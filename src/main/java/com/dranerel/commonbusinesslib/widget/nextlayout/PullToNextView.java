package com.dranerel.commonbusinesslib.widget.nextlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.commonbusinesslib.widget.nextlayout.model.PullToNextModel;

/** The container of one page: it inflates the page's layout and has its model bind it. */
public class PullToNextView extends FrameLayout {
    private final PullToNextModel model;
    private final View contentView;

    public PullToNextView(Context context, PullToNextModel model, int index) {
        super(context);
        this.model = model;
        contentView = LayoutInflater.from(context).inflate(model.getLayoutId(), this, false);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        model.onBindView(index, contentView, this);
    }

    public View getContentView() {
        return contentView;
    }

    /** Whether the page's scrollable view is at its top, so a pull down may go back. */
    public boolean isAtTop() {
        View scrollView = model.getScrollableView();
        return scrollView == null || !scrollView.canScrollVertically(-1);
    }

    /** Whether the page's scrollable view is at its bottom, so a pull up may go on. */
    public boolean isAtBottom() {
        View scrollView = model.getScrollableView();
        return scrollView == null || !scrollView.canScrollVertically(1);
    }
}
