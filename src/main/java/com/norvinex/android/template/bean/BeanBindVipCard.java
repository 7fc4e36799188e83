package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the member-card check: whether the user holds a member card and has filled in the member info. */
public class BeanBindVipCard extends BaseResponse {

    public static class Data {
        public boolean isVip;
        public boolean isInfoFull;
    }

    public Data data;

    public boolean isVip() {
        return data != null && data.isVip;
    }

    public boolean isInfoFull() {
        return data != null && data.isInfoFull;
    }
}
