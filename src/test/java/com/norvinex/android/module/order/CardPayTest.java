/*
 * Pays orders of the older checkout with a bound prepaid card against the stub backend and checks
 * the orders and card balances left behind. logIn starts the backend and makes the sid a live
 * session held in UserPref, with an address and the card bound. checkout then fills that sid's
 * cart, opens the cart, clicks pay and opens the started PaySafeActivity once it shows the card
 * and the total. payByCard types an amount, clicks pay and types the password into the dialog that
 * opens.
 */
package com.norvinex.android.module.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.cart.activity.CartActivity;
import com.norvinex.android.module.order.activity.PaySafeActivity;
import com.norvinex.android.module.order.activity.PaySuccessActivity;
import com.norvinex.android.module.user.activity.SetPayPwActivity;
import com.norvinex.lib.module.user.bean.UserVerifyPayPwBean;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.stubs.CardRoutes;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.OrderRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying with a prepaid card in the older checkout, with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** A logged-in session of its own (the older screens take a sid longer than 40 characters as logged in)
     *  with an address and that card bound. */
    private static ShopBackend logIn(String sid, String cardNo, String password) throws Exception {
        ShopBackend backend = Backend.start();
        // Registered with the backend and stored as the app's sid, so both sides take this sid as
        // the logged-in user.
        backend.sessions.add(sid);
        UserPref.intent(RuntimeEnvironment.getApplication()).setSid(sid);
        Backend.addAddress(sid);
        // bind must return null here, or the setup fails before any screen opens.
        assertEquals(null, backend.cards.bind(sid, cardNo, password));
        return backend;
    }

    /** The older checkout of 2 × 19.90 + 5.00 (54.80 with freight), opened from the older cart, once it listed the cards. */
    private static PaySafeActivity checkout(String sid) throws Exception {
        // The lines go into the backend's cart for the sid before the cart screen loads them: 2 ×
        // 19.90 + 5.00 = 44.80, and the freight brings it to the 54.80 the tests pay.
        CartStore lines = Backend.start().cartOf(sid);
        lines.add("P100", "Manuka honey 250g", new BigDecimal("19.90"), 2);
        lines.add("P200", "Baby formula stage 2", new BigDecimal("5.00"), 1);
        CartActivity cart = Backend.open(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        ListView list = cart.findViewById(R.id.cartLV);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        cart.findViewById(R.id.btn_pay).performClick();
        // Waits until a start is queued before taking it off the application's shadow.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PaySafeActivity pay = Backend.open(PaySafeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The card's details and the total must show before an amount can be paid off the card.
        Backend.waitFor(() -> pay.findViewById(R.id.preCardDetailRL).isShown() && ((TextView) pay.findViewById(R.id.payPriceAllTV)).length() > 0);
        return pay;
    }

    /** Pays that much of the order with the prepaid card, entering that pay password. */
    private static void payByCard(PaySafeActivity pay, String amount, String password) {
        ((EditText) pay.findViewById(R.id.balanceET)).setText(amount);
        // Opens the pay password dialog, which is the latest dialog when the password is typed
        // into it.
        pay.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pswView)).setText(password);
    }

    @Test
    public void aPayPasswordSetWithItsSmsCodePaysTheOrderOffThePrepaidCard() throws Exception {
        String sid = "sid-card-pay-test-0123456789abcdefghijklmnopq";
        ShopBackend backend = logIn(sid, "6200100003", "264801");

        SetPayPwActivity set = Backend.open(SetPayPwActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetPayPwActivity.class));
        ((EditText) set.findViewById(R.id.vCodeET)).setText("7k3p");
        set.findViewById(R.id.getCodeBtn).performClick();
        // Waits until the stub backend has recorded an SMS code for the sid, which is then typed
        // back into the screen.
        Backend.waitFor(() -> backend.cards.codeSentTo(sid) != null);
        ((EditText) set.findViewById(R.id.inputVCodeET)).setText(backend.cards.codeSentTo(sid));
        ((EditText) set.findViewById(R.id.inputPwdET)).setText("24681");
        set.findViewById(R.id.commitTV).performClick(); // five digits: refused by the screen
        // The refused five-digit password never reaches the backend's store.
        assertFalse(backend.cards.payPasswords.containsKey(sid));
        ((EditText) set.findViewById(R.id.inputPwdET)).setText("246810");
        set.findViewById(R.id.commitTV).performClick();
        // The screen finishes once the six-digit password is stored.
        Backend.waitFor(set::isFinishing);
        assertEquals("246810", backend.cards.payPasswords.get(sid));

        PaySafeActivity pay = checkout(sid);
        int orders = OrderRoutes.ORDERS.size();
        payByCard(pay, "54.80", "246810");
        Backend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The entry at the size taken before paying is the order this payment created.
        OrderRoutes.Order order = OrderRoutes.ORDERS.get(orders);
        assertTrue(order.paid);
        assertEquals(backend.addresses.defaultAddress(sid).get("aid"), order.receiver.get("aid")); // the address the checkout showed
        // The card bound in the setup ends 54.80 lower: 445.20 + 54.80 = 500.00.
        assertEquals(new BigDecimal("445.20"), backend.cards.balance(sid));
    }

    @Test
    public void aWrongPayPasswordAndTooSmallABalanceAreRefusedAndNoOrderIsPaid() throws Exception {
        String sid = "sid-card-refused-test-0123456789abcdefghijklmno";
        ShopBackend backend = logIn(sid, "6200100004", "907316");
        // The pay password is stored in the stub directly, skipping the SMS screen.
        backend.cards.setPayPassword(sid, "135246");
        PaySafeActivity pay = checkout(sid);
        int orders = OrderRoutes.ORDERS.size();

        payByCard(pay, "20.00", "999999");
        // Waits until the password check has been requested and the progress is gone; a wrong
        // password creates no order and leaves the card at 20.00.
        Backend.waitFor(() -> backend.requests.contains("/api/user/verifyPayPwd.jsp") && !pay.isShow());
        assertEquals(orders, OrderRoutes.ORDERS.size());
        assertEquals(new BigDecimal("20.00"), backend.cards.balance(sid));

        // spent elsewhere since the checkout listed the card: the backend refuses the 20.00
        CardRoutes.Prepaid card = backend.cards.cardsOf(sid).get(0);
        // Lowered straight in the stub; the request log is cleared so the createOrder wait below
        // sees only this attempt's request.
        card.balance = new BigDecimal("5.00");
        backend.requests.clear();
        // Closes the first attempt's password dialog before the pay button is clicked again.
        ShadowDialog.getLatestDialog().dismiss();
        payByCard(pay, "20.00", "135246");
        // The right password passes the check but the order is refused: no order is added, the
        // balance stays 5.00 and the screen stays open for another try.
        Backend.waitFor(() -> backend.requests.contains("/api/order/createOrder.jsp") && !pay.isShow());
        assertEquals(orders, OrderRoutes.ORDERS.size());
        assertEquals(new BigDecimal("5.00"), card.balance);
        assertFalse(pay.isFinishing());
    }

    /** Notes, once the pay screen has handled the pay password's check, whether its progress still shows. */
    public static class ProgressAfterCheck {
        private final PaySafeActivity pay;
        /**
         * Null until the event arrives; the test waits for it to turn non-null.
         */
        public volatile Boolean showing;

        ProgressAfterCheck(PaySafeActivity pay) {
            this.pay = pay;
        }

        /**
         * greenrobot EventBus delivers by this method's name, onEvent, and its parameter type; the
         * pay screen's progress is read at that moment.
         */
        public void onEvent(UserVerifyPayPwBean bean) {
            showing = pay.isShow();
        }
    }

    @Test
    public void theProgressStaysWhileTheOrderOfACheckedPayPasswordIsCreated() throws Exception {
        String sid = "sid-card-progress-test-0123456789abcdefghijklmn";
        CardRoutes.Prepaid card = new CardRoutes.Prepaid(); // one of its own: the seeded cards are other tests'
        card.cardNo = "6200100907";
        card.password = "135790";
        card.balance = new BigDecimal("100.00");
        // Added to the stub's prepaid stock so that logIn can bind it by its number and password.
        Backend.start().cards.prepaid.add(card);
        ShopBackend backend = logIn(sid, "6200100907", "135790");
        backend.cards.setPayPassword(sid, "135246");
        PaySafeActivity pay = checkout(sid);
        ProgressAfterCheck probe = new ProgressAfterCheck(pay); // registered after the screen: told after it
        EventBus.getDefault().register(probe);
        // The probe is unregistered even when an assertion fails, so it does not stay on the
        // default bus for later tests.
        try {
            payByCard(pay, "54.80", "135246");
            Backend.waitFor(() -> probe.showing != null);
            assertTrue(probe.showing); // the order is being created: the pay button takes no second order
            Backend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
            assertEquals(PaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(probe);
        }
    }
}
