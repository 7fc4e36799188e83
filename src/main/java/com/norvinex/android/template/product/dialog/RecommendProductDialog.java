/*
 * Shows a collapsible horizontal strip of product recommendations for one item code, built as a
 * LinearLayout. setItemCode restarts at page 0 and asks ProductService for a page tagged with
 * requestTag. The reply returns as a BeanProductRecommend event. Only replies carrying that tag
 * are applied: they advance the page, fill the adapter and fade the strip in, or hide the strip
 * when the adapter holds nothing. Tapping the title slides the list and title down by the list's
 * height and turns the arrow, or reverses this. Event bus registration follows attach and detach.
 */
package com.norvinex.android.template.product.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.view.LoadMoreAdapter;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.ProductService;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanProductRecommend;
import com.norvinex.android.template.product.adapter.RecommendProductAdapter;

public class RecommendProductDialog extends LinearLayout implements View.OnClickListener, LoadMoreAdapter.LoadMoreListener {
    /**
     * Compared with each reply's extra, so replies meant for other requesters are ignored.
     */
    private final String requestTag = "GET_RECOMMEND_PRODUCT";
    private TextView contentText;

    private View titleLayout;
    ImageView arrowIcon;
    RecommendProductAdapter adapter;
    LoadMoreAdapter loadMoreHelper;
    private RecyclerView recyclerView;

    private String itemCode;

    /**
     * Next page to request; reset by setItemCode and incremented on each accepted reply.
     */
    int pageIndex = 0;
    /**
     * Starts true; expand and collapse flip it, and onClick reads it to choose the direction.
     */
    private boolean expanded = true;
    private int pageSize = 10;
    /**
     * Tracks registration so attach and detach never register or unregister twice.
     */
    private boolean registered;


    public RecommendProductDialog(Context context) {
        super(context);
    }

    public RecommendProductDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and registers; the other constructors leave
        // the views and adapter unset.
        EventBusHelper.register(this);
        registered = true;
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // adapter is set only by initViews, so views built by the other constructors never
        // register; this branch re-registers after a detach.
        if (adapter != null && !registered) {
            EventBusHelper.register(this);
            registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach and re-registering on attach means events are handled only while
        // the view is in a window.
        if (registered) {
            EventBusHelper.unregister(this);
            registered = false;
        }
        super.onDetachedFromWindow();
    }

    public RecommendProductDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecommendProductDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
        // A new item code starts from page 0 and requests it at once.
        pageIndex = 0;
        //请求数据
        requestRecommendProducts();
    }

    private void requestRecommendProducts() {
        // onEvent accepts only replies whose extra equals this tag.
        ProductService.getInstance().getRecommendProducts(pageIndex, itemCode, pageSize, requestTag);
    }

    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.dialog_recommend_product, this, true);
        titleLayout = findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        contentText = (TextView) findViewById(R.id.tv_content);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new RecommendProductAdapter(context);
        // LoadMoreAdapter wraps the product adapter and reports load-more callbacks to this view.
        loadMoreHelper = new LoadMoreAdapter(context, adapter, this);
        recyclerView.setAdapter(loadMoreHelper);
    }

    public void onEvent(BeanProductRecommend bean) {
        Logger.debug("mess", "onEvent:.................." + bean.toString() + "," + (requestTag.equals(bean.extra)));
        // Failed replies and replies for other tags change nothing.
        if (bean.isSuccessCode() && (requestTag.equals(bean.extra))) {
            pageIndex++;
            adapter.setData(bean.data.list);
            // The title is set once, from the first reply that arrives while the text view is
            // still empty.
            if (TextUtils.isEmpty(contentText.getText())) {
                contentText.setText(bean.data.title);
            }

            //停止loading更多数据
            loadMoreHelper.finishLoadingAfter(false);

            // Empty data hides the whole strip; otherwise the strip is shown and faded from alpha
            // 0 to 1 over 300 ms on every accepted reply.
            if (adapter.getData().size() < 1) {
                setVisibility(View.GONE);
                Logger.debug("mess", "set gone....");
            } else {
                setVisibility(View.VISIBLE);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
                alpha.setDuration(300);
                alpha.setInterpolator(new AccelerateDecelerateInterpolator());
                alpha.start();
                Logger.debug("mess", "set visiable....");
            }
        }
        Logger.debug("mess", "visiable2..............." + (getVisibility() == VISIBLE));
    }


    @Override
    public void onLoadMoreAfter() {
        //加载更多
        Logger.debug("mess", "onAfterLoadMoreRequested...........");
    }

    @Override
    public void onLoadMoreBefore() {

    }

    @Override
    public void onClick(View v) {
        Logger.debug("mess", "onclick......");
        ReportTracker.getInstance().reportProduct("11007.4.1", UserPrefs.getUin());
        if (expanded) {
            collapse(recyclerView);
        } else {
            expand(recyclerView);
        }
    }

    private void expand(final View v) {
        // Moves the list and title from one list-height down back to 0 while the arrow turns from
        // 180 to 360 degrees, all over 500 ms; e.g. for a 200 px list both start 200 px lower.
        ObjectAnimator translate = ObjectAnimator.ofFloat(v, "translationY", v.getMeasuredHeight(), 0);
        ObjectAnimator titleTranslate = ObjectAnimator.ofFloat(titleLayout, "translationY", v.getMeasuredHeight(), 0);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 360);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(translate).with(titleTranslate).with(rotation);
        animatorSet.start();

        Logger.debug("mess", "cur:" + v.getTranslationY() + ",hei:" + v.getMeasuredHeight());
        expanded = true;
    }

    private void collapse(final View v) {
        // Mirrors expand: the list and title slide down by the list's measured height and the
        // arrow turns from 0 to 180. expanded changes at once, before the animation ends, so a
        // quick second tap starts the reverse.
        ObjectAnimator translate = ObjectAnimator.ofFloat(v, "translationY", 0, v.getMeasuredHeight());
        ObjectAnimator titleTranslate = ObjectAnimator.ofFloat(titleLayout, "translationY", 0, v.getMeasuredHeight());
        ObjectAnimator rotation = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, 180);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(translate).with(titleTranslate).with(rotation);
        animatorSet.start();
        expanded = false;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
