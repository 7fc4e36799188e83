/*
 * Response type whose Data returns a uin and sid pair as strings.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanWxBindPhone extends BaseResponse{
    public Data data;

    public static class Data {
        public String uin;
        public String sid;
    }
}
