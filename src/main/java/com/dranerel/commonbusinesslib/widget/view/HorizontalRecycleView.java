package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A horizontal list inside a vertical one that keeps the touch once the finger slides on it; a
 * tap is reported to the OnMoveListener.
 */
public class HorizontalRecycleView extends CustomFocusRecycleView {

    public HorizontalRecycleView(Context context) {
        super(context);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
