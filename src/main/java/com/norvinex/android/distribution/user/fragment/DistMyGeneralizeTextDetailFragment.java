/*
 * Shows the user's own promoted articles in a paged list, with three sort tabs, pull-to-refresh
 * and load-more. Every reload or next page is requested through DistFind with the current page,
 * page size, sort code and direction. The reply comes back as a DistFindText event on EventBus,
 * and onEvent fills the adapter from it. The fragment listens only between onResume and onPause.
 * The adapter's click handlers read the channel from the last successful reply, and delete or
 * share results trigger a reload of page 1.
 */
package com.norvinex.android.distribution.user.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.home.activity.CommissionDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistDeleteText;
import com.norvinex.lib.distribution.find.bean.DistFindText;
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

/**
 * 我的推广_文章
 */

public class DistMyGeneralizeTextDetailFragment extends ApFragment implements View.OnClickListener {
    /**
     * Sent as the listType extra when a row's earnings detail is opened.
     */
    private static final String LISTTYPE_TEXT = "2";
    /**
     * Reset to 1 by initData and pre-incremented by load-more, so it holds the page most recently
     * requested.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Sort code sent with every query: 1 until a tab is tapped, then the tab's entry in
     * mSortTypeArray.
     */
    private int mSortType = 1;
    private View mView;
    private LoadMoreListViewContainer loadMoreGridViewContainer;
    private PtrClassicFrameLayout ptrFrameView;
    private DistTextAdapter mDistTimeAdapter;
    private ListView mLvTime;
    private List<View> mBtns;
    private List<ImageView> mIvArrows, mIvArrowsUp;
    private List<TextView> mTvTitle;
    /**
     * These four id arrays are parallel: index i gives tab i's button, down arrow, title and up
     * arrow, and initTabView fills the lists in the same order.
     */
    private int[] mBtnIds = {R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
    private int[] mArrowIds = {R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] mTitleIds = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
    private int[] mIvArrowsUpIds = {R.id.iv_arrows_up1, R.id.iv_arrows_up2, R.id.iv_arrows_up3};
    /**
     * Maps tab index to sort code, so tapping the second tab (index 1) queries with sort code 3.
     */
    private int[] mSortTypeArray = {1, 3, 5};
    private int mSortIndex = 0;
    /**
     * Last successful list reply; row clicks read its obj.g_chan for share links and the preview
     * screen.
     */
    private DistFindText mDistFindText;
    private LinearLayout mLlNull;
    /**
     * Direction sent with every query, either "DESC" or "ASC".
     */
    private String sortField = "DESC";
    private TextView mTvTest;
    /**
     * Umeng service whose config supplies the SSO handler in onActivityResult.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dist_my_text_listview_item, null);
        mBtns = new ArrayList<View>();
        mIvArrows = new ArrayList<ImageView>();
        mIvArrowsUp = new ArrayList<ImageView>();
        mTvTitle = new ArrayList<TextView>();
        // findView must run first, because it creates the adapter and looks up the list, load-more
        // container and refresh layout that the next three calls configure.
        findView(mView);
        initTabView(mView);
        initListView();
        initPullRefreshView();
        return mView;
    }

    /**
     * Wires the three tab buttons. A tap finds its tab index by matching the view id against
     * mBtnIds, stores it in mSortIndex and calls updateData.
     */
    private void initTabView(View view) {
        for (int i = 0; i < 3; i++) {
            View btn = view.findViewById(mBtnIds[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            // updateData calls getTag().equals on the title, so each title needs a non-null tag
            // before the first tap. "Default" is not "Brown", so the first tap takes the DESC
            // branch.
            mTvTitle.get(i).setTag("Default");
            mIvArrowsUp.add((ImageView) view.findViewById(mIvArrowsUpIds[i]));
        }
    }


    /**
     * The tag is read before it is set to Brown below, so the first tap on a tab selects it with
     * sortField DESC and the down arrow. Each later tap on the same tab flips between DESC (down
     * arrow shown) and ASC (up arrow shown). Every tap reloads from page 1.
     */
    private void updateData() {
        for (int i = 0; i < 3; i++) {
            if (i == mSortIndex) {
                // Unselected tabs are re-tagged "Gray" below. A tab left in ASC and later
                // reselected therefore starts again at DESC, even though its down arrow is still
                // hidden.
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
                // Reloads page 1 with this tab's sort code and the direction chosen just above.
                setData(mSortTypeArray[i]);
            } else {
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                mTvTitle.get(i).setTag("Gray");
                mIvArrows.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
                mIvArrowsUp.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_default);
            }

        }
    }

    /**
     * Shows the down arrow on all three tabs, colours the first title and greys the others, and
     * resets the direction to DESC. It leaves tags, mSortIndex and arrow icons as they are and
     * starts no reload, so a tab still tagged "Brown" flips to ASC on its next tap.
     */
    public void resetArrow() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.common_brown));
            } else {
                mTvTitle.get(i).setTextColor(getResources().getColor(R.color.text_gray));
            }
            mIvArrows.get(i).setVisibility(View.VISIBLE);
            mIvArrowsUp.get(i).setVisibility(View.GONE);
        }
        sortField = "DESC";
    }

    private void initListView() {
        // The default footer shows load-more progress. The loading indicator is hidden for the
        // first page, which initData and pull-to-refresh request instead.
        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        // Each load-more increments pageNo before asking, so after page 1 the next request is for
        // page 2, with the current sort code and direction.
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //加载更多事件
                DistFind.getInstance(mContext.getApplicationContext()).queryDistMyTextList(1, ++pageNo, pageSize, mSortType,sortField);
            }
        });
        mLvTime.setAdapter(mDistTimeAdapter);
    }

    /**
     * Restarts from page 1 with the current sort settings and shows the sort code in mTvTest
     * through the dist_sort_id format string. Sort taps, pull-to-refresh, share and delete
     * success, and an empty list on resume all call it.
     */
    private void initData() {
        pageNo = 1;
        mTvTest.setText(getString(R.string.dist_sort_id, mSortType));
        DistFind.getInstance(mContext.getApplicationContext()).queryDistMyTextList(1, pageNo, pageSize, mSortType,sortField);
    }

    /**
     * Changes the sort code and reloads page 1. The direction stays whatever sortField currently
     * holds.
     */
    public void setData(int SortType) {
        mSortType = SortType;
        initData();
    }

    private void findView(View view) {
        mLvTime = (ListView) view.findViewById(R.id.lv);
        ptrFrameView = (PtrClassicFrameLayout) view.findViewById(R.id.ptrFrameView);
        loadMoreGridViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmoreContainer);
        // Created here rather than in initListView because initListView sets it on the list.
        mDistTimeAdapter = new DistTextAdapter(mContext, R.layout.dist_my_generalize_text_item);
        mTvTest = (TextView) view.findViewById(R.id.tv_test);
        TextView mTvTitleNull = (TextView) view.findViewById(R.id.tv_title_null);
        TextView mTvAdd = (TextView) view.findViewById(R.id.tv_add);
        mTvTitleNull.setText(getString(R.string.dist_my_generalize_text_null_tip));
        mTvAdd.setText(getString(R.string.dist_my_generalize_text_add));
        mLlNull = (LinearLayout) view.findViewById(R.id.ll_null);
        // The empty-state panel opens the article editor through this fragment's onClick, which
        // ignores which view was tapped.
        mLlNull.setOnClickListener(this);

    }

    private void initPullRefreshView() {
        // Builds a Material spinner header, coloured from google_colors, with 15dp top and 10dp
        // bottom padding.
        MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        // Pinning keeps the list still while the header slides over it.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvTime, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the finger is released, not while
        // pulling.
        ptrFrameView.setPullToRefresh(false);
        // The header stays visible until onEvent calls refreshComplete.
        ptrFrameView.setKeepHeaderWhenRefresh(true);
    }
    /**
     * 获取我的文章列表
     * @param bean
     */
    public void onEvent(DistFindText bean) {
        // Only replies of type 1 are handled here.
        if (bean.type == 1) {
            if (ptrFrameView != null) {
                // Runs before the error check, so the refresh header closes on success and failure
                // alike.
                ptrFrameView.refreshComplete();
                LogUtil.e(" 1 ProductGetProductList  ");
            }
            if (bean.errCode == 0) {
                mDistFindText = bean;
                // A page-1 reply replaces the list, so a refresh or sort change doesn't append to
                // the old rows. With pages 3, page 1 reports more to load, and with pages 1 it
                // ends load-more.
                if (bean.obj.pageNo == 1) {
                    mDistTimeAdapter.clear();
                    if (bean.obj.pageNo < bean.obj.pages) {
                        // The first argument tells the container whether this page came back
                        // empty, and the second whether more pages remain.
                        loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                        LogUtil.e(" 4 ProductGetProductList  ");
                    } else {
                        loadMoreGridViewContainer.loadMoreFinish(false, false);
                        LogUtil.e(" 2 ProductGetProductList  ");
                    }
                } else {
                    // The count includes this page's items. With totalNum 25 and pageSize 10,
                    // page 2 brings the count to 20 and reports more pages, and page 3 to 25 and
                    // ends load-more.
                    if (mDistTimeAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);

                        LogUtil.e(" 3 ProductGetProductList  ");


                    } else {
                        loadMoreGridViewContainer.loadMoreFinish(false, false);
                        LogUtil.e(" 5 ProductGetlist  ");
                    }
                }
                // Rows are appended after the more-pages check, which is why that check adds this
                // page's size to the current count.
                mDistTimeAdapter.addAll(bean.obj.list);
                // The empty-state panel follows the adapter count after the append, so an empty
                // first page shows it and any rows hide it.
                if(mDistTimeAdapter.getCount()==0){
                    mLlNull.setVisibility(View.VISIBLE);
                }else{
                    mLlNull.setVisibility(View.GONE);
                }
            } else {
                // On error the list keeps its rows, load-more is marked as ended and a
                // network-error toast is shown.
                loadMoreGridViewContainer.loadMoreFinish(true, false);
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            }
        }
    }

    /**
     * A successful share reloads page 1, so the refreshed share counts and commission appear.
     */
    public void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            initData();
        }
    }
    /**
     * 删除草稿箱
     * @param bean
     */
    public void onEvent(DistDeleteText bean) {
        // After a successful delete the list is reloaded from page 1. A nonzero errCode does
        // nothing here.
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.dist_draft_delete_succcess));
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means replies that arrive while the
        // fragment is paused never reach onEvent.
        EventBus.getDefault().register(this);
        // The adapter starts empty, so the first resume after onCreateView loads page 1. Later
        // resumes reload only if the list is still empty.
        if (mDistTimeAdapter != null && mDistTimeAdapter.getCount() == 0) {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Umeng SSO handler registered for this request code, if there is
        // one, so sharing that needs a platform login can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the article editor. The empty-state panel is the only view that registers this
        // listener.
        Intent intent = new Intent(mContext, DistEditActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Binds one article row: title, commission, share time, share and read counts, and cover
     * image, plus handlers for earnings detail, share, preview and delete.
     */
    public class DistTextAdapter extends QuickAdapter<DistFindText.EssayListInfo> {

        public DistTextAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final DistFindText.EssayListInfo item) {
            helper.setText(R.id.tv_product_name, item.title);
            // The commission string is formatted by MatchUtil and prefixed with a yuan sign.
            helper.setText(R.id.tv_brokerage, "￥" + MatchUtil.transPriceNew(item.sumCommission));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            // sharetime must be a numeric millisecond timestamp string. Long.parseLong throws
            // NumberFormatException on null or non-digit text, which would break binding this row.
            helper.setText(R.id.tv_time, formatter.format(Long.parseLong(item.sharetime)));
            helper.setText(R.id.tv_share_time, item.share_count);
            helper.setText(R.id.tv_read, item.read_count);
            helper.getView(R.id.tv_earn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the commission detail for this article, marked as the article list
                    // type and as coming from this screen.
                    Intent intent_commission_detail = new Intent(mContext, CommissionDetailActivity.class);
                    intent_commission_detail.putExtra("contentId", item.eid);
                    intent_commission_detail.putExtra("listType", LISTTYPE_TEXT);
                    intent_commission_detail.putExtra("isFromMyText",true);
                    startActivity(intent_commission_detail);
                }
            });
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // An aspect ratio of 1 keeps the cover image square whatever its source size.
            draweeView.setAspectRatio(1.f);
            FrescoUtils.setUri(draweeView, item.title_img);
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The link depends on mDistFindText, which is set by the same reply that
                    // filled these rows. The channel listener is attached after myShare, and each
                    // channel chosen both records the share and reports it finished with this
                    // link.
                    final String shareTargetUrl = DistFind.getInstance(context).getTextShareTargetUrl(item.eid, mDistFindText.obj.g_chan);
                    ShareActivity.getInstance(getActivity(), context).myShare(item.title,
                            getString(R.string.dist_text_edit_share_content), item.title_img, shareTargetUrl, true);
                    ShareActivity.getInstance(getActivity(), context).setOnChannelClickLister(new ShareActivity.OnChannelClickLister() {
                        @Override
                        public void onClick(String channel) {
                            DistEdit.getInstance(mContext.getApplicationContext()).share(item.eid, "0", channel);
                            DistEdit.getInstance(context).shareFinish(channel, shareTargetUrl, null);
                        }
                    });

                }
            });
            helper.getView(R.id.rl_item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty is also true for null, so a missing commission goes to the
                    // preview as an empty string. The preview opens in re-edit mode with the
                    // article id, channel and quote flag.
                    String commission = item.sumCommission;
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_EID", item.eid);
                    intent.putExtra("EXTRA_CHAN", mDistFindText.obj.g_chan);
                    intent.putExtra("EXTRA_CAN_QUOTE", item.can_quote);
                    if (TextUtils.isEmpty(commission)) {
                        commission = "";
                    }
                    intent.putExtra("EXTRA_COMMISSION", commission);
                    intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                    intent.setClass(mContext, DistPreviewActivity.class);
                    startActivity(intent);
                }
            });
            // Returning true consumes the long press, so the row's click handler doesn't also open
            // the preview.
            helper.getView(R.id.rl_item_detail).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteDialog(item.eid);
                    return true;
                }
            });
        }

        /**
         * Confirming asks DistFind to delete the article. The result arrives as a DistDeleteText
         * event, and onEvent reloads the list on success. Cancelling only closes the dialog.
         */
        private void showDeleteDialog(final String eid) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle(R.string.text_notify);
            dialog.setMessage(R.string.dist_text_delete_desc);
            dialog.setPositiveButton(R.string.text_confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            DistFind.getInstance(mContext.getApplicationContext()).deleteDistDraft(eid);
                            dialog.dismiss();
                        }
                    });
            dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

}
