/*
 * Robolectric tests of the pay screen that a submitted order leads to. newOrder puts an unpaid
 * order straight into the backend's order list, and openPayScreen opens the pay screen for it and
 * waits until it shows the amount due. One test marks the order paid and runs PayService by hand
 * until it starts the pay-success screen. The other pays with the default way and expects the
 * order list on its waiting-payment tab while the order stays unpaid.
 */
package com.norvinex.android.template.cart;

import android.content.Intent;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.order.PayService;
import com.norvinex.android.template.order.activity.PaySuccessActivity;
import com.norvinex.android.template.order.activity.TemplatePayFromOrderActivity;
import com.alipay.sdk.app.PayTask;
import android.os.Looper;
import java.time.Duration;
import com.norvinex.stubs.OrderRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayFromOrderTest {

    /** Opens the pay screen; the caller destroys it, as the system does a finished screen, so it
     *  stops answering the next screen's events. */
    static ActivityController<TemplatePayFromOrderActivity> openPayScreen(OrderRoutes.Order order) throws Exception {
        Intent intent = new Intent().putExtra("extra_orderno", order.orderNo).putExtra("enter_tag", "1");
        ActivityController<TemplatePayFromOrderActivity> screen = Robolectric.buildActivity(TemplatePayFromOrderActivity.class, intent).setup();
        TemplatePayFromOrderActivity activity = screen.get();
        TextView due = (TextView) activity.findViewById(R.id.needPayTV);
        String amount = PriceFormatUtils.formatYuan(order.needPay);
        Backend.waitFor(() -> amount.contentEquals(due.getText()));
        return screen;
    }

    /** An unpaid order in the backend, as OrderConfirmActivity leaves one. */
    static OrderRoutes.Order newOrder(String needPay) {
        OrderRoutes.Order order = new OrderRoutes.Order();
        // The number comes from the list size: with an empty list the order is "O90" and its pay
        // number "PO90".
        order.orderNo = "O9" + OrderRoutes.ORDERS.size();
        order.payNo = "P" + order.orderNo;
        order.needPay = new BigDecimal(needPay);
        OrderRoutes.ORDERS.add(order);
        return order;
    }

    @Test
    public void aPaymentTheStandInMarksPaidReachesThePaySuccessScreen() throws Exception {
        Backend.startLoggedIn();
        OrderRoutes.Order order = newOrder("54.80");
        ActivityController<TemplatePayFromOrderActivity> screen = openPayScreen(order);
        TemplatePayFromOrderActivity activity = screen.get();
        // PayTask.resultStatus is static, so it is set before tapping pay and restored in finally,
        // so later tests see the cancelled status again.
        PayTask.resultStatus = "9000";
        // Marking the order paid lets the payment check find it paid.
        order.paid = true;
        try {
            activity.findViewById(R.id.payBtn).performClick();
            Intent[] service = new Intent[1];
            // Paying here starts PayService carrying the order's pay number.
            Backend.waitFor(() -> (service[0] = shadowOf(activity).getNextStartedService()) != null);
            assertEquals(order.payNo, service[0].getStringExtra(PayService.EXTRA_PAY_NO));
            // Robolectric records a started service without running it, so the test builds
            // PayService from the same intent and runs onCreate and onStartCommand itself.
            PayService pay = Robolectric.buildService(PayService.class, service[0]).create().startCommand(0, 1).get();
            Intent[] next = new Intent[1];
            Backend.waitFor(() -> {
                // Each poll advances the main looper by one second, so work the service posts with
                // a delay gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return (next[0] = shadowOf(pay).getNextStartedActivity()) != null;
            });
            assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(order.payNo, next[0].getStringExtra(PaySuccessActivity.EXTRA_PAYNO));
        } finally {
            PayTask.resultStatus = PayTask.STATUS_CANCELLED;
            // The screen is destroyed even when an assertion fails, so it cannot answer a later
            // test's events.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void payingWithAlipayReachesItsStandInWhichLeavesTheOrderUnpaid() throws Exception {
        // Logs in by hand with the same session id that fillCartAndLogIn uses.
        ShopBackend backend = Backend.start();
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
        OrderRoutes.Order order = newOrder("54.80");
        // opened as OrderConfirmActivity opens it after the order is created
        ActivityController<TemplatePayFromOrderActivity> screen = openPayScreen(order);
        TemplatePayFromOrderActivity activity = screen.get();

        activity.findViewById(R.id.payBtn).performClick();
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The default way asks the backend for a pay signature through paySign before the SDK
        // call.
        assertTrue(backend.requests.contains("/bd-order/api/orderpay/paySign"));
        // Alipay's stand-in answers "cancelled": the order stays unpaid and its list opens on the
        // waiting-payment tab
        assertEquals("WAITPAY", next[0].getStringExtra("EXTRA_FROM"));
        assertFalse(order.paid);
        // Destroyed here, as openPayScreen requires of its caller.
        screen.pause().stop().destroy();
    }
}
