package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * Product Get Points Bean
 * type 类型String
 * pid  类型String
 */
public class ProductGetPoint extends BaseResponse {
  /**
   * opType codes for point actions, as strings matching the String opType.
   */
  public static final String TYPE_SHARE = "2";
  public static final String TYPE_BUY = "3";
  public static final String TYPE_COMMENT = "4";
  public String obj;// 返回:"成功." (意思是可以获得积分,但是不保证是多少,是否可以加分,和服务器有关，到这个时间可以分享 n 次)
  public String opType; // 分享 opType =2， 购买 opType =3 ，评价 opType =4；
}
