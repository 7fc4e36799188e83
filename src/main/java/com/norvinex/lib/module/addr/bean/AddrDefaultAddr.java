/*
 * Response holding the default shipping address: obj carries receiver, phone, ID number, postcode,
 * province, city, district, region path and address text as strings, plus creation and last-use
 * times.
 */
package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class AddrDefaultAddr extends BaseResponse {

    public DefaultAddr obj;

    public static class DefaultAddr {
        public String receiver;
        public String city;
        public String district;
        public String aid;
        public String province;
        public String receiverPhone;
        public String createTime;
        public String receiverIdcard;
        public String useTime;
        public String receiverZip;
        public String regionpath;
        public String uin;
        public String receiverAddress;
    }
}
