/*
 * Binds a store-issued member card for a member who has none. The test gets a session through
 * Backend.sessionOf and sets a pay password in the stub. It opens the card screen through an
 * AppJsonRouter URL of type 460 and taps until the binding screen starts. The form is filled using
 * the image code and SMS code read back from the stub users. A wrong holder name is refused and
 * leaves no card; the right name finishes the screen and records the card. The card screen is then
 * reopened to check the number and the combined points.
 */
package com.norvinex.android.template.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.module.user.activity.VIPCardBindingActivity;
import com.norvinex.android.template.user.activity.VIPCardManageActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding a member card issued in a store: the card screen (AppJsonRouter 460) opens the older binding screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardBindingTest {
    /**
     * The card number and phone the stub backend has issued a card for.
     */
    private static final String CARD = "880100000000000025", PHONE = "13900000025";

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anIssuedCardIsBoundWithItsHoldersNameAndTheCodeSentToItsPhone() throws Exception {
        ShopBackend backend = Backend.start();
        String sid = Backend.sessionOf("13800000021", "erin1234"); // Erin, a member with no card
        // With the pay password set, the card screen's open button goes on to binding.
        backend.cards.setPayPassword(sid, "246810");
        // Points before binding, the base for the +80 checked at the end.
        long points = backend.users.accountOf(sid).score;
        UserPrefs.setSid(sid);
        UserPrefs.setLogined(true);
        // A bare activity serves only as the context the router starts the card screen from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:460}&ptag=2035");
        VIPCardManageActivity manage = Backend.open(VIPCardManageActivity.class, shadowOf(from).getNextStartedActivity());
        Backend.waitFor(() -> {
            // Each poll taps again until a start has been recorded; peek leaves that start for
            // getNextStartedActivity below.
            manage.findViewById(R.id.openVipTV).performClick(); // opens binding once the pay password is known to be set
            return shadowOf(manage).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(VIPCardBindingActivity.class.getName(), next.getComponent().getClassName());
        VIPCardBindingActivity binding = Backend.open(VIPCardBindingActivity.class, next);

        binding.findViewById(R.id.bindingBtnTV).performClick();
        // Tapping bind with an empty form gives the tip asking for the holder's name.
        assertEquals(binding.getString(R.string.vipcard_binding_tip_user), latestMessage());
        SimpleDraweeView picture = binding.findViewById(R.id.vcodeSV);
        // The image code picture is loaded once its controller is set, and the backend then has a
        // code to read back.
        Backend.waitFor(() -> picture.getController() != null);
        type(binding, R.id.userET, "Chen Wei");
        type(binding, R.id.cardNOET, CARD);
        type(binding, R.id.phoneTV, PHONE);
        // The image code is needed before the SMS code can be sent.
        type(binding, R.id.imageCodeET, backend.users.latestImageCode());
        binding.findViewById(R.id.userGetVCodeTV).performClick();
        // the screen's own answer, so that its message can't come after the binding's
        Backend.waitFor(() -> binding.getString(R.string.user_register_send_vcode_success).equals(latestMessage()));

        type(binding, R.id.userET, "Someone Else");
        type(binding, R.id.vcodeET, backend.users.codeSentTo(PHONE));
        binding.findViewById(R.id.bindingBtnTV).performClick();
        // The holder name is part of the match, so a different name is refused and leaves the
        // screen open with no card recorded.
        Backend.waitFor(() -> "the card number, name and phone don't match a card".equals(latestMessage()));
        assertFalse(binding.isFinishing());
        assertNull(backend.cards.member(sid));

        type(binding, R.id.userET, "Chen Wei");
        // Only the name changed; the SMS code typed before is sent again.
        binding.findViewById(R.id.bindingBtnTV).performClick();
        Backend.waitFor(binding::isFinishing);
        assertEquals(CARD, backend.cards.member(sid).cardNo);

        Backend.closeScreens();
        // Reopened after closing all screens, the card screen loads the bound card from the
        // backend.
        VIPCardManageActivity again = Backend.open(VIPCardManageActivity.class, new Intent());
        TextView number = again.findViewById(R.id.cardNOTV);
        Backend.waitFor(() -> number.getText().toString().contains(CARD));
        // the card's in-store points (+80) join the account's one figure
        assertEquals(String.valueOf(points + 80), ((TextView) again.findViewById(R.id.integralTV)).getText().toString());
    }
}
