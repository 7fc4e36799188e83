package com.norvinex.lib.module.product.bean;

/**
 * Every field is a String, even numeric ones like remaintime and discount, so callers parse them
 * before doing any arithmetic.
 */
public class ActivityInfo {
    public String remaintime;//"remaintime": 704645,
    public String actid;//"actid": 501001,
    public String title1;//"title1": "ddddddd",
    public String title2;//"title2": " uiouikljlihj",
    public String plist;//"plist": null,
    public String pubtime;//"pubtime": null,
    public String discount;//"discount": 7.7,
    public String endtime;//"endtime": null,
    public String acturl;
    public String acttype;//"acttype": 1,,
    public String createtime;//"createtime": 1424844098000,
    public String actlink;//"actlink": "http://www.baidu.com",,
    public String acturl2;
    public String acturl3;
    public String status;//"status": 1
}
