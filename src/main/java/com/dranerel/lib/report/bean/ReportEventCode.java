/*
 * Holds report codes as string constants, grouped under the section comments. Each code has three
 * dot-separated numeric segments, except the four single-segment RD_ codes near the end. Fixed
 * codes are used as written. Codes holding %d are String.format templates that take one int, and
 * those with %1$d and %2$d take two ints in that order. The order-trace template uses %S, which
 * upper-cases its two string arguments when formatted.
 */
package com.dranerel.lib.report.bean;

public class ReportEventCode {

    /**
     * A fixed code with no placeholder; it shares the 13013.4 prefix with the next code and
     * differs only in the last segment.
     */
    public static final String PTAG_HOME_SERCH = "13013.4.1";
    public static final String HOME_SCAN_PRODUCT = "13013.4.2";

    // 首页 - > 热销商品
    public static final String PTAG_HOT_PRODUCT = "13013.3.%d";
    //首页-->消息
    public static final String PTAG_HOME_MSG = "11013.1.1 ";

    //首页 - > 分类
    public static final String PTAG_CATE = "13013.2.%d";

    //首页->限时抢购
    public static final String PTAG_GROUPON = "13013.3.1";
    /**
     * Takes one int in the last segment: String.format(PTAG_GROUPON_ITEM, 3) yields 13014.1.3.
     */
    public static final String PTAG_GROUPON_ITEM = "13014.1.%d";

    //首页 - > Banner
    public static final String PTAG_BANNER = "13013.1.%d";

    //专题
    public static final String PTAG_TAKE_ENTRY = "13013.5.1";
    /**
     * This template and the next five each take one int for the last segment, so
     * String.format(PTAG_TAKE_SHARE, 2) yields 11001.3.2. PTAG_TAKE_HOME_LUCKY_DRAW after them is
     * fixed.
     */
    public static final String PTAG_TAKE_BANNER = "13001.1.%d";
    public static final String PTAG_TAKE_SHARE = "11001.3.%d";
    public static final String PTAG_TAKE_STATISTICS = "11001.2.%d";
    public static final String PTAG_TAKE_LIMIT_REWARD = "11001.4.%d";
    public static final String PTAG_TAKE_HOME_CATE = "11001.5.%d";
    public static final String PTAG_TAKE_HOME_PRODUCT = "11001.6.%d";
    public static final String PTAG_TAKE_HOME_LUCKY_DRAW = "11001.7.1";

    //搜索页
    public static final String PTAG_TAKE_CATE_PAGE = "11003.%1$d.%2$d";
    /**
     * Two fixed codes sharing 11004.1, followed by templates that fill only the last segment.
     */
    public static final String PTAG_TAKE_FIND_TOOL = "11004.1.1";
    public static final String PTAG_TAKE_FIND_ACTIVITY = "11004.1.2";
    public static final String PTAG_TAKE_FIND_CATE = "11004.2.%d";
    public static final String PTAG_TAKE_FIND_TEXT = "11004.3.%d";
    public static final String PTAG_TAKE_SEARCH_HOT = "11002.1.%d";
    public static final String PTAG_TAKE_SEARCH_RESULT_CATE = "11002.2.%d";
    public static final String PTAG_TAKE_SEARCH_RESULT_PRODUCT = "11002.3.%d";
    /**
     * Both are fixed; they share the 11001.1 prefix with each other and the 11001 first segment
     * with the PTAG_TAKE_ codes above.
     */
    public static final String PTAG_TAKE_SEARCH = "11001.1.1";
    public static final String PTAG_TAKE_CATE = "11001.1.2";

    //我的分享
    public static final String PTAG_TAKE_MY_SHARE_LIST = "11005.2.1";
    public static final String PTAG_TAKE_MY_USER = "11005.1.1";
    /**
     * The placeholder sits in the middle segment, so String.format(PTAG_TAKE_MY_ITEM, 4) yields
     * 11005.4.1 and the last segment stays 1.
     */
    public static final String PTAG_TAKE_MY_ITEM = "11005.%d.1";

    //我的
    public static final String PTAG_MY_COLLECTION = "13017.1.%d";
    public static final String PTAG_MY_PRODUCT = "13016.1.%d";
    /**
     * Fixed codes that share first segment 13016 with PTAG_MY_PRODUCT; only the middle segment
     * tells them apart.
     */
    public static final String PTAG_PRE_CARD = "13016.16.1";
    public static final String PTAG_VIP_CARD = "13016.15.1";
    public static final String PTAG_STORE = "13016.17.1";

    //商品详情
    public static final String PTAG_PRODUCT_DETAIL_PAY = "11007.1.3";
    public static final String PTAG_PRODUCT_DETAIL_RECOMMEND = "13007.2.%d";  //推荐商品列表
    public static final String PTAG_PRODUCT_DETAIL_CART = "11007.1.1";
    public static final String PTAG_PRODUCT_DETAIL_ADD_CART = "11007.1.2";
    public static final String PTAG_PRODUCT_DETAIL_ADD_COLLECTION = "11007.1.4";
    public static final String PTAG_PRODUCT_DETAIL_REMOVE_COLLECTION = "11007.1.5";
    public static final String PTAG_PRODUCT_DETAIL_SHARE = "11007.1.6";
    /**
     * Formatting with 1 yields 11007.3.1.
     */
    public static final String PTAG_PRODUCT_DETAIL_SHARE_TYPE = "11007.3.%d";

    //搜索
    public static final String PTAG_SERCH_HOT = "11006.1.%d";
    public static final String PTAG_SERCH_HISTORY = "11006.2.%d";
    public static final String PTAG_SERCH_RESULT_TAB = "11006.3.%d";
    public static final String PTAG_SERCH_PRODUCT_CLICK = "13006.1.%d";//搜索商品列表
    public static final String RECOMMEND_CATEGORY_LIST = "13006.2.%d"; //首页分类列表
    public static final String RECOMMEND_PRODUCT_LIST = "13006.3.%d";  //首页推荐商品列表


    // 修改个人信息
    public static final String PTAG_MDF_PWD = "11016.14.1"; //(修改正式密码)验证手机号码
    public static final String PTAG_MDF_PAY_PWD = "11016.14.2"; //(修改支付密码)验证手机号码
    /**
     * The int joins the first segment rather than standing alone. String.format(PTAG_GET_CODE, 2)
     * yields 11022.1.1, while a two-digit value such as 10 yields 110210.1.1, so only single
     * digits keep the first segment at five digits.
     */
    public static final String PTAG_GET_CODE = "1102%d.1.1"; //1102%d 为修改的项，修改手机 -> 1，修改邮箱 -> 2，忘记密码 -> 3，忘记支付密码 > 4 获取验证码
    /**
     * When formatted with the same value as PTAG_GET_CODE, this code and the next differ from it
     * only in the last segment, 2 and 3.
     */
    public static final String PTAG_GET_MSG_CODE = "1102%d.1.2"; //获取短信验证码
    public static final String PTAG_COMMIT = "1102%d.1.3"; //提交修改

    // 忘记密码 登陆 注册
    public static final String PTAG_FORGET_PWD = "11021.1.3";
    public static final String PTAG_LOGIN = "11021.1.1";
    public static final String PTAG_REGISTER = "11021.1.2";


    // 主题馆
    public static final String PTAG_MAIN_SORT = "13014.%1$d.%2$d";
    /**
     * Takes one int, unlike PTAG_MAIN_SORT above, which needs two: String.format(PTAG_MAIN_SORT,
     * 2, 5) yields 13014.2.5.
     */
    public static final String PTAG_MAIN_BRAND = "13015.1.%d";
    public static final String PTAG_SERCH = "13015.2.1";


    // 填写物流
    public static final String BTN_COMMIT_PRODUCT_INFO = "11006.4.1";

    // OT订单跳转轨迹
    public static final String PPRD_FORMAT = "OT.%1$S-IN.%2$S";

    //物流查询结果/搜索
    public static final String PRODUCT_SALE_OUT = "11007.4.1";

    //物流查询-商品推荐区/搜索-商品推荐区
    public static final String PRODUCT_SALE_OUT_LIST = "13007.4.%d";

    // 添加地址
    public static final String PTAG_ADDR_SAVE = "11019.1.1";
    //分类页-》门店自营
    public static final String PTAG_AFFO_CATE = "13008.3.%d";
    //分类页-》全部1级分类
    public static final String PTAG_AFFO_ALL_CATE = "13009.%1$d.%2$d";

    //首页-》门店自营轮播
    public static final String PTAG_AFFO_BANNER = "13008.2.1";
    //首页-》门店自营搜索
    public static final String PTAG_AFFO_SEARCH = "13008.1.1";
    //首页-》门店自营搜索(最热、最新)
    public static final String PTAG_AFFO_SEARCH_HOT = "11010.1.%d";
    //首页-》门店自营搜索结果
    public static final String PTAG_AFFO_SEARCH_PRODUCT = "13010.1.%d";
    //首页-》门店自营商品
    public static final String PTAG_AFFO_ADD_CART = "11011.1.1";
    //首页-》门店自营-》加入购物车成功
    public static final String PTAG_AFFO_CART = "11011.1.2";
    //首页-》门店自营-》加入购物车成功-》立即结算
    public static final String PTAG_AFFO_TO_PAY = "11011.1.3";
    //购物车
    public static final String PTAG_CART_PAY = "11018.1.1";
    /**
     * Fixed; shares first segment 11018 with PTAG_CART_PAY and differs in the middle segment.
     */
    public static final String PTAG_CART_COLLECTION = "11018.2.1";
    //订单确认(确认订单)
    public static final String PTAG_ORDER_CONFIRM_PAY = "11019.2.1";
    //订单确认(提交订单)
    public static final String PTAG_ORDER_CONFIRM_TO_PAY = "11019.3.1";
    //订单确认(返回支付)
    public static final String PTAG_ORDER_CONFIRM_TO_PAY_2 = "11019.4.1";
    //个人中心
    public static final String PTAG_MY_ORDER = "11016.1.%d";
    /**
     * A middle-segment template: String.format(PTAG_MY_OTHER, 9) yields 11016.9.1, while
     * PTAG_MY_AFTERSALE below is fixed at 11016.9.2.
     */
    public static final String PTAG_MY_OTHER = "11016.%d.1";
    public static final String PTAG_MY_AFTERSALE = "11016.9.2";
    public static final String PTAG_MY_SIGN = "11016.11.1";
    public static final String PTAG_SIGN_CLICK = "11016.11.2";
    public static final String PTAG_SIGN_EXCHAGE_1 = "11016.11.3";
    public static final String PTAG_SIGN_EXCHAGE_2 = "11016.11.4";
    public static final String PTAG_MY_GRADE = "11016.13.1";
    public static final String PTAG_MY_USERINFO = "11016.12.1";
    /**
     * A last-segment template, unlike PTAG_MY_OTHER, which fills the middle segment.
     */
    public static final String PTAG_MY_COUPON = "11016.3.%d";


    /**
     * Five fixed codes under 11013.2, numbered 1 to 5 in the last segment.
     */
    public static final String RD_HOME = "11013.2.1";
    public static final String RD_EXEMPTION = "11013.2.2";
    public static final String RD_CART = "11013.2.3";
    public static final String RD_MY = "11013.2.4";
    public static final String RD_OVERSEAS = "11013.2.5";


    /**
     * Single-segment codes with no dots or placeholders; 13008, 13009 and 13010 also appear as
     * first segments of the PTAG_AFFO_ codes above.
     */
    public static final String RD_MATERNAL_CHILD = "13008";
    public static final String RD_BEAUTY = "13009";
    public static final String RD_HEALTH = "13010";
    public static final String RD_FOOD = "13011";

    //扫一扫点击扫描二维码
    public static final String SCANCODE_QRCODE = "11013.3.1";
    //扫一扫AR识图
    public static final String SCANCODE_AR = "11013.3.2";

    // 预付卡
    public static final String PTAG_PRECARD = "11019.5.1";

    // VIP卡
    public static final String PTAG_VIPCARD = "11019.6.1";
}
