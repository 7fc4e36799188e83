package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

import java.util.List;

/** Response of the show-order (buyer photo review) list of a product: one page of reviews. */
public class BeanShowOrder extends BaseResponse {

    /** One review: reviewer's avatar and nickname, the comment, its main picture and picture count. */
    public static class ShowOrderDetails {
        private String headImage;
        private String nickName;
        private String comment;
        private String maiImage;
        private String count;

        public String getHeadImage() {
            return headImage;
        }

        public String getNickName() {
            return nickName;
        }

        public String getComment() {
            return comment;
        }

        public String getMaiImage() {
            return maiImage;
        }

        public String getCount() {
            return count;
        }
    }

    private List<ShowOrderDetails> data;

    public List<ShowOrderDetails> getData() {
        return data;
    }
}
