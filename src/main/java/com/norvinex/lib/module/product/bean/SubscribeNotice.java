/*
 * Response whose obj carries a single subscription id as a plain string.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class SubscribeNotice extends BaseResponse {

    public String obj; // subscribeId

}
