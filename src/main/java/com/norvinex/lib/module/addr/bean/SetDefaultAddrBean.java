/*
 * Response to setting the default address, where obj.result holds an int result code.
 */
package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class SetDefaultAddrBean extends BaseResponse {

    public Result obj;

    public static class Result {
        public int result;
    }
}
