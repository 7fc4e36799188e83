/*
 * Shows a list whose rows come in several layouts. getItemViewType asks each registered
 * ItemViewDelegate in order, and the index of the first one that claims the item becomes the view
 * type. onCreateViewHolder inflates that delegate's layout, and onBindViewHolder finds the
 * delegate again and lets it fill the holder. Because the view type is a list index, every
 * delegate must be added before the list is shown.
 */
package com.dranerel.commonbusinesslib.widget.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose items come in several kinds; each kind is an ItemViewDelegate, and
 * an item is shown by the first delegate (in the order added) that is for it.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected List<T> data;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiTypeAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public MultiTypeAdapter<T> addDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    /** Shows exactly the given items. */
    public void setData(List<T> items) {
        // The items are copied first because they may be the very list getData returned; clearing
        // data before copying would empty that list too.
        List<T> source = items == null ? null : new ArrayList<>(items);
        data.clear();
        if (source != null) data.addAll(source);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        T item = data.get(position);
        // With delegates [text, image], an item that only the image delegate claims gets view type
        // 1.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for the item at " + position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
