/*
 * Response to a mobile registration; data holds uin and sid, with no verifyTimes count.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserMobileRegister extends BaseResponse {

    public static class Data {
        public String uin;
        public String sid;
    }

    public Data data;
}
