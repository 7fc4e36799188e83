/*
 * Tests the mine menu's prepaid-card screens through Robolectric against the stub backend, using a
 * session id of its own. openFromMineMenu logs that session in, taps the prepaid-card entry and
 * waits until the grid lists a card. cards reads the grid's adapter into a card-number-to-balance
 * map, which the tests compare. Each test seeds cards and the pay password directly in the
 * backend, then drives binding, unbinding through a confirm dialog, or the prompt shown when no
 * pay password is set. tap and unbind find dialog buttons by their label text.
 */
package com.norvinex.android.template.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.user.activity.SetPayPwActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.bean.BeanUserPrepayCardInfo;
import com.norvinex.android.template.user.activity.PrepayCardBindingActivity;
import com.norvinex.android.template.user.activity.PrepayCardManageActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine menu's prepaid cards: the user's cards with their balances, and binding a card. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidCardTest {
    /** A user of its own, whose cards the checkouts of other tests don't offer. */
    private static final String SID = "sid-prepaid-card-test";

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The prepaid-card screen as the mine menu opens it, once it listed the user's cards. */
    private static PrepayCardManageActivity openFromMineMenu() throws Exception {
        UserPrefs.setSid(SID);
        UserPrefs.setLogined(true);
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        // Unlike the binding button, this entry is tapped once and its intent is taken at once,
        // with no wait.
        main.findViewById(R.id.preCardTV).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrepayCardManageActivity.class.getName(), next.getComponent().getClassName());
        PrepayCardManageActivity manage = Backend.open(PrepayCardManageActivity.class, next);
        // This waits until at least one card is listed, so every caller binds a card in the
        // backend first.
        Backend.waitFor(() -> !cards(manage).isEmpty());
        return manage;
    }

    /** The listed cards: number to balance. */
    private static Map<String, String> cards(PrepayCardManageActivity manage) {
        GridView grid = manage.findViewById(R.id.productGV);
        Map<String, String> cards = new HashMap<>();
        // Items of other types are skipped, so only PrepayCardItem rows count toward the map. Two
        // rows with the same card code would leave a single entry holding the later balance.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof BeanUserPrepayCardInfo.PrepayCardItem) {
                cards.put(((BeanUserPrepayCardInfo.PrepayCardItem) item).cardCode, ((BeanUserPrepayCardInfo.PrepayCardItem) item).balance);
            }
        }
        return cards;
    }

    @Test
    public void bindingASeededCardListsItWithItsBalanceAndAWrongPasswordIsRefused() throws Exception {
        ShopBackend backend = Backend.start();
        backend.sessions.add(SID);
        // With a pay password set, the binding button can open the binding screen.
        backend.cards.setPayPassword(SID, "135790");
        // The test expects null from bind here; the card then shows on screen with a balance of
        // 200.00.
        assertEquals(null, backend.cards.bind(SID, "6200100001", "482913"));
        PrepayCardManageActivity manage = openFromMineMenu();
        assertEquals("200.00", cards(manage).get("6200100001"));
        // The button is retried until a start is queued, since it opens binding only after the
        // pay-password check. peek keeps the intent for the next read.
        Backend.waitFor(() -> {
            manage.findViewById(R.id.changeCardTV).performClick(); // opens binding once the pay password is known to be set
            return shadowOf(manage).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(PrepayCardBindingActivity.class.getName(), next.getComponent().getClassName());
        PrepayCardBindingActivity binding = Backend.open(PrepayCardBindingActivity.class, next);

        // Clearing toasts first means the wait below can see only the toast from this refused
        // bind.
        ShadowToast.reset();
        ((EditText) binding.findViewById(R.id.cardNOET)).setText("6200100002");
        ((EditText) binding.findViewById(R.id.pwET)).setText("000000");
        // A wrong password for card 6200100002: a toast appears, the screen stays open, and the
        // backend has not bound the card.
        binding.findViewById(R.id.bindingBtnTV).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(binding.isFinishing());
        assertTrue(backend.cards.cardsOf(SID).stream().noneMatch(c -> c.cardNo.equals("6200100002")));

        ((EditText) binding.findViewById(R.id.pwET)).setText("731205");
        // The same card with the password the test treats as right; the screen finishing marks the
        // bind as done.
        binding.findViewById(R.id.bindingBtnTV).performClick();
        Backend.waitFor(binding::isFinishing);

        Backend.closeScreens();
        // Reopened from the main screen so the list is fetched again, now with both cards.
        PrepayCardManageActivity again = openFromMineMenu();
        Backend.waitFor(() -> cards(again).size() == 2);
        assertEquals("150.00", cards(again).get("6200100002"));
        // 350 is the two balances added, 200.00 plus 150.00; contains leaves room for the
        // surrounding text and number format.
        assertTrue(((TextView) again.findViewById(R.id.moneyTV)).getText().toString().contains("350"));
    }

    /** Taps the button of the dialog on screen that reads that label. */
    private static void tap(String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText looks through the whole dialog window for views whose text contains
        // the label, ignoring case. The first match is tapped, and get(0) throws if nothing
        // matched.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Taps the delete behind a card's row, and that label in the dialog that asks. */
    private static void unbind(PrepayCardManageActivity manage, String cardNo, String label) {
        GridView grid = manage.findViewById(R.id.productGV);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof BeanUserPrepayCardInfo.PrepayCardItem && cardNo.equals(((BeanUserPrepayCardInfo.PrepayCardItem) item).cardCode)) {
                // The row's view is built from the adapter with no view to reuse, and its delete
                // is tapped to raise the confirm dialog.
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.delTV).performClick();
            }
        }
        // The label is looked up in the latest dialog, so this must follow the delete tap.
        tap(label);
    }

    @Test
    public void unbindingACardRemovesItOnOkAndACancelledOneStays() throws Exception {
        ShopBackend backend = Backend.start();
        backend.sessions.add(SID);
        assertEquals(null, backend.cards.bind(SID, "6200100001", "482913"));
        assertEquals(null, backend.cards.bind(SID, "6200100002", "731205"));
        PrepayCardManageActivity manage = openFromMineMenu();
        // Both seeded cards must be listed before either is deleted.
        Backend.waitFor(() -> cards(manage).size() == 2);
        // The first card's delete is cancelled and the second's confirmed, so only 6200100001
        // should remain, both on screen and in the backend.
        unbind(manage, "6200100001", manage.getString(R.string.cancel));
        unbind(manage, "6200100002", manage.getString(R.string.confirm));
        Backend.waitFor(() -> cards(manage).keySet().equals(Collections.singleton("6200100001")));
        assertTrue(backend.cards.cardsOf(SID).stream().anyMatch(c -> c.cardNo.equals("6200100001")));
    }

    @Test
    public void withoutAPayPasswordBindingAsksToSetOneAndSetItNowOpensItsScreen() throws Exception {
        ShopBackend backend = Backend.start();
        backend.sessions.add(SID);
        // Removing the session's pay password makes the binding button ask to set one instead of
        // opening binding.
        backend.cards.payPasswords.remove(SID);
        assertEquals(null, backend.cards.bind(SID, "6200100001", "482913"));
        PrepayCardManageActivity manage = openFromMineMenu();
        manage.findViewById(R.id.changeCardTV).performClick();
        // Choosing the prompt's back button should start no screen.
        tap(manage.getString(R.string.contactTvBack));
        assertEquals(null, shadowOf(manage).peekNextStartedActivity());

        manage.findViewById(R.id.changeCardTV).performClick();
        // The set button of the same prompt should start the pay-password screen.
        tap(manage.getString(R.string.vipcard_binding_tip_no_pay_btn_set1));
        assertEquals(SetPayPwActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }
}
