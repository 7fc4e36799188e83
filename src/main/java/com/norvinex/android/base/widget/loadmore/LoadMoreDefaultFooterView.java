/*
 * Shows the load state as a centred line of text with 12 dp of padding on every side. It stays
 * hidden until the first loading or waiting call.
 */
package com.norvinex.android.base.widget.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.norvinex.android.R;

/** The default footer: a line of text telling whether the next page is loading or there is no more. */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.label_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (hasMore) {
            // While there are more pages the footer is INVISIBLE, keeping its space. When the list
            // is empty and there are no more pages, it is GONE and takes no space.
            setVisibility(INVISIBLE);
        } else if (empty) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setText(R.string.label_no_more);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.label_tap_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        // The error text replaces the label, and the footer stays visible so a tap can retry the
        // load.
        setText(errorMessage);
    }
}
