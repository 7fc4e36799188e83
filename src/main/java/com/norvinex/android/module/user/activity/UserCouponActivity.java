/*
 * Shows the user's coupons in a paged list split into three tabs, and lets the user redeem an
 * exchange code, pick a coupon for an order, open an offline coupon's barcode dialog or share a
 * coupon. Requests go through the User and DistUser singletons, and their replies come back later
 * as event beans handled by the onEvent methods while the screen is registered between onResume
 * and onPause. The shared fields mScope (current tab) and mPageNo (page last requested) decide
 * what initData and the load-more handler ask for. Switching tabs, pulling to refresh, resuming or
 * redeeming a code resets mPageNo to 1, so the next list reply replaces the rows. With FROM_PAY
 * set, tab 1 asks for the coupons available for the given order and address, and tapping a usable
 * coupon returns its code and id with result code 100.
 */
package com.norvinex.android.module.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.android.module.user.widget.CouponBarCodeDialog;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistDispatchCouponCallBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.module.user.bean.ExchangeCouponCodeBean;
import com.norvinex.lib.module.user.bean.UseCouponBean;
import com.norvinex.lib.module.user.bean.UserCouponListBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * //我的现金券
 */
public class UserCouponActivity extends ApActivity implements View.OnClickListener, ApDialog.OnDialogClickListener {

    /**
     * Intent extra keys read in onCreate; the order id and address id are only sent with requests
     * when FROM_PAY is true, through the available-coupon query.
     */
    private static final String EXTRA_ORDERID = "EXTRA_ORDERID";
    private static final String EXTRA_ADDRID = "EXTRA_ADDRID";
    private static final String FROM_PAY = "FROM_PAY";

    private TextView noDataTV;
    private TextView couponHelpTV, exchageBtnTV;
    private ListView couponLV;
    private TextView titileTV1, titileTV2, titileTV3;
    private TextView gapTV1, gapTV2, gapTV3;
    private LinearLayout titileLL1, titileLL2, titileLL3;
    private RadioGroup radioGroup;
    private RadioButton hadCouponRB, usedCouponRB, overdueCouponRB;
    private CouponAdpter mAdapter;
    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    /**
     * Page number of the most recent list request; the load-more handler pre-increments it, so
     * after page 1 the next scroll to the end asks for page 2.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Tab selector set by setTitleView to 1, 2 or 3 for titileLL1, titileLL2 and titileLL3; it
     * chooses the list request, the row colors, the empty-list text and what a row tap does.
     */
    private int mScope = 1;//未使用
    /**
     * These two values are passed unchanged to dispatchCouponCallBack when a row's share area is
     * tapped.
     */
    private static final int SHARET_YPE = 2;
    private static final int CMD = 1;//分享领红包
    private UserCouponListBean mUserCouponListBean;
    /**
     * Built on the first help tap and reused for every later tap.
     */
    private ApDialog mRuleDialog;
    private EditText inputExchangeCodeET;
    private String orderid;
    /**
     * True when opened from payment; it switches tab 1 to the order-specific query, hides share
     * buttons and makes a tap on a usable coupon return it to the caller.
     */
    private boolean fromPay;
    /**
     * Optional tab to preselect: 0 gives the first tab, 1 the second, any other value the third.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    /**
     * Stays null unless the intent carries EXTRA_ADDRID.
     */
    private String mAddrId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupon_activity);
        // Extras must be read before initView, because initView may call setTitleView, which calls
        // initData and sends a request using fromPay, orderid and mAddrId.
        fromPay = getIntent().getBooleanExtra(FROM_PAY, false);
        orderid = getIntent().getStringExtra(EXTRA_ORDERID);
        if(getIntent().hasExtra(EXTRA_ADDRID)){
            mAddrId = getIntent().getStringExtra(EXTRA_ADDRID);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onEvent handlers only receive replies while registered, so this registration is
        // paired with the unregister in onPause.
        EventUtil.register(this);
        // Every resume reloads the current tab from page 1, so coming back from another screen
        // shows fresh data; when EXTRA_ACTION was given, onCreate has already sent one request
        // before this one.
        mPageNo = 1;
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
    }

    private void initView() {
        // The on-screen back button returns result code 100 with an empty intent, the same result
        // as the hardware back key in onKeyDown.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(100, intent);
                finish();
            }
        });
        noDataTV = (TextView) findViewById(R.id.noDataTV);
        couponHelpTV = (TextView) findViewById(R.id.couponHelpTV);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        titileLL1 = (LinearLayout) findViewById(R.id.titileLL1);
        titileLL2 = (LinearLayout) findViewById(R.id.titileLL2);
        titileLL3 = (LinearLayout) findViewById(R.id.titileLL3);
        titileTV1 = (TextView) findViewById(R.id.titileTV1);
        titileTV2 = (TextView) findViewById(R.id.titileTV2);
        titileTV3 = (TextView) findViewById(R.id.titileTV3);
        gapTV1 = (TextView) findViewById(R.id.gapTV1);
        gapTV2 = (TextView) findViewById(R.id.gapTV2);
        gapTV3 = (TextView) findViewById(R.id.gapTV3);

        titileLL1.setOnClickListener(this);
        titileLL2.setOnClickListener(this);
        titileLL3.setOnClickListener(this);

        mAdapter = new CouponAdpter(mContext, R.layout.user_coupon_item);
        couponLV = (ListView) findViewById(R.id.couponLV);
        couponHelpTV.setOnClickListener(this);
        initPullRefreshView();
        loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        // Page 1 is requested by initData rather than by this container, so its loading footer is
        // kept off for the first page.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Same branching as initData, but with ++mPageNo so the page advances before the
                // request goes out; the reply's pageNo is what onEvent(UserCouponListBean) uses to
                // decide between replacing and appending rows.
                if (mScope == 1) {
                    if (fromPay) {
                        User.getInstance(mContext.getApplicationContext()).getAvailableUserCouponList(++mPageNo, mPageSize, orderid, mAddrId);
                    } else {
                        User.getInstance(mContext.getApplicationContext()).getUserCouponList(++mPageNo, mPageSize, mScope);
                    }
                } else {
                    User.getInstance(mContext.getApplicationContext()).getUserCouponList(++mPageNo, mPageSize, mScope);
                }
            }
        });
        couponLV.setAdapter(mAdapter);
        exchageBtnTV = (TextView) findViewById(R.id.exchageBtnTV);
        inputExchangeCodeET = (EditText) findViewById(R.id.inputExchangeCodeET);
        exchageBtnTV.setOnClickListener(this);

        // Maps the extra to a tab id, for example 0 to titileLL1 and 5 to titileLL3; without the
        // extra no tab is preselected here and mScope keeps its initial value 1.
        int index;
        if (getIntent().hasExtra(EXTRA_ACTION)) {
            index = getIntent().getIntExtra(EXTRA_ACTION, 0);
            if (index == 0) {
                index = R.id.titileLL1;
            } else if (index == 1) {
                index = R.id.titileLL2;
            } else {
                index = R.id.titileLL3;
            }
            setTitleView(index);
        }
    }

    /**
     * Sets up the pull-down header; a pull reloads the current tab from page 1, and the header is
     * closed by refreshComplete when the next list reply arrives.
     */
    private void initPullRefreshView() {
        MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageNo = 1;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the coupon list itself can scroll no further up, so
                // pulling mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, couponLV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }


    /**
     * Requests page mPageNo of the current tab; only tab 1 in pay mode uses the query tied to the
     * order and address, and every branch answers with a UserCouponListBean.
     */
    private void initData() {
        if (mScope == 1) {
            if (fromPay)
                User.getInstance(mContext.getApplicationContext()).getAvailableUserCouponList(mPageNo, mPageSize, orderid, mAddrId);
            else
                User.getInstance(mContext.getApplicationContext()).getUserCouponList(mPageNo, mPageSize, mScope);
        } else {
            User.getInstance(mContext.getApplicationContext()).getUserCouponList(mPageNo, mPageSize, mScope);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == couponHelpTV) {
            showRuleDialog();
        } else if (view == exchageBtnTV) {
            // The code is trimmed before the empty check, so input made only of spaces shows the
            // hint toast and sends nothing.
            if (TextUtils.isEmpty(inputExchangeCodeET.getText().toString().trim())) {
                ApToast.showShort(mContext, getString(R.string.user_coupon_exchange_code_hint));
            } else {
                String mCode = inputExchangeCodeET.getText().toString().trim();
                exchageCode(mCode);
                // The keyboard is hidden after the request is sent; the outcome arrives later in
                // onEvent(ExchangeCouponCodeBean).
                hide(view);
            }

        } else if (view == titileLL1 || view == titileLL2 || view == titileLL3) {
            // The tapped header's id picks the tab, and setTitleView also reloads the list.
            setTitleView(view.getId());
            hide(view);
        }
    }

    public void hide(View view) {
        // Hides the soft keyboard using the given view's window token, only when the input method
        // reports itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void showRuleDialog() {
        if (mRuleDialog == null) {
            // The rule text is a format string whose arguments are HTML tag fragments, and
            // Html.fromHtml turns them into line breaks and font colors in the message.
            mRuleDialog = new ApDialog.Builder().setContext(this).setTitle(R.string.user_coupon_help_text).setTitleGravity(Gravity.CENTER)
                    .setMessage(Html.fromHtml(getString(R.string.user_coupons_use_rule1,
                            "<font color ='#333333'>",
                            "<br>", "<br>", "<br>", "<br>", "<br>", "<br>", "<br><br></font><font color = '#999999' size ='14'>", "</font>"))).setMessageGravity(Gravity.LEFT)
                    .setPositiveButton(R.string.bindwechat_tip_cancel).setClickDissmiss(true).setCancelable(true).create();
            // Clicks on the dialog's single button go to onDialogClick, which dismisses it.
            mRuleDialog.setOnDialogClickListener(this);
        }
        mRuleDialog.show();
    }

    private void setTitleView(int viewId) {
        // Exactly one tab is marked: its gap view is shown and its title uses norvinex_c3, while
        // the other two are hidden and gray.
        gapTV1.setVisibility(viewId == R.id.titileLL1 ? View.VISIBLE : View.GONE);
        gapTV2.setVisibility(viewId == R.id.titileLL2 ? View.VISIBLE : View.GONE);
        gapTV3.setVisibility(viewId == R.id.titileLL3 ? View.VISIBLE : View.GONE);
        titileTV1.setTextColor(viewId == R.id.titileLL1 ? getResources().getColor(R.color.norvinex_c3) : getResources().getColor(R.color.text_gray));
        titileTV2.setTextColor(viewId == R.id.titileLL2 ? getResources().getColor(R.color.norvinex_c3) : getResources().getColor(R.color.text_gray));
        titileTV3.setTextColor(viewId == R.id.titileLL3 ? getResources().getColor(R.color.norvinex_c3) : getResources().getColor(R.color.text_gray));
        // titileLL1 gives 1, titileLL2 gives 2 and any other id gives 3; the old rows stay visible
        // until the page-1 reply for the new tab clears them.
        mScope = viewId == R.id.titileLL1 ? 1 : viewId == R.id.titileLL2 ? 2 : 3;
        mPageNo = 1;
        initData();
    }

    public void usetCoupon(String id, String code) {
        // Sends a use-coupon request; its reply is handled by onEvent(UseCouponBean).
        User.getInstance(mContext.getApplicationContext()).useCoupon(id, code);
    }

    public void exchageCode(String code) {
        // Sends the entered exchange code; its reply is handled by
        // onEvent(ExchangeCouponCodeBean).
        User.getInstance(mContext.getApplicationContext()).exchangeCouponCode(code);
    }

    public void onEvent(UseCouponBean bean) {
        if (bean != null) {
            // Error code Http.ERROR_CODE_FAILURE means a network failure, 0 means success, and any
            // other code shows the server message when it has one.
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
            } else if (bean.errCode == 0) {
                ApToast.showShort(mContext, getString(R.string.text_confirm_order_coupon_success));
                Intent intent = new Intent();
                // couponMoney is only assigned when a usable coupon is tapped in pay mode, so it
                // is null if no coupon was tapped.
                intent.putExtra("couponMoney", couponMoney);
                setResult(100, intent);
                finish();
                finish();
            } else {
                if (!TextUtils.isEmpty(bean.errMsg)) {
                    ApToast.showShort(mContext, bean.errMsg);
                }
            }
        }
    }

    public void onEvent(ExchangeCouponCodeBean bean) {
        if (bean != null) {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
            } else if (bean.errCode == 0) {
                // On success the new coupon's title from bean.obj is shown, and the current tab
                // reloads from page 1 so the coupon can appear in the list.
                ApToast.showShort(mContext, getString(R.string.user_obtain_coupons, bean.obj.title));
                mPageNo = 1;
                initData();
            } else {
                if (!TextUtils.isEmpty(bean.errMsg)) {
                    ApToast.showShort(mContext, bean.errMsg);
                }
            }
        }
    }

    /**
     * 分发 红包回调
     */
    public void onEvent(DistDispatchCouponCallBean bean) {
        // Closes the progress shown by show() in the share click handler before the result is
        // checked.
        dismiss();
        if (bean.errCode == 0) {
            if (bean.obj != null) {
                // Opens the share screen with the title, content, logo and url from the reply;
                // nothing is shown when obj is null.
                ShareActivity.getInstance(this, mContext).myShare(bean.obj.title, bean.obj.content, bean.obj.logo, bean.obj.url, false, true);
            }
        } else if (Http.ERROR_CODE_FAILURE == bean.errCode) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }

    }

    /**
     * Fee of the coupon picked in pay mode; sent back as the "couponMoney" extra by
     * onEvent(UseCouponBean).
     */
    private String couponMoney;

    public void onEvent(UserCouponListBean bean) {
        if (ptrFrameView != null) {
            // The pull header is closed on every reply, whether it succeeded or failed.
            ptrFrameView.refreshComplete();
        }
        if (bean.errCode == 0) {
            mUserCouponListBean = bean;
            // Page 1 replaces the rows and later pages append. The count check includes this
            // page's rows.
            if (bean.obj.pageNo == 1) {
                mAdapter.clear();
                // For page 1 the second flag is whether more rows exist, for example 10 rows of a
                // total of 25 gives true and 0 rows of 0 gives an empty result with no more.
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), bean.obj.list.size() < bean.obj.totalNum);//第一页
            } else if (mAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                loadMoreGridViewContainer.loadMoreFinish(false, false);
            }
            // Rows are added only after the checks above, which is why mAdapter.getCount() there
            // still leaves out this page.
            mAdapter.addAll(bean.obj.list);
        } else {
            // A failed reply is reported as empty with no more pages, which stops further
            // load-more requests until a reset, and the rows already shown are kept.
            loadMoreGridViewContainer.loadMoreFinish(true, false);
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
        }
        // The empty state is judged from the adapter after this reply, so after a failure it only
        // appears when nothing had been loaded before; the list container is hidden and the text
        // is chosen by mScope.
        if (mAdapter.getCount() == 0) {
            noDataTV.setVisibility(View.VISIBLE);
            ptrFrameView.setVisibility(View.GONE);
            if (mScope == 1) {
                noDataTV.setText(getString(R.string.user_coupon_no_not_used));
            } else if (mScope == 2) {
                noDataTV.setText(getString(R.string.user_coupon_no_used));
            } else if (mScope == 3) {
                noDataTV.setText(getString(R.string.user_coupon_no_past));
            }
        } else {
            noDataTV.setVisibility(View.GONE);
            ptrFrameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        // The rule dialog is the only dialog given this listener here, so any of its button clicks
        // simply closes it.
        mRuleDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result code 100 before finishing, and the event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(100, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Binds one coupon row; it reads the activity's mScope and fromPay at bind time, so rows bound
     * after a tab switch take the new tab's styling and tap behavior.
     */
    class CouponAdpter extends QuickAdapter<UserCouponListBean.UserCouponList> {

        public CouponAdpter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final UserCouponListBean.UserCouponList item) {
            // endDate is parsed as epoch milliseconds and shown as a yyyy-MM-dd date in the device
            // time zone; a non-numeric value makes Long.parseLong throw NumberFormatException.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar_end = Calendar.getInstance();
            calendar_end.setTimeInMillis(Long.parseLong(item.endDate));
            String endTiem = dateFormat.format(calendar_end.getTime());

            LinearLayout couponLL = helper.getView(R.id.couponLL);
            RelativeLayout leftCouponRL = helper.getView(R.id.leftCouponRL);

            TextView offlineFlagTV = helper.getView(R.id.offlineFlagTV);

            TextView unitTV = helper.getView(R.id.unitTV);
            TextView moneyTV = helper.getView(R.id.moneyTV);
            TextView titleTV = helper.getView(R.id.titleTV);
            TextView describeTV = helper.getView(R.id.describeTV);
            TextView timeTV = helper.getView(R.id.timeTV);
            TextView openBarCodeTV = helper.getView(R.id.openBarCodeTV);

            LinearLayout shareLL = helper.getView(R.id.shareLL);
            TextView shareTV = helper.getView(R.id.shareTV);

            moneyTV.setText(MatchUtil.transPriceNoPonit(item.couponFee));
            titleTV.setText(item.title);
            describeTV.setText(item.description);
            timeTV.setText(getString(R.string.user_period_validity1, endTiem));

            // Tab 1 rows are gray when isValid is "0", red when usable with offlineType 0, and
            // blue when usable with offlineType 1; tabs 2 and 3 always use the gray styling below.
            if (mScope == 1) {//未使用
                if (!TextUtils.isEmpty(item.isValid) && ("0").equals(item.isValid)) {//不可用
                    updateTextColor(unitTV, R.color.coupon_item_gray_money_text_color);
                    updateTextColor(moneyTV, R.color.coupon_item_gray_money_text_color);
                    updateTextColor(titleTV, R.color.coupon_item_gray_money_text_color);
                    updateTextColor(describeTV, R.color.coupon_item_gray_money_text_color);
                    updateTextColor(timeTV, R.color.coupon_item_gray_time_text_color);
                    updateTextColor(openBarCodeTV, R.color.coupon_item_gray_time_text_color);
                    couponLL.setBackgroundColor(getResources().getColor(R.color.coupon_item_bg_gray));
                    if (item.offlineType == 0) {//online为0，offline为1
                        offlineFlagTV.setVisibility(View.GONE);
                        openBarCodeTV.setText(getString(R.string.user_coupon_norvinex_flag));
                    } else if (item.offlineType == 1) {
                        offlineFlagTV.setVisibility(View.VISIBLE);
                        offlineFlagTV.setBackgroundColor(getResources().getColor(R.color.coupon_item_gray_offline_bg));
                        openBarCodeTV.setText(getString(R.string.user_coupon_open_barcode));
                    }
                } else {
                    //可用
                    updateTextColor(unitTV, R.color.coupon_item_red_money_text_color);
                    updateTextColor(moneyTV, R.color.coupon_item_red_money_text_color);
                    updateTextColor(titleTV, R.color.coupon_item_red_money_text_color);
                    updateTextColor(describeTV, R.color.coupon_item_red_money_text_color);
                    couponLL.setBackgroundColor(getResources().getColor(R.color.coupon_item_bg_red));
                    if (item.offlineType == 0) {
                        updateTextColor(timeTV, R.color.coupon_item_red_time_text_color);
                        updateTextColor(openBarCodeTV, R.color.coupon_item_red_time_text_color);
                        offlineFlagTV.setVisibility(View.GONE);
                        openBarCodeTV.setText(getString(R.string.user_coupon_norvinex_flag));
                        couponLL.setBackgroundColor(getResources().getColor(R.color.coupon_item_bg_red));
                        shareLL.setBackgroundResource(R.mipmap.coupon_donation_red);
                        updateTextColor(shareTV, R.color.coupon_item_red_share_text_color);
                    } else if (item.offlineType == 1) {
                        updateTextColor(timeTV, R.color.coupon_item_blue_time_text_color);
                        updateTextColor(openBarCodeTV, R.color.coupon_item_blue_time_text_color);
                        offlineFlagTV.setVisibility(View.VISIBLE);
                        offlineFlagTV.setBackgroundColor(getResources().getColor(R.color.coupon_item_blue_offline_bg));
                        openBarCodeTV.setText(getString(R.string.user_coupon_open_barcode));
                        couponLL.setBackgroundColor(getResources().getColor(R.color.coupon_item_bg_blue));
                        shareLL.setBackgroundResource(R.mipmap.coupon_donation_blue);
                        updateTextColor(shareTV, R.color.coupon_item_blue_share_text_color);
                    }
                }

                // The share area is only offered on tab 1 outside pay mode; the other tabs hide it
                // in their branch.
                if (fromPay) {
                    shareLL.setVisibility(View.GONE);
                } else
                    shareLL.setVisibility(View.VISIBLE);
            } else {
                updateTextColor(unitTV, R.color.coupon_item_gray_money_text_color);
                updateTextColor(moneyTV, R.color.coupon_item_gray_money_text_color);
                updateTextColor(titleTV, R.color.coupon_item_gray_money_text_color);
                updateTextColor(describeTV, R.color.coupon_item_gray_money_text_color);
                updateTextColor(timeTV, R.color.coupon_item_gray_time_text_color);
                updateTextColor(openBarCodeTV, R.color.coupon_item_gray_time_text_color);
                couponLL.setBackgroundColor(getResources().getColor(R.color.coupon_item_bg_gray));
                shareLL.setVisibility(View.GONE);

                if (item.offlineType == 0) {
                    offlineFlagTV.setVisibility(View.GONE);
                    openBarCodeTV.setText(getString(R.string.user_coupon_norvinex_flag));
                } else if (item.offlineType == 1) {
                    offlineFlagTV.setVisibility(View.VISIBLE);
                    offlineFlagTV.setBackgroundColor(getResources().getColor(R.color.coupon_item_gray_offline_bg));
                    openBarCodeTV.setText(getString(R.string.user_coupon_open_barcode));
                }
            }
            // In pay mode a tap on a usable tab-1 coupon returns its couponCode and couponId with
            // result code 100 and stores its fee, while unusable, used or expired coupons only
            // show a toast; outside pay mode only offline coupons on tab 1 react.
            leftCouponRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fromPay) {
                        if (mScope == 1) {//未使用
                            if (!TextUtils.isEmpty(item.isValid) && ("0").equals(item.isValid)) {//不可用
                                ApToast.showShort(mContext, getString(R.string.text_confirm_order_coupon_no_available));
                            } else {//可用优惠
                                couponMoney = item.couponFee;
                                Intent intent = new Intent();
                                intent.putExtra("couponCode", item.couponCode);
                                intent.putExtra("couponId", item.couponId);
                                setResult(100, intent);
                                finish();
                                finish();
                            }
                        } else if (mScope == 2) {
                            ApToast.showShort(mContext, getString(R.string.text_confirm_order_coupon_used));
                        } else if (mScope == 3) {
                            ApToast.showShort(mContext, getString(R.string.text_confirm_order_coupon_past));
                        }
                    } else {
                        if (mScope == 1) {//未使用
                            if (item.offlineType == 1) {//实体码 （未使用的）
                                //支付二维码弹窗
                                CouponBarCodeDialog dialog = new CouponBarCodeDialog(UserCouponActivity.this, item);
                                // After a payment with the barcode succeeds, the dialog calls back
                                // and the current tab reloads from page 1.
                                dialog.setOnPaySuccessListener(new CouponBarCodeDialog.OnPaySuccessListener() {
                                    @Override
                                    public void updateData() {
                                        mPageNo = 1;
                                        initData();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                }
            });
            shareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // show() is paired with dismiss() in onEvent(DistDispatchCouponCallBean), and
                    // the request carries this row's coupon code and id.
                    show();
                    DistUser.getInstance(mContext).dispatchCouponCallBack(CMD, item.couponCode, item.couponId, SHARET_YPE);
                }
            });
        }

        /**
         * Resolves a color resource id to its color value before applying it to the view.
         */
        private void updateTextColor(TextView view, int resId) {
            view.setTextColor(getResources().getColor(resId));
        }
    }

}
