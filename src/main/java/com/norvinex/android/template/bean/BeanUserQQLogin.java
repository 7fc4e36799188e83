/*
 * Response type with its own tid, code and desc fields, plus a data payload that holds
 * caccesstoken and isBind strings.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserQQLogin extends BaseResponse {
    public String tid;
    public int code;
    public String desc;
    public Data data;

    public static class Data {
        public String caccesstoken;
        public String isBind;
    }
}
