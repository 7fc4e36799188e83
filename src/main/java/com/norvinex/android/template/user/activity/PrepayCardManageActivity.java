/*
 * Shows the user's bound prepaid cards in a paged grid with pull-to-refresh and load-more,
 * together with the total balance, and lets the user delete a card or open the binding page. All
 * server calls go through UserRequest, and their results come back as EventBus events that the
 * onEvent overloads handle. startNum is the shared paging cursor. onResume, pull-to-refresh and a
 * successful delete reset it to 0, and each card-list response replaces it with the server's
 * startNum, so load-more continues from there. The pay-password status from getPayPwVerifyStatus
 * sets hasPayPw, and that flag decides whether the binding page opens or the set-password dialog
 * appears.
 */
package com.norvinex.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.widget.adapter.AdapterHelper;
import com.dranerel.commonbusinesslib.widget.adapter.HelperListAdapter;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.commonbusinesslib.widget.main_moudle.MPtrClassicFrameLayout;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.SetPayPwActivity;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.bean.BeanUserPrepayCardInfo;
import com.norvinex.android.template.bean.BeanUserVerifyHasPayPw;
import com.daimajia.swipe.SwipeLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrepayCardManageActivity extends ApActivity implements View.OnClickListener {
    /**
     * Every card-list request asks for this many items, whether it is the first page or a
     * load-more.
     */
    private static final int pageSize = 10;
    private PrepayCardAdapter adapter;
    CommonDialog delDialog;
    private String delCardNo; // the card the delete dialog asks about: the dialog is built once, for every card
    private RelativeLayout backBtn;
    private TextView setPwTv, changeCardTv, moneyTv, nullDataTv, moneyTipTv, helpTv, explainTv;
    /**
     * This stays false until a BeanUserVerifyHasPayPw reply says "Y", so a tap on the bind views
     * before that reply shows the no-password dialog.
     */
    private boolean hasPayPw;
    private CommonDialog noPayPwDialog;
    private MPtrClassicFrameLayout ptrFrame;
    private GridViewWithHeaderAndFooter productGrid;
    private LoadMoreGridViewContainer loadMoreContainer;
    //记录起始页
    private int startNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_prepay_card_manage_activity);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from the first page and checks the pay password again, so a card
        // bound on the binding page or a password set on SetPayPwActivity shows up on return. Only
        // the pay-password handler calls hideLoading to clear this loading indicator.
        showLoading();
        startNum = 0;
        UserRequest.getInstance().getPrepayCardInfo(startNum, pageSize);
        UserRequest.getInstance().getPayPwVerifyStatus();
    }

    public void initViews() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        setPwTv = (TextView) findViewById(R.id.setPwTV);
        changeCardTv = (TextView) findViewById(R.id.changeCardTV);
        moneyTv = (TextView) findViewById(R.id.moneyTV);
        nullDataTv = (TextView) findViewById(R.id.nullDataTV);
        moneyTipTv = (TextView) findViewById(R.id.moneyTipTV);
        helpTv = (TextView) findViewById(R.id.helpTV);
        explainTv = (TextView) findViewById(R.id.explainTV);

        backBtn.setOnClickListener(this);
        setPwTv.setOnClickListener(this);
        changeCardTv.setOnClickListener(this);
        nullDataTv.setOnClickListener(this);
        helpTv.setOnClickListener(this);

        initPtr();
        initGrid();
    }

    private void initPtr() {
        ptrFrame = (MPtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeader header = PtrHeaderFactory.createHeader(context, ptrFrame);
        // With pinned content and setPullToRefresh(false), the grid stays in place while the
        // header is pulled, and the refresh starts on release rather than when the pull passes the
        // threshold.
        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reset makes the card-list handler clear the adapter before adding, so a
                // refresh replaces the list instead of appending to it.
                startNum = 0;
                UserRequest.getInstance().getPrepayCardInfo(startNum, pageSize);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull can start only when the grid is scrolled to its top; otherwise the
                // gesture scrolls the grid.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productGrid, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }


    private void initGrid() {
        productGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        adapter = new PrepayCardAdapter(context);
        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The first page is loaded by onResume or a refresh, not by this container, so its loading
        // footer is not shown for that page.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // This uses whatever startNum the last card-list response stored. For example, if
                // the first reply returned startNum 10, this asks for 10 items starting at 10, and
                // the handler appends them because startNum is no longer 0.
                UserRequest.getInstance().getPrepayCardInfo(startNum, pageSize);
            }
        });
        productGrid.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            exitPage();
        } else if (v == changeCardTv || v == nullDataTv) {
            // Binding a card requires a pay password. Without one, the user is sent to the dialog
            // that leads to SetPayPwActivity.
            if (hasPayPw) {
                Intent intent = new Intent(context, PrepayCardBindingActivity.class);
                startActivity(intent);
            } else {
                showNoPayPwDialog();
            }
        } else if (v == setPwTv) {
        } else if (v == helpTv) {
            Intent intent_help = new Intent(context, TWebActivity.class);
            intent_help.putExtra("url", AppConstants.URL_CARD_RULE);
            startActivity(intent_help);
        }
    }

    private void exitPage() {
        // The balance view is visible only after a card-list reply left at least one card in the
        // adapter, so RESULT_OK is set only in that case. Both the back button and the system back
        // key come through here.
        if (moneyTv.getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK);
        }
        finish();
    }

    public void showNoPayPwDialog() {
        // The dialog is built once and reused on later calls. Only BUTTON_NEGATIVE opens
        // SetPayPwActivity; BUTTON_POSITIVE only closes the dialog.
        if (noPayPwDialog == null) {
            noPayPwDialog = new CommonDialog.Builder().setContext(context)
                    .setMessage(getString(R.string.vipcard_binding_tip_no_pay_pw1))
                    .setGravity(Gravity.CENTER).setCancelText(getString(R.string.contactTvBack))
                    .setConfirmText(getString(R.string.vipcard_binding_tip_no_pay_btn_set1)).build();
            noPayPwDialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onButtonClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        noPayPwDialog.dismiss();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        noPayPwDialog.dismiss();
                        Intent intent = new Intent(context, SetPayPwActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        noPayPwDialog.show();
    }

    public void onEvent(BeanUserVerifyHasPayPw bean) {
        hideLoading();
        if (bean.isSuccessCode()) {
            // Any hasPwd value other than exactly "Y" clears the flag. A failed reply leaves
            // hasPayPw unchanged and only shows desc when it is non-empty.
            if ("Y".equals(bean.data.hasPwd)) {
                hasPayPw = true;
            } else {
                hasPayPw = false;
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    public void onEvent(BeanUserPrepayCardInfo bean) {
        // The refresh animation is ended before the success check, so it stops on failure as well.
        if (ptrFrame != null) ptrFrame.refreshComplete();
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                moneyTv.setText(PriceFormatUtils.formatYuanString(bean.data.sumBalance));
                // The clear must run before startNum is overwritten below, because a startNum of 0
                // here means the page was requested as a first page.
                if (startNum == 0) adapter.clearItems();
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    // A non-empty page passes true as the second argument and an empty page passes
                    // false; a failed request passes true, false instead.
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                adapter.addItems(bean.data.list);
                startNum = bean.data.startNum;
            }
            // This check also runs when data is null, and then it uses the cards already in the
            // adapter. With no cards, the balance, tip, explanation and grid are hidden and
            // nullDataTv is shown; nullDataTv is also clickable to bind a card.
            if (adapter.getCount() == 0) {
                moneyTipTv.setVisibility(View.GONE);
                moneyTv.setVisibility(View.GONE);
                nullDataTv.setVisibility(View.VISIBLE);
                explainTv.setVisibility(View.GONE);
                ptrFrame.setVisibility(View.GONE);
            } else {
                moneyTipTv.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
                nullDataTv.setVisibility(View.GONE);
                explainTv.setVisibility(View.VISIBLE);
                ptrFrame.setVisibility(View.VISIBLE);
            }
        } else {
            loadMoreContainer.loadMoreFinish(true, false);
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    /**
     * Only BaseResponse events carrying this activity's hashCode are handled, which is the tag
     * removePrepayCard is given in the delete dialog. Events without that tag are ignored. A
     * successful delete reloads the list from the first page.
     */
    public void onEvent(BaseResponse bean) {
        if (bean != null && bean.isEquals(hashCode())) {
            if (bean.isSuccessCode()) {
                startNum = 0;
                UserRequest.getInstance().getPrepayCardInfo(startNum, pageSize);
                ToastHelper.showWarningToast(context, getString(R.string.prepay_card_manage_del_suc));
            } else {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    public void showDeleteDialog(final String cardNo) {
        // The field is set before the dialog is shown, so the listener, created only on the first
        // call, deletes the card chosen most recently rather than the first one.
        delCardNo = cardNo;
        if (delDialog == null) {
            delDialog = new CommonDialog.Builder().setContext(context)
                    .setMessage(getString(R.string.prepay_card_manage_del_hint))
                    .setGravity(Gravity.CENTER).setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.confirm)).build();
            delDialog.setButtonListener(new CommonDialog.ButtonListener() {
                @Override
                public void onButtonClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        delDialog.dismiss();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        delDialog.dismiss();
                        // The activity's hashCode is passed as the tag that onEvent(BaseResponse)
                        // checks to recognise this delete's reply.
                        UserRequest.getInstance().removePrepayCard(delCardNo, PrepayCardManageActivity.this.hashCode());
                    }
                }
            });
        }
        delDialog.show();
    }

    /**
     * Being an inner class, the adapter uses the activity's getString, getResources and
     * showDeleteDialog directly.
     */
    public class PrepayCardAdapter extends HelperListAdapter<BeanUserPrepayCardInfo.PrepayCardItem> {
        public PrepayCardAdapter(Context context) {
            super(context, R.layout.user_prepay_card_manage_item);
        }

        @Override
        protected void convert(AdapterHelper helper, final BeanUserPrepayCardInfo.PrepayCardItem item) {
            TextView cardNOTV = (TextView) helper.getView(R.id.cardNOTV);
            TextView timeTV = (TextView) helper.getView(R.id.timeTV);
            final SwipeLayout swipeFrameView = (SwipeLayout) helper.getView(R.id.swipeFrameView);
            helper.setText(R.id.cardNOTV, "NO:" + item.cardCode);
            String endTime = "";
            // bindTime is parsed as "yyyy-MM-dd HH:mm:ss" and shown in the longer localized
            // pattern. An empty or unparseable value leaves endTime empty, and the row is still
            // shown with the exception printed.
            try {
                if (!TextUtils.isEmpty(item.bindTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(item.bindTime);
                    endTime = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            helper.setText(R.id.timeTV, getString(R.string.prepay_card_manage_card_format, endTime));
            helper.setText(R.id.balanceTV, getString(R.string.product_detail_discount2, item.balance));
            // Only the status "valid" hides the status label and uses colours BC1 and BC3. Any
            // other status, including null, shows the label and colours both texts BC5.
            if ("valid".equals(item.status)) {
                helper.setVisible(R.id.statusTV, false);
                cardNOTV.setTextColor(getResources().getColor(R.color.base_color_BC1));
                timeTV.setTextColor(getResources().getColor(R.color.base_color_BC3));

            } else {
                helper.setVisible(R.id.statusTV, true);
                cardNOTV.setTextColor(getResources().getColor(R.color.base_color_BC5));
                timeTV.setTextColor(getResources().getColor(R.color.base_color_BC5));
            }
            //删除
            helper.setOnClickListener(R.id.delTV, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(item.cardCode);
                    // The swiped row is closed so it does not stay open behind the delete dialog.
                    swipeFrameView.close(true);
                }
            });
        }

    }
}
