// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), not served by Maven Central.
package cn.com.chinatelecom.account.lib.auth;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

public interface AuthResultListener {
    void onSuccess(AuthResultModel model);

    void onFail(AuthResultModel model);

    /** The user chose another way to sign in. */
    void onCustomDeal();
}
