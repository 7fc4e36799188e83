/*
 * Wraps ProductApi endpoints for product detail, specs, cart, categories, brands, search, group
 * buying, coupons, broadcast info and feedback. Each method builds the Retrofit call, enqueues it
 * at once with a NetworkRequest callback given the bean class to parse into, and returns that
 * already-started call. Callers may cancel the returned call or check it, but must not enqueue or
 * execute it again, because Retrofit rejects a second run of one call. The overloads that take an
 * extra object pass it as a third NetworkRequest argument and otherwise match the two-argument
 * form. One shared instance is created lazily through getInstance.
 */
package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.api.ProductApi;
import com.norvinex.android.template.bean.BeanBrandInfo;
import com.norvinex.android.template.bean.BeanCartCount;
import com.norvinex.android.template.bean.BeanCartPage;
import com.norvinex.android.template.bean.BeanCategoryBrand;
import com.norvinex.android.template.bean.BeanJudgeGroup;
import com.norvinex.android.template.bean.BeanMoreStandard;
import com.norvinex.android.template.bean.BeanOtherGroupon;
import com.norvinex.android.template.bean.BeanProductBigSortList;
import com.norvinex.android.template.bean.BeanProductDetail;
import com.norvinex.android.template.bean.BeanProductGraphicDetail;
import com.norvinex.android.template.bean.BeanProductList;
import com.norvinex.android.template.bean.BeanProductRecommend;
import com.norvinex.android.template.bean.BeanProductSearchHotSearch;
import com.norvinex.android.template.bean.BeanProductSearchItemList;
import com.norvinex.android.template.bean.BeanProductSearchLinkWord;
import com.norvinex.android.template.bean.BeanProductSmallSortList;
import com.norvinex.android.template.bean.BroadcastInfo;
import com.norvinex.android.template.bean.CouponData;
import com.norvinex.android.template.bean.CouponResponseBean;
import com.norvinex.android.template.bean.test.BeanGroupDetail;

import retrofit2.Call;

public final class ProductService extends BaseApiService<ProductApi> {

    /**
     * Lazily created shared instance, which is only read and written inside the synchronized
     * getInstance.
     */
    private static ProductService instance;
    /**
     * Synchronized so that concurrent first calls create a single ProductService; every later call
     * returns that same object.
     */
    public static synchronized ProductService getInstance() {
        if (instance == null) {
            instance = new ProductService();
        }
        return instance;
    }

    /**
     * The request is enqueued before returning, so the response reaches the NetworkRequest
     * callback whether or not the caller keeps the returned call.
     */
    public Call<BeanProductDetail> getProductDetail(String itemCode) {
        Call<BeanProductDetail> call = getApi().getProductDetail(itemCode);
        // The class handed to NetworkRequest matches the call's type parameter, and every method
        // in this class keeps that pairing.
        call.enqueue(new NetworkRequest(BeanProductDetail.class, false));
        return call;
    }

    public Call<BeanMoreStandard> getMoreStandard(String itemCode) {
        Call<BeanMoreStandard> call = getApi().getMoreStandards(itemCode);
        call.enqueue(new NetworkRequest(BeanMoreStandard.class, false));
        return call;
    }

    /**
     * Sends the same request as the one-argument form; the only difference is the extra object
     * handed to the NetworkRequest constructor.
     */
    public Call<BeanMoreStandard> getMoreStandard(String itemCode, Object extra) {
        Call<BeanMoreStandard> call = getApi().getMoreStandards(itemCode);
        call.enqueue(new NetworkRequest(BeanMoreStandard.class, false, extra));
        return call;
    }

    public Call<BeanProductGraphicDetail> getGraphicDetail(String itemCode) {
        Call<BeanProductGraphicDetail> call = getApi().getGraphicDetail(itemCode);
        call.enqueue(new NetworkRequest(BeanProductGraphicDetail.class, false));
        return call;
    }

    public Call<BeanCartPage> getCartPage() {
        Call<BeanCartPage> call = getApi().getCartPage();
        call.enqueue(new NetworkRequest(BeanCartPage.class, false));
        return call;
    }

    public Call<BeanProductBigSortList> getBigSortList() {
        Call<BeanProductBigSortList> call = getApi().getBigSortList();
        call.enqueue(new NetworkRequest(BeanProductBigSortList.class, false));
        return call;
    }


    /**
     * categId is forwarded unchanged as the only argument of getSmallSortList.
     */
    public Call<BeanProductSmallSortList> getSmallSortList(String categId) {
        Call<BeanProductSmallSortList> call = getApi().getSmallSortList(categId);
        call.enqueue(new NetworkRequest(BeanProductSmallSortList.class, false));
        return call;
    }


    /**
     * Maps to getAllBrands, so no category id is sent, despite the method name.
     */
    public Call<BeanCategoryBrand> getCategoryBrands() {
        Call<BeanCategoryBrand> call = getApi().getAllBrands();
        call.enqueue(new NetworkRequest(BeanCategoryBrand.class, false));
        return call;
    }

    public Call<BeanCartCount> getCartCount() {
        Call<BeanCartCount> call = getApi().getCartCount();
        call.enqueue(new NetworkRequest(BeanCartCount.class, false));
        return call;
    }

    /**
     * Arguments reach searchItems in the same order; startNum and pageSzie are forwarded
     * unchecked, so paging bounds are whatever the endpoint accepts.
     */
    public Call<BeanProductSearchItemList> searchProducts(String sortType, String scope, int startNum, int pageSzie, String qryText) {
        Call<BeanProductSearchItemList> call = getApi().searchItems(sortType, scope, startNum, pageSzie, qryText);
        call.enqueue(new NetworkRequest(BeanProductSearchItemList.class, false));
        return call;
    }

    /**
     * Uses the same result bean and paging arguments as searchProducts but calls getItemList with
     * categId and secondCategId in place of qryText, so callers can handle both kinds of result
     * with the same BeanProductSearchItemList code.
     */
    public Call<BeanProductSearchItemList> searchProductsByCategory(String sortType,String scope, int startNum, int pageSzie, String categId, String secondCategId) {
        Call<BeanProductSearchItemList> call = getApi().getItemList(sortType, scope, startNum, pageSzie, categId, secondCategId);
        call.enqueue(new NetworkRequest(BeanProductSearchItemList.class, false));
        return call;
    }

    public Call<BeanProductSearchHotSearch> getHotSearch(int type) {
        Call<BeanProductSearchHotSearch> call = getApi().getHotSearchWords(type);
        call.enqueue(new NetworkRequest(BeanProductSearchHotSearch.class, false));
        return call;
    }

    public Call<BeanProductSearchHotSearch> getHotSearch(int type, Object extra) {
        Call<BeanProductSearchHotSearch> call = getApi().getHotSearchWords(type);
        call.enqueue(new NetworkRequest(BeanProductSearchHotSearch.class, false, extra));
        return call;
    }


    /**
     * Each call starts a new request for linkWord, and requests started earlier are not cancelled
     * here, so their responses can still arrive afterwards.
     */
    public Call<BeanProductSearchLinkWord> getSearchLinkWords(String linkWord) {
        Call<BeanProductSearchLinkWord> call = getApi().getSearchLinkWords(linkWord);
        call.enqueue(new NetworkRequest(BeanProductSearchLinkWord.class, false));
        return call;
    }

    public Call<BeanBrandInfo> getBrandInfo(String brandId) {
        Call<BeanBrandInfo> call = getApi().getBrandInfo(brandId);
        call.enqueue(new NetworkRequest(BeanBrandInfo.class, false));
        return call;
    }

    public Call<BeanBrandInfo> getBrandInfo(String brandId, Object extra) {
        Call<BeanBrandInfo> call = getApi().getBrandInfo(brandId);
        call.enqueue(new NetworkRequest(BeanBrandInfo.class, false, extra));
        return call;
    }

    /**
     * Maps to getChannelProducts and, unlike the search methods, takes no start offset, only
     * channelCode and pageSize.
     */
    public Call<BeanProductList> getProductList(String channelCode, int pageSize) {
        Call<BeanProductList> call = getApi().getChannelProducts(channelCode, pageSize);
        call.enqueue(new NetworkRequest(BeanProductList.class, false));
        return call;
    }

    /**
     * The argument order is startNum, itemCode, pageSize, matching getProductRecommend rather than
     * the search methods.
     */
    public Call<BeanProductRecommend> getRecommendProducts(int startNum, String itemCode, int pageSize) {
        Call<BeanProductRecommend> call = getApi().getProductRecommend(startNum, itemCode, pageSize);
        call.enqueue(new NetworkRequest(BeanProductRecommend.class, false));
        return call;
    }

    public Call<BeanProductRecommend> getRecommendProducts(int startNum, String itemCode, int pageSize, Object extra) {
        Call<BeanProductRecommend> call = getApi().getProductRecommend(startNum, itemCode, pageSize);
        call.enqueue(new NetworkRequest(BeanProductRecommend.class, false, extra));
        return call;
    }

    public Call<BeanGroupDetail> getGroupDetail(String groupId) {
        Call<BeanGroupDetail> call = getApi().getGroupDetail(groupId);
        call.enqueue(new NetworkRequest(BeanGroupDetail.class, false));
        return call;
    }

    public Call<BeanOtherGroupon> getOtherGroupon(String groupOpenId) {
        Call<BeanOtherGroupon> call = getApi().getOtherGroupons(groupOpenId);
        call.enqueue(new NetworkRequest(BeanOtherGroupon.class, false));
        return call;
    }

    /**
     * Both ids are forwarded to judgeGroup in the order given.
     */
    public Call<BeanJudgeGroup> getJudgeGroup(String groupId,String groupOpenId){
        Call<BeanJudgeGroup> call=getApi().judgeGroup(groupId,groupOpenId);
        call.enqueue(new NetworkRequest(BeanJudgeGroup.class,false));
        return  call;
    }

    /**
     * Fetches the coupons returned by getReceivableCoupons for the item; claiming one goes through
     * getCouponResponse instead.
     */
    public Call<CouponData> getCoupon(String itemCode) {
        Call<CouponData> call = getApi().getReceivableCoupons(itemCode);
        call.enqueue(new NetworkRequest(CouponData.class, false));
        return call;
    }

    /**
     * Calls receiveCoupon, so each call sends a claim request for couponId, and repeated calls
     * send repeated requests.
     */
    public Call<CouponResponseBean> getCouponResponse(String couponId) {
        Call<CouponResponseBean> call = getApi().receiveCoupon(couponId);
        call.enqueue(new NetworkRequest(CouponResponseBean.class, false));
        return call;
    }

    public Call<BroadcastInfo> getBroadcastInfo() {
        Call<BroadcastInfo> call = getApi().getBroadcastInfo();
        call.enqueue(new NetworkRequest(BroadcastInfo.class, false));
        return call;
    }

    /**
     * Like searchProducts, but couponCode goes before qryText, which is the order
     * searchItemsByCoupon expects.
     */
    public Call<BeanProductSearchItemList> searchProductsByCoupon(String sortType, String scope, int startNum, int pageSzie, String couponCode, String qryText) {
        Call<BeanProductSearchItemList> call = getApi().searchItemsByCoupon(sortType, scope, startNum, pageSzie, couponCode, qryText);
        call.enqueue(new NetworkRequest(BeanProductSearchItemList.class, false));
        return call;
    }

    /**
     * params is sent as one pre-built string to feedbackProduct, and the reply is parsed as the
     * generic BaseResponse.
     */
    public Call<BaseResponse> submitParams(String params) {
        Call<BaseResponse> call = getApi().feedbackProduct(params);
        call.enqueue(new NetworkRequest(BaseResponse.class, false));
        return call;
    }

    public Call<BaseResponse> submitParams(String params, Object extra) {
        Call<BaseResponse> call = getApi().feedbackProduct(params);
        call.enqueue(new NetworkRequest(BaseResponse.class, false, extra));
        return call;
    }

    /**
     * This method takes activityId, itemCode and qryText first, then sort, scope and paging, which
     * differs from the other search methods; it matches searchActivityItems, so callers must pass
     * arguments in this order.
     */
    public Call<BeanProductSearchItemList> searchProductsByActivity(String activityId, String itemCode, String qryText, String sortType, String scope, int startNum, int pageSzie) {
        Call<BeanProductSearchItemList> call = getApi().searchActivityItems(activityId, itemCode, qryText, sortType, scope, startNum, pageSzie);
        call.enqueue(new NetworkRequest(BeanProductSearchItemList.class, false));
        return call;
    }


}
