/*
 * Holds the app's host names, header keys, channel IDs and H5 page paths, and derives the mutable
 * base URLs and full page URLs from whichever environment is active. At class load the base fields
 * pick release or test hosts from HOST_STATUS, and each field whose name starts with URL_ is built
 * as BASE_URL_SHARE plus its PATH_ partner. init() hands off to UrlHelper.applyHostConfig(), which
 * may overwrite the base fields and then calls reset() to rebuild those URL_ fields by reflection.
 * Callers should therefore read URL_ values after init() to see the chosen environment rather than
 * the class-load defaults.
 */
package com.dranerel.commonbusinesslib.constants;

import java.lang.reflect.Field;

public class AppConstants {

    /**
     * Pre-production hosts; only the PRE branch of UrlHelper.applyHostConfig() selects them, and
     * REPORT_PRE_URL is built from PRE_URL.
     */
    public static final String PRE_URL = "http://dev-h5.shop.example";
    public static final String PRE_URL_SHARE = "http://dev-h5.shop.example";

    public static final String DIST_URL = "http://fl.partner.example/";

    //项目名称
    public static final String PROJECT_ORDER = "bd-order";                 //订单
    public static final String PROJECT_USER = "bd-user";                   //用户
    public static final String PROJECT_PRODUCT = "bd-product";              //产品
    public static final String PROJECT_CONTENT = "bd-content";              //内容
    public static final String PROJECT_ACTIVITY = "bd-activity";            //活动
    public static final String PROJECT_REBATE = "bd-rebate";                //现金返利
    public static final String PROJECT_CRM = "bd-crm";                      //客户关系管理
    public static final String PROJECT_MARKETING = "bd-marketing";          //营销

    //渠道ID
    public static final String RELEASE_A_CID = "BD";
    /**
     * Channel IDs sent in the A-CID header; the PRE environment still sends the release ID rather
     * than this debug one.
     */
    public static final String DEBUG_A_CID = "NORVINEX";

    public static final String TOHOME_PROJECT_APP = "app";
    public static final String REPORT_SOURCE = "Norvinex";

    public static final String SCAN_CODE_DOMAIN_NORVINEX = "shop.example";

    //请求头参数
    public static final String PARA_A_CID = "A-CID";
    /**
     * Header names used as map keys by UrlHelper.getRequestHeaders(); A-SID carries the stored
     * session id and A-UA the string from getUserAgent().
     */
    public static final String PARA_A_SID = "A-SID";
    public static final String PARA_A_UA = "A-UA";

    /**
     * Release hosts: the first becomes BASE_URL for API calls and the image-code URL, the second
     * becomes BASE_URL_SHARE for every H5 page URL below.
     */
    public static final String RELEASE_URL = "https://app.shop.example";
    public static final String RELEASE_URL_SHARE = "https://m.shop.example";


    public static final String RETAIL_USER_APP_ACC = "retail-user-app-acc";

    //此开关控制是测试环境还是正式环境(false ：测试环境  true：正式环境)
    public static boolean HOST_STATUS = true;
    //客户端全局域名
    public static String BASE_URL = HOST_STATUS ? RELEASE_URL : AppConstants.DEBUG_URL;
    //H5全局域名
    public static String BASE_URL_SHARE = HOST_STATUS ? RELEASE_URL_SHARE : AppConstants.DEBUG_URL_SHARE;
    //渠道号
    public static String A_CID = HOST_STATUS ? RELEASE_A_CID : DEBUG_A_CID;
    //统计域名
    public static String REPORT_REPORT_URL = HOST_STATUS ? AppConstants.REPORT_RELEASE_URL : AppConstants.REPORT_DEBUG_HOST_URL;

    /**
     * These report and debug URLs are compile-time constants, so the ternaries above can name them
     * before their declarations: the AppConstants. qualifier avoids the illegal forward reference
     * error, and constant values are already fixed when those ternaries run.
     */
    public static final String REPORT_RELEASE_URL = RELEASE_URL + "/data_report/api/pv/pv.jsp";
    public static final String REPORT_PRE_URL = PRE_URL + "/data_report/api/pv/pv.jsp";
    public static final String DEBUG_URL = "https://test.m.shop.example";
    public static final String DEBUG_URL_SHARE = "https://test.m.shop.example";
    public static final String REPORT_DEBUG_HOST_URL = DEBUG_URL + "/data_report/api/pv/test.jsp";

    public static final String DEBUG_TAG = "NORVINEX";

    public static final String APP_NAME = "norvinex";

    public final static String FILE_PRE = "file://";

    public final static String RES_PRE = "res://com.supershopping.android/";

    //接口返回的headers
    public final static String COOKIE_TERMINAL = "BD-EGO_TERMINAL";
    public final static String A_TOKEN = "A-TOKEN";
    public final static String DATA = "DATA";

    //H5商品详情图文描述
    private static String PATH_PRODUCT_DETAIL = "/pro-andriod.html#!/pro-imgs/%s";
    public static String URL_PRODUCT_DETAIL = BASE_URL_SHARE + PATH_PRODUCT_DETAIL;
    //H5商品详情规格参数
    private static String PATH_PRODUCT_DETAIL_SPEC = "/pro-andriod.html#!/pro-params/%s";
    public static String URL_PRODUCT_DETAIL_SPEC = BASE_URL_SHARE + PATH_PRODUCT_DETAIL_SPEC;
    //品牌频道
    private static String PATH_BRAND_DETAILS = "/brand.html#!/brand-details/%s/1";
    public static String URL_BRAND_DETAILS = BASE_URL_SHARE + PATH_BRAND_DETAILS;
    //客户服务
    private static String PATH_SERVICEURL = "/service2.html?appJson={type:600}";
    public static String URL_SERVICEURL = BASE_URL_SHARE + PATH_SERVICEURL;
    //意见反馈
    private static String PATH_FEED_BACK = "/feedback.html?appJson={type:600}";
    public static String URL_FEED_BACK = BASE_URL_SHARE + PATH_FEED_BACK;
    //拼团进度
    private static String PATH_GROUP_ING_BACK = "/groupon.html#!/join-status/";
    public static String URL_GROUP_ING_BACK = BASE_URL_SHARE + PATH_GROUP_ING_BACK;
    //拼团详情流程说明
    private static String PATH_GROUPON_DETAIL_FLOW = "/pro-andriod.html#!/groupon-rule";
    public static String URL_GROUPON_DETAIL_FLOW = BASE_URL_SHARE + PATH_GROUPON_DETAIL_FLOW;
    //邀请好友
    private static String PATH_INVITE_FRIEND_NEW = "/invitation.html#!/inviter";
    public static String URL_INVITE_FRIEND_NEW = BASE_URL_SHARE + PATH_INVITE_FRIEND_NEW;
    // 积分说明
    private static String PATH_INTEGRAL_HELP = "/user-level.html?appJson={type:600}#!/explain-bean";
    public static String URL_INTEGRAL_HELP = BASE_URL_SHARE + PATH_INTEGRAL_HELP;
    //关于我们
    private static String PATH_ABOUTUSURL = "/about2.html?appJson={type:600}";
    public static String URL_ABOUTUSURL = BASE_URL_SHARE + PATH_ABOUTUSURL;
    //帮助中心
    private static String PATH_HELP = "/help.html?appJson={type:600}";
    public static String URL_HELP = BASE_URL_SHARE + PATH_HELP;
    //金币说明
    private static String PATH_GOLD_COINS_RULE = "/goldCoinsRule.html?appJson={type:600}";
    public static String URL_GOLD_COINS_RULE = BASE_URL_SHARE + PATH_GOLD_COINS_RULE;
    //拼团---分享URL(H5分享页)
    private static String PATH_GROUPON_SHARE = "/groupon.html#!/detail/";
    public static String URL_GROUPON_SHARE = BASE_URL_SHARE + PATH_GROUPON_SHARE;
    //拼团---分享urL
    private static String PATH_GROUPON_STATUS_SHARE = "/groupon/grouponitem.html?gbid=";
    public static String URLGROUPON_STATUS_SHARE = BASE_URL_SHARE + PATH_GROUPON_STATUS_SHARE;

    //佣金明细规则
    private static String PATH_COMMISSION_RULES = "/rebate/commission_rules.html?appJson={type:600}";
    public static String URL_COMMISSION_RULES = BASE_URL_SHARE + PATH_COMMISSION_RULES;
    //招进来种个好友
    private static String PATH_INVITE_FRIED = "/rebate/invite.html?appJson={type:602}";
    public static String URL_INVITE_FRIED = BASE_URL_SHARE + PATH_INVITE_FRIED;
    //售后服务
    private static String PATH_AFTER_SALES = "/sale-support.html?appJson={type:600}";
    public static String URL_AFTER_SALES = BASE_URL_SHARE + PATH_AFTER_SALES;

    //限时返利，规则
    private static String PATH_LIMIT_RULES = "/rebate/limitedtime_rules.html?appJson={type:600}";
    public static String URL_LIMIT_RULES = BASE_URL_SHARE + PATH_LIMIT_RULES;

    //金币转盘
    private static String PATH_GOLD_COIN_LOTTERY = "/rebate/roulette.html#!/roulette";
    public static String URL_GOLD_COIN_LOTTERY = BASE_URL_SHARE + PATH_GOLD_COIN_LOTTERY;

    //使用说明
    private static String PATH_INSTRUCTION = "/instruction.html?appJson={type:600}";
    public static String URL_INSTRUCTION = BASE_URL_SHARE + PATH_INSTRUCTION;

    //我的特权
    private static String PATH_MY_PRIVILEGE_ALL = "/user-level.html?appJson={type:600}#!/explain-level";
    public static String URL_MY_PRIVILEGE_ALL = BASE_URL_SHARE + PATH_MY_PRIVILEGE_ALL;

    //成长值规则
    private static String PATH_GROUP_VALUE_RULE = "/user-level.html?appJson={type:600}#!/explain-exp";
    public static String URL_GROUP_VALUE_RULE = BASE_URL_SHARE + PATH_GROUP_VALUE_RULE;

    //特权卡规则
    private static String PATH_CARD_RULE = "/user-card.html#!/card-discription";
    public static String URL_CARD_RULE = BASE_URL_SHARE + PATH_CARD_RULE;

    //升级经销商
    private static String PATH_UPGRADE_TO_DIST = "/rebate/rebate-promote.html#!/index";
    public static String URL_UPGRADE_TO_DIST = BASE_URL_SHARE + PATH_UPGRADE_TO_DIST;

    //店铺首页
    private static String PATH_STORE_INDEX = "/store.html#!/index";
    public static String URL_STORE_INDEX = BASE_URL_SHARE + PATH_STORE_INDEX;

    //经销商个人中心
    private static String PATH_DIST_USERCENTER = "/rebate/account.html";
    public static String URL_DIST_USERCENTER = BASE_URL_SHARE + PATH_DIST_USERCENTER;

    //经销商分享
    private static String PATH_DIST_SHARE = "/item.jsp";
    public static String URL_DIST_SHARE = BASE_URL_SHARE + PATH_DIST_SHARE;

    //经销商商品分享
    private static String PATH_DIST_SHARE_PRODUCT = "/item.html";
    public static String URL_DIST_SHARE_PRODUCT = BASE_URL_SHARE + PATH_DIST_SHARE_PRODUCT;

    //经销商商品分享
    private static String PATH_SHARE = "/item.html#id-";
    public static String URL_SHARE = BASE_URL_SHARE + PATH_SHARE;

    //经销商编辑&预览
    private static String PATH_DIST_EDIT_PREVIEW = "/sharepage.html";
    public static String URL_DIST_EDIT_PREVIEW = BASE_URL_SHARE + PATH_DIST_EDIT_PREVIEW;

    //经销商编辑分享
    private static String PATH_DIST_EDIT_SHARE = "/sharepage.jsp";
    public static String URL_DIST_EDIT_SHARE = BASE_URL_SHARE + PATH_DIST_EDIT_SHARE;

    //经销商三分享页
    private static String PATH_DIST_SHARE_BUSINESS_CARD = "/rebate/share_homepage.html";
    public static String URL_DIST_SHARE_BUSINESS_CARD = BASE_URL_SHARE + PATH_DIST_SHARE_BUSINESS_CARD;

    //经销商晒成就页
    private static String PATH_DIST_SHARE_DRYING_ACHIEVEMENT = "/rebate/invitation.html?g_chan=";
    public static String URL_DIST_SHARE_DRYING_ACHIEVEMENT = BASE_URL_SHARE + PATH_DIST_SHARE_DRYING_ACHIEVEMENT;

    //经销商商品分享
    private static String PATH_REBATE_DIST_SHARE_PRODUCT = "/rebate/item.html";
    public static String URL_REBATE_DIST_SHARE_PRODUCT = BASE_URL_SHARE + PATH_REBATE_DIST_SHARE_PRODUCT;

    //同事版     我的团队
    private static String PATH_REBATE_DIST_MY_GROUP = "/rebate/my-team.html?appJson={type:600}#!/team-list";
    /**
     * From here on the URL_ fields use getURL(), which yields the same result as the
     * concatenations above; calling it during class initialization works only because
     * BASE_URL_SHARE is declared, and therefore initialized, earlier in the file.
     */
    public static String URL_REBATE_DIST_MY_GROUP = getURL(PATH_REBATE_DIST_MY_GROUP);

    //特权卡规则
    private static String PATH_VIP_CARD_EXPLAIN = "/user-card.html?appJson={type:600}#!/point-description";
    public static String URL_VIP_CARD_EXPLAIN = getURL(PATH_VIP_CARD_EXPLAIN);

    //售后-详情
    private static String PATH_ORDER_AFTER_SERVICE = "/order.html#!/after-service-detail/";
    public static String URL_ORDER_AFTER_SERVICE = getURL(PATH_ORDER_AFTER_SERVICE);
    //售后-申请
    private static String PATH_ORDER_APPLY_AFTER_SERVICE = "/order.html#!/after-service-apply?";
    /**
     * The path ends in '?', so whatever follows it is read as the query string.
     */
    public static String URL_ORDER_APPLY_AFTER_SERVICE = getURL(PATH_ORDER_APPLY_AFTER_SERVICE);
    //售后列表
    private static String PATH_ORDER_AFTER_SERVICE_LIST = "/order.html#!/after-service-list";
    public static String URL_ORDER_AFTER_SERVICE_LIST = getURL(PATH_ORDER_AFTER_SERVICE_LIST);


    //全部订单
    public static String PATH_ALL_AFU_TOHOME_ORDER = "/afu/#/order/myOrders";
    public static String URL_ALL_AFU_TOHOME_ORDER = getURL(PATH_ALL_AFU_TOHOME_ORDER);
    //待付款
    public static String PATH_SUSPENDING_AFU_TOHOME_ORDER = "/afu/#/order/myOrders?type=100";
    public static String URL_SUSPENDING_AFU_TOHOME_ORDER = getURL(PATH_SUSPENDING_AFU_TOHOME_ORDER);
    //待收货
    public static String PATH_TOBERECEIVED_AFU_TOHOME_ORDER = "/afu/#/order/myOrders?type=110";
    public static String URL_TOBERECEIVED_AFU_TOHOME_ORDER = getURL(PATH_TOBERECEIVED_AFU_TOHOME_ORDER);
    //完成
    public static String PATH_FINISHED_AFU_TOHOME_ORDER = "/afu/#/order/myOrders?type=150";
    public static String URL_FINISHED_AFU_TOHOME_ORDER = getURL(PATH_FINISHED_AFU_TOHOME_ORDER);

    //优惠券
    public static String PATH_AFU_TOHOME_COUPON = "/afu/#/shopping/coupon";
    public static String URL_AFU_TOHOME_COUPON = getURL(PATH_AFU_TOHOME_COUPON);

    /**
     * 建行支付
     */
    public static String CBBPAY_URL = BASE_URL_SHARE + "/bd-order/api/orderpay/ccbAppPaySign?terminal=ANDROI&payType=%s&payNo=%s";


    /**
     * 初始化环境相关的全局配置
     */
    public static void init() {
        // Delegates to UrlHelper so the stored environment choice can override the class-load
        // defaults of the base and URL_ fields.
        UrlHelper.applyHostConfig();
    }

    //根据对应的 PATH_ 字段重新生成所有 URL_ 字段
    public static void reset() throws IllegalAccessException {
        // getDeclaredFields() also returns the private PATH_ fields; reading them reflectively is
        // allowed because the calling class is AppConstants itself.
        Field fields[] = AppConstants.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            String name = field.getName();
            // replace swaps every URL_ occurrence, so URL_STORE_INDEX maps to PATH_STORE_INDEX;
            // fields without the prefix, such as CBBPAY_URL, are left unchanged.
            if (name != null && name.startsWith("URL_")) {
                Field tmpField;
                try {
                    tmpField = AppConstants.class.getDeclaredField(name.replace("URL_", "PATH_"));
                    field.set(name, getURL(tmpField.get(tmpField.getName()).toString()));
                } catch (NoSuchFieldException e) {
                    // A missing partner is only printed, and the loop continues with the remaining
                    // fields; an IllegalAccessException instead leaves the loop and reaches the
                    // caller.
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getURL(String path) {
        // Reads BASE_URL_SHARE at call time, so the result follows whichever environment was last
        // applied.
        return BASE_URL_SHARE + path;
    }

}
