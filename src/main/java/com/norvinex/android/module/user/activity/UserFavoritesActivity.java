/*
 * Shows the user's favourite products as a paged grid and removes one after confirmation. Requests
 * to the Favorite singleton return asynchronously as FavoriteList or FavoriteDel events through
 * EventBus. This screen is registered only between onResume and onPause, and each onResume resets
 * to page 1 and reloads. Scrolling to the end requests the next page. The list handler clears the
 * adapter on page 1 and appends on later pages. A tap on an item's like button records that item
 * in tempFavoriteBean and opens a confirm dialog. Confirming shows a progress indicator and
 * requests the delete, and the FavoriteDel handler removes the recorded item.
 */
package com.norvinex.android.module.user.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApDialog;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.module.favorite.bean.FavoriteDel;
import com.norvinex.lib.module.favorite.bean.FavoriteList;
import com.norvinex.lib.module.favorite.manager.Favorite;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * <p>我喜欢的</p>
 */
public class UserFavoritesActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra: 商品pid
     */
    public static final String EXTRA_PID = "EXTRA_PID";
    /**
     * 默认分页大小
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One-based number of the page last requested; onEvent uses it to tell a first-page reply from
     * a later one.
     */
    private int mPageNo = 1;// 页码
    private TextView noDataTV;//没有喜欢的商品
    private RelativeLayout backBtn;
    private GridViewWithHeaderAndFooter productGV;//产品列表
    private LoadMoreGridViewContainer moreListViewContainer;
    private UserFavoritesAdapter mAdapter;

    /**
     * Set by the like button before the dialog opens; a later tap on another item overwrites it,
     * and the delete handler removes whatever it holds at that moment.
     */
    private FavoriteList.FavoriteBean tempFavoriteBean;//待删除的收藏bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_favorites_activity);
        initView();
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noDataTV = (TextView) findViewById(R.id.noDataTv);
        // 产品列表
        productGV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        productGV.setOnItemClickListener(this);

        // 上拉刷新更多
        moreListViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        // 使用默认的样式
        moreListViewContainer.useDefaultFooter();
        // 首页全载入中样式
        moreListViewContainer.setShowLoadingForFirstPage(true);

        // 产品列表适配
        mAdapter = new UserFavoritesAdapter(mContext, R.layout.user_like_item);
        productGV.setAdapter(mAdapter);

        // 上拉加载更多
        moreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            // mPageNo is pre-incremented before the request, so after page 1 the first load-more
            // asks for page 2 and onEvent then sees 2.
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 我喜欢的
                Favorite.getInstance(mContext.getApplicationContext()).getList(++mPageNo, PAGE_SIZE);
            }

        });
    }


    // 事件处理
    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }


    // 我喜欢的
    public void onEvent(FavoriteList bean) {
        // A null reply, or success with no payload, ends the load-more state and returns early,
        // leaving the empty-view text unchanged.
        if (bean == null || (bean.errCode == 0 && bean.obj == null)) {// 返回数据
            moreListViewContainer.loadMoreFinish(false, false);
            return;
        }
        if (bean.errCode == 0) {
            // Page 1 clears the adapter because onResume reloads from the start while earlier
            // pages may still be listed.
            if (mPageNo == 1) {
                mAdapter.clear();
                // On page 1 the first flag reports whether the list came back empty. On later
                // pages an empty page ends loading with both flags false. Example: page 3 with
                // zero items passes (false, false) and adds nothing.
                moreListViewContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
            } else {
                if (bean.obj.productList.isEmpty()) {//没有数据了
                    moreListViewContainer.loadMoreFinish(false, false);
                } else {
                    moreListViewContainer.loadMoreFinish(false, true);
                }
            }
            mAdapter.addAll(bean.obj.productList);
        } else {
            // Only a network failure shows a toast; other error codes just end the load-more
            // state.
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {// 网络不给力
                moreListViewContainer.loadMoreFinish(false, false);
                ApToast.showShort(mContext, getString(R.string.text_network_error));
            } else {// 参数错误、系统错误、其他错误
                moreListViewContainer.loadMoreFinish(false, false);
            }
        }
        // 显示无数据
        if (mAdapter.getCount() == 0) {
            noDataTV.setVisibility(View.VISIBLE);
            // 没有喜欢的商品
            noDataTV.setText(getString(R.string.user_like_empty));
        } else {
            noDataTV.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's item count are ignored.
        if (mContext != null && mAdapter != null && position < mAdapter.getCount()) {
            try {
                Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                // The product id travels under this class's EXTRA_PID key.
                bundle.putString(EXTRA_PID, mAdapter.getItem(position).pid);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                // Failures while starting the detail screen are printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDeleteDialog(final String pid) {
        // Unlike the list, a fresh dialog is built on every tap, so the captured pid always
        // belongs to the tapped item.
        final ApDialog dialog = new ApDialog.Builder()
                .setContext(mContext)
                .setTitle(R.string.text_notify)
                .setTitleGravity(Gravity.LEFT)
                .setMessage(R.string.user_like_remove_content)
                .setMessageGravity(Gravity.LEFT)
                .setMessageGravity(Gravity.CENTER_VERTICAL)
                .setClickDissmiss(true)
                .setPositiveButton(R.string.text_confirm)
                .setNegativeButton(R.string.text_cancel)
                .setCancelable(true)
                .create();
        dialog.setOnDialogClickListener(new ApDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    // The progress indicator stays up until onEvent(FavoriteDel) calls dismiss().
                    show(getString(R.string.common_progress_title));
                    Favorite.getInstance(mContext.getApplicationContext()).del(pid);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }


    /**
     * The progress indicator is dismissed first, whatever the outcome.
     */
    public void onEvent(FavoriteDel bean) {
        dismiss();
        if (bean.errCode == 0) {
            // Null when no like button has been tapped, in which case a successful delete changes
            // nothing on screen.
            if (tempFavoriteBean != null) {
                mAdapter.remove(tempFavoriteBean);
                // The empty check that follows repeats the list handler's logic after the removal.
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() == 0) {
                    noDataTV.setVisibility(View.VISIBLE);
                    // 没有喜欢的商品
                    noDataTV.setText(getString(R.string.user_like_empty));
                } else {
                    noDataTV.setVisibility(View.GONE);
                }
            }
        } else {
            if (bean.errCode == Http.ERROR_CODE_FAILURE) {// 网络不给力
                ApToast.showShort(this, getString(R.string.text_network_error));
            } else {// 参数错误、系统错误、其他错误
                // Errors other than a network failure show the server's message text.
                ApToast.showShort(mContext, bean.errMsg);
            }
        }
    }

    // 产品显示适配器
    class UserFavoritesAdapter extends QuickAdapter<FavoriteList.FavoriteBean> {
        public UserFavoritesAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final FavoriteList.FavoriteBean item) {
            // Fills one grid cell; the views are reused by QuickAdapter, so every field is set
            // each time.
            helper.setText(R.id.itemOriginTV, item.origin);
            helper.setText(R.id.itemDepotNameTV, item.depotName);
            helper.setText(R.id.itemNameTV, item.name);
            // 取消喜欢商品
            helper.setOnClickListener(R.id.likeBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the item so the delete reply knows which row to drop.
                    tempFavoriteBean = item;
                    showDeleteDialog(item.pid);
                }
            });
            // 产品图片
            SimpleDraweeView draweeView = helper.getView(R.id.imageIV);
            // logourl is parsed as-is into the image URI.
            FrescoUtils.setUri(draweeView, Uri.parse(item.logourl));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events arriving while the screen is paused are not delivered here; the reload below
        // refreshes the list on return instead.
        EventBus.getDefault().register(this);
        // 开始加载第一页数据
        mPageNo = 1;
        // Always asks again for page 1 at the default page size of 10.
        Favorite.getInstance(mContext.getApplicationContext()).getList(mPageNo, PAGE_SIZE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume so the singleton's replies stop reaching a
        // paused screen.
        EventBus.getDefault().unregister(this);
    }
}
