// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), not served by
// Maven Central. One-tap sign-in needs the China Telecom mobile network, which is not here: every
// sign-in fails at once, as the SDK answers off that network.
package cn.com.chinatelecom.account.lib.auth;

import android.content.Context;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

public class CtAuth {
    /** The SDK's result code for "not on the China Telecom network". */
    public static final int RESULT_NO_CT_NETWORK = 80000;
    private static CtAuth instance;
    private String appKey;

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void openAuthActivity(Context context, AuthResultListener listener) {
        AuthResultModel model = new AuthResultModel();
        model.result = RESULT_NO_CT_NETWORK;
        model.msg = appKey == null ? "SDK not initialised" : "not on the China Telecom network";
        listener.onFail(model);
    }
}
