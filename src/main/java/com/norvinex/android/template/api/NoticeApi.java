/*
 * Declares Retrofit calls for the splash-screen ad, registering a device alias with the server,
 * banner notices by type, and popup ads by location.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.AutoLogin;
import com.dranerel.annotation.AutoLoginKind;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.BeanGrouponNotice;
import com.norvinex.android.template.bean.BeanOpenAd;
import com.norvinex.android.template.bean.BeanPopupAd;
import com.norvinex.android.template.bean.BeanSaveToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * saveToken sends the alias as a query parameter of a GET. It is the only method here marked with
 * AutoLogin set to FALSE.
 */
@Manager
public interface NoticeApi {
    /**
     * @summary 获取开屏页广告
     */
    @GET("bd-content/api/showNotice/advertisement")
    public Call<BeanOpenAd> getOpenAd();

    /**
     * @summary 通知
     *
     * @param alias 唯一标示码
     */
    @GET("bd-content/api/userDevice/saveToken")
    @AutoLogin(value = AutoLoginKind.FALSE)
    public Call<BeanSaveToken> saveToken(@Query("alias") String alias);

    /**
     * @summary 获取首页Banner通告
     *
     * @param noticeType
     */
    @GET("bd-content/api/showNotice/notice")
    public Call<BeanGrouponNotice> getNotice(@Query("noticeType") String noticeType);

    /**
     * The location is posted as a form field, unlike the other three calls, which are GETs with
     * query parameters.
     */
    @FormUrlEncoded
    @Extra
    @POST("bd-content/api/popup/showPopupAd")
    public Call<BeanPopupAd> getPopupAd(@Field("location") String params);
}
