/*
 * Carrier for one Base64 string. The value is set once in the constructor and exposed only through
 * a getter.
 */
package com.norvinex.android.template.bean;

public class UploadEventBean {
    private String base64Str;

    public UploadEventBean(String base64Str) {
        this.base64Str = base64Str;
    }

    public String getBase64Str() {
        return base64Str;
    }
}
