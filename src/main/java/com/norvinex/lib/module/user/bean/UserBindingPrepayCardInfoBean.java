/*
 * Prepay card binding response; obj wraps one boolean result, false if never assigned.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserBindingPrepayCardInfoBean extends BaseResponse {

   public  UserBindingPrepayCardInfo obj ;

    public static class UserBindingPrepayCardInfo{

        public boolean result;//绑定成功

    }


}
