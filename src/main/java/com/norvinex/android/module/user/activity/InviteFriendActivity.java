/*
 * Lists the friends the user has invited, one page of PAGE_SIZE rows per request through
 * User.getInvitedFriendsInfo, with results delivered as UserInvitedFriendInfoBean events. The
 * screen listens for events only while resumed. Every resume resets mPageNo to 1 and requests
 * again, and the load-more footer increments mPageNo and requests the next page. Each reply clears
 * the adapter for page 1 or appends otherwise, and tells the footer whether more rows remain by
 * comparing counts with totalNum. The invite button opens the share flow.
 */
package com.norvinex.android.module.user.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.UserInvitedFriendInfoBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 我的邀请好友界面
 */
public class InviteFriendActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView dataLV;
    private MyAdapter mAdapter;
    private TextView inviteFriendTV;
    private static final int PAGE_SIZE = 10;                // 默认的列表条数
    /**
     * Passed unchanged as the first argument of every list request.
     */
    private static final int OP = 7;
    /**
     * Page numbers are 1-based; each resume restarts from page 1.
     */
    private int mPageNo = 1;
    private LoadMoreListViewContainer loadmoreContainer;
    private RelativeLayout backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_my_invite_friend_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events arrive only between onResume and onPause. Each resume reloads from page 1,
        // which replaces the list contents.
        EventBus.getDefault().register(this);
        mPageNo = 1;
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    // 获取被邀请人的列表
    private void initData() {
        // Shows the progress dialog that onEvent dismisses when the reply arrives.
        show();
        User.getInstance(mContext).getInvitedFriendsInfo(OP, mPageNo, PAGE_SIZE);
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        inviteFriendTV = (TextView) findViewById(R.id.inviteFriendTV);
        loadmoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadmoreContainer.useDefaultFooter();
        // The footer shows no loading state for the first page; the progress dialog from initData
        // covers it.
        loadmoreContainer.setShowLoadingForFirstPage(false);
        loadmoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // mPageNo advances before the request is sent; the reply's own pageNo, not this
                // field, decides whether the list is cleared.
                mPageNo++;
                initData();
            }
        });
        dataLV = (ListView) findViewById(R.id.dataLV);
        mAdapter = new MyAdapter(mContext, R.layout.user_my_invite_friend_item);
        dataLV.setAdapter(mAdapter);

        backBtn.setOnClickListener(this);
        inviteFriendTV.setOnClickListener(this);
    }

    /**
     * 接收数据并设置到listview中
     *
     * @param bean
     */
    public void onEvent(UserInvitedFriendInfoBean bean) {
        dismiss();
        if (bean.errCode == 0) {
            // A null list counts as an empty page.
            int size = bean.obj.list == null ? 0 : bean.obj.list.size();
            // These counts run before addAll, so getCount() is the number of rows from earlier
            // pages. With totalNum 25: page 1 with 10 rows gives 10<25, true; page 2 gives
            // 10+10<25, true; page 3 with 5 rows gives 20+5<25, false, and the footer stops.
            if (bean.obj.pageNo == 1) {
                // A page-1 reply replaces the list, which is how each resume refreshes it.
                mAdapter.clear();
                // The first argument is true for an empty page, the second for whether rows remain
                // beyond this one.
                loadmoreContainer.loadMoreFinish(size == 0, size < bean.obj.totalNum);
            } else if (mAdapter.getCount() < bean.obj.totalNum) {
                loadmoreContainer.loadMoreFinish(size == 0, mAdapter.getCount() + size < bean.obj.totalNum);
            } else {
                // Reached when earlier pages already hold totalNum or more rows.
                loadmoreContainer.loadMoreFinish(false, false);// 全部加载完成
            }

            if (bean.obj.list != null && bean.obj.list.size() > 0) {
                mAdapter.addAll(bean.obj.list);
            }

            if (mAdapter.getCount() == 0) {

            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            // Any other error shows a fixed request-failure text instead of the server message.
            ApToast.showShort(mContext, getString(R.string.treasure_coupon_request_faliure));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == inviteFriendTV) { //我邀请好友去注册
            // Opens the share flow with a fixed title, text, logo and link.
            ShareActivity.getInstance(this, mContext).myShare("邀请好友注册", "马上注册吧", R.mipmap.ic_share_logo, "www.baidu.com", false, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e("devlog", "click");
    }

    /**
     * 适配器
     */
    class MyAdapter extends QuickAdapter<UserInvitedFriendInfoBean.FriendInfo> {

        public MyAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        /**
         * Binds one friend row from a FriendInfo item, writing both the header image and the
         * message text on every call.
         */
        @Override
        protected void convert(BaseAdapterHelper helper, UserInvitedFriendInfoBean.FriendInfo item) {

            // The image is set when a URL is present and cleared otherwise.
            if (!TextUtils.isEmpty(item.headimgurl)) {
                FrescoUtils.setUri((SimpleDraweeView) helper.getView(R.id.headerImgIV), item.headimgurl);
            } else {
                ((SimpleDraweeView) helper.getView(R.id.headerImgIV)).setImageURI((Uri) null);
            }

            // An empty or null message falls back to the user_my_invite_friend_none text.
            if (!TextUtils.isEmpty(item.message)) {
                helper.setText(R.id.messageTV, item.message);
            } else {
                helper.setText(R.id.messageTV, getString(R.string.user_my_invite_friend_none));
            }
        }
    }
}
