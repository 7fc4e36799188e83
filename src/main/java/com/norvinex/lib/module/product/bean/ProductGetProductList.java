package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * Product Get Products List Bean
 * pageNo 类型Str
 * pageSize 类型Str
 */

public class ProductGetProductList extends BaseResponse {
  public String chanid;
  public ProductActivityInfo obj;

  /**
   * Same paging shape as HomeGetProductList.ProductActivityInfo, but the items come under
   * productList instead of list.
   */
  public static class ProductActivityInfo {
    public int pageNo;// 1,
    public int totalNum;// 8,
    public int pageSize;// 8,
    public String activityName;// "海淘必备",
    public List<ProductList> productList;
  }
}
