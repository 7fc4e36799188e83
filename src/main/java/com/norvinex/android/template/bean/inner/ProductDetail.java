package com.norvinex.android.template.bean.inner;

import java.util.List;

/** A product's detail page data: prices, stock, origin and shipping texts, and its running activity. */
public class ProductDetail {
    public String itemCode;
    public String itemTitle;
    public String brandId;
    public String country;
    public String warehouseName;
    public String deliveryTime;
    public String recommend;
    public String taxdesc;
    public String remark;
    public String iconUrl;
    public List<String> imageList;
    /** Shelf state shown over the pictures. */
    public String putAway;
    public float marketPrice;
    public float salePrice;
    public int inventory;
    public int maxBuyCount;
    public int saleNumber;
    public String useCouponText;
    public String freightFreeText;
    /** "Y" when only new buyers get the new-person price. */
    public String isNewPerson;
    public String newPersonRremark;
    public List<ActivityInfo> salesPromotion;

    /** The time-limited activity (seckill) the product is in, if any. */
    public String activityTitle;
    public float activityPrice;
    public String activityBeginTime;
    public String activityEndTime;
    public String activityLinkUrl;

    /** Whether the product is in a time-limited activity: it has a begin and an end time. */
    public boolean isAct() {
        return activityBeginTime != null && activityBeginTime.length() > 0
                && activityEndTime != null && activityEndTime.length() > 0;
    }

    /** One promotion row: its type label, its text, and the activity it opens. */
    public static class ActivityInfo {
        public String activityId;
        public String activityType;
        public String activityTitle;
    }
}
