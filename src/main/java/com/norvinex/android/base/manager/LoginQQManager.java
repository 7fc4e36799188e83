/*
 * Runs QQ login through a singleton that keeps its state in static fields. getInstance must first
 * be given the current activity, because loginWithQQ creates the shared Tencent client once and
 * opens login on the weakly held activity. MyUiListener passes the result to initOpenidAndToken,
 * which takes out the token, expiry and openid. onTencentQQLogin then sends them to the Wechat
 * manager's QQ access-token exchange. getUserInfo only works after a valid session exists, and it
 * only logs the profile it gets.
 */
package com.norvinex.android.base.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.module.wechat.manager.Wechat;
import com.loopj.android.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class LoginQQManager {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String TAG = "LoginWXManager";


    private static LoginQQManager instance;
    /**
     * Holds the application context, which outlives any activity; it is used for the Tencent
     * client, toasts, preferences and the exchange call.
     */
    public static Context mContext;
    /**
     * Held weakly so the manager does not keep an activity alive; get() can return null once that
     * activity is collected, and every getInstance call replaces it.
     */
    private static WeakReference<Context> mActivityRef;

    /**
     * Static, so one Tencent client is shared by every caller for the life of the process.
     */
    public static Tencent mTencent;


    private LoginQQManager() {
    }

    /**
     * Synchronized only so the instance is created once; the context is still updated on every
     * call, even when the instance already exists.
     */
    public synchronized static LoginQQManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginQQManager();
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
        mActivityRef = new WeakReference<>(context);
    }


    /**
     * The context given to getInstance must be an Activity because of the cast below. The Tencent instance is created once
     * and then reused.
     */
    public void loginWithQQ() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
        }
        MyUiListener myUiListener = new MyUiListener();
        // A new listener is made for each login; the activity from the weak reference hosts the QQ
        // authorization screen.
        mTencent.login((Activity) mActivityRef.get(), "all", myUiListener);
    }


    /**
     * 授权之后拿到openId和token
     *
     * @param jsonObject
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when a key is missing, and the catch below only prints the trace,
            // so a partial response ends the login quietly with no toast.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                LogUtil.e(TAG, "openId" + openId + "expires" + expires);
                onTencentQQLogin(token, expires, openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 获取用户信息 */
    public void getUserInfo() {
        // Does nothing until a login has created the client and its session is still valid.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    LogUtil.e(TAG, "获取qq端用户信息失败");
                }

                @Override
                public void onComplete(Object response) {
                    try {
                        // The response is parsed again from its string form; optString gives an
                        // empty string for missing fields, so the log line is always built.
                        JSONObject obj = new JSONObject(response.toString());

                        StringBuilder builder = new StringBuilder();
                        builder.append("用户昵称:").append(obj.optString("nickname"));
                        builder.append("头像:").append(obj.optString("figureurl_qq_2"));
                        builder.append("性别:").append(obj.optString("gender"));

                        LogUtil.e(TAG, builder.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    LogUtil.e(TAG, "取消获取qq端用户信息");
                }
            };
            UserInfo mInfo = new UserInfo(mContext, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    public void onTencentQQLogin(String access_token, String expires_in, String openid) {
        if (!TextUtils.isEmpty(access_token)
                && !TextUtils.isEmpty(expires_in)
                && !TextUtils.isEmpty(openid)) {
            // Marks the user as not a registered user before the token exchange starts.
            UserPref.intent(mContext).setResigerUser(false);
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("expires_in", expires_in);
            params.put("openid", openid);
            // The three values are forwarded under the same names the QQ response used.
            Wechat.getInstance(mContext.getApplicationContext()).getQQLoginAccessToken(params);
        }
    }


    private class MyUiListener implements IUiListener {

        @Override
        public void onError(UiError uiError) {
            ApToast.showShort(mContext, "登录失败");
        }

        @Override
        public void onComplete(Object o) {
            // The login result is taken as a JSONObject and handed on for token extraction.
            initOpenidAndToken((JSONObject) o);
        }

        @Override
        public void onCancel() {
            ApToast.showShort(mContext, mContext.getString(R.string.user_login_cancel));
        }
    }


}
