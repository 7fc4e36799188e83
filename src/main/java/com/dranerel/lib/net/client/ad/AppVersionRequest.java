package com.dranerel.lib.net.client.ad;

import com.dranerel.commonbusinesslib.hotfix.bean.BeanAppPatch;
import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.norvinex.android.template.api.HomeApi;
import com.norvinex.android.template.bean.BeanAppUpdate;
import com.norvinex.android.template.bean.BeanGetSystem;

import retrofit2.Call;

/** The app's version calls of HomeApi: update check, system version and hot-fix patch; each answer is posted on the EventBus. */
public final class AppVersionRequest extends BaseApiService<HomeApi> {
    private static AppVersionRequest instance;

    public static synchronized AppVersionRequest getInstance() {
        if (instance == null) {
            instance = new AppVersionRequest();
        }
        return instance;
    }

    /** The latest published version: answers BeanAppUpdate. */
    public Call<BeanAppUpdate> checkAppUpdate() {
        Call<BeanAppUpdate> call = getApi().checkAppUpdate();
        call.enqueue(new NetworkRequest<BeanAppUpdate>(BeanAppUpdate.class, false));
        return call;
    }

    /** Whether the other system is to be used: answers BeanGetSystem. */
    public Call<BeanGetSystem> getSystemVersion() {
        Call<BeanGetSystem> call = getApi().getSystemVersion();
        call.enqueue(new NetworkRequest<BeanGetSystem>(BeanGetSystem.class, false));
        return call;
    }

    /** The hot-fix patch published for this app version: answers BeanAppPatch. */
    public Call<BeanAppPatch> getAppPatch(String appVersion) {
        Call<BeanAppPatch> call = getApi().getAppPatch(appVersion);
        call.enqueue(new NetworkRequest<BeanAppPatch>(BeanAppPatch.class, false));
        return call;
    }
}
