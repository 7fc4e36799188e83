/*
 * Lists the user's saved drafts in a SpreadView and lets each one be opened for editing or
 * deleted. onResume registers for events and loads page 1 through DistFind. Refresh reloads page 1
 * and load more asks for the next page; both replies arrive as DistFindText events, which replace
 * or extend SpreadAdapter's rows. Tapping a draft opens DistEditActivity with its eid, a long
 * press asks before deleting it, and a successful DistDeleteText reply reloads from page 1. pageNo
 * is the cursor that the request methods and the reply handler share.
 */
package com.norvinex.android.distribution.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.spread.SpreadView;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.edit.manager.EditManager;
import com.norvinex.lib.base.utils.EventUtil;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.distribution.find.bean.DistDeleteText;
import com.norvinex.lib.distribution.find.bean.DistFindText;
import com.norvinex.lib.distribution.find.manager.DistFind;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 移动草稿箱
 */
public class DistDraftActivity extends ApActivity implements View.OnClickListener, SpreadView.OnRefreshListener, SpreadView.OnLoadMoreListener {

    private static final String LISTTYPE_TEXT = "2";

    private RelativeLayout mBackBtn;

    /**
     * The last successful reply; after a failed page, its totalNum is reused to end load more. It
     * is null until the first success.
     */
    private DistFindText mDistFindText;
    /**
     * Holds only the rows of the latest reply, reassigned on each success, not the accumulated
     * list; SpreadAdapter keeps what is shown.
     */
    private List<DistFindText.EssayListInfo> mDraftList;

    private SpreadView spreadView;
    private SpreadAdapter spreadAdapter;
    /**
     * 1-based cursor that initData resets to 1 and onLoadMore raises.
     */
    private int pageNo = 1;                      // defualt pageNo 1
    private int pageSize = 10;
    private TextView createText;
    private LinearLayout noDataLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_draft);
        mDraftList = new ArrayList<DistFindText.EssayListInfo>();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventUtil.register(this);
        // Hidden before each reload; onEvent shows it again only if the adapter ends up empty.
        noDataLL.setVisibility(View.GONE);
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtil.unregister(this);
    }

    public void initView() {
        mBackBtn        = (RelativeLayout) findViewById(R.id.backBtn);
        mBackBtn.setOnClickListener(this);
        spreadAdapter   = new SpreadAdapter();
        spreadView      = (SpreadView) findViewById(R.id.elevenView);
        spreadView.useDefaultSetting();
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(spreadAdapter);
        noDataLL        = (LinearLayout) findViewById(R.id.noDataLL);
        createText      = (TextView) findViewById(R.id.createText);
        createText.setOnClickListener(this);
    }

    private void initData() {
        show();
        // Every initData call starts again from page 1, whether it comes from onResume, refresh or
        // a delete.
        pageNo = 1;
        // The leading 1 is passed unchanged in both page queries; the reply arrives as a
        // DistFindText event.
        DistFind.getInstance(mContext.getApplicationContext()).queryDistDraftList(1, pageNo, pageSize);
    }

    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            finish();
        } else if(view == createText){
            Intent intent = new Intent(mContext, DistEditActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        mDraftList.clear();
        initData();
    }

    @Override
    public void onLoadMore() {
        // The pre-increment requests the next page. onEvent steps pageNo back if that request fails.
        DistFind.getInstance(mContext.getApplicationContext()).queryDistDraftList(1, ++pageNo, pageSize);
    }

    public void onEvent(DistFindText bean) {
        dismiss();
        // A reply counts as a success only if it carries obj and a list; its errCode is not
        // checked.
        if (bean.obj != null && bean.obj.list != null) {
            mDistFindText = bean;
            mDraftList = mDistFindText.obj.list;
            // A page-1 reply, or any reply while the refresh spinner is showing, replaces the
            // adapter rows; other pages are appended, and the new row count is passed with
            // totalNum to loadComplete.
            if (spreadView.isRefreshing() || bean.obj.pageNo == 1) {
                spreadView.refreshComplete();
                spreadAdapter.replaceAll(mDraftList);
            } else {
                spreadAdapter.addAll(mDraftList);
                spreadView.loadComplete(spreadAdapter.getItemCount(), mDistFindText.obj.totalNum);
            }
            // Shown only when the adapter is empty after this reply; this handler never hides it
            // again, only onResume does.
            if(spreadAdapter != null && spreadAdapter.getItemCount() == 0){
                noDataLL.setVisibility(View.VISIBLE);
            }
        }else{
            ApToast.showShort(mContext, getString(R.string.text_network_error));
            // If page 3 fails, pageNo returns to 2, so the next load more asks for page 3 again.
            // loadComplete is called only if an earlier reply supplied totalNum.
            if (pageNo > 1) {
                pageNo--;
                if (mDistFindText != null) {
                    spreadView.loadComplete(spreadAdapter.getItemCount(), mDistFindText.obj.totalNum);
                }
            } else {
                spreadView.refreshComplete();
            }
        }
    }

    public void onEvent(DistDeleteText bean) {
        // A non-zero error code is ignored: no toast and no reload.
        if(bean.errCode == 0){
            ApToast.showShort(mContext, getString(R.string.dist_draft_delete_succcess));
            mDraftList.clear();
            initData();
        }
    }

    /**
     * Keeps its own row list, mList; addAll and replaceAll copy the given elements into it rather
     * than holding the caller's list.
     */
    public class SpreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DistFindText.EssayListInfo> mList = new ArrayList<DistFindText.EssayListInfo>();

        public void addAll(List<DistFindText.EssayListInfo> list) {
            if(null != list) {
                mList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Both methods ignore null, keeping the current rows without notifying the view.
         */
        public void replaceAll(List<DistFindText.EssayListInfo> list) {
            if(null != list) {
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dist_draft_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                DistFindText.EssayListInfo mEssayInfo = mList.get(position);
                onBindHeaderView((ItemViewHolder) holder, mEssayInfo);
            }
        }

        private void onBindHeaderView(ItemViewHolder holder, final DistFindText.EssayListInfo item) {

            holder.titleTV.setText(item.title);
            // EditManager.getContent derives the preview text from the stored content; both the
            // stored and the derived text are logged.
            String content = EditManager.getContent(item.content);
            LogUtil.i("original content:"+item.content);
            LogUtil.i("sub content:"+content);
            holder.contentTV.setText(content);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // createtime is parsed from a string as epoch milliseconds; text that is not a number
            // throws NumberFormatException while the row is bound.
            holder.timeTV.setText(dateFormat.format(Long.parseLong(item.createtime))+"  "+getString(R.string.user_address_save));
            SimpleDraweeView draweeView = holder.itemImageIM;
            // The image is kept square whatever its source size.
            draweeView.setAspectRatio(1.0f);
            FrescoUtils.setUri(draweeView, item.title_img);
            holder.rl_item_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 进入详情时
                    Intent intent = new Intent();
                    // Sends the draft's eid as EXTRA_DID together with the ENTER_FROM_DRAFT action
                    // string.
                    intent.putExtra("EXTRA_DID", item.eid);
                    intent.putExtra("EXTRA_ACTION", "ENTER_FROM_DRAFT");
                    intent.setClass(mContext, DistEditActivity.class);
                    startActivity(intent);
                }
            });
            holder.rl_item_detail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteDialog(item.eid);
                    // Returning true consumes the long press, so the click listener does not fire
                    // as well.
                    return true;
                }
            });
        }

        private void showDeleteDialog(final String eid) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle(R.string.text_notify);
            dialog.setMessage(R.string.dist_draft_delete_desc);
            dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This only sends the delete; the list changes when the DistDeleteText reply
                    // reaches onEvent.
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

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        /**
         * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView        titleTV;
            private TextView        contentTV;
            private TextView        timeTV;
            private SimpleDraweeView itemImageIM;
            private RelativeLayout  rl_item_detail;

            public ItemViewHolder(View itemView) {
                super(itemView);
                titleTV         = (TextView) itemView.findViewById(R.id.titleTV);
                contentTV       = (TextView) itemView.findViewById(R.id.contentTV);
                timeTV          = (TextView) itemView.findViewById(R.id.timeTV);
                itemImageIM     = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
                rl_item_detail  = (RelativeLayout)itemView.findViewById(R.id.rl_item_detail);
            }
        }
    }
}
