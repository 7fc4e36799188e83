/*
 * Common server reply fields, an error message and a numeric error code, which toString prints
 * together.
 */
package com.norvinex.lib.network.bean;

public class BaseResponse {
    public String errMsg;
    public int errCode;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "errMsg='" + errMsg + '\'' +
                ", errCode=" + errCode +
                '}';
    }
}
