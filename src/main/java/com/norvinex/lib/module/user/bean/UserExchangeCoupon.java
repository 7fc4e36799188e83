/*
 * Coupon exchange response: obj gives the award, a description and a link address, all strings.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserExchangeCoupon extends BaseResponse {

    public ExchangeInfo obj;

    public static class ExchangeInfo{
        public String award;
        public String description;
        public String linkaddress;

    }
}
