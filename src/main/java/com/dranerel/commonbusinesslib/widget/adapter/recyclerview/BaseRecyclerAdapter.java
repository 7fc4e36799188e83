/*
 * Keeps one mutable list of items and maps it onto RecyclerView rows of a single layout. Each
 * change method edits that list in place and then calls notifyDataSetChanged, so every row
 * rebinds, and the alias methods forward to one of them. Click handlers are attached during
 * binding and read the holder's adapter position at tap time, which is why setting the listener
 * triggers a rebind.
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
 * A RecyclerView adapter over a list of items that all use one layout; subclasses fill an item's
 * views in convert. Item taps and long presses go to the listener set on it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected Context mContext;
    protected int layoutId;
    /** The items shown; data and datas are the same list. */
    protected List<T> data;
    protected List<T> datas;
    private RecyclerItemListener.OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.mContext = context;
        this.layoutId = layoutId;
        // A null list becomes a new empty list so data is never null; a list passed in is kept by
        // reference, so the caller's list and this adapter change together.
        this.data = data == null ? new ArrayList<T>() : data;
        // datas is the same object as data, so an edit through either name is seen through both.
        this.datas = this.data;
    }

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    protected abstract void convert(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final T item = data.get(position);
        // Handlers are attached only while a listener is set; convert runs either way.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so an item moved since binding reports where
                    // it is now; item is still the one captured at bind time.
                    int pos = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, item, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // The listener's return value tells the view whether the long press was
                    // consumed.
                    return itemClickListener.onItemLongClick(v, holder, item, pos);
                }
            });
        }
        // convert gets the bind-time position, unlike the handlers above.
        convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // Follows the held list, so items added to a caller's shared list show up after the next
        // notify.
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getItems() {
        return data;
    }

    /** Shows exactly the given items. */
    public void setData(List<T> items) {
        // Passing the adapter's own list keeps its items; any other list, null included, clears
        // first, so setData(null) leaves it empty.
        if (items != data) data.clear();
        // Copies the items into the held list; the argument itself is not kept.
        if (items != null && items != data) data.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void replaceAll(List<T> items) {
        setData(items);
    }

    /** Appends the items. */
    public void addAll(List<T> items) {
        // A null argument appends nothing but still notifies.
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        addAll(items);
    }

    public void addData(List<T> items) {
        addAll(items);
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Drops the first item equal to the argument; for an adapter of Integer,
        // remove(Integer.valueOf(3)) picks this overload, while remove(3) picks the index one.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        data.remove(position);
        notifyDataSetChanged();
    }

    /** Removes every item. */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    public void clearItems() {
        clear();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerItemListener.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Rebinds every row so rows already on screen get handlers for the new listener.
        notifyDataSetChanged();
    }

    public void setItemEventListener(RecyclerItemListeners.ItemEventListener listener) {
        // The ItemEventListener is stored as the click listener, so it gets the same tap and
        // long-press calls.
        setOnItemClickListener(listener);
    }
}
