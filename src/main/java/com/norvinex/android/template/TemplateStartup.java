package com.norvinex.android.template;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.dialog.AppUpdateDialog;
import com.dranerel.distribution.home.widget.HomeAdDialog;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.PreferenceStore;
import com.dranerel.lib.net.client.ad.AppVersionRequest;
import com.dranerel.lib.net.client.ad.NoticeRequest;
import com.norvinex.android.Jpush.JPushRouter;
import com.norvinex.android.Jpush.bean.JPushBean;
import com.norvinex.android.Jpush.manager.JPushManager;
import com.norvinex.android.Jpush.receiver.JPushReceiver;
import com.norvinex.android.template.bean.BeanAppUpdate;
import com.norvinex.android.template.bean.BeanPopupAd;

import de.greenrobot.event.EventBus;

/**
 * The main screen's start-up extras, run once as it is created: push (init, the alias, whose
 * token is saved), the update check, the hot-fix patch call (no patch engine in this build: the
 * answer is not acted on) and the home tab's popup ad; and the opened push messages that reach
 * the main screen. (The system version is asked by SplashActivity, which listens for it.)
 */
public class TemplateStartup implements JPushManager.AliasListener {
    /** The popup ad's location: the home tab. */
    static final String POPUP_AD_HOME = "home";

    private final Activity activity;

    public TemplateStartup(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        EventBus.getDefault().register(this);
        JPushManager push = JPushManager.getInstance(activity);
        push.setListener(this);
        push.initPush();
        push.bindAlias();
        AppVersionRequest.getInstance().checkAppUpdate();
        AppVersionRequest.getInstance().getAppPatch(AppInfo.getVersionName(activity));
        NoticeRequest.getInstance().getPopupAd(POPUP_AD_HOME);
    }

    public void stop() {
        JPushManager.getInstance(activity).setListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAliasResult(String alias) {
        NoticeRequest.getInstance().saveToken(alias);
    }

    /** An opened push message that the receiver handed to the main screen goes to its screen. */
    public void handlePush(Intent intent) {
        JPushBean bean = (JPushBean) intent.getSerializableExtra(JPushReceiver.EXTRA_PUSH);
        if (bean != null) {
            intent.removeExtra(JPushReceiver.EXTRA_PUSH);
            JPushRouter.onJPushEvent(bean, activity);
        }
    }

    /**
     * A version newer than this app's shows the update dialog, unless the user ignored that
     * version and it is not forced.
     */
    public void onEventMainThread(BeanAppUpdate bean) {
        if (!bean.isSuccessCode() || bean.data == null || activity.isFinishing()
                || !isNewer(bean.data.version, AppInfo.getVersionName(activity))) {
            return;
        }
        String ignored = PreferenceStore.getInstance().getString(AppUpdateDialog.IGNORE_UPDATE_VERSION_KEY, "");
        if (!"Y".equals(bean.data.forceUpdate) && bean.data.version.equals(ignored)) {
            return;
        }
        AppUpdateDialog dialog = new AppUpdateDialog(activity);
        dialog.show();
        dialog.showUpdate(bean.data.version, bean.data.content, bean.data.url, bean.data.forceUpdate);
    }

    /** The home tab's popup ad, shown once per ad. */
    public void onEventMainThread(BeanPopupAd bean) {
        if (!bean.isSuccessCode() || bean.data == null || TextUtils.isEmpty(bean.data.img) || activity.isFinishing()) {
            return;
        }
        String adId = bean.data.id == null ? bean.data.img : bean.data.id;
        if (adId.equals(UserPrefs.getPopupAdItem(POPUP_AD_HOME))) {
            return;
        }
        UserPrefs.setPopupAdItem(POPUP_AD_HOME, adId);
        new HomeAdDialog(activity, bean.data.img, bean.data.url).show();
    }

    /** Whether the dotted version is above the other, number by number. */
    static boolean isNewer(String version, String current) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(current)) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
