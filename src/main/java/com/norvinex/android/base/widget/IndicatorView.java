package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The older pager dots: the app's IndicatorView under the older method names. */
public class IndicatorView extends com.dranerel.commonbusinesslib.widget.view.IndicatorView {

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One dot per page, the first selected. */
    public void initView(int count) {
        setIndicatorCount(count);
    }

    public void updatePosition(int position) {
        selectIndicator(position);
    }
}
