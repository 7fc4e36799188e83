package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** A ExpandableListView as tall as all its rows, for use inside a scrolling parent. */
public class FillExpendableListView extends ExpandableListView {

    public FillExpendableListView(Context context) {
        super(context);
    }

    public FillExpendableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
