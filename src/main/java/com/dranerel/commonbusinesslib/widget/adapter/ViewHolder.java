/*
 * Wraps one inflated row for CommonAdapter and tracks the position it currently shows, since a
 * recycled row moves between positions.
 */
package com.dranerel.commonbusinesslib.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;

/** The row helper of CommonAdapter: an AdapterHelper over one inflated row. */
public class ViewHolder extends AdapterHelper {
    private int rowPosition;

    protected ViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
        super(context, parent, layoutResId, position);
        this.rowPosition = position;
    }

    @Override
    public int getPosition() {
        return rowPosition;
    }

    /**
     * Called by CommonAdapter when it reuses this row for another position.
     */
    void setPosition(int position) {
        this.rowPosition = position;
    }
}
