package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the after-sale check of an order line: statusCode "0" has an open request (afterSalesNo), "1" is past the window (call serverPhone). */
public class BeanOrderDetailAfterSale extends BaseResponse {

    public static class Data {
        public String statusCode;
        public String afterSalesNo;
        public String serverPhone;
    }

    public Data data;
}
