/*
 * Shows the user's shared items, text articles and products, as a paginated pull-to-refresh list.
 * A popup on the title filters the list by type, and three header columns sort it in ascending or
 * descending order. List queries and deletions go through DistFind, and results come back
 * asynchronously as EventBus events handled by the onEvent methods. The field index ties a pending
 * re-share or delete to its row: row handlers set it, and the event handlers read it and reset it
 * to -1. A row with an empty pid is a text item; otherwise it is a product. That choice decides
 * its labels, counters, share path and the screen it opens.
 */
package com.norvinex.android.distribution.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.edit.manager.EditManager;
import com.norvinex.android.distribution.product.activity.DistProductSearchActivity;
import com.norvinex.android.distribution.user.activity.DistDraftActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.RebateProductShareActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.android.module.product.activity.ShareMorePicActivity;
import com.norvinex.lib.base.utils.DensityUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.distribution.edit.bean.ShareFinishBean;
import com.norvinex.lib.distribution.edit.manager.DistEdit;
import com.norvinex.lib.distribution.find.bean.DistDeleteText;
import com.norvinex.lib.distribution.find.bean.DistShare;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * @description 已分享
 */
public class DistHaveShareActivity extends ApActivity implements View.OnClickListener, ApDialog.OnDialogClickListener {
    /**
     * These values are sent as the data type argument of queryDistShareList. They also choose
     * which column-to-sort-code mapping loadData applies.
     */
    public static final int TYPE_MIXTURE = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_TEXT = 3;
    public static final String ENTER_ACTION = "ENTER_ACTION";
    /**
     * Intent extra keys used when a product is shared through channel "11" and
     * ShareMorePicActivity is opened.
     */
    private static final String EXTRA_URLS = "EXTRA_URLS";
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    private PtrClassicFrameLayout ptrFrameView;
    private LoadMoreListViewContainer loadMoreGridViewContainer;

    private ListView mShareLV;
    private DistShareAdapter mDistShareAdapter;
    /**
     * Holds the last successful list response and stays null until the first successful DistShare
     * event. onLoadMore reads obj.pages from it, and the share and open handlers read obj.g_chan.
     */
    private DistShare mDistShareBean;
    private View noneLL;
    private TextView titleTV;
    private View tv_add;
    private TextView tv_draft;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    /**
     * One-based page of the last request. A refresh, a column click or a type change resets it to
     * 1, and onLoadMore advances it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * ASC=升序 DESC=降序
     */
    private int mSortType = 1;
    private static final String ASC = "ASC";
    private static final String DESC = "DESC";
    /**
     * Direction string sent with every query. initSort resets it to DESC, and onClickTitle sets it
     * from the arrow tag of the clicked column.
     */
    private String mSortField = DESC;

    private ApDialog mDeleteDialog;
    /**
     * 混合类型
     */
    private int mDataType = TYPE_MIXTURE;

    private PopupWindow mPopType;
    private View topIV;
    private View allTV;
    private View productTV;
    private View textTV;
    /**
     * Measured width of the popup content, cached the first time showType builds the popup and
     * then used to centre it under the title.
     */
    private int xoff;
    /**
     * Together with detailpics and productName, this is filled by the product share channel
     * callback just before ShareMorePicActivity is launched.
     */
    private String picUrls;
    private ArrayList<String> detailpics;
    private String productName;
    /**
     * Adapter position of the row whose re-share or delete is pending, or -1 when none is. The
     * ShareFinishBean handler ignores events while it is -1.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first request, so the DistShare event that answers
        // loadData has a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dist_have_share_activity);
        initView();
        // initSort puts an Integer drawable tag on each column header. onClickTitle casts that
        // tag, so it must be set before any header can be clicked.
        initSort();
        // The first page loads without the progress dialog. Later loads triggered by user actions
        // pass true.
        loadData(pageNo, mSortType, mSortField, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops list, share and delete events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTV = (TextView) findViewById(R.id.titleTV);
        tv_draft = (TextView) findViewById(R.id.tv_draft);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        mShareLV = (ListView) findViewById(R.id.lv);
        ptrFrameView = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreGridViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        mDistShareAdapter = new DistShareAdapter(mContext, R.layout.dist_my_generalize_item);
        noneLL = findViewById(R.id.noneLL);
        tv_add = findViewById(R.id.tv_add);

        tv_draft.setOnClickListener(this);
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        tv_title3.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        titleTV.setOnClickListener(this);
        // Runs after all views are looked up, because it attaches the adapter and the refresh and
        // load-more handlers to them.
        initPullRefreshView();
    }

    private void initPullRefreshView() {
        final MaterialHeader header = new MaterialHeader(mContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtil.dp2px(mContext, 15), 0, DensityUtil.dp2px(mContext, 10));
        header.setPtrFrameLayout(ptrFrameView);
        // Pinning the content keeps the list still while the material header is drawn over it
        // during a refresh.
        ptrFrameView.setPinContent(true);
        ptrFrameView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1 with the current type and sort. The DistShare
                // handler clears the adapter when the response's pageNo is 1.
                pageNo = 1;
                loadData(pageNo, mSortType, mSortField, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mShareLV, header);
            }
        });
        ptrFrameView.disableWhenHorizontalMove(true);
        ptrFrameView.setHeaderView(header);
        ptrFrameView.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh fires when the finger is released, not as soon as
        // the pull passes the header height.
        ptrFrameView.setPullToRefresh(false);
        ptrFrameView.setKeepHeaderWhenRefresh(true);

        loadMoreGridViewContainer.useDefaultFooter();
        loadMoreGridViewContainer.setShowLoadingForFirstPage(false);
        loadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The next page is requested only while the last response reports more pages. For
                // example, page 2 of 3 loads page 3, and then further scrolling asks for nothing.
                if (pageNo < mDistShareBean.obj.pages) {
                    pageNo++;
                    loadData(pageNo, mSortType, mSortField, true);
                }
            }
        });
        mShareLV.setAdapter(mDistShareAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_draft) {
            startActivity(new Intent(mContext, DistDraftActivity.class));
        } else if (v == tv_add) {
            // In text mode the add button opens the text editor; in mixed or product mode it opens
            // product search.
            mContext.startActivity(new Intent(mContext, mDataType == TYPE_TEXT ? DistEditActivity.class : DistProductSearchActivity.class));
        } else if (v == titleTV) {
            showType(v);
        } else if (v == tv_title1 || v == tv_title2 || v == tv_title3) {
            onClickTitle((TextView) v);
        } else if (v == allTV || v == productTV || v == textTV) {
            // Maps the tapped popup entry to the data type it stands for.
            mDataType = v == allTV ? TYPE_MIXTURE
                : (v == productTV ? TYPE_PRODUCT : TYPE_TEXT);
            mPopType.dismiss();
            titleTV.setText(((TextView) v).getText());
            // The draft entry is hidden only in product mode.
            tv_draft.setVisibility(v != productTV ? View.VISIBLE : View.GONE);
            // Selection was set by showType from the type in force before this tap. So data
            // reloads only when a different entry is picked, after initSort resets to page 1,
            // column 1, descending.
            if (!v.isSelected()) {
                initSort();
                loadData(pageNo, mSortType, mSortField, true);
            }
        }
    }

    /**
     * Clicking the selected column flips its direction and arrow. Clicking another column selects
     * it and keeps the direction stored in that column's tag. Example: tv_title2 is tagged down
     * and unselected, so a click sorts it DESC; a second click flips its tag to up and sorts ASC.
     */
    private void onClickTitle(TextView clickView) {
        pageNo = 1;
        mSortType = clickView == tv_title1 ? 1 : (clickView == tv_title2 ? 2 : 3);
        // The tag holds the arrow drawable id set by initSort or by the flip below. A down arrow
        // means descending.
        boolean isDESC = (Integer) clickView.getTag() == R.drawable.ic_share_down;
        if (clickView.isSelected()) {
            int resId = isDESC ? R.drawable.ic_share_up : R.drawable.ic_share_down;
            mSortField = isDESC ? ASC : DESC;
            clickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            clickView.setTag(resId);
        } else {
            mSortField = isDESC ? DESC : ASC;
            // Exactly one header stays selected, so the next click on it counts as a flip.
            tv_title1.setSelected(clickView == tv_title1);
            tv_title2.setSelected(clickView == tv_title2);
            tv_title3.setSelected(clickView == tv_title3);
        }
        loadData(pageNo, mSortType, mSortField, true);
    }

    private void initSort() {
        pageNo = 1;
        mSortField = DESC;
        mSortType = 1;
        tv_title1.setTag(R.drawable.ic_share_down);
        tv_title2.setTag(R.drawable.ic_share_down);
        tv_title3.setTag(R.drawable.ic_share_down);
        tv_title1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);
        tv_title2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);
        tv_title3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);

        tv_title1.setSelected(true);
        tv_title2.setSelected(false);
        tv_title3.setSelected(false);
    }

    /**
     * The pageNo parameter shadows the field. Column 1 maps to code 1 and column 2 to code 8 for
     * every type. Column 3 maps to 100 for mixed, 3 for product and 4 for text. For example,
     * column 3 in TYPE_TEXT is sent as 4. Any other mDataType leaves sortType as passed.
     */
    private void loadData(int pageNo, int sortType, String sortField, boolean isShowDialog) {
        if (isShowDialog)
            show();
        if (mDataType == TYPE_MIXTURE) {
            sortType = sortType == 1 ? 1 : (sortType == 2 ? 8 : 100);
        } else if (mDataType == TYPE_PRODUCT) {
            sortType = sortType == 1 ? 1 : (sortType == 2 ? 8 : 3);
        } else if (mDataType == TYPE_TEXT) {
            sortType = sortType == 1 ? 1 : (sortType == 2 ? 8 : 4);
        }
        LogUtil.e("[mDataType:" + mDataType + "][pageNo:" + pageNo + "][sortType:" + sortType + "][sortField:" + sortField + "]");
        // The request is asynchronous. Its result arrives as a DistShare event handled by
        // onEvent(DistShare).
        DistFind.getInstance(mContext.getApplicationContext())
            .queryDistShareList(mDataType, pageNo, pageSize, sortType, sortField);
    }

    /**
     * Updates the counter of the row recorded in index after a share completes. A zero errCode
     * with a false obj shows the server message and changes nothing. Success increments
     * share_count for text rows or owner_quotecount for product rows, the same counters convert
     * shows in shareTV. Every path that gets past the first check resets index to -1.
     */
    public void onEvent(ShareFinishBean bean) {
        if (index == -1)
            return;
        if (bean.errCode == 0) {
            if (!bean.obj) {
                ApToast.showShort(mContext, bean.errMsg);
                index = -1;
                return;
            }
            DistShare.ShareListInfo info = mDistShareAdapter.getItem(index);
            if (TextUtils.isEmpty(info.pid)) {
                info.share_count++;
            } else {
                info.owner_quotecount++;
            }
            mDistShareAdapter.notifyDataSetChanged();
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
        index = -1;
    }

    /**
     * Handles every page response. Refresh and progress indicators are stopped before the result
     * is inspected, so they end on failure as well.
     */
    public void onEvent(final DistShare bean) {
        if (ptrFrameView != null) {
            ptrFrameView.refreshComplete();
            dismiss();
        }
        if (bean.errCode == 0) {
            mDistShareBean = bean;
            // A first page replaces the whole list. The scroll to the top is posted so it runs
            // after the list has taken the new rows.
            if (bean.obj.pageNo == 1) {
                mShareLV.post(new Runnable() {
                    @Override
                    public void run() {
                        mShareLV.setSelection(0);
                    }
                });
                mDistShareAdapter.clear();
                // For the first page, more data is reported when pageNo is below pages. For
                // example, pageNo 1 of pages 4 leaves load-more enabled.
                if (bean.obj.pageNo < bean.obj.pages) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            } else {
                // The count includes this page. More pages are reported while the rows shown with
                // it are fewer than totalNum.
                if (mDistShareAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreGridViewContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreGridViewContainer.loadMoreFinish(false, false);
                }
            }
            // Rows are appended after the clear above, so page 1 replaces the list and later pages
            // extend it.
            mDistShareAdapter.addAll(bean.obj.list);
            // With no rows at all, the empty view takes the place of the list.
            if (mDistShareAdapter.getCount() == 0) {
                ptrFrameView.setVisibility(View.GONE);
                noneLL.setVisibility(View.VISIBLE);
            } else {
                ptrFrameView.setVisibility(View.VISIBLE);
                noneLL.setVisibility(View.GONE);
            }
        } else {
            // On failure, the list is hidden and load-more is closed, so scrolling does not keep
            // requesting.
            ptrFrameView.setVisibility(View.GONE);
            loadMoreGridViewContainer.loadMoreFinish(true, false);
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Removes the row recorded by the long-press handler once the server reports the delete
     * succeeded. index is reset whatever the outcome.
     */
    public void onEvent(DistDeleteText bean) {
        if (bean.errCode == 0) {
            ApToast.showShort(mContext, getString(R.string.dist_draft_delete_succcess));
            mDistShareAdapter.remove(index);
            mDistShareAdapter.notifyDataSetChanged();
        } else {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
        index = -1;
    }

    /**
     * The dialog is built once and reused. Each call stores the new eid as its extra, and
     * onDialogClick reads it back.
     */
    private void showDeleteDialog(String eid) {
        if (mDeleteDialog == null) {
            mDeleteDialog = new ApDialog.Builder().setContext(this)
                .setMessage(R.string.dist_text_delete_desc)
                .setPositiveButton(R.string.text_cancel)
                .setNegativeButton(R.string.text_confirm)
                .setClickDissmiss(true).setCancelable(true).create();
            mDeleteDialog.setOnDialogClickListener(this);
        }
        mDeleteDialog.setExtra(eid);
        mDeleteDialog.show();
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        // The negative button carries the confirm label
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Sends the delete for the eid stored by showDeleteDialog. The result arrives as a
            // DistDeleteText event.
            DistFind.getInstance(mContext.getApplicationContext())
                .deleteDistDraft((String) mDeleteDialog.getExtra());
        }
    }

    /**
     * Builds the type popup lazily on first use and measures its content to get its width. The
     * offset -(xoff - anchorWidth) / 2 centres the popup under the anchor: a 300 px popup under a
     * 200 px title is shifted by -50.
     */
    private void showType(View anchor) {
        if (mPopType == null) {
            View view = View.inflate(this, R.layout.dist_have_share_pop_layout, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPopType = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            mPopType.setOutsideTouchable(true);
            mPopType.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_have_share_top_pop));
            xoff = view.getMeasuredWidth();

            topIV = view.findViewById(R.id.topIV);
            allTV = view.findViewById(R.id.allTV);
            productTV = view.findViewById(R.id.productTV);
            textTV = view.findViewById(R.id.textTV);
            allTV.setOnClickListener(this);
            productTV.setOnClickListener(this);
            textTV.setOnClickListener(this);
        }
        // Marks the current type as selected. onClick reads these states to tell whether the
        // tapped entry is a new choice.
        topIV.setSelected(mDataType == TYPE_MIXTURE);
        allTV.setSelected(mDataType == TYPE_MIXTURE);
        productTV.setSelected(mDataType == TYPE_PRODUCT);
        textTV.setSelected(mDataType == TYPE_TEXT);
        mPopType.showAsDropDown(anchor, -(xoff - anchor.getWidth()) / 2, 10);
    }

    /**
     * Binds one shared item per row. An empty pid selects the text layout values, otherwise the
     * product values, and each row's click handlers capture that row's item.
     */
    public class DistShareAdapter extends QuickAdapter<DistShare.ShareListInfo> {
        public DistShareAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final DistShare.ShareListInfo item) {
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // The pattern shows date and time to the second, with two spaces between them.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            draweeView.setAspectRatio(1f);
            if (TextUtils.isEmpty(item.pid)) {
                helper.setText(R.id.nameTV, item.title);
                helper.setText(R.id.shareTimeTV, sdf.format(item.sharetime));
                helper.setText(R.id.typeTV, getString(R.string.dist_find_text));
                helper.setText(R.id.priceTV,
                    getString(R.string.dist_have_share_read_count, item.read_count));
                // Amounts are stored in hundredths and divided by 100 for display, so a
                // sumCommission of 1250 shows as 12.5.
                float incomeValue = item.sumCommission / 100.0f;
                helper.setText(R.id.incomeTV,
                    getString(R.string.dist_have_share_commission, incomeValue));
                helper.setText(R.id.shareTV, getString(R.string.dist_have_share_count,
                    item.share_count));
                helper.setText(R.id.orderCountTV,
                    getString(R.string.dist_have_share_order_count, item.owner_ordercount));
                FrescoUtils.setUri(draweeView, item.title_img);
            } else {
                helper.setText(R.id.nameTV, item.name);
                helper.setText(R.id.shareTimeTV, sdf.format(item.sharetime));
                helper.setText(R.id.typeTV, getString(R.string.dist_find_product));
                float salesValue = item.price / 100.0f;
                float incomeValue = item.unit_commission / 100.0f;
                helper.setText(R.id.priceTV,
                    getString(R.string.dist_have_share_price, salesValue));
                helper.setText(R.id.incomeTV,
                    getString(R.string.dist_have_share_commission, incomeValue));
                helper.setText(R.id.shareTV, getString(R.string.dist_have_share_count,
                    item.owner_quotecount));
                helper.setText(R.id.orderCountTV,
                    getString(R.string.dist_have_share_order_count, item.owner_ordercount));
                FrescoUtils.setUri(draweeView, item.logourl);
            }
            // The commission detail button appears only for rows with at least one order.
            helper.setVisible(R.id.lookBtn, item.owner_ordercount > 0);
            helper.getView(R.id.lookBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_commission_detail = new Intent(DistHaveShareActivity.this.mContext,
                        CommissionDetailActivity.class);
                    // Text rows pass their eid with listType "2"; product rows pass their pid with
                    // listType "1".
                    intent_commission_detail.putExtra("contentId", TextUtils.isEmpty(item.pid) ? item.eid : item.pid);
                    intent_commission_detail.putExtra("listType", TextUtils.isEmpty(item.pid) ? "2" : "1");
                    if (TextUtils.isEmpty(item.pid)) {
                        intent_commission_detail.putExtra("isFromMyText", true);
                    }
                    startActivity(intent_commission_detail);
                }
            });
            helper.getView(R.id.shareAgainBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records this row so the ShareFinishBean handler can increment the right
                    // counter after the share.
                    index = helper.getPosition();
                    String id = TextUtils.isEmpty(item.pid) ? item.eid : item.pid;
                    LogUtil.i("item.pid:" + item.pid);
                    if (TextUtils.isEmpty(item.pid)) {
                        // The text share URL is built from the item id and the g_chan of the last
                        // list response.
                        final String shareTargetUrl = DistFind.getInstance(context).getTextShareTargetUrl(id,
                            mDistShareBean.obj.g_chan);
                        // A 50-character excerpt of the content becomes the share text, with a
                        // default string when the excerpt is empty.
                        String text = EditManager.getContent(item.content, 50);
                        if (TextUtils.isEmpty(text))
                            text = getString(R.string.dist_text_edit_share_content);

                        ShareActivity.getInstance(DistHaveShareActivity.this, context).myShare(
                            item.title, text, item.title_img, shareTargetUrl, true);
                        ShareActivity.getInstance(DistHaveShareActivity.this, context).setOnChannelClickLister(
                            new ShareActivity.OnChannelClickLister() {
                                @Override
                                public void onClick(String channel) {
                                    // When a channel is chosen, the text share is recorded with
                                    // DistEdit and then reported through shareFinish.
                                    DistEdit.getInstance(DistHaveShareActivity.this.mContext.getApplicationContext())
                                        .share(item.eid, "0", channel);
                                    DistEdit.getInstance(context).shareFinish(channel, shareTargetUrl,
                                        null);
                                }
                            });
                    } else {
                        final String shareTargetUrl = DistFind.getInstance(context).getShareTargetUrl(
                            id, mDistShareBean.obj.g_chan);
                        LogUtil.i("shareTargetUrl:" + shareTargetUrl);
                        RebateProductShareActivity.getInstance(DistHaveShareActivity.this, context)
                            .myShare(item.name, DistHaveShareActivity.this.mContext.getString(R.string.share_content3),
                                item.logourl,
                                shareTargetUrl, true, MatchUtil.transPriceWithoutSignNew(item.unit_commission + ""), item.sellingpoint, item.descword);
                        final String productId = id;
                        RebateProductShareActivity.getInstance(DistHaveShareActivity.this, context)
                            .setOnChannelClickLister(
                                new RebateProductShareActivity.OnChannelClickLister() {
                                    @Override
                                    public void onClick(String channel) {
                                        // Joins the detail pictures with commas and no trailing
                                        // separator: ["a", "b"] becomes "a,b".
                                        detailpics = item.detailpics;
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < detailpics.size(); i++) {
                                            String picUrl = detailpics.get(i);
                                            if (sb.length() != 0) {
                                                sb.append(",");
                                            }
                                            sb.append(picUrl);
                                        }
                                        picUrls = sb.toString();
                                        productName = item.name;
                                        LogUtil.i("pid：" + item.pid);
                                        DistEdit.getInstance(context).shareFinish(channel, shareTargetUrl,
                                            null);
                                        // Channel "11" opens the multi-picture share screen with
                                        // the joined picture list. Every other channel records the
                                        // share through shareProduct.
                                        if ("11".equals(channel)) {
                                            Intent intent = new Intent(DistHaveShareActivity.this.mContext, ShareMorePicActivity.class);
                                            intent.putExtra(EXTRA_URLS, picUrls);
                                            intent.putExtra(EXTRA_PRODUCT_NAME,
                                                productName);
                                            intent.putExtra(EXTRA_SHARE_URL, shareTargetUrl);
                                            intent.putExtra(EXTRA_PRODUCT_ID, productId);
                                            LogUtil.i("picUrls:" + picUrls);
                                            DistHaveShareActivity.this.mContext.startActivity(intent);
                                        } else {
                                            DistEdit.getInstance(DistHaveShareActivity.this.mContext.getApplicationContext())
                                                .shareProduct(productId, channel);
                                        }
                                    }
                                });
                    }
                }
            });
            helper.getView(R.id.contentRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A text row opens the preview in re-edit mode with its channel and
                    // commission; a product row opens the product detail in distribution mode.
                    if (TextUtils.isEmpty(item.pid)) {
                        intent.putExtra("EXTRA_EID", item.eid);
                        intent.putExtra("EXTRA_CHAN", mDistShareBean.obj.g_chan);
                        intent.putExtra("EXTRA_CAN_QUOTE", item.can_quote);
                        intent.putExtra("EXTRA_COMMISSION", item.sumCommission + "");
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        intent.setClass(DistHaveShareActivity.this.mContext, DistPreviewActivity.class);
                        startActivity(intent);
                    } else {
                        intent.putExtra("EXTRA_PID", item.pid);
                        intent.putExtra("EXTRA_DIST", true);
                        intent.setClass(DistHaveShareActivity.this.mContext, ProductDetailActivity.class);

                        startActivity(intent);
                    }
                }
            });
            helper.getView(R.id.contentRL).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only rows with an eid can be deleted. Returning false for the others leaves
                    // the long press unconsumed.
                    if (!TextUtils.isEmpty(item.eid)) {
                        index = helper.getPosition();
                        showDeleteDialog(item.eid);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

}
