/*
 * Checks how the splash screen settles the stored session with the backend. A session the backend
 * knows ends logged in, and one it does not know is logged out with its stored ids cleared. Each
 * test starts the backend and seeds UserPrefs before it opens SplashActivity.
 */
package com.norvinex.android;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginStatusTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void splashAsksTheBackendAndAKnownSessionStaysLoggedIn() throws Exception {
        ShopBackend backend = Backend.start();
        UserPrefs.setSid("sid-alice");
        Backend.open(SplashActivity.class, new android.content.Intent());
        Backend.waitFor(UserPrefs::isLogined);
        assertTrue(backend.requests.contains("/bd-user/api/users/getLoginStatus"));
    }

    @Test
    public void anUnknownSessionIsLoggedOut() throws Exception {
        Backend.start();
        UserPrefs.setSid("sid-expired");
        UserPrefs.setUin("u1");
        // All three values are set so that the test sees the logout undo them, not merely find
        // them unset.
        UserPrefs.setLogined(true);
        Backend.open(SplashActivity.class, new android.content.Intent());
        Backend.waitFor(() -> !UserPrefs.isLogined());
        assertEquals("", UserPrefs.getSid());
        assertEquals("", UserPrefs.getUin());
    }
}
