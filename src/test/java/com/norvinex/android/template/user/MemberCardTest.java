/*
 * Drives the mine menu's member-card entry through Robolectric against the stub backend.
 * tapMemberCard logs a session in, opens the main screen on its mine view and keeps tapping the
 * card entry until a screen is started, and each test then opens that screen with Backend.open.
 * One test starts from a session without a card: it is sent to registration and, once registered,
 * to the card screen showing the stored card. The other follows the points figure into the points
 * record, switches the record to the in-store kind and opens a record's detail. Screens are closed
 * after each test and between the two taps of the first.
 */
package com.norvinex.android.template.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.user.activity.RegisterMemberActivity;
import com.norvinex.android.template.user.activity.VIPCardIntegralDetailActivity;
import com.norvinex.android.template.user.activity.VIPCardIntegralRecordActivity;
import com.norvinex.android.template.user.activity.VIPCardManageActivity;
import com.norvinex.stubs.CardRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine menu's member-card entry: registering as a member, the card and its points record. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {

    @After
    public void closeScreens() {
        // Runs after every test so its screens don't carry into the next one; the first test also
        // calls it before its second tap.
        Backend.closeScreens();
    }

    /** The screen the mine menu's member-card entry opens once the card check has answered. */
    static Intent tapMemberCard(String sid) throws Exception {
        // Both values are set before the main screen opens, so the screen starts with this session
        // logged in.
        UserPrefs.setSid(sid);
        UserPrefs.setLogined(true);
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        // The tap is repeated inside waitFor because the entry starts a screen only once the card
        // check has answered. peekNextStartedActivity leaves the intent queued, so the line below
        // can still take it.
        Backend.waitFor(() -> {
            main.findViewById(R.id.vipCardTV).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // Taking the intent removes it from the queue, so a later read on the same screen sees
        // only newer starts.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aUserWithNoCardRegistersAndTheMineMenuThenOpensTheNewCard() throws Exception {
        ShopBackend backend = Backend.start();
        String sid = "sid-member-card-register";
        backend.sessions.add(sid);
        // Precondition: the new session has no member card, which is what should route the tap to
        // registration.
        assertNull(backend.cards.member(sid));

        Intent next = tapMemberCard(sid);
        assertEquals(RegisterMemberActivity.class.getName(), next.getComponent().getClassName());
        // -1 is only a fallback, so a missing TYPE extra fails this check instead of matching.
        assertEquals(RegisterMemberActivity.TYPE_REGISTER, next.getIntExtra("TYPE", -1));
        RegisterMemberActivity register = Backend.open(RegisterMemberActivity.class, next);
        ((EditText) register.findViewById(R.id.nameET)).setText("Bo Li");
        // The sex field is filled through a dialog rather than typed, and is confirmed from the
        // latest dialog that Robolectric tracks.
        register.findViewById(R.id.sexET).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sexConfirmTV).performClick();
        ((EditText) register.findViewById(R.id.idCardET)).setText("110101199001011237");
        register.findViewById(R.id.finishBtn).performClick();
        // The result code and the stored card are read only after the screen has finished.
        Backend.waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        CardRoutes.Member card = backend.cards.member(sid);
        assertEquals("Bo Li", card.name);

        // A new main screen is opened now that the backend holds a card for this session, so the
        // same entry should lead to the card screen instead.
        Backend.closeScreens();
        next = tapMemberCard(sid);
        assertEquals(VIPCardManageActivity.class.getName(), next.getComponent().getClassName());
        VIPCardManageActivity manage = Backend.open(VIPCardManageActivity.class, next);
        TextView number = manage.findViewById(R.id.cardNOTV);
        // The card number arrives asynchronously and is matched with contains rather than
        // equality.
        Backend.waitFor(() -> number.getText().toString().contains(card.cardNo));
        assertEquals("Bo Li", ((TextView) manage.findViewById(R.id.nameTV)).getText().toString());
    }

    @Test
    public void thePointsRecordListsTheCardsRecords() throws Exception {
        // The expected figure is taken from the backend's account before any screen opens, so no
        // fixed number is built into the test.
        String figure = String.valueOf(Backend.start().users.accountOf("sid-alice").score); // the account's one points figure
        Intent next = tapMemberCard("sid-alice");
        VIPCardManageActivity manage = Backend.open(VIPCardManageActivity.class, next);
        TextView points = manage.findViewById(R.id.integralTV);
        Backend.waitFor(() -> figure.contentEquals(points.getText()));
        // Tapping the points figure is what starts the points record screen.
        points.performClick();
        Intent record = shadowOf(manage).getNextStartedActivity();
        assertEquals(VIPCardIntegralRecordActivity.class.getName(), record.getComponent().getClassName());
        VIPCardIntegralRecordActivity records = Backend.open(VIPCardIntegralRecordActivity.class, record);
        RecyclerView list = records.findViewById(R.id.recordRV);
        // the online records, newest first (the offline one is under the other kind)
        Backend.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        TextView available = records.findViewById(R.id.integralTV);
        Backend.waitFor(() -> available.getText().toString().contains(figure));

        // the in-store kind, from the kind's drop-down; its row opens the record's detail
        records.findViewById(R.id.typeTV).performClick();
        // The kind drop-down is a PopupWindow kept in the private typePopup field, so it is read
        // by reflection and not through ShadowDialog.
        PopupWindow kinds = ReflectionHelpers.getField(records, "typePopup");
        kinds.getContentView().findViewById(R.id.offlineTV).performClick();
        // The first row's store name shows that the switch to the in-store kind has taken effect.
        Backend.waitFor(() -> list.getChildCount() > 0
                && "Riverside store".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.storeTV)).getText()));
        list.getChildAt(0).performClick();
        Intent row = shadowOf(records).getNextStartedActivity();
        VIPCardIntegralDetailActivity detail = Backend.open(VIPCardIntegralDetailActivity.class, row);
        TextView store = detail.findViewById(R.id.tradeStoreTV);
        Backend.waitFor(() -> store.getText().toString().contains("Riverside store"));
        // The product list is laid out before its text is read through OnScreen.text.
        OnScreen.layOut();
        assertTrue(OnScreen.text(detail.findViewById(R.id.productLV)).contains("Jasmine rice 5kg"));
        // The total is checked with its currency sign and two decimals, and the points as a bare
        // integer.
        assertEquals("￥50.00", ((TextView) detail.findViewById(R.id.totalPayTV)).getText().toString());
        assertEquals("50", ((TextView) detail.findViewById(R.id.obtainIntegralTV)).getText().toString());
    }
}
