/*
 * Holder of a string result code and message plus an AliPayContent payload.
 */
package com.norvinex.android.template.bean.inner;

import com.norvinex.android.wxapi.bean.inner.AliPayContent;

public class AliPay {
    public String result_code;
    public String result_msg;

    public AliPayContent content;
}
