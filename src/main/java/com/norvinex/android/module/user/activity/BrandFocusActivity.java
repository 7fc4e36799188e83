/*
 * Shows the signed-in user's followed brands as a paged pull-to-refresh list and lets them check
 * several and unfollow them together. Requests go out through the User singleton, and their
 * results come back as EventBus events to the onEvent overloads. The activity is registered only
 * between onResume and onPause, and every resume reloads page one. The isShowCancel flag switches
 * between two modes. In browse mode a row tap opens WebActivity at URL_ACTLINK plus the brand id.
 * In edit mode checkboxes fill mSelectList, cancelTV opens a confirm dialog, cancel() sends the
 * ids, and a successful FocusBrandOperation event reloads the list.
 */
package com.norvinex.android.module.user.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.spread.SpreadView;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.bean.FocusBrandOperation;
import com.norvinex.lib.module.user.bean.UserFocusBrandListBean;
import com.norvinex.lib.module.user.manager.User;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌关注
 */

public class BrandFocusActivity extends ApActivity implements SpreadView.OnRefreshListener, SpreadView.OnLoadMoreListener, View.OnClickListener {


    /**
     * Bottom unfollow button, visible only in edit mode; its background alpha is 122 (dimmed)
     * while nothing is checked and 255 once at least one brand is checked.
     */
    private TextView cancelTV;
    private LinearLayout noDataLL;
    private SpreadView spreadView;
    private MyAdapter mAdapter;
    /**
     * One-based page last requested: initData resets it to 1, onLoadMore pre-increments it, and a
     * failed load-more rolls it back.
     */
    private int mPageNo = 1;
    /**
     * Passed unchanged as the first argument of every getFocusBrand request.
     */
    private static final int OP = 3;
    private static final int PAGE_SIZE = 10;
    private TextView deleteFocusBrandTV;
    private RelativeLayout backBtn;
    private ApDialog mDialog;
    /**
     * Points at the list from the latest response; the adapter copies items into its own mInfos,
     * so clearing this list does not empty the screen.
     */
    private List<UserFocusBrandListBean.BrandInfo> mList = new ArrayList<>();
    /**
     * Last successful response, kept so that a failed load-more can still report the known
     * totalNum to spreadView.
     */
    private UserFocusBrandListBean mLastListBean;
    /**
     * Brands checked in edit mode, matched by contains/remove on the BrandInfo objects; emptied
     * when edit mode is left through the edit button or when a page-one response replaces the
     * list.
     */
    private ArrayList<UserFocusBrandListBean.BrandInfo> mSelectList = new ArrayList<>(); //选中的列表
    private boolean isShowCancel = false;
    /**
     * Only overwritten by a non-empty actlink, so a response without one keeps the prefix from an
     * earlier response.
     */
    private String URL_ACTLINK;//跳转的前缀URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_my_brand_focus_activity);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so list and unfollow results that
        // arrive while paused are not handled here.
        EventBus.getDefault().register(this);
        // Reloading on every resume keeps the list current after returning from WebActivity.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Starts a page-one load; the loading indicator shown here is dismissed at the top of
     * onEvent(UserFocusBrandListBean) on both success and failure.
     */
    private void initData() {
        show();
        mPageNo = 1;
        User.getInstance(mContext).getFocusBrand(OP, mPageNo, PAGE_SIZE);
    }


    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        deleteFocusBrandTV = (TextView) findViewById(R.id.deleteFocusBrandTV);
        deleteFocusBrandTV.setOnClickListener(this);
        cancelTV = (TextView) findViewById(R.id.cancelTV);
        noDataLL = (LinearLayout) findViewById(R.id.noDataLL);
        spreadView = (SpreadView) findViewById(R.id.spreadView);
        mAdapter = new MyAdapter();
        spreadView.useDefaultSetting();
        spreadView.setOnRefreshListener(this);
        spreadView.setOnLoadMoreListener(this);
        spreadView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            this.finish();
        }
        // The edit toggle works only when the adapter has rows; with an empty list it shows a
        // toast and stays in browse mode.
        if (v == deleteFocusBrandTV) {
            if (mAdapter.getItemCount() > 0) {
                if (!isShowCancel) {
                    deleteFocusBrandTV.setText(getString(R.string.text_cancel));
                    deleteFocusBrandTV.invalidate();
                    cancelTV.setVisibility(View.VISIBLE);
                    // Starts dimmed because the selection is empty when edit mode is entered.
                    cancelTV.getBackground().setAlpha(122);
                    cancelTV.invalidate();
                    isShowCancel = true;
                    // Rebinding every row makes onBindViewHolder show or hide the checkboxes for
                    // the new mode.
                    mAdapter.notifyDataSetChanged();
                } else {
                    deleteFocusBrandTV.setText(getString(R.string.dist_personal_home_page_mdf));
                    deleteFocusBrandTV.invalidate();
                    cancelTV.setVisibility(View.GONE);
                    isShowCancel = false;
                    mAdapter.notifyDataSetChanged();
                    if (mSelectList != null) {
                        mSelectList.clear();
                    }
                }
            } else
                ApToast.showShort(mContext, getString(R.string.brand_no_infos));
        }

    }

    @Override
    public void onLoadMore() {
        // Pre-increment requests the next page (page 1 loaded → asks for 2); if that request
        // fails, onEvent decrements mPageNo so the next load-more asks for the same page again.
        User.getInstance(mContext).getFocusBrand(OP, ++mPageNo, PAGE_SIZE);
    }

    @Override
    public void onRefresh() {
        // Only drops the reference to the last response's items; the adapter is refilled by
        // replaceAll when the refreshed page arrives.
        if (mList != null) {
            mList.clear();
        }
        initData();
        // Leaves edit mode without notifying the adapter; rows rebind with checkboxes hidden once
        // replaceAll runs on the response.
        isShowCancel = false;
        deleteFocusBrandTV.setText(getString(R.string.dist_personal_home_page_mdf));
        deleteFocusBrandTV.invalidate();
        cancelTV.setVisibility(View.GONE);
    }

    /**
     * Handles both first-page and load-more responses. A page is appended only when no
     * pull-to-refresh is running and the response's pageNo is not 1. Example: after onLoadMore
     * asks for page 2, the response has pageNo 2 and no refresh is running, so rows are appended
     * and loadComplete gets the new count against totalNum. A page-1 response from initData or a
     * refresh replaces all rows and clears the selection.
     */
    public void onEvent(UserFocusBrandListBean bean) {
        dismiss();
        if (bean.errCode == 0) {
            if (bean.obj != null) {
                mList = bean.obj.list;
                mLastListBean = bean;
                if ((!spreadView.isRefreshing()) && (bean.obj != null && bean.obj.pageNo != 1)) {
                    mAdapter.addAll(mList);
                    spreadView.loadComplete(mAdapter.getItemCount(), bean.obj.totalNum);
                } else {
                    spreadView.refreshComplete();
                    mAdapter.replaceAll(mList);
                    mSelectList.clear();
                }
                // With no rows, the empty-state view is shown and the edit button is hidden, so
                // edit mode cannot be entered.
                if (mAdapter.getItemCount() == 0) {
                    noDataLL.setVisibility(View.VISIBLE);
                    deleteFocusBrandTV.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.GONE);
                    deleteFocusBrandTV.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(bean.obj.actlink)) {
                    URL_ACTLINK = bean.obj.actlink;
                }
            }
        } else {
            // Error path: end the refresh animation if one is running; otherwise undo the page
            // increment from onLoadMore (mPageNo 3 → 2, so the next load-more asks for page 3
            // again). Reporting the previous totalNum lets spreadView finish the load-more state.
            if (spreadView.isRefreshing()) {
                spreadView.refreshComplete();
            } else if (mPageNo > 1) {
                mPageNo--;
                if (mLastListBean != null) {
                    spreadView.loadComplete(mAdapter.getItemCount(), mLastListBean.obj.totalNum);
                }
            }
            // A transport failure gets the generic network message; other errors show the server's
            // errMsg only when it is non-empty.
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {
                if (!TextUtils.isEmpty(bean.errMsg)) {
                    ApToast.showShort(mContext, bean.errMsg);
                }
            }
        }
    }

    /**
     * The dialog is built on first use and reused afterwards. Its positive button sends the
     * unfollow request, leaves edit mode and reloads page one. The edit button's label is restored
     * later, in the success branch of onEvent(FocusBrandOperation).
     */
    public void showCancelDialog() {
        if (mDialog == null) {
            mDialog = new ApDialog.Builder()
                    .setContext(mContext)
                    .setTitle(R.string.app_tip)
                    .setTitleGravity(Gravity.CENTER)
                    .setMessage(R.string.brand_cancel_focus_for_these)
                    .setMessageGravity(Gravity.CENTER)
                    .setClickDissmiss(true)
                    .setPositiveButton(R.string.text_confirm)
                    .setNegativeButton(R.string.text_cancel)
                    .setCancelable(true)
                    .create();
            mDialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(int tag, int which, Dialog dlg) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        cancel();
                        isShowCancel = false;
                        initData();  //刷新列表
                        cancelTV.setVisibility(View.GONE); //恢复按钮状态
                    }
                }
            });
        }
        mDialog.show();
    }


    /**
     * Converts the checked brands' string ids to ints with Integer.parseInt; with an empty
     * selection no request is sent.
     */
    public void cancel() {
        int[] temp = new int[mSelectList.size()];
        for (int i = 0; i < mSelectList.size(); i++) {
            temp[i] = Integer.parseInt(mSelectList.get(i).id);
        } //获取int类型的选中的id
        if (temp.length > 0) {
            User.getInstance(mContext).focusBrandOperation(2, temp); //2表示品牌关注的取消
        }
    }

    /**
     * Result of the unfollow request. Success with obj true toasts the server's message, restores
     * the edit label and reloads page one, which also clears mSelectList. An errCode of 0 with obj
     * false counts as a failed unfollow.
     */
    public void onEvent(FocusBrandOperation bean) {
        if (bean.errCode == 0) {
            if (bean.obj) {
                ApToast.showShort(mContext, bean.errMsg);
                deleteFocusBrandTV.setText(getString(R.string.dist_personal_home_page_mdf));
                deleteFocusBrandTV.invalidate();
                mList.clear(); //清空列表
                initData(); //刷新一下
            } else {
                ApToast.showShort(mContext, getString(R.string.brand_cancel_focus_failure));
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            ApToast.showShort(mContext, getString(R.string.treasure_coupon_request_faliure));
        }
    }


    /**
     * Holds its own copy of the displayed brands in mInfos; rows always bind from mInfos, never
     * from the activity's mList.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ItemViewHolder> {

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView imageIV;
            private TextView chTitleTV;
            private TextView enTitleTV;
            private CheckBox selectCB;
            private RelativeLayout brandItemRL;
            private ImageView imageTag;

            public ItemViewHolder(View itemView) {
                super(itemView);
                imageIV = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
                chTitleTV = (TextView) itemView.findViewById(R.id.chTitleTV);
                enTitleTV = (TextView) itemView.findViewById(R.id.enTitleTV);
                selectCB = (CheckBox) itemView.findViewById(R.id.selectCB);
                imageTag = (ImageView) itemView.findViewById(R.id.imageTag);
                brandItemRL = (RelativeLayout) itemView.findViewById(R.id.brandItemRL);
            }

        }

        public List<UserFocusBrandListBean.BrandInfo> mInfos = new ArrayList<>();

        @Override
        public BrandFocusActivity.MyAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout's root attributes are not applied against
            // the RecyclerView.
            View view = View.inflate(mContext, R.layout.user_my_brand_focus_item, null);
            ItemViewHolder holder = new ItemViewHolder(view);
            holder.setIsRecyclable(true);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // Recycled holders keep whatever state their last binding left, so every view's
            // visibility is reset before this row's data is applied.
            holder.imageIV.setVisibility(View.VISIBLE);
            holder.imageTag.setVisibility(View.VISIBLE);
            holder.chTitleTV.setVisibility(View.VISIBLE);
            holder.enTitleTV.setVisibility(View.VISIBLE);
            holder.selectCB.setVisibility(View.GONE);
            LogUtil.e("------------------------------------->>>" + position + "," + mSelectList.contains(mInfos.get(position)));
            FrescoUtils.setUri(holder.imageIV, mInfos.get(position).logourl);

            if (mInfos != null && mInfos.size() > 0) {
                // Picks which title views to show: only the English name, only the Chinese name,
                // or both. If both names are empty, none of the branches runs.
                if (TextUtils.isEmpty(mInfos.get(position).name) && !TextUtils.isEmpty(mInfos.get(position).ename)) { //只有英文名称,那么隐藏中文名称
                    holder.chTitleTV.setVisibility(View.GONE);
                    holder.enTitleTV.setText(mInfos.get(position).ename);
                } else if (!TextUtils.isEmpty(mInfos.get(position).name) && TextUtils.isEmpty(mInfos.get(position).ename)) { //只有中文名称,那么隐藏英文名称
                    holder.enTitleTV.setVisibility(View.GONE);
                    holder.chTitleTV.setText(mInfos.get(position).name);
                } else if (!TextUtils.isEmpty(mInfos.get(position).name) && !TextUtils.isEmpty(mInfos.get(position).ename)) { //都含有
                    holder.chTitleTV.setText(mInfos.get(position).name);
                    holder.enTitleTV.setText(mInfos.get(position).ename);
                }
            }
            // Edit mode: the tag image is replaced by the checkbox.
            if (isShowCancel) {
                holder.imageTag.setVisibility(View.GONE);
                holder.selectCB.setVisibility(View.VISIBLE);
                // The new listener is attached before setChecked below, so the callback that
                // setChecked fires runs with this row's position and not the position from the
                // holder's previous binding.
                holder.selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (mList != null && mInfos.get(position) != null) {
                                // The contains check keeps each brand in mSelectList at most once,
                                // even though setChecked during rebinding fires this callback
                                // again.
                                if (!mSelectList.contains(mInfos.get(position))) { //新增到选中的list当中
                                    mSelectList.add(mInfos.get(position));
                                }
                                cancelTV.getBackground().setAlpha(255);
                                cancelTV.invalidate();
                            }
                        } else {
                            if (mList != null && mInfos.get(position) != null) {
                                if (mSelectList.contains(mInfos.get(position))) { //移除check状态
                                    mSelectList.remove(mInfos.get(position));
                                }
                                // The button stays fully opaque while any brand is still checked.
                                // Example: with two checked, unchecking one leaves one, so alpha
                                // stays 255; unchecking the last one drops it back to 122.
                                if (mSelectList.size() > 0) {
                                    cancelTV.getBackground().setAlpha(255);
                                    cancelTV.invalidate();
                                } else {
                                    cancelTV.getBackground().setAlpha(122);
                                    cancelTV.invalidate();
                                }
                            }
                        }
                    }
                });

                holder.selectCB.setChecked(mSelectList.contains(mInfos.get(position)));//setChecked会触发setOnCheckedChangeListener监听

                /**
                 * 执行删除操作
                 */
                cancelTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog opens only when at least one brand is checked;
                        // otherwise a toast asks the user to select some.
                        if (mSelectList != null && mSelectList.size() > 0) { //选中的品牌个数大于0
                            showCancelDialog();
                        } else {
                            ApToast.showShort(mContext, getString(R.string.brand_no_list_selected));
                        }
                    }
                });
            }

            holder.brandItemRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Browse mode needs both a non-empty brand id and a known URL_ACTLINK before
                    // it opens the detail page.
                    if (!isShowCancel) {
                        //跳转到详情...
                        if (!TextUtils.isEmpty(mInfos.get(position).id) && !TextUtils.isEmpty(URL_ACTLINK)) {
                            Intent intent = new Intent(BrandFocusActivity.this, WebActivity.class);
                            intent.putExtra("url", URL_ACTLINK + mInfos.get(position).id);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // In edit mode a tap anywhere on the row flips the checkbox, and that flip
                        // goes through the checked-change listener above.
                        holder.selectCB.setChecked(!holder.selectCB.isChecked());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while mInfos is null.
            return mInfos == null ? 0 : mInfos.size();
        }

        /**
         * Appends a load-more page; a null list is ignored.
         */
        public void addAll(List<UserFocusBrandListBean.BrandInfo> infos) {
            if (infos != null) {
                mInfos.addAll(infos);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            if (mInfos != null && mInfos.size() > 0) {
                mInfos.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Swaps in a new first page by copying the items into mInfos; a null list leaves the
         * current rows unchanged.
         */
        public void replaceAll(List<UserFocusBrandListBean.BrandInfo> list) {
            if (list != null) {
                mInfos.clear();
                mInfos.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 支持按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key only leaves edit mode, and super is not called, so the
        // activity stays open. In browse mode, or for any other key, the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowCancel) {
                deleteFocusBrandTV.setText(getString(R.string.dist_personal_home_page_mdf));
                deleteFocusBrandTV.invalidate();
                isShowCancel = false;
                cancelTV.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
