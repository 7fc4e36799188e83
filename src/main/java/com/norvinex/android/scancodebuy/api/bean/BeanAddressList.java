/*
 * Response holding address entries, each linked to its parent entry by parentAddressId and
 * carrying a level, name, zip code and two path strings.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

public class BeanAddressList extends BaseResponse {

    public List<AddressInfo> data;

    public static class AddressInfo {
        public Long addressId;
        public int addressLevel;
        public Long parentAddressId;
        public String addressName;
        public String zipCode;
        public String pathCh;
        public String path;
    }
}
