/*
 * Response type whose Data bundles a boolean result with the strings needed for a share: title,
 * content, image, logo, code and URL.
 */
package com.norvinex.android.template.bean;

import com.dranerel.lib.bean.BaseResponse;

public class BeanUserShareCoupon  extends BaseResponse{
    public Data data;

    public static class Data {
        public boolean result;
        public String content;
        public String imgUrl;
        public String logo;
        public String shareCode;
        public String shareUrl;
        public String title;
    }
}
