/*
 * Declares the product, cart, brand, group-buy, coupon and broadcast endpoints as a Retrofit
 * interface under the bd-product, bd-marketing and bd-content paths. Each method returns a Call
 * that parses the reply into its bean once it is executed or enqueued. Unlike the order and pay
 * interfaces, almost every argument here is an @Query pair appended to the URL, even on POST
 * requests, so those POSTs send an empty body. Only feedbackProduct is form-encoded, sending its
 * argument as the field params. searchItems, searchActivityItems and searchItemsByCoupon all post
 * to item/searchItemList and differ only in the query keys they add.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.AutoLogin;
import com.dranerel.annotation.AutoLoginKind;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.lib.bean.BaseResponse;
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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Manager
public interface ProductApi {

    /**
     * 商品 Item 详情
     */
    @GET(value = "bd-product/api/item/itemDetail")
    Call<BeanProductDetail> getProductDetail(@Query(value = "itemCode") String itemCode);

    /**
     * 商品图文详情
     */
    @GET(value = "bd-product/api/item/itemGraphicDetail")
    Call<BeanProductGraphicDetail> getGraphicDetail(@Query(value = "itemCode") String itemCode);

    /**
     * 营销团购成团接口
     */
    @POST(value = "bd-marketing/api/group/judgeGroup")
    @AutoLogin(value = AutoLoginKind.FALSE)
    Call<BeanJudgeGroup> judgeGroup(@Query(value = "groupId") String groupCode,
                                       @Query(value = "groupOpenId") String groupOpenUid);

    /**
     * 产品搜索词汇表和热搜词汇表
     */
    @Extra
    @POST(value = "bd-product/api/item/hotSearch")
    Call<BeanProductSearchHotSearch> getHotSearchWords(@Query(value = "type") int type);

    /**
     * 商品推荐
     */
    @Extra
    @POST(value = "bd-product/api/recommend/productRecommend")
    Call<BeanProductRecommend> getProductRecommend(@Query(value = "startNum") int startNum,
                                                   @Query(value = "itemCode") String itemCode,
                                                   @Query(value = "pageSize") int pageSize);

    /**
     * 频道商品列表
     */
    @POST(value = "bd-marketing/api/activity/queryChannelProductList")
    Call<BeanProductList> getChannelProducts(@Query(value = "channelCode") String channelCode,
                                             @Query(value = "pageSize") int pageSize);

    /**
     * 联想搜索
     */
    @POST(value = "bd-product/api/item/linkWord")
    Call<BeanProductSearchLinkWord> getSearchLinkWords(@Query(value = "linkWord") String linkWord);

    /**
     * 商品反馈
     */
    @Extra
    @POST(value = "bd-product/api/recommend/productFeedBack")
    @FormUrlEncoded
    Call<BaseResponse> feedbackProduct(@Field(value = "params") String itemId);

    /**
     * 商品搜索
     */
    @POST(value = "bd-product/api/item/searchItemList")
    Call<BeanProductSearchItemList> searchItems(@Query(value = "sortType") String sortType,
                                                @Query(value = "scope") String param,
                                                @Query(value = "startNum") int startNum,
                                                @Query(value = "pageSzie") int pageSize,
                                                @Query(value = "qryText") String qryText);

    /**
     * 按分类获取商品列表
     */
    @POST(value = "bd-product/api/item/itemList")
    Call<BeanProductSearchItemList> getItemList(@Query(value = "sortType") String sortType,
                                                @Query(value = "scope") String param,
                                                @Query(value = "startNum") int startNum,
                                                @Query(value = "pageSzie") int pageSize,
                                                @Query(value = "categId") String categId,
                                                @Query(value = "secondCategId") String secondCategId);

    /**
     * 活动搜索
     */
    @POST(value = "bd-product/api/item/searchItemList")
    Call<BeanProductSearchItemList> searchActivityItems(@Query(value = "activityId") String activityId,
                                                        @Query(value = "itemCode") String itemCode,
                                                        @Query(value = "qryText") String qryText,
                                                        @Query(value = "sortType") String sortType,
                                                        @Query(value = "scope") String param,
                                                        @Query(value = "startNum") int startNum,
                                                        @Query(value = "pageSzie") int pageSize);

    /**
     * 获取大类
     */
    @GET(value = "bd-product/api/categ/itemCategList")
    Call<BeanProductBigSortList> getBigSortList();

    /**
     * 获取小类
     * @param categId 大类id
     */
    @GET(value = "bd-product/api/categ/itemSecondCategList")
    Call<BeanProductSmallSortList> getSmallSortList(@Query(value = "categId") String categId);

    /**
     * 获取当前商品其他规格接口
     */
    @POST(value = "bd-product/api/item/itemMoreStandard")
    @Extra
    Call<BeanMoreStandard> getMoreStandards(@Query(value = "itemCode") String itemCode);

    /**
     * 按优惠券搜索
     */
    @POST(value = "bd-product/api/item/searchItemList")
    Call<BeanProductSearchItemList> searchItemsByCoupon(@Query(value = "sortType") String sortType,
                                                        @Query(value = "scope") String param,
                                                        @Query(value = "startNum") int startNum,
                                                        @Query(value = "pageSzie") int pageSize,
                                                        @Query(value = "couponCode") String couponCode,
                                                        @Query(value = "qryText") String qryText);

    /**
     * 获取当前用户购物车条目数
     */
    @GET(value = "bd-product/api/cart/getCartCount")
    @AutoLogin(value = AutoLoginKind.FALSE)
    Call<BeanCartCount> getCartCount();


    /**
     * 获取全部品牌
     */
    @POST(value = "bd-product/api/brand/getAllShowBrand")
    Call<BeanCategoryBrand> getAllBrands();

    /**
     * 购物车页面
     */
    @GET(value = "bd-product/api/cart/showCartPage")
    Call<BeanCartPage> getCartPage();

    /**
     * 获取品牌详情
     */
    @POST(value = "bd-product/api/brand/getBrandByid")
    @Extra
    Call<BeanBrandInfo> getBrandInfo(@Query(value = "brandId") String brandId);



    /**
     * 营销团购详情接口
     */
    @POST(value = "bd-marketing/api/group/groupDetail")
    Call<BeanGroupDetail> getGroupDetail(@Query(value = "groupId") String groupId);

    /**
     * 营销其他拼团接口
     */
    @POST(value = "bd-marketing/api/group/joinGroupList")
    Call<BeanOtherGroupon> getOtherGroupons(@Query(value = "groupOpenId") String groupOpenUid);

    /**
     * 商品优惠券（券的列表）
     */
     @POST(value = "bd-marketing/api/b2c/coupon/canReceiveCouponList")
    Call<CouponData> getReceivableCoupons(@Query(value = "itemCode") String itemCode);

    /**
     * 商品详情领取优惠券（商品详情页面领券）
     */
     @POST(value = "bd-marketing/api/b2c/coupon/itemPageReceiveCoupon")
    Call<CouponResponseBean> receiveCoupon(@Query(value = "couponId") String couponId);

    /**
     * 广播接口
     */
    @POST(value = "bd-content/api/broad/queryByParam")
    Call<BroadcastInfo> getBroadcastInfo();
}
