/*
 * Profile update response; obj wraps a single updated flag, false unless set.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserPersonalInfoUpdate extends BaseResponse {

  public UpdateUserPersonalInfo obj;

  public static class UpdateUserPersonalInfo {
    public boolean updated; // 更新成功 true 更新失败 false
  }
}
