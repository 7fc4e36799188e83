package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.dranerel.commonbusinesslib.net.NetworkRequest;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.distribution.api.DistMainService;
import com.dranerel.distribution.bean.DistBeanPopupAd;
import com.dranerel.lib.net.client.ad.BaseApiService;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the entry events of the distribution screens: an entry asks for the popup ad of that
 * place, and the answer is shown once per ad to the screen that entered.
 */
public class DistEventDispatcher extends BaseApiService<DistMainService> {
    private static DistEventDispatcher instance;

    /** The place each sender last asked about, keyed by the sender's hash code. */
    private final Map<Integer, String> pendingPlaces = new HashMap<Integer, String>();

    public static synchronized DistEventDispatcher getInstance() {
        if (instance == null) {
            instance = new DistEventDispatcher();
        }
        return instance;
    }

    /**
     * An entry into the place type ("rebate", "rebatecenter"): asks for its popup ad. The answer
     * comes back as a DistBeanPopupAd tagged with sender.
     */
    public void onEntry(String type, int sender) {
        pendingPlaces.put(sender, type);
        getService().showPopupAd(type).enqueue(new NetworkRequest(DistBeanPopupAd.class, false, sender));
    }

    /**
     * Shows the popup ad to the sender it answers, unless that ad was already shown for its place.
     * Answers for another sender, failures and ads without an image are ignored.
     */
    public void handlePopupAd(DistBeanPopupAd bean, int sender, Activity activity) {
        if (!bean.isEquals(sender) || !bean.isSuccessCode() || bean.data == null
                || TextUtils.isEmpty(bean.data.img) || activity.isFinishing()) {
            return;
        }
        String place = pendingPlaces.remove(sender);
        String adId = bean.data.id == null ? bean.data.img : bean.data.id;
        if (place == null || adId.equals(UserPrefs.getDistPopupAdItem(place))) {
            return;
        }
        UserPrefs.setDistPopupAdItem(place, adId);
        new HomeAdDialog(activity, bean.data.img, bean.data.url).show();
    }
}
