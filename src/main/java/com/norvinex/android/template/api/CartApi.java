/*
 * Declares Retrofit calls for the shopping cart: reading the cart page and item count, adding an
 * item, changing one entry's quantity, and reading an activity's cart products. The reads and the
 * quantity update travel as GET query parameters, while addCart posts a form body.
 */
package com.norvinex.android.template.api;

import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;
import com.norvinex.android.template.bean.BeanActivityCartList;
import com.norvinex.android.template.bean.BeanCartNum;
import com.norvinex.android.template.bean.BeanCartPage;
import com.norvinex.android.template.bean.BeanResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * addCart sends num as an int form field, but updateCart sends num as a String query parameter.
 * Retrofit drops any null String argument from the request instead of sending it empty.
 */
@Manager
public interface CartApi {

  /**
   * 获取购物车信息
   */
  @GET("bd-product/api/cart/showCartPage")
  public Call<BeanCartPage> getCartPage();

  /**
   * 获取购物车数量
   */
  @GET("bd-product/api/cart/selectAction")
  public Call<BeanCartNum> getCartNum(@Query("params") String params);

  /**
   * 添加购物车
   *
   * @param itemCode
   * @param num
   */
  @FormUrlEncoded
  @Extra
  @POST("bd-product/api/cart/addCart")
  public Call<BeanResult> addCart(@Field("itemCode") String itemCode, @Field("num") int num, @Field("pprd") String pprd);

  /**
   * 根据id更新某个购物车条目
   *
   * @param cid
   * @param num
   */
  @GET("bd-product/api/cart/updateCart")
  public Call<BeanCartNum> updateCart(@Query("cid") String cid, @Query("num") String num, @Query("pprd") String pprd);

  /**
   * 获取活动购物车商品列表
   */
  @POST("bd-marketing/api/activity/getCartData")
  public Call<BeanActivityCartList> getActivityCartList();
}
