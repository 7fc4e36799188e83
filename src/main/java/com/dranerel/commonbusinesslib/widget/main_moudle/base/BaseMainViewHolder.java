package com.dranerel.commonbusinesslib.widget.main_moudle.base;

import android.content.Context;

/** A floor of the home page; see BaseMainTypeView. */
public abstract class BaseMainViewHolder<T> extends BaseMainTypeView<T> {

    public BaseMainViewHolder(Context context) {
        super(context);
    }
}
