/*
 * Stand-in for hongyang's flowlayout library (com.zhy:flowlayout-lib), which Maven Central does not
 * serve: the layout that wraps its children onto new lines, done by the app's own flow layout.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;


public class FlowLayout extends com.norvinex.android.base.widget.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
