/*
 * Adapts BaseListAdapter to BaseAdapterHelper rows and renames its item methods. createHelper
 * passes each row to BaseAdapterHelper.get, which reuses the helper stored on a recycled view.
 */
package com.norvinex.android.base.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.widget.adapter.BaseListAdapter;

import java.util.List;

/**
 * The older list adapters: the app's BaseListAdapter with BaseAdapterHelper rows; subclasses only
 * implement convert.
 */
public abstract class QuickAdapter<T> extends BaseListAdapter<T, BaseAdapterHelper> {

    public QuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected BaseAdapterHelper createHelper(int position, View convertView, ViewGroup parent) {
        // The context and layoutResId fields come from BaseListAdapter. The position is passed on
        // so that a reused helper reports its current row.
        return BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
    }

    public void add(T item) {
        addItem(item);
    }

    public void addAll(List<T> items) {
        addItems(items);
    }

    public void remove(T item) {
        removeItem(item);
    }

    public void remove(int index) {
        removeItemAt(index);
    }

    public void clear() {
        clearItems();
    }

    /** The live list of items. */
    public List<T> getData() {
        return getItems();
    }
}
