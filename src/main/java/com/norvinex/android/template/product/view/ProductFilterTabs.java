/*
 * Drives a product list's sort and region filter bar, which must already be in the activity's
 * layout when the constructor runs. The sales and price tabs set the sort, and each price tap
 * flips between ascending and descending. The filter tab opens a dropdown whose three items set
 * the region. Each handled click restyles the views, sends a tracking report and then hands the
 * current sort and region to the callback. reset restores the defaults without calling the
 * callback.
 */
package com.norvinex.android.template.product.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterTabs implements View.OnClickListener {

    /**
     * 默认参数
     */
    public static final String SORT_SALES = "SALESVOLUME";
    /**
     * These defaults are also the first entries of sortOptions and regionOptions, which the sales
     * tab and the "all" item select.
     */
    public static final String REGION_ALL = "ALL";

    private FrameLayout salesTab;
    private TextView salesText;

    private FrameLayout priceTab;
    private TextView priceText;

    private FrameLayout filterTab;
    private TextView filterText;
    private ImageView filterArrow;
    private LinearLayout filterDropdown;
    private TextView filterSelfText;
    private TextView filterOverseaText;
    private TextView filterAllText;
    private List<TextView> tabTexts;
    /**
     * Set to true only by the filter tab's own listener. It is cleared whenever
     * setFilterPanelVisibility hides the panel, so closing it from any path keeps the flag in
     * step.
     */
    private boolean filterOpen;

    /**
     * False means the next price tap sorts ascending. It starts false and is forced back to false
     * by resetPriceSort.
     */
    private boolean priceAscending;

    /**
     * Index 0 is the default in both arrays. For sort, the price tab picks 1 (ascending) or 2
     * (descending); for region, the dropdown picks 1 for self and 2 for overseas.
     */
    private String[] sortOptions = {SORT_SALES, "PRICEUP", "PRICEDOWN"};
    private String[] regionOptions = {REGION_ALL, "PRIVATE", "OVERSEAS"};

    private String currentSort = SORT_SALES;
    private String currentRegion = REGION_ALL;

    private Activity activity;
    private FilterCallback callback;

    // --------------------------------------------------------------------------------------------

    public interface FilterCallback {
        void onFilterChanged(String sort, String region);
    }

    /**
     * The views are looked up through activity.findViewById, so the content view must already be
     * set or bindViews fails on the first null view.
     */
    public ProductFilterTabs(Activity activity) {
        this.activity = activity;
        bindViews(activity);
    }

    private void bindViews(Activity activity) {
        salesTab = (FrameLayout) activity.findViewById(R.id.tabSalesFL);
        salesText = (TextView) activity.findViewById(R.id.tabSalesTV);

        priceTab = (FrameLayout) activity.findViewById(R.id.tabPriceFL);
        priceText = (TextView) activity.findViewById(R.id.tabPriceTV);

        filterTab = (FrameLayout) activity.findViewById(R.id.tabFilterFL);
        filterText = (TextView) activity.findViewById(R.id.tabFilterTV);

        filterArrow = (ImageView) activity.findViewById(R.id.filterArrowIV);
        filterDropdown = (LinearLayout) activity.findViewById(R.id.filterDownLL);
        filterSelfText = (TextView) activity.findViewById(R.id.filterItemSelfTV);
        filterOverseaText = (TextView) activity.findViewById(R.id.filterItemOverseaTV);
        filterAllText = (TextView) activity.findViewById(R.id.filterItemAllTV);

        ViewGroup.LayoutParams lp = filterDropdown.getLayoutParams();
        // The dropdown width is a third of the screen width, for example 1080 px wide gives 360
        // px.
        lp.width = AppInfo.getScreenWidth(activity) / 3;
        filterDropdown.setLayoutParams(lp);

        // Only the sales and price labels take part in tab highlighting. The filter label is
        // coloured separately through setFilterTextSelected.
        tabTexts = new ArrayList<>();
        tabTexts.add(salesText);
        tabTexts.add(priceText);

        salesTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);
        filterSelfText.setOnClickListener(this);
        filterOverseaText.setOnClickListener(this);
        filterAllText.setOnClickListener(this);
        // This listener only toggles the dropdown. It is not this class's onClick, so opening or
        // closing the panel never reports or calls the callback.
        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterOpen) { // open panel
                    setFilterPanelVisibility(View.VISIBLE);
                    filterOpen = true;
                } else {
                    setFilterPanelVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Choosing sales closes the dropdown and resets the price toggle, so the next price
            // tap starts again at ascending.
            case R.id.tabSalesFL:
                highlightTab(salesText);
                setFilterPanelVisibility(View.GONE);
                resetPriceSort();
                currentSort = sortOptions[0];
                ReportTracker.getInstance().reportProduct(String.format("11006.3.%d", 1), UserPrefs.getUin());
                break;

            case R.id.tabPriceFL:
                highlightTab(priceText);
                setFilterPanelVisibility(View.GONE);

                // The toggle cycles from the state left by the last tap: first tap gives PRICEUP
                // with the ascending arrow, second gives PRICEDOWN with the descending arrow,
                // third gives PRICEUP again.
                if (!priceAscending) {
                    currentSort = sortOptions[1];
                    priceAscending = true;
                    priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_sort_asc, 0);
                    ReportTracker.getInstance().reportProduct(String.format("11006.3.%d", 2), UserPrefs.getUin());
                } else {
                    currentSort = sortOptions[2];
                    priceAscending = false;
                    priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_sort_desc, 0);
                    ReportTracker.getInstance().reportProduct(String.format("11006.3.%d", 3), UserPrefs.getUin());
                }
                break;

            case R.id.filterItemOverseaTV: {
                // Each region item highlights itself and the filter label and whitens the other
                // two items. It also closes the panel and sets the filter icon to selected, and
                // the "all" item does this as well.
                setFilterTextSelected(filterText, true);
                setFilterTextSelected(filterAllText, false);
                setFilterTextSelected(filterSelfText, false);
                setFilterTextSelected(filterOverseaText, true);
                setFilterPanelVisibility(View.GONE);
                updateFilterIcon(true);
                currentRegion = regionOptions[2];
                ReportTracker.getInstance().reportProduct(String.format("11006.3.%d", 6), UserPrefs.getUin());
            }
            break;

            case R.id.filterItemSelfTV: {
                setFilterTextSelected(filterText, true);
                setFilterTextSelected(filterAllText, false);
                setFilterTextSelected(filterSelfText, true);
                setFilterTextSelected(filterOverseaText, false);
                setFilterPanelVisibility(View.GONE);
                updateFilterIcon(true);
                currentRegion = regionOptions[1];
                ReportTracker.getInstance().reportProduct(String.format("11006.3.%d", 5), UserPrefs.getUin());
            }
            break;

            case R.id.filterItemAllTV: {
                setFilterTextSelected(filterText, true);
                setFilterTextSelected(filterAllText, true);
                setFilterTextSelected(filterSelfText, false);
                setFilterTextSelected(filterOverseaText, false);
                setFilterPanelVisibility(View.GONE);
                updateFilterIcon(true);
                currentRegion = regionOptions[0];
                ReportTracker.getInstance().reportProduct(String.format("11006.3.%d", 4), UserPrefs.getUin());
            }
            break;
        }

        // Runs after any handled click, passing both current values, so a region change also
        // carries the current sort and the reverse.
        if (callback != null) {
            callback.onFilterChanged(currentSort, currentRegion);
        }

    }

    private void resetPriceSort() {
        priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_sort_default, 0);
        priceAscending = false;
    }

    private void updateFilterIcon(boolean filtered) {
        if (filtered) {
            filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_filtrate_selected, 0);
        } else {
            filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_filtrate_default, 0);
        }
    }

    /**
     * Selected text gets colour BC3 and unselected text gets white, which differs from the tabs'
     * BC5.
     */
    private void setFilterTextSelected(TextView textView, boolean selected) {
        if (selected)
            textView.setTextColor(activity.getResources().getColor(R.color.base_color_BC3));
        else
            textView.setTextColor(activity.getResources().getColor(R.color.white));
    }

    private void setFilterPanelVisibility(int visibility) {
        filterArrow.setVisibility(visibility);
        filterDropdown.setVisibility(visibility);

        // Only hiding clears filterOpen. On opening, the caller sets the flag itself.
        if (visibility == View.GONE) filterOpen = false;
    }

    /**
     * Selected text gets colour BC3, and any other gets BC5.
     */
    private void setTabTextColor(TextView textView, View lineView, boolean selected) {
        if (selected)
            textView.setTextColor(activity.getResources().getColor(R.color.base_color_BC3));
        else
            textView.setTextColor(activity.getResources().getColor(R.color.base_color_BC5));
    }

    /**
     * Matches by reference, so passing a view that is not in tabTexts leaves both tabs unselected.
     */
    private void highlightTab(TextView textView) {

        for (int i = 0; i < tabTexts.size(); i++) {

            if (textView == tabTexts.get(i)) {
                setTabTextColor(tabTexts.get(i), null, true);
            } else {
                setTabTextColor(tabTexts.get(i), null, false);
            }
        }

    }

    // ---- public method ----

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts the views and state back to sales sort and "all" region, with the panel closed and
     * price set to its default icon. The callback is not invoked.
     */
    public void reset() {
        highlightTab(salesText);
        setFilterPanelVisibility(View.GONE);
        resetPriceSort();
        currentSort = sortOptions[0];

        setFilterTextSelected(filterText, true);
        setFilterTextSelected(filterAllText, true);
        setFilterTextSelected(filterSelfText, false);
        setFilterTextSelected(filterOverseaText, false);
        updateFilterIcon(true);

        currentRegion = regionOptions[0];
    }

}
