package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for the app's FillExpendableListView: a ExpandableListView as tall as all its rows. */
public class FillExpendableListView extends com.dranerel.commonbusinesslib.widget.view.FillExpendableListView {

    public FillExpendableListView(Context context) {
        super(context);
    }

    public FillExpendableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
