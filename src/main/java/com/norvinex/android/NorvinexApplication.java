package com.norvinex.android;

import com.dranerel.commonbusinesslib.base.application.BaseApplication;
import com.dranerel.commonbusinesslib.constants.UrlHelper;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.bean.BaseResponse;
import com.norvinex.android.module.addr.manager.AddressManager;
import com.norvinex.android.template.bean.BeanExitLogin;
import com.norvinex.android.template.bean.BeanLoginStatus;
import com.norvinex.lib.network.config.Http;

import java.util.HashMap;

/**
 * The program's application: BaseApplication's start-up and the older version's (its network
 * layer and address data), the request headers of every API call, and the handling of every API
 * answer.
 */
public class NorvinexApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Http.init(this);
        Http.resetUrl();
        AddressManager.getInstance(this);
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return UrlHelper.getRequestHeaders(this);
    }

    /** The login-status answer says whether the stored session is still logged in; once the
     *  backend has ended a session (log out), the stored one is cleared. */
    @Override
    public void onResult(BaseResponse response, boolean is2Login) {
        if (response instanceof BeanLoginStatus && response.isSuccessCode()) {
            BeanLoginStatus status = (BeanLoginStatus) response;
            if (status.data == null || !status.data.login) {
                UserPrefs.clearLoginInfo();
            } else {
                UserPrefs.setLogined(true);
            }
        } else if (response instanceof BeanExitLogin) {
            UserPrefs.clearLoginInfo();
        }
    }
}
