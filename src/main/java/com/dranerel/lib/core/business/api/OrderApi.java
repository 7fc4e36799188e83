/*
 * Wraps the order endpoints of the template OrderApi interface in one shared instance. Each method
 * gets the Retrofit service through getApi(), which rebuilds it when ApiClient's Retrofit changes.
 * It then builds a Call, enqueues it with a NetworkRequest naming the response bean class, and
 * returns the Call. Enqueueing is asynchronous, so the result reaches the NetworkRequest callback
 * rather than the return value, and the caller can keep the Call to cancel it.
 */
package com.dranerel.lib.core.business.api;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.net.client.ad.BaseApiService;
import com.norvinex.android.template.bean.BeanOrderCancel;
import com.norvinex.android.template.bean.BeanOrderClose;
import com.norvinex.android.template.bean.BeanOrderConfirmReceive;
import com.norvinex.android.template.bean.BeanOrderDetail;
import com.norvinex.android.template.bean.BeanOrderDetailAfterSale;
import com.norvinex.android.template.bean.BeanOrderOldConfirmReceive;

import retrofit2.Call;

/** Order requests of the order detail screen; each answer is posted on the EventBus. */
public final class OrderApi extends BaseApiService<com.norvinex.android.template.api.OrderApi> {
    private static OrderApi instance;

    /**
     * The lazy creation is synchronized so that concurrent first callers share one instance, and
     * with it one cached Retrofit service.
     */
    public static synchronized OrderApi getInstance() {
        if (instance == null) {
            instance = new OrderApi();
        }
        return instance;
    }

    /**
     * Every method below follows this same enqueue pattern; getOldOrderDetail also parses its
     * answer as BeanOrderDetail.
     */
    public Call<BeanOrderDetail> getOrderDetail(String orderNo) {
        Call<BeanOrderDetail> call = getApi().getOrderDetail(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderDetail>(BeanOrderDetail.class, false));
        return call;
    }

    /** The detail of an order of the old system. */
    public Call<BeanOrderDetail> getOldOrderDetail(String orderNo) {
        Call<BeanOrderDetail> call = getApi().getOldOrderDetail(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderDetail>(BeanOrderDetail.class, false));
        return call;
    }

    public Call<BeanOrderClose> closeOrder(String orderNo) {
        Call<BeanOrderClose> call = getApi().closeOrder(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderClose>(BeanOrderClose.class, false));
        return call;
    }

    public Call<BeanOrderCancel> cancelOrder(String orderNo) {
        Call<BeanOrderCancel> call = getApi().cancelOrder(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderCancel>(BeanOrderCancel.class, false));
        return call;
    }

    /** Confirms that the package arrived. */
    public Call<BeanOrderConfirmReceive> confirmReceive(String packageNo) {
        Call<BeanOrderConfirmReceive> call = getApi().confirmReceive(packageNo);
        call.enqueue(new NetworkRequest<BeanOrderConfirmReceive>(BeanOrderConfirmReceive.class, false));
        return call;
    }

    /** Confirms receipt of an order of the old system. */
    public Call<BeanOrderOldConfirmReceive> confirmOldReceive(String orderNo) {
        // This goes through the service's closeOldOrder call, and its answer is parsed as
        // BeanOrderOldConfirmReceive.
        Call<BeanOrderOldConfirmReceive> call = getApi().closeOldOrder(orderNo);
        call.enqueue(new NetworkRequest<BeanOrderOldConfirmReceive>(BeanOrderOldConfirmReceive.class, false));
        return call;
    }

    /** After-sale detail of one item of a package; extra comes back in the answer. */
    public Call<BeanOrderDetailAfterSale> queryAfterSale(String orderNo, String itemCode, String packageCode, Object extra) {
        Call<BeanOrderDetailAfterSale> call = getApi().getAfterSaleDetail(orderNo, itemCode, packageCode);
        // Passing extra as the third NetworkRequest argument lets a screen that queries several
        // items at once match each answer to its request.
        call.enqueue(new NetworkRequest<BeanOrderDetailAfterSale>(BeanOrderDetailAfterSale.class, false, extra));
        return call;
    }
}
