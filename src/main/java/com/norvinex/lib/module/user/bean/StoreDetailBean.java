/*
 * Single-store detail response: obj holds one store's contact, hours, level and location. Every
 * field, coordinates and distance included, is a String, so numeric use needs parsing.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class StoreDetailBean extends BaseResponse {

  public StoreDetailInfo obj;

  public static class StoreDetailInfo {
    public String serviceInformation;
    public String manager;
    public String distance;
    public String shopName;
    public String address;
    public String latitude;
    public String shopHours;
    public String shopLevel;
    public String shopId;
    public String logo;
    public String phone;
    public String shopperNotice;
    public String salesPromotion;
    public String longitude;
    public String superShopId;
  }
}
