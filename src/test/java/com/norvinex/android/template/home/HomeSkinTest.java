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
    private static final int SKIN_COLOR = 0xFFFF6600;
    private ShopBackend backend;
    private ActivityController<TemplateActivity> controller;
    private final Posted posted = new Posted();

    /** Notes the top skin that the main screen posts. */
    public static class Posted {
        public volatile BeanThemeTopSkin topSkin;

        public void onEvent(BeanThemeTopSkin topSkin) {
            this.topSkin = topSkin;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        new SkinRoutes(backend);
        UserPrefs.setThemeVersion(0);
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        if (controller != null) controller.pause().stop().destroy();
        new SkinRoutes(backend);
    }

    /** Opens the main screen and waits until it has posted the decoded skin. */
    private TemplateActivity openAndWaitForSkin() throws Exception {
        controller = Robolectric.buildActivity(TemplateActivity.class).setup();
        Backend.waitFor(() -> posted.topSkin != null);
        shadowOf(Looper.getMainLooper()).idle(); // delivers the post to the home tab
        return controller.get();
    }

    private static int titleColor(TemplateActivity activity) {
        Drawable background = activity.findViewById(R.id.titleView).getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    @Test
    public void theHomeTabTakesTheSkinTheBackendSends() throws Exception {
        TemplateActivity activity = openAndWaitForSkin();
        assertEquals(6, posted.topSkin.bitmapList.size());
        assertEquals(SKIN_COLOR, titleColor(activity));
        assertEquals(3, UserPrefs.getThemeVersion());
    }

    @Test
    public void aSkinWithoutAVersionOrWithFewerThanSixIconsLeavesTheDefaultLook() throws Exception {
        SkinRoutes.installed.skin.addProperty("version", 0);
        assertNotEquals(SKIN_COLOR, titleColor(openAndWaitForSkin()));
        assertEquals(0, UserPrefs.getThemeVersion());
        controller.pause().stop().destroy();

        posted.topSkin = null;
        SkinRoutes.installed.skin.addProperty("version", 4);
        JsonArray icons = SkinRoutes.installed.skin.getAsJsonObject("content").getAsJsonArray("topIcons");
        icons.remove(5);
        TemplateActivity activity = openAndWaitForSkin();
        assertEquals(5, posted.topSkin.bitmapList.size());
        assertNotEquals(SKIN_COLOR, titleColor(activity));
        assertEquals(4, UserPrefs.getThemeVersion());
    }
}
