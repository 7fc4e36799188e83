/*
 * Response to updating an address, where obj is a bare string.
 */
package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class AddrUpdateAdd extends BaseResponse {
    public String obj;
}
