/*
 * Keeps its own list of strings and shows each one as a padded TextView row in a RecyclerView.
 * addAll appends and replaceAll swaps the whole list, and each refreshes every row.
 */
package com.norvinex.android.base.widget.spread;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The SpreadView demo's list: one line of text per item. */
public class SpreadAdapter extends RecyclerView.Adapter<SpreadAdapter.TextHolder> {

    /**
     * Items are copied in, so later changes to the caller's list don't show until that list is
     * passed again.
     */
    private final List<String> mItems = new ArrayList<String>();

    public void addAll(List<String> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceAll(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // 12dp in pixels; for example, 36 px at density 3.0.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new TextHolder(textView);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        ((TextView) holder.itemView).setText(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(TextView itemView) {
            super(itemView);
        }
    }
}
