/*
 * ID card check response with a boolean obj.
 */
package com.norvinex.lib.module.order.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class SubmitCardIDBean extends BaseResponse {
    /**
     * Defaults to false when unset, which reads the same as a mismatch.
     */
    public boolean obj;//两边的身份证一致：true。两边的身份证不一致：false。
}
