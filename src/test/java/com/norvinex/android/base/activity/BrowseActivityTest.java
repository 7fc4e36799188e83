/*
 * Checks how links of the shop's web host are handled when they come from outside the app. The
 * manifest must route them to BrowseActivity, which then starts either the product screen or the
 * main screen.
 */
package com.norvinex.android.base.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.norvinex.android.Backend;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.TemplateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links of the shop's web host opened from outside the app. */
@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The screen the system gives the link to, opened with it; answers the screen it starts. */
    private static Intent open(String url) {
        // ACTION_VIEW with CATEGORY_BROWSABLE is what a browser sends, so resolving it tests the
        // manifest's filter and not just the activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(BrowseActivity.class.getName(), entry.activityInfo.name);
        BrowseActivity browse = Backend.open(BrowseActivity.class, view);
        // Reads the first activity that BrowseActivity started once it was opened with the link.
        return shadowOf(browse).getNextStartedActivity();
    }

    @Test
    public void aProductLinkOpensThatProductAndAnyOtherTheMainScreen() {
        // The number after id- in the path becomes the product id, here 123; links with both http
        // and https reach BrowseActivity.
        Intent product = open("https://m.shop.example/id-123");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("123", product.getStringExtra(ProductDetailActivity.EXTRA_PID));

        Intent main = open("http://m.shop.example/act/winter.html");
        assertEquals(TemplateActivity.class.getName(), main.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing main screen in the task
        // are cleared.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
