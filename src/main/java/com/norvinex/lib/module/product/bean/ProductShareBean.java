package com.norvinex.lib.module.product.bean;

/**
 * Product Share  Bean
 * 分享是否成功,用于刷新界面
 */

public class ProductShareBean {
    /**
     * Carries only the share outcome; this class has no BaseResponse fields.
     */
    public boolean isSuccess;
}
