/*
 * Shows a paged list of coupons the user can hand out, and lets each one be shared. onResume
 * registers with EventBus and asks DistUser for a page. Pull-to-refresh and the load-more footer
 * also ask for pages. Each reply comes back as a DistDispatchCouponBean event, which fills
 * MyCouponAdapter and switches between the count tip and the empty view. Tapping a row's share
 * area sends a dispatch callback through DistUser, and the DistDispatchCouponCallBean reply opens
 * the share sheet. mPageNo is the page cursor: the request paths set it, and onEvent reads it or
 * rolls it back.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistDispatchCouponBean;
import com.norvinex.lib.distribution.user.bean.DistDispatchCouponCallBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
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
 * 我的宝箱-分销-视角-派发优惠券
 */
public class DistDispatchCouponActivity extends ApActivity implements View.OnClickListener {

    /**
     * Passed unchanged as the first argument of every dispatchCouponCallBack sent from a row's
     * share tap.
     */
    private static final int CMD =  1;
    /**
     * Sent as the page size of every getDispatchCoupon request.
     */
    private static final int PAGE_SIZE =  10;           // 加载更多用
    /**
     * 1-based cursor: onResume and pull-to-refresh reset it to 1, load more raises it, and a
     * failed later page lowers it again.
     */
    private int mPageNo =  1;                           // default page to query

    /**
     * Sent unchanged as the last argument of each share callback; this class never changes it.
     */
    private int SHARETYPE = 3;

    private RelativeLayout backBtn;
    private LinearLayout noDataTV;
    private LinearLayout couponTipLL;
    private TextView couponNum;
    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreListViewContainer loadmoreContainer;
    private ListView dataLV;
    private MyCouponAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_my_treasure_box_dispatch_coupon_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribed only while visible; onPause unregisters, so replies posted while paused are
        // not delivered to this activity.
        EventBus.getDefault().register(this);
        // Starts again from page 1, so the reply clears the list in onEvent instead of appending.
        mPageNo = 1;
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initData(){
        // Paired with the dismiss() at the start of the list onEvent, which runs on success and on
        // error alike.
        show();
        // Gives no result here; the page arrives later as a DistDispatchCouponBean event.
        DistUser.getInstance(mContext).getDispatchCoupon(mPageNo, PAGE_SIZE);
    }

    private void initView() {
        backBtn = (RelativeLayout)findViewById(R.id.backBtn);
        noDataTV = (LinearLayout)findViewById(R.id.noDataTV);
        couponTipLL = (LinearLayout)findViewById(R.id.couponTipLL);
        couponNum = (TextView)findViewById(R.id.couponNum);
        ptrFrameView = (PtrClassicFrameLayout)findViewById(R.id.ptrFrameView);
        loadmoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        dataLV = (ListView)findViewById(R.id.dataLV);
        // adapter start
        mAdapter = new MyCouponAdapter(mContext, R.layout.user_coupon_item_new);
        dataLV.setAdapter(mAdapter);
        // adapter end
        initPullRefreshView();
        loadmoreContainer.useDefaultFooter();
        // The footer's loading view stays hidden for the first page, so that load shows only the
        // progress from show().
        loadmoreContainer.setShowLoadingForFirstPage(false);
        loadmoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page counter moves before the reply arrives, and onEvent moves it back on
                // error.
                mPageNo++;
                initData();
            }
        });
        backBtn.setOnClickListener(this);
    }

    private void initPullRefreshView() {
        MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        // The list stays in place while the header is pulled down over it.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageNo = 1;
                initData();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when dataLV is scrolled to its top, checked against
                // dataLV rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, dataLV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);

        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With this false, refresh starts when the finger is released, not as soon as the pull
        // passes the threshold.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    @SuppressWarnings("unused")
    public void onEvent(DistDispatchCouponBean bean) {

        // Progress and the refresh header are closed before the error code is checked, so neither
        // stays on screen after a failure.
        dismiss();
        if(ptrFrameView!=null){
            ptrFrameView.refreshComplete();
        }
        if(bean.errCode == 0){
            // The reply's own pageNo decides, not mPageNo, so any page-1 reply replaces the list
            // whichever path requested it.
            if(bean.obj.pageNo == 1) {
                mAdapter.clear();
                // A first page always keeps load more enabled; an empty first page is reported as
                // an empty result.
                loadmoreContainer.loadMoreFinish(bean.obj.list.isEmpty(),true);
            }else{
                // The count includes this page, so more pages are offered until the rows reach
                // totalNum. With totalNum 25 and PAGE_SIZE 10, page 3 brings 20 + 5 = 25 rows, and
                // loading ends.
                if(mAdapter.getCount()+bean.obj.list.size()<bean.obj.totalNum){
                    loadmoreContainer.loadMoreFinish(bean.obj.list.isEmpty(),true);
                }else{
                    // Every row is loaded, so the footer stops offering more.
                    loadmoreContainer.loadMoreFinish(false, false);
                }
            }
            if(bean.obj.list != null && bean.obj.list.size()>0){
                mAdapter.addAll(bean.obj.list);
            }
            if(mAdapter!=null && mAdapter.getCount()>0){
                couponTipLL.setVisibility(View.VISIBLE);
                // The total from the reply is written only while mPageNo is 1; replies for later
                // pages leave the shown count as it is.
                if(mPageNo == 1){
                    couponNum.setText(""+bean.obj.totalNum);
                    couponTipLL.invalidate();
                }
            }
            // The tip and the empty view are shown the other way round: an empty adapter hides the
            // count tip and shows noDataTV.
            if(mAdapter.getCount() == 0){
                couponTipLL.setVisibility(View.GONE);
                noDataTV.setVisibility(View.VISIBLE);
            }else{
                noDataTV.setVisibility(View.GONE);
            }
        }else{
            // Only a failed later page is rolled back: if page 3 fails, mPageNo returns to 2, so
            // the next load more asks for page 3 again. A failed first page leaves the list
            // untouched.
            if(mPageNo > 1){
                mPageNo--;
                // Load more stays enabled, so the same page can be tried again.
                loadmoreContainer.loadMoreFinish(false, true);
            }
            ApToast.showShort(mContext, getString(com.norvinex.android.R.string.text_network_error));
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(DistDispatchCouponCallBean bean) {
        if(bean.errCode == 0){
            if(bean.obj != null){
                String title = bean.obj.title;
                // An empty title or content falls back to a string resource, but an empty url
                // stops the share and shows a toast instead.
                if(TextUtils.isEmpty(title)){
                    title = getString(R.string.treasure_coupon_title_default);
                }
                String content = bean.obj.content;
                if(TextUtils.isEmpty(content)){
                    content = getString(R.string.treasure_coupon_content_default);
                }
                String url = bean.obj.url;

                if(!TextUtils.isEmpty(url)){
                    // The logo is passed on as it came in the reply, without a fallback.
                    ShareActivity.getInstance(this, mContext).myShare(title, content, bean.obj.logo, url,false,true);
                }else{
                    ApToast.showShort(mContext, getString(R.string.treasure_coupon_param_wrong));
                }
            }

        }else if(bean.errCode == Http.ERROR_CODE_FAILURE){
            ApToast.showShort(mContext, getString(com.norvinex.android.R.string.text_network_error));
        }else{
            if(!TextUtils.isEmpty(bean.errMsg) ){
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn){
            finish();
        }
    }

    /**
     * Binds each CouponListInfo to a user_coupon_item_new row; QuickAdapter holds the rows and
     * provides the clear, addAll and getCount that onEvent uses.
     */
    class MyCouponAdapter extends QuickAdapter<DistDispatchCouponBean.CouponListInfo> {

        public MyCouponAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistDispatchCouponBean.CouponListInfo item) {
            helper.setText(R.id.moneyTV, MatchUtil.transPriceNoPonit(item.couponFee));
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.describeTV, item.description);
            // endDate is treated as epoch milliseconds and shown as a day after the label text.
            helper.setText(R.id.timeTV, getString(R.string.treasure_coupon_invalidate_time) + transLong2Date(item.endDate));
            helper.getView(R.id.shareRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A request is sent only if couponCode and couponId are both non-empty;
                    // otherwise the tap does nothing. The reply arrives as a
                    // DistDispatchCouponCallBean event.
                    if(!TextUtils.isEmpty(item.couponCode) && !TextUtils.isEmpty(item.couponId)){
                        DistUser.getInstance(mContext).dispatchCouponCallBack(CMD, item.couponCode, item.couponId, SHARETYPE);
                    }
                }
            });
        }
    }

    /**
     * 将整数转日期
     */
    public String transLong2Date(long ms){
        // A new formatter is built on every call and uses the device's default time zone, so the
        // day shown for one timestamp depends on the device setting.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date(ms));
        return time;
    }
}
