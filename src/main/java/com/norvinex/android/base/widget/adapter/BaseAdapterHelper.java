package com.norvinex.android.base.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;

/** The older adapters' row holder: the app's AdapterHelper with the older extra setters. */
public class BaseAdapterHelper extends AdapterHelper {

    private final Context mContext;
    private int mPosition;

    protected BaseAdapterHelper(Context context, ViewGroup parent, int layoutResId, int position) {
        super(context, parent, layoutResId, position);
        mContext = context;
        mPosition = position;
    }

    /** The helper of a recycled row (its tag), or a new one inflating the layout. */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)) {
            return new BaseAdapterHelper(context, parent, layoutResId, position);
        }
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        helper.mPosition = position;
        return helper;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    /** The row view itself. */
    public View getView() {
        return getConvertView();
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        setBackgroundResource(viewId, backgroundRes);
        return this;
    }

    public BaseAdapterHelper setTextColorStateListRes(int viewId, int colorStateListRes) {
        setTextColorStateList(viewId, colorStateListRes);
        return this;
    }
}
