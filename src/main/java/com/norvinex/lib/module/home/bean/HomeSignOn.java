/*
 * Response model for a sign-on call. obj can be null, as in the sample. Otherwise it carries award
 * text, a description, a link, coin and point counts, and a signOn flag.
 */
package com.norvinex.lib.module.home.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * {"errcode":"0","msg":"true","obj":null}
 */
public class HomeSignOn extends BaseResponse {
    public SignOn obj;

    public class SignOn {
        public String award;
        public String description;
        /**
         * An empty value means no navigation, so check for empty as well as null before opening
         * it.
         */
        public String linkaddress; //为空代表不跳转

        public int coin;
        public int point;
        public boolean signOn;//用于判断分享是否领取还是签到是否领取？
    }
}
