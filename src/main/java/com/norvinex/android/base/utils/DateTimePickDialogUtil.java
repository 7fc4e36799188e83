/*
 * Shows a year-month-day picker seeded from a yyyy-MM-dd string and writes the chosen date into an
 * EditText as yyyy-MM-dd, replacing any date later than now with today. The constructor stores the
 * initial date and loads the year, month and day label strings. dateTimePicKDialog parses the
 * initial date through getCalendarByInintData, falling back to 1990-01-01 when none is given, then
 * configures and shows a TimePickerView whose listener formats the selection. onDateChanged is a
 * second path for a DatePicker and writes into the EditText remembered by dateTimePicKDialog, so
 * it needs that method to have run first.
 */
package com.norvinex.android.base.utils;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.EditText;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.pickerview.TimePickerView;
import com.norvinex.lib.base.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择控件
 */
public class DateTimePickDialogUtil {
    /**
     * Last text written by onDateChanged; starts out equal to the initial date.
     */
    private String dateTime;
    /**
     * Once dateTimePicKDialog has run with no initial date, this holds the formatted default, so
     * later calls on the same instance take the else branch.
     */
    private String initDateTime;

    private Activity mActivity;
    private EditText editText;

    /**
     * Filled from string resources in the constructor, so an instance needs a live Activity.
     */
    private String YEAR = "";
    private String MONTH = "";
    private String DAY = "";
    /**
     * One pattern is used both to parse and to format, so text this class writes can be fed back
     * in as an initial date.
     */
    private final String DATEFORMAT = "yyyy-MM-dd";

    /**
     * 日期时间弹出选择框构造函数
     *
     * @param activity     ：调用的父activity
     * @param initDateTime 初始日期值，格式为 yyyy-MM-dd
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.mActivity = activity;
        this.initDateTime = initDateTime;
        this.dateTime = initDateTime;
        this.YEAR = mActivity.getString(R.string.user_info_year);
        this.MONTH = mActivity.getString(R.string.user_info_month);
        this.DAY = mActivity.getString(R.string.user_info_day);
    }

    /**
     * Remembers the target EditText for onDateChanged, opens the picker on the initial date and
     * returns the shown picker to the caller.
     */
    public TimePickerView dateTimePicKDialog(final EditText inputDate) {
        this.editText = inputDate;
        Calendar calendar = Calendar.getInstance();
        // Null and "" both take the default path.
        if (initDateTime == null || "".equals(initDateTime)) {
            String date = "1990-01-01";
            //未给定初始日期时使用默认起始日期
            calendar = getCalendarByInintData(date);
            // Re-formats the parsed default and stores it, so the field keeps a normalized
            // yyyy-MM-dd value.
            initDateTime = new SimpleDateFormat(DATEFORMAT).format(calendar.getTime());
        } else {
            calendar = getCalendarByInintData(initDateTime);
        }

        TimePickerView pvTime = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);

        // If parsing failed, the calendar still holds the current time, so the picker opens on
        // today.
        pvTime.setTime(calendar.getTime());
        pvTime.setCyclic(false);

        pvTime.setCancelable(true);

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat format = new SimpleDateFormat(DATEFORMAT);
                // A picked instant later than now is clamped, e.g. choosing tomorrow writes
                // today's date into the field.
                if(date.getTime()>System.currentTimeMillis()){
                    inputDate.setText(format.format(new Date(System.currentTimeMillis())));
                }else{
                    inputDate.setText(format.format(date));
                }


            }

        });
        pvTime.show();
        return pvTime;
    }

    public void onDateChanged(DatePicker mDatePicker) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so they pass through unchanged; the
        // time of day stays at the current time.
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        SimpleDateFormat format = new SimpleDateFormat(DATEFORMAT);
        LogUtil.i("calendar.getTime() = " + calendar.getTime());
        // Same future clamp as the picker listener: any date after now becomes today.
        if (calendar.getTime().getTime() > System.currentTimeMillis()) {
            dateTime = format.format(new Date(System.currentTimeMillis()));
        } else {
            dateTime = format.format(calendar.getTime());
        }
        // Needs editText set by an earlier dateTimePicKDialog call.
        editText.setText(dateTime);
    }

    /**
     * Returns the parsed date, or the current date and time when parsing throws, since the
     * exception is only printed. SimpleDateFormat is lenient by default, so an out-of-range field
     * rolls over instead of failing.
     */
    private Calendar getCalendarByInintData(String initDateTime) {
        Calendar calendar = Calendar.getInstance();

        // 按 yyyy-MM-dd 解析初始日期
        SimpleDateFormat formatter = new SimpleDateFormat(DATEFORMAT);
        try {
            calendar.setTime(formatter.parse(initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

}
