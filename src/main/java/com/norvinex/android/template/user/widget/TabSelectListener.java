package com.norvinex.android.template.user.widget;

/**
 * Callback of SegmentTabLayout: a tap on a tab that was not selected, or on the selected one.
 */
public interface TabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
