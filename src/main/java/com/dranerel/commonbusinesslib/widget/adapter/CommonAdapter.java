/*
 * Drives a list adapter whose rows share one layout: createHelper makes a new ViewHolder for a
 * fresh row and reuses the one stored on a recycled row, moving it to the position now being
 * bound.
 */
package com.dranerel.commonbusinesslib.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A list adapter whose rows all use one layout; subclasses fill a row in convert. */
public abstract class CommonAdapter<T> extends BaseListAdapter<T, ViewHolder> {
    protected final Context mContext;

    public CommonAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
        this.mContext = context;
    }

    public CommonAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /** Shows exactly the given items. */
    public void setData(List<T> data) {
        replaceAll(data);
    }

    @Override
    protected ViewHolder createHelper(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutResId, position);
        }
        // A recycled convertView must carry its ViewHolder as its tag, or this cast fails.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Updates the reused holder so getPosition reports the row being bound now, not the row it
        // first showed.
        holder.setPosition(position);
        return holder;
    }
}
