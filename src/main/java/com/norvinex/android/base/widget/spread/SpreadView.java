/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout and adds paging: a pull fires
 * OnRefreshListener, and scrolling to the last item fires OnLoadMoreListener once while a loading
 * label shows. Two flags hold the paging state: isLoadingMore blocks repeat triggers until
 * loadComplete clears it, and isLoadMoreEnable turns paging off once loadComplete sees the total
 * reached, until a refresh resets both. Callers set a layout manager (useDefaultSetting or
 * setLayoutManager), the listeners and an adapter, then call refreshComplete or loadComplete when
 * their data work finishes.
 */
package com.norvinex.android.base.widget.spread;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApView;

public class SpreadView extends ApView implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = SpreadView.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycleView;
    private TextView loadingTV;
    /**
     * True from a load-more trigger until loadComplete; keeps repeated scroll events at the list
     * end from firing onLoadMore again.
     */
    private boolean isLoadingMore = false;
    /**
     * Cleared by loadComplete once the total is reached and set again by resetState on refresh.
     */
    private boolean isLoadMoreEnable = true;

    //滚动控制监听
    private OnScrollListener mOnScrollListener;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollViewListener mOnScrollViewListener;

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.spread_view);
        // initView must run after setContentView, since it looks up the children by id in the
        // content that call sets.
        initView();
    }

    public SpreadView(Context context) {
        this(context, null);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The refresh spinner cycles through the colors of the google_colors integer array
        // resource.
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        loadingTV = (TextView) findViewById(R.id.loadingTV);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);

        //init
        mOnScrollListener = new OnScrollListener();
    }

    /**
     * 获取SwipeRefreshLayout
     *
     * @return
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * 获取RecyclerView
     *
     * @return
     */
    public RecyclerView getRecyclerView() {
        return recycleView;
    }

    public void useDefaultSetting() {
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // A vertical LinearLayoutManager, which the scroll listener can query for the last visible
        // position.
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setHasFixedSize(true);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recycleView.setLayoutManager(layout);
    }

    /**
     * RecyclerView固定了大小所以true<br>
     * 如果数据量多，不固定大小，recycleView.requestLayout()就要改变大小，效率有所影响
     *
     * @param hasFixedSize
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        recycleView.setHasFixedSize(hasFixedSize);
    }

    /**
     * 设置Adapter
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recycleView.setAdapter(adapter);
    }

    public void resetState() {
        isLoadingMore = false;
        setLoadMoreEnable(true);
    }

    public void setLoadMoreEnable(boolean enable) {
        this.isLoadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    public void refreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 手动刷新
     */
    public void refresh() {
        // Setting refreshing this way only shows the spinner; SwipeRefreshLayout does not call
        // onRefresh for it, so the caller must start its own load.
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Both branches end the pending load; once currentCount reaches totalCount paging is also
     * turned off, so loadComplete(50, 50) disables it while loadComplete(40, 50) leaves it on. The
     * loading label is hidden either way.
     */
    public void loadComplete(int currentCount, int totalCount) {
        if (currentCount < totalCount) {
            isLoadingMore = false;
        } else {
            isLoadingMore = false;
            setLoadMoreEnable(false);
        }

        loadingTV.setVisibility(GONE);
    }

    @Override
    public void onRefresh() {
        // Resetting first re-enables paging even after the list end was reached, since refreshed
        // data starts over.
        resetState();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // This view registers itself as the SwipeRefreshLayout listener so it can reset paging
        // state before passing the pull on.
        swipeRefreshLayout.setOnRefreshListener(this);
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        // The scroll listener is attached only here, so paging and OnScrollViewListener callbacks
        // happen only after a load-more listener is set; onDestroy detaches it.
        recycleView.addOnScrollListener(mOnScrollListener);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mOnScrollViewListener = listener;
    }

    @Override
    public void onDestroy() {
        recycleView.removeOnScrollListener(mOnScrollListener);
    }

    /**
     * 滚动监听，滚动到最后一项时加载更多
     */
    public class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Assumes an adapter has been set by the time scrolling happens.
            int itemCount = recyclerView.getAdapter().getItemCount();

            // With no items the method returns before both the scroll callback and the paging
            // check.
            if (itemCount == 0) {
                return;
            }

            // 屏幕中最后一个可见子项的position
            int lastVisibleItemPosition = 10086;

            // The starting value is replaced only for Grid and Linear layout managers; with any
            // other, including StaggeredGridLayoutManager, it is left as is for the check below.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                //这里就免去了，瀑布流
            }

            //dx 水平 dy 竖直
            if (mOnScrollViewListener != null) {
                mOnScrollViewListener.onScrolled(recyclerView, dx, dy);
            }

            // Fires when the last adapter position is visible, e.g. position 9 of 10 items, with
            // no load pending and paging on; the flag and label change only when a listener
            // exists.
            if (lastVisibleItemPosition == itemCount - 1 && !isLoadingMore && isLoadMoreEnable) {
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                    isLoadingMore = true;
                    loadingTV.setVisibility(VISIBLE);
                }
            }
        }
    }

    public interface OnRefreshListener {

        void onRefresh();
    }


    public interface OnLoadMoreListener {

        void onLoadMore();
    }


    public interface OnScrollViewListener {

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
