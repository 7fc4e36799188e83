/*
 * Data holder extending BaseResponse whose obj is one ActivityList page.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class ProductListingAds extends BaseResponse {
  public ActivityList obj;
}
