/*
 * Attaches the load-more footer as a footer view of a plain ListView. The list found in the
 * container must be a ListView for the casts to work.
 */
package com.norvinex.android.base.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** Load-more container around a ListView; the footer becomes the list's footer view. */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        ((ListView) getAbsListView()).addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        ((ListView) getAbsListView()).removeFooterView(view);
    }
}
