package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.DistBeanShareEssay;
import com.dranerel.distribution.bean.DistBeanShareImgs;
import com.dranerel.distribution.bean.DistBeanShareMallCard;
import com.dranerel.distribution.bean.DistBeanShareProduct;
import com.dranerel.distribution.bean.DistBeanShowMallCard;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 分享相关接口服务类
 */
@Manager
public interface DistShareService {

    /**
     * 获取商品详细分享文案
     * <p>
     * 接口地址 shareProduct
     * 请求方式 post
     *
     * @param itemCode 商品货号
     */
    @POST("bd-rebate/api/share/shareProduct")
    Call<DistBeanShareProduct> shareProduct(
            @Query("itemCode") String itemCode,
            @Query("channel") String channel);

    /**
     * 分享易经
     * <p>
     * 接口地址 shareEssay
     * 请求方式 post
     *
     * @param eid     易经ID
     * @param channel 分享渠道
     */
    @POST("bd-rebate/api/share/shareEssay")
    Call<DistBeanShareEssay> shareEssay(
            @Query("eid") String eid,
            @Query("channel") String channel);

    /**
     * 获取商品分享使用的图片
     * <p>
     * 接口地址 shareImgs
     * 请求方式 post
     *
     * @param itemCode 商品货号
     */
    @POST("bd-rebate/api/share/shareImgs")
    Call<DistBeanShareImgs> shareImgs(
            @Query("itemCode") String itemCode,
            @Query("channel") String channel);

    /**
     * 获取商城名片
     * <p>
     * 接口地址 viewShopCard
     * 请求方式 post
     */
    @POST("bd-rebate/api/share/viewShopCard")
    Call<DistBeanShowMallCard> showShopCard();

    /**
     * 获取商城名片分享链接
     * <p>
     * 接口地址 shareShopCard
     * 请求方式 post
     *
     * @param channel 分享渠道
     */
    @POST("bd-rebate/api/share/shareShopCard")
    Call<DistBeanShareMallCard> shareShopCard(@Query("channel") String channel);
}
