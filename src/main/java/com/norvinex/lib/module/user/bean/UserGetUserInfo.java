/*
 * User profile summary response: obj holds identity, level, point, coin and income values, order
 * counts and favourites for one user. Apart from level, every field is a String, counts and the
 * sign-in flag included, so numeric or boolean use needs parsing.
 */
package com.norvinex.lib.module.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class UserGetUserInfo extends BaseResponse {

    public UserInfo obj;

    public static class UserInfo{
        public String nickname;
        public String cashType;
        public String headImg;
        public String signOn;  //是否签到 true or false
        public String g_chan; // 1114596为B端 ，1114595为C端
        public String utype;  // 1 内部 ，0其他
        public int level ;   // 用户等级
        public String point ;
        public String coin ;
        public String income ;
        public String levelName; // 用户等级名称

        public String  noPayCount; //待付款订单数量
        public String  noDealCount;//待确认收货
        public String  noReceiveCount;//待收货确认

        public String favoriteCount;//收藏

        public String address;

    }

}
