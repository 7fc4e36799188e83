package com.norvinex.android;

import android.os.Looper;

import com.dranerel.commonbusinesslib.constants.HostStatus;
import com.dranerel.commonbusinesslib.constants.UrlHelper;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.stubs.ShopBackend;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend and points the app at it through the app's own host setting. */
public final class Backend {
    private static ShopBackend backend;

    public static synchronized ShopBackend start() throws Exception {
        if (backend == null) {
            backend = new ShopBackend();
        }
        backend.setAsProxy();
        UserPrefs.setHostStatus(HostStatus.PRE);
        UrlHelper.applyHostConfig();
        com.norvinex.lib.module.user.pref.UserPref.intent(org.robolectric.RuntimeEnvironment.getApplication())
                .setReleaseEnvironment("http://127.0.0.1:" + backend.port() + "/");
        com.norvinex.lib.network.config.Http.resetUrl();
        return backend;
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
