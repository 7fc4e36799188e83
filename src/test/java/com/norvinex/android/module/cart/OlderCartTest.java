/*
 * Exercises the older cart reached from the older product detail's cart button. It covers listing
 * the backend's cart, raising a line's count, and checking out through the older pay screen until
 * an order exists and the payment ways are listed. The session is fetched once and kept in a
 * static field; each opening clears the backend cart and seeds two lines, so totals are
 * predictable. Orders live in a shared static list, so the checkout test compares sizes before and
 * after.
 */
package com.norvinex.android.module.cart;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.cart.activity.CartActivity;
import com.norvinex.android.module.order.activity.PayFromOrderActivity;
import com.norvinex.android.module.order.activity.PaySafeActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.cart.bean.CartProducts;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.OrderRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderCartTest {
    /** A logged-in session of Alice's: the older cart takes a sid longer than 35 characters as logged in. */
    private static String SID;

    /**
     * Only screens are closed here; the cart is reset when the next test opens it.
     */
    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The older cart as the older product detail's cart button opens it, once it listed the cart. */
    private static ListView openFromProductDetail() throws Exception {
        // Logs in by phone and password only while the field is still null, then stores the
        // session where the older screens read it.
        if (SID == null) SID = Backend.sessionOf("13800000001", "alice123");
        UserPref.intent(RuntimeEnvironment.getApplication()).setSid(SID);
        // Seeds two units of P100 at 19.90 and one of P200 at 5.00, a 44.80 total.
        Backend.start().cartOf(SID).clear();
        Backend.start().cartOf(SID).add("P100", "Manuka honey 250g", new BigDecimal("19.90"), 2);
        Backend.start().cartOf(SID).add("P200", "Baby formula stage 2", new BigDecimal("5.00"), 1);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("EXTRA_PID", "1001");
        // setup runs the detail screen through create, start and resume before its cart button is
        // tapped.
        ActivityController<ProductDetailActivity> product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup();
        product.get().findViewById(R.id.cartRL).performClick();
        Intent cart = shadowOf(product.get()).getNextStartedActivity();
        product.pause().stop().destroy(); // left behind the cart, so it no longer answers the cart's events
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        CartActivity activity = Backend.open(CartActivity.class, cart);
        ListView list = activity.findViewById(R.id.cartLV);
        // Waits for both seeded lines to be listed.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    private static String total(View view) {
        // Reads the total from the root of whatever view is passed, so the list itself serves to
        // reach the cart screen's label.
        return ((TextView) view.getRootView().findViewById(R.id.tv_all_price)).getText().toString();
    }

    @Test
    public void theCartButtonOpensTheOlderCartListingTheBackendsCart() throws Exception {
        ListView list = openFromProductDetail();
        assertEquals("P100", ((CartProducts) list.getAdapter().getItem(0)).pid);
        assertEquals("2", ((CartProducts) list.getAdapter().getItem(0)).num);
        assertEquals("P200", ((CartProducts) list.getAdapter().getItem(1)).pid);
        // 4480 is 2 × 1990 + 500, the seeded lines in hundredths.
        assertEquals(MatchUtil.transPrice("4480"), total(list));
    }

    @Test
    public void aCountRaisedOnALineChangesTheBackendsCartAndTheTotal() throws Exception {
        ListView list = openFromProductDetail();
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_cart_product_add).performClick();
        // Waits until both the backend and the row show 3, so the total read next reflects the
        // raised count: 3 × 1990 + 500 = 6470.
        Backend.waitFor(() -> Backend.start().cartOf(SID).count("P100") == 3 && "3".equals(((CartProducts) list.getAdapter().getItem(0)).num));
        assertEquals(MatchUtil.transPrice("6470"), total(list));
    }

    @Test
    public void theOlderCheckoutShowsTheTotalsAndSubmittingCreatesTheOrderToPay() throws Exception {
        ListView list = openFromProductDetail();
        list.getRootView().findViewById(R.id.btn_pay).performClick();
        // The checkout is started asynchronously and tracked on the application's queue, so the
        // test polls there.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaySafeActivity.class.getName(), checkout.getComponent().getClassName());
        PaySafeActivity pay = Backend.open(PaySafeActivity.class, checkout);
        TextView total = pay.findViewById(R.id.payPriceAllTV);
        Backend.waitFor(() -> total.getText().length() > 0);
        assertEquals("￥54.80", total.getText().toString()); // 2 × 19.90 + 5.00, freight 10.00 below 99.00
        assertEquals("Alice Chen", ((TextView) pay.findViewById(R.id.tv_pay_activity_user_name)).getText().toString());

        // ORDERS is shared across tests, so the new order is found at the size recorded before
        // submitting.
        int orders = OrderRoutes.ORDERS.size();
        pay.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayFromOrderActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(orders + 1, OrderRoutes.ORDERS.size());
        // The order is for the displayed total, and submitting empties the backend cart.
        assertEquals(new BigDecimal("54.80"), OrderRoutes.ORDERS.get(orders).needPay);
        assertEquals(0, Backend.start().cartOf(SID).count());
        ListView ways = Backend.open(PayFromOrderActivity.class, toPay).findViewById(R.id.payLV);
        // The pay screen is ready once it lists four payment ways.
        Backend.waitFor(() -> ways.getAdapter().getCount() == 4);
    }
}
