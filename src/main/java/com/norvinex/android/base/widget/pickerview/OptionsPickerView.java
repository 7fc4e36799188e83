/*
 * Shows one to three NumberPicker wheels filled from nested lists and reports the three selected
 * indexes on confirm. setPicker stores the lists and fills the first wheel, then fillWheel2 fills
 * the second and chains to fillWheel3 for the third. With linkage, the first wheel's change
 * listener refills the second wheel (and through it the third), and the second wheel's listener
 * refills the third, each time selecting entry 0. Without linkage the second and third wheels show
 * options2.get(0) and options3.get(0).get(0). A wheel given no items shows a single blank entry.
 */
package com.norvinex.android.base.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Up to three linked wheels (e.g. province, city, county): the second and third show the children
 * of the item chosen in the wheel before. Items show getPickerViewText() when they have it, else
 * toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private ArrayList<T> mOptions1 = new ArrayList<T>();
    /**
     * Null leaves the second wheel hidden and unfilled; mOptions3 does the same for the third
     * wheel.
     */
    private ArrayList<ArrayList<T>> mOptions2;
    private ArrayList<ArrayList<ArrayList<T>>> mOptions3;
    private boolean mLinkage;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        mWheel1 = newWheel(context);
        mWheel2 = newWheel(context);
        mWheel3 = newWheel(context);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Refills the second wheel with the children of the new first-wheel item and
                // selects its first entry.
                if (mLinkage) fillWheel2(0);
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mLinkage) fillWheel3(0);
            }
        });
    }

    private NumberPicker newWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so values are chosen by scrolling rather
        // than typing.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addWheel(wheel);
        return wheel;
    }

    /** The items of each wheel; with linkage, options2.get(i) are the children of options1.get(i). */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        // A null first list becomes empty, so fill shows one blank entry and the size check in
        // setSelectOptions still works.
        mOptions1 = options1 == null ? new ArrayList<T>() : options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mLinkage = linkage;
        fill(mWheel1, mOptions1, 0);
        mWheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fillWheel2(0);
    }

    public void setCyclic(boolean cyclic) {
        mWheel1.setWrapSelectorWheel(cyclic);
        mWheel2.setWrapSelectorWheel(cyclic);
        mWheel3.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        if (option1 >= 0 && option1 < mOptions1.size()) mWheel1.setValue(option1);
        // fill range-checks option2 and falls back to 0, then refills the third wheel at 0 before
        // option3 is applied.
        fillWheel2(option2);
        // getMaxValue is now the last index of the refilled third wheel, so option3 is kept only
        // within 0..max.
        if (option3 >= 0 && option3 <= mWheel3.getMaxValue()) mWheel3.setValue(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /** Shows the picker with these items selected. */
    public void show(int option1, int option2, int option3) {
        setSelectOptions(option1, option2, option3);
        show();
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // Reports the wheel positions as they stand; a blank wheel reports 0.
            mListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue());
        }
    }

    private void fillWheel2(int select) {
        if (mOptions2 == null) return;
        // Without linkage, the children of item 0 are used whatever the first wheel shows.
        int i = mLinkage ? mWheel1.getValue() : 0;
        // An index past the end of options2 gives null, which fill shows as one blank entry.
        fill(mWheel2, i < mOptions2.size() ? mOptions2.get(i) : null, select);
        // The third wheel depends on the second, so it is refilled each time the second is.
        fillWheel3(0);
    }

    private void fillWheel3(int select) {
        if (mOptions3 == null) return;
        int i = mLinkage ? mWheel1.getValue() : 0;
        int j = mLinkage ? mWheel2.getValue() : 0;
        ArrayList<T> items = null;
        // With options3 holding 2 first-level items and the first wheel at 3, the size check fails
        // and the third wheel shows blank.
        if (i < mOptions3.size() && j < mOptions3.get(i).size()) {
            items = mOptions3.get(i).get(j);
        }
        fill(mWheel3, items, select);
    }

    private void fill(NumberPicker wheel, ArrayList<T> items, int select) {
        int size = items == null ? 0 : items.size();
        // The array always has at least one entry: for 0 items it is a single empty string and the
        // wheel's range becomes 0..0.
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int k = 0; k < size; k++) {
            texts[k] = textOf(items.get(k));
        }
        // The old texts are cleared before the range changes, so the new minimum and maximum are
        // never checked against an array of a different length.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        // A select outside the range falls back to the first entry; for example, select 5 on 3
        // items gives 0.
        wheel.setValue(select >= 0 && select < texts.length ? select : 0);
    }

    private static String textOf(Object item) {
        if (item == null) return "";
        try {
            // Looks up a public no-argument getPickerViewText by reflection, as AddrDaoBean has.
            // Any failure, including a missing method, falls back to toString().
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }
}
