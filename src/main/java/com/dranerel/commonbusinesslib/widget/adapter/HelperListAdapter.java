/*
 * Ties BaseListAdapter to the plain AdapterHelper, so subclasses only have to implement convert.
 */
package com.dranerel.commonbusinesslib.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HelperListAdapter<T> extends BaseListAdapter<T, AdapterHelper> {

	public HelperListAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	public HelperListAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	/**
	 * Calls
	 * {@link com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper#getHelper(Context, View, ViewGroup, int, int)}.
	 */
	@Override
	protected AdapterHelper createHelper(int position, View convertView, ViewGroup parent) {
		// Passes the position so that AdapterHelper.getPosition works; a recycled view reuses its
		// tagged helper with the position updated.
		return AdapterHelper.getHelper(context, convertView, parent, layoutResId, position);
	}
}
