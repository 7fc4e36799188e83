/*
 * Turns NumberPicker into a non-wrapping wheel of strings and reports each item's index and text.
 * Every value change goes to selecting. endSelect follows once the wheel is idle: directly when a
 * value changes while no scroll is running, or from the scroll listener when a scroll ends.
 * mScrollState is shared between the two listeners and links them.
 */
package com.norvinex.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A wheel of text items. OnSelectListener hears selecting while the wheel moves and endSelect
 * once it has stopped on an item.
 */
public class ScrollerNumberPicker extends NumberPicker {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private ArrayList<String> mData = new ArrayList<String>();
    private OnSelectListener mOnSelectListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the wheel is not edited as
        // text.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOnSelectListener == null) return;
                mOnSelectListener.selecting(newVal, getText(newVal));
                // A value change with no scroll running is already final, so it is reported as
                // both selecting and endSelect.
                if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    mOnSelectListener.endSelect(newVal, getText(newVal));
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE && mOnSelectListener != null) {
                    mOnSelectListener.endSelect(getValue(), getText(getValue()));
                }
            }
        });
    }

    private String getText(int index) {
        // An index outside the list gives an empty string, which also covers the single blank row
        // of an empty list.
        return index >= 0 && index < mData.size() ? mData.get(index) : "";
    }

    /** The items to show; the first is selected. */
    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        // The previous item array is cleared before the range changes, so the old array is not in
        // place while min and max are reset.
        setDisplayedValues(null);
        setMinValue(0);
        // For example, 3 items give the range 0 to 2, while an empty list gives 0 to 0 with one
        // blank entry.
        setMaxValue(Math.max(mData.size() - 1, 0));
        setDisplayedValues(mData.isEmpty() ? new String[]{""} : mData.toArray(new String[mData.size()]));
        setValue(0);
    }

    /** Selects the item at index without telling the listener. */
    public void setDefault(int index) {
        setValue(index);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }
}
