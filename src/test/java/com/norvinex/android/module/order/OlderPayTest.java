/*
 * Drives the order payment screen against the in-process Backend. Each test adds an order to
 * OrderRoutes.ORDERS, opens PayFromOrderActivity on that order number, waits until the four pay
 * ways are listed, then taps one way's button. The outcome is read from three places: the last
 * message shown, the activity the screen starts next, and the requests the backend recorded. The
 * order's paid flag must stay false in every case checked here. PayTask.resultStatus is static and
 * shared by all tests, so the teardown puts it back after each one.
 */
package com.norvinex.android.module.order;

import android.content.Intent;
import android.widget.ListView;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.github.johnpersano.supertoasts.SuperToast;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.order.activity.PayFromOrderActivity;
import com.norvinex.android.module.order.activity.PaySuccessActivity;
import com.norvinex.stubs.OrderRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderPayTest {

    /**
     * Closes the screens opened through Backend and resets PayTask.resultStatus to
     * STATUS_CANCELLED, so a test that set "9000" cannot make the next test's PayTask tap go
     * through.
     */
    @After
    public void closeScreens() {
        Backend.closeScreens();
        PayTask.resultStatus = PayTask.STATUS_CANCELLED;
    }

    /** An order of the backend's, offered for payment as the older checkout's submit opens it. */
    private static PayFromOrderActivity openPayment(OrderRoutes.Order order) throws Exception {
        Backend.start();
        OrderRoutes.ORDERS.add(order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFromOrderActivity.class)
                .putExtra(PayFromOrderActivity.EXTRA_ORDERID, order.orderNo);
        PayFromOrderActivity activity = Backend.open(PayFromOrderActivity.class, intent);
        ListView ways = activity.findViewById(R.id.payLV);
        // Returns only once the list adapter holds four pay ways, so the tests' taps reach a
        // screen whose ways are loaded.
        Backend.waitFor(() -> ways.getAdapter().getCount() == 4);
        return activity;
    }

    private static OrderRoutes.Order order(String orderNo) {
        OrderRoutes.Order order = new OrderRoutes.Order();
        order.orderNo = orderNo;
        // payNo is derived from the order number, e.g. "O-older-alipay-1" gives
        // "PO-older-alipay-1"; needPay is 54.80 for every order.
        order.payNo = "P" + orderNo;
        order.needPay = new BigDecimal("54.80");
        return order;
    }

    @Test
    public void payingWithAlipayReachesItsStandInWhichLeavesTheOrderUnpaid() throws Exception {
        OrderRoutes.Order order = order("O-older-alipay-1");
        PayFromOrderActivity activity = openPayment(order);
        // resultStatus is still STATUS_CANCELLED here, so the tap ends with
        // pay_confirmed_as_failure as the latest SuperToast.
        activity.findViewById(R.id.payTypeZFB).performClick();
        String unpaid = activity.getString(R.string.pay_confirmed_as_failure);
        Backend.waitFor(() -> unpaid.equals(latestMessage()));
        assertFalse(order.paid);
    }

    @Test
    public void aPaymentTheStandInReportsPaidReachesThePaySuccessScreen() throws Exception {
        OrderRoutes.Order order = order("O-older-alipay-2");
        PayFromOrderActivity activity = openPayment(order);
        // Set before the tap so the PayTask call it makes reports "9000"; the screen then starts
        // PaySuccessActivity carrying the same order number in EXTRA_ORDERID.
        PayTask.resultStatus = "9000";
        activity.findViewById(R.id.payTypeZFB).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(order.orderNo, success.getStringExtra(PayFromOrderActivity.EXTRA_ORDERID));
        // Opening the success screen on that exact intent checks it starts with the extras it was
        // given.
        Backend.open(PaySuccessActivity.class, success);
    }

    @Test
    public void payingWithEachOtherWayReachesItsStandInWhichLeavesTheOrderUnpaid() throws Exception {
        // button, the sign request it sends, and what the screen shows on the stand-in's answer
        Object[][] ways = {
                {R.id.payTypeWX, "/api/wxpay/app/pay.jsp", R.string.wxpay_error},                     // WeChat: not installed
                {R.id.payTypeUnion, "/api/pay/jsp/pay/apppay.jsp", R.string.user_order_pay_union_cancel}, // UnionPay: cancel
                {R.id.payTypeYiji, "/api/pay/jsp/pay/apppay.jsp", R.string.user_order_pay_union_cancel},  // YiJi: cancelled (300)
        };
        // Each way gets its own order, numbered from the button id, so the orders added to ORDERS
        // over the loop never share an order number.
        for (Object[] way : ways) {
            OrderRoutes.Order order = order("O-older-way-" + way[0]);
            PayFromOrderActivity activity = openPayment(order);
            // The request log is cleared after the screen's own loading requests, so the later
            // check sees only what the tap sent; both message sources are reset so nothing left
            // from the previous way can satisfy the wait.
            Backend.start().requests.clear();
            SuperToast.cancelAllSuperToasts();
            ShadowToast.reset();
            activity.findViewById((Integer) way[0]).performClick();
            String unpaid = activity.getString((Integer) way[2]);
            // A one-element array lets the lambda hand the peeked intent out to the code after
            // waitFor.
            Intent[] next = new Intent[1];
            Callable<Boolean> shown = () -> unpaid.equals(latestMessage()) || unpaid.equals(ShadowToast.getTextOfLatestToast());
            // Stops waiting when the expected text is shown, either as a SuperToast or as a plain
            // toast, or when the tap started another activity; the assignment records that
            // activity.
            Backend.waitFor(() -> shown.call() || (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
            if (next[0] != null) {
                // the way's SDK opened its pay screen for a result: run it and hand its answer back
                shadowOf(activity).getNextStartedActivity();
                Class<? extends Activity> payScreen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
                Activity pay = Backend.open(payScreen, next[0]);
                shadowOf(activity).receiveResult(next[0], shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
                Backend.waitFor(shown);
            }
            // The path doubles as the failure message, so a failing check names the request that
            // never went out.
            assertTrue((String) way[1], Backend.start().requests.contains(way[1]));
            assertFalse(order.paid);
            // Closes this way's screens before the next row opens a fresh one.
            Backend.closeScreens();
        }
    }
}
