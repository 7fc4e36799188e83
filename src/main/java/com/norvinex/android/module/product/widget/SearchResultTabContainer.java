/*
 * Drives the sort and filter tab bar of a search results screen: four tabs (newest, sales, price,
 * filter) plus a two-item dropdown under the filter tab. Clicks move the highlight and store a
 * scope type (1 to 5) and an order rule (1 or 2), and each tab or dropdown-item click reports both
 * values to the optional ScopeRequestCallback. All views are found through the Activity in the
 * constructor, so the activity's content view must be set before this object is built. tabList and
 * tabLineList are parallel lists, so index i in one matches index i in the other.
 */
package com.norvinex.android.module.product.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.lib.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTabContainer implements View.OnClickListener {
    private Activity mContext;
    private FrameLayout tabNewFL, tabSalesFL, tabPriceFL, tabFilterFL;
    private TextView tabNewTV, tabSalesTV, tabPriceTV, tabFilterTV;
    private View tabNewLine, tabSalesLine, tabPriceLine, tabFilterLine;
    private List<TextView> tabList;
    private List<View> tabLineList;
    private ImageView filterArrowIV;
    private LinearLayout filterDownLL;
    private TextView filterItemSelfTV, filterItemOverseaTV;
    //scope status
    private int mScopeType = 1;
    //order status
    private int mOrderRule = 1;
    /**
     * Direction of the price tab. The first price click turns it true and later clicks toggle it;
     * resetPriceImgStatus clears it.
     */
    private boolean isAscending;
    /**
     * True while the filter dropdown is open. Only the filter tab sets it, and downLayoutVisible
     * clears it whenever the dropdown is hidden.
     */
    private boolean isFilterClicked;
    private ScopeRequestCallback scopeRequestCallback;

    public SearchResultTabContainer(Activity context) {
        mContext = context;
        init(context);
    }

    private void init(Activity context) {
        tabNewFL = (FrameLayout) context.findViewById(R.id.tabNewFL);
        tabNewTV = (TextView) context.findViewById(R.id.tabNewTV);
        tabNewLine = context.findViewById(R.id.tabNewLine);

        tabSalesFL = (FrameLayout) context.findViewById(R.id.tabSalesFL);
        tabSalesTV = (TextView) context.findViewById(R.id.tabSalesTV);
        tabSalesLine = context.findViewById(R.id.tabSalesLine);

        tabPriceFL = (FrameLayout) context.findViewById(R.id.tabPriceFL);
        tabPriceTV = (TextView) context.findViewById(R.id.tabPriceTV);
        tabPriceLine = context.findViewById(R.id.tabPriceLine);

        tabFilterFL = (FrameLayout) context.findViewById(R.id.tabFilterFL);
        tabFilterTV = (TextView) context.findViewById(R.id.tabFilterTV);
        tabFilterLine = context.findViewById(R.id.tabFilterLine);

        filterArrowIV = (ImageView) context.findViewById(R.id.filterArrowIV);
        filterDownLL = (LinearLayout) context.findViewById(R.id.filterDownLL);

        filterItemSelfTV = (TextView) context.findViewById(R.id.filterItemSelfTV);
        filterItemOverseaTV = (TextView) context.findViewById(R.id.filterItemOverseaTV);

        ViewGroup.LayoutParams lp = filterDownLL.getLayoutParams();
        // Makes the dropdown a quarter of the screen width, matching one of four tabs; on a 1080
        // px wide screen it is 270 px.
        lp.width = CommonUtils.getScreenWidth(mContext) / 4;
        filterDownLL.setLayoutParams(lp);

        tabList = new ArrayList<TextView>();
        tabLineList = new ArrayList<View>();
        tabList.add(tabNewTV);
        tabList.add(tabSalesTV);
        tabList.add(tabPriceTV);
        tabList.add(tabFilterTV);
        tabLineList.add(tabNewLine);
        tabLineList.add(tabSalesLine);
        tabLineList.add(tabPriceLine);
        tabLineList.add(tabFilterLine);

        tabNewFL.setOnClickListener(this);
        tabSalesFL.setOnClickListener(this);
        tabPriceFL.setOnClickListener(this);
        filterItemSelfTV.setOnClickListener(this);
        filterItemOverseaTV.setOnClickListener(this);

        // The filter tab has its own listener, so opening or closing the dropdown never reaches
        // onClick and never fires the scope callback; only choosing a dropdown item does.
        tabFilterFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFilterClicked) {
                    downLayoutVisible(View.VISIBLE);
                    isFilterClicked = true;
                } else {
                    // No flag reset is needed here because downLayoutVisible(View.GONE) clears
                    // isFilterClicked.
                    downLayoutVisible(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Every branch updates the highlight and mScopeType first, and the shared callback below
        // then reports the final values.
        switch (v.getId()) {
            case R.id.tabNewFL:
                ApStatisticalUtil.i().onEvent(mContext, "Event_CategotyList_Newest");
                setCurrentStatus(tabNewTV);
                resetDownLayout();
                setFilterImgStatus(false);
                // Leaving the price tab resets its arrow and sets mOrderRule to 1, so non-price
                // scopes always report order 1.
                resetPriceImgStatus();
                mScopeType = 1;
                break;
            case R.id.tabSalesFL:
                setCurrentStatus(tabSalesTV);
                resetDownLayout();
                setFilterImgStatus(false);
                resetPriceImgStatus();
                mScopeType = 2;
                break;
            case R.id.tabPriceFL:
                setCurrentStatus(tabPriceTV);
                resetDownLayout();
                setFilterImgStatus(false);
                mScopeType = 3;
                // Repeated price clicks alternate: first click gives order 1 with the up icon, the
                // second gives 2 with the down icon, the third gives 1 again. Any other tab in
                // between restarts the cycle at 1.
                if (!isAscending) {
                    mOrderRule = 1;
                    isAscending = true;
                    tabPriceTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_results_priceup, 0);
                } else {
                    mOrderRule = 2;
                    isAscending = false;
                    tabPriceTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_results_pricedown, 0);
                }
                break;
            case R.id.filterItemSelfTV:
                ApStatisticalUtil.i().onEvent(mContext, "Event_CategotyList_SelfManage");
                setCurrentStatus(tabFilterTV);
                // The chosen dropdown item is tinted norvinex_c4 and the other is set to white.
                setTextColor(filterItemSelfTV, true);
                setTextColor(filterItemOverseaTV, false);
                downLayoutVisible(View.GONE);
                setFilterImgStatus(true);
                resetPriceImgStatus();
                mScopeType = 4;
                break;
            case R.id.filterItemOverseaTV:
                ApStatisticalUtil.i().onEvent(mContext, "Event_CategotyList_OverSeaDirectExpress");
                setCurrentStatus(tabFilterTV);
                setTextColor(filterItemSelfTV, false);
                setTextColor(filterItemOverseaTV, true);
                downLayoutVisible(View.GONE);
                setFilterImgStatus(true);
                resetPriceImgStatus();
                mScopeType = 5;
                break;

        }
        // Without a registered callback the tab state still changes but nothing is reported.
        if (scopeRequestCallback != null) {
            scopeRequestCallback.scopeRequest(mScopeType, mOrderRule);
        }
    }

    /**
     * Resets the price arrow to neutral so the next price click starts again from ascending.
     */
    private void resetPriceImgStatus() {
        tabPriceTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_results_price_normal, 0);
        isAscending = false;
        mOrderRule = 1;
    }

    private void setFilterImgStatus(boolean isSelected) {
        if (isSelected) {
            tabFilterTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_results_filter_selected, 0);
        } else {
            tabFilterTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_search_results_filter, 0);
        }
    }

    private void setTextColor(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(mContext.getResources().getColor(R.color.norvinex_c4));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * The arrow and the dropdown always share one visibility, and resetDownLayout uses the arrow's
     * visibility to tell whether the dropdown is open.
     */
    private void downLayoutVisible(int visible) {
        filterArrowIV.setVisibility(visible);
        filterDownLL.setVisibility(visible);
        if (visible == View.GONE) {
            isFilterClicked = false;
        }
    }

    /**
     * Closes the dropdown if it is open and clears both item colours, so moving to a non-filter
     * tab leaves no dropdown item marked.
     */
    private void resetDownLayout() {
        if (filterArrowIV.getVisibility() == View.VISIBLE) {
            downLayoutVisible(View.GONE);
        }
        setTextColor(filterItemSelfTV, false);
        setTextColor(filterItemOverseaTV, false);
    }

    /**
     * Selected tabs get colour norvinex_c1 and a visible underline; unselected tabs get norvinex_c4 and
     * no underline.
     */
    private void modifyStatus(TextView textView, View lineView, boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(mContext.getResources().getColor(R.color.norvinex_c1));
            lineView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.norvinex_c4));
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares by reference against tabList, so only one of the four tab TextViews selects a tab.
     * Every other tab, and its underline at the same index, is set to unselected.
     */
    private void setCurrentStatus(TextView textView) {
        for (int i = 0; i < tabList.size(); i++) {
            if (textView == tabList.get(i)) {
                modifyStatus(tabList.get(i), tabLineList.get(i), true);
            } else {
                modifyStatus(tabList.get(i), tabLineList.get(i), false);
            }
        }
    }

    /**
     * Fired from onClick with the current mScopeType and mOrderRule after each tab or
     * dropdown-item click.
     */
    public interface ScopeRequestCallback {
        /**
         * scope request callback
         *
         * @param scopeType 1-最新 2-热销 3-价格 4-自营 5-海外直邮
         * @param orderRule 1-升序 2-降序
         */
        public void scopeRequest(int scopeType, int orderRule);
    }

    /**
     * Keeps a single callback and replaces any earlier one; passing null stops reporting.
     */
    public void setScopeRequestCallback(ScopeRequestCallback callback) {
        this.scopeRequestCallback = callback;
    }
}
