/*
 * Data holder extending BaseResponse with a boolean obj and a SubscribeNotice sn.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class RegistrationSubscribeNotice extends BaseResponse {
    public boolean obj;
    public SubscribeNotice sn;
}
