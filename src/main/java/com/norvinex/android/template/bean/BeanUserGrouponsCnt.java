package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/**
 * Response whose data carries a count and a text string.
 */
public class BeanUserGrouponsCnt extends BaseResponse {
    public static class Data {
        public int count;
        public String text;

        @Override
        public String toString() {
            return "{" +
                    "count=" + count +
                    '}';
        }
    }
    public Data data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
