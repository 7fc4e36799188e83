/*
 * Callback base for API requests: it gives a localized network-error string as the failure text
 * and passes every parsed response, with its is2Login flag, to ApiClient's shared dispatchResult.
 */
package com.dranerel.commonbusinesslib.net;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.base.application.BaseApplication;
import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.net.client.ApiClient;
import com.dranerel.lib.net.client.BaseCallback;

public class NetworkRequest<T extends BaseResponse> extends BaseCallback<T> {

    /**
     * bean is the response class handed to BaseCallback; the second constructor also passes a tag.
     */
    public NetworkRequest(Class bean, boolean is2Login) {
        super(bean, is2Login);
    }

    public NetworkRequest(Class bean, boolean is2Login, Object tag) {
        super(bean, is2Login, tag);
    }

    @Override
    protected String getFailureDesc() {
        // Read through the application context, so no activity is needed to build the message.
        return BaseApplication.getAppContext().getString(AppResources.StringRes.text_network_error);
    }

    @Override
    protected void handleResult(BaseResponse bean, boolean is2Login) {
        ApiClient.getInstance().dispatchResult(bean, is2Login);
    }
}
