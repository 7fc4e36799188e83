package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of users/getLoginStatus: whether the session that the request sent is logged in. */
public class BeanLoginStatus extends BaseResponse {

    public static class Data {
        public boolean login;
    }

    public Data data;
}
