/*
 * Shows a pull-to-refresh, paged list of text articles under four sort tabs, fetched through
 * DistFind and delivered back as DistFindText events to onEvent. A tab tap sets mSortType and
 * reloads page 1; pulling down also reloads page 1, and scrolling to the end requests pageNo + 1
 * with the same sort. onEvent clears the adapter for page 1, appends every page, keeps the latest
 * response for its g_chan, and tells the load-more footer whether more remain. Each row opens the
 * author's home page or the article preview, and its share button opens a preview or editor fed by
 * mEditList, which buildDetail fills from the tapped row.
 */
package com.norvinex.android.distribution.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.ApView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.edit.manager.EditManager;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity2;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.find.bean.DistFindText;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistFindTextDetailFragment extends ApView implements View.OnClickListener {
    private PtrClassicFrameLayout ptrFrameView;
    private ListView mLvTime;
    private DistTextAdapter mDistTimeAdapter;
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    /**
     * Current page, 1-based; initData resets it to 1 and the load-more handler increments it
     * before each request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private DistFindText mDistFindText;
    /**
     * Sort sent with every request; the default 1 equals mSortTypeArray[0], the first tab.
     */
    private int mSortType = 1;

    /**
     * The four id arrays and mSortTypeArray are parallel: index i names one tab's button, arrow,
     * title and sort type, and the loops over them assume exactly four entries.
     */
    private int[] mBtnIds = {R.id.newLL, R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
    private int[] mArrowIds = {R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3, R.id.iv_arrows4};
    private int[] mTitleIds = {R.id.tv_title0, R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
    private int[] mSortTypeArray = {1, 2, 3, 4};
    private int mSortIndex = 0;
    private List<View> mBtns;
    private List<ImageView> mIvArrows;
    private List<TextView> mTvTitle;

    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    /**
     * The lists are created before initView because initTabView appends to mBtns, mIvArrows and
     * mTvTitle, and click handlers later use mEditList.
     */
    public DistFindTextDetailFragment(Context context) {
        super(context);
        setContentView(R.layout.dist_add_product_listview_text_item);
        mBtns = new ArrayList<>();
        mIvArrows = new ArrayList<>();
        mTvTitle = new ArrayList<>();
        mEditList = new ArrayList<>();
        initView();
    }

    private void initView() {
        initTabView();
        initPullRefreshView();
        initListView();
    }

    /**
     * Collects each tab's views in index order, so list position i matches mSortTypeArray[i] in
     * updateData.
     */
    private void initTabView(){
        for (int i = 0; i < 4; i++) {
            final View btn = findViewById(mBtnIds[i]);
            btn.setOnClickListener(this);
            mBtns.add(btn);
            mIvArrows.add((ImageView) findViewById(mArrowIds[i]));
            mTvTitle.add((TextView) findViewById(mTitleIds[i]));
        }
    }

    private void initPullRefreshView() {
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);

        // Pinning keeps the list still while only the header moves during a pull.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list rather than the passed content view, so a refresh can start only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvTime, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh fires on release after passing the threshold
        // instead of while still pulling.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }

    private void initListView() {
        mLvTime = (ListView) findViewById(R.id.lv);
        mLvTime.setDividerHeight(0);
        mDistTimeAdapter = new DistTextAdapter(mContext, R.layout.dist_find_text_item_all);

        //load more
        loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreGridViewContainer.useDefaultFooter();
        // Page 1 is reported by the pull header, so the footer shows no loading state for it.
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number advances before the request; onEvent later reads the returned
                // pageNo to decide whether to clear or append.
                pageNo++;
                DistFind.getInstance(mContext.getApplicationContext())
                        .queryDistTextList(0, pageNo, pageSize,mSortType);
            }
        });
        mLvTime.setAdapter(mDistTimeAdapter);
    }

    /**
     * Always restarts at page 1 with the current sort; the response clears the adapter in onEvent.
     */
    private void initData() {
        pageNo = 1;
        DistFind.getInstance(mContext.getApplicationContext())
                .queryDistTextList(0, pageNo, pageSize,mSortType);
    }

    /**
     * Called by updateData when a tab is chosen, so changing sort always reloads from page 1.
     */
    public void setData(int sortType){
        this.mSortType = sortType;
        initData();
    }

    /**
     * Only events whose type is 0 are handled; every request here passes 0 as its first argument.
     */
    public void onEvent(DistFindText distFindText) {
        if (distFindText.type == 0) {
            // The header is closed for success and error alike, so a failed refresh does not leave
            // it spinning.
            if (ptrFrameView != null) ptrFrameView.refreshComplete();
            if (distFindText.errCode == 0) {
                if (distFindText.obj.pageNo == 1) {
                    // Posting defers the jump to the top until after the cleared and refilled
                    // adapter has been laid out.
                    mLvTime.post(new Runnable() {
                        @Override
                        public void run() {
                            mLvTime.setSelection(0);
                        }
                    });
                    mDistTimeAdapter.clear();
                    // For page 1 the page count decides: with pages 3, more pages follow; with
                    // pages 1, the footer stops.
                    if (distFindText.obj.pageNo < distFindText.obj.pages) {
                        loadMoreGridViewContainer.loadMoreFinish(distFindText.obj.list.isEmpty(), true);
                    } else {
                        loadMoreGridViewContainer.loadMoreFinish(false, false);
                    }
                } else {
                    // For later pages, loading stays enabled while the adapter, with this page
                    // added, holds fewer items than totalNum.
                    if (mDistTimeAdapter.getCount() + distFindText.obj.list.size() < distFindText.obj.totalNum) {
                        // Example: totalNum 25, 10 items shown and a page of 10 gives 20, below
                        // 25, so loading continues.
                        loadMoreGridViewContainer.loadMoreFinish(distFindText.obj.list.isEmpty(), true);
                    } else {
                        // Example: totalNum 25, 20 shown and a page of 5 gives 25, not below 25,
                        // so the footer reports no more.
                        loadMoreGridViewContainer.loadMoreFinish(false, false);
                    }
                }
                // Stored before rows are added, so any row a user can tap finds mDistFindText set
                // when reading g_chan.
                mDistFindText = distFindText;
                mDistTimeAdapter.addAll(distFindText.obj.list);
            } else {
                // On error the footer shows an empty result with no more pages, so scrolling does
                // not re-request until a refresh or tab change.
                loadMoreGridViewContainer.loadMoreFinish(true, false);
                ApToast.showShort(mContext, getActivity().getString(R.string.text_network_error));
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The listener is registered only between onResumeView and onPauseView; the first resume, or
     * any resume with an empty list, loads page 1.
     */
    @Override
    public void onResumeView() {
        super.onResumeView();
        EventUtil.register(this);
        if (mDistTimeAdapter != null && mDistTimeAdapter.getCount() == 0) {
            initData();
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        EventUtil.unregister(this);
    }

    /**
     * Binds one EssayListInfo per row; each bind attaches fresh click listeners that capture that
     * row's item.
     */
    public class DistTextAdapter extends QuickAdapter<DistFindText.EssayListInfo> {
        public DistTextAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistFindText.EssayListInfo item) {

            helper.getView(R.id.authorRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DistPersonalHomePageActivity2.class);
                    // The author's id is passed only for non-owned articles; for owned ones the
                    // home page opens without EXTRA_EID.
                    if ("0".equals(item.isOwner)){
                        intent.putExtra("EXTRA_EID", item.eid);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);

                }
            });

            // Rows with no avatar URL fall back to a bundled resource image.
            if (!TextUtils.isEmpty(item.headimgurl)) {
                FrescoUtils.setUri((SimpleDraweeView) helper.getView(R.id.iconDV), item.headimgurl);
            } else {
                FrescoUtils.setUri((SimpleDraweeView) helper.getView(R.id.iconDV), Uri
                                .parse("res:///2130903273")
                );
            }

            if (!TextUtils.isEmpty(item.nickname)) {
                helper.setText(R.id.nameTV, item.nickname);
            } else {
                helper.setText(R.id.nameTV, mContext.getString(R.string.dist_my_title_default));
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // sharetime must hold a whole number of milliseconds since the epoch, which is
            // formatted as local date and time.
            helper.setText(R.id.createTimeTV, simpleDateFormat.format(Long.parseLong(item.sharetime)));

            helper.setText(R.id.tv_product_name, item.title);
            helper.setText(R.id.tv_share_time, item.quote_count);
            helper.setText(R.id.tv_read, item.read_count);
            helper.setText(R.id.tv_commission, getActivity().getString(R.string.dist_my_generalize_price_unit) + MatchUtil.transPriceNew(item.sumCommission));
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // Width over height, so a row 400 px wide gets an image 256 px tall.
            draweeView.setAspectRatio(1.5625f);
            FrescoUtils.setUri(draweeView, item.title_img);
            FrescoUtils.setReplaceColor(draweeView);

            helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String commission = item.sumCommission;
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_EID", item.eid);
                    intent.putExtra("EXTRA_CAN_QUOTE", item.can_quote);
                    intent.putExtra("EXTRA_CHAN", mDistFindText.obj.g_chan);
                        intent.putExtra("EXTRA_COMMISSION",TextUtils.isEmpty(commission)?"":commission);
                    // The action stays ENTER_FROM_INCLUDE unless isOwner is "1", which switches it
                    // to ENTER_FROM_REEDIT; EXTRA_ISOWNER is added only in that case.
                    String enterAction = "ENTER_FROM_INCLUDE";
                    if (!TextUtils.isEmpty(item.isOwner)){
                            if(item.isOwner.equals("1")) enterAction = "ENTER_FROM_REEDIT" ;
                            else if(item.isOwner.equals("0")) enterAction = "ENTER_FROM_INCLUDE" ;
                    }
                    if("1".equals(item.isOwner))intent.putExtra("EXTRA_ISOWNER",true);
                    intent.putExtra("EXTRA_ACTION",enterAction);
                    intent.setClass(mContext, DistPreviewActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            // Owned articles are labelled for editing and others for quoting.
            if ("1".equals(item.isOwner)) {
                helper.setText(R.id.shareBtnTV, mContext.getString(R.string.dist_edit_mdf));
            } else if ("0".equals(item.isOwner)) {
                helper.setText(R.id.shareBtnTV, mContext.getString(R.string.dist_edit_quote));
            }
            helper.getView(R.id.shareBtnRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                    // Builds the header object from the row's fields; buildDetail places it first
                    // in mEditList, ahead of the parsed content blocks.
                    JSONObject obj = new JSONObject();
                        obj.put("title", item.title);
                        obj.put("imgUrl", item.title_img);
                        obj.put("can_quote", item.can_quote);
                        obj.put("read_count", item.read_count);
                        obj.put("sell_count", item.sell_count);
                        obj.put("org_eid", item.org_eid);
                        obj.put("eid", item.eid);
                        obj.put("isoriginal", item.isoriginal);
                        obj.put("commission", item.commission);
                        obj.put("createtime", item.createtime);
                    buildDetail(obj.toString(), item.content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApStatisticalUtil.i().onEvent(mContext, "Event_Rebate_FindPage_Quote");
                    // mEditList holds the header followed by each content block, so more than two
                    // entries means at least two content blocks parsed; otherwise a toast asks the
                    // user to try later.
                    if (mEditList.size() > 2) {
                        Intent intent = new Intent();
                        String eid = item.eid;
                        String chan = mDistFindText.obj.g_chan;
                        String commission = item.sumCommission;
                        // Non-owners go to the preview as an include; owners go to the editor with
                        // the header and the content built from mEditList.
                        if("0".equals(item.isOwner)) {
                            intent.setClass(mContext, DistPreviewActivity.class);
                            intent.putExtra("EXTRA_EID", TextUtils.isEmpty(eid) ? "" : eid);
                            intent.putExtra("EXTRA_CHAN", TextUtils.isEmpty(chan) ? "" : chan);
                            intent.putExtra("EXTRA_COMMISSION",TextUtils.isEmpty(commission)?"":commission);
                            intent.putExtra("EXTRA_ACTION", "ENTER_FROM_INCLUDE");
                        }else if("1".equals(item.isOwner)){
                            intent.setClass(mContext, DistEditActivity.class);
                            intent.putExtra("EXTRA_HEAD", mEditList.get(0).toString());
                            intent.putExtra("EXTRA_CONTENT", EditManager.getList(false,mEditList));
                            intent.putExtra("EXTRA_EID", TextUtils.isEmpty(eid) ? "" : eid);
                            intent.putExtra("EXTRA_CHAN", TextUtils.isEmpty(chan) ? "" : chan);
                            intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        }
                        mContext.startActivity(intent);
                    }else{
                        ApToast.showShort(mContext,R.string.dist_edit_please_later);
                    }
                }
            });
        }
    }

    //编辑 start
    private List<JSONObject> mEditList;
    /**
     * Rebuilds the shared mEditList for the tapped row: header object first, then each element of
     * the content JSON array in order.
     */
    private void buildDetail(String head, String content) {
        try {
        // Clearing first drops the previous row's entries; if parsing fails midway, the list keeps
        // only what was read before the failure.
        mEditList.clear();
        mEditList.add(new JSONObject(head));
        JSONArray list = new JSONArray(content);
            for (int i = 0, length = list.length(); i < length; i++) {
                mEditList.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //编辑 end

    @Override
    public void onClick(View view) {
        // Finds which of the four tab buttons was tapped and makes it the current sort.
        for (int i = 0; i < 4; i++) {
            if (view.getId() == mBtnIds[i]) {
                mSortIndex = i;
                updateData();
            }
        }
    }

    /**
     * Highlights the chosen tab's title and shows its arrow, greys out and hides the other three,
     * and reloads with that tab's sort type; tapping the third tab, index 2, requests sort 3 from
     * page 1.
     */
    private void updateData(){
        for (int i = 0; i < 4; i++) {
            if (i == mSortIndex) {
                setData(mSortTypeArray[i]);
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.common_brown_new));
                mIvArrows.get(i).setVisibility(View.VISIBLE);
            } else {
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                mIvArrows.get(i).setVisibility(View.GONE);
            }
        }
    }
}
