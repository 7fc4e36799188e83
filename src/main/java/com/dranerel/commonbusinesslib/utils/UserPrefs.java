/*
 * Stores user, login and app-state values through the shared `PreferenceStore` singleton, which
 * `init` sets up with a Context. Almost every getter and setter pair reads and writes one fixed
 * key and returns a fixed default when it is absent. Defaults differ by key: most strings default
 * to "", a few to null or a marker, and most flags to false. The login state is spread over sid,
 * uin and a logged-in flag; `clearLoginInfo` resets these three together. Some keys are built at
 * call time from a name or from the current uin.
 */
package com.dranerel.commonbusinesslib.utils;

import android.content.Context;

import com.dranerel.commonbusinesslib.constants.HostStatus;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.PreferenceStore;

/**
 * 保存用户信息
 *
 */
public class UserPrefs {

    /**
     * 请求服务的地址状态
     */
    private static final String KEY_HTTP_STATUS = "HTTP_STATUS";

    /**
     * 标识是否登录
     */
    public static final String KEY_IS_LOGINED = "IS_LOGINED";

    /**
     * 标识是否是初次登录
     */
    public static final String KEY_IS_FIRST_LOGIN = "IS_FIRST_LOGIN";

    /**
     * 标识是否有返利
     */
    public static final String KEY_IS_REBATE = "IS_REBATE";

    public static void init(Context context) {
        PreferenceStore.getInstance().init(context);
    }

    public static void setHostStatus(HostStatus status) {
        // Mapping: RELEASE is 1, DEBUG is 2 and PRE is 3. Any other status, including DEFAULT and
        // null, is stored as 0.
        int type = 0;
        if (status == HostStatus.RELEASE) {
            type = 1;
        } else if (status == HostStatus.DEBUG) {
            type = 2;
        } else if (status == HostStatus.PRE) {
            type = 3;
        }
        PreferenceStore.getInstance().putInt(KEY_HTTP_STATUS, type);
    }

    public static HostStatus getHostStatus() {
        // This reverses the mapping: 0 or any unknown code reads back as DEFAULT, so DEFAULT
        // round-trips through 0.
        int type = PreferenceStore.getInstance().getInt(KEY_HTTP_STATUS, 0);
        if (type == 1) {
            return HostStatus.RELEASE;
        } else if (type == 2) {
            return HostStatus.DEBUG;
        } else if (type == 3) {
            return HostStatus.PRE;
        }
        return HostStatus.DEFAULT;
    }

    public static void setSid(String Sid) {
        // `getSid` reads this key back, and `CookieUtils.syncLoginCookies` sends the value as the
        // "sid" cookie.
        PreferenceStore.getInstance().putString("PARA_A_SID", Sid);
    }

    public static boolean isArActEnabled() {
        return PreferenceStore.getInstance().getBoolean("PARA_A_AR_ACT", false);
    }

    public static void setArActEnable(boolean enable) {
        // The change is logged only when the logger's debug flag is set.
        if (Logger.DEBUG) {
            Logger.info("setArActEnable, enable: " + enable);
        }
        PreferenceStore.getInstance().putBoolean("PARA_A_AR_ACT", enable);
    }

    public static String getSid() {
        return PreferenceStore.getInstance().getString("PARA_A_SID", "");
    }

    public static void setUin(String uin) {
        // The uin is sent as the USER_UIN cookie and is also the prefix of every key used by
        // `setUserLong` and `getUserLong`.
        PreferenceStore.getInstance().putString("UIN", uin);
    }

    public static String getUin() {
        return PreferenceStore.getInstance().getString("UIN", "");
    }

    public static boolean isLogined() {
        return PreferenceStore.getInstance().getBoolean(KEY_IS_LOGINED, false);
    }

    public static void setLogined(boolean isLogined) {
        PreferenceStore.getInstance().putBoolean(KEY_IS_LOGINED, isLogined);
    }

    public static boolean isFirstLogin() {
        // A missing value reads as false, so nothing counts as a first login until it is set true.
        return PreferenceStore.getInstance().getBoolean(KEY_IS_FIRST_LOGIN, false);
    }

    public static void setFirstLogin(boolean isFirstLogin) {
        PreferenceStore.getInstance().putBoolean(KEY_IS_FIRST_LOGIN, isFirstLogin);
    }

    public static boolean isRebate() {
        return PreferenceStore.getInstance().getBoolean(KEY_IS_REBATE, false);
    }

    public static void setRebate(boolean isRebate) {
        PreferenceStore.getInstance().putBoolean(KEY_IS_REBATE, isRebate);
    }

    public static void setAToken(String aToken) {
        PreferenceStore.getInstance().putString("AToken", aToken);
    }

    public static String getAToken() {
        return PreferenceStore.getInstance().getString("AToken", "");
    }

    public static void setNickName(String name) {
        PreferenceStore.getInstance().putString("nickName", name);
    }

    public static String getNickName() {
        return PreferenceStore.getInstance().getString("nickName", "");
    }

    public static void setHeadImgUrl(String headImgUrl) {
        PreferenceStore.getInstance().putString("headImgUrl", headImgUrl);
    }

    public static String getHeadImgUrl() {
        return PreferenceStore.getInstance().getString("headImgUrl", "");
    }

    public static void setPhone(String phone) {
        PreferenceStore.getInstance().putString("phone", phone);
    }

    public static String getPhone() {
        return PreferenceStore.getInstance().getString("phone", "");
    }

    public static String getStatus() {
        return PreferenceStore.getInstance().getString("status", "");
    }

    public static boolean setStatus(String status) {
        // Unlike most setters here, this one passes back the result of the store's `putString`.
        return PreferenceStore.getInstance().putString("status", status);
    }

    /**
     * 获取广告标题
     */
    public static String getAdId() {
        return PreferenceStore.getInstance().getString("adId", "");
    }

    /**
     * 设置广告标题
     */
    public static boolean setAdId(String adid) {
        return PreferenceStore.getInstance().putString("adId", adid);
    }

    public static void setAd(String adId) {
        PreferenceStore.getInstance().putString("ad", adId);
    }

    public static String getAd() {
        // Unlike most string getters here, an absent value returns null, so callers need a null
        // check.
        return PreferenceStore.getInstance().getString("ad", null);
    }

    public static void setThemeVersion(int themeVersion) {
        PreferenceStore.getInstance().putInt("themeVersion", themeVersion);
    }

    public static int getThemeVersion() {
        return PreferenceStore.getInstance().getInt("themeVersion", 0);
    }

    /**
     * Only sid, uin and the logged-in flag are reset. Token, nickname, phone, avatar and user info
     * stay stored. Afterwards the per-user keys use an empty uin prefix.
     */
    public static void clearLoginInfo() {
        setSid("");
        setUin("");
        setLogined(false);
    }

    public static void setPatchPath(String patchPath) {
        PreferenceStore.getInstance().putString("patchPath", patchPath);
    }

    public static String getPatchPath() {
        // Both patch values default to null rather than "".
        return PreferenceStore.getInstance().getString("patchPath", null);
    }

    public static void setPatchInfo(String patchInfo) {
        PreferenceStore.getInstance().putString("PatchInfo", patchInfo);
    }

    public static String getPatchInfo() {
        return PreferenceStore.getInstance().getString("PatchInfo", null);
    }

    /**
     * 是否第一次进入配货
     */
    public static void setFirstEnterDistribution(boolean isFirstEnterDistribution) {
        PreferenceStore.getInstance().putBoolean("IsFirstEnterDistribution", isFirstEnterDistribution);
    }

    public static boolean isFirstEnterDistribution() {
        return PreferenceStore.getInstance().getBoolean("IsFirstEnterDistribution", false);
    }

    /**
     * 保存应用是否第一次启动
     */
    public static void setFirstAccess(boolean isFirstAccess) {
        PreferenceStore.getInstance().putBoolean("IS_FIRST_ACCESS", isFirstAccess);
    }

    public static boolean isFirstAccess() {
        // The default is true, so a fresh install reads as a first launch until it is set false.
        // `isFirstEnterMyView` defaults the same way.
        return PreferenceStore.getInstance().getBoolean("IS_FIRST_ACCESS", true);
    }

    /**
     * 是否第一次进入商品选择
     */
    public static void setFirstInSelectProduct(boolean isFirst) {
        PreferenceStore.getInstance().putBoolean("FirstInSelectProduct", isFirst);
    }

    public static boolean isFirstInSelectProduct() {
        return PreferenceStore.getInstance().getBoolean("FirstInSelectProduct", false);
    }

    public static String getCashType() {
        return PreferenceStore.getInstance().getString("CASH_TYPE", "");
    }

    public static void setCashType(String cashType) {
        PreferenceStore.getInstance().putString("CASH_TYPE", cashType);
    }

    public static String getBindInfo() {
        // An absent value reads as "UNBOUND", not "".
        return PreferenceStore.getInstance().getString("BIND_INFO", "UNBOUND");
    }

    public static void setBindInfo(String bindInfo) {
        PreferenceStore.getInstance().putString("BIND_INFO", bindInfo);
    }

    /**
     * 搜索历史
     */
    public static void setSearchHistory(String searchHistory) {
        // The full history string goes to the debug log before it is stored.
        Logger.debug("mess", "history:" + searchHistory);
        PreferenceStore.getInstance().putString("SEARCH_HISTORY", searchHistory);
    }

    public static String getSearchHistory() {
        return PreferenceStore.getInstance().getString("SEARCH_HISTORY", "");
    }

    /**
     * 上次通知的时间
     **/
    public static void setTimeNotify(long timeNotify) {
        PreferenceStore.getInstance().putLong("TIME_NOTIFY", timeNotify);
    }

    public static long getTimeNotify() {
        // An absent value reads as the current time, so the time elapsed since the last
        // notification starts at 0.
        return PreferenceStore.getInstance().getLong("TIME_NOTIFY", System.currentTimeMillis());
    }

    public static boolean isFirstEnterMyView() {
        return PreferenceStore.getInstance().getBoolean("IS_FIRST_ENTER_MYVIEW", true);
    }

    public static void setFirstEnterMyView(boolean isFirstEnterMyview) {
        PreferenceStore.getInstance().putBoolean("IS_FIRST_ENTER_MYVIEW", isFirstEnterMyview);
    }

    /**
     * 清除全部信息
     **/
    public static void clearAll() {
        // This clears the whole store, not just the user keys. Every getter here then falls back
        // to its default, e.g. `getHostStatus` returns DEFAULT.
        PreferenceStore.getInstance().clear();
    }

    /**
     * 设置是否第一次拼团
     */
    public static void setFirstGroupon(boolean isFirst) {
        PreferenceStore.getInstance().putBoolean("isFirstGroupon", isFirst);
    }

    public static boolean isFirstGroupon() {
        return PreferenceStore.getInstance().getBoolean("isFirstGroupon", false);
    }

    /**
     * 保存当天首页显示的弹框
     */

    public static void setPopupAdItem(String name, String itemId) {
        // The key is built from the name, e.g. "home" gives "popupAdItem_home". The distribution
        // variant below uses its own prefix, so the same name does not clash.
        PreferenceStore.getInstance().putString("popupAdItem_" + name, itemId);
    }

    public static String getPopupAdItem(String name) {
        return PreferenceStore.getInstance().getString("popupAdItem_" + name, "");
    }

    public static void setDistPopupAdItem(String name, String itemId) {
        PreferenceStore.getInstance().putString("distPopupAdItem_" + name, itemId);
    }

    public static String getDistPopupAdItem(String name) {
        return PreferenceStore.getInstance().getString("distPopupAdItem_" + name, "");
    }

    /**
     * 是否显示分销首页的弹框
     */
    public static boolean isShowDistGuideDialog() {
        return PreferenceStore.getInstance().getBoolean("ShowDistGuideDialog", false);
    }

    public static void setShowDistGuideDialog(boolean isShow) {
        PreferenceStore.getInstance().putBoolean("ShowDistGuideDialog", isShow);
    }

    /**
     * 保存是否显示分销首页的弹框的时间
     */
    public static void setShowDistGuideDialogTime(long time) {
        PreferenceStore.getInstance().putLong("ShowDistGuideDialogTime", time);
    }

    public static long getShowDistGuideDialogTime() {
        // 0 is returned when no time has been saved.
        return PreferenceStore.getInstance().getLong("ShowDistGuideDialogTime", 0L);
    }

    /**
     * 获取当前版本号
     */
    public static int getVersionCode() {
        // An absent value reads as 18.
        return PreferenceStore.getInstance().getInt("versionCode", 18);
    }

    /**
     * 设置当前版本号
     */
    public static void setVersionCode(int currentVersionCode) {
        PreferenceStore.getInstance().putInt("versionCode", currentVersionCode);
    }

    public static void setUserLong(String key, long value) {
        // The uin and the key are joined with no separator: uin "1001" and key "lastRead" give
        // "1001lastRead". With no uin stored, the key is just "lastRead".
        PreferenceStore.getInstance().putLong(getUin() + key, value);
    }

    public static long getUserLong(String key) {
        return PreferenceStore.getInstance().getLong(getUin() + key, 0L);
    }

    public static void setUserInfo(String userInfoJson) {
        // The JSON is stored as a raw string without being parsed.
        PreferenceStore.getInstance().putString("userInfo", userInfoJson);
    }

    public static String getUserInfo() {
        return PreferenceStore.getInstance().getString("userInfo", "");
    }

    /** Whether a list keeps what it shows when a reload fails (off unless set). */
    public static boolean shouldKeepDataOnError() {
        return PreferenceStore.getInstance().getBoolean("KEEP_DATA_ON_ERROR", false);
    }
}
