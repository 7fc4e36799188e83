/*
 * Paired code and type string constants for two company kinds; each pair differs only in letter
 * case.
 */
package com.norvinex.android.scancodebuy.api.bean;

public class Company {
    public static final String CODE_B2C = "b2c";
    public static final String TYPE_B2C = "B2C";
    public static final String CODE_DAOJIA = "ToHome";
    public static final String TYPE_DAOJIA = "TOHOME";
}
