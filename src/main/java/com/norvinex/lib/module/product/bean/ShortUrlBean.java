/*
 * Data holder extending BaseResponse whose obj is a single string.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class ShortUrlBean extends BaseResponse {
    public String obj;// "http://www.baidu.com",
}
