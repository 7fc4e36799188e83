package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

/** Response of the member's points totals: available, gained and spent. */
public class BeanAllPointScope extends BaseResponse {

    public static class Data {
        public String effectiveScore;
        public String incomeScore;
        public String expendScore;
    }

    public Data data;
}
