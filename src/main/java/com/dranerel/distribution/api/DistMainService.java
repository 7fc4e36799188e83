package com.dranerel.distribution.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.BeanFindRedPoint;
import com.dranerel.distribution.bean.DistBeanHome;
import com.dranerel.distribution.bean.DistBeanHomeAd;
import com.dranerel.distribution.bean.DistBeanHomeCategoryList;
import com.dranerel.distribution.bean.DistBeanHomeQueryAct;
import com.dranerel.distribution.bean.DistBeanPopupAd;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 总接口:包括广告，首页，发现列表
 */
@Manager
public interface DistMainService {

    /**
     * 首页广告
     * <p>
     * 接口地址 rebateAdvertisement
     * 请求方式 post
     */
    @POST("bd-content/api/showNotice/rebateAdvertisement")
    Call<DistBeanHomeAd> getHomeAd();


    /**
     * 分销首页
     * <p/>
     * 接口地址 home
     * 请求方式 post
     */
    @POST("bd-rebate/api/homePage/home")
    Call<DistBeanHome> getHomePage();


    /**
     * 首页接口（运营活动）
     * <p>
     * 接口地址 latestProject
     * 请求方式 post
     */
    @POST("bd-rebate/api/homePage/latestProject")
    Call<DistBeanHomeQueryAct> getHomeQueryActList();

    /**
     * 首页接口(分类专栏)
     * <p>
     * 接口地址 /bd-rebate/api/category/categListFromHome
     * 请求方式 post
     */
    @POST("bd-rebate/api/category/categListFromHome")
    Call<DistBeanHomeCategoryList> getHomeCategoryList();


    /**
     * 发现列表
     * <p>
     * 接口地址 discover
     * 请求方式 post
     */
    @POST("bd-rebate/api/essay/discover")
    Call<BeanDistFindText> getDistFindList(@Query("startNum") int startNum,
                                          @Query("pageSize") int pageSize,
                                          @Query("sortType") String sortType);

    /**
     * 弹窗广告
     * <p/>
     * 接口地址 showPopupAd
     * 请求方式 post
     * 参数类型 application/x-www-form-urlencoded
     */
    @POST("bd-content/api/popup/showPopupAd")
    @FormUrlEncoded
    @Extra
    Call<DistBeanPopupAd> showPopupAd(
            @Field("location") String location);

    /**
     * 发现有无小红点接口
     * <p>
     * 接口地址 discoverCount
     * 请求方式 post
     */
    @POST("bd-rebate/api/essay/discoverCount")
    Call<BeanFindRedPoint> getFindRedPoint();


}
