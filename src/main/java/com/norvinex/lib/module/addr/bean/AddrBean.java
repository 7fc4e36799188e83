/*
 * Address record response with receiver, phone, ID number, postcode, address text and region ids,
 * all as strings.
 */
package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class AddrBean extends BaseResponse {

    public String receiver;
    public String aid;
    public String receiverPhone;
    public String receiverIdcard;
    public String receiverZip;
    public String receiverAddress;
    public String provinceId;
    public String cityId;
    public String districtId;

    /**
     * Adds nothing of its own, so the address fields show up only if BaseResponse.toString prints
     * them.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
