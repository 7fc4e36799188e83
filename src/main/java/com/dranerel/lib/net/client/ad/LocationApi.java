package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.AddressApi;
import com.norvinex.android.template.bean.BeanAddrInfo;
import com.norvinex.android.template.bean.BeanPosotionAddr;

import retrofit2.Call;

/** Address requests of the located address form; each answer is posted on the EventBus. */
public final class LocationApi extends BaseApiService<AddressApi> {
    private static LocationApi instance;

    public static synchronized LocationApi getInstance() {
        if (instance == null) {
            instance = new LocationApi();
        }
        return instance;
    }

    /** The address with the id aid: answers BeanAddrInfo. */
    public Call<BeanAddrInfo> requestAddress(long aid) {
        Call<BeanAddrInfo> call = getApi().getAddrInfo(aid);
        call.enqueue(new NetworkRequest<BeanAddrInfo>(BeanAddrInfo.class, false));
        return call;
    }

    /** The ids of a located province, city and district: answers BeanPosotionAddr. */
    public Call<BeanPosotionAddr> setPositionAddress(String province, String city, String district) {
        Call<BeanPosotionAddr> call = getApi().positionAddr(province, city, district);
        call.enqueue(new NetworkRequest<BeanPosotionAddr>(BeanPosotionAddr.class, false));
        return call;
    }
}
