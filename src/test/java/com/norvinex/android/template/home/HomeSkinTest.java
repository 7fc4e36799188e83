/*
 * Robolectric tests that open the main screen, let SkinRoutes answer with its installed skin JSON,
 * and check what reaches the title bar and the stored theme version. setUp starts the backend,
 * installs the skin routes, zeroes the theme version and registers Posted on the default EventBus,
 * so the skin the screen posts is captured. A test edits SkinRoutes.installed.skin and then calls
 * openWithSkinColor, which builds the activity and waits for the matching post. tearDown
 * unregisters Posted, runs the activity through its closing lifecycle and installs the skin routes
 * again.
 */
package com.norvinex.android.template.home;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.google.gson.JsonArray;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.bean.BeanThemeTopSkin;
import com.norvinex.stubs.ShopBackend;
import com.norvinex.stubs.SkinRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The theme skin that the main screen fetches and its home tab applies to the title bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeSkinTest {
    private ShopBackend backend;
    private ActivityController<TemplateActivity> controller;
    private final Posted posted = new Posted();

    /** Notes the top skin that the main screen posts. */
    public static class Posted {
        /**
         * Volatile so that a value written by whichever thread delivers the event is seen by the
         * condition Backend.waitFor polls.
         */
        public volatile BeanThemeTopSkin topSkin;

        /**
         * EventBus 2 finds subscriber methods by the name onEvent and the parameter type, so
         * renaming this method stops the capture.
         */
        public void onEvent(BeanThemeTopSkin topSkin) {
            this.topSkin = topSkin;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        new SkinRoutes(backend);
        // Starts every test from version 0, so a later getThemeVersion reads only what this test's
        // screen stored.
        UserPrefs.setThemeVersion(0);
        // Registered before any activity is built, so a skin posted while the screen starts up is
        // not missed.
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        // The controller is null when a test fails before openWithSkinColor ran; otherwise pause,
        // stop and destroy follow the lifecycle order.
        if (controller != null) controller.pause().stop().destroy();
        new SkinRoutes(backend);
    }

    /**
     * Gives the skin a title colour of its own, opens the main screen and waits until it has posted
     * that skin (main screens of other tests may post theirs too).
     */
    private TemplateActivity openWithSkinColor(String color) throws Exception {
        // A colour unique to each opening lets the wait below tell this screen's skin from one
        // posted earlier with another colour.
        SkinRoutes.installed.skin.getAsJsonObject("content").addProperty("topBackGround", color);
        controller = Robolectric.buildActivity(TemplateActivity.class).setup();
        Backend.waitFor(() -> posted.topSkin != null && color.equals(posted.topSkin.topBackGround));
        // Runs the tasks still queued on the main looper, so work that follows the post has
        // reached the title bar before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static int titleColor(TemplateActivity activity) {
        Drawable background = activity.findViewById(R.id.titleView).getBackground();
        // A background that is not a ColorDrawable reads as 0, which never equals the opaque
        // colours the tests expect.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    @Test
    public void theHomeTabTakesTheSkinTheBackendSends() throws Exception {
        TemplateActivity activity = openWithSkinColor("3366CC");
        assertEquals(6, posted.topSkin.bitmapList.size());
        // The six-digit colour "3366CC" comes out with full alpha, as 0xFF3366CC.
        assertEquals(0xFF3366CC, titleColor(activity));
        assertEquals(3, UserPrefs.getThemeVersion());
    }

    @Test
    public void aSkinWithoutAVersionOrWithFewerThanSixIconsLeavesTheDefaultLook() throws Exception {
        // With version 0 the colour must not be applied and the stored version stays 0.
        SkinRoutes.installed.skin.addProperty("version", 0);
        assertNotEquals(0xFF00AA00, titleColor(openWithSkinColor("00AA00")));
        assertEquals(0, UserPrefs.getThemeVersion());
        // Closes the first screen before the second opening, so it posts nothing more; tearDown
        // destroys only the second one.
        controller.pause().stop().destroy();

        SkinRoutes.installed.skin.addProperty("version", 4);
        JsonArray icons = SkinRoutes.installed.skin.getAsJsonObject("content").getAsJsonArray("topIcons");
        // Removing index 5 leaves five of the six icons.
        icons.remove(5);
        TemplateActivity activity = openWithSkinColor("0000AA");
        assertEquals(5, posted.topSkin.bitmapList.size());
        assertNotEquals(0xFF0000AA, titleColor(activity));
        // The version is stored even though the look was not applied because of the short icon
        // list.
        assertEquals(4, UserPrefs.getThemeVersion());
    }
}
