package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.BeanDeleteSharedEssay;
import com.dranerel.distribution.bean.BeanHaveShare;
import com.dranerel.distribution.bean.BeanIncomeOrderList;
import com.dranerel.distribution.bean.BeanIncomeStatisticsProduct;
import com.dranerel.distribution.bean.BeanShareAgain;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 已分享相关接口服务类
 */
@Manager
public interface DistHaveShareService {
    /**
     * 已分享列表
     * <p/>
     * 接口地址 sharedList
     * 请求方式 post
     */
    @POST("bd-rebate/api/share/sharedList")
    Call<BeanHaveShare> getHaveShare(
            @Query("shareType") String shareType,
            @Query("sortType") String sortType,
            @Query("startNum") int startNum,
            @Query("pageSize") int pageSize);

    /**
     * 收益统计列表
     * <p/>
     * 接口地址 rebateuser/incomeStatistics
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/incomeStatistics")
    Call<BeanIncomeStatisticsProduct> getIncomeStatistics(
            @Query("shareId") String shareId);

    /**
     * 重新分享
     * <p/>
     * 接口地址 againShare
     * 请求方式 post
     */
    @POST("bd-rebate/api/share/againShare")
    Call<BeanShareAgain> shareAgain(
            @Query("shareId") String shareId);

    /**
     * 删除已分享记录
     * <p/>
     * 接口地址 deleteShareLogs
     * 请求方式 post
     */
    @POST("bd-rebate/api/share/deleteShareLogs")
    Call<BeanDeleteSharedEssay> deleteSharedEssay(
            @Query("shareids") String shareids);

    /**
     * 收益订单列表
     * <p/>
     * 接口地址 rebateuser/incomeOrderList
     * 请求方式 post
     */
    @POST("bd-rebate/api/rebateuser/incomeOrderList")
    Call<BeanIncomeOrderList> getIncomeList(
            @Query("content") String content,
            @Query("startNum") int startNum,
            @Query("pageSize") int pageSize);
}
