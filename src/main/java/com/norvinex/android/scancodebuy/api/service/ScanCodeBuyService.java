/*
 * Retrofit interface declaring the HTTP calls for scan-and-buy: store search and location, product
 * lookup, cart edits, the order fee page, payment through several channels, order lists and
 * detail, cancel, pay result, card pay and bags. Every method is a POST that returns a Retrofit
 * Call, so nothing is sent until the caller executes or enqueues it. Paths have no leading slash,
 * so Retrofit resolves each one against the base URL of the instance that creates the service.
 * Cart and bag calls are keyed by a store code body, while payment, detail, cancel and pay-result
 * calls put the order code into the path.
 */
package com.norvinex.android.scancodebuy.api.service;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.norvinex.android.scancodebuy.api.bean.BeanAddressList;
import com.norvinex.android.scancodebuy.api.bean.BeanCartClearResult;
import com.norvinex.android.scancodebuy.api.bean.BeanCartDeleteResult;
import com.norvinex.android.scancodebuy.api.bean.BeanCartUpdateResult;
import com.norvinex.android.scancodebuy.api.bean.BeanLocateStore;
import com.norvinex.android.scancodebuy.api.bean.BeanOrderPayType;
import com.norvinex.android.scancodebuy.api.bean.BeanResult;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyBag;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyCartList;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyOrder;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyProductList;
import com.norvinex.android.scancodebuy.api.bean.BeanScanCodeBuyStoreList;
import com.norvinex.android.scancodebuy.api.bean.CardPayResult;
import com.norvinex.android.scancodebuy.api.bean.CardPayTypeResult;
import com.norvinex.android.scancodebuy.api.bean.EgoBeanCommitOrder;
import com.norvinex.android.scancodebuy.api.bean.EgoBeanOrderDetail;
import com.norvinex.android.scancodebuy.api.bean.EgoBeanOrderList;
import com.norvinex.android.scancodebuy.api.bean.EgoBeanPayResult;
import com.norvinex.android.scancodebuy.api.param.EgoParamOrdersSearch;
import com.norvinex.android.scancodebuy.api.param.EgoParamPay;
import com.norvinex.android.scancodebuy.api.param.ParamCardPay;
import com.norvinex.android.scancodebuy.api.param.ParamLocateStore;
import com.norvinex.android.scancodebuy.api.param.ParamOrderConfirm;
import com.norvinex.android.scancodebuy.api.param.ParamQueryStoreList;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyProduct;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyProductList;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyStoreCode;
import com.norvinex.android.scancodebuy.api.param.ParamScanCodeBuyStoreProduct;
import com.norvinex.android.scancodebuy.bean.OrderCancelRespone;
import com.norvinex.android.wxapi.bean.BeanAliPay;
import com.norvinex.android.wxapi.bean.BeanWXPay;
import com.norvinex.android.wxapi.bean.BestPayBean;
import com.norvinex.android.wxapi.bean.CCBPayBean;
import com.norvinex.android.wxapi.bean.HBPayBean;
import com.norvinex.android.wxapi.bean.UnionPayBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Manager
public interface ScanCodeBuyService {
    /**
     * searchStores and queryStores post the same ParamQueryStoreList to the same searchStore path
     * and parse the same store list, so both send identical requests; neither sets a Content-Type
     * header, leaving it to the converter that serializes the body.
     */
    @POST("retail-user-app-acc/api/store/searchStore")

    @Extra
    Call<BeanScanCodeBuyStoreList> searchStores(@Body ParamQueryStoreList param);

    /**
     * Same path, body type and response type as searchStores.
     */
    @POST("retail-user-app-acc/api/store/searchStore")

    @Extra
    Call<BeanScanCodeBuyStoreList> queryStores(@Body ParamQueryStoreList param);

    /**
     * Posts a ParamLocateStore as JSON and reads back one store inside BeanLocateStore.
     */
    @POST("retail-user-app-acc/api/store/locateStore")
    @Headers("Content-Type: application/json")

    @Extra
    Call<BeanLocateStore> locateStore(@Body ParamLocateStore param);

    /**
     * Looks up one product; the same ParamScanCodeBuyProduct type is also the body of addCartItem
     * and updateCartItem.
     */
    @POST("retail-user-app-acc/api/smggoods/app/goodsInfo")
    @Headers("Content-Type: application/json")

    @Extra
    Call<BeanScanCodeBuyProduct> getProductInfo(@Body ParamScanCodeBuyProduct param);

    /**
     * Batch form of getProductInfo under the batch path, taking a list parameter and returning a
     * list of products.
     */
    @POST("retail-user-app-acc/api/smggoods/app/batch/goodsInfo")
    @Headers("Content-Type: application/json")

    @Extra
    Call<BeanScanCodeBuyProductList> getProductInfoList(@Body ParamScanCodeBuyProductList param);

    /**
     * Sends proviceId as a URL query parameter on a POST with no body; Retrofit leaves a null id
     * out of the URL.
     */
    @POST("retail-user-app-acc/api/city/list")

    @Extra
    Call<BeanAddressList> getCityList(@Query("proviceId") Long proviceId);

    /**
     * Posts the order confirm parameter to the scan orders fee page and reads the fee details as a
     * ScanCodeBuyOrderDetail.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/scan/orders/feePage")

    @Extra
    Call<BeanScanCodeBuyOrder> getOrderFee(@Body ParamOrderConfirm param);

    /**
     * Adds a product to the cart; the response carries nothing beyond the base response.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/smgcart/app/addCart")

    @Extra
    Call<BeanResult> addCartItem(@Body ParamScanCodeBuyProduct param);

    /**
     * Updates a cart item with the same body type as addCartItem; the response adds local_flag.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/smgcart/app/updateCart")

    @Extra
    Call<BeanCartUpdateResult> updateCartItem(@Body ParamScanCodeBuyProduct param);

    /**
     * Deletes one cart item named by a ParamScanCodeBuyStoreProduct body; the response adds
     * local_flag.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/smgcart/app/deleteCart")

    @Extra
    Call<BeanCartDeleteResult> deleteCartItem(@Body ParamScanCodeBuyStoreProduct param);

    /**
     * Clears the cart for a store code; getCartList and getBags take the same
     * ParamScanCodeBuyStoreCode body.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/smgcart/app/clearCart")

    @Extra
    Call<BeanCartClearResult> clearCart(@Body ParamScanCodeBuyStoreCode param);

    /**
     * Reads the cart for a store code as a product list with total and discount totals.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/smgcart/app/cartList")

    @Extra
    Call<BeanScanCodeBuyCartList> getCartList(@Body ParamScanCodeBuyStoreCode param);

    /**
     * Sends the scene string as the form field named type and returns the pay type list; Retrofit
     * leaves a null field out of the form.
     */
    @FormUrlEncoded
    @POST("retail-user-app-acc/api/orderpay/payTypeList")
    @Headers("Content-Type: application/json")
    Call<BeanOrderPayType> getPayTypes(@Field("type") String scene);

    /**
     * Posts to the order payment path with no body and reads the committed order; the order code
     * fills the path segment, Retrofit URL-encodes it and rejects a null value with an
     * IllegalArgumentException when the request is built.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/orders/{orderCode}/payment")
    Call<EgoBeanCommitOrder> getPaymentInfo(@Path("orderCode") String orderCode);

    /**
     * payByAlipay and payByWeChat share this non-v2 payment path with getPaymentInfo, adding an
     * EgoParamPay body and parsing into their own pay beans.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/orders/{orderCode}/payment")
    Call<BeanAliPay> payByAlipay(@Path("orderCode") String orderCode, @Body EgoParamPay payParam);

    /**
     * Same path and body as payByAlipay, read as BeanWXPay.
     */
    @POST("retail-user-app-acc/api/orders/{orderCode}/payment")
    @Headers("Content-Type: application/json")
    Call<BeanWXPay> payByWeChat(@Path("orderCode") String orderCode, @Body EgoParamPay payParam);

    /**
     * The remaining four pay calls post to the v2 payment path with the order code and an
     * EgoParamPay body, differing only in the response bean.
     */
    @POST("retail-user-app-acc/api/v2/orders/{orderCode}/payment")
    @Headers("Content-Type: application/json")
    Call<BestPayBean> payByBestPay(@Path("orderCode") String orderCode, @Body EgoParamPay payParam);

    /**
     * Same v2 request as payByBestPay, read as HBPayBean.
     */
    @POST("retail-user-app-acc/api/v2/orders/{orderCode}/payment")
    @Headers("Content-Type: application/json")
    Call<HBPayBean> payByHuaBei(@Path("orderCode") String orderCode, @Body EgoParamPay payParam);

    /**
     * Same v2 request as payByBestPay, read as CCBPayBean.
     */
    @POST("retail-user-app-acc/api/v2/orders/{orderCode}/payment")
    @Headers("Content-Type: application/json")
    Call<CCBPayBean> payByCcb(@Path("orderCode") String orderCode, @Body EgoParamPay payParam);

    /**
     * Same v2 request as payByBestPay, read as UnionPayBean.
     */
    @POST("retail-user-app-acc/api/v2/orders/{orderCode}/payment")
    @Headers("Content-Type: application/json")
    Call<UnionPayBean> payByUnionPay(@Path("orderCode") String orderCode, @Body EgoParamPay payParam);

    /**
     * The four order list calls share EgoParamOrdersSearch and EgoBeanOrderList and differ only in
     * path: search, pending, done and receiving.
     */
    @POST("retail-user-app-acc/api/orders/search")
    @Headers("Content-Type: application/json")

    @Extra
    Call<EgoBeanOrderList> searchOrders(@Body EgoParamOrdersSearch param);

    /**
     * Order list from the pending path, same body and response as searchOrders.
     */
    @POST("retail-user-app-acc/api/orders/pending")
    @Headers("Content-Type: application/json")

    @Extra
    Call<EgoBeanOrderList> getPendingOrders(@Body EgoParamOrdersSearch param);

    /**
     * Order list from the done path, same body and response as searchOrders.
     */
    @POST("retail-user-app-acc/api/orders/done")
    @Headers("Content-Type: application/json")

    @Extra
    Call<EgoBeanOrderList> getDoneOrders(@Body EgoParamOrdersSearch param);

    /**
     * Order list from the receiving path, same body and response as searchOrders.
     */
    @POST("retail-user-app-acc/api/orders/receiving")
    @Headers("Content-Type: application/json")

    @Extra
    Call<EgoBeanOrderList> getReceivingOrders(@Body EgoParamOrdersSearch param);

    /**
     * Reads one order's detail with no body; the order code goes into the path.
     */
    @Headers("Content-Type: application/json")
    @POST("retail-user-app-acc/api/orders/{orderCode}")
    Call<EgoBeanOrderDetail> getOrderDetail(@Path("orderCode") String orderCode);

    /**
     * The only call here under the bd-order prefix instead of retail-user-app-acc; it takes no
     * parameters.
     */
    @Headers({"Content-Type: application/json"})
    @POST("bd-order/api/cardPay/type")

    @Extra
    Call<CardPayTypeResult> getCardPayTypes();


    /**
     * Cancels a scan order by code under the scan orders path, with no body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("retail-user-app-acc/api/scan/orders/{orderCode}/cancel")
    Call<OrderCancelRespone> cancelOrder(@Path("orderCode") String orderCode);

    /**
     * Reads the pay status of a scan order; the status arrives as a Number inside DataPayResult.
     */
    @Headers({"Content-Type: application/json"})
    @POST("retail-user-app-acc/api/scan/orders/{orderCode}/pay-result")
    Call<EgoBeanPayResult> getPayResult(@Path("orderCode") String orderCode);

    /**
     * Posts a ParamCardPay to the preCard path; the result's total starts at -1.0 in
     * CardPayResult.DataBean.
     */
    @Headers({"Content-Type: application/json"})
    @POST("retail-user-app-acc/api/scan/orders/preCard")

    @Extra
    Call<CardPayResult> preCardPay(@Body ParamCardPay param);

    /**
     * Fetches bag entries for a store code, using the same body type as clearCart and getCartList.
     */
    @POST("retail-user-app-acc/api/scan/bag/find")
    @Headers("Content-Type: application/json")

    @Extra
    Call<BeanScanCodeBuyBag> getBags(@Body ParamScanCodeBuyStoreCode param);
}
