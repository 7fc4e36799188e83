// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), which Maven Central does not serve.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
