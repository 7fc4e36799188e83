/*
 * Shows the user's coupons in three status tabs (unused, used and a third status 3), loading each
 * tab page by page through UserRequest and getting the replies back as event-bus events. initViews
 * wires the tabs, pull-to-refresh and load-more. Each of these either calls loadFirstPage or
 * reuses the current pageOffset to send a request. onEvent(BeanUserCoupon) then fills the adapter
 * and takes the next offset from the reply. The fromPay argument switches the unused tab to a
 * parameterized query and turns a tap on a usable coupon into a result returned to the calling
 * activity. The event-bus registration is held only between onResume and onPause.
 */
package com.norvinex.android.template.user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.fragment.ApFragment;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserCoupon;
import com.norvinex.android.template.bean.BeanUserShareCoupon;
import com.norvinex.android.template.product.activity.CanUseCouponProductSearchResultActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AppCouponView extends ApFragment implements View.OnClickListener, CommonDialog.ButtonListener {
    public static final String EXTRA_ACTION_KEY = "EXTRA_ACTION";
    private static final String FROM_PAY_KEY = "FROM_PAY";
    private static final String EXTRA_PARAMS_KEY = "EXTRA_PARAMS";
    private static final String EXTRA_ADDRID_KEY = "EXTRA_ADDRID";
    /**
     * Status codes sent with each request and matched against replies; the third tab uses the
     * literal 3 throughout instead of a named constant.
     */
    private static final int STATUS_UNUSED = 1;
    private static final int STATUS_USED = 2;

    private String params;
    private View rootView;
    private boolean fromPay;
    private CommonDialog helpDialog;
    private LinearLayout tabLayout1;
    private LinearLayout tabLayout2;
    private LinearLayout tabLayout3;
    private TextView tabTitle1;
    private TextView tabTitle2;
    private TextView tabTitle3;
    private TextView tabGap1;
    private TextView tabGap2;
    private TextView tabGap3;
    private TextView noDataView;
    private TextView couponHelpView;
    private ListView couponListView;
    private CouponAdapter couponAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Start index for the next request. loadFirstPage resets it to 0, and a successful reply
     * replaces it with the server's startNum rather than adding pageSize. The value 0 also tells
     * onEvent that the reply is a first page.
     */
    private int pageOffset = 0;
    private int pageSize = 10;
    /**
     * Passed unchanged on every getUserCoupons call; nothing in this class reassigns it.
     */
    private String shareFilter = "N";
    /**
     * Read at bind time by CouponAdapter as well as by the request and reply code, so changing it
     * restyles rows as they are rebound.
     */
    private int currentTab = STATUS_UNUSED;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_coupon_activity, container, false);
        // getArguments() must be non-null. A missing FROM_PAY flag reads as false and a missing
        // EXTRA_PARAMS as null.
        this.fromPay = getArguments().getBoolean(FROM_PAY_KEY);
        this.params = getArguments().getString(EXTRA_PARAMS_KEY);
        // initViews may send the first request and touch rootView, so rootView must already be
        // inflated and assigned.
        this.initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means coupon and share replies reach this
        // fragment only while it is resumed.
        EventBusHelper.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
    }

    private void initViews() {
        rootView.findViewById(R.id.titleRL).setVisibility(View.GONE);
        this.noDataView = (TextView) rootView.findViewById(R.id.noDataTV);
        this.couponHelpView = (TextView) rootView.findViewById(R.id.couponHelpTV);
        this.refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        this.tabLayout1 = (LinearLayout) rootView.findViewById(R.id.titileLL1);
        this.tabLayout2 = (LinearLayout) rootView.findViewById(R.id.titileLL2);
        this.tabLayout3 = (LinearLayout) rootView.findViewById(R.id.titileLL3);
        this.tabTitle1 = (TextView) rootView.findViewById(R.id.titileTV1);
        this.tabTitle2 = (TextView) rootView.findViewById(R.id.titileTV2);
        this.tabTitle3 = (TextView) rootView.findViewById(R.id.titileTV3);
        this.tabGap1 = (TextView) rootView.findViewById(R.id.gapTV1);
        this.tabGap2 = (TextView) rootView.findViewById(R.id.gapTV2);
        this.tabGap3 = (TextView) rootView.findViewById(R.id.gapTV3);
        this.tabLayout1.setOnClickListener(this);
        this.tabLayout2.setOnClickListener(this);
        this.tabLayout3.setOnClickListener(this);
        // The adapter is created before the list view is looked up and is attached only after the
        // load-more handler is set.
        this.couponAdapter = new CouponAdapter(context, R.layout.user_coupon_item_new1);
        this.couponListView = (ListView) rootView.findViewById(R.id.couponLV);
        this.couponHelpView.setOnClickListener(this);
        this.initRefresh();
        this.loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmoreContainer);
        this.loadMoreContainer.useDefaultFooter();
        this.loadMoreContainer.setShowLoadingForFirstPage(false);
        this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Mirrors loadFirstPage's choice of request but keeps pageOffset, so it asks for
                // the page after the last one the server reported. Only the unused tab in pay mode
                // goes through getUserCouponsByParams, with status 1.
                if (currentTab == STATUS_UNUSED) {
                    if (fromPay) {
                        UserRequest.getInstance().getUserCouponsByParams(params, 1, pageOffset, pageSize);
                    } else {
                        UserRequest.getInstance().getUserCoupons(currentTab, pageOffset, pageSize, shareFilter);
                    }
                } else {
                    UserRequest.getInstance().getUserCoupons(currentTab, pageOffset, pageSize, shareFilter);
                }
            }
        });
        this.couponListView.setAdapter(this.couponAdapter);
        // The launching intent's EXTRA_ACTION picks the starting tab: 0 gives the first, 1 the
        // second, and any other value the third (for example 5 selects the third). switchTab
        // already calls loadFirstPage, so exactly one first-page request is sent either way.
        if (this.getActivity().getIntent().hasExtra(EXTRA_ACTION_KEY)) {
            int index = this.getActivity().getIntent().getIntExtra(EXTRA_ACTION_KEY, 0);
            int idx = 0;
            if (index == 0) {
                idx = R.id.titileLL1;
            } else if (index == 1) {
                idx = R.id.titileLL2;
            } else {
                idx = R.id.titileLL3;
            }
            this.switchTab(idx);
        } else {
            this.loadFirstPage();
        }
    }

    private void initRefresh() {
        // The header comes from PtrHeaderFactory, and its view and UI handler are both attached
        // below so that it tracks pull progress.
        PtrHeader header = PtrHeaderFactory.create(context, this.refreshLayout);
        this.refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the coupon list is scrolled to its top, so pulling
                // down mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, couponListView, header);
            }
        });
        this.refreshLayout.disableWhenHorizontalMove(true);
        this.refreshLayout.setHeaderView(header.getView());
        this.refreshLayout.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the library starts refreshing when the user releases past the
        // threshold rather than as soon as it is reached.
        this.refreshLayout.setPullToRefresh(false);
        this.refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Shared by the refresh handler and switchTab. The reply's handler treats the cleared offset
     * as a signal to replace the list rather than append to it.
     */
    public void loadFirstPage() {
        pageOffset = 0;
        if (currentTab == STATUS_UNUSED) {
            if (fromPay) {
                UserRequest.getInstance().getUserCouponsByParams(params, 1, pageOffset, pageSize);
            } else {
                UserRequest.getInstance().getUserCoupons(currentTab, pageOffset, pageSize, shareFilter);
            }
        } else {
            UserRequest.getInstance().getUserCoupons(currentTab, pageOffset, pageSize, shareFilter);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.couponHelpView) {
            this.showHelpDialog();
        } else if (view == this.tabLayout1 || view == this.tabLayout2 || view == this.tabLayout3) {
            // The tab's view id itself selects the tab in switchTab.
            this.switchTab(view.getId());
        }
    }

    private void showHelpDialog() {
        // Built once on first use and reused. The format arguments are HTML tags spliced into the
        // string resource, and Html.fromHtml turns them into line breaks and two font colors.
        if (helpDialog == null) {
            helpDialog = new CommonDialog.Builder().setContext(context).setTitle(R.string.user_coupon_help_text).setTitleGravity(Gravity.CENTER)
                    .setMessage(Html.fromHtml(context.getString(R.string.user_coupons_use_rule1, "<font color ='#333333'>", "<br>", "<br>",
                            "<br>", "<br>", "<br>", "<br>", "<br><br></font>" + "<font color = '#999999' size ='14'>", "</font>")))
                    .setMessageGravity(Gravity.LEFT).setCancelButton(R.string.bindwechat_tip_cancel).setCancelable(Boolean.valueOf(true))
                    .setCanceledOnTouchOutside(true).create();
            helpDialog.setOnButtonClickListener(this);
        }
        helpDialog.show();
    }

    private void switchTab(int viewId) {
        // Only the chosen tab shows its gap view and gets the BC1 title color; the other two are
        // hidden and get BC5.
        this.tabGap1.setVisibility(viewId == R.id.titileLL1 ? View.VISIBLE : View.GONE);
        this.tabGap2.setVisibility(viewId == R.id.titileLL2 ? View.VISIBLE : View.GONE);
        this.tabGap3.setVisibility(viewId == R.id.titileLL3 ? View.VISIBLE : View.GONE);
        this.tabTitle1.setTextColor(viewId == R.id.titileLL1 ? getResources().getColor(R.color.base_color_BC1) : getResources().getColor(R.color.base_color_BC5));
        this.tabTitle2.setTextColor(viewId == R.id.titileLL2 ? getResources().getColor(R.color.base_color_BC1) : getResources().getColor(R.color.base_color_BC5));
        this.tabTitle3.setTextColor(viewId == R.id.titileLL3 ? getResources().getColor(R.color.base_color_BC1) : getResources().getColor(R.color.base_color_BC5));
        // Any id other than the first two tab ids maps to status 3. For example, tapping titileLL2
        // sets currentTab to 2 and reports "11016.3.3", since the formatted number is currentTab +
        // 1.
        currentTab = (viewId == R.id.titileLL1 ? STATUS_UNUSED : (viewId == R.id.titileLL2 ? STATUS_USED : 3));
        // 统计【优惠券】本地tab点击
        ReportTracker.getInstance().reportProduct(String.format("11016.3.%d", (currentTab + 1)), UserPrefs.getUin());
        this.loadFirstPage();
    }

    /**
     * On success the share screen opens only when data is present with result true; a successful
     * reply without that does nothing. On failure a toast appears only if the server sent a
     * non-empty desc.
     */
    public void onEvent(BeanUserShareCoupon bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null && bean.data.result) {
                ShareActivity.getInstance(getActivity(), context).myShare(bean.data.title, bean.data.content,
                        bean.data.logo, bean.data.shareUrl, false, true);
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    /**
     * Handles the current tab's coupon-list replies (each carries its tab's status); one for a tab
     * left before it came is ignored. pageOffset 0 means the reply is for a first page, so the
     * list is replaced instead of appended to. Assumes data.list is non-null whenever data is.
     */
    public void onEvent(BeanUserCoupon bean) {
        if (!bean.isEquals(currentTab)) return;
        if (this.refreshLayout != null) {
            // Runs for every matching reply, error or not, so the refresh header is released
            // whatever the outcome.
            this.refreshLayout.refreshComplete();
        }
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (pageOffset == 0) {
                    // A first page clears and replaces the list, so a refresh or tab switch never
                    // keeps rows from the previous tab or offset.
                    this.couponAdapter.clearItems();
                    this.couponAdapter.replaceAll(bean.data.list);
                    // For a first page the first flag is true only when the page came back empty,
                    // and the second is always true.
                    this.loadMoreContainer.loadMoreFinish(bean.data.list.isEmpty(), true);
                } else {
                    // A later page with items is appended and reported as (false, true); an empty
                    // later page leaves the list unchanged and is reported as (false, false).
                    if (!bean.data.list.isEmpty()) {
                        this.couponAdapter.addItems(bean.data.list);
                        this.loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        this.loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // The next offset comes from the server. For example, a first reply with startNum
                // 10 makes the next load-more request start at 10.
                this.pageOffset = bean.data.startNum;
            }
        } else if (bean.isErrorCode()) {
            // A network error reports (true, false) and keeps the rows already shown. A reply that
            // is neither success nor error changes only the refresh state and the empty view.
            this.loadMoreContainer.loadMoreFinish(true, false);
            ToastHelper.showWarningToast(context, context.getString(R.string.text_network_error));
        }
        // Checked after every matching reply. When no rows are left, the whole refresh layout is
        // hidden and the empty text is chosen per tab.
        if (couponAdapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            if (currentTab == STATUS_UNUSED) {
                noDataView.setText(context.getString(R.string.user_coupon_no_not_used));
            } else if (currentTab == STATUS_USED) {
                noDataView.setText(context.getString(R.string.user_coupon_no_used));
            } else if (currentTab == 3) {
                noDataView.setText(context.getString(R.string.user_coupon_no_past));
            }
        } else {
            noDataView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onButtonClick(int tag, int which, Dialog dlg) {
        // The help dialog is the only dialog that registers this listener, so any of its buttons
        // closes it.
        helpDialog.dismiss();
    }

    /**
     * Inner class, so each bind reads the fragment's current currentTab and fromPay; rows are
     * styled for whichever tab is active when they are bound.
     */
    class CouponAdapter extends HelperListAdapter<BeanUserCoupon.CouponItem> {

        public CouponAdapter(Context ctx, int layoutId) {
            super(ctx, layoutId);
        }

        @Override
        protected void convert(AdapterHelper helper, final BeanUserCoupon.CouponItem item) {
            // Integer-valued fees, as judged by PriceFormatUtils.isIntegerValue, show without
            // decimals; others have trailing zeros stripped, so 2.50 shows as "2.5".
            helper.setText(R.id.moneyTV, PriceFormatUtils.isIntegerValue(item.couponFee) ? "" + item.couponFee.intValue() : item.couponFee.stripTrailingZeros().toString());
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.describeTV, item.desc);
            // Both times are parsed in the full date-time pattern and shown as dates only. If
            // either fails to parse, timeTV is not set for this row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
            try {
                helper.setText(R.id.timeTV, AppCouponView.this.context.getString(R.string.user_period_validity,sdf1.format(sdf.parse(item.startTime)), sdf1.format(sdf.parse(item.endTime))));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only unused coupons get the product-search link listener; used and status-3 rows
            // fall through to the disabled style.
            if (currentTab == STATUS_UNUSED) {
                helper.setOnClickListener(R.id.tv_check_product, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openProductSearch(item, view);
                    }
                });
                // Outside pay mode every unused coupon is styled as active; in pay mode only
                // coupons the server marked isValid are.
                if (!fromPay || item.isValid) {
                    helper.setTextColor(R.id.unitTV, getResources().getColor(R.color.base_color_BC3));
                    helper.setTextColor(R.id.moneyTV, getResources().getColor(R.color.base_color_BC3));
                    helper.setTextColor(R.id.titleTV, getResources().getColor(R.color.base_color_BC4));
                    helper.setTextColor(R.id.describeTV, getResources().getColor(R.color.base_color_BC4));
                    helper.setTextColor(R.id.shareTV, getResources().getColor(R.color.base_color_BC1));
                    helper.setTextColor(R.id.shareMsg, getResources().getColor(R.color.base_color_BC1));
                    helper.getView(R.id.shareTV).setEnabled(true);
                    // An offline value of "Y" shows the normal offline icon and the barcode label;
                    // any other value hides the icon and uses the other label.
                    if ("Y".equals(item.offline)) {
                        helper.setBackgroundResource(R.id.offlineFlagIV, R.mipmap.ic_coupon_offline_normal);
                        helper.setVisible(R.id.offlineFlagIV, true);
                        helper.setText(R.id.dranerelFlagTV, AppCouponView.this.context.getString(R.string.user_coupon_open_barcode));
                    } else {
                        helper.setVisible(R.id.offlineFlagIV, false);
                        helper.setText(R.id.dranerelFlagTV, AppCouponView.this.context.getString(R.string.user_conpon_norvinex));
                    }
                } else {
                    applyDisabledStyle(helper, item);
                }
            } else {
                applyDisabledStyle(helper, item);
            }
            // Sets share visibility from pay mode; the isShare check further down sets the same
            // view's visibility again.
            if (fromPay) {
                helper.getView(R.id.shareTV).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.shareTV).setVisibility(View.VISIBLE);
            }
            // Tapping the row does something only in pay mode. A valid unused coupon returns its
            // code and fee (as a string) with result code 100 and finishes the activity. An
            // invalid one, or any row on the other tabs, only shows a toast.
            helper.getView(R.id.couponRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fromPay) {
                        if (currentTab == STATUS_UNUSED) {
                            if (!item.isValid) {
                                ToastHelper.showWarningToast(AppCouponView.this.context, AppCouponView.this.context.getString(R.string.text_confirm_order_coupon_no_available));
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("couponCode", item.couponCode);
                                intent.putExtra("couponFee", item.couponFee.toString());
                                getActivity().setResult(100, intent);
                                getActivity().finish();
                            }
                        } else if (currentTab == STATUS_USED) {
                            ToastHelper.showWarningToast(AppCouponView.this.context, AppCouponView.this.context.getString(R.string.text_confirm_order_coupon_used));
                        } else if (currentTab == 3) {
                            ToastHelper.showWarningToast(AppCouponView.this.context, AppCouponView.this.context.getString(R.string.text_confirm_order_coupon_past));
                        }
                    }

                }
            });
            // Sends the share request only; the reply comes back through
            // onEvent(BeanUserShareCoupon), which opens the share screen.
            helper.getView(R.id.shareTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserRequest.getInstance().shareCoupon(item.couponCode);
                }
            });
            View view = helper.getView(R.id.shareTV);
            // "Y" shows the share button, and any other value makes it INVISIBLE so it keeps its
            // space. The share message shows only for "N", so other values hide both.
            view.setVisibility("Y".equals(item.isShare) ? View.VISIBLE : View.INVISIBLE);
            helper.setVisible(R.id.shareMsg, "N".equals(item.isShare));
            helper.setText(R.id.shareMsg, item.shareMsg);

        }

        /**
         * The whole coupon item travels as the "DATA" extra, so CouponItem must be a type putExtra
         * accepts. The view argument is not read.
         */
        private void openProductSearch(BeanUserCoupon.CouponItem item, View view) {
            Intent intent = new Intent(AppCouponView.this.context, CanUseCouponProductSearchResultActivity.class);
            intent.putExtra("DATA", item);
            AppCouponView.this.context.startActivity(intent);
        }

        /**
         * Greys every text field with one color, disables the share button and uses the disabled
         * offline icon. The offline label logic matches the active style.
         */
        private void applyDisabledStyle(AdapterHelper helper, BeanUserCoupon.CouponItem item) {
            helper.setTextColor(R.id.unitTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.moneyTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.titleTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.describeTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.shareTV, getResources().getColor(R.color.base_color_BC5));
            helper.setTextColor(R.id.shareMsg, getResources().getColor(R.color.base_color_BC5));
            helper.getView(R.id.shareTV).setEnabled(false);
            if ("Y".equals(item.offline)) {
                helper.setBackgroundResource(R.id.offlineFlagIV, R.mipmap.ic_coupon_offline_disable);
                helper.setVisible(R.id.offlineFlagIV, true);
                helper.setText(R.id.dranerelFlagTV, AppCouponView.this.context.getString(R.string.user_coupon_open_barcode));
            } else {
                helper.setVisible(R.id.offlineFlagIV, false);
                helper.setText(R.id.dranerelFlagTV, AppCouponView.this.context.getString(R.string.user_conpon_norvinex));
            }
        }
    }

}
