package com.dranerel.commonbusinesslib.widget.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/** A BaseRecyclerAdapter whose items all use one layout, filled in convert. */
public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }
}
