/*
 * Starts WeChat authorization and passes the returned code on for exchange. loginWithWeixin makes
 * a shared static IWXAPI and checks that WeChat is installed. It then sends an authorization
 * request with the user-info scope. OnWechatLogin takes the code from that authorization and gives
 * it to the Wechat manager's access-token call.
 */
package com.norvinex.android.base.manager;

import android.content.Context;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.ApToast;
import com.norvinex.lib.base.utils.LogUtil;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.module.wechat.manager.Wechat;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class LoginWXManager {
    private  String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String TAG = "LoginWXManager";
    public static IWXAPI mWeixinAPI;
    private Context mContext;

    public LoginWXManager(Context context){
        mContext = context;
    }


    public boolean loginWithWeixin() {
        boolean result = false;
        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), WX_APP_ID, false);
        }
        // When WeChat is missing, a toast is shown and false is returned without sending anything.
        if (!mWeixinAPI.isWXAppInstalled()) {
            ApToast.showShort(mContext, mContext.getString(R.string.wxlogin_tip_no_wx));
        } else {
            // While WeChat is present, the shared API is made again on every call with the check
            // flag set to true, replacing the first instance, and then registered.
            mWeixinAPI = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), WX_APP_ID, true);
            mWeixinAPI.registerApp(WX_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            boolean sendwx = mWeixinAPI.sendReq(req);
            LogUtil.i(TAG, "发送微信请求：" + sendwx);
            // Returns true even if sendReq reported failure; that result is only logged.
            result = true;
        }
        return result;
    }
    public void OnWechatLogin(String code) {
        UserPref.intent(mContext).setResigerUser(false);
        RequestParams params = new RequestParams();
        params.put("code", code);
        Wechat.getInstance(mContext.getApplicationContext()).getAccessToken(
                params);
    }





}
