package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for the app's FillListView: a ListView as tall as all its rows. */
public class FillListView extends com.dranerel.commonbusinesslib.widget.view.FillListView {

    public FillListView(Context context) {
        super(context);
    }

    public FillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
