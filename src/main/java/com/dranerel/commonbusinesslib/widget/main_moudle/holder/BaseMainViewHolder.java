package com.dranerel.commonbusinesslib.widget.main_moudle.holder;

import android.content.Context;

/** The same BaseMainViewHolder under this package's name. */
public abstract class BaseMainViewHolder<T> extends com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainViewHolder<T> {

    public BaseMainViewHolder(Context context) {
        super(context);
    }
}
