/*
 * Response model for a paged list of shared items. obj holds paging counters and ShareListInfo
 * rows. Each row merges article fields (eid, title, author, read and share counts) with product
 * fields (pid, price, rate, tags, pictures), so one row type can hold either kind. Fields absent
 * from the JSON stay null or 0. DataType sits at the top level beside obj.
 */
package com.norvinex.lib.distribution.find.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：返利发现(我的分享)
 */
public class DistShare extends BaseResponse {
    public int DataType;
    public DistShareInfo obj;



    /**
     * Same paging layout as the other list responses: ints default to 0 and list to null.
     */
    public static class DistShareInfo {
        public String g_chan;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<ShareListInfo> list;

    }

    public static class ShareListInfo {
        public String eid;
        public String title;
        public String content;
        public String nickname; //作者昵称
        public String headimgurl;//作者头像
        public String title_img;//题图url
        public String createtime;//创建时间
        /**
         * Unlike the String counters in DistFindText, these counters are numeric, so an absent
         * value reads as 0 rather than null.
         */
        public long read_count;//阅读量
        public long share_count;//文章分享人数
        /**
         * sumCommission, price, rate and unit_commission are floats, so they read 0 when absent.
         */
        public float sumCommission;//文章 总佣金
        public String coin;
        public String commission;
        public String isoriginal;//是否原创文章
        public String org_eid;//原文章ID
        public String isOwner; //是否是我的文章
        public String can_quote;//原文可否转载
        public long quote_count;//转载次数
        public long sharetime;
        public long sell_count;

        /**
         * The only typed list here: plist holds Strings, while detailpics further down is a raw
         * ArrayList.
         */
        public ArrayList<String> plist;
        public String pid;
        public String name;
        public String logourl;
        public float price;
        public float rate;
        public float unit_commission;
        public String qty;
        public String referancePrice;
        public String funid;
        public String depotid;
        public String uin;
        public String origin;
        public String optime;
        public String status;
        /**
         * Uses the Tag class below, which has the same two fields as DistFindProduct.DistTagsInfo.
         */
        public ArrayList<Tag> tags;
        public String changetime;
        public String sequence;
        public String sellingpoint;
        public String cid;
        public int owner_commission;
        public int owner_ordercount;
        public long owner_quotecount;
        public ArrayList detailpics;
        public String isrebate;//是否有返利
        public String descword;
        /**
         * A separate field from sellingpoint above; the two names differ only in letter case.
         */
        public String sellingPoint;
    }

    public static class Tag {
        public String name;
        public String pictureUrl;
    }


}
