/*
 * Response for sharing performance results: obj carries a QR-code URL, share URL, share count,
 * commission, creation time and the sharer's name and avatar, all as strings.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

/**
 * 业绩分享数据
 */
public class ShareAchievementBean extends BaseResponse {
    public AchievementInfo obj;

    public static class AchievementInfo {
        public String wx;
        public String twoDimensionCodeUrl;
        public String shareNum;
        public String comission;
        public String createTime;
        public String shareUrl;
        public String nicName;
        public String headImgurl;
    }
}
