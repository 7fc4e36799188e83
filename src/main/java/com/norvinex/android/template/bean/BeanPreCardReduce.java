package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response after a paid order: money back onto the prepaid card, and the member points text. */
public class BeanPreCardReduce extends BaseResponse {

    public static class Data {
        public String preCardReduceMoney;
        public String memberScore;
    }

    public Data data;
}
