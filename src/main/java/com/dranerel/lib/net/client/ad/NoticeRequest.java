package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.NoticeApi;
import com.norvinex.android.template.bean.BeanPopupAd;
import com.norvinex.android.template.bean.BeanSaveToken;

import retrofit2.Call;

/** NoticeApi's push-token save and popup ad; each answer is posted on the EventBus. */
public final class NoticeRequest extends BaseApiService<NoticeApi> {
    private static NoticeRequest instance;

    public static synchronized NoticeRequest getInstance() {
        if (instance == null) {
            instance = new NoticeRequest();
        }
        return instance;
    }

    /** Saves the push alias for this session: answers BeanSaveToken. */
    public Call<BeanSaveToken> saveToken(String alias) {
        Call<BeanSaveToken> call = getApi().saveToken(alias);
        call.enqueue(new NetworkRequest<BeanSaveToken>(BeanSaveToken.class, false));
        return call;
    }

    /** The popup ad of a location: answers BeanPopupAd. */
    public Call<BeanPopupAd> getPopupAd(String location) {
        Call<BeanPopupAd> call = getApi().getPopupAd(location);
        call.enqueue(new NetworkRequest<BeanPopupAd>(BeanPopupAd.class, false));
        return call;
    }
}
