/*
 * Keeps the items as plain objects and hands view creation and binding to the subclass through
 * onCreateItem and onBindItem, passing the item at the position. setData replaces and addData
 * appends; both report a whole-set change, which any observer, such as a BaseMainTypeResolver
 * built on this adapter, hears.
 */
package com.dranerel.commonbusinesslib.widget.main_moudle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The items shown after the floors of the home page (two to a row); subclasses make their views. */
public abstract class BaseMainItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    protected final List<Object> items = new ArrayList<>();

    public BaseMainItemAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType);

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position, Object item);

    /** Shows exactly the given items. */
    public void setData(List<?> list) {
        items.clear();
        // A null list leaves the item list empty.
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    /** Appends the items. */
    public void addData(List<?> list) {
        if (list != null) items.addAll(list);
        // Even an append is reported as a whole-set change, so observers redraw every item.
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
