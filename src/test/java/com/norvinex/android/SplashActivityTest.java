/*
 * Drives SplashActivity through its launch paths. A first launch shows the three-page guide and
 * waits for the user, and a later launch shows the loading image and moves on after about a
 * second. A launch with an older stored version code shows the guide once, and a brought-to-front
 * launch only finishes. Backend.start runs before each test, and which screen the splash started
 * is read from Robolectric's record of started activities.
 */
package com.norvinex.android;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /**
     * setup() runs the activity through create, start and resume, so the splash has already chosen
     * between the guide and the loading image when this returns.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this check consumes the splash's
     * start of TemplateActivity.
     */
    private static void assertOpensMainScreen(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Sends only a down and an up event, 50 ms apart at height 100, with no move between them; the
     * tests check what the pager makes of this pair.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void firstLaunchShowsTheGuideAndSkipOpensTheMainScreen() {
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.loadingIV).getVisibility());

        // a first launch waits for the user
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.tv_skip).performClick();
        assertOpensMainScreen(splash);
        assertFalse(UserPrefs.isFirstAccess());
    }

    @Test
    public void aGuestsLaunchShowsTheMainScreenWithoutAnErrorToast() throws Exception {
        ShopBackend backend = Backend.start();
        // Counts the cart requests made before launch, so the wait below looks for two new ones:
        // with 3 earlier requests it waits until there are 5, or until a toast appears.
        long cartLists = backend.requests.stream().filter(p -> p.endsWith("/activity/getCartData")).count();
        SplashActivity splash = launch();
        splash.findViewById(R.id.tv_skip).performClick();
        Backend.open(TemplateActivity.class, shadowOf(splash).getNextStartedActivity());
        // The cart tab asks for the guest's cart page; its empty cart asks for the recommendations again.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null
                || backend.requests.stream().filter(p -> p.endsWith("/activity/getCartData")).count() >= cartLists + 2);
        // The wait ends on either condition, so this assertion tells which one it was.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void onlyTheLastGuidePageLeavesByTapOrLongLeftSwipe() {
        SplashActivity splash = launch();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        // Swipe lengths are fractions of the screen width. For 320 px, the short swipe runs from
        // 160 to about 133, some 27 px, while the long one covers 319 px.
        int width = splash.getResources().getDisplayMetrics().widthPixels;

        swipe(pager, width - 1, 0);            // first page: only pages on
        pager.setCurrentItem(2, false);
        swipe(pager, width / 2f, width / 2f - width / 12f); // last page, too short
        // The first-page swipe is not checked on its own; this null covers it and the short swipe
        // together.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(UserPrefs.isFirstAccess());

        swipe(pager, width - 1, 0);
        assertOpensMainScreen(splash);
        assertFalse(UserPrefs.isFirstAccess());
    }

    @Test
    public void tapOnTheLastGuidePageOpensTheMainScreen() {
        SplashActivity splash = launch();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        View lastPage = null;
        // The last child with a click listener is kept; the test expects the last guide page to be
        // that view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) lastPage = pager.getChildAt(i);
        }
        lastPage.performClick();
        assertOpensMainScreen(splash);
        assertFalse(UserPrefs.isFirstAccess());
    }

    @Test
    public void laterLaunchShowsTheLoadingImageAndMovesOnAfterOneSecond() {
        UserPrefs.setFirstAccess(false);
        // 30 is the version code the splash stores on an upgrade (see the next test), so no guide
        // is due here.
        UserPrefs.setVersionCode(30);
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.loadingIV).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.tv_skip).getVisibility());

        // 900 ms and then 200 ms more puts the start between 0.9 and 1.1 seconds after launch.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertOpensMainScreen(splash);
    }

    @Test
    public void upgradeLaunchShowsTheGuideOnceAndStillMovesOn() {
        UserPrefs.setFirstAccess(false);
        // 29 is below the 30 stored on upgrade, so the guide appears even though this is not a
        // first launch.
        UserPrefs.setVersionCode(29);
        SplashActivity splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.view_pager).getVisibility());
        assertEquals(30, UserPrefs.getVersionCode());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOpensMainScreen(splash);

        // A second launch reads the version code written by the first one, and so it shows the
        // loading image.
        SplashActivity next = launch();
        assertEquals(View.VISIBLE, next.findViewById(R.id.loadingIV).getVisibility());
    }

    @Test
    public void launchThatBringsTheTaskToFrontStartsNothing() {
        UserPrefs.setFirstAccess(false);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that only brought an existing task
        // forward; the splash is expected to finish without starting anything, even after two
        // seconds.
        Intent intent = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<SplashActivity> controller = Backend.openController(SplashActivity.class, intent);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
