package com.norvinex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dranerel.commonbusinesslib.constants.HostStatus;
import com.dranerel.commonbusinesslib.constants.UrlHelper;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.norvinex.stubs.ShopBackend;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend and points the app at it through the app's own host settings and the JVM's proxy. */
public final class Backend {
    private static ShopBackend backend;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen that closeScreens() destroys, as the system does once a test has left it,
     *  so that it stops answering the events of later tests. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return openController(type, intent).get();
    }

    /** As open(), for a test that later pauses and resumes the screen, as leaving it and coming back does. */
    public static <T extends Activity> ActivityController<T> openController(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        opened.add(controller);
        instantPullFrames();
        controller.start().postCreate(null).resume().visible();
        return controller;
    }

    /** A pull-to-refresh frame that refreshes by itself (on opening, or when its tab shows) would,
     *  under the paused clock, re-post its scroll for ever: the scrolls of every frame in the open
     *  screens are made to take no time (as pullDown does). */
    private static void instantPullFrames() {
        for (ActivityController<?> controller : opened) {
            if (controller.get().getWindow() != null) instantPullFrames(controller.get().getWindow().getDecorView());
        }
    }

    private static void instantPullFrames(android.view.View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) instantPullFrames(group.getChildAt(i));
        }
    }

    /** Pulls the frame down and lets go, as a finger does. Under the paused clock the frame's
     *  scroller would re-post itself for ever, so its scrolls are made to take no time. */
    public static void pullDown(PtrFrameLayout frame) {
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        frame.setLoadingMinTime(0);
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 800; y += 50) frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** Destroys the screens open() opened, then lets the answers still coming arrive; called when a test ends. */
    public static void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        // Answers still on their way to the closed screens arrive now, while none of them listens,
        // and not in the next test's screens.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static synchronized ShopBackend start() throws Exception {
        if (backend == null) {
            backend = new ShopBackend();
        }
        backend.setAsProxy();
        UserPrefs.setHostStatus(HostStatus.PRE);
        UrlHelper.applyHostConfig();
        // The older code's server: the one the settings picked, else its pre-release server (plain
        // http, as the stand-in serves; the release server is https); any host reaches the stand-in
        // through the same proxy.
        UserPref older = UserPref.intent(RuntimeEnvironment.getApplication());
        if (older.isReleaseEnvironment().isEmpty()) older.setReleaseEnvironment(Http.URL_PRE);
        Http.resetUrl();
        return backend;
    }

    /** Starts the backend with alice's session logged in. */
    public static ShopBackend startLoggedIn() throws Exception {
        ShopBackend started = start();
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
        return started;
    }

    /** A new session of that account, as the stand-in's login hands one to the login screens (a long sid). */
    public static String sessionOf(String phone, String password) throws Exception {
        java.util.Map<String, String> form = new java.util.HashMap<>();
        form.put("account", phone);
        form.put("pwd", password);
        return start().routeOf("/api/user/login_app.jsp").answer(form, null).getAsJsonObject("obj").get("sid").getAsString();
    }

    /** Gives that session's account (or the session of none) a delivery address, as the address book adds one. */
    public static void addAddress(String sid) throws Exception {
        java.util.Map<String, String> address = new java.util.HashMap<>();
        address.put("receiver", "Card Payer");
        address.put("receiverPhone", "13800000099");
        address.put("provinceId", "33");
        address.put("receiverAddress", "1 Lake Road");
        start().routeOf("/api/addr/addAddr.jsp").answer(address, sid);
    }

    /** An answer that is a gateway's HTML error page instead of the endpoint's JSON. */
    public static com.google.gson.JsonObject errorPage() {
        com.google.gson.JsonObject page = new com.google.gson.JsonObject();
        page.addProperty(ShopBackend.RAW_BODY, java.util.Base64.getEncoder().encodeToString("<html>502 Bad Gateway</html>".getBytes()));
        page.addProperty("contentType", "text/html");
        return page;
    }

    /** Opens the main screen on its mine tab, as ACTION_ENTER_MYVIEW opens it. */
    public static TemplateActivity openMineTab() {
        Intent intent = new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW);
        return open(TemplateActivity.class, intent);
    }

    /** Runs the main looper until the condition holds, or fails after a minute (a loaded machine may be slow). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            instantPullFrames(); // a frame may have come on screen since
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
