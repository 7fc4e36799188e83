/*
 * Response describing the bound card: holder name, card type, number, phone, bank name and
 * mincash, all as strings.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.io.Serializable;

/**
 * 获取已绑定的卡
 */
public class DistGetBindedBankListBean extends BaseResponse {

    public GetBindCardIssuingBankInfo obj;

    /**
     * Implements Serializable, so the whole card record can go through Java serialization.
     */
    public static class GetBindCardIssuingBankInfo implements Serializable {
        public String trueName;
        public String cardType;
        public String card;
        public String phone;
        public String bankName;
        public String mincash;

    }
}
