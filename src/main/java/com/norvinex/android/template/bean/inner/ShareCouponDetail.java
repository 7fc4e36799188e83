package com.norvinex.android.template.bean.inner;

/** The red packet a paid order may share: its amount, tip text, and the share page's title, text, image and link. */
public class ShareCouponDetail {
    public String couponfree;
    public String coupontips;
    public String title;
    public String description;
    public String imgUrl;
    public String shareUrl;
}
