/*
 * Shows the user's prepaid cards with their total balance in a grid that pages by pull-to-refresh
 * and load-more, and lets the user bind a new card only after a payment password has been set.
 * Requests go out through the User singleton, and replies come back as EventBus events to the two
 * onEvent methods. Registration runs from onCreate to onDestroy. mPageNo is shared between the
 * code that starts a request and the reply handler, which uses it to tell a fresh first page from
 * an appended one. hasSetPw is filled by the password check on each resume and decides what a bind
 * tap does.
 */
package com.norvinex.android.module.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.user.bean.UserPrepayCardInfoBean;
import com.norvinex.lib.module.user.bean.UserVerifyHasPayPwBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Function: 预付款卡管理
 */
public class PrepayCardManageActivity extends ApActivity implements View.OnClickListener {

    private static final int CMD_HAS_PAY_PW = 2;// 是否设置支付密码
    /**
     * Set only from a successful password-check reply. It stays false until that reply arrives, so
     * a bind tap made before then opens the set-password dialog.
     */
    private boolean hasSetPw;
    private RelativeLayout backBtn;
    private TextView setPwTV;
    private TextView changeCardTV;
    private TextView moneyTV;
    private TextView moneyTipTV;
    private TextView nullDataTV;
    private TextView explainTV;
    private RelativeLayout helpRL;

    private ApDialog setPwDialog;// 设置支付密码提示

    private PtrClassicFrameLayout ptrFrameView;
    private GridViewWithHeaderAndFooter productGV;// 预付卡列表
    private PrepayCardInfoAdapter mGridAdapter;
    private LoadMoreGridViewContainer loadMoreGridViewContainer;
    private static final int PAGE_SIZE = 10;// 每页数量
    /**
     * Page of the latest list request. Refresh and resume set it to 1 and load-more increments it
     * before requesting, so the reply handler sees the page it asked for.
     */
    private int mPageNo = 1;// 当前页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prepay_card_manage_activity);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the dismiss() call in the password-check handler.
        show();
        // Each resume reloads the list from the first page. On the first start, the autoRefresh
        // posted in initPullRefreshView also requests page 1.
        mPageNo = 1;
        User.getInstance(mContext).getPrepayCardInfo(mPageNo,PAGE_SIZE);
        // Runs on every resume, so returning from SetPayPwActivity refreshes hasSetPw.
        User.getInstance(mContext.getApplicationContext()).getVerifyHasPayPwd(CMD_HAS_PAY_PW);// 进来就检测是否已设置过支付密码
    }

    public void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        setPwTV = (TextView) findViewById(R.id.setPwTV);
        changeCardTV = (TextView) findViewById(R.id.changeCardTV);
        moneyTV = (TextView) findViewById(R.id.moneyTV);
        nullDataTV = (TextView) findViewById(R.id.nullDataTV);
        moneyTipTV = (TextView) findViewById(R.id.moneyTipTV);
        helpRL = (RelativeLayout) findViewById(R.id.helpRL);
        explainTV = (TextView) findViewById(R.id.explainTV);
        backBtn.setOnClickListener(this);
        setPwTV.setOnClickListener(this);
        changeCardTV.setOnClickListener(this);
        nullDataTV.setOnClickListener(this);
        helpRL.setOnClickListener(this);
        // Both helpers must run after the views above are found, since the click and refresh code
        // reads these fields.
        initPullRefreshView();
        initProductGridView();
    }

    // 初始化下拉刷新控件
    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        // A pull-down restarts paging at page 1. The reply handler then clears the adapter because
        // mPageNo is 1.
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageNo = 1;
                User.getInstance(mContext).getPrepayCardInfo(mPageNo,PAGE_SIZE);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the grid itself rather than the frame's content view, so a pull starts
                // only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // In this pull-to-refresh library, false means the refresh starts when the finger is
        // released, not as soon as the header passes the trigger offset.
        ptrFrameView.setPullToRefresh(false);

        // The header stays visible until refreshComplete() is called in the list reply handler.
        ptrFrameView.setKeepHeaderWhenRefresh(true);
        // autoRefresh runs 100 ms after setup. It calls onRefreshBegin, which requests page 1.
        ptrFrameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initProductGridView() {
        productGV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        mGridAdapter = new PrepayCardInfoAdapter(mContext);
        loadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Incremented before the request so the reply handler treats the reply as an
                // appended page.
                mPageNo++;
                User.getInstance(mContext).getPrepayCardInfo(mPageNo,PAGE_SIZE);
            }
        });
        productGV.setAdapter(mGridAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == changeCardTV || v == nullDataTV) {
            // Binding is allowed only once a payment password is known to exist. Otherwise the
            // dialog offers to set one.
            if (hasSetPw) {
                Intent intent = new Intent(mContext, PrepayCardBindingActivity.class);
                startActivity(intent);
            } else {
                showSetPwDialog();
            }
        } else if (v == setPwTV) {

        } else if (v == helpRL) {
            Intent intent_help = new Intent(mContext, WebActivity.class);
            // The rules page is passed under the "url" extra.
            intent_help.putExtra("url", Http.CARD_RULE_URL);
            startActivity(intent_help);
        }
    }

    /**
     * 设置支付密码对话框
     */
    public void showSetPwDialog() {
        // The dialog is built once and reused. Its listener reads the setPwDialog field, which is
        // already assigned when any button can be pressed.
        if (null == setPwDialog) {
            setPwDialog = new ApDialog.Builder().setContext(mContext).setMessage(getString(R.string.vipcard_binding_tip_no_pay_pw1))
                    .setMessageGravity(Gravity.CENTER).setPositiveButton(getString(R.string.contactTvBack))
                    .setNegativeButton(getString(R.string.vipcard_binding_tip_no_pay_btn_set1)).create();
            setPwDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    // The positive button only closes the dialog. The negative button closes it
                    // and opens SetPayPwActivity. Coming back triggers onResume, which checks the
                    // password again.
                    if (which == AlertDialog.BUTTON_POSITIVE) {
                        setPwDialog.dismiss();
                    } else if (which == AlertDialog.BUTTON_NEGATIVE) {
                        setPwDialog.dismiss();
                        // 跳转到设置支付密码页面
                        Intent intent = new Intent(mContext, SetPayPwActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        setPwDialog.show();
    }

    /**
     * 监测是否设置支付密码
     *
     * @param bean
     */
    public void onEvent(UserVerifyHasPayPwBean bean) {
        dismiss();
        // An errCode of 0 means success. ERROR_CODE_FAILURE gets a generic network toast, and any
        // other code shows the server's message only if it is non-empty.
        if (bean.errCode == 0) {
            hasSetPw = bean.obj.hasPwd;
            if (bean.obj.hasPwd) {

            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, mContext.getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    public void onEvent(UserPrepayCardInfoBean bean) {
        // The header is stopped for every reply, whatever its outcome.
        if (ptrFrameView != null)
            ptrFrameView.refreshComplete();

        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            // Across the calls in this method, the first argument is whether the page was empty
            // and the second is whether more items remain.
            loadMoreGridViewContainer.loadMoreFinish(true, false);
            ApToast.showShort(mContext, getString(R.string.network_error));
        } else if (bean.errCode == 0) {
            //余额
            moneyTV.setText(MatchUtil.transPrice(bean.obj.sumBalance));

            // On page 1 the list is cleared, and more remain if the page holds fewer than totalNum
            // items. With totalNum 12 and a page of 10, load-more stays on. With totalNum 8 and 8
            // items, it stops.
            if (mPageNo == 1) {
                mGridAdapter.clear();
                loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), bean.obj.list.size() < bean.obj.totalNum);
            } else {
                // The count includes this page. With totalNum 25 and 20 items shown, the page
                // bringing items 21 to 25 reports the end.
                if (mGridAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            }
            // Because page 1 cleared the adapter first, page 1 replaces the contents and later
            // pages append.
            mGridAdapter.addAll(bean.obj.list);
            mGridAdapter.notifyDataSetChanged();

            // The count is checked after adding, so an empty first page hides the balance and
            // explanation and shows nullDataTV, which is clickable and leads into the bind flow.
            if (mGridAdapter.getCount() == 0) {
                moneyTipTV.setVisibility(View.GONE);
                moneyTV.setVisibility(View.GONE);
                nullDataTV.setVisibility(View.VISIBLE);
                explainTV.setVisibility(View.GONE);
            } else {
                moneyTipTV.setVisibility(View.VISIBLE);
                moneyTV.setVisibility(View.VISIBLE);
                nullDataTV.setVisibility(View.GONE);
                explainTV.setVisibility(View.VISIBLE);
            }

        } else {
            // Any other error code ends the load-more with nothing added and shows the server
            // message if there is one.
            loadMoreGridViewContainer.loadMoreFinish(true, false);
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    /**
     * Renders one row per card from the list pages added in the reply handler.
     */
    public class PrepayCardInfoAdapter extends QuickAdapter<UserPrepayCardInfoBean.PrepayCardInfo> {
        public PrepayCardInfoAdapter(Context context) {
            super(context, R.layout.user_prepay_card_manage_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, UserPrepayCardInfoBean.PrepayCardInfo item) {
            TextView cardNOTV = (TextView) helper.getView(R.id.cardNOTV);
            TextView timeTV = (TextView) helper.getView(R.id.timeTV);
            TextView statusTV = (TextView) helper.getView(R.id.statusTV);
            helper.setText(R.id.cardNOTV, "NO:" + item.cardCode);
            // The pattern writes a date plus time, with literal characters between the fields.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
            // bindTime is parsed as milliseconds since the epoch and formatted in the device's
            // default time zone.
            long time = Long.parseLong(item.bindTime);
            Date date = new Date(time);
            String endTime = format.format(date);
            helper.setText(R.id.timeTV, endTime + getString(R.string.order_pay_prepay_binding));

            // Status 1 shows no status text and uses colors c3 for the card number and c4 for the
            // time. Any other status shows the unavailable label and uses colors c4 and c7.
            if (1 == item.status) {
                helper.setText(R.id.statusTV, "");
                cardNOTV.setTextColor(getResources().getColor(R.color.norvinex_c3));
                timeTV.setTextColor(getResources().getColor(R.color.norvinex_c4));
            } else {
                helper.setText(R.id.statusTV, getString(R.string.prepay_card_manage_unavaliable));
                cardNOTV.setTextColor(getResources().getColor(R.color.norvinex_c4));
                timeTV.setTextColor(getResources().getColor(R.color.norvinex_c7));

            }
        }

    }
}
