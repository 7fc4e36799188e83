/*
 * Lets the user pick coupons from a paged list and reports the chosen coupon codes back to the
 * rest of the app. The intent extras params and presellId are forwarded on every
 * CouponApi.queryCoupons call. Replies arrive through EventBus in onEvent, which either replaces
 * or appends the list depending on startNum and then stores the server's next offset.
 * Pull-to-refresh resets startNum to 0, and load-more only fetches while startNum is non-zero. A
 * checkbox click records the item in the adapter's checkedMap; checkListener then redraws every
 * row and recomputes the total. Submit posts the checked codes as an EventObject and closes the
 * screen.
 */
package com.norvinex.android.template.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.DateFormatUtils;
import com.dranerel.commonbusinesslib.utils.PriceUtil;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;
import com.dranerel.commonbusinesslib.widget.view.ToastUtil;
import com.dranerel.lib.base.util.LogUtil;
import com.dranerel.lib.bean.EventObject;
import com.dranerel.lib.core.business.api.CouponApi;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanUserCoupon;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRedbagUsableActivity extends ApActivity {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Wraps the coupon adapter with a load-more footer, so data changes are notified through this
     * wrapper.
     */
    private LoadMoreWrapper headerAdapter;
    private TextView noDataView;
    private TextView moneyView;
    private Button submitBtn;

    /**
     * Offset sent with the next request; 0 means the first page. After each successful reply it is
     * replaced by the startNum the server returns.
     */
    private int startNum = 0;
    /**
     * A reply with fewer items than this ends load-more.
     */
    private int pageSize = 10;
    private String params = "";

    private String presellId = "";  //预售商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView, because initView already triggers the first query and its
        // reply must reach onEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_redbag_usable);
        params = getIntent().getStringExtra("params");
        presellId = getIntent().getStringExtra("presellId");
        LogUtil.d(params);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    void initView() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        moneyView = (TextView) findViewById(R.id.moneyTV);
        noDataView = (TextView) findViewById(R.id.noDataTV);

        recyclerView = (RecyclerView) findViewById(R.id.dataRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // checkListener is a field initializer, so it is already set when onCreate runs here.
        adapter = new CouponAdapter(this, R.layout.item_redbag_usable, new ArrayList<BeanUserCoupon.CouponItem>(), checkListener);
        headerAdapter = new LoadMoreWrapper<>(adapter);
        headerAdapter.init(context);
        headerAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While startNum is 0, load-more sends nothing. The first page only comes from the
                // initial load or from pull-to-refresh.
                if (startNum != 0) {
                    loadCoupons();
                }
            }
        });
        recyclerView.setAdapter(headerAdapter);

        initPtrFrame();
        loadCoupons();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every checked code is followed by a comma: codes A and B give "A,B," in HashMap
                // iteration order, and no checked codes give "". Entries that were unchecked stay
                // in the map with isCheck false, which is why they are filtered here.
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, BeanUserCoupon.CouponItem> entry : adapter.getCheckedCoupons().entrySet()) {
                    BeanUserCoupon.CouponItem mapitem = entry.getValue();
                    if (mapitem.isCheck) {
                        sb.append(mapitem.couponCode).append(",");
                    }
                }
                EventBus.getDefault().post(EventObject.create("RADBAG", sb.toString()));
                finish();
            }
        });
    }

    private void initPtrFrame() {
        PtrHeader header = PtrHeaderFactory.create(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Back to 0 so that onEvent replaces the list instead of appending to it.
                startNum = 0;
                loadCoupons();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // With false, the refresh starts when the user releases the pull rather than as soon as
        // the pull threshold is passed.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    void loadCoupons() {
        // The constants 1 and "super" are passed unchanged on every call, first page or later.
        CouponApi.getInstance().queryCoupons(params, 1, startNum, pageSize, "super", presellId);
    }

    static class CouponAdapter extends BaseRecyclerAdapter<BeanUserCoupon.CouponItem> {
        /**
         * Keyed by couponCode, and entries are never removed. Unchecking only sets isCheck to
         * false, so every reader must test isCheck.
         */
        Map<String, BeanUserCoupon.CouponItem> checkedMap = new HashMap<>();

        CouponSelectionListener listener;

        public CouponAdapter(Context context, int layoutId, List<BeanUserCoupon.CouponItem> datas, CouponSelectionListener listener) {
            super(context, layoutId, datas);
            this.listener = listener;
        }

        public Map<String, BeanUserCoupon.CouponItem> getCheckedCoupons() {
            return checkedMap;
        }

        @ColorInt
        private int getTextColor(boolean status) {
            // True selects BC11 and false selects BC5; the tag text uses its own pair of colours.
            return status ? context.getResources().getColor(R.color.base_color_BC11) : context.getResources().getColor(R.color.base_color_BC5);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, final BeanUserCoupon.CouponItem item, final int position) {
            boolean isCanAble = true;
            String useScene = item.useScene;    //可用范围
            // Only valid coupons with a non-empty useScene are checked against the current
            // selection; all other valid coupons stay enabled.
            if (!TextUtils.isEmpty(useScene) && item.isValid) {  //失效的不判断
                // Only the first checked coupon decides
                for (Map.Entry<String, BeanUserCoupon.CouponItem> entry : checkedMap.entrySet()) {
                    BeanUserCoupon.CouponItem mapitem = entry.getValue();
                    // If this row is that checked coupon itself, it stays enabled. Otherwise both
                    // scenes must be "all". For example, a checked "all" coupon keeps another
                    // "all" row enabled but disables a row whose scene is "shop".
                    if (mapitem.isCheck) {
                        if (!entry.getKey().equals(item.couponCode)) {
                            if ("all".equals(useScene) && useScene.equals(mapitem.useScene)) {    //可以叠加
                                isCanAble = true;
                            } else {
                                isCanAble = false;
                            }
                        }
                        break;
                    }
                }
            }

            // Invalid coupons are always drawn disabled, whatever is selected.
            if (item.isValid) {
                isCanAble = isCanAble;
            } else {
                isCanAble = false;
            }
            helper.setTextColor(R.id.unitTV, getTextColor(isCanAble));
            // A fee that PriceUtil.isInteger accepts shows as an integer, so 10.00 shows as "10".
            // Any other fee drops its trailing zeros, so 9.50 shows as "9.5".
            helper.setText(R.id.moneyTV, PriceUtil.isInteger(item.couponFee) ? item.couponFee.intValue() + "" : item.couponFee.stripTrailingZeros().toString());
            helper.setTextColor(R.id.moneyTV, getTextColor(isCanAble));
            TextView tagTV = helper.getView(R.id.tagTV);
            tagTV.setTextColor(isCanAble ? context.getResources().getColor(R.color.base_color_BC1) : context.getResources().getColor(R.color.base_color_BC11));
            tagTV.setEnabled(isCanAble);
            helper.setText(R.id.titleTV, item.title);
            helper.setTextColor(R.id.titleTV, getTextColor(isCanAble));
            helper.setText(R.id.describeTV, context.getString(R.string.redbag_period_validity, DateFormatUtils.formatDate(item.startTime, DateFormatUtils.DateFormatType.YYYYMMdd),
                    DateFormatUtils.formatDate(item.endTime, DateFormatUtils.DateFormatType.YYYYMMdd)));
            helper.setTextColor(R.id.describeTV, getTextColor(isCanAble));
            helper.getView(R.id.couponRL).setBackgroundResource(isCanAble ? R.mipmap.bg_coupon_redbag : R.mipmap.bg_coupon_redbag_unable);

            CheckBox checkBox = helper.getView(R.id.cb_select_item);
            // A disabled row can't be clicked, but it still shows whatever checked state is
            // recorded for it.
            checkBox.setClickable(isCanAble);
            BeanUserCoupon.CouponItem checkItem = checkedMap.get(item.couponCode);
            // The state is read from checkedMap, so rows whose code was never clicked show as
            // unchecked.
            checkBox.setChecked(checkItem != null ? checkItem.isCheck : false);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box, so this reads the new state.
                    boolean isChecked = ((CheckBox) v).isChecked();
                    item.isCheck = isChecked;
                    // Stored on uncheck as well, with isCheck false.
                    checkedMap.put(item.couponCode, item);
                    if (listener != null) {
                        listener.onSelectionChanged(checkedMap);
                    }
                }
            });
        }
    }

    interface CouponSelectionListener {
        void onSelectionChanged(Map<String, BeanUserCoupon.CouponItem> checkedMap);
    }

    CouponSelectionListener checkListener = new CouponSelectionListener() {
        @Override
        public void onSelectionChanged(Map<String, BeanUserCoupon.CouponItem> checkedMap) {
            // Redraws every row so each one re-evaluates whether it is available against the new
            // selection.
            headerAdapter.notifyDataSetChanged();
            BigDecimal total = BigDecimal.ZERO;
            for (Map.Entry<String, BeanUserCoupon.CouponItem> entry : checkedMap.entrySet()) {
                BeanUserCoupon.CouponItem mapitem = entry.getValue();
                if (mapitem.isCheck) {
                    // Sums the fees of the checked coupons; fees of 5 and 10.5 give 15.5.
                    total = total.add(mapitem.couponFee);
                }
            }
            moneyView.setText(PriceUtil.formatPrice(total));
            // compareTo returns 1 only for a positive total, so when nothing is checked the submit
            // button is disabled.
            submitBtn.setEnabled(total.compareTo(BigDecimal.ZERO) == 1);
        }
    };

    CouponAdapter adapter;

    public void onEvent(BeanUserCoupon bean) {
        if (ptrFrame != null) {
            // Ends the refresh header for every reply, success or error.
            ptrFrame.refreshComplete();
        }
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                // Offset 0 means a first page from the initial load or a refresh, so the list is
                // replaced; otherwise the page is appended.
                if (startNum == 0) {
                    adapter.clear();
                    adapter.setData(bean.data.list);
                } else {
                    adapter.addData(bean.data.list);
                }
                headerAdapter.notifyDataSetChanged();
                // A full page means more may follow: 10 items with pageSize 10 keep load-more on,
                // while 7 items end it.
                headerAdapter.setHasMore((bean.data.list != null && bean.data.list.size() >= pageSize));
                // The next offset comes from the server rather than from adding pageSize locally.
                startNum = bean.data.startNum;
            }
        } else if (bean.isErrorCode()) {
            ToastUtil.showError(context, context.getString(R.string.text_network_error));
        }

        // When the list is empty, the empty-state text replaces the pull-to-refresh frame.
        if (adapter.getItemCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            ptrFrame.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
        }
    }
}
