/*
 * Wraps the scan-and-buy HTTP endpoints in a single shared object whose methods all follow the
 * same three steps: get the Retrofit service proxy from getService(), build a Call for one
 * endpoint, and start it asynchronously with a NetworkRequest callback that receives the expected
 * response class, the flag false, and optionally a caller tag. Results reach callers only through
 * that callback. The returned Call is already enqueued and serves only as a handle, for example
 * for cancel(). Nothing here checks arguments, keeps state between requests, or enforces an order
 * between store, cart, order and payment calls.
 */
package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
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

/**
 * 扫码购接口请求封装
 */
public final class ScanCodeBuyService extends BaseApiService<com.norvinex.android.scancodebuy.api.service.ScanCodeBuyService> {
    /**
     * Created lazily on the first getInstance call and never cleared by this class, so every
     * caller shares one wrapper for the life of the process.
     */
    private static ScanCodeBuyService instance;

    /**
     * Synchronizing on the class keeps two threads from both seeing null and building separate
     * instances, at the cost of taking the lock on every call, including after the instance
     * exists.
     */
    public synchronized static ScanCodeBuyService getInstance() {
        if (instance == null) {
            instance = new ScanCodeBuyService();
        }
        return instance;
    }

    /**
     * 定位最近的门店
     * @param param
     * @return
     */
    public Call<BeanLocateStore> queryLocateStore(ParamLocateStore param) {
        // Building the Call sends nothing. No request goes out until enqueue on the next line.
        Call<BeanLocateStore> call = getService().locateStore(param);
        // enqueue returns at once and runs the request in the background. The NetworkRequest is
        // given BeanLocateStore.class so it knows the response type, and false is passed here and
        // in every other method of this class.
        call.enqueue(new NetworkRequest(BeanLocateStore.class, false));
        // Because this Call has already been enqueued, Retrofit throws IllegalStateException if
        // the caller enqueues or executes it again. A retry needs clone() or a fresh call to this
        // method.
        return call;
    }
    /**
     * Sends the same request as the one-argument version. The only difference is the tag passed as
     * NetworkRequest's third argument, which lets a callback tell concurrent requests of the same
     * response type apart.
     */
    public Call<BeanLocateStore> queryLocateStore(ParamLocateStore param, Object tag) {
        Call<BeanLocateStore> call = getService().locateStore(param);
        call.enqueue(new NetworkRequest(BeanLocateStore.class, false, tag));
        return call;
    }

    /**
     * 门店列表搜索
     * @param storeInfo
     * @return
     */
    public Call<BeanScanCodeBuyStoreList> queryStoreList(ParamQueryStoreList storeInfo) {
        // Goes to the searchStores endpoint. queryStoreListAlt returns the same bean type but
        // calls queryStores, so the two are not interchangeable even though their signatures
        // match.
        Call<BeanScanCodeBuyStoreList> call = getService().searchStores(storeInfo);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyStoreList.class, false));
        return call;
    }

    public Call<BeanScanCodeBuyStoreList> queryStoreList(ParamQueryStoreList storeInfo, Object tag) {
        Call<BeanScanCodeBuyStoreList> call = getService().searchStores(storeInfo);
        // Same searchStores endpoint as the untagged overload, with the tag attached.
        call.enqueue(new NetworkRequest(BeanScanCodeBuyStoreList.class, false, tag));
        return call;
    }

    /**
     * 获取省份，城市，区县列表
     * @param proviceId
     * @return
     */
    public Call<BeanAddressList> queryAddressList(Long proviceId) {
        // The boxed Long goes to getCityList unchanged, so a null id is not rejected in this
        // method.
        Call<BeanAddressList> call = getService().getCityList(proviceId);
        call.enqueue(new NetworkRequest(BeanAddressList.class, false));
        return call;
    }
    public Call<BeanAddressList> queryAddressList(Long proviceId, Object tag) {
        // Tagged form of the address lookup. Useful when province, city and district lists are
        // loaded one after another and all arrive as BeanAddressList.
        Call<BeanAddressList> call = getService().getCityList(proviceId);
        call.enqueue(new NetworkRequest(BeanAddressList.class, false, tag));
        return call;
    }


    /**
     * 门店列表搜索
     */
    public Call<BeanScanCodeBuyStoreList> queryStoreListAlt(ParamQueryStoreList storeInfo) {
        // Goes to queryStores, not the searchStores endpoint used by queryStoreList. Both
        // results arrive as BeanScanCodeBuyStoreList, so a listener cannot tell the two apart by
        // type alone. Use the tag overload if both may be in flight.
        Call<BeanScanCodeBuyStoreList> call = getService().queryStores(storeInfo);
        // Only the endpoint differs from queryStoreList. The callback setup is the same.
        call.enqueue(new NetworkRequest(BeanScanCodeBuyStoreList.class, false));
        return call;
    }

    public Call<BeanScanCodeBuyStoreList> queryStoreListAlt(ParamQueryStoreList storeInfo, Object tag) {
        Call<BeanScanCodeBuyStoreList> call = getService().queryStores(storeInfo);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyStoreList.class, false, tag));
        return call;
    }

    /**
     * 根据商品条形码，搜索门店商品信息
     */
    public Call<BeanScanCodeBuyProduct> queryProduct(ParamScanCodeBuyProduct param) {
        // ParamScanCodeBuyProduct is also the argument type of addProductToCart and
        // updateCartProduct, so one object built from a scan can be passed to all three.
        Call<BeanScanCodeBuyProduct> call = getService().getProductInfo(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyProduct.class, false));
        return call;
    }

    public Call<BeanScanCodeBuyProduct> queryProduct(ParamScanCodeBuyProduct param, Object tag) {
        // Tagged variant of the barcode lookup.
        Call<BeanScanCodeBuyProduct> call = getService().getProductInfo(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyProduct.class, false, tag));
        return call;
    }

    /**
     * 获取商品列表
     * @param param
     * @return
     */
    public Call<BeanScanCodeBuyProductList> queryProductList(ParamScanCodeBuyProductList param) {
        // The list request has its own parameter and bean types, separate from the single-product
        // lookup above.
        Call<BeanScanCodeBuyProductList> call = getService().getProductInfoList(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyProductList.class, false));
        return call;
    }

    public Call<BeanScanCodeBuyProductList> queryProductList(ParamScanCodeBuyProductList param, Object tag) {
        Call<BeanScanCodeBuyProductList> call = getService().getProductInfoList(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyProductList.class, false, tag));
        return call;
    }

    /**
     * 添加商品到购物车
     * @param param
     * @return
     */
    public Call<BeanResult> addProductToCart(ParamScanCodeBuyProduct param) {
        // The response is parsed as the general BeanResult, while update, delete and clear each
        // have their own result bean.
        Call<BeanResult> call = getService().addCartItem(param);
        call.enqueue(new NetworkRequest(BeanResult.class, false));
        return call;
    }

    public Call<BeanResult> addProductToCart(ParamScanCodeBuyProduct param, Object tag) {
        Call<BeanResult> call = getService().addCartItem(param);
        call.enqueue(new NetworkRequest(BeanResult.class, false, tag));
        return call;
    }

    /**
     * 根据商品ID，删除购物车中某些商品
     * @param param
     * @return
     */
    public Call<BeanCartDeleteResult> deleteCartProduct(ParamScanCodeBuyStoreProduct param) {
        // Deletion takes ParamScanCodeBuyStoreProduct, not the ParamScanCodeBuyProduct used to add
        // or update, so an add parameter cannot be passed here.
        Call<BeanCartDeleteResult> call = getService().deleteCartItem(param);
        call.enqueue(new NetworkRequest(BeanCartDeleteResult.class, false));
        return call;
    }

    public Call<BeanCartDeleteResult> deleteCartProduct(ParamScanCodeBuyStoreProduct param, Object tag) {
        Call<BeanCartDeleteResult> call = getService().deleteCartItem(param);
        call.enqueue(new NetworkRequest(BeanCartDeleteResult.class, false, tag));
        return call;
    }

    /**
     * 更新商品数量
     * @param param
     * @return
     */
    public Call<BeanCartUpdateResult> updateCartProduct(ParamScanCodeBuyProduct param) {
        // Sends the product parameter to updateCartItem. Whether the quantity is absolute or a
        // delta is set by the parameter and the endpoint, not by this method.
        Call<BeanCartUpdateResult> call = getService().updateCartItem(param);
        call.enqueue(new NetworkRequest(BeanCartUpdateResult.class, false));
        return call;
    }

    public Call<BeanCartUpdateResult> updateCartProduct(ParamScanCodeBuyProduct param, Object tag) {
        Call<BeanCartUpdateResult> call = getService().updateCartItem(param);
        call.enqueue(new NetworkRequest(BeanCartUpdateResult.class, false, tag));
        return call;
    }

    /**
     * 清空购物车
     * @param param
     * @return
     */
    public Call<BeanCartClearResult> clearCart(ParamScanCodeBuyStoreCode param) {
        // clearCart, queryCart and queryBag all take ParamScanCodeBuyStoreCode, so the same
        // store-code object works for all three.
        Call<BeanCartClearResult> call = getService().clearCart(param);
        call.enqueue(new NetworkRequest(BeanCartClearResult.class, false));
        return call;
    }

    public Call<BeanCartClearResult> clearCart(ParamScanCodeBuyStoreCode param, Object tag) {
        Call<BeanCartClearResult> call = getService().clearCart(param);
        call.enqueue(new NetworkRequest(BeanCartClearResult.class, false, tag));
        return call;
    }

    /**
     * 获取用户的购物车信息
     * @param param
     * @return
     */
    public Call<BeanScanCodeBuyCartList> queryCart(ParamScanCodeBuyStoreCode param) {
        // Fetches the cart contents as BeanScanCodeBuyCartList. Calling it after add, update,
        // delete or clear is the only way this class offers to read the resulting cart.
        Call<BeanScanCodeBuyCartList> call = getService().getCartList(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyCartList.class, false));
        return call;
    }

    public Call<BeanScanCodeBuyCartList> queryCart(ParamScanCodeBuyStoreCode param, Object tag) {
        Call<BeanScanCodeBuyCartList> call = getService().getCartList(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyCartList.class, false, tag));
        return call;
    }


    /**
     * 根据门店编号，查看门店包材
     * @param param
     * @return
     */
    public Call<BeanScanCodeBuyBag> queryBag(ParamScanCodeBuyStoreCode param) {
        // Sends the store code to getBags and parses the reply as BeanScanCodeBuyBag.
        Call<BeanScanCodeBuyBag> call = getService().getBags(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyBag.class, false));
        return call;
    }

    public Call<BeanScanCodeBuyBag> queryBag(ParamScanCodeBuyStoreCode param, Object tag) {
        Call<BeanScanCodeBuyBag> call = getService().getBags(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyBag.class, false, tag));
        return call;
    }

    /**
     * 确认订单
     * @param param
     * @return
     */
    public Call<BeanScanCodeBuyOrder> confirmOrder(ParamOrderConfirm param) {
        // The public name says confirm, but the endpoint called is getOrderFee, and its reply is
        // parsed as BeanScanCodeBuyOrder.
        Call<BeanScanCodeBuyOrder> call = getService().getOrderFee(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyOrder.class, false));
        return call;
    }

    public Call<BeanScanCodeBuyOrder> confirmOrder(ParamOrderConfirm param, Object tag) {
        // Tagged form of the fee and confirmation request.
        Call<BeanScanCodeBuyOrder> call = getService().getOrderFee(param);
        call.enqueue(new NetworkRequest(BeanScanCodeBuyOrder.class, false, tag));
        return call;
    }

    /**
     * 提交订单，获取支付信息
     * @param orderCode
     * @return
     */
    public Call<EgoBeanCommitOrder> commitOrder(String orderCode) {
        // Takes only the order code string and has no tag overload, so every commitOrder reply
        // arrives untagged as EgoBeanCommitOrder.
        Call<EgoBeanCommitOrder> call = getService().getPaymentInfo(orderCode);
        call.enqueue(new NetworkRequest(EgoBeanCommitOrder.class, false));
        return call;
    }

    /**
     * 获取订单支付方式
     *
     * @param type
     * @return
     */
    public Call<BeanOrderPayType> queryOrderPayType(String type) {
        // The type string is passed straight to getPayTypes. No tag overload exists.
        Call<BeanOrderPayType> call = getService().getPayTypes(type);
        call.enqueue(new NetworkRequest(BeanOrderPayType.class, false));
        return call;
    }

    /**
     * 支付宝 app支付
     * @param orderCode
     * @param paramPay
     * @return
     */
    public Call<BeanAliPay> payByAlipay(String orderCode, EgoParamPay paramPay) {
        // Every wallet or bank payment method below takes an orderCode plus EgoParamPay and
        // differs from the others only in the endpoint and the response bean, here BeanAliPay.
        Call<BeanAliPay> call = getService().payByAlipay(orderCode, paramPay);
        call.enqueue(new NetworkRequest(BeanAliPay.class, false));
        return call;
    }

    /**
     * 微信app支付
     * @param orderCode
     * @param paramPay
     * @return
     */
    public Call<BeanWXPay> payByWechat(String orderCode, EgoParamPay paramPay) {
        // The public name payByWechat maps to the service method payByWeChat, whose reply is
        // parsed as BeanWXPay.
        Call<BeanWXPay> call = getService().payByWeChat(orderCode, paramPay);
        call.enqueue(new NetworkRequest(BeanWXPay.class, false));
        return call;
    }

    /**
     * 取消订单
     * @param orderCode
     * @return
     */
    public Call<OrderCancelRespone> cancelOrder(String orderCode) {
        // Cancels by order code alone. The reply is parsed as OrderCancelRespone, spelled as that
        // class is named.
        Call<OrderCancelRespone> call = getService().cancelOrder(orderCode);
        call.enqueue(new NetworkRequest(OrderCancelRespone.class, false));
        return call;
    }

    /**
     * 查询支付返回结果
     * @param orderCode
     * @return
     */
    public Call<EgoBeanPayResult> queryPayResult(String orderCode) {
        // Each call sends one request. Repeated checking of the payment status has to be driven by
        // the caller, since this method does not retry or poll.
        Call<EgoBeanPayResult> call = getService().getPayResult(orderCode);
        call.enqueue(new NetworkRequest(EgoBeanPayResult.class, false));
        return call;
    }

    /**
     * 查询订单详情
     * @param orderCode
     * @return
     */
    public Call<EgoBeanOrderDetail> queryOrderDetail(String orderCode) {
        // Returns detail for one order code as EgoBeanOrderDetail. No tag overload exists.
        Call<EgoBeanOrderDetail> call = getService().getOrderDetail(orderCode);
        call.enqueue(new NetworkRequest(EgoBeanOrderDetail.class, false));
        return call;
    }

    /**
     * 获取购买者订单列表
     * @param egoParamOrders
     * @return
     */
    public Call<EgoBeanOrderList> queryOrderList(EgoParamOrdersSearch egoParamOrders) {
        // The four order-list queries all take EgoParamOrdersSearch and all reply with
        // EgoBeanOrderList, differing only in endpoint. The callback cannot tell them apart by
        // type alone.
        Call<EgoBeanOrderList> call = getService().searchOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false));
        return call;
    }

    public Call<EgoBeanOrderList> queryOrderList(EgoParamOrdersSearch egoParamOrders, Object tag) {
        // Use this tagged form when several order-list tabs load at the same time.
        Call<EgoBeanOrderList> call = getService().searchOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false, tag));
        return call;
    }

    /**
     * 获取购买者预付款订单列表
     */
    public Call<EgoBeanOrderList> queryPendingOrderList(EgoParamOrdersSearch egoParamOrders) {
        // The pending list comes from getPendingOrders, with the same parameter and bean as the
        // general search.
        Call<EgoBeanOrderList> call = getService().getPendingOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false));
        return call;
    }

    public Call<EgoBeanOrderList> queryPendingOrderList(EgoParamOrdersSearch egoParamOrders, Object tag) {
        Call<EgoBeanOrderList> call = getService().getPendingOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false, tag));
        return call;
    }

    /**
     * 获取购买者待取货订单列表
     * @param egoParamOrders
     * @return
     */
    public Call<EgoBeanOrderList> queryReceivingOrderList(EgoParamOrdersSearch egoParamOrders) {
        // Uses the getReceivingOrders endpoint. Otherwise it is built like the other order lists.
        Call<EgoBeanOrderList> call = getService().getReceivingOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false));
        return call;
    }

    public Call<EgoBeanOrderList> queryReceivingOrderList(EgoParamOrdersSearch egoParamOrders, Object tag) {
        Call<EgoBeanOrderList> call = getService().getReceivingOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false, tag));
        return call;
    }

    /**
     * 获取购买者已完成订单列表
     * @param egoParamOrders
     * @return
     */
    public Call<EgoBeanOrderList> queryDoneOrderList(EgoParamOrdersSearch egoParamOrders) {
        // Uses the getDoneOrders endpoint. Otherwise it is built like the other order lists.
        Call<EgoBeanOrderList> call = getService().getDoneOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false));
        return call;
    }

    public Call<EgoBeanOrderList> queryDoneOrderList(EgoParamOrdersSearch egoParamOrders, Object tag) {
        Call<EgoBeanOrderList> call = getService().getDoneOrders(egoParamOrders);
        call.enqueue(new NetworkRequest(EgoBeanOrderList.class, false, tag));
        return call;
    }

    /**
     * 获取银行卡支付类型
     */
    public Call<CardPayTypeResult> queryCardPayTypes() {
        // Takes no parameters, so every call sends an identical request to getCardPayTypes.
        Call<CardPayTypeResult> call = getService().getCardPayTypes();
        call.enqueue(new NetworkRequest(CardPayTypeResult.class, false));
        return call;
    }
    public Call<CardPayTypeResult> queryCardPayTypes(Object tag) {
        Call<CardPayTypeResult> call = getService().getCardPayTypes();
        call.enqueue(new NetworkRequest(CardPayTypeResult.class, false, tag));
        return call;
    }

    /**
     * 银行卡支付 / 预支付
     */
    public Call<CardPayResult> payByCard(ParamCardPay paramCardPay) {
        // Calls the preCardPay endpoint. Unlike the wallet payments it takes a single
        // ParamCardPay, with no separate order code argument.
        Call<CardPayResult> call = getService().preCardPay(paramCardPay);
        call.enqueue(new NetworkRequest(CardPayResult.class, false));
        return call;
    }

    public Call<CardPayResult> payByCard(ParamCardPay paramCardPay, Object tag) {
        // Tagged form of the card payment request.
        Call<CardPayResult> call = getService().preCardPay(paramCardPay);
        call.enqueue(new NetworkRequest(CardPayResult.class, false, tag));
        return call;
    }

    /**
     * 天翼支付
     */
    public Call<BestPayBean> payByBestPay(String orderCode, EgoParamPay paramPay) {
        // Same (orderCode, EgoParamPay) shape as the Alipay method, sent to payByBestPay and
        // parsed as BestPayBean.
        Call<BestPayBean> call = getService().payByBestPay(orderCode, paramPay);
        call.enqueue(new NetworkRequest(BestPayBean.class, false));
        return call;
    }

    /**
     * 银联支付
     */
    public Call<UnionPayBean> payByUnionPay(String orderCode, EgoParamPay paramPay) {
        // Sent to payByUnionPay and parsed as UnionPayBean.
        Call<UnionPayBean> call = getService().payByUnionPay(orderCode, paramPay);
        call.enqueue(new NetworkRequest(UnionPayBean.class, false));
        return call;
    }

    /**
     * 花呗支付
     */
    public Call<HBPayBean> payByHBPay(String orderCode, EgoParamPay paramPay) {
        // Sent to payByHuaBei and parsed as HBPayBean.
        Call<HBPayBean> call = getService().payByHuaBei(orderCode, paramPay);
        call.enqueue(new NetworkRequest(HBPayBean.class, false));
        return call;
    }

    /**
     * 建行支付
     */
    public Call<CCBPayBean> payByCCB(String orderCode, EgoParamPay paramPay) {
        // Sent to payByCcb and parsed as CCBPayBean. Like the other wallet payments it has no tag
        // overload.
        Call<CCBPayBean> call = getService().payByCcb(orderCode, paramPay);
        call.enqueue(new NetworkRequest(CCBPayBean.class, false));
        return call;
    }
}
