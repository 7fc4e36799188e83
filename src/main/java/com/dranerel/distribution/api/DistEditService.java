package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanDeleteEssay;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.DistBeanAddEssay;
import com.dranerel.distribution.bean.DistBeanEssayDetail;
import com.dranerel.distribution.bean.DistBeanTextQuote;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 分销易经相关接口服务类
 */
@Manager
public interface DistEditService {

    /**
     * 获取易经列表
     * <p>
     * 接口地址 choiceness
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     */
    @POST("bd-rebate/api/essay/choiceness")
    @FormUrlEncoded
    Call<BeanDistFindText> getDistFindTextList(
            @Field("startNum") int startNum,
            @Field("pageSize") int pageSize);

    /**
     * 直接引用文章
     * <p>
     * 接口地址 quoteEssay
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     */
    @POST("bd-rebate/api/essay/quoteEssay")
    @FormUrlEncoded
    Call<DistBeanAddEssay> quoteEssay(
            @Field("eid") String eid);

    /**
     * 点赞文章
     * <p>
     * 接口地址 likeEssay
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     */
    @POST("bd-rebate/api/essay/likeEssay")
    @FormUrlEncoded
    Call<DistBeanTextQuote> quoteText(
            @Field("eid") String eid);

    /**
     * 发布新的文章
     * <p>
     * 接口地址 releaseEssay
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     *
     * @param plist    文章中包含的商品
     * @param title    文章标题
     * @param titleImg 标题图片
     * @param content  文章内容
     * @param canQuote 是否可以被引用
     * @param status   状态
     */
    @POST("bd-rebate/api/essay/releaseEssay")
    @FormUrlEncoded
    Call<DistBeanAddEssay> releaseEssay(
            @Field("plist") String plist,
            @Field("title") String title,
            @Field("titleImg") String titleImg,
            @Field("content") String content,
            @Field("canQuote") String canQuote,
            @Field("status") String status);

    /**
     * 修改文章
     * <p>
     * 接口地址 alterEssay
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     *
     * @param eid      文章id
     * @param plist    文章中包含的商品
     * @param title    文章标题
     * @param titleImg 标题图片
     * @param content  文章内容
     * @param canQuote 是否可以被引用
     * @param status   状态
     */
    @POST("bd-rebate/api/essay/alterEssay")
    @FormUrlEncoded
    Call<DistBeanAddEssay> alterEssay(
            @Field("eid") String eid,
            @Field("plist") String plist,
            @Field("title") String title,
            @Field("titleImg") String titleImg,
            @Field("content") String content,
            @Field("canQuote") String canQuote,
            @Field("status") String status);

    /**
     * 删除易经
     * <p>
     * 接口地址 deleteEssay
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     *
     * @param eid 易经ID
     */
    @POST("bd-rebate/api/essay/deleteEssay")
    @FormUrlEncoded
    Call<BeanDeleteEssay> deleteEssay(
            @Field("eid") String eid);


    /**
     * 易经内容信息详情
     * <p>
     * 接口地址 viewEssay
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     *
     * @param eid 易经ID
     */
    @POST("bd-rebate/api/essay/viewEssay")
    @FormUrlEncoded
    Call<DistBeanEssayDetail> getEssayDetail(
            @Field("eid") String eid);


}
