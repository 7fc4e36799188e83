/*
 * Login response: obj holds the session id plus rebate and WeChat-binding flags.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserLogin extends BaseResponse{

    public SidInfo obj;

    public static class SidInfo{
        public String sid;
        public boolean isRebate;//当obj.isRebate变为true则提示返利
        public boolean bindWechat;
    }
}
