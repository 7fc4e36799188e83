/*
 * Response for VIP registration whose data carries a result string, a vipId and a message.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanRegisterVip extends BaseResponse {
    public static class DataBean {
        public String result;
        public String vipId;
        public String msg;
    }
    public DataBean data;
}
