/*
 * Attaches the load-more footer as a full-width footer row of the grid. The list found in the
 * container must be a GridViewWithHeaderAndFooter, or the casts below throw ClassCastException.
 */
package com.norvinex.android.base.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Load-more container around a GridViewWithHeaderAndFooter; the footer spans the grid's width. */
public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        ((GridViewWithHeaderAndFooter) getAbsListView()).addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        ((GridViewWithHeaderAndFooter) getAbsListView()).removeFooterView(view);
    }
}
