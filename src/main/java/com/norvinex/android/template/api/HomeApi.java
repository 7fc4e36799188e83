/*
 * Declares Retrofit calls for the home screen and app version checks: page data, theme skin,
 * activity lists, channel data, product lists inside activity components, seckill details, and
 * version, patch and update queries. Three methods post to the same getProductList path and differ
 * only in the parameters sent and the bean the reply is read into, so the method chosen decides
 * how the response is parsed. Every call that takes arguments carries them as query parameters,
 * even on POST, except querySeckillActivity, which sends a form body.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.dranerel.commonbusinesslib.hotfix.bean.BeanAppPatch;
import com.norvinex.android.template.bean.BeanActivityList;
import com.norvinex.android.template.bean.BeanAppUpdate;
import com.norvinex.android.template.bean.BeanGetSystem;
import com.norvinex.android.template.bean.BeanHomeMain;
import com.norvinex.android.template.bean.BeanHomeSeckillActivity;
import com.norvinex.android.template.bean.BeanModele;
import com.norvinex.android.template.bean.BeanProductCartList;
import com.norvinex.android.template.bean.BeanProductList;
import com.norvinex.android.template.bean.BeanProductMainList;
import com.norvinex.android.template.bean.BeanThemeSkin;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getProductMainList sends no pageSize at all, while getProductList and getProductCartList pass it
 * explicitly. getNewHeadPageData and getHeadPageData both return BeanHomeMain but use different
 * paths and HTTP methods. getAppPatch sends the given version string as appVersion and reads the
 * reply as BeanAppPatch.
 */
@Manager
public interface HomeApi {
  /**
   * 获取首页信息
   */
  @POST("bd-marketing/api/channel/getNewHeadPageData")
  public Call<BeanHomeMain> getNewHeadPageData();

  /**
   * 获取首页信息
   */
  @GET("bd-marketing/api/activity/getHeadPageData")
  public Call<BeanHomeMain> getHeadPageData();

  /**
   * 获取首页主题皮肤
   *
   * @param themeReq 申请类型
   */
  @POST("bd-marketing/api/activity/getSkin")
  public Call<BeanThemeSkin> getSkin(@Query("type") int themeReq);

  /**
   * 获取频道列表
   *
   * @param startNum
   * @param pageSize
   */
  @POST("bd-marketing/api/activity/getActList")
  public Call<BeanActivityList> getActList(@Query("startNum") int startNum, @Query("pageSize") int pageSize);


  /**
   * 获取频道数据，频道页面传频道编码
   *
   * @param channelCode 频道编码
   */
  @GET("bd-marketing/api/activity/getChannelData")
  public Call<BeanModele> getChannelData(@Query("channelCode") String channelCode);

  /**
   * 获取组件内商品列表
   * 多维活动
   *
   * @param activityId 所属频道id
   * @param startNum 开始Index
   */
  @Extra
  @POST("bd-marketing/api/activity/getProductList")
  public Call<BeanProductMainList> getProductMainList(@Query("activityId") String activityId, @Query("startNum") int startNum);

  /**
   * 获取组件内商品列表
   * 加入购物车活动
   *
   * @param activityId 所属活动id
   * @param startNum 开始Index
   * @param pageSize
   */
  @Extra
  @POST("bd-marketing/api/activity/getProductList")
  public Call<BeanProductList> getProductList(@Query("activityId") String activityId, @Query("startNum") int startNum, @Query("pageSize") int pageSize);

  /**
   * for部分弹性活动：用于直接添加进购物车
   *
   * @param activityId 所属活动id
   * @param startNum 开始Index
   * @param pageSize 分页大小
   */
  @POST("bd-marketing/api/activity/getProductList")
  public Call<BeanProductCartList> getProductCartList(@Query("activityId") String activityId, @Query("startNum") int startNum, @Query("pageSize") int pageSize);

  /**
   * 秒杀查询
   *
   * @param activityId
   */
  @Extra
  @FormUrlEncoded
  @POST("bd-marketing/api/activity/querySeckillActivity")
  public Call<BeanHomeSeckillActivity> querySeckillActivity(@Field("activityId") String activityId);

  /**
   * 获取当前版本
   * b2c
   */
  @POST("bd-content/api/version/change")
  public Call<BeanGetSystem> getSystemVersion();

  /**
   * 获取补丁版本信息
   * bd-content/api/version/fix
   *
   * @param appVersion
   */
  @POST("bd-content/api/version/fix")
  public Call<BeanAppPatch> getAppPatch(@Query("appVersion") String appVersion);

  /**
   * 版本升级
   * bd-content/api/version/update
   */
  @POST("bd-content/api/version/update")
  public Call<BeanAppUpdate> checkAppUpdate();

}
