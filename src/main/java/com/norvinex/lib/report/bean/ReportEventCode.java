/*
 * Report tag templates: most PTAG values are three dot-separated numbers filled in through
 * String.format, RD values are bare page codes, and PPRD_FORMAT builds a source-page string. The
 * %d slots take an index, while PTAG_MAIN_SORT and PTAG_CATE_PRODUCT_LIST use positional
 * arguments, so callers must pass those in order. PPRD_FORMAT uses %S, which upper-cases its
 * arguments: String.format(PPRD_FORMAT, "f", "m") gives OT.F-IN.M.
 */
package com.norvinex.lib.report.bean;

/**
 * @Description: 上报埋点Code
 */
public class ReportEventCode {
    /**
     * 注册登陆
     */
    public static final String PTAG_LOGIN = "11004.%d.1";
    /**
     * 主页-品牌街
     */
    public static final String PTAG_MAIN_BRAND = "13006.%d.1";

    /**
     * 主页-金刚区域
     */
    public static final String PTAG_MAIN_SORT = "13005.%1$d.%2$d";
    /**
     * 跳转搜索
     */
    public static final String PTAG_SERCH = "13012.1.1";
    /**
     *  热搜词
     */
    public static final String PTAG_SERCH_HOT = "11006.1.%d";
    /**
     * 历史搜索
     */
    public static final String PTAG_SERCH_HISTORY = "11006.2.%d";
    /**
     * 热销滞销
     */
    public static final String PTAG_HOT_PRODUCT = "13001.7.%d";
    /**
     * 查询提交
     */
    public static final String PTAG_SERCH_CLICK = "11007.1.1";
    /**
     * 搜索查询结果
     */
    public static final String PTAG_SERCH_PRODUCT = "13015.1.%d";
    /**
     * 购物车
     */
    public static final String PTAG_CART_BANNER = "13007.2.1";
    /**
     * Uses the same page code as the cart banner, in section 1; the %d slot is filled with an
     * index.
     */
    public static final String PTAG_CART_ADD_PRODUCT = "13007.1.%d";
    /**
     * Section 3 of the cart code; its one %d slot takes a single integer argument.
     */
    public static final String PTAG_CART_PRODUCT = "13007.3.%d";

    /**
     * 个人中心
     */
    public static final String PTAG_MY_1 = "13016.1.%d";
    /**
     * Sections 2 to 5 of the same page code as PTAG_MY_1; for example, String.format(PTAG_MY_2, 3)
     * gives 13016.2.3.
     */
    public static final String PTAG_MY_2 = "13016.2.%d";
    public static final String PTAG_MY_3 = "13016.3.%d";
    public static final String PTAG_MY_4 = "13016.4.%d";
    public static final String PTAG_MY_5 = "13016.5.%d";
    /**
     * 分类-分类品牌领取
     */
    public static final String PTAG_CATE = "13013.2.%d";
    /**
     * 分类-分类商品列表
     */
    public static final String PTAG_CATE_PRODUCT_LIST = "%1$s.%2$d.%3$d";
    /**
     * 首页-热销品牌
     */
    public static final String PTAG_HOME_BRAND = "13013.4.1";
    /**
     * 首页-热销商品
     */
    public static final String PTAG_HOME_PRODUCT = "13013.5.1";
    /**
     * 首页Banner
     */
    public static final String PTAG_BANNER = "13013.1.%d";
    /**
     * 首页滞销商品
     */
    public static final String PTAG_HOME_FREE_PRODUCT = "13013.6.1";

    /**
     * 跳转拼团商品列表
     */
    public static final String PTAG_GROUPON = "13013.3.1";
    /**
     * 拼团商品详情
     */
    public static final String PTAG_GROUPON_ITEM = "13014.1.%d";


    /**
     * 页面报道路径Code
     */
    /**
     * 母婴专场
     */
    public static final String RD_MATERNAL_CHILD = "13008";
    /**
     * 美妆专场
     */
    public static final String RD_BEAUTY = "13009";
    /**
     * 健康专场
     */
    public static final String RD_HEALTH = "13010";
    /**
     * 美食专场
     */
    public static final String RD_FOOD = "13011";

    /**
     * 来源页pprd格式:OT.ID-IN.ID
     * OT.%1$S——f,IN.%2$S——f,m,c,i
     */
    public static final String PPRD_FORMAT = "OT.%1$S-IN.%2$S";

}
