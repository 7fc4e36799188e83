package com.dranerel.commonbusinesslib.widget.main_moudle.holder;

import android.content.Context;

import com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainTypeView;

/** A floor of the home page; see BaseMainTypeView. */
public abstract class BaseMainHolder<T> extends BaseMainTypeView<T> {

    public BaseMainHolder(Context context) {
        super(context);
    }
}
