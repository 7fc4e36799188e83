package com.norvinex.lib.module.product.bean;

import com.norvinex.lib.network.bean.BaseResponse;

import java.util.List;

/**
 * 优选者相关产品列表Bean
 */
public class RelevanceProduct extends BaseResponse {
    public RelevanceProductPage obj;

    public static class RelevanceProductPage {
        public int pages; //*页数
        public int totalNum;// *  总数
        public int pageNo;// *   当前页
        public int pageSize;// *   分页大小

        public List<RelevanceProductInfo> list;
    }

    /**
     * One related product. Prices are float and is_act and status are int, so they compare
     * directly, unlike the string fields of ProductList and ProductSearchInfo.
     */
    public static class RelevanceProductInfo {
        public String pid; // 产品id154
        public String name; // 名字
        public String logourl;// logourl  (16px头像URL)
        public String slogourl;// logourl (原分辨率头像URL)
        public String blogourl;// 格式不确定,不明确有没有用到
        public String origin;// 国家
        public float price;// j费
        public String maxbuy;// 最多购买
        public String depotName;// 仓库
        public float act_price;// 活动价
        public int is_act; // 是否有活动0无,1有
        public float referance_price;//参考价--(划掉的是价格)
        public int status;// 0下架,1正常,2预售
        public String title_v2;// 主标题(v2接口要求更换的字段)
        public String subtitle_v2;// 副标题(v2接口要求更换的字段)
    }
}
