/*
 * Response for a page of notification messages: data holds startNum and a list of entries, each
 * with title, content, a read flag and two time strings.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 通知消息列表
 */
public class BeanPropertyMessageList extends BaseResponse {
    /**
     * 分页数据
     */
    public PropertyMessageList data;

    public static class PropertyMessageList {

        /**
         * 通知消息列表
         */
        public ArrayList<PropertyMessageListInfo> list;

        /**
         * 起始页
         */
        public int startNum;
    }

    public static class PropertyMessageListInfo {

        /**
         * 状态 1 已读 0 未读
         */
        public int isRead;

        /**
         * 通知内容
         */
        public String content;

        /**
         * 消息标题
         */
        public String title;

        /**
         * 真实日期
         */
        public String realTime;

        /**
         * 消息日期
         */
        public String notifyTime;

    }
}
