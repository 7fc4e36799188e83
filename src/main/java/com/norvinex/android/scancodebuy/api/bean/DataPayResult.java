/*
 * Pay result data from getPayResult, holding only a status typed as Number.
 */
package com.norvinex.android.scancodebuy.api.bean;

public class DataPayResult {
    public Number status;
}
