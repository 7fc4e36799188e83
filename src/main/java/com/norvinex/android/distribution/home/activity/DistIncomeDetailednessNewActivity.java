/*
 * Shows a paged, pull-to-refresh list of commission income records that can be filtered by income
 * type from a popup menu. Each request goes out through DistUser.getInComeDetails with op, the
 * current page number, the page size and listType. Results come back as a DistInComeDetailsBean to
 * onEvent, and this activity is registered with EventUtil only between onResume and onPause. Page
 * 1 is requested on resume, on pull-down and on each filter change, while load-more increments
 * mPageNo first. onEvent clears the list for page 1, appends rows, sets the load-more footer from
 * totalNum and toggles the empty view; MyAdapter binds each record and opens its product on tap.
 */
package com.norvinex.android.distribution.home.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.user.bean.DistInComeDetailsBean;
import com.norvinex.lib.distribution.user.manager.DistUser;
import com.norvinex.lib.network.config.Http;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistIncomeDetailednessNewActivity extends ApActivity implements View.OnClickListener {
    private int op = 2;
    /**
     * One-based page number sent with the next request; reset to 1 whenever the list should start
     * over.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private RelativeLayout backBtn;
    private TextView rightBtn;
    private PtrClassicFrameLayout ptrFrameView;
    private LinearLayout noData;
    private ListView dataLV;
    private LoadMoreListViewContainer loadmoreContainer;
    private MyAdapter mAdapter;
    private TextView income_type;

    /**
     * Values sent as listType with each request. The popup offers six of them: all, product, copy,
     * personal share, mall share and award.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_COPY = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_REGISTER_RED = 4;
    public static final int TYPE_SHARE_PERSONAL = 5;
    public static final int TYPE_SHARE_MALL = 6;
    public static final int TYPE_LOTTERY = 7;
    public static final int TYPE_COMMISSION = 8;
    public static final int TYPE_AWARD = 9;
    private int listType = TYPE_ALL;
    private DistInComeDetailsBean mDistInComeDetailsBean;
    private PopupWindow mPopType;
    private View topIV;
    private View allTV;
    private View productTV;
    private View copyWrittenTV;
    private View manifestTV;
    private View mallTV;
    private View eventTV;
    /**
     * Horizontal popup offset, computed once when the popup is first built and reused on every
     * later showing.
     */
    private int xoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_income_detailed);
        initView();
    }

    /**
     * Each return to the foreground registers for results and reloads from page 1 with the current
     * filter, so the list restarts at its top page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventUtil.register(this);
        mPageNo = 1;
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
    }

    /**
     * Load-more is wired here: reaching the list end increments mPageNo before requesting, so the
     * next response is the following page.
     */
    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        income_type = (TextView) findViewById(R.id.income_type);
        income_type.setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);
        noData = (LinearLayout) findViewById(R.id.noData);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        mAdapter = new MyAdapter(mContext, R.layout.dist_incomedetails_item_new);
        dataLV = (ListView) findViewById(R.id.dataLV);
        dataLV.setAdapter(mAdapter);
        initPullRefreshView();

        loadmoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadmoreContainer.useDefaultFooter();
        // The footer's loading state is hidden for page 1 because the first page is shown through
        // the pull-to-refresh header instead.
        loadmoreContainer.setShowLoadingForFirstPage(false);
        loadmoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mPageNo++;
                initData();
            }
        });
    }

    /**
     * Builds a MaterialHeader colored from google_colors and attaches it to the
     * PtrClassicFrameLayout as both header view and UI handler.
     */
    private void initPullRefreshView() {
        MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts at page 1; onEvent then clears the adapter before
                // adding the new rows.
                mPageNo = 1;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when dataLV cannot scroll further up, so pulling in the
                // middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, dataLV, header);
            }
        });

        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh fires when the finger is released past the
        // threshold rather than as soon as it is reached; the header stays shown while the request
        // runs.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Only sends the request; nothing comes back from this call. The response reaches onEvent,
     * which updates the list and footer.
     */
    public void initData() {
        DistUser.getInstance(mContext.getApplicationContext()).getInComeDetails(op, mPageNo, mPageSize, listType);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == income_type) {
            showPop(v);
        } else if (v == rightBtn) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", Http.COMMISSION_RULES);
            intent.putExtra("EXTRA_TITLE", mContext.getString(R.string.dist_text_commission_rules));
            mContext.startActivity(intent);
        } else if (v == allTV) {
            income_type.setText(R.string.dist_my_commison_all);
            listType = TYPE_ALL;
            mPageNo = 1;
            setStatuSelected(listType);
            initData();
            mAdapter.notifyDataSetChanged();
            dataLV.invalidate();
            mPopType.dismiss();
        } else if (v == productTV) {
            listType = TYPE_PRODUCT;
            mPageNo = 1;
            setStatuSelected(listType);
            initData();
            mAdapter.notifyDataSetChanged();
            dataLV.invalidate();
            mPopType.dismiss();
            income_type.setText(((TextView) v).getText());
        } else if (v == copyWrittenTV) {
            listType = TYPE_COPY;
            mPageNo = 1;
            setStatuSelected(listType);
            initData();
            mAdapter.notifyDataSetChanged();
            dataLV.invalidate();
            mPopType.dismiss();
            income_type.setText(((TextView) v).getText());
        } else if (v == manifestTV) {
            listType = TYPE_SHARE_PERSONAL;
            mPageNo = 1;
            setStatuSelected(listType);
            initData();
            mAdapter.notifyDataSetChanged();
            dataLV.invalidate();
            mPopType.dismiss();
            income_type.setText(((TextView) v).getText());
        } else if (v == mallTV) {
            listType = TYPE_SHARE_MALL;
            mPageNo = 1;
            setStatuSelected(listType);
            initData();
            mAdapter.notifyDataSetChanged();
            dataLV.invalidate();
            mPopType.dismiss();
            income_type.setText(((TextView) v).getText());
        } else if (v == eventTV) {
            listType = TYPE_AWARD;
            mPageNo = 1;
            setStatuSelected(listType);
            initData();
            mAdapter.notifyDataSetChanged();
            dataLV.invalidate();
            mPopType.dismiss();
            income_type.setText(((TextView) v).getText());
        }
    }

    /**
     * The popup view is inflated and measured only once, on the first call; later calls just show
     * the same PopupWindow again. Its item views are assigned here, so setStatuSelected can work
     * only after this has run once.
     */
    private void showPop(View v) {
        if (mPopType == null) {
            View w = View.inflate(this, R.layout.dist_income_deal_top_pop, null);
            w.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            w.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopType = new PopupWindow(w, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mPopType.setOutsideTouchable(true);
            mPopType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_have_share_top_pop));
            // This centers the popup under the anchor: xoff becomes -(popupWidth - anchorWidth) /
            // 2. For example, a 300 px popup under a 200 px label gives 100, then -50, moving it
            // 50 px left. An odd difference such as 101 gives -50, because integer division
            // truncates toward zero.
            xoff = w.getMeasuredWidth() - v.getWidth();
            xoff = -xoff / 2;
            topIV = w.findViewById(R.id.topIV);
            allTV = w.findViewById(R.id.allTV);
            productTV = w.findViewById(R.id.productTV);
            copyWrittenTV = w.findViewById(R.id.copyWrittenTV);
            manifestTV = w.findViewById(R.id.manifestTV);
            mallTV = w.findViewById(R.id.mallTV);
            eventTV = w.findViewById(R.id.eventTV);
            allTV.setOnClickListener(this);
            productTV.setOnClickListener(this);
            copyWrittenTV.setOnClickListener(this);
            manifestTV.setOnClickListener(this);
            mallTV.setOnClickListener(this);
            eventTV.setOnClickListener(this);
        }
        // The popup drops 10 px below the anchor.
        mPopType.showAsDropDown(v, xoff, 0 + 10);
        allTV.setSelected(listType == TYPE_ALL);
        topIV.setSelected(listType == TYPE_ALL);
    }


    /**
     * Stops the refresh header before anything else, for success and failure alike.
     */
    public void onEvent(DistInComeDetailsBean bean) {
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
            dismiss();
        }

        // An errCode of 0 counts as success; any other code ends loading with no more pages and
        // shows a network error toast.
        if (bean.errCode == 0) {
            // Example for page 1: 10 rows with a totalNum of 25 gives 10 < 25, so more pages are
            // signaled. 25 rows of 25 ends loading.
            if (bean.obj.pageNo == 1) {
                mAdapter.clear();
                if (bean.obj.commmissionList.size() < bean.obj.totalNum) {
                    loadmoreContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
                } else {
                    loadmoreContainer.loadMoreFinish(false, false);
                }
            } else {
                // getCount() holds only the earlier pages, because this page is appended below,
                // so this page's rows are added in. More pages are assumed while that is under
                // totalNum.
                if (mAdapter.getCount() + bean.obj.commmissionList.size() < bean.obj.totalNum) {
                    loadmoreContainer.loadMoreFinish(bean.obj.commmissionList.isEmpty(), true);
                } else {
                    loadmoreContainer.loadMoreFinish(false, false);
                }

            }
            // Rows are appended only after the load-more state is set.
            mAdapter.addAll(bean.obj.commmissionList);
            // The empty view reflects the total row count after this append, not just this page.
            if (mAdapter.getCount() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        } else {
            loadmoreContainer.loadMoreFinish(true, false);
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Marks exactly the popup item that matches listType. topIV follows the "all" state. It reads
     * the popup views, so it must not run before showPop has built them.
     */
    public void setStatuSelected(int listType) {
        topIV.setSelected(listType == TYPE_ALL);
        allTV.setSelected(listType == TYPE_ALL);
        productTV.setSelected(listType == TYPE_PRODUCT);
        copyWrittenTV.setSelected(listType == TYPE_COPY);
        manifestTV.setSelected(listType == TYPE_SHARE_PERSONAL);
        mallTV.setSelected(listType == TYPE_SHARE_MALL);
        eventTV.setSelected(listType == TYPE_AWARD);
    }

    /**
     * Binds each InComeDetails record to one dist_incomedetails_item_new row.
     */
    class MyAdapter extends QuickAdapter<DistInComeDetailsBean.InComeDetails> {

        public MyAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistInComeDetailsBean.InComeDetails item) {
            helper.setText(R.id.contentNameTV, item.productName);
            helper.setText(R.id.orderTimeTV, MatchUtil.getTimeFormat(MatchUtil.parseString2Long(item.commissionTime)));
            // The order id row is hidden when orderId is null or empty, so records without an
            // order take less space.
            if (item.orderId != null && !item.orderId.equals("")) {
                helper.getView(R.id.orderIdLL).setVisibility(View.VISIBLE);
                helper.setText(R.id.orderIdTV, item.orderId);
            } else {
                helper.getView(R.id.orderIdLL).setVisibility(View.GONE);
            }
            helper.setText(R.id.orderOrigin, item.source);
            helper.setText(R.id.commissionTV, MatchUtil.transString2Price(item.commission));
            helper.getView(R.id.item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the product only for a non-empty, positive productId. A
                    // non-numeric productId makes Long.parseLong throw a NumberFormatException
                    // inside the click handler.
                    if (!TextUtils.isEmpty(item.productId) && Long.parseLong(item.productId) > 0) {
                        Intent in = new Intent();
                        in.putExtra("EXTRA_PID", item.productId);
                        in.setClass(mContext, ProductDetailActivity.class);
                        in.putExtra("EXTRA_DIST", true);
                        startActivity(in);
                    }
                }
            });

        }
    }
}
