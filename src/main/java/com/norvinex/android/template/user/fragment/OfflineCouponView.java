/*
 * Shows the user's offline coupons in three tabs, unused, used and expired, with status values 1
 * to 3, loaded page by page. A tab switch, a load-more or a refresh sends a request through
 * UserRequest; replies are handled in onEvent, which receives BeanUserOfflineCoupon while the
 * fragment is registered between onResume and onPause, and which replaces or extends the list,
 * closes the load-more footer and sets the empty text. pageOffset and currentTab are shared by the
 * request side and the reply side. Row taps either show a coupon's bar code or, when opened with
 * FROM_PAY, return the chosen coupon to the calling activity.
 */
package com.norvinex.android.template.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.module.user.widget.CouponBarCodeDialog;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserOfflineCoupon;
import com.norvinex.lib.module.user.bean.UserCouponListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The offline (in-store) coupon page: unused, used and expired tabs, paged from the server.
 */
public class OfflineCouponView extends ApFragment implements View.OnClickListener {
    /**
     * Argument flag that turns row taps from bar code display into coupon selection for payment.
     */
    private static final String FROM_PAY_KEY = "FROM_PAY";
    /**
     * The three status values are both the tab index plus one and the status sent with each
     * request.
     */
    private static final int STATUS_UNUSED = 1;
    private static final int STATUS_USED = 2;
    private static final int STATUS_PAST = 3;

    private View rootView;
    private boolean fromPay;
    private TextView[] tabTitles;
    private TextView[] tabGaps;
    private View[] tabLayouts;
    private TextView noDataView;
    private ListView couponListView;
    private OfflineCouponAdapter couponAdapter;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Offset of the next page to ask for; while it is 0 a matching reply replaces the list. It is
     * taken from each reply's startNum.
     */
    private int pageOffset = 0;
    private int pageSize = 10;
    private int currentTab = STATUS_UNUSED;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_coupon_activity, container, false);
        // Without arguments the page runs in display mode.
        fromPay = getArguments() != null && getArguments().getBoolean(FROM_PAY_KEY);
        // The title bar and help text of the shared layout are not used here.
        rootView.findViewById(R.id.titleRL).setVisibility(View.GONE);
        rootView.findViewById(R.id.couponHelpTV).setVisibility(View.GONE);
        noDataView = (TextView) rootView.findViewById(R.id.noDataTV);
        // The three arrays are indexed alike: 0 unused, 1 used, 2 expired.
        tabLayouts = new View[]{rootView.findViewById(R.id.titileLL1), rootView.findViewById(R.id.titileLL2), rootView.findViewById(R.id.titileLL3)};
        tabTitles = new TextView[]{(TextView) rootView.findViewById(R.id.titileTV1), (TextView) rootView.findViewById(R.id.titileTV2), (TextView) rootView.findViewById(R.id.titileTV3)};
        tabGaps = new TextView[]{(TextView) rootView.findViewById(R.id.gapTV1), (TextView) rootView.findViewById(R.id.gapTV2), (TextView) rootView.findViewById(R.id.gapTV3)};
        for (View tab : tabLayouts) {
            tab.setOnClickListener(this);
        }
        couponAdapter = new OfflineCouponAdapter(getActivity(), R.layout.user_coupon_item_new1);
        couponListView = (ListView) rootView.findViewById(R.id.couponLV);
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Load-more asks from the offset left by the last reply; pageOffset itself is not
                // changed here.
                UserRequest.getInstance().getOfflineCoupons(currentTab, pageOffset, pageSize, "Y");
            }
        });
        couponListView.setAdapter(couponAdapter);
        // Opening the view selects the unused tab and requests its first page.
        switchTab(0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replies reach onEvent only from here until onPause unregisters.
        EventBusHelper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    /**
     * Resets paging and asks for the first page of the current tab.
     */
    public void loadFirstPage() {
        // With the offset reset, the next matching reply replaces the list instead of appending to
        // it.
        pageOffset = 0;
        UserRequest.getInstance().getOfflineCoupons(currentTab, pageOffset, pageSize, "Y");
    }

    @Override
    public void onClick(View view) {
        // Only clicks on a tab layout are handled; other views fall through.
        for (int i = 0; i < tabLayouts.length; i++) {
            if (view == tabLayouts[i]) {
                switchTab(i);
            }
        }
    }

    private void switchTab(int index) {
        for (int i = 0; i < tabLayouts.length; i++) {
            tabGaps[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            // The chosen tab shows its gap marker and the BC1 colour; the others hide the marker
            // and use BC5.
            tabTitles[i].setTextColor(getResources().getColor(i == index ? R.color.base_color_BC1 : R.color.base_color_BC5));
        }
        // Tab index 0..2 becomes status 1..3; e.g. index 2 becomes STATUS_PAST.
        currentTab = index + 1;
        loadFirstPage();
    }

    public void onEvent(BeanUserOfflineCoupon bean) {
        // A reply carries its tab's status; one for a tab left before it came is not this list's.
        if (!bean.isEquals(currentTab)) return;
        if (bean.isSuccessCode()) {
            if (bean.data != null && bean.data.list != null) {
                // At offset 0 the reply replaces the list; a later non-empty page is appended, and
                // an empty later page leaves the rows as they are; each case reports differently
                // to the footer.
                if (pageOffset == 0) {
                    couponAdapter.replaceAll(bean.data.list);
                    loadMoreContainer.loadMoreFinish(bean.data.list.isEmpty(), true);
                } else if (!bean.data.list.isEmpty()) {
                    couponAdapter.addItems(bean.data.list);
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                // The next offset comes from the server rather than from counting rows, so
                // load-more continues where the reply says.
                pageOffset = bean.data.startNum;
            }
        } else if (bean.isErrorCode()) {
            // On an error the footer is closed and a network warning shown; the rows already
            // loaded stay.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastHelper.showWarningToast(getActivity(), getString(R.string.text_network_error));
        }
        // The empty text is checked after every matching reply, and its wording follows the
        // current tab.
        if (couponAdapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(getString(currentTab == STATUS_UNUSED ? R.string.user_coupon_no_not_used
                    : currentTab == STATUS_USED ? R.string.user_coupon_no_used : R.string.user_coupon_no_past));
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The coupon's bar code in the older bar code dialog, which polls until a store has taken it
     * and then reloads this page.
     */
    private void showBarCode(BeanUserOfflineCoupon.CouponItem item) {
        // Only the code and title are copied into the older coupon bean that the dialog takes.
        UserCouponListBean.UserCouponList coupon = new UserCouponListBean.UserCouponList();
        coupon.couponCode = item.couponCode;
        coupon.title = item.title;
        CouponBarCodeDialog dialog = new CouponBarCodeDialog(getActivity(), coupon);
        // When the dialog reports that the coupon was taken, the current tab is reloaded from its
        // first page.
        dialog.setOnPaySuccessListener(new CouponBarCodeDialog.OnPaySuccessListener() {
            @Override
            public void updateData() {
                loadFirstPage();
            }
        });
        dialog.show();
    }

    /**
     * One offline coupon per row; only unused ones are drawn in colour.
     */
    class OfflineCouponAdapter extends HelperListAdapter<BeanUserOfflineCoupon.CouponItem> {

        OfflineCouponAdapter(Context ctx, int layoutId) {
            super(ctx, layoutId);
        }

        @Override
        protected void convert(AdapterHelper helper, final BeanUserOfflineCoupon.CouponItem item) {
            // Amounts the helper treats as whole print through intValue; others go through
            // stripTrailingZeros, so 5.50 shows as 5.5.
            helper.setText(R.id.moneyTV, PriceFormatUtils.isIntegerValue(item.couponFee) ? "" + item.couponFee.intValue() : item.couponFee.stripTrailingZeros().toString());
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.describeTV, item.desc);
            // Server times in yyyy-MM-dd HH:mm:ss are shown as dates in yyyy.MM.dd; a parse
            // failure skips setting the validity text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
            try {
                helper.setText(R.id.timeTV, getString(R.string.user_period_validity, sdf1.format(sdf.parse(item.startTime)), sdf1.format(sdf.parse(item.endTime))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Colours and the flag image depend on the tab, not on the coupon: rows in the unused
            // tab are coloured, rows in the other two greyed.
            int textColor = getResources().getColor(currentTab == STATUS_UNUSED ? R.color.base_color_BC3 : R.color.base_color_BC5);
            helper.setTextColor(R.id.unitTV, textColor);
            helper.setTextColor(R.id.moneyTV, textColor);
            helper.setTextColor(R.id.titleTV, textColor);
            helper.setTextColor(R.id.describeTV, textColor);
            helper.setBackgroundResource(R.id.offlineFlagIV, currentTab == STATUS_UNUSED ? R.mipmap.ic_coupon_offline_normal : R.mipmap.ic_coupon_offline_disable);
            helper.setVisible(R.id.offlineFlagIV, true);
            helper.setText(R.id.dranerelFlagTV, getString(R.string.user_coupon_open_barcode));
            helper.getView(R.id.shareTV).setVisibility(View.GONE);
            helper.setVisible(R.id.shareMsg, false);
            helper.getView(R.id.couponRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside pay mode an unused coupon's tap shows its bar code for the till.
                    if (!fromPay) {
                        if (currentTab == STATUS_UNUSED) {
                            showBarCode(item);
                        }
                        return;
                    }
                    // In pay mode only a valid coupon in the unused tab is picked: its code and
                    // fee go back with result code 100 and the activity closes; any other tap
                    // shows a warning chosen by tab.
                    if (currentTab == STATUS_UNUSED && item.isValid) {
                        Intent intent = new Intent();
                        intent.putExtra("couponCode", item.couponCode);
                        // The fee is sent as text, so the caller receives the exact decimal.
                        intent.putExtra("couponFee", item.couponFee.toString());
                        getActivity().setResult(100, intent);
                        getActivity().finish();
                    } else {
                        ToastHelper.showWarningToast(getActivity(), getString(currentTab == STATUS_UNUSED ? R.string.text_confirm_order_coupon_no_available
                                : currentTab == STATUS_USED ? R.string.text_confirm_order_coupon_used : R.string.text_confirm_order_coupon_past));
                    }
                }
            });
        }
    }
}
