// Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served by Maven Central): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Sends a request to WeChat; false when it could not be delivered. */
    boolean sendReq(BaseReq req);
}
