package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the system-version call: changeSystem is "Y" when the other system is to be used. */
public class BeanGetSystem extends BaseResponse {

    public static class Data {
        public String changeSystem;
    }

    public Data data;
}
