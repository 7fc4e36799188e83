/*
 * Shows the user's promoted products in a paged list that can be sorted by one of three tab
 * headers, refreshed by pulling down, and extended by scrolling to the end. Each request goes
 * through DistFind.queryDistMyProductList with the page number, sort type and order. The answer
 * arrives later on the EventBus as a DistMyProduct, and onEvent fills the adapter and sets the
 * load-more and empty-view states. The fragment listens to the bus only between onResume and
 * onPause. Each row offers sharing, product detail and commission detail, and a successful share
 * reloads the first page.
 */
package com.norvinex.android.distribution.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.fragment.ApFragment;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.home.activity.CommissionDetailActivity;
import com.norvinex.android.distribution.product.activity.DistProductSearchActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistMyProduct;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.module.product.bean.ProductShareBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DistMyGeneralizeProductDetailFragment extends ApFragment implements View.OnClickListener {
    private static final String TAG ="DistMyGeneralizeProductDetailFragment";

    private View mView;
    private ListView mLvTime;
    private LinearLayout mLlNull;
    private TextView mTvAdd;
    /**
     * Page last requested: initData resets it to 1 and each load-more request pre-increments it,
     * so it moves ahead as soon as a request is sent.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    private DistProductAdapter mDistTimeAdapter;
    private TextView mTvTest;
    /**
     * The button, arrow, up-arrow and title id arrays are parallel and indexed by tab position 0
     * to 2; the loops in initTabView and updateData assume exactly three entries in each.
     */
    private int[] mBtnIds = {R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
    private List<View> mBtns;
    private List<ImageView> mIvArrows;
    private List<ImageView> mIvArrowsUp;
    private int[] mArrowIds = {R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] mIvArrowsUpIds = {R.id.iv_arrows_up1, R.id.iv_arrows_up2, R.id.iv_arrows_up3};
    private int[] mTitleIds = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
    private List<TextView> mTvTitle;
    /**
     * Sort type sent to the server for each tab index: tab 0 sends 1, tab 1 sends 5 and tab 2
     * sends 3.
     */
    private int[] mSortTypeArray = {1, 5, 3};
    private int mSortIndex = 0;
    /**
     * Starts at 1, which matches tab 0, and changes only through setData.
     */
    private int mSortType = 1;
    /**
     * Last successful response; the share button reads its g_chan, so sharing needs at least one
     * successful load first.
     */
    private DistMyProduct mDistFindProduct;
    private String LISTTYPE_PRODUCT = "1";
    //升降的控制
    private String sortField = "DESC";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The four lists are created before initTabView, which fills them by tab index.
        mView = inflater.inflate(R.layout.dist_my_product_listview_item, null);
        mBtns = new ArrayList<View>();
        mIvArrows = new ArrayList<ImageView>();
        mTvTitle = new ArrayList<TextView>();
        mIvArrowsUp = new ArrayList<ImageView>();
        // findView must run first because it finds ptrFrameView and the load-more container and
        // creates the adapter that the later init methods use.
        findView(mView);
        initTabView(mView);
        initPullRefreshView();
        initListView();
        return mView;
    }

    /**
     * Stores each tab's button, arrow, title and up-arrow at the same index in the four lists.
     * Every title starts with the tag "Default", so the first tap on any tab takes the DESC branch
     * in updateData.
     */
    private void initTabView(final View view) {
        for (int i = 0; i < 3; i++) {
            View btn = view.findViewById(mBtnIds[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener finds the tapped tab by matching the clicked view's id against
                    // mBtnIds; this inner view parameter shadows the outer one.
                    for (int i = 0; i < 3; i++) {
                        if (view.getId() == mBtnIds[i]) {

                            mSortIndex = i;
                            updateData();
                        }
                    }
                }
            });
            mBtns.add(btn);
            mIvArrows.add((ImageView) view.findViewById(mArrowIds[i]));
            mTvTitle.add((TextView) view.findViewById(mTitleIds[i]));
            mTvTitle.get(i).setTag("Default");
            mIvArrowsUp.add((ImageView) view.findViewById(mIvArrowsUpIds[i]));
        }
    }

    /**
     * Restyles all three tabs and requests page 1 for the selected one. Example: tapping tab 1
     * three times gives DESC with sort type 5, then ASC with the up arrow, then DESC again,
     * because on the third tap the down arrow is GONE and the check fails.
     */
    private void updateData() {
        for (int i = 0; i < 3; i++) {
            if (i == mSortIndex) {
                // A "Brown" tag marks the tab that is already selected, so only a repeat tap on it
                // flips the order between DESC and ASC and swaps the arrows. A first tap on a
                // "Gray" or "Default" tab resets sortField to DESC and shows the down arrow.
                if (mIvArrows.get(i).getVisibility() == View.VISIBLE && mTvTitle.get(i).getTag().equals("Brown")) {
                    sortField = "ASC";
                    mIvArrows.get(i).setVisibility(View.GONE);
                    mIvArrowsUp.get(i).setVisibility(View.VISIBLE);
                } else {
                    sortField = "DESC";
                    mIvArrows.get(i).setVisibility(View.VISIBLE);
                    mIvArrowsUp.get(i).setVisibility(View.GONE);
                }
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.common_brown_new));
                mTvTitle.get(i).setTag("Brown");
                mIvArrows.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_checked);
                mIvArrowsUp.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_checked);
                // Runs only for the selected index, so each tap sends one request.
                setData(mSortTypeArray[i]);

            } else {
                // For unselected tabs only the colors, tags and arrow images change; which arrow
                // is visible stays as it was.
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                mTvTitle.get(i).setTag("Gray");
                mIvArrows.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
                mIvArrowsUp.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_default);
            }
        }
    }

    private void initListView() {
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment asks for the next page; the result comes back through onEvent,
                // not as a return value here.
                DistFind.getInstance(mContext.getApplicationContext())
                        .queryDistMyProductList(++pageNo, pageSize, mSortType,sortField);
            }
        });
        mLvTime.setAdapter(mDistTimeAdapter);
    }

    /**
     * Always restarts at page 1 with the current sort type and order. Tab taps, pull-to-refresh, a
     * resume with an empty list and a successful share all call it. tv_test shows the sort type
     * through a format string.
     */
    private void initData() {
        pageNo = 1;
        LogUtil.i("参数：" + mSortType);
        DistFind.getInstance(mContext.getApplicationContext())
                .queryDistMyProductList(pageNo, pageSize, mSortType,sortField);
        mTvTest.setText(getString(R.string.dist_sort_id, mSortType));
    }

    /**
     * Stores the sort type and reloads; it changes neither the tab styling nor sortField.
     */
    public void setData(int sortType) {
        mSortType = sortType;
        initData();
    }

    private void findView(View view) {
        mLvTime = (ListView) view.findViewById(R.id.lv);
        ptrFrameView = (PtrClassicFrameLayout) view.findViewById(R.id.ptrFrameView);
        loadMoreGridViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmoreContainer);
        // The adapter is created here and must exist before initListView attaches it to the list.
        mDistTimeAdapter = new DistProductAdapter(mContext, R.layout.dist_my_generalize_product_item);
        mTvTest = (TextView) view.findViewById(R.id.tv_test);
        mLlNull = (LinearLayout) view.findViewById(R.id.ll_null);
        mTvAdd = (TextView) view.findViewById(R.id.tv_add);
        mLlNull.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
    }

    private void initPullRefreshView() {
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header gets 15dp of padding on top and 10dp at the bottom.
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when mLvTime is scrolled to its top; the list is checked
                // directly, not the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvTime, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        ptrFrameView.setPullToRefresh(false);
        // The header stays visible until refreshComplete, which onEvent calls for both success and
        // error responses.
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Handles a list response. refreshComplete is called before the error code is checked, so the
     * header always closes.
     */
    public void onEvent(DistMyProduct bean) {
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
        }
        if (bean.errCode == 0) {
            mDistFindProduct = bean;
            // A page-1 response replaces the rows and keeps load-more on only while pageNo is
            // below pages. For example, pages 3 leaves more to load, while pages 1 calls
            // loadMoreFinish(false, false).
            if (bean.obj.pageNo == 1) {
                mDistTimeAdapter.clear();
                if (bean.obj.pageNo < bean.obj.pages) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            } else {
                // Compares the count including this page with totalNum. For example, 20
                // shown of 25 keeps load-more enabled.
                if (mDistTimeAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            }
            // Rows are appended after the load-more state is decided, so the getCount check above
            // does not yet include this page.
            mDistTimeAdapter.addAll(bean.obj.list);
            // The empty view shows only when the adapter holds no rows after the append, for
            // example when page 1 comes back empty.
            if (mDistTimeAdapter.getCount() == 0) {
                mLlNull.setVisibility(View.VISIBLE);
            } else {
                mLlNull.setVisibility(View.GONE);
            }
        } else {
            // On any nonzero errCode the footer is marked empty with nothing more to load, and a
            // network error toast is shown.
            loadMoreGridViewContainer.loadMoreFinish(true, false);
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }

    }

    /**
     * Only a successful share reloads page 1 with the current sort type and order.
     */
    public void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and removal in onPause form a pair, so events posted while the
        // fragment is paused are not delivered to it.
        EventBus.getDefault().register(this);
        // Reloads on resume only when the adapter is empty, so coming back to a filled list keeps
        // the pages already loaded.
        if (mDistTimeAdapter != null && mDistTimeAdapter.getCount() == 0) {
            initData();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so its rows can use the fragment's mContext, mDistFindProduct, LISTTYPE_PRODUCT
     * and startActivity.
     */
    public class DistProductAdapter extends QuickAdapter<DistMyProduct.MyProductListInfo> {

        public DistProductAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistMyProduct.MyProductListInfo item) {
            // A non-empty subtitle takes the place of the product name.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }
            // owner_quotecount is written into the tv_share_time view.
            helper.setText(R.id.tv_share_time, item.owner_quotecount);
            helper.setText(R.id.tv_brokerage, "￥" + MatchUtil.transPriceNew(item.unit_commission));
            helper.setText(R.id.tv_price, "￥" + MatchUtil.transPriceNew(item.price));
            // A new formatter is built for each row. sharetime must be a numeric string of epoch
            // milliseconds, or Long.parseLong throws NumberFormatException.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            helper.setText(R.id.tv_time, sdf.format(Long.parseLong(item.sharetime)));
            SimpleDraweeView sdv_shop = (SimpleDraweeView) helper.getView(R.id.imageIV);
            sdv_shop.setAspectRatio(1);
            FrescoUtils.setUri(sdv_shop, item.logourl);
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is built from the product id and the g_chan of the last successful
                    // response.
                    final String targetUrl = DistFind.getInstance(context).getShareTargetUrl(item.pid, mDistFindProduct.obj.g_chan);
                    LogUtil.i("分享的链接：" + targetUrl);
                    //开始调用自定义的btnclicklistener实现开始分享
                    ShareActivity.getInstance(getActivity(), context)
                            .myShare(item.name, mContext.getString(R.string.share_content3), item.logourl, targetUrl, true);
                    // The channel listener is set after myShare is called. When a channel is
                    // picked, the share is recorded for this product, and then shareFinish is
                    // reported with the same target link.
                    ShareActivity.getInstance(getActivity(), context)
                            .setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {

                                @Override
                                public void onClick(String channel) {
                                    DistEdit.getInstance(mContext.getApplicationContext())
                                            .shareProduct(item.pid, channel);
                                    DistEdit.getInstance(context).shareFinish(channel, targetUrl, null);
                                }
                            });
                }
            });
            helper.getView(R.id.rl_item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens product detail with the product id and the distribution flag set to
                    // true.
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.pid);
                    intent.putExtra("EXTRA_DIST", true);
                    intent.setClass(mContext, ProductDetailActivity.class);
                    startActivity(intent);
                }
            });
            helper.getView(R.id.tv_earn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens commission detail for this product, with listType "1" marking a
                    // product list.
                    Intent intent_commission_detail = new Intent(mContext, CommissionDetailActivity.class);
                    intent_commission_detail.putExtra("contentId", item.pid);
                    intent_commission_detail.putExtra("listType", LISTTYPE_PRODUCT);
                    startActivity(intent_commission_detail);
                }
            });
        }
    }

    /**
     * onActivityResult reads this service's config to find the SSO handler for a request code.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onClick(View view) {
        // Only the add text view opens product search; other clicks do nothing here.
        if (view == mTvAdd) {
            Intent intent = new Intent(mContext, DistProductSearchActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 根据requestCode获取对应的SsoHandler
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If no handler is registered for the request code, nothing is done after the superclass
        // call.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {

            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
