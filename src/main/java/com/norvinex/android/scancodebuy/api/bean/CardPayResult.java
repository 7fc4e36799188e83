/*
 * Response of preCardPay holding an order code and a float total that starts at -1.0.
 */
package com.norvinex.android.scancodebuy.api.bean;

import com.dranerel.lib.bean.BaseResponse;

public class CardPayResult extends BaseResponse {


    public DataBean data;

    public static class DataBean {

        public float total = -1.0f;
        public String orderCode;
    }
}
