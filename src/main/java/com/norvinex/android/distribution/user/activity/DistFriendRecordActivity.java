/*
 * Pages through the invited-friend records and shows each friend's nickname, registration time and
 * commission. initData requests page 1, onLoadMore requests the next page, and onEvent receives
 * each DistInviteFriendRecordBean. While SpreadView is refreshing, the response replaces the
 * adapter's contents. Otherwise it is appended, and SpreadView is told the loaded count and
 * totalNum. A failed page request moves pageNo back one page.
 */
package com.norvinex.android.distribution.user.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.spread.SpreadView;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.distribution.user.bean.DistInviteFriendRecordBean;
import com.norvinex.lib.distribution.user.manager.DistUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友记录
 */
public class DistFriendRecordActivity extends ApActivity implements View.OnClickListener, SpreadView.OnRefreshListener, SpreadView.OnLoadMoreListener {

    // 分页搜索
    private int pageNo = 1;
    /**
     * Number of records asked for on each request.
     */
    private int pageSize = 10;
    private SpreadView spreadView;
    private SpreadAdapter spreadAdapter;
    private RelativeLayout mBackBtn;
    /**
     * Holds the page from the most recent response, reassigned in onEvent; it is not the adapter's
     * accumulated list.
     */
    private List<DistInviteFriendRecordBean.FriendInfo> mRecordList;
    /**
     * The last successful response, kept so a failed load can still report its totalNum.
     */
    private DistInviteFriendRecordBean mDistInviteFriendRecordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_friend_record);
        mRecordList = new ArrayList<>();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause.
        EventUtil.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
    }

    public void initView() {
        mBackBtn = (RelativeLayout) findViewById(R.id.backBtn);
        mBackBtn.setOnClickListener(this);
        spreadAdapter = new SpreadAdapter();
        spreadView = (SpreadView) findViewById(R.id.elevenView);
        spreadView.useDefaultSetting();
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(spreadAdapter);
    }

    private void initData() {
        // Reset so a refresh always starts again from the first page.
        pageNo = 1;
        DistUser.getInstance(mContext.getApplicationContext()).getInviteFriendRecord(pageNo, pageSize);
    }

    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        this.mRecordList.clear();
        initData();
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: with pageNo 1 this asks for page 2, and a failed response decrements it
        // back in onEvent.
        DistUser.getInstance(mContext.getApplicationContext()).getInviteFriendRecord(++pageNo, pageSize);
    }

    public void onEvent(DistInviteFriendRecordBean bean) {
        if (bean.obj != null && bean.obj.list != null) {
            mDistInviteFriendRecordBean = bean;
            this.mRecordList = mDistInviteFriendRecordBean.obj.list;
            // Refresh state decides whether the page replaces or extends the adapter list.
            if (spreadView.isRefreshing()) {
                spreadView.refreshComplete();
                spreadAdapter.replaceAll(mRecordList);
            } else {
                spreadAdapter.addAll(mRecordList);
                // Passes the running count against the server total, for example 20 loaded of
                // totalNum 25.
                spreadView.loadComplete(spreadAdapter.getItemCount(), mDistInviteFriendRecordBean.obj.totalNum);
            }
        } else {
            if (spreadView.isRefreshing()) {
                spreadView.refreshComplete();
            } else if (pageNo > 1) {
                pageNo--;
                // Skipped until one response has succeeded, because totalNum comes from it.
                if (mDistInviteFriendRecordBean != null) {
                    spreadView.loadComplete(spreadAdapter.getItemCount(), mDistInviteFriendRecordBean.obj.totalNum);
                }
            }
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        }
    }

    public class SpreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DistInviteFriendRecordBean.FriendInfo> mList = new ArrayList<>();

        public void addAll(List<DistInviteFriendRecordBean.FriendInfo> list) {
            if (list != null) {
                mList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void replaceAll(List<DistInviteFriendRecordBean.FriendInfo> list) {
            if (list != null) {
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dist_friend_record_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {

                DistInviteFriendRecordBean.FriendInfo mEssayInfo = mList.get(position);
                onBindHeaderView((ItemViewHolder) holder, mEssayInfo);
            }
        }

        // 初始化数据
        private void onBindHeaderView(ItemViewHolder holder, DistInviteFriendRecordBean.FriendInfo item) {
            holder.numTV.setText(item.nickname);
            // A new formatter on each bind formats in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // regTime must be a decimal count of epoch milliseconds, or Long.parseLong throws
            // NumberFormatException.
            holder.timeTV.setText(sdf.format(Long.parseLong(item.regTime)));
            // Price-unit string followed by the commission value.
            holder.commissionTV.setText(getString(R.string.dist_my_generalize_price_unit) + item.commission);
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView numTV;
            private TextView timeTV;
            private TextView commissionTV;

            public ItemViewHolder(View view) {
                super(view);
                numTV = (TextView) view.findViewById(R.id.numTV);
                timeTV = (TextView) view.findViewById(R.id.timeTV);
                commissionTV = (TextView) view.findViewById(R.id.commissionTV);
            }
        }
    }
}
