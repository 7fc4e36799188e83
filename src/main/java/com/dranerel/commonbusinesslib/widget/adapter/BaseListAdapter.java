/*
 * Base class for ListView adapters. It keeps its own copy of the data list and can add a trailing
 * footer row that holds a progress bar. getView sends data rows through the subclass hooks
 * createHelper and convert, and sends the footer row through createFooterView. Separate view types
 * keep the two kinds of recycled views apart. Every mutator calls notifyDataSetChanged so the list
 * redraws.
 */
package com.dranerel.commonbusinesslib.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ListAdapter
 *
 */
public abstract class BaseListAdapter<T, H extends AdapterHelper> extends BaseAdapter {

	protected static final String TAG = BaseListAdapter.class.getSimpleName();

	protected final List<T> items;

	protected final int layoutResId;

	protected final Context context;

	protected boolean showFooter = false;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param layoutResId
	 *            The layout resource id of each item.
	 * @param data
	 *            Data list
	 */
	public BaseListAdapter(Context context, int layoutResId, List<T> data) {
		// Copies the list, so later changes to the caller's list are not seen here, and a null
		// list becomes an empty one.
		this.items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
		this.context = context;
		this.layoutResId = layoutResId;
	}

	/**
	 * Constructor with empty data set.
	 * 
	 * @param context
	 * @param layoutResId
	 */
	public BaseListAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	@Override
	public int getCount() {
		// The footer adds one row past the data: 3 items with the footer shown give a count of 4,
		// and the footer sits at position 3.
		int extra = showFooter ? 1 : 0;
		return items.size() + extra;
	}

	@Override
	public T getItem(int position) {
		// Returns null for the footer position instead of reading out of range.
		return position >= items.size() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is a data row and type 1 the footer, so ListView never hands a footer view to
		// convert or a row view to the footer.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position >= items.size() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (getItemViewType(position) == 0) {
			H helper = createHelper(position, convertView, parent);
			T item = getItem(position);
			// The item is recorded after convert runs, so convert still sees the row's previous
			// item as the associated object.
			convert(helper, item);
			helper.setAssociatedObject(item);
			return helper.getConvertView();
		} else {
			return createFooterView(convertView, parent);
		}
	}

	private View createFooterView(View convertView, ViewGroup parent) {

		// The footer is built once and then reused, since only recycled type-1 views arrive here.
		if (convertView == null) {
			FrameLayout rootView = new FrameLayout(context);
			rootView.setForegroundGravity(Gravity.CENTER);

			ProgressBar progressBar = new ProgressBar(context);
			rootView.addView(progressBar);

			convertView = rootView;
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disables the footer row so it cannot be clicked or selected.
		return position < items.size();
	}

	public void addItem(T elem) {
		items.add(elem);
		notifyDataSetChanged();
	}

	public void addItems(List<T> elem) {
		if (elem != null) {
			items.addAll(elem);
			notifyDataSetChanged();
		}
	}

	public List<T> getItems() {
		// Returns the live list, so edits made through it skip notifyDataSetChanged.
		return (items != null ? items : new ArrayList<T>());
	}

	public void replaceItem(T oldElem, T newElem) {

		// If oldElem is absent, indexOf gives -1 and items.set throws IndexOutOfBoundsException.
		int pos = items.indexOf(oldElem);
		setItem(pos, newElem);
	}

	public void setItem(int index, T elem) {
		items.set(index, elem);
		notifyDataSetChanged();
	}

	public void removeItem(T elem) {
		items.remove(elem);
		notifyDataSetChanged();
	}

	public void removeItemAt(int index) {
		items.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * replace all items in array to the specific elems
	 */
	public void replaceAll(List<T> elem) {
		// Copies first so that passing getItems() still works; otherwise items.clear() would empty
		// the source too.
		List<T> source = new ArrayList<T>(elem);
		items.clear();
		items.addAll(source);
		notifyDataSetChanged();
	}

	public boolean containsItem(T elem) {
		return items.contains(elem);
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setFooterVisible(boolean display) {

		// Notifies only when the visibility actually changes.
		if (display != showFooter) {
			showFooter = display;
			notifyDataSetChanged();
		}
	}

	/**
	 * @param position
	 *            item position
	 */
	protected abstract H createHelper(int position, View convertView, ViewGroup parent);

	/**
	 * @param helper
	 *            AdapterHelper
	 * @param item
	 *            The item at this position.
	 */
	protected abstract void convert(H helper, T item);
}
