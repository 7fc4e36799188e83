/*
 * Response to removing an address, with aid and obj both held as strings.
 */
package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class AddrRemoveAddr extends BaseResponse {

    public String aid;
    public String obj;
}
