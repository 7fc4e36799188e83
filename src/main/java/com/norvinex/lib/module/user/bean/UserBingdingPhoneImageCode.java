/*
 * Phone-binding image code response: obj carries three flags for the send result, WeChat binding
 * and has_pwd.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserBingdingPhoneImageCode extends BaseResponse {

    public UserBingdingPhoneImageCodeInfo obj;




    public static class UserBingdingPhoneImageCodeInfo{

        public boolean has_send;//是否发送成功
        public boolean band_wechat;//是否绑定微信
        public boolean has_pwd;


    }

}
