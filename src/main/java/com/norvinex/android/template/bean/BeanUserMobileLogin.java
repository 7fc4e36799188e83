/*
 * Response to a mobile login; data holds uin and sid as strings plus verifyTimes as an int.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserMobileLogin extends BaseResponse {

    public static class Data {
        public String uin;
        public String sid;
        public int verifyTimes;
    }

    public Data data;
}
