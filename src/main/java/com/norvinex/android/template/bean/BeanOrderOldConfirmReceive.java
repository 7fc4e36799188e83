package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of confirming receipt of an order (older call): data.result is true when it was recorded. */
public class BeanOrderOldConfirmReceive extends BaseResponse {

    public static class Data {
        public boolean result;
    }

    public Data data;
}
