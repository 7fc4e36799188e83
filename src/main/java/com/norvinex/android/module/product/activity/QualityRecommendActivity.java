/*
 * Shows the user's favorite products in a paged grid with load-more. Each cell opens the product
 * detail screen. onResume resets to page 1 and asks Favorite for the list. Each FavoriteList event
 * then fills the adapter, tells the load-more container whether to continue, and toggles the
 * empty-state text. Scrolling to the end requests the next page through the load-more handler. A
 * confirm dialog can request deletion of a favorite, and the FavoriteDel event removes it from the
 * grid.
 */
package com.norvinex.android.module.product.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;
import com.norvinex.android.base.utils.FrescoUtils;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.android.base.widget.adapter.BaseAdapterHelper;
import com.norvinex.android.base.widget.adapter.QuickAdapter;
import com.norvinex.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.norvinex.android.base.widget.loadmore.LoadMoreContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.norvinex.android.base.widget.loadmore.LoadMoreHandler;
import com.norvinex.lib.module.favorite.bean.FavoriteDel;
import com.norvinex.lib.module.favorite.bean.FavoriteList;
import com.norvinex.lib.module.favorite.manager.Favorite;
import com.norvinex.lib.network.config.Http;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class QualityRecommendActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout backBtn;
    private GridViewWithHeaderAndFooter productGV;
    private QualityRecommendAdapter mAdapter;
    private TextView noDataTV;
    private LoadMoreGridViewContainer moreListViewContainer;
    /*上拉分页*/
    private int mPageNo = 1;
    /**
     * Items requested per page.
     */
    private static final int PAGE_SIZE = 10;
    /*跳转时传递的参数*/
    public static final String EXTRA_PID = "EXTRA_PID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_recommend_activity);
        initView();
    }

    private void initView() {
        backBtn = (RelativeLayout) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        noDataTV = (TextView) findViewById(R.id.noDataTv);
        productGV = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        productGV.setOnItemClickListener(this);

        moreListViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        moreListViewContainer.useDefaultFooter();
        moreListViewContainer.setShowLoadingForFirstPage(true);

        mAdapter = new QualityRecommendAdapter(mContext, R.layout.quality_recommend_item);
        productGV.setAdapter(mAdapter);

        moreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment sends the next page number. After onResume requests page 1,
                // the first two load-mores request pages 2 and 3.
                Favorite.getInstance(mContext.getApplicationContext()).getList(++mPageNo, PAGE_SIZE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            //返回
            finish();
        }
    }

    /**
     * Null bean or obj ends loading with both flags false and leaves the grid unchanged.
     */
    public void onEvent(FavoriteList bean) {
        if (bean == null || bean.obj == null) {
            moreListViewContainer.loadMoreFinish(false, false);
            return;
        }
        if (bean.errCode == 0) {
            // Page 1 replaces the grid content. This covers both the first load and the reload
            // after returning to the screen.
            if (mPageNo == 1) {
                mAdapter.clear();
                moreListViewContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
            } else {
                // An empty later page stops further loading. A non-empty one lets loading
                // continue.
                if (bean.obj.productList.isEmpty())
                    moreListViewContainer.loadMoreFinish(false, false);//停止加载数据
                else {
                    moreListViewContainer.loadMoreFinish(false, true);
                }
            }
            // Items are appended in every success case. For page 1 they go into the adapter just
            // cleared above.
            mAdapter.addAll(bean.obj.productList);
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {//网络异常
            moreListViewContainer.loadMoreFinish(false, false);
            ApToast.showShort(mContext, getString(R.string.text_network_error));
        } else {
            moreListViewContainer.loadMoreFinish(false, false);
        }

        // The empty-state text is recomputed from the adapter after every response, including
        // failures.
        if (mAdapter.getCount() == 0) {
            noDataTV.setVisibility(View.VISIBLE);
            noDataTV.setText(getString(R.string.quality_recommend_no_data));
        } else
            noDataTV.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks outside the adapter's range are ignored. Any exception while starting the
        // activity is only printed.
        if (mContext != null && mAdapter != null && position < mAdapter.getCount())
            try {
                Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_PID, mAdapter.getItem(position).pid);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /*删除收藏商品提示*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDeleteDialog(final String pid) {
        // On confirm, the dialog shows a progress indicator and requests deletion of pid.
        // onEvent(FavoriteDel) hides the indicator and updates the grid.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.app_tip);
        dialog.setMessage(R.string.user_like_remove_content);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                show(getString(R.string.common_progress_title));
                Favorite.getInstance(mContext.getApplicationContext()).del(pid);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The item removed from the adapter when a delete succeeds. Nothing is removed while it is
     * null.
     */
    private FavoriteList.FavoriteBean tempFavoriteBean;

    public void onEvent(FavoriteDel bean) {
        // The progress indicator is hidden first, whatever the outcome.
        dismiss();
        if (bean.errCode == 0) {
            // After a removal the empty-state text is recomputed from the remaining count.
            if (tempFavoriteBean != null) {
                mAdapter.remove(tempFavoriteBean);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getCount() == 0) {
                    noDataTV.setVisibility(View.VISIBLE);
                    noDataTV.setText(getString(R.string.quality_recommend_no_data));
                } else
                    noDataTV.setVisibility(View.GONE);
            }
        } else if (bean.errCode == Http.ERROR_CODE_FAILURE) {//网络异常
            ApToast.showShort(QualityRecommendActivity.this, getString(R.string.text_network_error));
        } else {//其他错误
            ApToast.showShort(mContext, bean.errMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Every resume reloads from page 1. On arrival, onEvent(FavoriteList) clears the grid, so
        // changes made on the detail screen show up.
        mPageNo = 1;
        Favorite.getInstance(mContext.getApplicationContext()).getList(mPageNo, PAGE_SIZE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each favorite's name and logo into a grid cell built from the layout passed to the
     * constructor.
     */
    class QualityRecommendAdapter extends QuickAdapter<FavoriteList.FavoriteBean> {

        public QualityRecommendAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, FavoriteList.FavoriteBean item) {
            helper.setText(R.id.itemNameTV, item.name);
            SimpleDraweeView draweeView = helper.getView(R.id.imageIV);
            // The logo string is parsed into a Uri before Fresco loads it into the cell.
            FrescoUtils.setUri(draweeView, Uri.parse(item.logourl));
        }
    }
}
