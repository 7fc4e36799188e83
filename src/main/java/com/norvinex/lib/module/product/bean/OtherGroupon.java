/*
 * Data holder extending BaseResponse whose obj wraps a list of OtherGrouponInfo records, each
 * describing one group-buy entry with its limits, state and time bounds.
 */
package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

public class OtherGroupon extends BaseResponse {
    public OtherGrouponItem obj;

    public static class OtherGrouponItem {
        public List<OtherGrouponInfo> list;
    }

    public static class OtherGrouponInfo {
        /**
         * beginTime and endTime are long because their sample values exceed the int range.
         */
        public long beginTime;//1443196083000,
        public String headimgurl;//"/images/defaultHeadimg.png",
        public String nickname;//"",
        public String gbid;//"4424033715279519",
        public String gbpid;//"2015992369607165",
        public int joinLimitNum;//10,
        public int canJoinNum;//3,
        public String pid;//"8835440556109945",
        public int status;//0,拼团中 ,isJoin=0时有用
        public int isJoin;//1,是否已经参与拼团
        public long endTime;//1443196083000
    }
}
