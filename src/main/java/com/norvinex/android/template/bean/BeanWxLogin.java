/*
 * Response type whose Data carries an isBind boolean together with uin and sid strings. Both
 * levels override toString for logging, and the outer one nests the inner output.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanWxLogin extends BaseResponse {
    public Data data;

    @Override
    public String toString() {
        return "BeanWxLogin{" +
                "data=" + data +
                '}';
    }

    public static class Data {
        public boolean isBind;
        public String uin;
        public String sid;

        @Override
        public String toString() {
            return "Data{" +
                    "isBind=" + isBind +
                    ", sid='" + sid + '\'' +
                    '}';
        }
    }
}
