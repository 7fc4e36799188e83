/*
 * Robolectric tests of coupon choice on the checkout screen. Set-up fills the cart, opens checkout
 * and waits until it reports one usable coupon. It then opens the coupon screen for a result and
 * waits for its three coupon rows. A test taps a row through tap. A usable coupon finishes the
 * screen with result code 100, and the test hands that result back to checkout to check the
 * discounted total. A coupon whose threshold is not reached leaves the screen open.
 */
package com.norvinex.android.template.cart;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Coupons at checkout: C101 (5 off 30) fits the 44.80 of goods, C100 (10 off 99) and C102 (20 off 199) do not. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCouponTest {
    /**
     * These fields are shared from set-up to the tests: the checkout screen that receives the
     * result, the intent needed to route that result back, and the coupon list.
     */
    private OrderConfirmActivity confirm;
    private Intent couponIntent;
    private ListView coupons;

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Before
    public void openCoupons() throws Exception {
        CheckoutTest.fillCartAndLogIn();
        FakeCartView cart = CartTabTest.openCartTab();
        cart.payButton.performClick();
        confirm = Backend.open(OrderConfirmActivity.class, shadowOf(cart.getActivity()).getNextStartedActivity());
        TextView count = (TextView) confirm.findViewById(R.id.couponNumTV);
        // The label is formatted with 1 because only C101 fits the 44.80 of goods.
        String one = confirm.getString(R.string.pay_few_available, 1);
        Backend.waitFor(() -> one.contentEquals(count.getText()));
        assertEquals(View.VISIBLE, count.getVisibility());

        confirm.findViewById(R.id.detailTV).performClick();
        // Checkout starts the coupon screen for a result, so the intent is read from
        // getNextStartedActivityForResult and kept for receiveResult.
        couponIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        UserCouponMainActivity screen = Backend.open(UserCouponMainActivity.class, couponIntent);
        // The coupon list lives in the fragment tagged "AppCouponView", not in the activity's own
        // layout.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("AppCouponView");
        coupons = (ListView) page.getView().findViewById(R.id.couponLV);
        // A ListView with footers wraps its adapter, so getCount includes the footer views.
        // Subtracting them leaves the three coupon rows.
        Backend.waitFor(() -> coupons.getAdapter().getCount() - coupons.getFooterViewsCount() == 3);
    }

    /**
     * Builds the row view for position, clicks its coupon area, and returns the coupon screen,
     * which owns the list's context, so the caller can read its result or finishing state.
     */
    private UserCouponMainActivity tap(int position) {
        coupons.getAdapter().getView(position, null, coupons).findViewById(R.id.couponRL).performClick();
        return (UserCouponMainActivity) coupons.getContext();
    }

    @Test
    public void choosingAUsableCouponTakesItsAmountOffTheTotal() throws Exception {
        UserCouponMainActivity screen = tap(1);
        // Result code 100 is the code checkout expects for a chosen coupon. The same code is
        // passed on to receiveResult below.
        assertEquals(100, shadowOf(screen).getResultCode());
        shadowOf(confirm).receiveResult(couponIntent, 100, shadowOf(screen).getResultIntent());
        TextView all = (TextView) confirm.findViewById(R.id.payPriceAllTV);
        // goods 44.80 and freight 10.00, less the coupon's 5.00
        String due = PriceFormatUtils.formatYuan(new BigDecimal("49.80"));
        Backend.waitFor(() -> due.contentEquals(all.getText()));
        // The cut-price line shows the coupon amount as a negative sum.
        assertEquals(PriceFormatUtils.formatNegativeYuan(new BigDecimal("5.00")),
                ((TextView) confirm.findViewById(R.id.payCutPriceTV)).getText().toString());

        // back out of the coupon screen again, which answers with no coupon: the full total returns
        shadowOf(confirm).receiveResult(couponIntent, 100, new Intent());
        // With no coupon, the total returns to 44.80 + 10.00 = 54.80.
        String full = PriceFormatUtils.formatYuan(new BigDecimal("54.80"));
        Backend.waitFor(() -> full.contentEquals(all.getText()));
    }

    @Test
    public void aCouponWhoseThresholdIsNotReachedIsNotChosen() throws Exception {
        // Position 0 is a coupon whose threshold exceeds 44.80. Tapping it does not finish the
        // screen, so no result reaches checkout.
        UserCouponMainActivity screen = tap(0);
        assertFalse(screen.isFinishing());
    }
}
