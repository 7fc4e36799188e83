/*
 * Drives the CtAuth SDK login flow and turns its callbacks into a bus event that the same object
 * receives. initSdk hands the app key to the SDK, and startAuthActivity opens the SDK's auth
 * screen. Each of that screen's three outcomes is posted to the default EventBus as a
 * BeanChinaTelecon carrying a result code. The singleton registers itself on the bus when it is
 * built, so onEvent receives those beans, and only a success leads to a token login through
 * UserRequest.
 */
package com.norvinex.android.template.utils;

import android.content.Context;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import com.dranerel.lib.base.util.EventBusHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.template.bean.BeanChinaTelecon;

import de.greenrobot.event.EventBus;

public class ChinaTelecomAuthHelper {

    private static final String APP_KEY = "YOUR_CT_AUTH_APP_KEY";
    private static ChinaTelecomAuthHelper instance;

    private Context context;

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAIL = 2;
    private static final int RESULT_CUSTOM = 3;

    private ChinaTelecomAuthHelper(Context context) {
        this.context = context;
        EventBusHelper.register(this);
    }

    /**
     * The context from the first call is kept for the singleton's lifetime, and contexts passed
     * later are ignored.
     */
    public static ChinaTelecomAuthHelper getInstance(Context context) {
        if (instance == null)
            instance = new ChinaTelecomAuthHelper(context);
        return instance;
    }

    public static void initSdk(Context context) {
        CtAuth.getInstance().init(context, APP_KEY);
    }

    public void startAuthActivity() {
        CtAuth.getInstance().openAuthActivity(context, new AuthResultListener() {
            @Override
            public void onSuccess(AuthResultModel authResultModel) {
                EventBus.getDefault().post(new BeanChinaTelecon(RESULT_SUCCESS, authResultModel));
            }

            @Override
            public void onFail(AuthResultModel authResultModel) {
                EventBus.getDefault().post(new BeanChinaTelecon(RESULT_FAIL, authResultModel));
            }

            @Override
            public void onCustomDeal() {
                EventBus.getDefault().post(new BeanChinaTelecon(RESULT_CUSTOM, null));
            }
        });
    }

    public void onEvent(BeanChinaTelecon bean) {
        Logger.d("mess", "bean:" + ((bean.obj == null) ? "null" : "received"));
        switch (bean.code) {
            case RESULT_SUCCESS:
                // Fail and custom codes fall through the switch; on success bean.obj is the SDK's
                // result model, and its accessToken is passed on.
                UserRequest.getInstance().loginByAccessToken(bean.obj.accessToken);
                break;
        }
    }
}
