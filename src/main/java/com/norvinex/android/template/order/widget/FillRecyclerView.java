package com.norvinex.android.template.order.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that measures to the full height of its items, for use inside a ScrollView.
 */
public class FillRecyclerView extends RecyclerView {

    public FillRecyclerView(Context context) {
        super(context);
    }

    public FillRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
