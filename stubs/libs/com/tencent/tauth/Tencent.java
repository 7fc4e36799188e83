// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), which Maven Central does not serve.
// QQ sign-in needs the QQ app or Tencent's login page, neither reachable here: a login answers
// cancelled (onCancel) at once, as when the user backs out of it, and no session ever becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code the SDK gives when it cannot reach QQ. */
    public static final int ERROR_UNREACHABLE = -6;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return ERROR_UNREACHABLE;
    }

    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }
}
