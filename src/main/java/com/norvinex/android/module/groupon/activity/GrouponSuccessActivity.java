/*
 * Shows the state of one group buy, picked by the gbid extra, and lets the user act on it. Each
 * onResume registers for events and asks the Groupon manager for the group's data. The
 * GrouponSuccessBean reply arrives in onEvent, which stores it in mGrouponSuccessBean and mStatus
 * and calls fillData to draw the header, countdown, member grid, friend list and bottom button.
 * onClick then reads the same stored bean: it can open sharing, start a pre-order, open order
 * details or go to the group list. The pre-order reply comes back through a second onEvent, which
 * routes to adding an address, an existing order or the payment screen.
 */
package com.norvinex.android.module.groupon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.ApStatisticalUtil;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.FillListView;
import com.norvinex.android.base.widget.FocusRecycleView;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.groupon.adapter.IconAdapter;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.module.order.activity.PaySafeActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.cart.bean.CartProductInfo;
import com.norvinex.lib.module.groupon.bean.GroupProductDetail;
import com.norvinex.lib.module.groupon.bean.GrouponSuccessBean;
import com.norvinex.lib.module.groupon.manager.Groupon;
import com.norvinex.lib.module.order.bean.OrderCreatePreOrder;
import com.norvinex.lib.module.order.manager.Order;
import com.norvinex.lib.module.product.bean.RelevanceProduct;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GrouponSuccessActivity extends ApActivity implements View.OnClickListener {

    /**
     * Intent keys used when opening OrderDetailsNewActivity. RESULT_CODE_PAY is the request code
     * passed to startActivityForResult for the address screen.
     */
    private static final String EXTRA_COME_FROM = "EXTRA_COME_FROM";
    public static final String EXTRA_DETAIL = "EXTRA_DETAIL";
    public static final String EXTRA_ORDERID = "EXTRA_ORDERID";
    public static final int RESULT_CODE_PAY = 0x91;

    // 拼团成功/失败/待支付/进行中 图标提示
    private ImageView groupTipIV;
    private TextView groupTipTV;
    private RelativeLayout tipRL;

    // 不可参团时的提示Dialog
    private ApDialog mTipDialog;

    // 返回键
    private RelativeLayout backBtn;

    private String mProductName;
    private String mPrice;
    private String mProductDesc;
    private String mPinfos;

    /**
     * Key for the group id. onCreate reads it, and it is also put on the intent when an existing
     * order is opened from the pre-order reply.
     */
    public static String EXTRA_GBID = "EXTRA_GBID";
    private String mGbpid;
    private String mGbid;
    private String mOrderId;
    private String mStatus;
    /**
     * Set only by a pre-order reply with errCode 0, then sent to PaySafeActivity as "preorderid".
     */
    private String mPreOrderId;

    /**
     * Both flags stay false unless their intent extras are present. mIsBigGroup picks which
     * buttons the not-available dialog offers.
     */
    private boolean mIsBigGroup;
    private boolean mIsAvalible;

    // 分享/参团/查看订单/返回首页按钮
    private TextView shareBtnTV;

    // 顶部商品信息
    private SimpleDraweeView ImageDV;
    private TextView titileTV;
    private TextView groupTypeTV;
    private TextView groupPriceTV;

    // 顶部好友信息
    private FillListView friendFV;

    // 顶部时间信息
    private TextView groupLeftPeopleTV;
    private TextView groupLeftTimeTV;
    /**
     * Created in fillData only while the group is in progress, and cancelled in onPause.
     */
    private MyCountDownTimer mdt;
    /**
     * Members still needed, computed in fillData; the share text in onClick reuses the last value.
     */
    private int leftPeopleNum;
    // 更多好友信息
    private TextView groupListMoreTV;

    // 拼单中多人订单图标
    private LinearLayout groupStatusLL;
    // 成功与失败
    private ImageView groupStatusIV;

    private LinearLayout moreFriendLL;

    // 底部商品信息
    private RelativeLayout productRL;
    private TextView flowTV;

    // 底部相关推荐
    private FocusRecycleView relatedProductRV;
    private RelatedProductAdapter mRelatedProductAdapter;

    // 拼团状态(描述+图标)
    private RecyclerView iconRV;
    private IconAdapter iconAdapter;
    private TextView detailIconTV;

    // 更多拼团好友
    private RelativeLayout moreIconRL;
    /**
     * showAll tracks whether the member grid is expanded. pageLonth is the collapsed grid size of
     * 8 cells, which is two rows of the 4-column grid.
     */
    private boolean showAll = false;
    private int pageLonth = 8;
    private TextView moreIconTV;

    // 购物车支付
    private CartProductInfo mCartProductInfo;
    private GroupProductDetail mGroupProductDetail;
    private GrouponSuccessBean mGrouponSuccessBean;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the gbid is read before the views are bound; the data request itself waits for
        // onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_success_activity);

        if (getIntent().getStringExtra(EXTRA_GBID) != null) {
            mGbid = getIntent().getStringExtra(EXTRA_GBID);
        }

        getData();
        initView();
    }

    /**
     * Each extra is copied only when present, so a missing one leaves its field null. The one
     * exception is the description, which falls back to a default string.
     */
    private void getData() {
        if (getIntent().hasExtra("name")) {
            mProductName = getIntent().getStringExtra("name");
        }

        if (getIntent().hasExtra("price")) {
            mPrice = getIntent().getStringExtra("price");
        }

        if (getIntent().hasExtra("pinfos")) {
            mPinfos = getIntent().getStringExtra("pinfos");
        }

        if (getIntent().hasExtra("desc")) {
            mProductDesc = getIntent().getStringExtra("desc");
        }
        if (getIntent().hasExtra("EXTRA_PRODUCT_LIST")) {
            mCartProductInfo = getIntent().getParcelableExtra("EXTRA_PRODUCT_LIST");
        }
        if (TextUtils.isEmpty(mProductDesc)) {
            mProductDesc = getString(R.string.default_desc);
        }

        if (getIntent().hasExtra(EXTRA_DETAIL)) {

            mGroupProductDetail = getIntent().getParcelableExtra(EXTRA_DETAIL);
            // mGbpid is kept so the "start a group" dialog button can open the product detail with
            // EXTRA_GBPID.
            mGbpid = mGroupProductDetail.obj.groupProduct.gbpid;
            LogUtil.i("getData mGbpid:" + mGbpid);
        }

        if (getIntent().hasExtra("orderid")) {
            mOrderId = getIntent().getStringExtra("orderid");
        }
        if (getIntent().hasExtra(IS_AVAILABLE)) {
            // The default true applies only when the key exists but does not hold a boolean; a
            // missing key leaves the field false.
            mIsAvalible = getIntent().getBooleanExtra(IS_AVAILABLE, true);
        }
        if (getIntent().hasExtra(IS_BIG_GROUP)) {
            mIsBigGroup = getIntent().getBooleanExtra(IS_BIG_GROUP, true);
        }
    }

    /**
     * Binds every view and sets up the three lists: the member icon grid, the friend list and the
     * horizontal related-products strip. Every clickable view reports to this activity's onClick,
     * which tells them apart by identity.
     */
    private void initView() {

        shareBtnTV = (TextView) findViewById(R.id.shareBtnTV);

        backBtn = (RelativeLayout) findViewById(R.id.backBtn);

        ImageDV = (SimpleDraweeView) findViewById(R.id.ImageDV);
        titileTV = (TextView) findViewById(R.id.titileTV);
        groupTypeTV = (TextView) findViewById(R.id.groupTypeTV);

        groupPriceTV = (TextView) findViewById(R.id.groupPriceTV);

        friendFV = (FillListView) findViewById(R.id.friendFV);

        groupLeftPeopleTV = (TextView) findViewById(R.id.groupLeftPeopleTV);
        groupLeftTimeTV = (TextView) findViewById(R.id.groupLeftTimeTV);

        groupTipTV = (TextView) findViewById(R.id.groupTipTV);
        groupTipIV = (ImageView) findViewById(R.id.groupTipIV);
        tipRL = (RelativeLayout) findViewById(R.id.tipRL);

        groupStatusLL = (LinearLayout) findViewById(R.id.groupStatusLL);

        groupStatusIV = (ImageView) findViewById(R.id.groupStatusIV);
        moreFriendLL = (LinearLayout) findViewById(R.id.moreFriendLL);

        groupListMoreTV = (TextView) findViewById(R.id.groupListMoreTV);

        productRL = (RelativeLayout) findViewById(R.id.productRL);
        flowTV = (TextView) findViewById(R.id.flowTV);

        relatedProductRV = (FocusRecycleView) findViewById(R.id.relatedProductRV);

        iconRV = (RecyclerView) findViewById(R.id.iconRV);
        detailIconTV = (TextView) findViewById(R.id.detailIconTV);
        moreIconRL = (RelativeLayout) findViewById(R.id.moreIconRL);
        moreIconTV = (TextView) findViewById(R.id.moreIconTV);

        iconAdapter = new IconAdapter(mContext);
        // Four columns, so the collapsed grid of pageLonth (8) icons fills two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        iconRV.setLayoutManager(gridLayoutManager);
        iconRV.setAdapter(iconAdapter);

        mAdapter = new MyAdapter(mContext, R.layout.groupon_success_list_item);
        friendFV.setAdapter(mAdapter);

        mRelatedProductAdapter = new RelatedProductAdapter(mContext);
        LinearLayoutManager relatedProductLLM = new LinearLayoutManager(mContext);
        relatedProductLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedProductRV.setLayoutManager(relatedProductLLM);
        relatedProductRV.setItemAnimator(new DefaultItemAnimator());
        // Item changes do not resize the strip, which lets the RecyclerView skip re-measuring on
        // updates.
        relatedProductRV.setHasFixedSize(true);
        relatedProductRV.setAdapter(mRelatedProductAdapter);

        shareBtnTV.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        productRL.setOnClickListener(this);
        flowTV.setOnClickListener(this);
        detailIconTV.setOnClickListener(this);
        moreIconRL.setOnClickListener(this);
    }

    /**
     * Registering before the request means the GrouponSuccessBean reply can reach onEvent. Because
     * the request runs on every resume, coming back from payment or order screens refetches the
     * status and redraws the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventUtil.register(this);
        LogUtil.i("post mGbid:" + mGbid);
        Groupon.getInstance(mContext.getApplicationContext()).getGrouponSuccessInfo(mGbid);
    }

    /**
     * Unregistering here means replies that arrive while the page is paused are dropped. The
     * countdown is stopped, and the next onResume fetch builds a fresh one through fillData.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
        if (mdt != null) {
            mdt.cancel();
        }
    }

    /**
     * Horizontal list of related products; tapping an item opens that product's detail page.
     */
    class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.ViewHolder> {

        public boolean isHideButton = true;
        public boolean isDist = false;

        /**
         * Replaces the whole list and redraws every item.
         */
        public void setList(List<RelevanceProduct.RelevanceProductInfo> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public void setExtra(boolean isHideButton, boolean isDist) {
            this.isHideButton = isHideButton;
            this.isDist = isDist;
        }

        private List<RelevanceProduct.RelevanceProductInfo> mList;

        public RelatedProductAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item layout's own root layout parameters are not
            // applied against the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.product_detail_related_product_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final RelevanceProduct.RelevanceProductInfo product = mList.get(position);
            // Uses the second subtitle when it is non-empty and falls back to the plain name
            // otherwise.
            holder.nameTV.setText(TextUtils.isEmpty(product.subtitle_v2) ? product.name
                    : product.subtitle_v2);
            // The price is in cents and is shown as a float, so 1990 becomes 19.9 formatted by the
            // string resource.
            holder.priceTV.setText(mContext.getString(R.string.product_detail_discount, ((float) product.price) / 100));
            FrescoUtils.setUri(holder.imageIV, product.logourl);

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_PID", product.pid);
                    intent.setClass(mContext, ProductDetailActivity.class);
                    // If a ProductDetailActivity is already in the task, the activities above it
                    // are cleared and that instance is reused instead of a new one being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Before setList is called the list is null and the strip shows nothing.
            return mList == null ? 0 : mList.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            public SimpleDraweeView imageIV;
            public TextView nameTV;
            public TextView priceTV;

            public ViewHolder(View itemView) {
                super(itemView);
                imageIV = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
                nameTV = (TextView) itemView.findViewById(R.id.nameTV);
                priceTV = (TextView) itemView.findViewById(R.id.priceTV);
            }
        }
    }


    /**
     * Receives related products. A null bean or an empty list leaves the current strip unchanged
     * rather than clearing it.
     */
    public void onEvent(RelevanceProduct bean) {
        if (bean == null) {
            return;
        }

        if (bean.obj.list == null || bean.obj.list.size() == 0) {
            return;
        }

        mRelatedProductAdapter.setList(bean.obj.list);
    }

    /**
     * Handles the group-status reply. A network failure shows a toast, and code 1002 is ignored
     * silently. Code 0 with a body stores the bean and status and redraws the page. Any other code
     * shows the server message when there is one.
     */
    public void onEvent(GrouponSuccessBean bean) {

        if (bean == null) {
            return;
        }

        if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.network_error));
        } else if (bean.errCode == 1002) {
            // 1002 不做提示
        } else if (bean.errCode == 0) {
            if (bean.obj != null) {
                mGrouponSuccessBean = bean;
                mStatus = mGrouponSuccessBean.obj.groupBuy.status;
                fillData();
            }
        } else {
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }


    /**
     * Builds the dialog once and caches it, so mIsBigGroup only matters on the first call. For a
     * big group it offers one button that opens the group list. Otherwise the positive button
     * opens the product detail to start a new group with mGbpid, and the negative button opens the
     * group list.
     */
    public void showTipNotAvailableDialog() {
        if (mIsBigGroup) {
            if (mTipDialog == null) {
                mTipDialog = new ApDialog.Builder().setContext(mContext)
                        .setMessage(mContext.getResources().getString(R.string.groupon_tip_no_avalible))
                        .setCancelable(true)
                        .setPositiveButton(mContext.getString(R.string.groupon_tip_no_avalible_home))
                        .setClickDissmiss(true).create();
                mTipDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {

                    @Override
                    public void onDialogClick(int tag, int which, Dialog dlg) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // 跳转到拼团首页
                            Intent intent = new Intent(mContext, GrouponListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            if (mTipDialog == null) {
                mTipDialog = new ApDialog.Builder().setContext(mContext)
                        .setMessage(mContext.getResources().getString(R.string.groupon_tip_no_avalible))
                        .setCancelable(true)
                        .setPositiveButton(mContext.getString(R.string.groupon_success_start))
                        .setNegativeButton(mContext.getString(R.string.groupon_tip_no_avalible_home))
                        .setClickDissmiss(true).create();
                mTipDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {

                    @Override
                    public void onDialogClick(int tag, int which, Dialog dlg) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // 此处为我要开团
                            // 进入商品详情页面
                            Intent intent = new Intent();
                            LogUtil.i("mGbpid:" + mGbpid);
                            intent.putExtra("EXTRA_GBPID", mGbpid);

                            // EXTRA_ORDER is sent as true here, just as the bottom product row in
                            // onClick does.
                            intent.putExtra("EXTRA_ORDER", true);
                            intent.setClass(mContext, ProductDetailActivity.class);
                            mContext.startActivity(intent);
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            Intent intent = new Intent(mContext, GrouponListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
        mTipDialog.show();
    }

    /**
     * Intent keys read in getData.
     */
    private static final String IS_AVAILABLE = "IS_AVAILABLE";
    private static final String IS_BIG_GROUP = "IS_BIG_GROUP";

    /**
     * Draws the page from mGrouponSuccessBean according to mStatus. In the file's comments "1"
     * means in progress, "2" success, and "3" or "4" failure. The tip text, product image, title,
     * member limit and price are set for every status. The countdown and the needed-member count
     * are set only for "1". The member grid, friend list and bottom button label also depend on
     * the status.
     */
    private void fillData() {
        if ("1".equals(mStatus)) {// 进行中
        } else if ("2".equals(mStatus)) {// 成功
        } else if ("3".equals(mStatus) || "4".equals(mStatus)) {// 失败
            // Only failure swaps the tip icon; the other statuses keep the icon from the layout.
            groupTipIV.setBackgroundResource(R.mipmap.group_success_tip_fail);
        }

        groupTipTV.setText(mGrouponSuccessBean.obj.groupBuy.statustip);// 恭喜您，拼团成功，拼团失败都是用这个提示

        tipRL.setVisibility(View.VISIBLE);

        FrescoUtils.setUri(ImageDV, mGrouponSuccessBean.obj.groupBuy.groupProduct.logourl);
        titileTV.setText(mGrouponSuccessBean.obj.groupBuy.groupProduct.subTitle);

        groupTypeTV.setText(getString(R.string.groupon_pay_join_num,
                mGrouponSuccessBean.obj.groupBuy.groupProduct.joinLimitNum));
        // The group price comes as a string of cents, so "2990" is shown as 29.9.
        float groupBuyPrice = Float.parseFloat(mGrouponSuccessBean.obj.groupBuy.groupProduct.groupBuyPrice) / 100;
        groupPriceTV.setText(getString(R.string.groupon_pay_price, groupBuyPrice));

        if ("1".equals(mStatus)) {
            groupStatusLL.setVisibility(View.VISIBLE);
            groupStatusIV.setVisibility(View.GONE);

            if (mGrouponSuccessBean.obj.groupBuy.joinLimitNum != null
                    && mGrouponSuccessBean.obj.groupBuy.groupMember != null
                    && mGrouponSuccessBean.obj.groupBuy.groupMember.size() > 0) {
                // With a joinLimitNum of "5" and 3 members, leftPeopleNum is 2, which is shown in
                // red through the HTML font tag.
                int allNum = Integer.parseInt(mGrouponSuccessBean.obj.groupBuy.joinLimitNum);
                int nowNum = mGrouponSuccessBean.obj.groupBuy.groupMember.size();
                leftPeopleNum = allNum - nowNum;
                String s = getString(R.string.groupon_pay_worse_num, "   <font color ='#ff0000'>" + leftPeopleNum + "</font>   ");
                groupLeftPeopleTV.setText(Html.fromHtml(s));
            }

            if (!TextUtils.isEmpty(mGrouponSuccessBean.obj.groupBuy.endTime)) {
                // endTime is epoch milliseconds, so interval is the time still left. A positive
                // interval starts a countdown that ticks every second; otherwise the page shows
                // 00:00:00 straight away.
                Long interval = (Long.parseLong(mGrouponSuccessBean.obj.groupBuy.endTime) - System.currentTimeMillis());
                if (interval > 0) {
                    mdt = new MyCountDownTimer(interval, 1000);
                    mdt.start();
                } else {
                    groupLeftTimeTV.setText(getString(R.string.groupon_pay_countdown1, "00:00:00"));
                }

            }
        } else if ("2".equals(mStatus)) {
            groupStatusLL.setVisibility(View.GONE);
            groupStatusIV.setVisibility(View.VISIBLE);
            groupLeftPeopleTV.setText(getString(R.string.groupon_success_status_success));
        } else if ("3".equals(mStatus) || "4".equals(mStatus)) {
            groupStatusLL.setVisibility(View.GONE);
            groupStatusIV.setVisibility(View.VISIBLE);
            groupStatusIV.setBackgroundResource(R.mipmap.group_success_status_fail);
            groupLeftPeopleTV.setText(getString(R.string.groupon_success_status_fail));
        }

        // Only big groups with more than pageLonth members get the collapsed grid and the "more"
        // row. For example, 12 members in progress show the first 7, while a finished group shows
        // the first 8. All other cases show every member and hide the "more" row.
        if (mGrouponSuccessBean != null && "1".equals(mGrouponSuccessBean.obj.groupBuy.isBigGroup)) {
            // 多人拼团
            if (mGrouponSuccessBean.obj.groupBuy.groupMember.size() > pageLonth) {
                // 多人拼团，但是总人数多于页面显示人数，有更多按钮
                moreIconRL.setVisibility(View.VISIBLE);
                List<GrouponSuccessBean.GroupMember> gm = new ArrayList<GrouponSuccessBean.GroupMember>();
                if ("1".equals(mGrouponSuccessBean.obj.groupBuy.status)) {
                    // 多人拼团进行中
                    for (int i = 0; i < pageLonth - 1; i++) {
                        gm.add(mGrouponSuccessBean.obj.groupBuy.groupMember.get(i));
                    }
                } else {
                    for (int i = 0; i < pageLonth; i++) {
                        gm.add(mGrouponSuccessBean.obj.groupBuy.groupMember.get(i));
                    }
                }
                // A fresh draw always starts collapsed, so the "more" toggle in onClick begins by
                // expanding.
                showAll = false;
                iconAdapter.setList(gm);
            } else if (mGrouponSuccessBean.obj.groupBuy.groupMember.size() == pageLonth - 1
                    && "1".equals(mGrouponSuccessBean.obj.groupBuy.status)) {
                // 多人拼单中，总人数比页面显示人数少一个
                moreIconRL.setVisibility(View.GONE);
                iconAdapter.setList(mGrouponSuccessBean.obj.groupBuy.groupMember);
            } else {
                // 多人拼团，总人数不多于页面显示人数，没有更多
                moreIconRL.setVisibility(View.GONE);
                iconAdapter.setList(mGrouponSuccessBean.obj.groupBuy.groupMember);
            }
        } else {
            // 单人拼团
            moreIconRL.setVisibility(View.GONE);
            iconAdapter.setList(mGrouponSuccessBean.obj.groupBuy.groupMember);
        }

        // The in-progress flag is passed to the icon adapter after the list, on every draw.
        if ("1".equals(mStatus)) {
            iconAdapter.setDoing(true);
        } else {
            iconAdapter.setDoing(false);
        }
        // Clearing first keeps repeated draws from duplicating friends in the list.
        mAdapter.clear();
        mAdapter.addAll(mGrouponSuccessBean.obj.groupBuy.groupMember);

        // The friend section is hidden only when the group has succeeded.
        if ("2".equals(mStatus)) {
            moreFriendLL.setVisibility(View.GONE);
        } else {
            moreFriendLL.setVisibility(View.VISIBLE);
        }

        // The label follows the same branches onClick uses. In progress, isJoin 1 means share and
        // 0 means join. Success means view the order, and failure means go home. Any other isJoin
        // value leaves the label unchanged.
        if ("1".equals(mStatus)) {
            if (mGrouponSuccessBean.obj.groupBuy.groupProduct.isJoin == 1) {
                shareBtnTV.setText(getString(R.string.groupon_success_to_share));
            } else if (mGrouponSuccessBean.obj.groupBuy.groupProduct.isJoin == 0) {
                shareBtnTV.setText(getString(R.string.groupon_success_to_join));
            }
        } else if ("2".equals(mStatus)) {
            shareBtnTV.setText(getString(R.string.groupon_success_to_order));
        } else if ("3".equals(mStatus) || "4".equals(mStatus)) {
            shareBtnTV.setText(getString(R.string.groupon_success_to_home));
        }
    }

    /**
     * Fills one friend row for each group member.
     */
    public class MyAdapter extends QuickAdapter<GrouponSuccessBean.GroupMember> {

        public MyAdapter(Context mContext, int cart_item) {
            super(mContext, cart_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, GrouponSuccessBean.GroupMember item) {

            // Members whose isOwner is "1" get the leader label; every other value gets the
            // non-leader label.
            if ("1".equals(item.isOwner)) {
                helper.setText(R.id.flagTV, getString(R.string.groupon_success_flag_leader));
            } else {
                helper.setText(R.id.flagTV, getString(R.string.groupon_success_flag_leader_no));
            }

            // joinTime is epoch milliseconds formatted in the device's default time zone, with
            // three spaces between the date and the time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(item.joinTime));

            String beginTime = dateFormat.format(calendar.getTime());
            helper.setText(R.id.timeTV, beginTime);

            // A null nickname shows a default name; an empty one is shown as it is.
            if (item.nickname != null) {
                helper.setText(R.id.nameTV, item.nickname);
            } else {
                helper.setText(R.id.nameTV, getString(R.string.dist_my_title_default));
            }

            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iconDV);
            FrescoUtils.setUri(draweeView, item.headimgurl);
        }
    }

    /**
     * Updates the remaining-time text once per interval, and shows 00:00:00 when time runs out.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the milliseconds still left, turned into text by timeLong2Date.
            groupLeftTimeTV.setText(getString(R.string.groupon_pay_countdown1, timeLong2Date(l)));
        }

        @Override
        public void onFinish() {
            groupLeftTimeTV.setText(getString(R.string.groupon_pay_countdown1, "00:00:00"));
        }

    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds, each padded to two digits. The
     * day part and its unit appear only when at least one full day remains. For example, 90061000
     * ms gives "01" plus the day unit plus "01:01:01", and 3725000 ms gives "01:02:05".
     */
    private String timeLong2Date(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        String strDay = day < 10 ? "0" + day : "" + day; // 天
        String strHour = hour < 10 ? "0" + hour : "" + hour;// 时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分
        String strSecond = second < 10 ? "0" + second : "" + second;// 秒

        return (day > 0 ? strDay + getString(R.string.groupon_big_format_day_unit) : "")
                + strHour + ":" + strMinute +
                ":" + strSecond;
    }

    /**
     * Handles the reply to createPreOrder from onClick. Code 601 means there is no delivery
     * address, so the address screen opens for a result. Code 1000 means the order already exists,
     * and bean.obj is treated as its order id when opening the order details. Code 0 stores
     * bean.obj as the pre-order id and goes to payment.
     */
    public void onEvent(OrderCreatePreOrder bean) {
        if (bean == null) {
            ApToast.showShort(mContext, getString(R.string.tip_get_data_error));
        } else if (bean.errCode == 601) {
            // 没有收货地址
            ApToast.showShort(mContext, getString(R.string.tip_add_address));
            Intent intent = new Intent(mContext, AddressAddActivity.class);
            // The address screen receives "enter_from_pay" as its entry action.
            intent.putExtra("enter_action", "enter_from_pay");
            startActivityForResult(intent, RESULT_CODE_PAY);
        } else if (bean.errCode == 1000) {
            // 订单已存在，进入订单详情
            if (!TextUtils.isEmpty(bean.errMsg)) {
                ApToast.showShort(mContext, bean.errMsg);
            }
            Intent intent = new Intent(mContext, OrderDetailsNewActivity.class);
            LogUtil.i("OrderCreatePreOrder:" + bean.toString());
            LogUtil.i("GrouponSuccessActivity orderid:" + bean.obj);
            intent.putExtra(EXTRA_ORDERID, bean.obj);
            intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, mGbid);
            intent.putExtra(EXTRA_COME_FROM, "extra_from_order_pending");
            mContext.startActivity(intent);
        } else if (bean.errCode == 0) {
            mPreOrderId = bean.obj;
            orderCreateSucc();
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(this, getString(R.string.text_network_error));
        } else {
            LogUtil.e("onEvent(OrderCreatePreOrder bean)");
            // Any other code shows the server message as given.
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    /**
     * EXTRA_DETAIL and the product extras taken from mGroupProductDetail are added only when
     * EXTRA_DETAIL was supplied, since PaySafeActivity reads a present EXTRA_DETAIL without checks.
     */
    public void orderCreateSucc() {
        // 生成订单成功页面跳转
        Intent intent = new Intent(mContext, PaySafeActivity.class);
        // 购物车支付相关参数传递
        intent.putExtra("EXTRA_PRODUCT_LIST", mCartProductInfo);
        // This is the pre-order id stored from the code-0 reply.
        intent.putExtra("preorderid", mPreOrderId);
        if (mGroupProductDetail != null) {
            intent.putExtra("EXTRA_DETAIL", mGroupProductDetail);
            // 仓库名
            intent.putExtra("depotName", mGroupProductDetail.obj.groupProduct.depotName);
            // 多人/单人拼团标签
            intent.putExtra("isBigGroup", mGroupProductDetail.obj.groupProduct.isBigGroup);
            // 图片
            intent.putExtra("logourl", mGroupProductDetail.obj.groupProduct.logourl);
            // 商品名
            intent.putExtra("name", mGroupProductDetail.obj.groupProduct.title);
            // 描述
            intent.putExtra("desc", mGroupProductDetail.obj.groupProduct.groupBuyDesc);

            // 价格
            intent.putExtra("price", mGroupProductDetail.obj.groupProduct.groupBuyPrice);
        }
        // The second EXTRA_PRODUCT_LIST put below replaces the first with the same object.

        intent.putExtra("pinfos", mPinfos);
        // 商品列表
        intent.putExtra("EXTRA_PRODUCT_LIST", mCartProductInfo);

        mContext.startActivity(intent);
    }

    /**
     * Handles every click by checking which view was clicked. If the status reply has not arrived
     * yet, mStatus is null, so a tap on the bottom button matches no branch and does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == shareBtnTV) {
            // 拼团中，分享给好友/参团
            // 拼团成功，查看订单
            // 拼团失败，返回首页，继续购物
            if ("1".equals(mStatus)) {
                // The user already belongs to this in-progress group, so the button shares an
                // invite. The title joins the product title and subtitle, the text uses
                // leftPeopleNum from the last draw, and the link is the share URL with the gbid
                // appended.
                if (mGrouponSuccessBean.obj.groupBuy.groupProduct.isJoin == 1) {
                    // 进行中状态下，自己已参团，邀请好友参与拼团
                    ApStatisticalUtil.i().onEvent(this, "Event_GroupShopDetail_GroupSuccessToShare");
                    String shareTitle = getString(R.string.groupon_pay_took_part, mGrouponSuccessBean.obj.groupBuy.groupProduct.title + mGrouponSuccessBean.obj.groupBuy.groupProduct.subTitle);
                    String shareContent = getString(R.string.groupon_pay_invitation_took_par, leftPeopleNum);
                    String shareImageUrl = mGrouponSuccessBean.obj.groupBuy.groupProduct.logourl;
                    String shareTargetUrl = Http.GROUPON_STATUS_SHARE_URL + mGbid;
                    ShareActivity.getInstance((Activity) mContext, mContext).myShare(shareTitle, shareContent, shareImageUrl, shareTargetUrl, false);
                } else if (mGrouponSuccessBean.obj.groupBuy.groupProduct.isJoin == 0) {
                    // 自己没有参团，点击我要参团，创建预订单
                    String gbpid = null;
                    // The gbpid is taken only from the product detail passed in by intent; without
                    // it, null is sent along with the pinfos and gbid. The reply arrives in
                    // onEvent(OrderCreatePreOrder).
                    if (mGroupProductDetail != null && mGroupProductDetail.obj != null && !TextUtils.isEmpty(mGroupProductDetail.obj.groupProduct.gbpid)) {
                        gbpid = mGroupProductDetail.obj.groupProduct.gbpid;
                    }
                    Order.getInstance(getApplicationContext()).createPreOrder(mPinfos, mGbid, gbpid, 1);
                }
            } else if ("2".equals(mStatus)) {
                // 拼团成功，查看此订单详情
                Intent intent = new Intent(mContext, OrderDetailsNewActivity.class);
                // The order id comes from the fetched group data, not from the "orderid" extra.
                intent.putExtra(EXTRA_ORDERID, mGrouponSuccessBean.obj.groupBuy.orderId);
                intent.putExtra(EXTRA_COME_FROM, "extra_from_order_pending");
                mContext.startActivity(intent);

            } else if ("3".equals(mStatus) || "4".equals(mStatus)) {
                // 拼团失败，返回首页继续购买
                Intent intent_home = new Intent(mContext, GrouponListActivity.class);
                startActivity(intent_home);
            }
        } else if (view == backBtn) {
            finish();
        } else if (view == productRL) {
            // 底部商品详情
            Intent intent_detail = new Intent(mContext, ProductDetailActivity.class);
            // If the group data has not arrived, reading the bean throws and the exception is
            // caught. The detail page then still opens, carrying only EXTRA_ORDER.
            try {
                intent_detail.putExtra("EXTRA_GBPID", mGrouponSuccessBean.obj.groupBuy.groupProduct.gbpid);
                intent_detail.putExtra("EXTRA_PID", mGrouponSuccessBean.obj.groupBuy.groupProduct.pid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent_detail.putExtra("EXTRA_ORDER", true);
            startActivity(intent_detail);

        } else if (view == flowTV) {
            // 拼团流程连接
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", Http.GROUPON_DETAIL_FLOW_URL);
            startActivity(intent);
        } else if (view == detailIconTV) {
            // 拼团详情图标，无操作
        } else if (view == moreIconRL) {
            // 点击更多图标
            if (showAll) {
                List<GrouponSuccessBean.GroupMember> gm = new ArrayList<GrouponSuccessBean.GroupMember>();
                if ("1".equals(mGrouponSuccessBean.obj.groupBuy.status)) {
                    // 拼团进行中
                    for (int i = 0; i < pageLonth - 1; i++) {
                        gm.add(mGrouponSuccessBean.obj.groupBuy.groupMember.get(i));
                    }
                } else {
                    for (int i = 0; i < pageLonth; i++) {
                        gm.add(mGrouponSuccessBean.obj.groupBuy.groupMember.get(i));
                    }
                }
                iconAdapter.setList(gm);
                moreIconTV.setBackgroundResource(R.mipmap.bt_groupbuy_other_slidedown);
                showAll = false;
            } else {
                iconAdapter.setList(mGrouponSuccessBean.obj.groupBuy.groupMember);
                moreIconTV.setBackgroundResource(R.mipmap.bt_groupbuy_other_slideup);
                showAll = true;
            }
        }
    }
}
