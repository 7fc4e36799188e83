/*
 * Two-level result. The outer code is an int, while the nested AliPayNewInfo repeats code and
 * message as strings and holds the AliPayContent.
 */
package com.norvinex.android.template.bean.inner;

import com.norvinex.android.wxapi.bean.inner.AliPayContent;

public class AliPayNew {
    public int result_code;
    public String result_msg;
    public AliPayNewInfo obj;

    public static class AliPayNewInfo {
        public String result_code;
        public String result_msg;

        public AliPayContent content;
    }
}
