/*
 * Head image update response: obj reports a change flag as a string and the image URL. Both
 * toString methods print every field, the outer one delegating to HeadImageBean.toString.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserHeadImage extends BaseResponse {

  public HeadImageBean obj;

  @Override
  public String toString() {
    return "UserHeadImage{" +
        "obj=" + obj +
        '}';
  }

  public static class HeadImageBean {
    public String isChanged;
    public String headImgUrl;

    @Override
    public String toString() {
      return "HeadImageBean{" +
          "isChanged='" + isChanged + '\'' +
          ", headImg='" + headImgUrl + '\'' +
          '}';
    }
  }
}
