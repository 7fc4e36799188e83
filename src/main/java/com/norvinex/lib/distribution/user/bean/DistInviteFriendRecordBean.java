/*
 * Paged response of invited friends: obj holds page number, page size, total count and a list of
 * FriendInfo, each with nickname, commission, phone and registration time strings.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 邀请好友的邀请记录
 */
public class DistInviteFriendRecordBean extends BaseResponse {
    public DistInviteFriendRecordInfo obj;

    public static class DistInviteFriendRecordInfo {
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public List<FriendInfo> list;
    }

    public static class FriendInfo {
        public String nickname;
        public String commission;
        public String phone;
        public String regTime;
    }
}
