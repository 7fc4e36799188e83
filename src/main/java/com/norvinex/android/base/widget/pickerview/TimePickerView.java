/*
 * Three NumberPicker wheels hold year (1900 to 2100), month (1 to 12) and day. Confirm turns them
 * into a Date at local midnight of that day and passes it to the listener. A change of year or
 * month reruns updateDays, which limits the day wheel to the length of that month, so a day past
 * the month's end is not offered. setTime sets year and month first, then the day range, then the
 * day. The constructor starts on today.
 */
package com.norvinex.android.base.widget.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/** A date picker sheet with year, month and day wheels; the confirmed date goes to OnTimeSelectListener. */
public class TimePickerView extends BasePickerView {

    /** Which wheels to show. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        mYear = newWheel(context, START_YEAR, END_YEAR);
        mMonth = newWheel(context, 1, 12);
        mDay = newWheel(context, 1, 31);
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(monthChange);
        mMonth.setOnValueChangedListener(monthChange);
        setTime(new Date());
    }

    private NumberPicker newWheel(Context context, int min, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        addWheel(wheel);
        return wheel;
    }

    /** The number of days follows the chosen year and month. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 fix the
        // date.
        calendar.clear();
        // Calendar months start at 0, hence the -1. For example, year 2024 with month 2 gives
        // February, whose maximum is 29.
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range must match the new month before the day is set; otherwise a 31 set while
        // the range still ends at 28 would not be kept.
        updateDays();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // clear() first makes the Date local midnight of the chosen day, with no time of day
            // carried over from now.
            calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
            mListener.onTimeSelect(calendar.getTime());
        }
    }
}
