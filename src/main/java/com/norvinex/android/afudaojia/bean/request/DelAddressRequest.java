/*
 * Carries only the id of the address to delete.
 */
package com.norvinex.android.afudaojia.bean.request;

import com.dranerel.lib.bean.BaseRequest;

public class DelAddressRequest extends BaseRequest {
    /**
     * 地址ID
     */
    public long aid;
}
