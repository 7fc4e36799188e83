package com.dranerel.commonbusinesslib.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Backwards compatible viewholder pattern implementation
 */
public class AdapterHelper {

    /**
     * Child views cached by id and filled lazily by findView. They are valid only for this
     * helper's convertView.
     */
    private final SparseArray<View> views;

    private int position;

    Object associatedObject;

    private final Context context;

    private View convertView;

    /**
     * Inflates the item layout and tags the inflated view with this helper.
     *
     * @param context
     * @param parent
     * @param layoutResId
     * @param position
     */
    protected AdapterHelper(Context context, ViewGroup parent, int layoutResId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();

        // attachToRoot is false, so the parent's layout params apply while the list attaches the
        // row itself.
        convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // This tag is how getHelper recovers the helper when the row is recycled.
        convertView.setTag(this);
    }

    /**
     * Get an AdapterHelper for the convertView
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutResId
     * @return
     */
    public static AdapterHelper getHelper(Context context, View convertView, ViewGroup parent, int layoutResId) {
        // Position -1 marks it as unknown; getPosition then throws.
        return getHelper(context, convertView, parent, layoutResId, -1);
    }

    /**
     * Get an AdapterHelper for the convertView that knows its position, used by {@link HelperListAdapter}
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutResId
     * @param position
     * @return
     */
    static AdapterHelper getHelper(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        AdapterHelper viewHolder = null;
        // A recycled convertView must carry an AdapterHelper tag, else this fails. Only the
        // position is refreshed; cached views and the associated object carry over from the
        // previous row.
        if (convertView == null) {
            viewHolder = new AdapterHelper(context, parent, layoutResId, position);
        } else {
            viewHolder = (AdapterHelper) convertView.getTag();
            viewHolder.position = position;
        }
        return viewHolder;
    }

    /**
     * Will return the convertView with updated internal state, so you can do exactly the same as in getView() of Adapter.
     *
     * @param viewId
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return findView(viewId);
    }

    /**
     * Set the text of a TextView
     *
     * @param viewId
     * @param value
     * @return
     */
    public AdapterHelper setText(int viewId, String value) {
        // Every setter assumes the id exists in this layout. A missing id yields null, and the
        // call then throws NullPointerException.
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Set the image of a ImageView
     *
     * @param viewId
     * @param imageResId
     * @return
     */
    public AdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Set background color of a view
     *
     * @param viewId
     * @param color
     * @return
     */
    public AdapterHelper setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Set background of a view
     *
     * @param viewId
     * @param backgroundRes
     * @return
     */
    public AdapterHelper setBackgroundResource(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Set text color of a TextView
     *
     * @param viewId
     * @param textColor
     * @return
     */
    public AdapterHelper setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public AdapterHelper setTextColorStateList(int viewId, int textColorStateListRes) {
        TextView view = findView(viewId);
        view.setTextColor(context.getResources().getColorStateList(textColorStateListRes));
        return this;
    }

    public AdapterHelper setTextColorRes(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    public AdapterHelper setTextSize(int viewId, float textSize) {
        TextView view = findView(viewId);
        // A plain float is taken in sp, TextView's default unit.
        view.setTextSize(textSize);
        return this;
    }

    public AdapterHelper setTextSizeRes(int viewId, int textSizeRes) {
        TextView view = findView(viewId);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again
        // as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSizeRes));
        return this;
    }

    /**
     * Set a drawable to ImageView
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public AdapterHelper setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Set a bitmap to ImageView
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public AdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Set the alpha of a view.
     *
     * @param viewId
     * @param value
     * @return
     */

    public AdapterHelper setAlpha2(int viewId, float value) {
        // API 11+ uses View.setAlpha. Earlier levels lack that method, so a zero-length
        // AlphaAnimation with fillAfter holds the alpha instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * Set a view visibility to VISIBLE (true) or GONE (false).
     *
     * @param viewId
     * @param visible
     * @return
     */
    public AdapterHelper setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false means GONE, not INVISIBLE, so the view gives up its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Add links into a TextView.
     *
     * @param viewId
     * @return
     */
    public AdapterHelper linkify(int viewId) {
        TextView view = findView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Apply the typeface to the given viewId, and enable subpixel rendering.
     */
    public AdapterHelper setTypeface(int viewId, Typeface typeface) {
        TextView view = findView(viewId);
        view.setTypeface(typeface);
        // OR-ing keeps existing paint flags such as underline or strike-through.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * Same as setTypeface, applied to each id in turn; no ids means nothing happens.
     */
    public AdapterHelper setTypefaces(Typeface typeface, int... viewId) {
        for (int viewIdIndex : viewId) {
            TextView view = findView(viewIdIndex);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * Sets the progress of a ProgressBar.
     *
     * @param viewId
     * @param progress
     * @return
     */
    public AdapterHelper setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the progress and max of a ProgressBar.
     *
     * @param viewId
     * @param progress
     * @param max
     * @return
     */
    public AdapterHelper setProgress(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set first so the progress isn't clamped against the old max.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the range of a ProgressBar to 0...max.
     *
     * @param viewId
     * @param max
     * @return
     */
    public AdapterHelper setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) of a RatingBar.
     *
     * @param viewId
     * @param rating
     * @return
     */
    public AdapterHelper setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) and max of a RatingBar.
     *
     * @param viewId
     * @param rating
     * @param max
     * @return
     */
    public AdapterHelper setRating(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Max is set before the rating for the same reason.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * Register a callback to be invoked when an item in this AdapterView has
     * been clicked.
     *
     * @param viewId
     * @param listener
     * @return
     */
    public AdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Register a callback to be invoked when an item in this AdapterView has
     * been touched.
     *
     * @param viewId
     * @param listener
     * @return
     */
    public AdapterHelper setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * Register a callback to be invoked when an item in this AdapterView has
     * been longclicked.
     *
     * @param viewId
     * @param listener
     * @return
     */
    public AdapterHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Set a view tag.
     *
     * @param viewId
     * @param tag
     * @return
     */
    public AdapterHelper setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * Set a view tag.
     *
     * @param viewId
     * @param key
     * @param tag
     * @return
     */
    public AdapterHelper setTag(int viewId, int key, Object tag) {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Sets the checked status of a checkable.
     *
     * @param viewId
     * @param checked
     * @return
     */
    public AdapterHelper setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, else ClassCastException.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * Sets the adapter of a adapter view.
     *
     * @param viewId
     * @param adapter
     * @return
     */
    public AdapterHelper setAdapter(int viewId, Adapter adapter) {
        AdapterView view = findView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    /*
     * Retrieve the converView
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * Retrieve the overall position of the data in the list.
     *
     * @return The position of the item within the array held by the
     * ArrayAdapter.
     */
    public int getPosition() {
        // -1 means the helper came from the four-argument getHelper; HelperListAdapter always
        // passes a real position.
        if (position == -1) {
            throw new IllegalStateException("Use BaseAdapterHelper constructor " +
                    "with position if you need to retrieve the position.");
        }
        return position;
    }

    /**
     * Retrieve the view with the given viewId.
     * If the view has not yet been retrieved it will be obtained.
     *
     * @param viewId
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        // A miss falls back to findViewById and caches the result. An id not in the layout caches
        // null, so it is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Retrieves the last converted object on this view.
     */
    public Object getAssociatedObject() {
        return associatedObject;
    }

    /**
     * Should be called during convert
     */
    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }
}
