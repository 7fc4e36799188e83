/*
 * Response type carrying isExist and isRebate string flags. Both levels override toString, so
 * logging the response prints its nested Data fields.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanVerifyUserExist extends BaseResponse {
    public Data data;

    @Override
    public String toString() {
        return "BeanVerifyUserExist{" +
                "data=" + data +
                '}';
    }

    public static class Data {
        public String isExist;
        public String isRebate;

        @Override
        public String toString() {
            return "Data{" +
                    "isExist='" + isExist + '\'' +
                    ", isRebate='" + isRebate + '\'' +
                    '}';
        }
    }
}
