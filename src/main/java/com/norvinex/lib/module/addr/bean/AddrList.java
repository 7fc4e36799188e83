/*
 * Response listing the user's addresses. Each AddrInfo has the same fields as the default-address
 * record, plus defaultAddress, an int flag held as a number rather than a boolean.
 */
package com.norvinex.lib.module.addr.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class AddrList extends BaseResponse {

    public List<AddrInfo> obj;

    public static class AddrInfo {
        public String receiver;
        public String city;
        public String district;
        public String aid;
        public String receiverPhone;
        public String createTime;
        public String receiverIdcard;
        public String useTime;
        public String province;
        public String receiverZip;
        public String regionpath;
        public int defaultAddress;
        public String uin;
        public String receiverAddress;
    }
}
