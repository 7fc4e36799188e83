/*
 * Pairs a callback name with result strings. Calling the constructor with no result arguments
 * leaves results as an empty array, not null.
 */
package com.norvinex.android.template.bean;

public class WebResultBean {
    // js回调的标识
    public String cbFunname;
    // js调用成功返回的信息
    public String[] results;

    public WebResultBean(String cbFunname, String... results) {
        this.cbFunname = cbFunname;
        this.results = results;
    }
}
