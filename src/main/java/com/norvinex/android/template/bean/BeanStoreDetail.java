/*
 * Response whose data holds one store's details as an InnerBeanStoreDetail.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.template.bean.inner.InnerBeanStoreDetail;

/**
 * 门店详情
 */
public class BeanStoreDetail extends BaseResponse {
    public InnerBeanStoreDetail data;
}
