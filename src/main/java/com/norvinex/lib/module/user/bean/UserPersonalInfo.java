/*
 * Personal info response: obj holds one user's profile; sex is an int while utype, birthday and
 * the other fields are strings.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserPersonalInfo extends BaseResponse {

  public PersonalInfo obj;

  public static class PersonalInfo {
    public int sex;  // 1.男 0女
    public String email;
    public String utype; // 1内部 0外部
    public String nickName;
    public String headImgUrl;
    public String phone;
    public String constellatory;
    public String birthday;
  }
}
