package com.norvinex.lib.module.user.pref;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.PreferenceStore;
import com.norvinex.lib.module.home.bean.ActBean;
import com.norvinex.lib.module.home.bean.HomeMainBean;

/**
 * The older code's user settings. What the newer code also keeps (session id, login state, nick
 * name, ...) is read and written through its UserPrefs, so both versions see one session; the rest
 * is kept beside it in the same SharedPreferences file.
 */
public class UserPref {

    private static final String KEY_LOGIN_SID = "PARA_A_LOGIN_SID";
    private static final String KEY_RELEASE_ENVIRONMENT = "RELEASE_ENVIRONMENT";
    private static final String KEY_HOME_MAIN_DATA = "HOME_MAIN_DATA";
    private static final String KEY_HOME_AD = "HOME_AD";
    private static final String KEY_GCHAN = "G_CHAN";
    private static final String KEY_RESIGER_USER = "RESIGER_USER";
    private static final String KEY_IS_BIND_WECHAT = "IS_BIND_WECHAT";

    private static final UserPref sInstance = new UserPref();

    private UserPref() {
    }

    public static UserPref intent(Context context) {
        if (context != null) {
            UserPrefs.init(context);
        }
        return sInstance;
    }

    private PreferenceStore store() {
        return PreferenceStore.getInstance();
    }

    public String getSid() {
        return UserPrefs.getSid();
    }

    public void setSid(String sid) {
        UserPrefs.setSid(sid);
    }

    /** The session id handed out by a login, sent with the login requests. */
    public String getLoginSid() {
        return store().getString(KEY_LOGIN_SID, "");
    }

    public void setLoginSid(String sid) {
        store().putString(KEY_LOGIN_SID, sid);
    }

    public boolean isLogined() {
        return UserPrefs.isLogined();
    }

    public void setIsLogined(boolean logined) {
        UserPrefs.setLogined(logined);
    }

    public boolean isFirstLogin() {
        return UserPrefs.isFirstLogin();
    }

    public void setIsFirstLogin(boolean first) {
        UserPrefs.setFirstLogin(first);
    }

    public boolean isRebate() {
        return UserPrefs.isRebate();
    }

    public void setIsRebate(boolean rebate) {
        UserPrefs.setRebate(rebate);
    }

    public String getNickName() {
        return UserPrefs.getNickName();
    }

    public void setNickName(String name) {
        UserPrefs.setNickName(name);
    }

    public String getAToken() {
        return UserPrefs.getAToken();
    }

    public void setAToken(String token) {
        UserPrefs.setAToken(token);
    }

    public String getCashType() {
        return UserPrefs.getCashType();
    }

    public void setCashType(String cashType) {
        UserPrefs.setCashType(cashType);
    }

    public String getSearchHistory() {
        return UserPrefs.getSearchHistory();
    }

    public void setSearchHistory(String history) {
        UserPrefs.setSearchHistory(history);
    }

    public boolean isFirstInSelectProduct() {
        return UserPrefs.isFirstInSelectProduct();
    }

    public void setFirstInSelectProduct(boolean first) {
        UserPrefs.setFirstInSelectProduct(first);
    }

    /** The server base URL chosen in the settings (e.g. "http://m.shop.example/"), "" when none. */
    public String isReleaseEnvironment() {
        return store().getString(KEY_RELEASE_ENVIRONMENT, "");
    }

    public void setReleaseEnvironment(String url) {
        store().putString(KEY_RELEASE_ENVIRONMENT, url);
    }

    /** The last home page (page 1) received, or null. */
    public HomeMainBean getHomeMainData() {
        String json = store().getString(KEY_HOME_MAIN_DATA, null);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, HomeMainBean.class);
    }

    public void setHomeMainData(HomeMainBean bean) {
        store().putString(KEY_HOME_MAIN_DATA, bean == null ? null : JSON.toJSONString(bean));
    }

    /** The last home ad received, or null. */
    public ActBean getHomeAd() {
        String json = store().getString(KEY_HOME_AD, null);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, ActBean.class);
    }

    public void setHomeAd(ActBean bean) {
        store().putString(KEY_HOME_AD, bean == null ? null : JSON.toJSONString(bean));
    }

    /** The user's channel (g_chan), used in share links. */
    public String getGchan() {
        return store().getString(KEY_GCHAN, "");
    }

    public void setGchan(String gchan) {
        store().putString(KEY_GCHAN, gchan);
    }

    /** Whether the user signed in with an account and password (not through WeChat or QQ). */
    public boolean getResigerUser() {
        return store().getBoolean(KEY_RESIGER_USER, false);
    }

    public void setResigerUser(boolean resigerUser) {
        store().putBoolean(KEY_RESIGER_USER, resigerUser);
    }

    public void setIsBindWechat(boolean bindWechat) {
        store().putBoolean(KEY_IS_BIND_WECHAT, bindWechat);
    }
}
