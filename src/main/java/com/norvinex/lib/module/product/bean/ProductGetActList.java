package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * Product Get Products List Bean
 * chanid   类型Str
 * pageNo   类型Str
 * pageSize 类型Str
 */

public class ProductGetActList extends BaseResponse {
    /**
     * acttype codes, held as strings so they compare directly with the String acttype fields.
     */
    public static final String ACT_TYPE_NORMAL = "0";// 没有活动
    public static final String ACT_TYPE_MORE = "1";// 多个活动
    public static final String ACT_TYPE_SINGLE = "2";// 不是大图活动
    public static final String ACT_TYPE_ACTIVITY = "3";// 大图活动
    public ActivityList obj;
}
