/*
 * Holds the page models for a PullToNextLayout and gives the layout its page count and each page's
 * model by position. A null list counts as no pages. getItem reads the list directly, so positions
 * must stay within 0 to getCount() - 1.
 */
package com.norvinex.android.base.widget.nextlayout.adapter;

import android.content.Context;

import com.norvinex.android.base.widget.nextlayout.model.PullToNextModel;

import java.util.List;

/** The pages of a PullToNextLayout, in order. */
public class PullToNextModelAdapter {

    private final Context mContext;
    private final List<? extends PullToNextModel> mModels;

    public PullToNextModelAdapter(Context context, List<? extends PullToNextModel> models) {
        mContext = context;
        mModels = models;
    }

    public Context getContext() {
        return mContext;
    }

    public int getCount() {
        return mModels == null ? 0 : mModels.size();
    }

    public PullToNextModel getItem(int position) {
        return mModels.get(position);
    }
}
