package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/** A horizontal list inside a vertical one that keeps the touch once the finger slides on it. */
public class FocusRecycleView extends CustomFocusRecycleView {

    public FocusRecycleView(Context context) {
        super(context);
    }

    public FocusRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
