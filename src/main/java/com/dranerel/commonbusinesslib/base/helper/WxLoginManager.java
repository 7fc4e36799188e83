/*
 * Starts WeChat OAuth login. login stores the listener, checks that WeChat is installed through a
 * shared static IWXAPI, registers the app and sends a SendAuth request with the snsapi_userinfo
 * scope. The auth code arrives outside this class and must be passed to deliverCode, which
 * forwards it to the listener from the latest login call.
 */
package com.dranerel.commonbusinesslib.base.helper;

import android.content.Context;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxLoginManager {

    public interface LoginListener {
        public void onCodeReceived(String code);
    }

    private static final String TAG = "LoginWXManager";
    /**
     * Static, so every instance shares it; each successful install check replaces it.
     */
    public static IWXAPI api;

    private String appId = null;

    private LoginListener listener = null;

    private Context context;

    public WxLoginManager(Context context) {
        appId = "YOUR_WECHAT_APP_ID";
        this.context = context;
    }

    public boolean login(LoginListener linstener) {
        this.listener = linstener;

        if (api == null) {
            // This first instance only tests whether WeChat is installed.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        }

        if (!api.isWXAppInstalled()) {
            ToastHelper.showToast(context, context.getString(AppResources.StringRes.wxlogin_tip_no_wx));
            // false only when WeChat is missing; true is returned even if sendReq fails, since its
            // result is only logged.
            return false;
        }

        // Recreate the API with signature checking before registering the app
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";

        boolean sendwx = api.sendReq(req);
        Logger.log(TAG, "发送微信请求：" + sendwx);
        return true;
    }

    public void deliverCode(String code) {
        // A code is dropped if login was never called on this instance.
        if (null != listener)
            listener.onCodeReceived(code);
    }
}
