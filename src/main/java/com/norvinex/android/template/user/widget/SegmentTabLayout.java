/*
 * A horizontal row of equal-width text tabs built from a title array, with taps reported to a
 * TabSelectListener. The currentTab index is shared by the click handlers, setCurrentTab and
 * updateTabStyles. updateTabStyles fills the selected tab with the theme colour and gives the
 * others a transparent background with theme-coloured text. setCurrentTab restyles the tabs but
 * does not notify the listener.
 */
package com.norvinex.android.template.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;

/**
 * A row of equal-width segment tabs; the selected one is filled with the theme colour.
 */
public class SegmentTabLayout extends LinearLayout {

    private TabSelectListener listener;
    /**
     * Not range-checked, so a position past the last child leaves no tab highlighted.
     */
    private int currentTab = 0;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tabs with one per title; the first one starts selected.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        // Reset so the first new tab is selected even if a later index was selected before.
        currentTab = 0;
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            // Copied per iteration so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already-selected tab only reports a reselect and does not
                    // restyle.
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        // Styles and index change before the listener runs, so getCurrentTab
                        // inside onTabSelect already returns the new position.
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly; three tabs in 300 px get 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabStyles() {
        int selectedColor = getResources().getColor(R.color.base_color_BC1);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds as long as setTabData is the only code that adds children.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setBackgroundColor(selected ? selectedColor : Color.TRANSPARENT);
            tab.setTextColor(selected ? Color.WHITE : selectedColor);
        }
    }
}
