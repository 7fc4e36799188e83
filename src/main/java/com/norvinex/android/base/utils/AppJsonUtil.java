/*
 * Turns a URL whose "appJson" query parameter holds a JSON action description into app navigation
 * or a share dialog. getAppJson extracts and parses that parameter into an AppJson, copies either
 * its nested "obj" fields or its own top-level fields into the extra map, and rewrites the URL's
 * ptag. Parsed results are cached by their raw JSON string in a static map that destroy empties.
 * onEvent takes the AppJson's numeric type, picks one of six handlers by the hundreds digit, and
 * each handler fills an Intent from extra and starts the matching activity. A handler returns
 * false when it does not know the type.
 */
package com.norvinex.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.R;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.home.activity.DistAddProductActivity;
import com.norvinex.android.distribution.home.activity.DistIncomeDetailednessNewActivity;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.android.distribution.home.activity.DistMyGeneralizeActivity;
import com.norvinex.android.distribution.home.activity.DistSearchProductActivity;
import com.norvinex.android.distribution.message.activity.DistMessageDetailActivity;
import com.norvinex.android.distribution.message.activity.DistMessageOrderListActivity;
import com.norvinex.android.distribution.message.activity.DistMessageSystemListActivity;
import com.norvinex.android.distribution.user.activity.DistMyPointActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity2;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.module.addr.activity.AddressAddActivity;
import com.norvinex.android.module.groupon.activity.GrouponListActivity;
import com.norvinex.android.module.groupon.activity.GrouponOrderActivity;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.android.module.home.activity.ExemptionActivity;
import com.norvinex.android.module.home.activity.OverseasActivity;
import com.norvinex.android.module.order.activity.OrderAccomplishActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.module.order.activity.OrderMyActivity;
import com.norvinex.android.module.order.activity.OrderPendingActivity;
import com.norvinex.android.module.order.activity.OrderWaitReceiveActivity;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ProductSearchActivity;
import com.norvinex.android.module.product.activity.ProductSearchResultActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.dranerel.commonbusinesslib.user.activity.AboutActivity;
import com.norvinex.android.module.user.activity.ForgetPasswordActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.user.activity.RegisterActivity;
import com.norvinex.android.module.user.activity.SettingActivity;
import com.norvinex.android.module.user.activity.UserContactUsActivity;
import com.norvinex.android.module.user.activity.UserCouponActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.home.bean.AppJson;
import com.norvinex.lib.network.config.Http;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonUtil {

    /**
     * Cache keyed by the exact raw "appJson" string, so two URLs with identical JSON text share
     * one AppJson instance. It is static and lives until destroy or the size check in getAppJson
     * clears it.
     */
    private static HashMap<String, AppJson> mAppJsonMap = new HashMap<>();

    /**
     * Drops every cached AppJson so later calls parse again; the map itself stays usable
     * afterwards.
     */
    public static void destroy() {
        if (mAppJsonMap != null) {
            mAppJsonMap.clear();
        }
    }

    /**
     * Returns null when the URL cannot be parsed, has no or an empty "appJson" parameter, or holds
     * invalid JSON. Otherwise it returns a parsed AppJson with extra and ptag filled. On a cache
     * hit the stored object is returned as is, so it keeps the ptag of the URL that first produced
     * it.
     */
    public static AppJson getAppJson(String url) {
        AppJson appJson = null;
        LogUtil.e("------------->>>>url appJsonStr:" + url);
        String appJsonStr;
        try {
            // Uri.parse fails on a null url, so the catch turns that case into a null result
            // rather than a crash.
            appJsonStr = Uri.parse(url).getQueryParameter("appJson");
        } catch (Exception e) {
            return appJson;
        }
        if (!TextUtils.isEmpty(appJsonStr)) {
            LogUtil.e("------------->>>>appJsonStr:" + appJsonStr);
            // Checked before parsing so repeated taps on the same link skip the JSON work and
            // return the same object.
            if (mAppJsonMap.containsKey(appJsonStr)) {
                LogUtil.e("------------->>>>containsKey:true");
                return mAppJsonMap.get(appJsonStr);
            }
            // validate the JSON before handing it to fastjson
            try {
                new JSONObject(appJsonStr);
            } catch (JSONException e) {
                LogUtil.e("------------->>>>JSONException");
                e.printStackTrace();
                return appJson;
            }
            // Parsing happens only after the org.json check passed, so this line sees
            // syntactically valid JSON.
            appJson = JSON.parseObject(appJsonStr, AppJson.class);
            // When the payload nests its parameters as a JSON string in "obj", that inner object's
            // keys fill extra. Example: {"type":120,"obj":"{\"url\":\"u\",\"title\":\"t\"}"} gives
            // extra url=u and title=t.
            if (!TextUtils.isEmpty(appJson.obj)) {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(appJson.obj);
                Set<String> keys = obj.keySet();
                for (String key : keys) {
                    appJson.extra.put(key, obj.getString(key));
                }
            } else {
                // Without "obj", the top-level keys are copied instead, including "type" itself,
                // each stored as its string form.
                com.alibaba.fastjson.JSONObject extra = JSON.parseObject(appJsonStr);
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    appJson.extra.put(key, extra.getString(key));
                }
            }

            // ptag always comes from the URL's own "ptag" query parameter, not from the JSON. A
            // leading "2" is replaced by "1", so "2301.5" becomes "1301.5"; any other value, null
            // or empty, is left unchanged.
            appJson.ptag = Uri.parse(url).getQueryParameter("ptag");
            if (!TextUtils.isEmpty(appJson.ptag) && appJson.ptag.startsWith("2")) {
                appJson.ptag = "1" + appJson.ptag.substring(1, appJson.ptag.length());
            }

            // The check runs before the insert, so the map can reach 51 entries. The next new
            // entry then clears the whole map instead of evicting a single item.
            if (mAppJsonMap.size() > 50) {
                mAppJsonMap.clear();
            }
            mAppJsonMap.put(appJsonStr, appJson);
        }
        return appJson;
    }

    /**
     * Convenience entry point: parses the URL (using the cache) and dispatches. It returns false
     * when parsing yields null.
     */
    public static boolean onEvent(Context context, String url) {
        return onEvent(context, getAppJson(url));
    }

    /**
     * Dispatches on type / 100 using integer division, so type 305 goes to onEvent300 and 563 to
     * onEvent500. Types below 100, 700 and above, and negative values fall to default and return
     * false without starting anything.
     */
    public static boolean onEvent(Context context, AppJson appJson) {
        if (appJson != null) {
            switch (appJson.type / 100) {
                case 1:
                    return onEvent100(context, appJson);
                case 2:
                    return onEvent200(context, appJson);
                case 3:
                    return onEvent300(context, appJson);
                case 4:
                    return onEvent400(context, appJson);
                case 5:
                    return onEvent500(context, appJson);
                case 6:
                    return onEvent600(context, appJson);
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Opens url in WebActivity without reading any appJson. The ptag is taken from the URL and
     * gets the same leading "2" to "1" rewrite as in getAppJson.
     */
    public static void onEvent0(Context context, String title, String url) {
        String ptag = Uri.parse(url).getQueryParameter("ptag");
        if (!TextUtils.isEmpty(ptag) && ptag.startsWith("2")) {
            ptag = "1" + ptag.substring(1, ptag.length());
        }
        onEvent0(context, title, url, ptag);
    }

    /**
     * Starts WebActivity with the given title, url and ptag unchanged. The "url", "EXTRA_TITLE"
     * and "EXTRA_PTAG" keys match those used by the type 120 case below.
     */
    public static void onEvent0(Context context, String title, String url, String ptag) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_PTAG", ptag);
        intent.setClass(context, WebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Handles types 100 to 199. Every started Intent carries EXTRA_PTAG. An unlisted type such as
     * 105 returns false before startActivity is called.
     */
    private static boolean onEvent100(Context context, AppJson appJson) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_PTAG", appJson.ptag);
        switch (appJson.type) {
            case 100:
                intent.setClass(context, TemplateActivity.class);
                // Types 100, 103 and 104 all reuse the TemplateActivity already in the task,
                // because of CLEAR_TOP and SINGLE_TOP. They differ only in the enterAction string
                // that selects the view. NEW_TASK also lets a non-activity Context start it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("enterAction", "ACTION_ENTER_HOME");
                break;
            case 101:
                LogUtil.i("AppJsonUtil ExemptionActivity type:" + appJson.type);
                LogUtil.i("AppJsonUtil ExemptionActivity title:" + appJson.extra.get("title"));
                intent.putExtra("EXTRA_TITLE", appJson.extra.get("title"));
                intent.setClass(context, ExemptionActivity.class);
                break;
            case 102:
                LogUtil.i("AppJsonUtil OverseasActivity title:" + appJson.extra.get("title"));
                intent.putExtra("EXTRA_TITLE", appJson.extra.get("title"));

                intent.setClass(context, OverseasActivity.class);
                break;
            case 103:
                intent.setClass(context, TemplateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("enterAction", "ACTION_ENTER_CARTVIEW");
                break;
            case 104:
                intent.setClass(context, TemplateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("enterAction", "ACTION_ENTER_MYVIEW");
                break;
            case 110:
                intent.setClass(context, CategoryActivity.class);
                intent.putExtra("EXTRA_CHANNEL_ID", appJson.extra.get("categoryId"));
                intent.putExtra("EXTRA_CHANNEL_NAME", appJson.extra.get("title"));
                break;
            case 120:
                intent.putExtra("url", appJson.extra.get("url"));
                intent.putExtra("EXTRA_TITLE", appJson.extra.get("title"));
                intent.setClass(context, WebActivity.class);
                break;
            case 121:
                intent.setClass(context, ProductActivity.class);
                intent.putExtra("EXTRA_ACT_ID", appJson.extra.get("actid"));
                break;
            case 123:
                intent.setClass(context, ProductActivity.class);
                intent.putExtra("EXTRA_FUN_ID", appJson.extra.get("funId"));
                intent.putExtra("EXTRA_CATE_ID", appJson.extra.get("categoryId"));
                intent.putExtra("EXTRA_CATE_NAME", appJson.extra.get("title"));
                break;
            case 130:
                ApStatisticalUtil.i().onEvent(context, "Event_HomepageSeaFightGroup");
                intent.setClass(context, GrouponListActivity.class);
                // Putting the same key again replaces the ptag added at the top. So the fixed
                // value is used only when the URL supplied none.
                if (TextUtils.isEmpty(appJson.ptag)) {
                    intent.putExtra("EXTRA_PTAG", "13013.3.1");
                }
                break;
            case 140:
                intent.setClass(context, DistributionActivity.class);
                break;
            default:
                return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles search types 200 to 202, and any other 2xx type returns false. For 201 the category
     * and function ids are sent as empty strings so only the query text applies.
     */
    private static boolean onEvent200(Context context, AppJson appJson) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_PTAG", appJson.ptag);
        switch (appJson.type) {
            case 200:
                intent.setClass(context, ProductSearchActivity.class);
                break;
            case 201:
                intent.setClass(context, ProductSearchResultActivity.class);
                // Both search-result cases put the same keys, but 202 reads "funid" from extra
                // while the Intent key is "funcId".
                intent.putExtra("categoryId", "");
                intent.putExtra("funcId", "");
                intent.putExtra("qryText", appJson.extra.get("qryText"));
                break;
            case 202:
                intent.setClass(context, ProductSearchResultActivity.class);
                intent.putExtra("categoryId", appJson.extra.get("categoryId"));
                intent.putExtra("funcId", appJson.extra.get("funid"));
                break;
            default:
                return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Every 3xx type opens ProductDetailActivity with pid, including 300 and unlisted values such
     * as 399. This handler therefore never returns false.
     */
    private static boolean onEvent300(Context context, AppJson appJson) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("EXTRA_PTAG", appJson.ptag);
        intent.putExtra("EXTRA_PID", appJson.extra.get("pid"));
        // The type only adds flags: 301 adds a group-buy product id, 302 to 304 mark the page with
        // EXTRA_DIST, 303 also sets EXTRA_LIMIT_REWARD and 304 also sets EXTRA_HIDE_VIEW.
        switch (appJson.type) {
            case 301:
                intent.putExtra("EXTRA_GBPID", appJson.extra.get("gbpid"));
                break;
            case 302:
                intent.putExtra("EXTRA_DIST", true);
                break;
            case 303:
                intent.putExtra("EXTRA_DIST", true);
                intent.putExtra("EXTRA_LIMIT_REWARD", true);
                break;
            case 304:
                intent.putExtra("EXTRA_HIDE_VIEW", true);
                intent.putExtra("EXTRA_DIST", true);
                break;
            default:
                break;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles order, group-buy order, address, coupon, login and settings screens for types 400 to
     * 452. Unlisted 4xx types return false.
     */
    private static boolean onEvent400(Context context, AppJson appJson) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_PTAG", appJson.ptag);
        switch (appJson.type) {
            case 400:
                // The "index" extra is read as a long and narrowed to int. It selects a filtered
                // order list: 1 opens pending, 2 waiting-to-receive and 3 completed. Any other
                // value, such as 0 or 4, opens the full list.
                int index = (int) MatchUtil.parseString2Long(appJson.extra.get("index"));
                if (index < 1 || index > 3) {
                    intent.setClass(context, OrderMyActivity.class);
                } else if (index == 1) {
                    intent.setClass(context, OrderPendingActivity.class);
                } else if (index == 2) {
                    intent.setClass(context, OrderWaitReceiveActivity.class);
                } else if (index == 3) {
                    intent.setClass(context, OrderAccomplishActivity.class);
                }
                break;
            case 401:
                intent.setClass(context, OrderDetailsNewActivity.class);
                intent.putExtra("EXTRA_ORDERID", appJson.extra.get("orderid"));
                intent.putExtra("EXTRA_COME_FROM", "extra_from_order_pending");
                break;
            case 410:
                intent.setClass(context, GrouponOrderActivity.class);
                break;
            case 411:
                intent.setClass(context, GrouponSuccessActivity.class);
                intent.putExtra(GrouponSuccessActivity.EXTRA_GBID, appJson.extra.get("gbpid"));
                break;
            case 420:
                intent.setClass(context, AddressActivity.class);
                intent.putExtra("enter_action", "0");
                break;
            case 421:
                intent.setClass(context, AddressAddActivity.class);
                break;
            case 430:
                // index is declared in case 400, but all cases share one switch scope, so it is
                // only assigned here. It is passed on as the coupon screen's EXTRA_ACTION.
                index = (int) MatchUtil.parseString2Long(appJson.extra.get("index"));
                intent.setClass(context, UserCouponActivity.class);
                intent.putExtra("EXTRA_ACTION", index);
                break;
            case 440:
                intent.setClass(context, LoginNewActivity.class);
                intent.putExtra("ENTER_FLAG", "ENTER_FROM_COUNT");
                break;
            case 441:
                intent.setClass(context, RegisterActivity.class);
                break;
            case 442:
                intent.setClass(context, ForgetPasswordActivity.class);
                break;
            case 450:
                intent.setClass(context, SettingActivity.class);
                break;
            case 451:
                intent.setClass(context, AboutActivity.class);
                break;
            case 452:
                intent.setClass(context, UserContactUsActivity.class);
                break;
            default:
                return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles types 500 to 563. Types 513 and 561 are listed but return false without starting an
     * activity, the same as unlisted 5xx types.
     */
    private static boolean onEvent500(Context context, AppJson appJson) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_PTAG", appJson.ptag);
        switch (appJson.type) {
            case 500: // 我去推广
                intent.setClass(context, DistMyGeneralizeActivity.class);
                break;
            case 501: // 收益明细
                intent.setClass(context, DistIncomeDetailednessNewActivity.class);
                break;
            case 502: // 我的收益
                intent.setClass(context, DistMyCommissionActivity.class);
                break;
            case 510: // 系统信息
                intent.setClass(context, DistMessageSystemListActivity.class);
                break;
            case 511: // 消息详情
                intent.putExtra("nid", appJson.extra.get("nid"));
                intent.setClass(context, DistMessageDetailActivity.class);
                break;
            case 512:
                intent.setClass(context, DistMessageOrderListActivity.class);
                break;
            case 513:
                return false;
            case 520: // 添加分销商品
                intent.setClass(context, DistAddProductActivity.class);
                break;
            case 521: // 搜索分销商品
                intent.setClass(context, DistSearchProductActivity.class);
                break;
            case 530: // 新建分销活动
                intent.setClass(context, DistEditActivity.class);
                break;
            case 531:
                intent.putExtra("EXTRA_EID", appJson.extra.get("eid"));
                intent.putExtra("EXTRA_CAN_QUOTE", appJson.extra.get("can_quote"));
                intent.putExtra("EXTRA_CHAN", appJson.extra.get("g_chan"));
                // The edit action defaults to including another user's activity. isOwner "1"
                // switches it to re-edit, while "0", empty or other values keep the default.
                String action = "ENTER_FROM_INCLUDE";
                String isOwner = appJson.extra.get("isOwner");
                if (!TextUtils.isEmpty(isOwner)) {
                    if (isOwner.equals("1")) {
                        action = "ENTER_FROM_REEDIT";
                    } else if (isOwner.equals("0")) {
                        action = "ENTER_FROM_INCLUDE";
                    }
                }
                // EXTRA_ISOWNER is added only for the owner. In every other case the key is absent
                // rather than false.
                if ("1".equals(isOwner)) {
                    intent.putExtra("EXTRA_ISOWNER", true);
                }
                intent.putExtra("EXTRA_ACTION", action);
                intent.setClass(context, DistPreviewActivity.class);
                break;
            case 540: // 进入个人分销主页
                intent.setClass(context, DistPersonalHomePageActivity2.class);
                if ("1".equals(appJson.extra.get("isOwner"))) {
                    intent.putExtra("EXTRA_EID", appJson.extra.get("eid"));
                }
                // CLEAR_TOP uses setFlags, which replaces any flags the Intent had. Any instances
                // stacked above an existing personal home page are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case 550: // 进入首页发现活动
                intent.setClass(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FIND_ACTIVITY");
                break;
            case 560: // 进入首页我的活动
                intent.setClass(context, DistributionActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_MY_ACTIVITY");
                break;
            case 561:
                return false;
            case 562: // 我的积分
                intent.setClass(context, DistMyPointActivity.class);
                break;
            case 563: // 邀请好友
                intent.setClass(context, WebActivity.class);
                // The URL and title come from app constants and resources, not from extra, so the
                // payload cannot change where this page points.
                intent.putExtra("url", Http.INVITE_FRIED);
                intent.putExtra("EXTRA_TITLE", context.getString(R.string.dist_my_invist_fried));
                break;
            default:
                return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Handles share types 600 to 603 without building an Intent. Only 600 returns false; 601 to
     * 603 and unlisted 6xx types all return true, and unlisted types do nothing.
     */
    private static boolean onEvent600(Context context, AppJson appJson) {
        switch (appJson.type) {
            case 600:
                return false;
            case 601:
                // Casting context to Activity requires callers to pass an Activity here; any other
                // Context throws ClassCastException. Types 601 and 603 make the same call. The
                // share fields title, desc, image and content come from extra.
                ShareActivity.getInstance((Activity) context, context).myShare(appJson.extra.get("title"),
                        appJson.extra.get("desc"),
                        appJson.extra.get("image"),
                        appJson.extra.get("content"), false);
                break;
            case 602:
                // Same share as 601, but with an extra trailing true argument to myShare.
                ShareActivity.getInstance((Activity) context, context).myShare(appJson.extra.get("title"),
                        appJson.extra.get("desc"),
                        appJson.extra.get("image"),
                        appJson.extra.get("content"), false, true);
                break;
            case 603:
                ShareActivity.getInstance((Activity) context, context).myShare(appJson.extra.get("title"),
                        appJson.extra.get("desc"),
                        appJson.extra.get("image"),
                        appJson.extra.get("content"), false);
                break;
            default:
                break;
        }
        return true;
    }

}
