/*
 * Robolectric tests drive the distribution cash-out screens against the in-process backend:
 * binding a bank card or an Alipay account, withdrawing part of the commission balance, and
 * reading the cash record. The helpers chain the screens. addAccount logs in and reaches the
 * account-kind chooser, and bindCard fills the bank form with a code fetched by askCode, then
 * returns the bound list. myCommission and withdraw open the commission screen and the withdrawal
 * form with a code already typed. Balances come from the backend in cents through balance(), so
 * the tests check changes relative to the starting balance, never fixed sums.
 */
package com.norvinex.android.distribution;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.android.distribution.user.activity.DistApplyCashActivity;
import com.norvinex.android.distribution.user.activity.DistApplyCashSuccessActivity;
import com.norvinex.android.distribution.user.activity.DistBindedBankListActivity;
import com.norvinex.android.distribution.user.activity.DistBindingBankActivity;
import com.norvinex.android.distribution.user.activity.DistBindingBankListActivity;
import com.norvinex.android.distribution.user.activity.DistBindingZfbActivity;
import com.norvinex.android.distribution.user.activity.DistCashRecordActivity;
import com.norvinex.android.module.product.ProductDetailTest;
import com.norvinex.lib.distribution.user.bean.DistCashRecordBean;
import com.norvinex.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Distribution cash-out: the payout accounts, a withdrawal against the balance, and the cash record. */
@RunWith(RobolectricTestRunner.class)
public class DistCashTest {
    /** The distributor these tests log in as (no other test class uses it); its balance is read, never assumed. */
    private static final String PHONE = "13800000021";

    /**
     * Runs after every test and closes the screens it opened through Backend.
     */
    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** Waits until the bound accounts screen lists that account; its row. */
    private static View listed(DistBindedBankListActivity bound, String card) throws Exception {
        // The check only looks at position 0, so it relies on the newly bound account being the
        // first row.
        ListView list = bound.findViewById(R.id.distBindCardLV);
        // The adapter's card holds the digits without spaces: a card typed as "6222 0210 0000
        // 4321" is matched against "6222021000004321".
        Backend.waitFor(() -> list.getAdapter().getCount() > 0
                && card.equals(((DistGetBindedBankListBean.GetBindCardIssuingBankInfo) list.getAdapter().getItem(0)).card));
        // Builds the row afresh, with no recycled view, so its fields show the item at position 0.
        return list.getAdapter().getView(0, null, list);
    }

    /** Taps "get code" and waits for the countdown that the backend's answer starts; the code the phone got. */
    private static String askCode(View getCode) throws Exception {
        // The click sends the request; the button turning disabled is taken as the sign that the
        // backend answered and the countdown began.
        getCode.performClick();
        Backend.waitFor(() -> !getCode.isEnabled());
        // The code is looked up for PHONE, not for whatever the form holds, so the form must be
        // sending to that number.
        return Backend.start().users.codeSentTo(PHONE);
    }

    /** Opens the bound accounts (as the my tab's cash account does) and taps "add": the kinds of account. */
    private static DistBindingBankListActivity addAccount() throws Exception {
        // Logs in through the real login screen, then Backend.start() hands back the same backend
        // for the screens that follow.
        DistributionTest.logIn(PHONE, "erin1234");
        Backend.start();
        DistBindedBankListActivity bound = Backend.open(DistBindedBankListActivity.class, new Intent());
        // rightTV is the "add" action on the bound list; the chooser it starts is opened from that
        // intent.
        bound.findViewById(R.id.rightTV).performClick();
        return Backend.open(DistBindingBankListActivity.class, shadowOf(bound).getNextStartedActivity());
    }

    /** Binds that bank card as the distributor would; the bound accounts screen that opens after. */
    private static DistBindedBankListActivity bindCard(String card) throws Exception {
        DistBindingBankListActivity kinds = addAccount();
        kinds.findViewById(R.id.BindingOfBankView).performClick();
        // The bank form is opened from the intent the chooser started after its bank-card row was
        // tapped.
        DistBindingBankActivity form = Backend.open(DistBindingBankActivity.class, shadowOf(kinds).getNextStartedActivity());
        // Reads the form's private cities array by reflection, because nothing on screen shows
        // when it has loaded.
        Field banks = DistBindingBankActivity.class.getDeclaredField("cities");
        banks.setAccessible(true);
        // Waits until that array is non-empty before opening the issuing-bank chooser, so that
        // item 0 exists when it is clicked.
        Backend.waitFor(() -> ((String[]) banks.get(form)).length > 0);
        form.findViewById(R.id.selectCardIssuingBank).performClick();
        // Picks the chooser's first entry; aBoundBankCardIsListed expects this to come back as
        // "Bank of Industry".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.distUserCardNameET)).setText("Erin Example");
        ((EditText) form.findViewById(R.id.distUserCardIdET)).setText(card);
        ((EditText) form.findViewById(R.id.applyCashInputPhoneNumET)).setText(PHONE);
        // The phone field is set just above, so the code goes to PHONE, which is the number
        // askCode reads back.
        String code = askCode(form.findViewById(R.id.applyCashGetVerificationCodeTV));
        ((EditText) form.findViewById(R.id.applyCashInputVerificationCodeET)).setText(code);
        // Submits the bind; the next screen starts only once the backend has answered.
        form.findViewById(R.id.bindBankView).performClick();
        // A one-element array lets the polling lambda hand the started intent back out.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        return Backend.open(DistBindedBankListActivity.class, next[0]);
    }

    /** My commission, from the host's home tab, with its figures shown. */
    private static ActivityController<DistMyCommissionActivity> myCommission() throws Exception {
        // The host opens with an empty intent and lands on its home tab, where the commission
        // entry lives.
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        host.findViewById(R.id.distMyCommissionLL).performClick();
        // Opened as a controller so a test can later pause and resume the commission screen.
        ActivityController<DistMyCommissionActivity> commission =
                Backend.openController(DistMyCommissionActivity.class, shadowOf(host).getNextStartedActivity());
        TextView balance = commission.get().findViewById(R.id.balanceTV);
        // A filled balance field shows the backend's figures have arrived.
        Backend.waitFor(() -> balance.getText().length() > 0);
        return commission;
    }

    /** Taps "withdraw" on my commission and opens the form, once it shows the bound account. */
    private static DistApplyCashActivity withdraw(ActivityController<DistMyCommissionActivity> commission) throws Exception {
        // Tapping withdraw starts the form; the pause just after models the commission screen
        // going to the background.
        commission.get().findViewById(R.id.extractCashTV).performClick();
        // Because of this pause, a test can later resume the screen to see it come back, which is
        // when the lowered balance should show.
        commission.pause();
        DistApplyCashActivity apply = Backend.open(DistApplyCashActivity.class, shadowOf(commission.get()).getNextStartedActivity());
        // The account field fills once the bound account has loaded, so the form is ready before a
        // code is asked for.
        TextView account = apply.findViewById(R.id.applyCashAccountTV);
        Backend.waitFor(() -> account.getText().length() > 0);
        ((EditText) apply.findViewById(R.id.applyCashInputVerificationCodeET))
                .setText(askCode(apply.findViewById(R.id.applyCashGetVerificationCodeTV)));
        // The form is returned with a valid code already typed; only the amount remains to be set.
        return apply;
    }

    /**
     * Reads center.balance for the current session id from the backend; it is in cents, since
     * typing "30" takes 3000 off it.
     */
    private static long balance() throws Exception {
        return Backend.start().dist.figuresOf(UserPrefs.getSid()).getAsJsonObject("center").get("balance").getAsLong();
    }

    /**
     * The first test to bind in a run still finds its card in row 0, because listed checks the
     * first row.
     */
    @Test
    public void aBoundBankCardIsListed() throws Exception {
        // The card is typed with spaces and looked up without them.
        View row = listed(bindCard("6222 0210 0000 4321"), "6222021000004321");
        // The list masks all but the last four digits.
        assertEquals("**** **** **** 4321", ((TextView) row.findViewById(R.id.cardIdTV)).getText().toString());
        assertEquals("Bank of Industry", ((TextView) row.findViewById(R.id.bankNameTV)).getText().toString());
    }

    /**
     * The starting balance is read after the commission screen has loaded, and is compared only
     * after the withdrawal.
     */
    @Test
    public void aCashOutOfPartOfTheBalanceIsRecordedLowersTheBalanceAndIsListedInTheCashRecord() throws Exception {
        bindCard("6222 0210 0000 5555");
        ActivityController<DistMyCommissionActivity> commission = myCommission();
        long before = balance();
        DistApplyCashActivity apply = withdraw(commission);
        ((EditText) apply.findViewById(R.id.applyCashBalanceET)).setText("30");
        apply.findViewById(R.id.rightTV).performClick();
        Intent[] next = new Intent[1];
        // Submission is asynchronous, so the next started intent is polled for rather than read
        // once.
        Backend.waitFor(() -> (next[0] = shadowOf(apply).getNextStartedActivity()) != null);
        assertEquals(DistApplyCashSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The backend's balance must drop by exactly the amount typed, e.g. 52000 becomes 49000.
        assertEquals(before - 3000, balance());

        commission.resume(); // back on my commission, which shows the lowered balance
        TextView shownBalance = commission.get().findViewById(R.id.balanceTV);
        // BigDecimal.valueOf(cents, 2) turns cents into yuan with two decimals: 49000 becomes
        // "490.00", shown as "¥490.00".
        String expected = "¥" + java.math.BigDecimal.valueOf(before - 3000, 2).toPlainString();
        // The commission screen refreshes after resume, so its text is polled until it matches.
        Backend.waitFor(() -> expected.equals(shownBalance.getText().toString()));
        commission.get().findViewById(R.id.CashRecordTV).performClick();
        // The cash record is opened from the intent the commission screen started.
        DistCashRecordActivity record = Backend.open(DistCashRecordActivity.class, shadowOf(commission.get()).getNextStartedActivity());
        ListView list = record.findViewById(R.id.itemLv);
        // Waits for at least one record; the newest is expected at position 0.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        // The record keeps the cash as a string of cents.
        assertEquals("3000", ((DistCashRecordBean.CashInfo) list.getAdapter().getItem(0)).cash);
    }

    @Test
    public void aCashOutWithCentsTakesOffExactlyTheAmountTyped() throws Exception {
        bindCard("6222 0210 0000 8888");
        // Here the starting balance is read after the form has opened but still before anything is
        // submitted.
        DistApplyCashActivity apply = withdraw(myCommission());
        long before = balance();
        ((EditText) apply.findViewById(R.id.applyCashBalanceET)).setText("10.11");
        apply.findViewById(R.id.rightTV).performClick();
        // Any started screen shows the submission finished; which screen it was is not checked
        // here.
        Backend.waitFor(() -> shadowOf(apply).getNextStartedActivity() != null);
        // The balance must fall by exactly 1011.
        assertEquals(before - 1011, balance());
    }

    @Test
    public void anAmountOverTheBalanceOrUnderTheMinimumIsRefused() throws Exception {
        bindCard("6222 0210 0000 7777");
        // Both amounts go into the same form, one after the other.
        DistApplyCashActivity apply = withdraw(myCommission());
        long before = balance();
        EditText amount = apply.findViewById(R.id.applyCashBalanceET);
        // Integer division floors the cents, so before / 100 + 1 whole yuan is always above the
        // balance: 52050 cents gives 521, which is more than 520.50.
        amount.setText(String.valueOf(before / 100 + 1));
        apply.findViewById(R.id.rightTV).performClick();
        Backend.waitFor(() -> "The amount is more than your withdrawable balance".equals(ProductDetailTest.latestMessage()));
        // 5 yuan is under the ¥10.00 minimum named in the message below.
        amount.setText("5");
        apply.findViewById(R.id.rightTV).performClick();
        Backend.waitFor(() -> "The least you can withdraw is ¥10.00".equals(ProductDetailTest.latestMessage()));
        // Neither refused amount reaches the backend's balance.
        assertEquals(before, balance());
        // No success screen was started by either tap.
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void aBoundAlipayAccountIsListedAndOpensItsFormFilled() throws Exception {
        // The Alipay account goes through the same kind chooser, but with the Alipay row.
        DistBindingBankListActivity kinds = addAccount();
        kinds.findViewById(R.id.BindingOfZFBView).performClick();
        DistBindingZfbActivity form = Backend.open(DistBindingZfbActivity.class, shadowOf(kinds).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.distUserCardIdET)).setText("erin@example.com");
        ((EditText) form.findViewById(R.id.distUserCardNameET)).setText("Erin Example");
        ((EditText) form.findViewById(R.id.applyCashInputPhoneNumET)).setText(PHONE);
        ((EditText) form.findViewById(R.id.applyCashInputVerificationCodeET))
                .setText(askCode(form.findViewById(R.id.applyCashGetVerificationCodeTV)));
        // Submits the Alipay bind and polls for the bound list it opens.
        form.findViewById(R.id.bindBankView).performClick();
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        DistBindedBankListActivity bound = Backend.open(DistBindedBankListActivity.class, next[0]);
        // The account string stands in the card field of the list's bean, so listed can wait on
        // it.
        listed(bound, "erin@example.com").findViewById(R.id.item_detail_bank).performClick();
        // Tapping the row's detail opens the Alipay form again rather than the bank form.
        DistBindingZfbActivity again = Backend.open(DistBindingZfbActivity.class, shadowOf(bound).getNextStartedActivity());
        // The reopened form is filled with the bound account.
        assertEquals("erin@example.com", ((EditText) again.findViewById(R.id.distUserCardIdET)).getText().toString());
    }
}
