/*
 * Brand-focus operation result: a boolean in obj plus an int op value.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class FocusBrandOperation  extends BaseResponse {
    public boolean obj;  // true 成功，false 失败
    public int op;

}
