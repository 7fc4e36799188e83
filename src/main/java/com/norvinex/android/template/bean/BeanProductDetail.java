/*
 * Response whose data holds a single product's detail as one ProductDetail object.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.ProductDetail;

/**
 * 产品详情类
 */
public class BeanProductDetail extends BaseResponse {
    public ProductDetail data;
}
