/*
 * Lazily created singleton that requests ad info for a given display type from the AdService
 * supplied by its base class. Each call is enqueued at once with a NetworkRequest callback for
 * AdInfo, and the returned Call lets the caller cancel it.
 */
package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.AdService;
import com.norvinex.android.template.bean.AdInfo;

import retrofit2.Call;

/**
 * Functions: 广告加载管理类
 */

public final class AdManager extends BaseApiService<AdService> {
    private static AdManager instance;

    public synchronized static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 加载广告
     * @param showType 广告展示类型
     * @return 请求Call对象
     */
    public Call<AdInfo> loadAd(int showType) {
        Call<AdInfo> call = getService().getAdInfo(showType);
        call.enqueue(new NetworkRequest(AdInfo.class, false));
        return call;
    }

    /**
     * 加载广告(带自定义参数)
     * @param showType 广告展示类型
     * @param extra 传入并回传的自定义参数(用于区分请求或其他用途)
     *@return 请求Call对象
     */
    public Call<AdInfo> loadAdWithExtra(int showType,Object extra){
        // Same request as loadAd, except that the extra object is also handed to the
        // NetworkRequest constructor.
        Call<AdInfo> call = getService().getAdInfo(showType);
        call.enqueue(new NetworkRequest(AdInfo.class, false, extra));
        return call;
    }
}
