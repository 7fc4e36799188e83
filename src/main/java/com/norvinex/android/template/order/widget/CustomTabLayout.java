/*
 * Builds a horizontal, centred row of equal-width tabs from a title array. setData stores the
 * titles and inflates one item per title, keeping each item's title and underline TextViews in two
 * SparseArrays keyed by position. A click on an item, or a call to setTabSelect, recolours every
 * title, shows only the chosen underline and reports the position to the TabSelectListener. The
 * first tab starts highlighted, and a click changes the highlight only while a listener is set.
 */
package com.norvinex.android.template.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.lib.base.util.AppInfo;
import com.norvinex.android.R;

/**
 * @mark:自定义TabLayout
 * @type com.norvinex.android.template.order.widget.CustomTabLayout
 */
public class CustomTabLayout extends LinearLayout {

    private Context context;
    /**
     * Title views keyed by tab index 0..n-1; the same index finds that tab's underline in
     * lineViews.
     */
    private SparseArray<View> titleViews;
    private SparseArray<View> lineViews;
    private TabSelectListener tabSelectListener;
    private LayoutInflater inflater;
    private String[] titles;
    /**
     * Read once in the constructor; each tab gets this width divided by the tab count, so the row
     * is sized to the screen rather than to this view's own width.
     */
    private int screenWidth;

    /**
     * 构造
     *
     * @param context
     */
    public CustomTabLayout(Context context) {
        this(context, null);
    }

    /**
     * 构造
     *
     * @param context
     * @param attrs
     */
    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.titleViews = new SparseArray<>();
        this.lineViews = new SparseArray<>();
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.screenWidth = AppInfo.getScreenWidth(context);
    }

    /**
     * 设置监听回调
     *
     * @param tabSelectListener
     */
    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * 设置数据
     *
     * @param titles 菜单Title数据
     */
    public void setData(String[] titles) {
        this.titles = titles;
        createTabs();
    }

    //创建菜单
    private void createTabs() {
        // Null or empty titles create no tabs.
        if (titles != null && titles.length != 0) {
            for (int i = 0; i < titles.length; i++) {
                // Copied into a final local so each click listener captures its own tab index
                // rather than the loop variable.
                final int position = i;
                View childView = inflater.inflate(R.layout.custom_tab_layout_item, this, false);
                TextView titleView = (TextView) childView.findViewById(R.id.textTV);
                TextView tvLine = (TextView) childView.findViewById(R.id.underlineTV);
                // Only the first tab gets the selected colour and a visible underline here; the
                // other tabs keep the item layout's defaults until a selection recolours them.
                if (position == 0) {
                    titleView.setTextColor(context.getResources().getColor(R.color.base_color_BC1));
                    tvLine.setVisibility(VISIBLE);
                }
                titleView.setText(titles[i]);

                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                // Integer division: on a 1080px screen with 3 titles each tab is 360px, while with
                // 7 titles each is 154px and 2px are left unused.
                layoutParams.width = screenWidth / titles.length;
                childView.setLayoutParams(layoutParams);

                addView(childView);

                // The listener is told before the recolouring, and with no listener set a click
                // neither reports nor changes the highlight.
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabSelected(position);
                            setTabTitleColor(position);
                        }
                    }
                });

                titleViews.put(i, titleView);
                lineViews.put(i, tvLine);
            }
        }
    }

    //设置选中效果
    private void setTabTitleColor(int position) {
        // Walks indices 0..size-1, which match the keys createTabs stores; the chosen index gets
        // colour BC1 and a visible underline, and every other tab gets BC5 and a GONE underline.
        if (titleViews != null && titleViews.size() != 0) {
            for (int i = 0; i < titleViews.size(); i++) {
                TextView titleView = (TextView) titleViews.get(i);
                TextView lineView = (TextView) lineViews.get(i);
                titleView.setTextColor(position == i ? context.getResources().getColor(R.color.base_color_BC1)
                        : context.getResources().getColor(R.color.base_color_BC5));
                lineView.setVisibility(position == i ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 设置当前被选中TAB
     *
     * @param position 当前被选中的TAB的位置
     */
    public void setTabSelect(int position) {
        // Unlike a click, this recolours even when no listener is set; when one is set, it also
        // receives the position.
        setTabTitleColor(position);
        if (null != tabSelectListener) {
            tabSelectListener.onTabSelected(position);
        }
    }

    //tab选中回调
    public interface TabSelectListener {
        void onTabSelected(int position);
    }
}
