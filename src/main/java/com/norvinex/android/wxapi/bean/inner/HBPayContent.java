package com.norvinex.android.wxapi.bean.inner;

/** Huabei pay page: the URL to open and the session id appended to it. */
public class HBPayContent {
    public String URL;
    public String SESSIONID;
}
