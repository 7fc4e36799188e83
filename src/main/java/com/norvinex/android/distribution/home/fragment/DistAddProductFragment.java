/*
 * Lists distributable products for one category and column, ten per page, and lets the user share
 * a product, or pick one for an essay when the activity was opened with ENTER_ACTION set to
 * ENTER_EDIT_ESSAY. Queries go out through DistFind and come back asynchronously as
 * DistFindProduct events on EventBus; onEvent keeps only results for mCategoryId and merges them
 * into DistProductAdapter. pageNo is shared state: initData resets it to 1, while the load-more
 * handler and httpHandler pre-increment it before querying. The fragment is registered on EventBus
 * only between onResume and onPause, so results arriving outside that window are not received.
 * setData must run before the first query so the category filter matches.
 */
package com.norvinex.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.norvinex.android.module.home.utils.HttpHandler;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistFindProduct;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean;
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

import java.util.List;

/**
 * 选择商品
 */
public class DistAddProductFragment extends ApFragment {

    private DistProductAdapter mDistTimeAdapter;
    /**
     * Holds the last successful result; the share button reads its obj.g_chan, so sharing works
     * only after one page has loaded.
     */
    private DistFindProduct mDistFindProduct;//用于保存总个数及其他数据
    private boolean isEnd;
    private int mCategoryId = 1;
    /**
     * The next page to request. initData sets it to 1, and each load-more request raises it before
     * sending.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Column id sent with every query; a tab click in initNav replaces it and reloads from page 1.
     */
    private String mfunid = "2147483647"; //栏目id 控制栏目切换
    private int item_width;
    private HttpHandler httpHandler;

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout; //其中的linearlayout
    private int mFunLength; //得到标签的数量
    private List<ProductCategoryBean.FlistInfo> mFlist; //栏目集合
    private String mEnterAction = "";
    /**
     * Product ids already in the essay, parsed from EXTRA_PIDS; convert marks matching rows as
     * added.
     */
    private String[] pids;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpHandler = new HttpHandler(getActivity(), 200);
        httpHandler.setOnUpdateListener(new HttpHandler.OnUpdateListener() {
            @Override
            public void onStart() {
                // Requests the page after the current one, the same query the load-more handler
                // sends.
                DistFind.getInstance(mContext.getApplicationContext()).queryDisAddtProductList(++pageNo, pageSize, mCategoryId + "", mfunid);
            }
        });

        mEnterAction = getActivity().getIntent().getStringExtra("ENTER_ACTION");
        // Normalised to an empty string so the later mEnterAction.equals calls never run on null.
        if (TextUtils.isEmpty(mEnterAction)) {
            mEnterAction = "";
        }
        String mExtraPids = getActivity().getIntent().getStringExtra("EXTRA_PIDS");
        if (!TextUtils.isEmpty(mExtraPids)){
            // A comma-separated value such as "12,34" becomes ["12", "34"]; these are compared as
            // strings against item.pid.
            pids = mExtraPids.split(",");
        }

    }


    private LoadMoreListViewContainer loadMoreGridViewContainer;
    private PtrClassicFrameLayout ptrFrameView;
    private ListView mLvTime;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initListView runs before initPullRefreshView because the refresh check reads mLvTime,
        // which initListView assigns.
        mView = inflater.inflate(R.layout.dist_add_product, null);
        initListView();
        initPullRefreshView();
        return mView;
    }

    /**
     * 初始化广告标签栏目
     *
     * @param flist 栏目集合
     */
    public void initNav(List<ProductCategoryBean.FlistInfo> flist) {
        // 导航栏

        mHorizontalScrollView = (HorizontalScrollView) mView
                .findViewById(R.id.hsv_view);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.hsv_content);

        mFlist = flist;
        mFunLength = mFlist.size();
        LogUtil.i("栏目个数：" + mFunLength);

        // Clearing first lets initNav be called again with a new column list without duplicating
        // tabs.
        mLinearLayout.removeAllViews();
        for (int i = 0; i < mFunLength; i++) {
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setClickable(true);
            final TextView textView = new TextView(mContext);
            textView.setTag("textTV");
            textView.setSingleLine(true);
            String funName = mFlist.get(i).funname;
            textView.setText(funName);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dp2px(mContext, 16), 0, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(textView, layoutParams);
            // Each tab is wrapped in a RelativeLayout of fixed height 70 px so its text can be
            // centred; the first tab is coloured as selected.
            mLinearLayout.addView(relativeLayout, RelativeLayout.LayoutParams.WRAP_CONTENT, 70);
            ((TextView) mLinearLayout.getChildAt(0).findViewWithTag("textTV")).setTextColor(getResources().getColor(R.color.common_brown));

            final int finalI = i;
            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击其中某栏出现颜色变化,实现文字颜色改变
                    mfunid = mFlist.get(finalI).funid;
                    // Resets every tab to gray first, so exactly the clicked tab ends up
                    // highlighted.
                    for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                        ((TextView) mLinearLayout.getChildAt(i).findViewWithTag("textTV")).setTextColor(getResources().getColor(R.color.text_gray));
                    }

                    textView.setTextColor(getResources().getColor(R.color.common_brown));

                    // Reloads from page 1 for the new column, and the page-1 result then clears
                    // the old rows.
                    initData();
                }
            });
            relativeLayout.setTag(i);
        }
    }

    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the social SDK's single sign-on handler for the matching
        // request code, if it has one.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Starts a fresh load: page 1 with the current category and column. The result clears the
     * adapter in onEvent.
     */
    private void initData() {
        pageNo = 1;
        LogUtil.i("打印前的数据====mCategoryid：" + mCategoryId + ";mFunid:" + mfunid);
        DistFind.getInstance(mContext.getApplicationContext()).queryDisAddtProductList(pageNo, pageSize, mCategoryId + "", mfunid);
    }

    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) mView.findViewById(R.id.ptrFrameView);
        // 头部
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull starts only when the product list is scrolled to its top, not when the
                // header area is checked.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mLvTime, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh fires on release rather than as soon as the pull
        // threshold is crossed.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);

        // The delay lets the layout be measured before autoRefresh triggers onRefreshBegin, and so
        // the first initData.
        ptrFrameView.postDelayed(new Runnable() {

            @Override
            public void run() {
                ptrFrameView.autoRefresh();
            }
        }, 100);
    }

    private void initListView() {
        loadMoreGridViewContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        // No footer spinner is shown for the first page, since the pull-to-refresh header already
        // covers that load.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increments pageNo, so a list showing page 1 asks for page 2.
                DistFind.getInstance(mContext.getApplicationContext()).queryDisAddtProductList(++pageNo, pageSize, mCategoryId + "", mfunid);
            }
        });
        mDistTimeAdapter = new DistProductAdapter(mContext, R.layout.dist_home_product_item_new);
        mLvTime = (ListView) mView.findViewById(R.id.lv);
        mLvTime.setAdapter(mDistTimeAdapter);
        mLvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked product is posted as a sticky event, so a subscriber that registers
                // later still receives it.
                EventBus.getDefault().postSticky(mDistTimeAdapter.getItem(position));
            }
        });
    }

    /**
     * 分享上架商品 收到该消息后重新查询
     *
     * @param event
     */
    public void onEvent(ProductShareBean event) {
        // Only a successful share re-queries, which updates counts such as quote_count.
        if (event.isSuccess) {
            initData();
        }
    }


    public class DistProductAdapter extends QuickAdapter<DistFindProduct.ProductListInfo> {


        public DistProductAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistFindProduct.ProductListInfo item) {
            // Shows the subtitle when one is present and falls back to the product name.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);

            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }
            helper.setText(R.id.tv_share_time, item.quote_count);
            helper.setText(R.id.tv_brokerage, "￥" + MatchUtil.transPriceNew(item.unit_commission));
            helper.setText(R.id.tv_price, "￥" + MatchUtil.transPriceNew(item.price));
            SimpleDraweeView draweeView = helper.getView(R.id.imageIV);
            draweeView.setAspectRatio(1);
            FrescoUtils.setUri(draweeView, item.logourl);

            // In essay-edit mode every bind first resets the button to enabled and "add". Rows are
            // recycled, so a row previously marked as added must not keep that state for another
            // product.
            if (mEnterAction.equals("ENTER_EDIT_ESSAY")){
                ((Button)helper.getView(R.id.btn_share)).setTextColor(getResources().getColor(R.color.white));
                helper.setText(R.id.btn_share, getString(R.string.dist_add_product_add));
                helper.getView(R.id.btn_share).setEnabled(true);
                helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button);
                LogUtil.i("pids:" + pids);
                if (pids != null  && pids.length > 0){
                    for (int i = 0; i < pids.length;i ++){
                        // Any pid already in the essay disables the button and relabels it as
                        // added; duplicates in pids simply repeat the same change.
                        if (pids[i].equals(item.pid)){
                            helper.getView(R.id.btn_share).setEnabled(false);
                            helper.getView(R.id.btn_share).setBackgroundResource(R.drawable.dist_find_button_disable);
                            helper.setText(R.id.btn_share, getString(R.string.dist_add_product_added));
                        }
                    }
                }
            }


            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the chosen product is posted as a plain event and the screen
                    // closes, returning the pick to the caller.
                    if (mEnterAction.equals("ENTER_EDIT_ESSAY")){
                        EventBus.getDefault().post(item);
                        getActivity().finish();
                    }else {
                        // The share URL combines the product id with the g_chan from the last
                        // loaded result.
                        final String shareTargetUrl = DistFind.getInstance(context).getShareTargetUrl(item.pid, mDistFindProduct.obj.g_chan);
                        LogUtil.i("分享的id：" + item.pid);
                        ShareActivity.getInstance(getActivity(), context).setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {
                            @Override
                            public void onClick(String type) {
                                // When the user picks a channel, the share is recorded first and
                                // then reported as finished with the same URL.
                                DistEdit.getInstance(mContext.getApplicationContext()).shareProduct(item.pid, type);
                                DistEdit.getInstance(context).shareFinish(type, shareTargetUrl, null);
                            }
                        });
                        ShareActivity.getInstance(getActivity(), context).myShare(item.name, mContext.getString(R.string.share_content3), item.logourl, shareTargetUrl, true);
                    }
                }
            });

            helper.getView(R.id.rl_item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", item.pid);
                    // The detail screen is told to hide its views when this fragment is picking a
                    // product for an essay.
                    intent.putExtra("EXTRA_HIDE_VIEW", mEnterAction.equals("ENTER_EDIT_ESSAY"));
                    intent.setClass(mContext, ProductDetailActivity.class);
                    intent.putExtra("EXTRA_DIST", true);
                    startActivity(intent);
                    // The item is also posted as a sticky event, so the detail screen can pick it
                    // up after it starts.
                    EventBus.getDefault().postSticky(item);
                }
            });
            SimpleDraweeView tag = helper.getView(R.id.tagIV);
            // Only the first tag's picture is shown; with no tags the badge view is hidden.
            if (item.tags == null || item.tags.isEmpty()) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                FrescoUtils.setUri(tag, item.tags.get(0).pictureUrl);
            }
        }
    }

    public void onEvent(DistFindProduct result) {
        // Results for other categories are ignored, so several of these fragments can share the
        // same event stream.
        if(result.cId == mCategoryId) {
            if (ptrFrameView != null) {
                // Ends any pull-to-refresh animation for every result, including failures.
                ptrFrameView.refreshComplete();

                LogUtil.e(" 1 ProductGetProductList  ");
            }
            if (result.errCode == 0) {
                mDistFindProduct = result;
                // On page 1 the old rows are cleared, and more pages remain only while pageNo is
                // less than pages. For example, page 1 of 3 keeps load-more enabled.
                if (result.obj.pageNo == 1) {
                    mDistTimeAdapter.clear();
                    if (result.obj.pageNo < result.obj.pages) {
                        loadMoreGridViewContainer.loadMoreFinish(result.obj.list.isEmpty(), true);
                        LogUtil.e(" 4 ProductGetProductList  ");
                    } else {
                        loadMoreGridViewContainer.loadMoreFinish(false, false);
                        LogUtil.e(" 2 ProductGetProductList  ");
                    }
                } else {

                    // Later pages compare the row count including this page against
                    // totalNum.
                    if (mDistTimeAdapter.getCount() + result.obj.list.size() < result.obj.totalNum) {
                        loadMoreGridViewContainer.loadMoreFinish(result.obj.list.isEmpty(), true);

                        LogUtil.e(" 3 ProductGetProductList  ");
                    } else {
                        loadMoreGridViewContainer.loadMoreFinish(false, false);

                        LogUtil.e(" 5 ProductGetlist  ");
                    }
                }
                // Rows are appended only after the checks, because the later-page branch needs the
                // count before this page is added.
                mDistTimeAdapter.addAll(result.obj.list);
            } else {
                // On a failed request, load-more is turned off and a network error toast is shown.
                loadMoreGridViewContainer.loadMoreFinish(true, false);
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to when the fragment
        // is resumed.
        EventBus.getDefault().register(this);
        // Queries only when nothing is loaded, so returning to a filled list keeps its rows and
        // position.
        if (mDistTimeAdapter.getCount() == 0)
            initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the category used for queries and for filtering results; it must be called before the
     * first query.
     */
    public void setData(int categoryId) {
        mCategoryId = categoryId;
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Starts httpHandler, whose onStart callback requests the next page.
        if (httpHandler != null)
            httpHandler.start();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
    }

}
