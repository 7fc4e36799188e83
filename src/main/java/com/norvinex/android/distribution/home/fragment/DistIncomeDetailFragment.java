/*
 * Shows a paged list of distribution income records for one listType, which the field comment
 * gives as 1 product, 2 article and 3 other income. A pull-to-refresh, fired automatically 100 ms
 * after the view is built, resets to page 1 and asks DistUser.getInComeDetails for it. Scrolling
 * to the list end asks for the next page. Replies come back as DistInComeDetailsBean events to
 * onEvent, which drops other list types, fills the adapter, and updates the load-more footer and
 * the empty view. The fragment listens on EventBus only between onResume and onPause, so replies
 * arriving while it is paused are not delivered here.
 */
package com.norvinex.android.distribution.home.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norvinex.android.R;
import com.norvinex.android.base.fragment.ApFragment;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistInComeDetailsBean;
import com.norvinex.lib.distribution.user.manager.DistUser;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistIncomeDetailFragment extends ApFragment {

    private View mView;
    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    private ListView distIncomeLV;
    private InComeDetailsAdapter mAdapter;
    /**
     * op is passed unchanged with every request.
     */
    private  int op = 2;
    /**
     * pageNo holds the last requested page: onLoadMore pre-increments it before asking, and
     * onEvent steps it back after an error.
     */
    private  int pageNo = 1;
    private  int pageSize = 10;
    private  int listType = 1; //1产品收入  2 文章收入 3 其他收入
    private RelativeLayout noDataView;

    /**
     * Must be set before the first refresh, since every request and the event filter in onEvent
     * both read it; several instances can share the bus, each keeping only its own type.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dist_income_frgment, container, false);
        initView(mView);
        initPullRefreshView();
        initListView();
        return mView;
    }

    /**
     * Handles every page response of its own listType. refreshComplete runs first, even for a null or empty response,
     * so the refresh header never stays stuck.
     */
    public void onEvent(DistInComeDetailsBean distInComeDetailsBean){
        // A null bean passes this filter and is handled by the null branch below.
        if (distInComeDetailsBean != null && distInComeDetailsBean.listType != listType) {
            return; // another page's list
        }
        if(ptrFrameView!=null){
            ptrFrameView .refreshComplete();
        }
        // A missing reply closes the footer with (false, false), the same pair used for an empty
        // later page.
        if(distInComeDetailsBean == null || distInComeDetailsBean.obj == null){
            loadMoreGridViewContainer.loadMoreFinish(false,false);
            return;
        }
        if(distInComeDetailsBean.errCode == 0){
            // On page 1 old rows are cleared so a refresh replaces the list; the footer gets the
            // list's emptiness as its first flag and true as its second.
            if(pageNo == 1){
                mAdapter.clear();
                loadMoreGridViewContainer.loadMoreFinish(distInComeDetailsBean.obj.commmissionList.isEmpty(),true);
            }else{
                // On a later page an empty result gives (false, false) and a non-empty one (false,
                // true).
                if (distInComeDetailsBean.obj.commmissionList.isEmpty()) {
                    loadMoreGridViewContainer.loadMoreFinish(false,false);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false,true);
                }
            }
            mAdapter.addAll(distInComeDetailsBean.obj.commmissionList);
        }else{
            ApToast.showShort(mContext,getString(R.string.text_network_error));
            // A failed later page undoes the increment from onLoadMore: a failed page 3 leaves
            // pageNo at 2, so the next load-more asks for page 3 again. A failed page 1 keeps the
            // rows already shown.
            if(pageNo > 1){
                pageNo--;
                loadMoreGridViewContainer.loadMoreFinish(false,true);
            }
        }


        //展示提示
        if(mAdapter.getCount() <= 0){
            noDataView.setVisibility(View.VISIBLE);
        }else{
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化View
     *
     */

    private void initView(View mView) {
        noDataView = (RelativeLayout)mView.findViewById(R.id.noDataView);
        distIncomeLV = (ListView)mView.findViewById(R.id.distIncomeLV);
        // The adapter is created here but only attached to the list in initListView.
        mAdapter = new InComeDetailsAdapter(mContext, R.layout.dist_incomedetails_item);
        ptrFrameView = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);
        loadMoreGridViewContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
    }

    private void  initListView(){
        loadMoreGridViewContainer.useDefaultFooter();
        // The footer shows no loading state for page 1, because that page comes from the
        // pull-to-refresh.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment makes the request ask for the page after the last one: with
                // page 1 shown, it requests page 2.
                DistUser.getInstance(mContext.getApplicationContext()).getInComeDetails(op,++pageNo,pageSize,listType);
            }
        });
        distIncomeLV.setAdapter(mAdapter);
    }

    private void initData(){
        // Resetting before the request makes onEvent take its page-1 branch and clear the list
        // when the reply arrives.
        pageNo = 1;
        DistUser.getInstance(mContext.getApplicationContext()).getInComeDetails(op, pageNo, pageSize,listType);
    }
    
    private void initPullRefreshView() {
        final  MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header's top and bottom padding of 15dp and 10dp are converted to pixels for the
        // current screen density.
        header.setPadding(0, DensityUtil.dp2px(mContext,15), 0, DensityUtil.dp2px(mContext,10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // A pull may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, distIncomeLV,header);
            }
        });
        // Horizontal drags do not start a refresh.
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);

        // The delayed autoRefresh starts the first load through onRefreshBegin and initData once
        // the view exists.
        ptrFrameView.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }
    
    /**
     * 分销收入详情
     *
     */
    class InComeDetailsAdapter extends QuickAdapter<DistInComeDetailsBean.InComeDetails> {

        public InComeDetailsAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void convert(BaseAdapterHelper helper, final DistInComeDetailsBean.InComeDetails item) {
            helper.setText(R.id.contentNameTV, item.contentName);
            helper.setText(R.id.payfeeTV, MatchUtil.transPrice(item.payfee));

            // For other income, the order id, commission and payment rows are hidden and a
            // different badge background is used.
            if (listType == 3) { //其他收入
                helper.getView(R.id.orderIdLL).setVisibility(View.GONE);
                helper.getView(R.id.gainCommissionLL).setVisibility(View.GONE);
                helper.getView(R.id.payMoneyTitleLL).setVisibility(View.GONE);
                helper.getView(R.id.commissionTV).setBackground(getResources().getDrawable(R.mipmap.dist_income_detail_other));
            } else {
                helper.setText(R.id.orderIdTV, item.orderId);
                // Commission and paid amounts are shown with the unit string prefixed to the
                // transPriceNew result.
                helper.setText(R.id.gainCommissionTV, getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.unit_commission));
                helper.setText(R.id.payMoneyTV,getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.payfee));

                // A non-empty coupon description is inserted into the payment title, followed by a
                // colon.
                if (!TextUtils.isEmpty(item.coupon_desc)) {
                    helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money_no)  + item.coupon_desc + ":");
                } else  {
                    helper.setText(R.id.payMoneyTitleTV, getString(R.string.commission_detail_tetail_pay_money));
                }

                helper.getView(R.id.commissionTV).setBackground(getResources().getDrawable(R.mipmap.dist_income_detail));
            }

            // commissionTime is parsed from a string to a long and then formatted for display.
            helper.setText(R.id.orderTimeTV, MatchUtil.getTimeFormat(MatchUtil.parseString2Long(item.commissionTime)));
            helper.setText(R.id.commissionTV,  MatchUtil.transString2Price(item.commission));

            // The source row is shown only when the item has a source.
            if (TextUtils.isEmpty(item.source)) {
                helper.setVisible(R.id.sourceTv, false);
            } else {
                helper.setVisible(R.id.sourceTv, true);
                helper.setText(R.id.sourceTv, getString(R.string.dist_text_commision_detail_source , item.source));
            }

            // listType is one value per fragment, so every row takes the same branch: type 2 opens
            // the article preview, type 1 the product detail, and type 3 sets no listener here.
            if (listType == 2) {
                helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_EID",item.contentId);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        intent.setClass(mContext, DistPreviewActivity.class);
                        startActivity(intent);
                    }
                });

            } else if (listType == 1) {
                helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_PID",item.contentId);
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("EXTRA_DIST",true);
                        startActivity(intent);
                    }
                });
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps registration paired with the visible
        // period.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
