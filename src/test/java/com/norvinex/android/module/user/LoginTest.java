/*
 * Tests phone-and-password login, the return to a screen that asked for a login, the refusal
 * messages, and the answers of the two sign-in service buttons. It also provides openLogin, logIn
 * and shows, which other test classes import. logIn always starts from a fresh login screen with
 * the stored login cleared. It then waits until the session is logged in or a message appears, and
 * leaves it to the caller to check which happened. AliasSaves subscribes to EventBus to catch the
 * ATokenBean answer of the push alias save.
 */
package com.norvinex.android.module.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.base.utils.JPushUtil;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.lib.module.home.bean.ATokenBean;
import com.norvinex.stubs.AppRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen as IntentHelper.showLogin opens it, against the stand-in's accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** Opens the login screen as a guest, as the mine tab's login prompt does (the screens open
     *  before are closed, as a successful login leaves them: two login screens would both answer). */
    static LoginNewActivity openLogin() throws Exception {
        // ENTER_FROM_NORMAL is the plain entry; after a successful login, this entry starts the
        // main screen.
        return openLogin(LoginNewActivity.ENTER_FROM_NORMAL);
    }

    static LoginNewActivity openLogin(String enterFlag) throws Exception {
        Backend.closeScreens();
        Backend.start();
        // Clearing the stored login makes the screen open as a guest's, even after an earlier test
        // logged in.
        UserPrefs.clearLoginInfo();
        return Backend.open(LoginNewActivity.class, new Intent().putExtra(LoginNewActivity.ENTER_FLAG, enterFlag));
    }

    /** Types the phone number and password and taps login; waits for the session or a message. */
    static LoginNewActivity logIn(String phone, String password) throws Exception {
        return logIn(openLogin(), phone, password);
    }

    static LoginNewActivity logIn(LoginNewActivity login, String phone, String password) throws Exception {
        ((EditText) login.findViewById(R.id.inputNameET)).setText(phone);
        ((EditText) login.findViewById(R.id.inputPwdET)).setText(password);
        // Cancelling the showing toasts before the tap keeps an earlier message from ending the
        // wait below at once.
        com.github.johnpersano.supertoasts.SuperToast.cancelAllSuperToasts();
        login.findViewById(R.id.loginBtn).performClick();
        // Either outcome ends the wait, so a refused login returns normally and the caller checks
        // the message.
        Backend.waitFor(() -> UserPrefs.isLogined() || latestMessage() != null);
        return login;
    }

    /** Whether the screen shows that text anywhere (the older screens' top banner included). */
    public static boolean shows(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Collects every view whose text contains the given text, searching the whole window from
        // the decor view down.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The push alias saves' answers, as the app reads them. */
    public static class AliasSaves {
        /**
         * A thread-safe list, so the wait can read it while events are being added.
         */
        final java.util.List<ATokenBean> beans = new java.util.concurrent.CopyOnWriteArrayList<>();

        /**
         * EventBus calls public methods named onEvent with the posted event's type on registered
         * subscribers.
         */
        public void onEvent(ATokenBean bean) {
            beans.add(bean);
        }
    }

    @Test
    public void loggingInWithPhoneAndPasswordMakesTheSessionTheUsersSavesItsPushAliasAndTheMineTabShowsTheName() throws Exception {
        ShopBackend backend = Backend.start();
        AliasSaves saves = new AliasSaves();
        EventBus.getDefault().register(saves);
        LoginNewActivity login;
        // try/finally unregisters the subscriber even when the wait fails, so it does not keep
        // receiving events in later tests.
        try {
            login = logIn("13800000001", "alice123");
            Backend.waitFor(() -> !saves.beans.isEmpty());
        } finally {
            EventBus.getDefault().unregister(saves);
        }
        assertTrue(UserPrefs.isLogined());
        assertEquals("13800000001", backend.users.accountOf(UserPrefs.getSid()).phone);
        // the older API keeps the alias for the session and the app reads a success (a failure is sent again in 5 minutes)
        assertEquals(0, saves.beans.get(0).errCode);
        // The alias the backend stored for this session must equal the one the push library
        // reports.
        assertEquals(JPushInterface.getAlias(), AppRoutes.installed.tokens.get(UserPrefs.getSid()));
        // No retry message is left queued in the push helper's retry handler.
        assertFalse(JPushUtil.i(login).mRetriesHandler.hasMessages(1));
        // A normal-entry login starts the main screen as its next activity.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), main.getComponent().getClassName());

        TemplateActivity activity = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        TextView name = (TextView) activity.findViewById(R.id.userNameTV);
        Backend.waitFor(() -> "Alice".equals(name.getText().toString()));
        assertTrue(((TextView) activity.findViewById(R.id.userLevelTV)).getText().toString().startsWith("Gold member"));
    }

    @Test
    public void aLoginThatAScreenAskedForReturnsToThatScreen() throws Exception {
        // With ENTER_FROM_RESULT, the login finishes back to its caller with RESULT_OK instead of
        // starting the main screen.
        LoginNewActivity login = logIn(openLogin(LoginNewActivity.ENTER_FROM_RESULT), "13800000001", "alice123");
        assertTrue(UserPrefs.isLogined());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnEmptyPhoneNumberIsRefusedBeforeAnyRequest() throws Exception {
        ShopBackend backend = Backend.start();
        LoginNewActivity login = logIn("13800000001", "wrong999");
        assertEquals(login.getString(R.string.user_login_pwd_err), latestMessage());
        // The wrong password reached the server's login endpoint and was refused there.
        assertTrue(backend.requests.contains("/api/user/login_app.jsp"));
        assertFalse(UserPrefs.isLogined());

        logIn(login, "12345", "alice123"); // no account has that number
        assertEquals(login.getString(R.string.user_login_not_register), latestMessage());

        // Requests are cleared so the empty check below sees only what the empty-number tap sends.
        backend.requests.clear();
        ((EditText) login.findViewById(R.id.inputNameET)).setText("");
        login.findViewById(R.id.loginBtn).performClick();
        // shows is used because this message may appear in the screen's top banner, not only as a
        // toast.
        Backend.waitFor(() -> shows(login, login.getString(R.string.user_login_please_input_account_num)));
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void theSignInServicesAnswerNotInstalledAndCancelledAndTheScreenSaysSo() throws Exception {
        LoginNewActivity login = openLogin();
        login.findViewById(R.id.wxLoginBtn).performClick();
        // Under test, the first sign-in button answers that its app is not installed and the
        // second reports the sign-in as cancelled; neither logs in.
        assertEquals(login.getString(R.string.wxlogin_tip_no_wx), latestMessage());
        login.findViewById(R.id.qqLoginBtn).performClick();
        assertEquals(login.getString(R.string.user_login_cancel), latestMessage());
        assertFalse(UserPrefs.isLogined());
    }
}
