package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for the app's FillGridView: a GridView as tall as all its rows. */
public class FillGridView extends com.dranerel.commonbusinesslib.widget.view.FillGridView {

    public FillGridView(Context context) {
        super(context);
    }

    public FillGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
