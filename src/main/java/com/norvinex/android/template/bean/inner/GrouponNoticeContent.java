/*
 * Holder of a notice's content, type, title and title image strings.
 */
package com.norvinex.android.template.bean.inner;

public class GrouponNoticeContent {
    public String content; // 贴子实体
    public String noticeType; // 贴子标识
    public String title; // 标题
    public String titleImg; // title图片
}
