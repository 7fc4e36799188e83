/*
 * Response to saving an ID-card number, where obj.ret holds the boolean result.
 */
package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class AddrSaveIDCard extends BaseResponse {
    public AddrSaveIDCardInfo obj;

    public static class AddrSaveIDCardInfo {
        public boolean ret;
    }
}
