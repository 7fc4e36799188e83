/*
 * Robolectric tests of paying an order in the confirm screen with a prepaid card's balance, run
 * against the stub ShopBackend that Backend.start returns. checkout prepares a session with an
 * address, a bound card and a cart of two products. It then presses the cart tab's pay button,
 * opens OrderConfirmActivity from the intent that starts, and waits for the quote. After pressing
 * pay, each test types a password with enterPassword. It then checks OrderRoutes.ORDERS, the card
 * balance and the latest dialog to see whether the payment was taken or refused.
 */
package com.norvinex.android.template.cart;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.dialog.CommonDialog;
import com.dranerel.commonbusinesslib.widget.view.SwitchView;
import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;
import com.norvinex.android.template.order.activity.PaySuccessActivity;
import com.norvinex.android.template.user.widget.PayPasswordDialog;
import com.norvinex.stubs.CardRoutes;
import com.norvinex.stubs.OrderRoutes;
import com.norvinex.stubs.ShopBackend;
import com.norvinex.stubs.UserRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer checkout's card way: the prepaid card's balance pays the order once the pay password is right. */
@RunWith(RobolectricTestRunner.class)
public class CardCheckoutTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The checkout of 54.80 (goods 44.80, freight 10.00) by a user with that prepaid card bound, the card's switch on. */
    private static OrderConfirmActivity checkout(ShopBackend backend, String sid, String card, String password) throws Exception {
        backend.sessions.add(sid); // a user of its own, with an address
        Backend.addAddress(sid);
        // The setup expects bind to return null; any other value fails the test before checkout
        // starts.
        assertEquals(null, backend.cards.bind(sid, card, password));
        // 2 × 19.90 + 1 × 5.00 = 44.80, which is the goods part of the total that the wait below
        // looks for.
        backend.cartOf(sid).add("P100", "Manuka honey 250g", new BigDecimal("19.90"), 2);
        backend.cartOf(sid).add("P200", "Baby formula stage 2", new BigDecimal("5.00"), 1);
        // The sid and the logged-in flag are set before the cart tab opens, so the tab loads as
        // this user.
        UserPrefs.setSid(sid);
        UserPrefs.setLogined(true);
        FakeCartView cart = CartTabTest.openCartTab();
        cart.payButton.performClick();
        // The pay button starts the confirm screen by an intent; that intent is read from the
        // cart's activity and opened through Backend.
        OrderConfirmActivity confirm = Backend.open(OrderConfirmActivity.class, shadowOf(cart.getActivity()).getNextStartedActivity());
        SwitchView preCard = confirm.findViewById(R.id.switchView);
        TextView all = confirm.findViewById(R.id.payPriceAllTV);
        // Both conditions are needed. The total must show the formatted 54.80 from the quote, and
        // the prepaid switch must be shown, because its state is read on the next line.
        Backend.waitFor(() -> PriceFormatUtils.formatYuan(new BigDecimal("54.80")).contentEquals(all.getText()) && preCard.isShown());
        if (!preCard.isOpened()) preCard.performClick(); // on by itself when the card types came before the quote
        return confirm;
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given string, and returns
     * null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the pay password into the password dialog, which is the one showing, and hands that back. */
    public static Dialog enterPassword(String password) {
        // Expects the pay click to have just opened the password dialog, so that it is the latest
        // dialog; the assertTrue fails the test if it is not.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayPasswordDialog);
        ((EditText) dialog.findViewById(R.id.pswView)).setText(password);
        return dialog;
    }

    @Test
    public void theRightPayPasswordPaysTheOrderOffThePrepaidCardAndAWrongOneIsRefused() throws Exception {
        ShopBackend backend = Backend.start();
        String sid = "sid-card-checkout";
        // The pay password 314159 is separate from the card's own password 558102, which is only
        // used to bind the card.
        backend.cards.setPayPassword(sid, "314159");
        OrderConfirmActivity confirm = checkout(backend, sid, "6200100005", "558102");
        TextView toPay = confirm.findViewById(R.id.tv_pay_activity_count_fee);
        // With the card switch on, nothing is left to pay, so the card covers all 54.80.
        assertEquals(PriceFormatUtils.formatYuan(BigDecimal.ZERO), toPay.getText().toString());

        // The order count is taken before paying, so a new order shows as the list growing past
        // before.
        int before = OrderRoutes.ORDERS.size();
        confirm.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        // A wrong pay password: a CommonDialog should appear, with no new order and the balance
        // still at 300.00.
        Dialog passwordDialog = enterPassword("000000");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals(before, OrderRoutes.ORDERS.size());
        // compareTo is used because BigDecimal.equals also compares scale, and 300.00 would not
        // equal 300.0.
        assertEquals(0, new BigDecimal("300.00").compareTo(backend.cards.balance(sid)));

        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal's text contains the pay_safe_error_dialog_message string formatted with "4".
        assertTrue(OnScreen.text(refused.getWindow().getDecorView()).contains(confirm.getString(R.string.pay_safe_error_dialog_message, "4")));
        // The refusal's button titled pay_safe_error_dialog_title_post is clicked, and the
        // password dialog must still be showing afterwards.
        withText(refused.getWindow().getDecorView(), confirm.getString(R.string.pay_safe_error_dialog_title_post)).performClick();
        assertTrue(passwordDialog.isShowing()); // emptied for another try
        ((EditText) passwordDialog.findViewById(R.id.pswView)).setText("314159");
        // No click follows the right password; setting the text is what the test expects to submit
        // it, so it waits for the new order.
        Backend.waitFor(() -> OrderRoutes.ORDERS.size() > before);
        OrderRoutes.Order order = OrderRoutes.ORDERS.get(before);
        assertTrue(order.paid);
        // 300.00 − 54.80 = 245.20, so the whole order came off the card.
        assertEquals(0, new BigDecimal("245.20").compareTo(backend.cards.balance(sid)));
        // A one-slot array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one found inside the wait
        // is kept instead of being asked for again.
        Backend.waitFor(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void thePrepaidCardTurnedOnAfterTheMemberCardLeavesTheMemberCardOnlyTheRest() throws Exception {
        ShopBackend backend = Backend.start();
        UserRoutes.Account account = new UserRoutes.Account(); // a member with 60.00 of points
        account.phone = account.name = "13800000091";
        account.password = "member91";
        account.levelName = "Member";
        account.birthday = account.email = account.headImgUrl = "";
        // 6000 points stand for the 60.00 in the comment above, that is, 100 points to 1.00.
        account.score = 6000;
        backend.users.accounts.put(account.phone, account);
        // Logs in through the backend to get a session for this account.
        String sid = Backend.sessionOf(account.phone, account.password);
        backend.cards.register(sid, "Card Payer");
        backend.cards.setPayPassword(sid, "314159");
        CardRoutes.Prepaid card = new CardRoutes.Prepaid(); // 20.00 on it
        card.cardNo = "6200100091";
        card.password = "910091";
        card.balance = new BigDecimal("20.00");
        // The card is added to the backend's prepaid list, so checkout can bind it by number and
        // password.
        backend.cards.prepaid.add(card);
        OrderConfirmActivity confirm = checkout(backend, sid, card.cardNo, card.password);
        SwitchView preCard = confirm.findViewById(R.id.switchView);
        SwitchView vipCard = confirm.findViewById(R.id.vipCardSwitchView);
        preCard.performClick(); // off
        // Puts the member card switch into a known off state, whatever the quote left it in.
        if (vipCard.isOpened()) vipCard.performClick();
        vipCard.performClick(); // the points pay all 54.80
        preCard.performClick(); // the card's 20.00 first, the points the other 34.80
        TextView toPay = confirm.findViewById(R.id.tv_pay_activity_count_fee);
        // The card's 20.00 plus 34.80 of points leaves zero to pay.
        assertEquals(PriceFormatUtils.formatYuan(BigDecimal.ZERO), toPay.getText().toString());
    }

    @Test
    public void withNoPayPasswordSetTheCardWayIsRefused() throws Exception {
        ShopBackend backend = Backend.start();
        String sid = "sid-card-checkout-no-password";
        // setPayPassword is never called for this session, so there is no pay password to check
        // the typed one against.
        OrderConfirmActivity confirm = checkout(backend, sid, "6200100006", "640217");
        int before = OrderRoutes.ORDERS.size();
        confirm.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        enterPassword("123456");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertEquals(before, OrderRoutes.ORDERS.size());
        // The card still holds 20.00, so nothing was taken.
        assertEquals(0, new BigDecimal("20.00").compareTo(backend.cards.balance(sid)));
        // The refusal dialog's text contains CardRoutes.NO_PASSWORD.
        assertTrue(OnScreen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(CardRoutes.NO_PASSWORD));
        // After the refusal, the confirm screen stays open.
        assertFalse(confirm.isFinishing());
    }
}
