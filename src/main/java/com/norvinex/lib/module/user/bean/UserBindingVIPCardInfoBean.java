/*
 * VIP card binding response with the same shape: one result flag.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserBindingVIPCardInfoBean extends BaseResponse {

   public  UserBindingVIPCardInfo obj ;

    public static class UserBindingVIPCardInfo{

        public boolean result;//绑定成功

    }


}
