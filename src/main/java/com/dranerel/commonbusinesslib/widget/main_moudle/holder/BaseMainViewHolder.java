package com.dranerel.commonbusinesslib.widget.main_moudle.holder;

import android.content.Context;

import com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainTypeView;

/** A floor of the home page; see BaseMainTypeView. */
public abstract class BaseMainViewHolder<T> extends BaseMainTypeView<T> {

    public BaseMainViewHolder(Context context) {
        super(context);
    }
}
