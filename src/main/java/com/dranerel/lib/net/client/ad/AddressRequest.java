package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.AddressApi;
import com.norvinex.android.template.bean.BeanAddrInfo;
import com.norvinex.android.template.bean.BeanUpdateId;

import retrofit2.Call;

/** Address requests of the order screens; each answer is posted on the EventBus. */
public final class AddressRequest extends BaseApiService<AddressApi> {
    private static AddressRequest instance;

    public static synchronized AddressRequest getInstance() {
        if (instance == null) {
            instance = new AddressRequest();
        }
        return instance;
    }

    /** The user's default address: answers BeanAddrInfo. */
    public Call<BeanAddrInfo> queryDefaultAddress() {
        Call<BeanAddrInfo> call = getApi().getDefaultAddr();
        call.enqueue(new NetworkRequest<BeanAddrInfo>(BeanAddrInfo.class, false));
        return call;
    }

    /** The address with the id aid: answers BeanAddrInfo. */
    public Call<BeanAddrInfo> queryAddress(Long aid) {
        Call<BeanAddrInfo> call = getApi().getAddrInfo(aid);
        call.enqueue(new NetworkRequest<BeanAddrInfo>(BeanAddrInfo.class, false));
        return call;
    }

    /** Stores the receiver's id card number on the address: answers BeanUpdateId. */
    public Call<BeanUpdateId> updateIdCard(long aid, String idCard, String receiver) {
        Call<BeanUpdateId> call = getApi().updateAddrIdCard(aid, idCard, receiver);
        call.enqueue(new NetworkRequest<BeanUpdateId>(BeanUpdateId.class, false));
        return call;
    }
}
