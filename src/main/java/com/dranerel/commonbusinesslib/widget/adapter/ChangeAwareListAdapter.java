package com.dranerel.commonbusinesslib.widget.adapter;

import android.content.Context;

import java.util.List;

/**
 * 
 * AdapterHelper + change aware.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ChangeAwareListAdapter<T> extends HelperListAdapter<T> {

	/**
	 * @param context
	 * @param layoutResId
	 *            The layout resource id of each item.
	 * @param data
	 *            Data list
	 */
	public ChangeAwareListAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	/**
	 * @param context
	 * @param layoutResId
	 */
	public ChangeAwareListAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	/**
	 * Final, see {@link #convert(AdapterHelper, Object, boolean)}
	 */
	@Override
	protected final void convert(AdapterHelper helper, T item) {

		// Compared with equals, so an equal but distinct object counts as unchanged, and a null
		// associated object counts as changed. BaseListAdapter.getView sets the associated object
		// only after convert, so the comparison sees the row's previous item.
		boolean changed = helper.getAssociatedObject() == null || !helper.getAssociatedObject().equals(item);
		helper.setAssociatedObject(item);
		convert(helper, item, changed);
	}

	/**
	 * 
	 * @param helper
	 *            AdapterHelper
	 * @param item
	 *            The new item to associate with this viewHolder.
	 * @param changed
	 *            True if the current content is different to the previous one.
	 */
	protected abstract void convert(AdapterHelper helper, T item, boolean changed);
}
