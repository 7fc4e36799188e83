/*
 * Response to closing a notice; obj is a primitive boolean, so it defaults to false when unset.
 */
package com.norvinex.lib.module.groupon.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class GrouponNoticeClose extends BaseResponse {
    public boolean obj;
}
