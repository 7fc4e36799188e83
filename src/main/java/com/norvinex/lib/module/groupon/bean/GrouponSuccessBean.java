/*
 * Response for a group-buy outcome: obj wraps one GroupBuy with its product and members, and the
 * toString overrides render that nested tree as text.
 */
package com.norvinex.lib.module.groupon.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class GrouponSuccessBean extends BaseResponse{
    public GrouponSuccessBbj obj;

    public static class GrouponSuccessBbj{
        public GroupBuy groupBuy;

        /**
         * Delegates to GroupBuy.toString, so the whole nested tree is printed.
         */
        @Override
        public String toString() {
            return "GrouponSuccessBbj{" +
                    "groupBuy=" + groupBuy +
                    '}';
        }
    }
    public static class GroupBuy{
        public String gbpid;
        public String gbid;
        public String beginTime;
        public String endTime;
        public String joinLimitNum;
        public String isOwner;
        public String orderId;
        public String status;
        public String statustip;
        public GroupProduct groupProduct;
        public List<GroupMember> groupMember;
        public String isBigGroup;
        /**
         * isBigGroup is left out of this text. groupProduct prints through Object.toString, since
         * GroupProduct has no override, while groupMember prints each GroupMember through its own
         * override.
         */
        @Override
        public String toString() {
            return "GroupBuy{" +
                    "gbpid='" + gbpid + '\'' +
                    ", gbid='" + gbid + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", joinLimitNum='" + joinLimitNum + '\'' +
                    ", isOwner='" + isOwner + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", status='" + status + '\'' +
                    ", statustip='" + statustip + '\'' +
                    ", groupProduct=" + groupProduct +
                    ", groupMember=" + groupMember +
                    '}';
        }
    }
    public static class GroupMember{
        public String gmd;
        public String uin;
        public String joinTime;
        public String isOwner;
        public String nickname;
        public String headimgurl;

        /**
         * Output looks like GroupMember{gmd='…', uin='…', …}; a null field prints as 'null' inside
         * the quotes, for example nickname='null'.
         */
        @Override
        public String toString() {
            return "GroupMember{" +
                    "gmd='" + gmd + '\'' +
                    ", uin='" + uin + '\'' +
                    ", joinTime='" + joinTime + '\'' +
                    ", isOwner='" + isOwner + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", headimgurl='" + headimgurl + '\'' +
                    '}';
        }
    }
}
