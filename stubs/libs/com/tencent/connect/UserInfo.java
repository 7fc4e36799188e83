// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), which Maven Central does not serve.
// Profile requests go to Tencent's servers, not reachable here: they answer through onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(Tencent.ERROR_UNREACHABLE, "QQ profile unavailable", null));
        }
    }
}
