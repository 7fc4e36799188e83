/*
 * Robolectric test of the path from the cart tab through checkout to the pay screen, plus
 * fillCartAndLogIn, the set-up other checkout tests reuse. The test opens checkout from the cart's
 * pay button and checks the goods, freight and total. It submits, reads the order the backend
 * recorded, and checks that the pay screen is started with that order's number.
 */
package com.norvinex.android.template.cart;

import android.content.Intent;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;
import com.norvinex.android.template.order.activity.TemplatePayFromOrderActivity;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.OrderRoutes;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }


    /** Alice logged in with two lines in the backend's cart (44.80 of goods). */
    @Before
    public void logIn() throws Exception {
        fillCartAndLogIn();
    }

    /**
     * Starts the backend before touching CartStore, then stores two lines, 2 x 19.90 + 1 x 5.00 =
     * 44.80. The session id and logged-in flag let the screens act as a logged-in user.
     */
    static void fillCartAndLogIn() throws Exception {
        Backend.start();
        CartStore.get().clear();
        CartStore.get().add("P100", "Manuka honey 250g", new BigDecimal("19.90"), 2);
        CartStore.get().add("P200", "Baby formula stage 2", new BigDecimal("5.00"), 1);
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
    }

    @Test
    public void checkingOutTwoItemsShowsTheTotalsAndSubmittingCreatesTheOrder() throws Exception {
        FakeCartView cart = CartTabTest.openCartTab();
        cart.payButton.performClick();
        Intent confirm = shadowOf(cart.getActivity()).getNextStartedActivity();
        // The cart's pay button must start the checkout screen and nothing else.
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        OrderConfirmActivity activity = Backend.open(OrderConfirmActivity.class, confirm);
        TextView all = (TextView) activity.findViewById(R.id.payPriceAllTV);
        // goods 2 x 19.90 + 5.00, and freight 10.00 below the free-freight amount
        String due = PriceFormatUtils.formatYuan(new BigDecimal("54.80"));
        Backend.waitFor(() -> due.contentEquals(all.getText()));
        assertEquals(PriceFormatUtils.formatYuan(new BigDecimal("44.80")),
                ((TextView) activity.findViewById(R.id.payProductPriceTV)).getText().toString());
        assertEquals(PriceFormatUtils.formatYuan(new BigDecimal("10.00")),
                ((TextView) activity.findViewById(R.id.freightTV)).getText().toString());

        // The order this submit creates is appended, so it sits at index before.
        int before = OrderRoutes.ORDERS.size();
        activity.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        Backend.waitFor(() -> OrderRoutes.ORDERS.size() > before);
        OrderRoutes.Order order = OrderRoutes.ORDERS.get(before);
        // compareTo compares BigDecimal by value only, so a backend amount held as 54.8 would
        // still match, whereas equals would also compare scale.
        assertEquals(0, new BigDecimal("54.80").compareTo(order.needPay));
        // Each of the two cart lines becomes one goods entry.
        assertEquals(2, order.goods.size());

        // A lambda cannot assign a local variable, so a one-slot array carries the started intent
        // out of the wait.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TemplatePayFromOrderActivity.class.getName(), next[0].getComponent().getClassName());
        // The pay screen gets the order number under "extra_orderno", and the backend has already
        // given the order a pay number.
        assertEquals(order.orderNo, next[0].getStringExtra("extra_orderno"));
        assertNotNull(order.payNo);
    }
}
