/*
 * Joins the floors and an item adapter into one list: positions below floors.size() are floors,
 * and the rest map to item adapter positions minus the floor count. Floor holders are made by
 * reflection from the class name that getItemViewType records for each type, so a type must pass
 * through getItemViewType before onCreateViewHolder sees it, as RecyclerView does. Change notices
 * from the item adapter are passed on with positions shifted past the floors, and setData makes
 * every floor view bind again.
 */
package com.dranerel.commonbusinesslib.widget.main_moudle.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainTypeView;
import com.dranerel.lib.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's list: the floors, each shown by the BaseMainTypeView class that
 * getViewClassName names, followed by the items of the item adapter, two to a row.
 */
public abstract class BaseMainTypeResolver<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two bands keep floor and item types apart: a floor at position 2 whose getViewType is 5
     * gets 1000000 + 2000 + 5 = 1002005, and item type 3 becomes 2000003, which onCreateViewHolder
     * sees as at least ITEM_TYPE_BASE and turns back into 3.
     */
    private static final int FLOOR_TYPE_BASE = 1000000;
    private static final int ITEM_TYPE_BASE = 2000000;

    protected final Context context;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter itemAdapter;
    private final List<T> floors = new ArrayList<>();
    /**
     * Filled by getItemViewType and read by onCreateViewHolder; keyed by the banded type.
     */
    private final SparseArray<String> classNames = new SparseArray<>();
    /**
     * Every floor view that was created, kept so setData can mark them for rebinding and destroy
     * can reach them.
     */
    private final List<BaseMainTypeView<T>> typeViews = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    public BaseMainTypeResolver(RecyclerView.Adapter itemAdapter, Context context) {
        this.itemAdapter = itemAdapter;
        this.context = context;
        itemAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 3 floors, items changed at 0 for 2 become positions 3 and 4 of this list.
                notifyItemRangeChanged(positionStart + floors.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + floors.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + floors.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is passed on as a whole-set change.
                notifyDataSetChanged();
            }
        });
    }

    /** The view type of the floor; floors of one type share a view class. */
    public abstract int getViewType(T bean);

    /** The full name of the BaseMainTypeView class that shows the floor. */
    public abstract String getViewClassName(T bean);

    /** Shows these floors; every floor binds again. */
    public void setData(List<T> list) {
        // The identity checks keep setData(getData()) from clearing the list it would copy from;
        // then only the rebinding and notify happen.
        if (list != floors) floors.clear();
        if (list != null && list != floors) floors.addAll(list);
        for (BaseMainTypeView<T> view : typeViews) {
            // Makes bind call onBindingView again even when a floor gets the same bean object.
            view.setRefresh(true);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return floors;
    }

    public boolean isFloor(int position) {
        // Floors come first, so any position below their count is a floor.
        return position < floors.size();
    }

    /** Tells every floor view that the page is going away. */
    public void destroy() {
        for (BaseMainTypeView<T> view : typeViews) {
            view.onDestroy();
        }
    }

    @Override
    public int getItemCount() {
        return floors.size() + itemAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFloor(position)) {
            T bean = floors.get(position);
            // Each floor gets a view of its own, so the position is part of its type.
            int type = FLOOR_TYPE_BASE + position * 1000 + getViewType(bean);
            classNames.put(type, getViewClassName(bean));
            return type;
        }
        // Item types are shifted into their band with the position shifted back to the item
        // adapter's own.
        return ITEM_TYPE_BASE + itemAdapter.getItemViewType(position - floors.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= ITEM_TYPE_BASE) {
            return itemAdapter.onCreateViewHolder(parent, viewType - ITEM_TYPE_BASE);
        }
        // Null when this type never went through getItemViewType; Class.forName then throws and
        // the catch below handles it.
        String className = classNames.get(viewType);
        try {
            // The class must have a public constructor taking a Context and must be a
            // BaseMainTypeView.
            BaseMainTypeView<T> typeView = (BaseMainTypeView<T>) Class.forName(className)
                    .getConstructor(Context.class).newInstance(context);
            typeViews.add(typeView);
            return new FloorHolder<>(typeView.getContentView(parent), typeView);
        } catch (Exception e) {
            // A floor style this version doesn't know is left out.
            Logger.d("BaseMainTypeResolver", "no floor view " + className + ": " + e);
            View empty = new View(context);
            // A zero-height view holds the floor's position so the positions after it keep their
            // mapping.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new FloorHolder<T>(empty, null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFloor(position)) {
            // Item holders are bound by the item adapter at its own position.
            itemAdapter.onBindViewHolder(holder, position - floors.size());
            return;
        }
        FloorHolder<T> floorHolder = (FloorHolder<T>) holder;
        // The zero-height placeholder has no floor view and nothing to bind.
        if (floorHolder.typeView == null) return;
        // A floor whose view says it is not shown is collapsed with GONE and not bound.
        if (floorHolder.typeView.isVisibility()) {
            floorHolder.itemView.setVisibility(View.VISIBLE);
            floorHolder.typeView.bind(floors.get(position));
        } else {
            floorHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Runs when set as an adapter, so the layout manager must already be set; other managers
        // get no span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Floors take the whole row, items one cell.
                    return isFloor(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Pairs the floor's view with the floor view object that binds it, or null for the
     * placeholder.
     */
    private static class FloorHolder<T> extends RecyclerView.ViewHolder {
        final BaseMainTypeView<T> typeView;

        FloorHolder(View itemView, BaseMainTypeView<T> typeView) {
            super(itemView);
            this.typeView = typeView;
        }
    }
}
