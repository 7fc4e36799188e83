/*
 * Response for a personal home page: obj bundles the owner's profile, the category tabs, a paged
 * list of articles and products, and a share code. isOwner() decides whether the viewer owns the
 * page, first from a local flag and otherwise from the isOwner value of the first content item.
 * The toString overrides give readable dumps of the response, the categories and the profile.
 */
package com.norvinex.lib.distribution.user.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 个人主页
 */
public class PersonalHomePageBean extends BaseResponse {
    public PersinalHomePage obj;

    @Override
    public String toString() {
        // Prints "null" when obj is null.
        return "PersonalHomePageBean{" +
                "obj=" + obj +
                '}';
    }

    //是否是所有人,默认不是
    private boolean isOwner = false;

    /**
     * Returns true at once if the local flag is set. Otherwise it reads only the first content
     * item, so a list whose first entry has isOwner=1 gives true, and an empty or null list gives
     * false. obj must be non-null, or reading obj.contentlist throws NullPointerException.
     */
    public boolean isOwner() {
        if (isOwner) {
            return isOwner;
        }
        if (obj.contentlist != null && obj.contentlist.size() > 0) {
            return obj.contentlist.get(0).isOwner == 1;
        }
        return false;
    }

    public static class PersinalHomePage {
        public Personal personal;
        public String g_chan;
        /**
         * type : 0
         * title : 文章
         * select : 1
         */
        public ArrayList<CateInfo> categorylist;
        public ArrayList<ProductEssay> contentlist;
        public int pageNo;
        public int pageSize;
        public int totalNum;
        public int pages;
    }

    public static class CateInfo {
        public int type;
        public String title;
        public int select;

        @Override
        public String toString() {
            return "CateInfo{" +
                    "select=" + select +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    public static class Personal {
        public String birthday;
        public String headImgUrl;
        public String nickName;
        public String constellatory;
        public String sex;
        public int sharecount;
        public int viewcount;

        @Override
        public String toString() {
            return "Personal{" +
                    "birthday='" + birthday + '\'' +
                    ", headImgUrl='" + headImgUrl + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", constellatory='" + constellatory + '\'' +
                    ", sex='" + sex + '\'' +
                    ", sharecount=" + sharecount +
                    ", viewcount=" + viewcount +
                    '}';
        }
    }

    public static class ProductEssay {
        public String title;
        public String pid;
        public int can_quote;    // 是否可引用
        public String shareid;
        public long sharetime;
        public String title_img;    // 缩约图
        public String eid;
        /**
         * isOwner() compares this against 1, and any other value counts as not owned.
         */
        public int isOwner;
        public int read_count;  // 阅读数量
        public int type;    // 0-文章, 1-商品
        public int quote_count; // 转载数量
        public int price;   // 文章的价格
        public String unit_commission;  // 阅读一次的佣金
    }

}
