package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the user's order counts: orders waiting for payment and for delivery, and whether an after-sale is open ("Y"). */
public class BeanOrderCount extends BaseResponse {

    public static class Data {
        public int waitCount;
        public int deliverCount;
        public String afterSalesCode;
    }

    public Data data;
}
