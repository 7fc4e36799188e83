/*
 * Drives registration, password reset, password change, logout and the settings entries through
 * the real screens under Robolectric. Each result is checked against the test backend's user store
 * and the saved login state. Verification codes are never typed blind: the image code comes from
 * latestImageCode and the SMS code from codeSentTo. Login goes through LoginTest's openLogin and
 * logIn helpers. Each test calls Backend.start first, and the after hook closes every opened
 * screen.
 */
package com.norvinex.android.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.ChangePasswordActivity;
import com.norvinex.android.module.user.activity.ForgetPasswordActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.user.activity.RegisterActivity;
import com.norvinex.android.module.user.activity.SettingActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.lib.network.config.Http;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static com.norvinex.android.module.user.LoginTest.logIn;
import static com.norvinex.android.module.user.LoginTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, change password and log out, from the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The settings, as the mine tab's settings icon opens them. */
    public static SettingActivity openSettings() {
        // Opens the main screen on the mine tab, taps its settings icon and launches the intent
        // that tap recorded; it is public so other test classes can reach the settings the same
        // way.
        TemplateActivity main = Backend.openMineTab();
        main.findViewById(R.id.iconSettingIV).performClick();
        return Backend.open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Sets the text directly, without key events, and throws ClassCastException if the id is not
     * an EditText.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registeringANewNumberWithItsCodeCreatesTheAccountWhichCanLogIn() throws Exception {
        ShopBackend backend = Backend.start();
        LoginNewActivity login = openLogin();
        login.findViewById(R.id.registerTV).performClick();
        RegisterActivity register = Backend.open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        SimpleDraweeView picture = (SimpleDraweeView) register.findViewById(R.id.vcodeSV);
        // The picture's controller is only set once the screen has asked for an image code, so
        // latestImageCode below reads the code meant for this screen.
        Backend.waitFor(() -> picture.getController() != null);

        String phone = "13900000009";
        type(register, R.id.inputNameET, phone);
        type(register, R.id.vCodeET, backend.users.latestImageCode());
        register.findViewById(R.id.getCodeBtn).performClick();
        // The test takes the get-code button turning disabled as its sign that the SMS code
        // request went through.
        Backend.waitFor(() -> !register.findViewById(R.id.getCodeBtn).isEnabled());
        type(register, R.id.inputPwdET, "newpass1");
        ((CheckBox) register.findViewById(R.id.ruleCB)).setChecked(true);

        // A wrong code is tried first: after the refusal message, no account may exist for the
        // number.
        type(register, R.id.inputVCodeET, "000000");
        register.findViewById(R.id.commitTV).performClick();
        Backend.waitFor(() -> "Wrong or expired code".equals(latestMessage()));
        assertFalse(backend.users.accounts.containsKey(phone));

        // This is the code the backend recorded as sent to this number, so the second commit
        // succeeds.
        type(register, R.id.inputVCodeET, backend.users.codeSentTo(phone));
        register.findViewById(R.id.commitTV).performClick();
        // peek leaves the intent in place so the next line can still take it with
        // getNextStartedActivity.
        Backend.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // logIn opens a fresh login screen and closes the register screen first.
        logIn(phone, "newpass1");
        assertTrue(UserPrefs.isLogined());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToTheNumber() throws Exception {
        ShopBackend backend = Backend.start();
        LoginNewActivity login = openLogin();
        login.findViewById(R.id.forgetTV).performClick();
        ForgetPasswordActivity forget = Backend.open(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        SimpleDraweeView picture = (SimpleDraweeView) forget.findViewById(R.id.vcodeSV);
        Backend.waitFor(() -> picture.getController() != null);

        type(forget, R.id.userInputPhoneET, "13800000004");
        type(forget, R.id.vCodeET, backend.users.latestImageCode());
        forget.findViewById(R.id.userGetVCodeTV).performClick();
        // The wait is on the backend because this screen gives no checked sign that the code was
        // sent.
        Backend.waitFor(() -> backend.users.codeSentTo("13800000004") != null);
        type(forget, R.id.userInputVCodeET, backend.users.codeSentTo("13800000004"));
        type(forget, R.id.userInputPwdET, "dave5678");
        forget.findViewById(R.id.userCommitTV).performClick();
        // The reset screen finishing is taken as the sign the new password was accepted.
        Backend.waitFor(forget::isFinishing);
        logIn("13800000004", "dave5678");
        assertTrue(UserPrefs.isLogined());
    }

    @Test
    public void changingThePasswordLetsTheNewOneLogInAndRefusesTheOldOne() throws Exception {
        ShopBackend backend = Backend.start();
        logIn("13800000002", "bob12345");
        SettingActivity settings = openSettings(); // its server list stores its first server
        // Http.URL is static, so this checks a global value that opening the settings wrote.
        assertEquals("http://m.shop.example/", Http.URL);
        settings.findViewById(R.id.updatePwdView).performClick();
        ChangePasswordActivity change = Backend.open(ChangePasswordActivity.class, shadowOf(settings).getNextStartedActivity());
        TextView phone = (TextView) change.findViewById(R.id.userInputPhoneET);
        // The change screen fills in the logged-in number itself; the wait makes sure the code
        // request below goes to that number.
        Backend.waitFor(() -> "13800000002".equals(phone.getText().toString()));

        change.findViewById(R.id.userGetVCodeTV).performClick();
        Backend.waitFor(() -> backend.users.codeSentTo("13800000002") != null);
        type(change, R.id.userInputVCodeET, backend.users.codeSentTo("13800000002"));
        type(change, R.id.userInputPwdET, "bobnew99");
        change.findViewById(R.id.userCommitTV).performClick();
        Backend.waitFor(change::isFinishing);

        // Logging in with the old password must be refused with the wrong-password string.
        LoginNewActivity old = logIn("13800000002", "bob12345");
        assertEquals(old.getString(R.string.user_login_pwd_err), latestMessage());
        logIn("13800000002", "bobnew99");
        assertTrue(UserPrefs.isLogined());
    }

    @Test
    public void loggingOutFromSettingsMakesTheMineTabAGuestsAgain() throws Exception {
        ShopBackend backend = Backend.start();
        // Putting an item in the cart before logging in makes the final empty-cart check show that
        // logging out hides it.
        com.norvinex.stubs.CartStore.get().add("P100", "Manuka honey 250g", new java.math.BigDecimal("19.90"), 1); // the user's cart
        logIn("13800000001", "alice123");
        // The sid is kept before logout so the test can later check that the backend dropped
        // exactly that session.
        String sid = UserPrefs.getSid();
        SettingActivity settings = openSettings();
        View logout = settings.findViewById(R.id.logoutView);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Logout completes asynchronously; the stored sid turning empty marks it as done.
        Backend.waitFor(() -> UserPrefs.getSid().isEmpty());
        assertFalse(UserPrefs.isLogined());
        assertFalse(backend.sessions.contains(sid));
        TemplateActivity again = Backend.openMineTab();
        assertEquals(again.getString(R.string.mine_guest), ((TextView) again.findViewById(R.id.userNameTV)).getText().toString());
        // A guest's mine tab hides the pending-payment count badge.
        assertEquals(View.GONE, again.findViewById(R.id.waitPayCountTV).getVisibility());
        assertEquals(View.VISIBLE, com.norvinex.android.template.cart.CartTabTest.openCartTab().emptyLayout.getVisibility()); // a guest's cart
    }

    @Test
    public void theSettingsOpenAboutContactUsAndWifiAndClearTheCache() throws Exception {
        Backend.start();
        // The settings screen is opened directly with an empty intent, with no login needed.
        SettingActivity settings = Backend.open(SettingActivity.class, new Intent());
        Class<?>[] pages = {com.dranerel.commonbusinesslib.user.activity.AboutActivity.class,
                com.norvinex.android.module.user.activity.UserContactUsActivity.class,
                com.norvinex.android.module.tool.activity.WifiActivity.class};
        // entries[i] is the view that opens pages[i], so both arrays must keep the same order and
        // length.
        int[] entries = {R.id.aboutView, R.id.contactUsView, R.id.WifiBtnTV};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            // asSubclass turns the Class into an Activity type for Backend.open; a page that
            // finishes itself on opening fails this check.
            assertFalse(Backend.open(pages[i].asSubclass(android.app.Activity.class), page).isFinishing());
        }
        java.io.File cached = new java.io.File(settings.getCacheDir(), "cached.bin");
        // Writes 4096 zero bytes into the app's cache directory so there is something for the
        // clear to remove.
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        settings.findViewById(R.id.clearCacheView).performClick();
        assertFalse(cached.exists());
        // Only the prefix is checked, because the message continues past "Cleared ".
        assertTrue(latestMessage().startsWith("Cleared "));
    }
}
