/*
 * Drives the order-status row and an ad banner on the user-centre screen. loadData starts an
 * order-count request and an ad request tagged with adRequestTag. Ad results come back through the
 * event bus to onEvent, which shows the banner only for responses carrying that tag and only when
 * PopupFrequency allows it. Order counts are applied through updateOrderCount or cleared with
 * hideOrderCounts. Taps on order rows report an event and, for logged-in users, open an order list
 * chosen by an EXTRA_FROM value. The widget registers with the bus in its constructor, so
 * onDestroy must be called to unregister it.
 */
package com.norvinex.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.PopupFrequency;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.net.client.ad.AdManager;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.template.api.AdService;
import com.norvinex.android.template.bean.AdInfo;
import com.norvinex.android.template.bean.BeanOrderCount;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.order.activity.TemplateOrderMyNewActivity;
import com.norvinex.android.template.widget.AdView;

public class OrderStatusWidget implements View.OnClickListener {
    private Activity activity;
    /**
     * Sent with the ad request and compared with the response's extra, so onEvent ignores ad
     * results that other screens requested with other tags.
     */
    private final String adRequestTag = "USER_CENTER_GET_AD";
    private RelativeLayout afterSaleLayout;
    private TextView afterSaleCount;
    private RelativeLayout waitDeliverLayout;
    private RelativeLayout orderAllLayout;
    private RelativeLayout waitPayLayout;
    private RelativeLayout completeLayout;
    private RelativeLayout commentsLayout;
    private TextView waitPayCount;
    private TextView waitDeliverCount;

    /**
     * Keeps its layout visibility until an accepted ad makes it VISIBLE; nothing in this class
     * hides it again.
     */
    private AdView adView;

    public OrderStatusWidget(Activity activity,View rootView) {
        this.activity = activity;
        bindViews(rootView);

        // Registration is what delivers AdInfo to onEvent. It follows bindViews because onEvent
        // uses adView. onDestroy unregisters.
        EventBusHelper.register(this);
    }

    /**
     * Called by the host view as its activity is destroyed, so the bus no longer holds this widget.
     */
    public void onDestroy() {
        EventBusHelper.unregister(this);
    }

    /**
     * The count TextViews must exist as well as the clickable rows, because updateOrderCount and
     * hideOrderCounts dereference them without null checks.
     */
    private void bindViews(View rootView) {
        waitDeliverLayout = rootView.findViewById(R.id.noReceivingView);
        orderAllLayout = rootView.findViewById(R.id.orderAllView);
        waitPayLayout = rootView.findViewById(R.id.noPaymentView);
        waitPayCount = rootView.findViewById(R.id.waitPayCountTV);
        waitDeliverCount = rootView.findViewById(R.id.waitReceiveCountTV);
        completeLayout = rootView.findViewById(R.id.completeView);
        commentsLayout = rootView.findViewById(R.id.commentsCenterRL);
        afterSaleLayout = rootView.findViewById(R.id.afterSaleView);
        afterSaleCount = rootView.findViewById(R.id.afterSaleCountTV);

        adView = rootView.findViewById(R.id.adView);


        waitDeliverLayout.setOnClickListener(this);
        orderAllLayout.setOnClickListener(this);
        waitPayLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        afterSaleLayout.setOnClickListener(this);
    }

    public void loadData() {
        // Both calls only start requests and return nothing here. The ad reaches onEvent later,
        // and the order counts reach this widget only through updateOrderCount.
        UserRequest.getInstance().getOrderCount();


        AdManager.getInstance()
                .loadAdWithExtra(AdService.AdLocation.USER_CENTER.getIndex(), adRequestTag);
    }

    public void onEvent(AdInfo adInfo) {
        // A failed code or a response with null data is dropped without touching the banner.
        if (adInfo.isSuccessCode() && adInfo.getData() != null ) {
            // The tag is compared on the known constant, so a null extra simply fails the match.
            if(adRequestTag.equals(adInfo.extra)) {
                // The frequency check is keyed by the USER_CENTER location name, the same name
                // handed to the banner below.
                if(PopupFrequency.shouldShow(adInfo.getData().getFrequency(),AdService.AdLocation.USER_CENTER.name())) {
                    adView.setVisibility(View.VISIBLE);
                    adView.setAdUrlAndTargetUrl(adInfo.getData().getImageUrl(), adInfo.getData().getHrefUrl(),
                            AdService.AdLocation.USER_CENTER.name());
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // "ALL" opens TemplateOrderMyNewActivity, while "WAITPAY", "WAITDELIVER" and "FINISH" open
        // TemplateOrderListNewActivity with that value as EXTRA_FROM. After-sales opens a web page
        // instead.
        switch (v.getId()) {
            case R.id.orderAllView:
                // The format yields "11016.1.1"; the next three rows give "11016.1.2" to
                // "11016.1.4".
                ReportTracker.getInstance().reportProduct(String.format("11016.1.%d", 1), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, TemplateOrderMyNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "ALL");
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.noPaymentView:
                ReportTracker.getInstance().reportProduct(String.format("11016.1.%d", 2), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, TemplateOrderListNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITPAY");
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }

                break;
            case R.id.noReceivingView:
                ReportTracker.getInstance().reportProduct(String.format("11016.1.%d", 3), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, TemplateOrderListNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITDELIVER");
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
                break;
            case R.id.completeView: {
                ReportTracker.getInstance().reportProduct(String.format("11016.1.%d", 4), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, TemplateOrderListNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "FINISH");
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
            }
            break;
            case R.id.afterSaleView: {
                // This case puts the number in the middle and ends in .2, producing "11016.9.2".
                ReportTracker.getInstance().reportProduct(String.format("11016.%d.2", 9), UserPrefs.getUin());
                if (UserPrefs.isLogined()) {
                    Intent intent = new Intent(activity, TWebActivity.class);
                    intent.putExtra("url", AppConstants.URL_ORDER_AFTER_SERVICE_LIST);
                    activity.startActivity(intent);
                } else {
                    IntentHelper.showLoginFinish(activity, true);
                }
            }
            break;
        }
    }

    /**
     * Hiding leaves the listener attached, and showing sets it again, which has the same effect as
     * the listener set in bindViews.
     */
    public void setCommentsVisible(boolean isVisiable) {
        if (isVisiable) {
            commentsLayout.setVisibility(View.VISIBLE);
            commentsLayout.setOnClickListener(this);
        } else {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * bean and bean.data must be non-null. A count above 100 shows as "...", while 1 to 100 show
     * the number (7 shows "7", 100 shows "100", 101 shows "..."), and zero or below hides the
     * badge. The after-sales badge carries no number and is shown only when afterSalesCode is
     * exactly "Y"; null or any other value hides it.
     */
    public void updateOrderCount(BeanOrderCount bean) {
        if (bean.data.waitCount > 0) {
            waitPayCount.setVisibility(View.VISIBLE);
            waitPayCount.setText((bean.data.waitCount > 100 ? "..." : ("" + bean.data.waitCount)));
        } else {
            waitPayCount.setVisibility(View.GONE);
        }
        if (bean.data.deliverCount > 0) {
            waitDeliverCount.setVisibility(View.VISIBLE);
            waitDeliverCount.setText((bean.data.deliverCount > 100 ? "..." : ("" + bean.data.deliverCount)));
        } else {
            waitDeliverCount.setVisibility(View.GONE);
        }
        if ("Y".equals(bean.data.afterSalesCode)) {
            afterSaleCount.setVisibility(View.VISIBLE);
        } else {
            afterSaleCount.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three badges without changing any text, so the next updateOrderCount decides
     * visibility afresh.
     */
    public void hideOrderCounts() {
        waitPayCount.setVisibility(View.GONE);
        waitDeliverCount.setVisibility(View.GONE);
        afterSaleCount.setVisibility(View.GONE);
    }
}
