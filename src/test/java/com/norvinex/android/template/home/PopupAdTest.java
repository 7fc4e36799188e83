/*
 * Robolectric test of the home tab's popup ad. It opens the main screen, waits until one
 * HomeAdDialog has shown, then opens it again after closing screens. adsShown counts HomeAdDialog
 * instances among every dialog shown so far, and asked counts the popup-ad requests in the
 * backend's log. The second opening waits for a new request, leaves time for a late dialog and
 * checks the count is still one.
 */
package com.norvinex.android.template.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dranerel.distribution.home.widget.HomeAdDialog;
import com.norvinex.android.Backend;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's popup ad: shown as the main screen opens, once per ad. */
@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    private static long adsShown() {
        long shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HomeAdDialog) shown++;
        }
        return shown;
    }

    private static long asked(ShopBackend backend) {
        // Reads the request log while holding the list's own lock.
        synchronized (backend.requests) {
            return backend.requests.stream().filter("/bd-content/api/popup/showPopupAd"::equals).count();
        }
    }

    @Test
    public void theAdShowsOnceAndNotAgainOnTheNextStart() throws Exception {
        ShopBackend backend = Backend.start();
        Backend.open(TemplateActivity.class, new Intent());
        Backend.waitFor(() -> adsShown() == 1);
        Backend.closeScreens();

        long before = asked(backend);
        Backend.open(TemplateActivity.class, new Intent());
        // A further request shows that the second screen has asked for the ad.
        Backend.waitFor(() -> asked(backend) > before);
        // The pause and the idle give an answer still in flight time to show a dialog before the
        // count is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adsShown());
    }
}
