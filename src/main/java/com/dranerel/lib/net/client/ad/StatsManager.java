package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.distribution.api.DistMainService;
import com.dranerel.distribution.bean.BeanFindRedPoint;

import retrofit2.Call;

/** Refreshes the red dot of the distribution find tab; the answer is posted on the EventBus. */
public final class StatsManager extends BaseApiService<DistMainService> {
    private static StatsManager instance;

    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /** Whether the find tab has news: answers BeanFindRedPoint. */
    public Call<BeanFindRedPoint> refresh() {
        Call<BeanFindRedPoint> call = getApi().getFindRedPoint();
        call.enqueue(new NetworkRequest<BeanFindRedPoint>(BeanFindRedPoint.class, false));
        return call;
    }
}
