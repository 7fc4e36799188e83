/*
 * Routes app-json strings to screens and actions. A string is parsed into an AppJson, and its
 * numeric type picks the target: the router starts the matching activity, share sheet, payment,
 * location request or login prompt. Entry points take a tracking ptag from the string's "ptag"
 * query parameter when none is passed, then hand off to routeAppJson. routeAppJson divides the
 * type by 100 to pick a router for that family. Most family routers fill one Intent from
 * appjson.extra, add EXTRA_PTAG and start it only when their switch matched, returning true;
 * unmatched types return false so callers can fall back.
 */
package com.norvinex.android.appjson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norvinex.android.module.product.activity.ShareActivity;
import com.dranerel.commonbusinesslib.user.activity.AboutActivity;
import com.dranerel.commonbusinesslib.user.activity.UserContactUsActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.home.activity.DistHaveShareActivity;
import com.norvinex.android.distribution.message.activity.DistMessageDetailActivity;
import com.norvinex.android.distribution.message.activity.DistMessageOrderListActivity;
import com.norvinex.android.distribution.message.activity.DistMessageSystemListActivity;
import com.norvinex.android.distribution.product.activity.DistProductSearchActivity;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.android.distribution.user.activity.DistMyPointActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity;
import com.norvinex.android.distribution.user.activity.DistDispatchCouponActivity;
import com.norvinex.android.distribution.home.activity.DistIncomeDetailednessActivity;
import com.dranerel.lib.geo.LocationHelper;
import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.base.util.IntentHelper;
import com.norvinex.android.base.util.NumberUtil;
import com.norvinex.android.scancodebuy.activity.PaySucActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.template.bean.WebResultBean;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.groupon.activity.GrouponListActivity;
import com.norvinex.android.module.groupon.activity.GrouponOrderActivity;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.android.module.home.activity.ExemptionActivity;
import com.norvinex.android.module.home.activity.OverseasActivity;
import com.norvinex.android.template.order.activity.PaySuccessActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.order.activity.TemplateOrderMyNewActivity;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.product.activity.ProductSearchResultActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.template.user.activity.PrepayCardManageActivity;
import com.norvinex.android.module.user.activity.SettingActivity;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;
import com.norvinex.android.template.user.activity.VIPCardManageActivity;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.appjson.AppJsonParser;
import com.norvinex.android.wxapi.pay.PayManager;
import com.norvinex.android.wxapi.pay.PayStarter;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationRequest;

import de.greenrobot.event.EventBus;

/**
 * 需要在类内返回布尔, true:已在类内处理完跳转, FALSE需要在后续代码处理
 */
public class AppJsonRouter {

    /**
     * 标准串解析
     *
     * @param jsonurl 标准串
     */
    public static boolean openUrl(Context context, String jsonurl) {
        // A null string yields an empty ptag instead of reaching Uri.parse. A string without a
        // ptag parameter gives null here, which openUrlWithPtag treats as empty and looks up again
        // in the same string.
        return openUrlWithPtag(context, jsonurl, jsonurl != null ? Uri.parse(jsonurl).getQueryParameter("ptag") : "");
    }

    /**
     * Parses first, then resolves the ptag: a non-empty ptag passed in wins over the one in the
     * string. For example, a passed "2105" is kept here, and routeAppJson later strips its leading
     * 2. The result is routeAppJson's: true when a screen or action was handled.
     */
    public static boolean openUrlWithPtag(Context context, String jsonurl, String ptag) {
        AppJson appjson = AppJsonParser.parse(jsonurl);
        if (TextUtils.isEmpty(ptag)) {
            ptag = jsonurl != null ? Uri.parse(jsonurl).getQueryParameter("ptag") : "";
        }
        return routeAppJson(context, appjson, ptag);
    }

    /**
     * 打开json/h5页面
     */
    public static boolean openUrlOrWebPage(Context context, String jsonurl, String title) {
        // Same ptag extraction as openUrl, but the string may also be an ordinary web URL.
        return openUrlOrWebPageWithPtag(context, jsonurl, title, jsonurl != null ? Uri.parse(jsonurl).getQueryParameter("ptag") : "");
    }

    /**
     * app json与web的统一入口
     */
    public static boolean openUrlOrWebPageWithPtag(Context context, String jsonurl, String title, String pptag) {
        // Starts true so that the web branch reports the link as handled; only an app-json string
        // whose type no router matches makes this return false.
        boolean isApp = true;
        Logger.debug("mess", "--------" + AppJsonParser.isAppJson(jsonurl));
        // isAppJson decides the branch: only app-json strings are parsed, and anything else opens
        // unchanged in TWebActivity with the given title.
        if (AppJsonParser.isAppJson(jsonurl)) {
            AppJson appjson = AppJsonParser.parse(jsonurl);
            if (TextUtils.isEmpty(pptag)) {
                pptag = jsonurl != null ? Uri.parse(jsonurl).getQueryParameter("ptag") : "";
            }
            isApp = routeAppJson(context, appjson, pptag);
        } else {
            startWebActivity(context, title, jsonurl, pptag);
        }

        return isApp;
    }


    /**
     * Public dispatcher, also usable with an already parsed AppJson. It returns false for a null
     * appjson and for any type whose hundreds group has no case; for example, type 42 gives group
     * 0 and type 1100 gives group 11, both unmatched.
     */
    public static boolean routeAppJson(Context context, AppJson appjson, String pptag) {
        boolean mr = false;
        String ptag = pptag;
        // A ptag beginning with "2" loses that first character before routing, e.g. "2301" becomes
        // "301" and "2" alone becomes an empty string. Other ptags pass through unchanged, and the
        // original is not kept for the routers.
        if (!TextUtils.isEmpty(pptag) && pptag.startsWith("2")) {
            ptag = "" + pptag.substring(1, pptag.length());
        }

        if (appjson != null) {

            // Integer division groups types by hundreds: 305 gives 3 (product pages), 564 gives 5
            // (distribution) and 1000 gives 10 (login-checked actions). Each group router then
            // switches on the full type again.
            int wd = appjson.type / 100;
            Logger.debug("mess", "type:" + wd);
            switch (wd) {
                case 1:     // 综合页面
                    mr = routeGeneralPage(context, appjson, ptag);
                    break;
                case 2:     // 分类页面
                    mr = routeSortPage(context, appjson, ptag);
                    break;
                case 3:     // 商品页面
                    mr = routeProductPage(context, appjson, ptag);
                    break;
                case 4:     // 用户中心页面
                    mr = routeOrderPage(context, appjson, ptag);
                    break;
                case 5:     // 分销
                    mr = routeDistributionPage(context, appjson, ptag);
                    break;
                case 6:     // 分享
                    mr = routeSharePage(context, appjson, ptag);
                    break;

                case 7:     // 支付发起
                    mr = routePaymentPage(context, appjson, ptag);
                    break;
                case 8:     // 支付结果
                    mr = routePaymentResultPage(context, appjson, ptag);
                    break;
                case 9:     // 地理位置处理
                    mr = routeLocationPage(context, appjson, ptag);
                    break;

                // Types 1000 to 1099 land here directly, so their login check does not pass
                // through routeOrderPage.
                case 10:    // 登录校验
                    mr = routeBaseDialogPage(context, appjson, ptag);
                    break;
            }
        }
        return mr;
    }

    /**
     * url must be non-null, since it is parsed for its ptag before the web screen starts.
     */
    public static void openWebPage(Context context, String title, String url) {
        startWebActivity(context, title, url, Uri.parse(url).getQueryParameter("ptag"));
    }

    /**
     * 直接打开web页面 交给PTAG用来统计
     */
    public static void startWebActivity(Context context, String title, String url, String pprd) {
        // The extras use the same keys as the TWebActivity routes below (types 120 and 563):
        // "url", EXTRA_TITLE and EXTRA_PTAG. pprd is the tracking tag, passed unchanged.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_PTAG", pprd);
        intent.setClass(context, TWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as startWebActivity plus two booleans: isShowShare goes into EXTRA_ACTION and isDist
     * into EXTRA_DIST.
     */
    public static void startWebActivityWithOptions(Context context, String title, String url, String pprd, boolean isShowShare, boolean isDist) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_PTAG", pprd);
        intent.putExtra("EXTRA_ACTION", isShowShare);
        intent.putExtra("EXTRA_DIST", isDist);
        intent.setClass(context, TWebActivity.class);
        context.startActivity(intent);
    }


    /**
     * 综合页面
     */
    private static boolean routeGeneralPage(Context context, AppJson appjson, String ptag) {
        // Pattern shared by the Intent-based routers: mr stays false unless a case matches, so an
        // unknown type starts nothing and returns false for the caller to handle.
        boolean mr = false;
        Intent intent = new Intent();

        switch (appjson.type) {
            case 100:                // 首页
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_HOME");
                // Home, cart (103) and mine (104) reuse one TemplateActivity, and enterAction
                // selects the tab. CLEAR_TOP with SINGLE_TOP removes screens above an existing
                // instance and hands it this intent instead of stacking a new one. NEW_TASK lets a
                // non-Activity context start it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mr = true;
                break;

            case 101:               // 免税店
                Logger.info("AppJsonUtil ExemptionActivity type:" + appjson.type);
                Logger.info("AppJsonUtil ExemptionActivity title:" + appjson.extra.get("title"));
                intent.putExtra("EXTRA_TITLE", appjson.extra.get("title"));
                intent.setClass(context, ExemptionActivity.class);
                mr = true;
                break;

            case 102:               // 海外购
                Logger.info("AppJsonUtil OverseasActivity title:" + appjson.extra.get("title"));
                intent.putExtra("EXTRA_TITLE", appjson.extra.get("title"));
                intent.setClass(context, OverseasActivity.class);
                mr = true;
                break;

            case 103:                // 购物车
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_CARTVIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mr = true;
                break;

            case 104:                // 我的
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_MYVIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mr = true;
                break;

            // Types 110 and 160 build the same CategoryActivity intent, with the channel id taken
            // from categoryId and the name from title.
            case 110:
                intent.setClass(context, CategoryActivity.class);
                intent.putExtra("EXTRA_CHANNEL_ID", appjson.extra.get("categoryId"));
                intent.putExtra("EXTRA_CHANNEL_NAME", appjson.extra.get("title"));
                mr = true;
                break;

            case 120:               // 活动
                // Activity links open in the in-app web view, with the target url carried in extra
                // rather than being the app-json string itself.
                intent.putExtra("url", appjson.extra.get("url"));
                intent.putExtra("EXTRA_TITLE", appjson.extra.get("title"));
                intent.setClass(context, TWebActivity.class);
                mr = true;
                break;

            case 121:               // 活动商品
                // ProductActivity is reused for activity goods (121, by actid) and category goods
                // (123, by funId, categoryId and title); only the extras differ.
                intent.setClass(context, ProductActivity.class);
                intent.putExtra("EXTRA_ACT_ID", appjson.extra.get("actid"));
                mr = true;
                break;

            case 123:               // 分类商品
                intent.setClass(context, ProductActivity.class);
                intent.putExtra("EXTRA_FUN_ID", appjson.extra.get("funId"));
                intent.putExtra("EXTRA_CATE_ID", appjson.extra.get("categoryId"));
                intent.putExtra("EXTRA_CATE_NAME", appjson.extra.get("title"));
                mr = true;
                break;

            case 130:               // 团购列表
                intent.setClass(context, GrouponListActivity.class);
                mr = true;
                break;

            case 140:               // 分销
                intent.setClass(context, DistributionActivity.class);
                // Posted on the default EventBus before startActivity. With greenrobot's plain
                // post, only subscribers registered at this moment receive it.
                EventBus.getDefault().post(AppConstants.URL_UPGRADE_TO_DIST);
                mr = true;
                break;

            case 150:               // 分享页面
                intent.setClass(context, TWebActivity.class);
                // Concatenating with "" passes the share base URL as a String extra.
                intent.putExtra("url", AppConstants.BASE_URL_SHARE + "");
                mr = true;
                break;

            case 160:               // 频道页
                intent.setClass(context, CategoryActivity.class);
                intent.putExtra("EXTRA_CHANNEL_ID", appjson.extra.get("categoryId"));
                intent.putExtra("EXTRA_CHANNEL_NAME", appjson.extra.get("title"));
                mr = true;
                break;
        }
        // Only a matched case adds the ptag and starts the activity; otherwise the intent is
        // dropped.
        if (mr) {
            intent.putExtra("EXTRA_PTAG", ptag);
            context.startActivity(intent);
        }
        return mr;
    }

    /**
     * 分类页面
     */
    private static boolean routeSortPage(Context context, AppJson appjson, String ptag) {
        // Type 200 opens the sort tab of TemplateActivity without the flags that the home tab
        // uses. Types 201, 202 and 204 all open ProductSearchResultActivity and differ only in
        // where categId, secondCategId and qryText come from.
        boolean mr = false;
        Intent intent = new Intent();
        switch (appjson.type) {
            case 200: // 综合分类
                intent.setClass(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_SORT");
                mr = true;
                break;
            case 201: // 分类搜索结果
                intent.setClass(context, ProductSearchResultActivity.class);
                // Keyword search sets both category ids to empty strings, so the result screen
                // receives explicit values for them alongside qryText.
                intent.putExtra("categId", "");
                intent.putExtra("secondCategId", "");
                intent.putExtra("qryText", appjson.extra.get("qryText"));
                mr = true;
                break;
            case 202: // 分类搜索结果
                intent.setClass(context, ProductSearchResultActivity.class);
                intent.putExtra("categId", appjson.extra.get("categoryId"));
                // Type 202 takes the second-level id from the funid key, whereas 204 takes it from
                // secondCategId.
                intent.putExtra("secondCategId", appjson.extra.get("funid"));
                mr = true;
                break;

            case 204: // 二级分类搜索结果
                intent.setClass(context, ProductSearchResultActivity.class);
                intent.putExtra("categId", appjson.extra.get("categoryId"));
                intent.putExtra("secondCategId", appjson.extra.get("secondCategId"));
                mr = true;
                break;
        }

        if (mr) {
            intent.putExtra("EXTRA_PTAG", ptag);
            context.startActivity(intent);
        }
        return mr;
    }

    /**
     * 商品页面
     */
    private static boolean routeProductPage(Context context, AppJson appjson, String ptag) {
        // Every product type opens ProductDetailActivity with EXTRA_PID, and the type only adds
        // extras. Type 301 adds the groupon id, and 302 to 304 add EXTRA_DIST. Of those, 303 also
        // adds EXTRA_LIMIT_REWARD and 304 adds EXTRA_HIDE_VIEW.
        boolean mr = false;
        Intent intent = new Intent();

        switch (appjson.type) {
            case 300:      // 商品
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_PID", appjson.extra.get("pid"));
                mr = true;
                break;

            case 301:      // 团购商品
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_PID", appjson.extra.get("pid"));
                intent.putExtra("EXTRA_GBPID", appjson.extra.get("gbpid"));
                mr = true;
                break;

            case 302:      // 分销普通商品
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_PID", appjson.extra.get("pid"));
                intent.putExtra("EXTRA_DIST", true);
                mr = true;
                break;

            case 303:      // 分销优惠商品
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_PID", appjson.extra.get("pid"));
                intent.putExtra("EXTRA_DIST", true);
                intent.putExtra("EXTRA_LIMIT_REWARD", true);
                mr = true;
                break;

            case 304:      // 分销商品（隐藏视图）
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_PID", appjson.extra.get("pid"));
                intent.putExtra("EXTRA_DIST", true);
                intent.putExtra("EXTRA_HIDE_VIEW", true);
                mr = true;
                break;

        }

        if (mr) {
            intent.putExtra("EXTRA_PTAG", ptag);
            context.startActivity(intent);
        }
        return mr;
    }

    /**
     * 需要登录方法集合
     */
    private static boolean isLoginRequired(int type) {
        // Returns true only when the type is in this list and UserPrefs reports no logged-in user.
        // A logged-in user, or any other type, gives false, so the result means "prompt for login
        // now", not "this type is protected".
        switch (type) {
            case 400:
            case 401:
            case 410:
            case 411:
            case 420:
            case 421:
            case 430:
            case 460:
            case 470:
            case 1000:
                return !UserPrefs.isLogined();
        }
        return false;
    }

    /**
     * 用户中心页面
     */
    private static boolean routeOrderPage(Context context, AppJson appjson, String ptag) {
        // Protected types with no user go to routeBaseDialogPage, which runs the same check again,
        // shows login and returns true, so the page itself is not opened. Types 440 to 452 and 480
        // are not in the list and open regardless of login.
        if (isLoginRequired(appjson.type)) {
            return routeBaseDialogPage(context, appjson, ptag);
        }
        boolean mr = false;
        Intent intent = new Intent();

        switch (appjson.type) {
            case 400:      // 交易订单列表
                // index picks the list: 1 gives WAITPAY, 2 WAITDELIVER and 3 FINISH in
                // TemplateOrderListNewActivity. Any value outside 1..3 opens
                // TemplateOrderMyNewActivity with ALL; for example, index 2 starts the list screen
                // with EXTRA_FROM WAITDELIVER.
                int index = NumberUtil.parseInt(appjson.extra.get("index"));
                if (index < 1 || index > 3) {
                    intent.setClass(context, TemplateOrderMyNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "ALL");
                } else if (index == 1) {
                    intent.setClass(context, TemplateOrderListNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITPAY");
                } else if (index == 2) {
                    intent.setClass(context, TemplateOrderListNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "WAITDELIVER");
                } else if (index == 3) {
                    intent.setClass(context, TemplateOrderListNewActivity.class);
                    intent.putExtra("EXTRA_FROM", "FINISH");
                }

                // 指定tab
                if (!TextUtils.isEmpty(appjson.extra.get("tab"))) {
                    // EXTRA_TAB is added only when a tab value is present; otherwise the order
                    // screen gets no tab extra at all.
                    int jumpindex = NumberUtil.parseInt(appjson.extra.get("tab"));
                    intent.putExtra("EXTRA_TAB", jumpindex);
                }
                mr = true;
                break;

            case 401:      // 交易订单详情（单个订单）
                intent.setClass(context, OrderDetailsNewActivity.class);
                // Order detail and groupon detail carry their ids under the activities' own
                // extra-key constants; 411 takes the groupon id from gbpid.
                intent.putExtra(OrderDetailsNewActivity.EXTRA_ORDERID, appjson.extra.get("orderid"));
                mr = true;
                break;

            case 410:      // 团购订单列表
                intent.setClass(context, GrouponOrderActivity.class);
                mr = true;
                break;

            case 411:      // 团购详情
                intent.setClass(context, GrouponSuccessActivity.class);
                intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, appjson.extra.get("gbpid"));
                mr = true;
                break;

            case 420:      // 地址管理页面
                intent.setClass(context, AddressActivity.class);
                // Address management is always entered with enter_action "0" from this router.
                intent.putExtra("enter_action", "0");
                mr = true;
                break;

            case 421:      // 新增地址页面
                intent.setClass(context, AddressAddActivity.class);
                mr = true;
                break;

            case 430:      // 优惠券管理
                intent.setClass(context, UserCouponMainActivity.class);
                mr = true;
                break;

            case 440:      // 登录
                // Types 440, 441 and 442 all open LoginNewActivity and differ only in ENTER_FLAG:
                // ENTER_FROM_COUNT, ENTER_FROM_NORMAL, or none.
                intent.setClass(context, LoginNewActivity.class);
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_COUNT");
                mr = true;
                break;

            case 441:      // 普通登录
                intent.setClass(context, LoginNewActivity.class);
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_NORMAL");
                mr = true;
                break;

            case 442:      // 登录
                intent.setClass(context, LoginNewActivity.class);
                mr = true;
                break;

            case 450:      // 设置
                intent.setClass(context, SettingActivity.class);
                mr = true;
                break;

            case 451:      // 关于我们
                intent.setClass(context, AboutActivity.class);
                mr = true;
                break;

            case 452:      // 联系我们
                intent.setClass(context, UserContactUsActivity.class);
                mr = true;
                break;

            case 460:      // VIP会员卡管理
                intent.setClass(context, VIPCardManageActivity.class);
                mr = true;
                break;


            case 480:      // 充值卡管理
                intent.setClass(context, PrepayCardManageActivity.class);
                mr = true;
                break;
        }

        // Type 470 is login-checked above but has no case here, so with a user logged in it falls
        // through and returns false.
        if (mr) {
            intent.putExtra("EXTRA_PTAG", ptag);
            context.startActivity(intent);
        }
        return mr;
    }

    /**
     * 分销页面
     */
    private static boolean routeDistributionPage(Context context, AppJson appjson, String ptag) {
        // Types 520 and 521 open the same search screen with no extras. Types 550 and 560 share
        // DistributionActivity and differ only by ENTER_ACTION.
        boolean mr = false;
        Intent intent = new Intent();
        switch (appjson.type) {
            case 500:      // 我的分享
                intent.setClass(context, DistHaveShareActivity.class);
                mr = true;
                break;

            case 501:      // 收入明细
                intent.setClass(context, DistIncomeDetailednessActivity.class);
                mr = true;
                break;

            case 502:      // 余额明细
                intent.setClass(context, DistMyCommissionActivity.class);
                mr = true;
                break;

            case 510:      // 系统消息
                intent.setClass(context, DistMessageSystemListActivity.class);
                mr = true;
                break;

            case 511:      // 消息详情
                intent.setClass(context, DistMessageDetailActivity.class);
                intent.putExtra(DistMessageDetailActivity.EXTRA_NID, appjson.extra.get("nid"));
                mr = true;
                break;

            case 512:      // 订单消息
                intent.setClass(context, DistMessageOrderListActivity.class);
                mr = true;
                break;

            case 520:      // 商品搜索
                intent.setClass(context, DistProductSearchActivity.class);
                mr = true;
                break;

            case 521:      // 商品搜索
                intent.setClass(context, DistProductSearchActivity.class);
                mr = true;
                break;

            case 530:      // 编辑
                intent.setClass(context, DistEditActivity.class);
                mr = true;
                break;

            case 531:      // 预览

                intent.putExtra("EXTRA_EID", appjson.extra.get("eid"));
                // can_quote is forwarded as the raw string from extra, without parsing.
                intent.putExtra("EXTRA_CAN_QUOTE", appjson.extra.get("can_quote"));
                // enterAction defaults to ENTER_FROM_INCLUDE; only isOwner "1" switches it to
                // ENTER_FROM_REEDIT and also sets EXTRA_ISOWNER true. "0", empty, missing or any
                // other value keep include mode; for example, isOwner "2" previews in include mode
                // with no EXTRA_ISOWNER.
                String enterAction = "ENTER_FROM_INCLUDE";
                String isOwner = appjson.extra.get("isOwner");
                if (!TextUtils.isEmpty(isOwner)) {
                    if (isOwner.equals("1")) {
                        enterAction = "ENTER_FROM_REEDIT";
                    } else if (isOwner.equals("0")) {
                        enterAction = "ENTER_FROM_INCLUDE";
                    }
                }
                if ("1".equals(isOwner)) {
                    intent.putExtra("EXTRA_ISOWNER", true);
                }
                intent.putExtra("EXTRA_ACTION", enterAction);
                intent.setClass(context, DistPreviewActivity.class);
                mr = true;
                break;
            case 540:      // 分销主页
                intent.setClass(context, DistPersonalHomePageActivity.class);

                // isOwner is the variable declared under case 531, visible here because a switch
                // body is one scope. It is assigned fresh before use, and the eid is passed only
                // for the owner's own page.
                isOwner = appjson.extra.get("isOwner");
                if ("1".equals(isOwner)) {
                    intent.putExtra("EXTRA_EID", appjson.extra.get("eid"));
                }

                // CLEAR_TOP finishes any screens above an existing DistPersonalHomePageActivity in
                // the task. Without SINGLE_TOP, a standard-launch-mode instance is also recreated
                // with this intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mr = true;
                break;

            case 550:      // 发现好活动
                intent.setClass(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FIND_ACTIVITY");
                mr = true;
                break;
            case 560:      // 我的活动
                intent.setClass(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_ACTIVITY");
                mr = true;
                break;
            case 562:      // 我的币
                intent.setClass(context, DistMyPointActivity.class);
                mr = true;
                break;

            case 563:      // 邀请好友
                // Invite-friends uses a fixed URL constant and a localized title resource, not
                // values from extra.
                intent.setClass(context, TWebActivity.class);
                intent.putExtra("url", AppConstants.URL_INVITE_FRIED);
                intent.putExtra("EXTRA_TITLE", context.getString(R.string.dist_my_invist_fried));
                mr = true;
                break;

            case 564:      // 优惠券分发页
                // A new Intent bound to DistDispatchCouponActivity replaces the one created at the
                // top.
                intent = new Intent(context, DistDispatchCouponActivity.class);
                intent.putExtra("", appjson.extra.get(""));
                mr = true;
                break;
        }

        if (mr) {
            intent.putExtra("EXTRA_PTAG", ptag);
            context.startActivity(intent);
        }
        return mr;
    }

    /**
     * 分享页面
     */
    private static boolean routeSharePage(Context context, AppJson appjson, String ptag) {
        // Types 601 to 604 cast context to Activity, so callers must pass an Activity or the cast
        // throws ClassCastException. 601 and 603 pass identical arguments, as do 602 and 604,
        // whose trailing true selects the six-argument myShare overload. ptag is not used here.
        boolean mr = false;
        switch (appjson.type) {
            case 601:
                ShareActivity.getInstance((Activity) context, context).myShare(
                        appjson.extra.get("title"), appjson.extra.get("desc"),
                        appjson.extra.get("image"), appjson.extra.get("content"), false
                );
                mr = true;
                break;

            case 602:
                ShareActivity.getInstance((Activity) context, context).myShare(
                        appjson.extra.get("title"), appjson.extra.get("desc"),
                        appjson.extra.get("image"), appjson.extra.get("content"),
                        false, true
                );
                mr = true;
                break;

            case 603:
                ShareActivity.getInstance((Activity) context, context).myShare(
                        appjson.extra.get("title"), appjson.extra.get("desc"),
                        appjson.extra.get("image"), appjson.extra.get("content"),
                        false
                );
                mr = true;
                break;

            case 604:
                ShareActivity.getInstance((Activity) context, context).myShare(
                        appjson.extra.get("title"), appjson.extra.get("desc"),
                        appjson.extra.get("image"), appjson.extra.get("content"),
                        false, true
                );
                mr = true;
                break;

            case 605:
                // Reporting 605 as handled means callers take no fallback action for it, although
                // nothing is opened.
                return true;
        }

        return mr;
    }

    /**
     * 支付方法发起
     */
    private static boolean routePaymentPage(Context context, AppJson appjson, String ptag) {
        // Payment routes start their targets directly and never attach the ptag.
        boolean mr = false;
        switch (appjson.type) {
            case 700:      // 跳转到商品详情
                // Type 700 puts itemCode under EXTRA_PID, the key that the 3xx product routes fill
                // from pid.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_PID", appjson.extra.get("itemCode"));
                context.startActivity(intent);
                mr = true;
                break;

            case 701:      // 支付
                // Type 701 passes an empty business type, where 800 below forwards the
                // businessType value from extra.
                PayStarter.getInstance().startPayment(context, appjson.extra.get("payNo"), appjson.extra.get("payType"), "", appjson.extra.get(""));
                mr = true;
                break;

        }
        return mr;
    }

    /**
     * 支付结果页面
     */
    private static boolean routePaymentResultPage(Context context, AppJson appjson, String ptag) {
        // Types 810 and 820 cast context to Activity and finish it before opening the success
        // screen, so a non-Activity context makes the cast throw.
        boolean mr = false;

        switch (appjson.type) {

            case 800:      // 支付
                Logger.debug("------------------------>>>>处理800开头其他操作事件");
                PayStarter.getInstance().startPayment(context, appjson.extra.get("payNo"), appjson.extra.get("payType"), appjson.extra.get("businessType"), appjson.extra.get(""));
                mr = true;
                break;

            case 801:      // 支付成功
                // Type 801 only notifies PayManager of success and opens no screen.
                PayManager.getInstance(context).notifySuccess();
                mr = true;
                break;
            case 810: // 支付成功页面
                ((Activity) context).finish();
                Intent intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("EXTRA_PAYNO", appjson.extra.get("payNo"));
                context.startActivity(intent);
                mr = true;
                break;
            case 820: // 支付成功页面
                ((Activity) context).finish();
                // intent is the variable declared under case 810, reused through the shared switch
                // scope. Type 820 sends the same payNo under extra_orderno to PaySucActivity.
                intent = new Intent(context, PaySucActivity.class);
                intent.putExtra("extra_orderno", appjson.extra.get("payNo"));
                context.startActivity(intent);
                mr = true;
                break;
        }

        return mr;
    }

    // 900开头的跟地理位置相关
    private static boolean routeLocationPage(final Context context, final AppJson appjson, String ptag) {
        // Always returns true, even for 9xx types with no case, so a location-group type is never
        // reported as unhandled. Type 900 works asynchronously: this method returns before any
        // location arrives.
        switch (appjson.type) {
            case 900:      // h5获取定位信息
            {
                Logger.debug("");
                // Uses the admin-area request level; the callback below reads address, city,
                // district, nation and province from the result as well as coordinates.
                final LocationHelper apLocationClient = LocationHelper.createWithLevel(context, TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
                apLocationClient.setCallback(new LocationHelper.LocationCallback() {
                    @Override
                    public void onStatusUpdate2(String name, int status, String desc) {
                    }

                    @Override
                    public void onLocationChanged2(TencentLocation location, int error, String reason) {
                        // The result is posted on the event bus as a WebResultBean rather than
                        // returned. A fix becomes a single-quoted key-value string of lng, lat,
                        // addr, city, district, nation, province and type. A null location posts
                        // "error" with an empty body.
                        if (location != null) {
                            EventBusHelper.post(new WebResultBean(appjson.extra.get(""), "success", "{" +
                                    "'lng':'" + location.getLongitude() + "', " +
                                    "'lat':'" + location.getLatitude() + "'," +
                                    "'addr':'" + location.getAddress() + "'," +
                                    "'city':'" + location.getCity() + "'," +
                                    "'district':'" + location.getDistrict() + "'," +
                                    "'nation':'" + location.getNation() + "'," +
                                    "'province':'" + location.getProvince() + "'," +
                                    "'type':'" + location.getProvider() + "'}"));
                        } else {
                            EventBusHelper.post(new WebResultBean(appjson.extra.get(""), "error", ""));
                        }
                        // Updates stop after the first callback whether or not a location came
                        // back, so a 900 request answers once.
                        apLocationClient.stopUpdates();
                    }
                });
                // Started only after the callback is set, so the first update already has a
                // receiver.
                apLocationClient.startUpdates();
            }
            break;

            case 910:      // 订单列表
            {
                Intent intent = new Intent();
                intent.setClass(context, TemplateOrderMyNewActivity.class);
                intent.putExtra("EXTRA_FROM", "ALL");
                // Type 910 opens the full order list with EXTRA_TAB fixed at 1, unlike 400, which
                // takes the tab from extra.
                intent.putExtra("EXTRA_TAB", 1);
                context.startActivity(intent);
            }
            break;

            case 912:      // 我的页面
            {
                // Type 912 opens the mine tab without the SINGLE_TOP, CLEAR_TOP and NEW_TASK flags
                // that type 104 uses.
                Intent intent = new Intent(context, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_MYVIEW");
                context.startActivity(intent);
            }
            break;

            default:
                break;
        }
        return true;
    }


    /**
     * Reached directly for types 1000 to 1099, and from routeOrderPage for protected 4xx types.
     * When login is needed it returns true after prompting, so the requested page or action is not
     * carried out; unmatched types with no login need return false.
     */
    private static boolean routeBaseDialogPage(Context context, AppJson appjson, String ptag) {
        boolean mr = false;
        // 如果未登录 弹出登陆框
        if (isLoginRequired(appjson.type)) {
            // An Activity gets the login prompt shown over it; any other context falls back to
            // starting the login screen.
            if (context instanceof Activity) {
                IntentHelper.showLogin((Activity) context);
            } else {
                IntentHelper.startLogin(context);
            }

            return true;
        }

        switch (appjson.type) {
            // Type 1000 is in the login list, so reaching this case means a user is logged in.
            case 1000:     // 扫码购
                IntentHelper.startScanCodeBuy(context);
                mr = true;
                break;
        }
        return mr;
    }
}
