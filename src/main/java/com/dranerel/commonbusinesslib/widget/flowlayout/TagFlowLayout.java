/*
 * Rebuilds all its children from the adapter whenever the adapter reports a change: setAdapter
 * makes this layout the adapter's listener and builds once, and each later notifyDataChanged runs
 * onChanged again. Every item view is wrapped in a new TagView that takes over the item's layout
 * params and margins and receives the clicks, which go to the OnTagClickListener with the
 * position.
 */
package com.dranerel.commonbusinesslib.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A FlowLayout of tags made by a TagAdapter; taps on a tag go to the OnTagClickListener. */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    /** Told of a tap on the tag at position; true when handled. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // The adapter must not be null; from here on its notifyDataChanged lands in onChanged.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        // Every old tag view is dropped; nothing is reused between rebuilds.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            final TagView tagView = new TagView(getContext());
            View view = tagAdapter.getView(tagView, this, i, tagAdapter.getItem(i));
            // The item's drawable state follows its TagView wrapper, so pressed or checked
            // drawables show on the item.
            view.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // The MarginLayoutParams constructor taking plain LayoutParams copies only width
                // and height, hence the margins are copied separately below.
                tagView.setLayoutParams(new MarginLayoutParams(lp));
                if (lp instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) tagView.getLayoutParams()).setMargins(((MarginLayoutParams) lp).leftMargin,
                            ((MarginLayoutParams) lp).topMargin, ((MarginLayoutParams) lp).rightMargin, ((MarginLayoutParams) lp).bottomMargin);
                }
            }
            // The item keeps its own size inside the wrapper, which now carries the item's width,
            // height and margins.
            tagView.addView(view, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(tagView);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // The position comes from the per-iteration final copy; the listener's
                        // return value is not used.
                        onTagClickListener.onTagClick(tagView.getTagView(), position, TagFlowLayout.this);
                    }
                }
            });
        }
    }
}
