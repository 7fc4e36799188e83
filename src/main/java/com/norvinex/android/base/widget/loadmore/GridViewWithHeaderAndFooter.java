/*
 * Shows headers, the caller's items and footers in one grid by wrapping the caller's adapter in an
 * adapter that turns each header or footer into a full row of cells. Each header or footer row is
 * one cell that holds the view and is measured as wide as the grid, followed by empty cells sized
 * to its height. The item list is padded with empty cells to a whole number of rows, so footers
 * always start a new row. The number of columns is read again on each measure, and the wrapper is
 * refreshed when it changes.
 */
package com.norvinex.android.base.widget.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header and footer views, each a whole row wide. Item clicks reach the listener
 * with the position in the caller's adapter; clicks on headers and footers are not reported.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Header and footer views, kept in the order they were added; the row lists below keep the
     * wrapping frame at the same index.
     */
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private final List<FullWidthLayout> mHeaderRows = new ArrayList<FullWidthLayout>();
    private final List<FullWidthLayout> mFooterRows = new ArrayList<FullWidthLayout>();
    /**
     * The count last passed to setNumColumns, used while the grid has not worked out its real
     * column count yet.
     */
    private int mRequestedColumns;
    /**
     * The column count that getCount last used, so onMeasure can tell when cell positions are out
     * of date.
     */
    private int mLastColumns;
    private HeaderFooterAdapter mWrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        mHeaderRows.add(new FullWidthLayout(getContext(), view));
        // Without a refresh, the grid would keep the old cell count until the caller's data
        // changed.
        if (mWrapper != null) mWrapper.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        mFooterRows.add(new FullWidthLayout(getContext(), view));
        if (mWrapper != null) mWrapper.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        int index = mFooterViews.indexOf(view);
        if (index >= 0) {
            mFooterViews.remove(index);
            // Clearing the frame detaches the footer view from it, so the same view can be added
            // again later.
            mFooterRows.remove(index).removeAllViews();
            if (mWrapper != null) mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedColumns = numColumns;
    }

    /**
     * Never returns less than 1, because getView and paddedItemCount divide by it. getNumColumns
     * can be zero or less before the grid has laid out an auto-fit column count; the requested
     * count is used in that case.
     */
    private int columns() {
        int n = getNumColumns();
        if (n <= 0) n = mRequestedColumns;
        return n > 0 ? n : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getCount stores the column count it used. If measuring settled on a different count,
        // every header, padding and footer position has moved, so the adapter is refreshed and the
        // grid is measured again.
        if (mWrapper != null && columns() != mLastColumns) {
            mWrapper.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mWrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows take headers × columns cells before the first item. For example,
                // with 2 headers and 3 columns, grid position 6 is item 0.
                int itemPosition = position - mHeaderViews.size() * columns();
                // Padding, footer and header cells are dropped, and the id comes from the caller's
                // adapter rather than the wrapper.
                if (mWrapper != null && itemPosition >= 0 && itemPosition < mWrapper.mAdapter.getCount()) {
                    listener.onItemClick(parent, view, itemPosition, mWrapper.mAdapter.getItemId(itemPosition));
                }
            }
        });
    }

    /** A header or footer row: measured as wide as the grid, so it covers the whole row. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context, View child) {
            super(context);
            addView(child);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row is given the grid's inner width, which is wider than its own cell, so the
            // view spans every column. Until the grid has a measured width, the width spec from
            // the grid is kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingOfGrid();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getPaddingOfGrid() {
        return getPaddingLeft() + getPaddingRight();
    }

    /** An empty cell filling the rest of a header or footer row, as tall as that row. */
    private static class Placeholder extends View {
        private final View mRow;

        Placeholder(Context context, View row) {
            super(context);
            mRow = row;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Padding cells have no row, so they measure zero high.
            int height = mRow == null ? 0 : mRow.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /** Lays headers, items (padded to whole rows) and footers out as grid cells. */
    private class HeaderFooterAdapter extends BaseAdapter {
        final ListAdapter mAdapter;

        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        private int mObserverCount;

        HeaderFooterAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * The wrapper listens to the caller's adapter only while something is listening to the
         * wrapper. The first register hooks it up and the last unregister removes it.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (mObserverCount++ == 0) mAdapter.registerDataSetObserver(mObserver);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--mObserverCount == 0) mAdapter.unregisterDataSetObserver(mObserver);
        }

        private int paddedItemCount() {
            int cols = columns();
            int count = mAdapter.getCount();
            // Rounds up to whole rows. For example, 7 items in 3 columns give (7 + 2) / 3 × 3 = 9
            // cells, including 2 empty ones.
            return (count + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            mLastColumns = columns();
            // For example, with 1 header, 1 footer, 3 columns and 7 items, the count is (1 + 1) ×
            // 3 + 9 = 15.
            return (mHeaderViews.size() + mFooterViews.size()) * mLastColumns + paddedItemCount();
        }

        /** The index in the caller's adapter, or -1 for a header, footer or padding cell. */
        private int itemIndex(int position) {
            int index = position - mHeaderViews.size() * columns();
            return index >= 0 && index < mAdapter.getCount() ? index : -1;
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index < 0 ? null : mAdapter.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index < 0 ? -1 : mAdapter.getItemId(index);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            // Header, footer and padding cells are made fresh each time and never passed back as
            // convertView. The ignore type keeps them out of the grid's recycling.
            return index < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and padding cells are not clickable, so not all items are enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            return index >= 0 && mAdapter.isEnabled(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cols = columns();
            int headerCells = mHeaderViews.size() * cols;
            if (position < headerCells) {
                // Each header covers cols positions; the first position of the row returns the
                // frame itself. With 3 columns, position 4 is the second cell of header 1 and gets
                // a placeholder as tall as that header.
                FullWidthLayout row = mHeaderRows.get(position / cols);
                return position % cols == 0 ? row : new Placeholder(getContext(), row);
            }
            int index = position - headerCells;
            if (index < mAdapter.getCount()) {
                return mAdapter.getView(index, convertView, parent);
            }
            // Continuing the 15-cell example, index 7 and index 8 are padding cells. Index 9 is
            // footerPosition 0, which is where the first footer row starts.
            int padded = paddedItemCount();
            if (index < padded) {
                return new Placeholder(getContext(), null);
            }
            int footerPosition = index - padded;
            FullWidthLayout row = mFooterRows.get(footerPosition / cols);
            return footerPosition % cols == 0 ? row : new Placeholder(getContext(), row);
        }
    }
}
