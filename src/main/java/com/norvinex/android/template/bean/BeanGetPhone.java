package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the user API's get-phone call: the phone number bound to the account. */
public class BeanGetPhone extends BaseResponse {

    public static class Data {
        public String phone;
    }

    public Data data;
}
