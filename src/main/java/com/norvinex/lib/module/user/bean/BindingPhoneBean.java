/*
 * Phone-binding response; obj wraps one sid string in a small nested holder.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class BindingPhoneBean extends BaseResponse {

  public BindingPhoneBeanInfo obj;


  public static class BindingPhoneBeanInfo{
    public String sid;
  }
}
