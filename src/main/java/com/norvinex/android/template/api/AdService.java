/*
 * Declares the Retrofit call that fetches ad placement details, plus an enum that maps each screen
 * where an ad can appear to the integer the endpoint expects as showType. Callers pass
 * AdLocation.getIndex() to getAdInfo.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.AdInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description: 广告位接口
 */
@Manager
public interface AdService {

  /**
   * Each constant carries the showType number from the table on getAdInfo. For example,
   * USER_CENTER sends 2 and MAIN sends 4.
   */
  public enum AdLocation {
    PAY_SUCCESS(0),         //支付成功
    MY_ORDER(1),            //我的订单
    USER_CENTER(2),         //个人中心
    LOGISTICS(3),           //物流
    MAIN(4),                //首页
    ;

    private int index;

    AdLocation(int index) {
      this.index = index;
    }

    public int getIndex() {
      return index;
    }
  }


  /***
   * 获取广告位详情
   *
   * @param showType 展示类型
   *                 * | 值 | 说明 |
   *                 * | 0 | 支付成功 |
   *                 * | 1 | 我的订单 |
   *                 * | 2 | 个人中心 |
   *                 * | 3 | 物流 |
   *                 * | 4 | 首页 |
   */
  @FormUrlEncoded
  @Extra
  @POST("bd-content/api/advertlocation/getAdvertLocal")
  retrofit2.Call<AdInfo> getAdInfo(@Field("showType") int showType);
}
