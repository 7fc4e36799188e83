package com.dranerel.distribution.api;

import com.dranerel.annotation.Manager;
import com.dranerel.distribution.bean.DistBeanMessageCenter;
import com.dranerel.distribution.bean.DistBeanMessageFortune;
import com.dranerel.distribution.bean.DistBeanMessageOrder;
import com.dranerel.distribution.bean.DistBeanMessageSystem;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 消息相关接口服务类
 */
@Manager
public interface DistMessageService {
    /**
     * 消息中心首页
     * <p>
     * 接口地址 center
     * 请求方式 post
     */
    @POST("bd-rebate/api/notify/center")
    Call<DistBeanMessageCenter> showMessageCenter();

    /**
     * 订单通知列表
     * <p>
     * 接口地址 order
     * 请求方式 post
     */
    @POST("bd-rebate/api/notify/order")
    Call<DistBeanMessageOrder> showOrderMessageList(
            @Query("startNum") int startNum);

    /**
     * 系统通知列表
     * <p>
     * 接口地址 notice
     * 请求方式 post
     */
    @POST("bd-rebate/api/notify/notice")
    Call<DistBeanMessageSystem> showSystemMessageList(
            @Query("startNum") int startNum);

    /**
     * 财务通知
     * <p>
     * 接口地址 finance
     * 请求方式 post
     */
    @POST("bd-rebate/api/notify/finance")
    Call<DistBeanMessageFortune> showFortuneMessageList(
            @Query("startNum") int startNum);
}
