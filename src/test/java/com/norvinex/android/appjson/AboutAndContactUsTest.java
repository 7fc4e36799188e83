/*
 * Follows in-app links with appJson types 451 and 452 from a plain activity through AppJsonRouter.
 * It checks that the started intent targets AboutActivity or UserContactUsActivity, then opens
 * that screen with the intent and uses it. On the about screen it checks the version text and the
 * back button, and on the contact screen the call dialog and the email copy.
 */
package com.norvinex.android.appjson;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.user.activity.AboutActivity;
import com.dranerel.commonbusinesslib.user.activity.UserContactUsActivity;
import com.norvinex.android.Backend;
import com.norvinex.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about and contact-us screens, opened by the in-app links 451 and 452. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndContactUsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own caller and its own
     * record of started activities.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Fails unless the router accepts the link and the intent it started names the expected
     * screen.
     */
    private <T extends Activity> T follow(String appJson, Class<T> screen) {
        assertTrue(AppJsonRouter.openUrl(caller, "http://m.shop.example/a?appJson=" + appJson));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Backend.open(screen, intent);
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutActivity about = follow("{type:451}", AboutActivity.class);
        assertEquals("Version 3.1.0", ((TextView) about.findViewById(R.id.versionTV)).getText().toString());
        about.findViewById(R.id.backBtn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactUsCallsTheShownNumberOnConfirmAndCopiesTheEmail() {
        UserContactUsActivity contact = follow("{type:452}", UserContactUsActivity.class);
        contact.findViewById(R.id.contactUscallView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, contact.getString(R.string.confirm));
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals("android.intent.action.DIAL", call.getAction());
        // The call goes out only after the dialog's confirm tap, and it goes out as a DIAL intent,
        // which opens the dialer rather than placing the call.
        assertEquals("tel:400-000-1234", call.getDataString());

        contact.findViewById(R.id.emailLL).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("customer@shop.example", clipboard.getText().toString());
    }

    private static void tap(Dialog dialog, String text) {
        // The button row is taken to be the last child of the dialog content's first view. Every
        // child of that row is cast to TextView, and each one whose text matches is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i);
            if (text.contentEquals(((TextView) button).getText())) button.performClick();
        }
    }
}
