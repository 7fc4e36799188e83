package com.norvinex.lib.module.product.bean;

import java.util.List;

/**
 * Model类
 * pageNo 类型Str
 * pageSize 类型Str
 * classify 类型String
 * (USA || Other || Apparel || Women || Cosmetic || Beauty || Mother || 2015)
 */
public class ProductList {
    /**
     * Shared item model for several list responses. Prices, ids and flags are all strings, so
     * parse them before comparing or computing.
     */
    public String name;
    public List imgexplain;// 轮幅 - imgexplain，列表)
    public String brandid;
    public String erid;
    public String hotid;
    public String picture;// "商品主图,不等于 logourl,备用"
    public String logourl;// 主图字段必定为logourl
    public String blogourl;//B费logourl
    public String a_price;//百大价
    public String abroad_postfee;
    public String maxbuy;//最多购买数(限购)
    public String cid;
    public String s_price;//S费
    public String price;//J费
    public String b_price;//B费
    public String c_price;//个人费
    public String home_postfee;//"国内邮费"
    public String origin_postfee;
    public String referance_price;//原价
    public String depotName;//所在地
    public String origin;//国家
    public String title_v2;//描述title
    public String subtitle_v2;//描述二
    public boolean isFinished;

    public String optime;
    public String operator;
    public String weight;//重量
    public String taxno;
    public String ptype;
    public String pid;
    public String ow_nowprice;
    public String ow_origprice;
    public String status;
    public String materialid;
    public String islink;
    public String apply;
    public String sku;
    public String attribute;
    public String funid;
    public String createtime;// 生成时间
    public String issingle;//是否是组合商品：
    public String sourceurl;//外国商品跳转URL
    public String descword;// （描述，富文本类型数据）
    public String storagelife;// 保质期  -国外字段
    public String depotid;// 仓库   -国外字段

    public String isAct;//是否是活动
    public String startTime;// 限时购开始时间
    public String endTime;// 结束时间
    public String gbpid;
    /**
     * Values above 1 mark a big group.
     */
    public int isBigGroup;// 是否大团,大于1就是大团
    public String groupBuyDesc;
    public String groupBuyPrice;
    public String joinLimitNum;// 成团限制数量
    /**
     * detailpics is an array here, while imgexplain and splist are raw Lists of unspecified
     * element type.
     */
    public String[] detailpics;
    public List splist;
    public String act_price;
    public String gdo_no;
    public String act_end_time;
    public String subTitle;
    public String title;

    /**
     * Prints only name.
     */
    @Override
    public String toString() {
        return "ProductList{" +
                "name='" + name + '\'' +
                '}';
    }
}
