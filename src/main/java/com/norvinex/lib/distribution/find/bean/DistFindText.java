/*
 * Response model for a paged article list. obj holds paging counters and EssayListInfo rows, each
 * with author, counters and commission figures kept as Strings. The int type field starts as
 * TYPE_FIND, and TYPE_MY_GENE is the only other named value.
 */
package com.norvinex.lib.distribution.find.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：返利发现(文章)
 */
public class DistFindText extends BaseResponse {
    public static final int TYPE_FIND= 0;
    public static final int TYPE_MY_GENE= 1;

    public int type=TYPE_FIND;
    public DistFindProductInfo obj;

    /**
     * Shares the name DistFindProductInfo with the nested class in DistFindProduct but holds
     * EssayListInfo rows, so qualify it by its outer class when importing.
     */
    public static class DistFindProductInfo{
        public String g_chan;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<EssayListInfo> list;

    }

    public static class EssayListInfo{
        public String eid;
        public String title;
        public String content;
        public String nickname; //作者昵称
        public String headimgurl;//作者头像
        public String title_img;//题图url
        public String createtime;//创建时间
        public String read_count;//阅读量
        public String share_count;//文章分享人数
        public String sumCommission;//文章 总佣金
        public String coin;
        public String commission;
        public String minCommission;//最小佣金
        public String maxCommission;//最大佣金
        public String uin;
        public String isoriginal;//是否原创文章
        public String org_eid;//原文章ID
        public String  isOwner; //是否是我的文章
        public String can_quote;//原文可否转载
        public String quote_count;//转载次数
        public String sell_count;
        public String sharetime;
        /**
         * Raw ArrayList; its element type is not fixed here.
         */
        public ArrayList plist;
    }

    /**
     * pid is package-private with no accessors, so code outside this package cannot read it.
     */
    public static class ProductIdListInfo{
        String pid;
    }

}
