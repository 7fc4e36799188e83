/*
 * Holds the app's server addresses, response error codes and request helpers. Every page address
 * is a base URL joined with a path, chosen at class load and rebuilt by resetUrl from the value
 * kept in UserPref, so URL, HOST and the page fields must be recomputed together. The client
 * helpers set the A-SID header, and the AsyncHttpClient overload also sets an app version header.
 * handleHeader posts each returned A-SID on EventBus, and getA_UA builds a cached user-agent
 * string. init must run before resetUrl, and before getA_UA is called with a null context, because
 * both read the stored context.
 */
package com.norvinex.lib.network.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvinex.lib.base.utils.AsyncHttpClientUtils;
import com.norvinex.lib.base.utils.CommonUtils;
import com.norvinex.lib.base.utils.DeviceInfoUtil;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.bean.SidBean;
import com.norvinex.lib.report.manager.Report;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

/**
 * Every member is static and the mutable String fields are shared process-wide, so changing URL
 * alone does not move the page addresses; resetUrl must be called for that.
 */
public class Http {
    private static final String TAG = Http.class.getSimpleName();
    /**
     * 是否是发布版true：release  false：debug
     */
    public static final boolean RELEASE = true;

    /**
     * 域名切换Host状态
     * true：线上
     * false：测试（内网）
     */
    public static final boolean HOST_STATUS = true;

    /**
     * 调试服务器地址
     */
    public static final String URL_DEBUG = "http://m.mallhost.example/";

    public static final String URL_PRE = "http://pre.mallhost.example/";
    /**
     * 线上服务器地址
     */
    public static final String URL_RELEASE = "https://m.mallhost.example/";

    /**
     * 大陆市场服务器
     */
    public static final String DIST_URL = "http://fl.distsite.example/";

    /**
     * 正常提示
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * rest风格动态token
     */
    public static final int ERROR_CODE_100 = 100;
    /**
     * 超出商品限购量
     */
    public static final int ERROR_CODE_101 = 101;
    /**
     * 活动已结束
     */
    public static final int ERROR_CODE_200 = 200;
    /**
     * 密码错误
     */
    public static final int ERROR_CODE_300 = 300;
    /**
     * 手机号已注册
     */
    public static final int ERROR_CODE_400 = 400;
    /**
     * 验证码无效时
     */
    public static final int ERROR_CODE_500 = 500;
    /**
     * 参数有误
     */
    public static final int ERROR_CODE_600 = 600;
    /**
     * 密码不一致时
     */
    public static final int ERROR_CODE_601 = 601;
    /**
     * 用户不存在时
     */
    public static final int ERROR_CODE_6010 = 6010;
    /**
     * 库存不足时
     */
    public static final int ERROR_CODE_1000 = 1000;
    public static final int ERROR_CODE_1011 = 1011;
    /**
     * 库存不足再预定
     */
    public static final int ERROR_CODE_1020 = 1020;
    /**
     * 兑换零元购不足
     */
    public static final int ERROR_CODE_1021 = 1021;
    /**
     * 账号异常被冻结时
     */
    public static final int ERROR_CODE_900 = 900;
    /**
     * 密码输入错误时
     */
    public static final int ERROR_CODE_901 = 901;
    /**
     * 限时活动已过期
     */
    public static final int ERROR_CODE_10003 = 10003;
    /**
     * 自定义错误码：网络连接错误
     */
    public static final int ERROR_CODE_FAILURE = 10086;

    /**
     * 对外屏蔽
     */
    public static final boolean isShield = true;

    /**
     * 服务器地址
     */
    public static String URL = RELEASE ? URL_RELEASE : URL_DEBUG;
    /**
     * API
     */
    public static String HOST = URL + "api/";
    /**
     * 直购
     */
    // 店铺编辑分享效果预览
    public static String DIST_EDIT_PREVIEW_URL = URL + "sharepage.html";
    // 店铺编辑分享链接
    public static String DIST_EDIT_SHARE_URL = DIST_URL + "sharepage.jsp";
    // 分销注册分享链接
    public static String DIST_REGISTER_SHARE_URL = URL + "rebate/invitation.html";
    // 分销用户中心
    public static String DIST_USERCENTER = URL + "rebate/rebateuser.html";
    // 我的特权
    public static String MY_PRIVILEGE_ALL = URL + "user-level.html?appJson={type:600}#!/explain-level";
    // 成长值规则
    public static String GROUP_VALUE_RULE = URL + "user-level.html?appJson={type:600}#!/explain-exp";
    // 生成自己的专属店铺
    public static String DIST_SHARE_BUSINESS_CARD = URL + "rebate/share_homepage.html";
    // 分享商品链接
    public static String DIST_SHARE_URL = DIST_URL + "item.jsp";
    // 大陆市场分享商品详情
    public static String DIST_SHARE_PRODUCT_URL = URL + "item.html";
    // 正常分享商品链接
    public static String SHARE_URL = URL + "item.html#id-";
    // 商品详情
    public static String DIRECT_MAIL_ITEM = URL + "directMailItem.html?chanid=";
    // 服务详情
    public static String SERVICEURL_URL = URL + "service2.html?appJson={type:600}";
    // 关于我们
    public static String ABOUTUSURL_URL = URL + "about2.html?appJson={type:600}";
    // 帮助
    public static String HELP_URL = URL + "help.html?appJson={type:600}";
    // 积分规则
    public static String INTEGRAL_HELP_URL = URL + "user-level.html?appJson={type:600}#!/explain-bean";
    /**
     * 金币给力说明
     */
    public static String GOLD_COINS_RULE_URL = URL + "goldCoinsRule.html?appJson={type:600}";
    // 会员卡规则
    public static String CARD_RULE_URL = URL + "user-card.html#!/card-discription";
    /**
     * 拼团商品详情介绍
     */
    public static String GROUPON_DETAIL_INTRODUCE_URL = URL + "groupon/productDetailImg%s.html";
    /**
     * 拼团商品详情规格
     */
    public static String GROUPON_DETAIL_SPEC_URL = URL + "groupon/productDetailDes%s.html";
    /**
     * 拼团规则
     */
    public static String GROUPON_DETAIL_FLOW_URL = URL + "groupon/grouponRule.html";
    /**
     * 拼团商品分享，首团
     */
    public static String GROUPON_SHARE_URL = URL + "groupon/item.html?gbpid=";
    /**
     * 拼团商品分享，其他团
     */
    public static String GROUPON_STATUS_SHARE_URL = URL + "groupon/grouponitem.html?gbid=";
    /**
     * 佣金规则说明
     */
    public static String COMMISSION_RULES = URL + "rebate/commission_rules.html?appJson={type:600}";
    // 邀请好友-微信
    public static String INVITE_FRIED = URL + "rebate/invite.html?appJson={type:602}";
    // 售后服务
    public static String AFTER_SALES = URL + "sale-support.html?appJson={type:600}";
    // 限时购规则说明
    public static String LIMIT_RULES = URL + "rebate/limitedtime_rules.html?appJson={type:600}";
    // 反馈
    public static String FEED_BACK = URL + "feedback.html?appJson={type:600}";
    // 邀请有礼 地址地址拼接 如果参数列表为空直接拼接
    public static String INVITE_FRIEND_NEW = URL + "invitation.html?appJson={type:602}#!/inviter/1";
    // 邀请函说明
    public static String INVITE_INSTRUCTION = URL + "instruction.html";

    /**
     * 重设域名地址
     */
    public static void resetUrl() {
        // Reads the base address saved in UserPref through the context stored by init, so init
        // must have run first. The value is used as is, so it must end with '/' for the
        // concatenations below to form valid paths.
        URL = UserPref.intent(mContext).isReleaseEnvironment();
        // An empty or null stored value falls back to the release address, so URL is never left
        // empty after this method.
        if (TextUtils.isEmpty(URL)) {
            URL = URL_RELEASE;
        }
        // Static initializers ran once with the old URL, so HOST and every page field below are
        // reassigned here. A new address field added above must also be reassigned in this method,
        // or it keeps the old base. The DIST_URL-based fields get the same value again, since
        // DIST_URL is a constant.
        HOST = URL + "api/";

        //直购H5
        // 店铺编辑分享效果预览
        DIST_EDIT_PREVIEW_URL = URL + "sharepage.html";
        // 店铺编辑分享链接
        DIST_EDIT_SHARE_URL = DIST_URL + "sharepage.jsp";
        // 分销注册分享链接
        DIST_REGISTER_SHARE_URL = URL + "rebate/invitation.html";
        // 分销用户中心
        DIST_USERCENTER = URL + "rebate/rebateuser.html";
        // 我的特权
        MY_PRIVILEGE_ALL = URL + "user-level.html?appJson={type:600}#!/explain-level";
        // 成长值规则
        GROUP_VALUE_RULE = URL + "user-level.html?appJson={type:600}#!/explain-exp";
        // 生成自己的专属店铺
        DIST_SHARE_BUSINESS_CARD = URL + "rebate/share_homepage.html";
        // 分享商品链接
        DIST_SHARE_URL = DIST_URL + "item.jsp";
        // 大陆市场分享商品详情
        DIST_SHARE_PRODUCT_URL = URL + "item.html";
        // 正常分享商品链接
        SHARE_URL = URL + "item.html#id-";
        // 商品详情
        DIRECT_MAIL_ITEM = URL + "directMailItem.html?chanid=";
        // 服务详情
        SERVICEURL_URL = URL + "service2.html?appJson={type:600}";
        // 关于我们
        ABOUTUSURL_URL = URL + "about2.html?appJson={type:600}";
        // 帮助
        HELP_URL = URL + "help.html?appJson={type:600}";
        // 积分规则
        INTEGRAL_HELP_URL = URL + "user-level.html?appJson={type:600}#!/explain-bean";
        /**
         * 金币给力说明
         */
        GOLD_COINS_RULE_URL = URL + "goldCoinsRule.html?appJson={type:600}";

        /**
         * 拼团商品详情介绍
         */
        GROUPON_DETAIL_INTRODUCE_URL = URL + "groupon/productDetailImg%s.html";
        /**
         * 拼团商品详情规格
         */
        GROUPON_DETAIL_SPEC_URL = URL + "groupon/productDetailDes%s.html";
        /**
         * 拼团规则
         */
        GROUPON_DETAIL_FLOW_URL = URL + "groupon/grouponRule.html";
        /**
         * 拼团商品分享，首团
         */
        GROUPON_SHARE_URL = URL + "groupon/item.html?gbpid=";
        /**
         * 拼团商品分享，其他团
         */
        GROUPON_STATUS_SHARE_URL = URL + "groupon/grouponitem.html?gbid=";
        /**
         * 佣金规则说明
         */
        COMMISSION_RULES = URL + "rebate/commission_rules.html?appJson={type:600}";
        // 邀请好友
        INVITE_FRIED = URL + "rebate/invite.html?appJson={type:602}";
        // 售后服务
        AFTER_SALES = URL + "sale-support.html?appJson={type:600}";
        // 限时购规则说明
        LIMIT_RULES = URL + "rebate/limitedtime_rules.html?appJson={type:600}";
        // 反馈
        FEED_BACK = URL + "feedback.html?appJson={type:600}";
        // 邀请有礼 地址地址拼接 如果参数列表为空直接拼接
        INVITE_FRIEND_NEW = URL + "invitation.html?appJson={type:602}#!/inviter/1";
        // 会员卡规则
        CARD_RULE_URL = URL + "user-card.html#!/card-discription";
        // 邀请函说明
        INVITE_INSTRUCTION = URL + "instruction.html";

    }

    /**
     * 获取请求参数
     *
     * @param context
     * @return
     */
    public static RequestParams getRequestParams(Context context) {
        // A fresh RequestParams is made on each call, so parameters one caller adds do not reach
        // other requests.
        RequestParams params = new RequestParams();
        // The pprd source-page value from Report is sent only when it is non-empty; otherwise the
        // params go out without it.
        if (!TextUtils.isEmpty(Report.getInstance(context).mPPRD)) {
            params.put("pprd", Report.getInstance(context).mPPRD);
        }
        return params;
    }

    /**
     * Adds the ordinary session id from UserPref as the A-SID header and returns the same client,
     * changed in place, for chaining. Unlike the AsyncHttpClient overload below, it adds no
     * A-AppVersion header.
     */
    public static AsyncHttpClientUtils getAsyncHttpClient(Context context, AsyncHttpClientUtils client) {
        String sid = UserPref.intent(context).getSid();
        client.addHeader("A-SID", sid);
        return client;
    }

    /**
     * 获取标识请求的Client
     *
     * @param context 上下文
     * @return AsyncHttpClientUtils
     */
    public static AsyncHttpClientUtils getAsyncHttpClientLogin(Context context, AsyncHttpClientUtils client) {
        // Differs from getAsyncHttpClient only in reading the login session id (getLoginSid)
        // instead of the ordinary one.
        String sid = UserPref.intent(context).getLoginSid();
        client.addHeader("A-SID", sid);
        return client;
    }

    /**
     * 获取标识请求的Client
     *
     * @param context 上下文
     * @param client  AsyncHttpClient
     * @return AsyncHttpClient
     */
    public static AsyncHttpClient getAsyncHttpClient(Context context, AsyncHttpClient client) {
        String sid = UserPref.intent(context).getSid();
        client.addHeader("A-SID", sid);
        // The package version name is sent alongside the session id, and only on this overload.
        client.addHeader("A-AppVersion", CommonUtils.getPackageVersionName(context));
        return client;
    }

    /**
     * 处理Header请求头，保存SID
     */
    public static void handleHeader(Header[] headers) {
        // headers must not be null, since its length is read directly; an empty array posts
        // nothing.
        for (int i = 0; i < headers.length; i++) {
            Header header = headers[i];
            // The name match is exact and case-sensitive. Each matching header posts its own
            // event, so two A-SID headers produce two posts.
            if (header.getName().equals("A-SID")) {
                SidBean sidBean = new SidBean();
                sidBean.sid = header.getValue();
                // Nothing is stored here; saving the sid is left to whichever EventBus subscriber
                // receives SidBean.
                EventBus.getDefault().post(sidBean);
            }
        }
    }

    /**
     * Application meta-data key read by getChannel.
     */
    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    /*用户代理*/
    private static String sA_UA;
    /**
     * Set only by init; read by resetUrl and used as the fallback context in getA_UA.
     */
    private static Context mContext;

    /**
     * Builds the user-agent string once and caches it in sA_UA; later calls return the cached
     * value and ignore their context. For example, SDK 30, device "a b", MAC m, version code 12
     * and channel c give V1/norvinex/android&30/a+b&m/12/c.
     */
    public static String getA_UA(Context context) {
        // The managers build their client before they have a context; they get the one init set.
        if (context == null) {
            context = mContext;
        }
        // TextUtils.isEmpty treats both a null and an empty cache as not yet built.
        if (TextUtils.isEmpty(sA_UA)) {
            StringBuffer a_ua = new StringBuffer();
            a_ua.append("V1/");
            a_ua.append("norvinex/");
            a_ua.append("android&");
            a_ua.append(Build.VERSION.SDK_INT + "/");
            String deviceName;
            try {
                // Encoding keeps spaces, '/' and '&' in the device name from colliding with the
                // separators in this string; for example, a '/' becomes %2F and a space becomes
                // '+'.
                deviceName = URLEncoder.encode(Build.DEVICE, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If the charset lookup fails, the raw device name is used instead.
                deviceName = Build.DEVICE;
            }
            a_ua.append(deviceName + "&");
            a_ua.append(DeviceInfoUtil.getMAC(context) + "/");
            a_ua.append(CommonUtils.getPackageVersionCode(context) + "/");
            // getChannel can return null, and StringBuffer.append then writes the text null as the
            // last part.
            a_ua.append(getChannel(context));
            sA_UA = a_ua.toString();
        }
        return sA_UA;
    }

    /**
     * 获取渠道号（UMENG_CHANNEL）
     *
     * @param ctx
     * @return
     */
    public static String getChannel(Context ctx) {
        // Returns the string stored under the channel meta-data key. It returns null when the
        // package has no meta-data, when the key is missing, or when the package lookup throws
        // NameNotFoundException, which is swallowed. ctx must not be null.
        Bundle metaData = null;
        String channel = null;
        try {
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                // Bundle.getString returns null both for a missing key and for a value stored as
                // another type, such as a number.
                channel = metaData.getString(UMENG_CHANNEL);
                if (null == channel) {
                    channel = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return channel;
    }

    /**
     * Must be called before resetUrl, and before any getA_UA call that passes a null context.
     */
    public static void init(Context context) {
        mContext = context;
    }
}
