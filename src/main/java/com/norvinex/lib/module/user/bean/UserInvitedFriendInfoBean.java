/*
 * Paged invited-friends response: obj holds page size, page number and total plus a list of
 * friends, each with an avatar URL and a message.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

public class UserInvitedFriendInfoBean extends BaseResponse {

  public InvitedFriendInfo obj;

  public static class InvitedFriendInfo {
    public int pageSize;
    public int pageNo;
    public int totalNum;

    public ArrayList<FriendInfo> list;
  }

  public static class FriendInfo {
    public String headimgurl;
    public String message;
  }
}
