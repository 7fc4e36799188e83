/*
 * Store list response: obj is an ArrayList of StoreInfo entries. StoreInfo has the same fifteen
 * String fields as StoreDetailBean.StoreDetailInfo but is a separate type, so one cannot be
 * assigned to the other.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class StoreListBean extends BaseResponse {

  public ArrayList<StoreInfo> obj;

  public static class StoreInfo {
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
