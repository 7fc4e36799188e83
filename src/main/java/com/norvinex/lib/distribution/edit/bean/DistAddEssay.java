/*
 * Reply bean for the add-essay request: errCode and errMsg come from BaseResponse, obj from the
 * reply, and DistEdit fills status with the requested action, one of the four STATUS_ strings.
 */
package com.norvinex.lib.distribution.edit.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 保存文章 0--删除文章 1--保存草稿 2--发布文章 3--分享文章
 */
public class DistAddEssay extends BaseResponse {

    public static final String STATUS_DELETE = "0";
    public static final String STATUS_DRAFT = "1";
    public static final String STATUS_POSTED = "2";
    public static final String STATUS_SHARED = "3";

    public AddEssayBody obj;

    public String status;


    public static class AddEssayBody {
        public String g_chan;
        public String eid;
        public String link;
        public String coinNum;
    }

}
