/*
 * Response for the invite-friends screen: obj gives the invite count as an int and a description
 * string.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 邀请好友的返回体
 */
public class DistInviteFriendBean extends BaseResponse {
    /**
     * inviteNum : 2
     * desc : 只能APP内部使用
     */
    public DistInviteFriendInfo obj;

    public static class DistInviteFriendInfo {
        public int inviteNum;
        public String desc;
    }
}
