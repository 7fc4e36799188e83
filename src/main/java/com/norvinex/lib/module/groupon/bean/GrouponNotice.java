/*
 * Notice response whose obj carries the notice content and its read flag as a string.
 */
package com.norvinex.lib.module.groupon.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class GrouponNotice extends BaseResponse{

    public GrouponNoticeBody obj;
    public static class GrouponNoticeBody{
        public String content;
        public String isRead;
    }
}
