package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the live-broadcast call: recent purchases, shares and coupon takes by other users. */
public class BroadcastInfo extends BaseResponse {

    /** One entry: actType 1 purchase, 2 share, 3 get; createTime is the time text the age is counted from. */
    public static class BroadcastDetails {
        private int actType;
        private String nickName;
        private String headImgUrl;
        private String goodsName;
        private String createTime;

        public int getActType() {
            return actType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    private List<BroadcastDetails> data;

    public List<BroadcastDetails> getData() {
        return data;
    }
}
