/*
 * Binds a list of SaleAttributeVo values to stock multiple-choice rows, showing each value's text
 * and its checked flag. The adapter never changes an item's checked state itself: a row tap only
 * reports its position to the listener, so a row's check mark changes only when the list is
 * redrawn after the listener has changed the item.
 */
package com.norvinex.android.template.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.norvinex.android.template.product.bean.SaleAttributeVo;

import java.util.List;

/**
 * List of filter values, each row showing its value with a check mark; a tap on a row is passed to
 * the OnItemCheckListener, which toggles the value.
 */
public class SaleAttributeAdapter extends BaseAdapter {

    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }

    private final Context context;
    private final List<SaleAttributeVo> items;
    private OnItemCheckListener onItemCheckListener;

    public SaleAttributeAdapter(Context context, List<SaleAttributeVo> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.onItemCheckListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public SaleAttributeVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the cast holds because every row is inflated from the
        // same stock layout, whose root is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        SaleAttributeVo item = items.get(position);
        row.setText(item.getValue());
        row.setChecked(item.isChecked());
        // The listener is set again on each bind, so a recycled row reports its current position
        // and not the one it was first made for.
        row.setOnClickListener(v -> {
            if (onItemCheckListener != null) {
                onItemCheckListener.onItemCheck(position);
            }
        });
        return row;
    }
}
