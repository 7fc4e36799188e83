package com.dranerel.commonbusinesslib.widget.flowlayout;

import android.content.Context;

/** The newer code's name for the older base's tag frame: one tag's view, with its checked state. */
public class TagView extends com.norvinex.android.base.widget.flowlayout.TagView {

    public TagView(Context context) {
        super(context);
    }
}
