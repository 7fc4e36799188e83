/*
 * Shows an optional title bar over a horizontally scrolling product strip, filled either from the
 * bean's cached productList or, when that is empty, from a network request whose reply arrives as
 * an EventBus event. onCreateView registers the instance with the default EventBus and wires the
 * adapter; onDestroy unregisters it, so the two calls stay paired. onBindingView hands the bean to
 * the adapter, then shows the cached items or clears them and fires a request tagged through
 * requestToken. onEvent fills the adapter from the reply matching that tag or shows its error
 * text.
 */
package com.norvinex.android.template.home.view.holder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.widget.main_moudle.base.BaseMainTypeView;
import com.dranerel.commonbusinesslib.widget.view.FocusRecycleView;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.net.client.ad.CartListApi;
import com.norvinex.android.R;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.template.bean.BeanProductMainList;
import com.norvinex.android.template.bean.inner.HomeMainBodyBean;
import com.norvinex.android.template.home.adapter.ProductAdapter;

import de.greenrobot.event.EventBus;

/**
 * 主页面--商品推荐
 */

public class ViewTypeproduct_list_slide extends BaseMainTypeView<HomeMainBodyBean> {

    private FocusRecycleView productRV;
    private TextView marginBottomTV;
    private ProductAdapter mainProductAdapter;
    private LinearLayout titleLL;
    private TextView leftTV;
    private FrameLayout rightFL;
    /**
     * Null when the shown items came from the cache; otherwise its hashCode identifies the latest
     * request this instance waits for.
     */
    private Object requestToken;

    public ViewTypeproduct_list_slide(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.t_main_type_item_12;
    }

    @Override
    protected void onCreateView(View contentView) {
        // Registration happens before the request in onBindingView can be sent, so the reply event
        // has a receiver.
        EventBus.getDefault().register(this);
        productRV = (FocusRecycleView) contentView.findViewById(R.id.productRV);
        leftTV = (TextView) contentView.findViewById(R.id.leftTV);
        rightFL = (FrameLayout) contentView.findViewById(R.id.rightFL);
        marginBottomTV = (TextView) contentView.findViewById(R.id.marginBottomTV);
        titleLL = (LinearLayout) contentView.findViewById(R.id.titleLL);

        LinearLayoutManager productLLM = new LinearLayoutManager(productRV.getContext());
        productLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRV.setLayoutManager(productLLM);
        productRV.setItemAnimator(new DefaultItemAnimator());
        // Both the LinearLayoutManager and the ProductAdapter are built from the RecyclerView's
        // own context.
        productRV.setHasFixedSize(true);
        mainProductAdapter = new ProductAdapter(productRV.getContext());
        productRV.setAdapter(mainProductAdapter);
    }

    @Override
    protected void onBindingView(HomeMainBodyBean homeBean) {
        // Spacer height is the parsed margin in pixels, or zero when margin is empty.
        if (!TextUtils.isEmpty(homeBean.margin)) {
            marginBottomTV.getLayoutParams().height = NumberUtil.parseInt(homeBean.margin);
        } else {
            marginBottomTV.getLayoutParams().height = 0;
        }

        if (TextUtils.isEmpty(homeBean.title)) {
            titleLL.setVisibility(View.GONE);
        } else {
            // With a title the bar shows, but its right-hand frame is always hidden.
            titleLL.setVisibility(View.VISIBLE);
            leftTV.setText(homeBean.title);
            rightFL.setVisibility(View.GONE);
        }

        // Passed to the adapter before any items are set.
        mainProductAdapter.setHomeBean(homeBean);
        // With no cached products, the adapter is cleared so the previous bind's items don't show
        // while loading. The request then uses the first list entry's activity, so list must hold
        // at least one entry. A fresh token's hashCode tags each request so only the latest reply is matched.
        if (homeBean.productList == null || homeBean.productList.size() == 0) { //加载数据
            mainProductAdapter.clear();
            requestToken = new Object();
            CartListApi.getInstance().requestProducts(homeBean.list.get(0).activityId, 0, requestToken.hashCode());
        } else {
            // Dropping the token makes onEvent ignore any reply still pending from an earlier
            // request.
            requestToken = null;
            mainProductAdapter.setItems(homeBean.productList);
        }
    }

    @Override
    public boolean isVisibility() {
        return super.isVisibility();
    }

    @Override
    public boolean isRefresh(HomeMainBodyBean homeMainBodyBean) {
        // Reports a refresh when the base check does or the inherited refresh flag is set.
        return super.isRefresh(homeMainBodyBean) || refresh;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * This EventBus delivers events to methods named onEvent by parameter type, so the name must
     * stay. Every instance receives every reply, and replies not tagged with this instance's
     * latest request are ignored.
     */
    public void onEvent(BeanProductMainList bean) {
        if (bean == null) return;
        if (requestToken == null || !bean.isEquals(requestToken.hashCode())) return;
        if (bean.isSuccessCode()) {
            // An empty successful list changes nothing, so after a cache miss the adapter stays
            // cleared.
            if (!bean.data.list.isEmpty()) {
                mainProductAdapter.setItems(bean.data.list);
            }
        } else {
            // A failed reply only shows desc as a warning toast, and nothing at all when desc is
            // empty; the adapter is left as it was.
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastHelper.showWarningToast(context, bean.desc);
            }
        }
    }

}
