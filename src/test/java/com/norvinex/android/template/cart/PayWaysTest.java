/*
 * Robolectric test of each payment row on the pay screen apart from the first. For each row it
 * creates a fresh unpaid order, opens the pay screen, lays out the row list, selects the row and
 * taps pay. It then checks the request that was sent and where the screen went. When an SDK pay
 * screen is started, the test runs it and hands its result back before checking.
 */
package com.norvinex.android.template.cart;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.order.activity.TemplatePayFromOrderActivity;
import com.norvinex.stubs.OrderRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order with each way the pay screen offers besides Alipay (see PayFromOrderTest). */
@RunWith(RobolectricTestRunner.class)
public class PayWaysTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void eachWayToPayReachesItsStandInAndTheOrderStaysUnpaid() throws Exception {
        ShopBackend backend = Backend.start();
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
        // row on the pay screen, the request it sends, and what the screen shows after the
        // stand-in's answer: the order list on its waiting-payment tab, or the way's cashier page
        String[][] ways = {
                {"1", "/bd-order/api/orderpay/paySign", "WAITPAY", null},            // WeChat: not installed
                {"2", "/bd-order/api/orderpay/paySign", "WAITPAY", "Payment cancelled"}, // UnionPay: cancel
                {"3", "/bd-order/api/orderpay/orderYZFPaySign", "WAITPAY", "Payment cancelled"}, // BestPay: cancelled
                {"4", "/bd-order/api/orderpay/paySign", "http://cashier.pay.invalid/hb?SESSIONID=", null}, // HB: cashier page
                {"5", "/bd-order/api/orderpay/ccbAppPaySign2", "http://cashier.pay.invalid/ccb?payNo=", null}, // CCB: cashier page
        };
        // A new order and pay screen per way keep one way's selection and state out of the next.
        for (String[] way : ways) {
            OrderRoutes.Order order = PayFromOrderTest.newOrder("12.30");
            ActivityController<TemplatePayFromOrderActivity> screen = PayFromOrderTest.openPayScreen(order);
            TemplatePayFromOrderActivity activity = screen.get();
            RecyclerView rows = (RecyclerView) activity.findViewById(R.id.payRV);
            // A RecyclerView binds no rows until it is measured and laid out, and
            // findViewHolderForAdapterPosition returns null for rows that are not bound. A 1080 x
            // 1920 frame binds rows 1 to 5.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            rows.findViewHolderForAdapterPosition(Integer.parseInt(way[0])).itemView.findViewById(R.id.payItemRL).performClick();
            // Cleared after selecting the row, so the checks see only what tapping pay caused.
            backend.requests.clear();
            ShadowToast.reset();

            activity.findViewById(R.id.payBtn).performClick();
            Intent[] next = new Intent[1];
            Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
            // An activity whose class name ends in ".PayActivity" is an SDK pay screen started for
            // a result. The final destination only appears after its result is handed back.
            if (next[0].getComponent().getClassName().endsWith(".PayActivity")) {
                // the way's SDK opened its pay screen for a result: run it and hand its answer back
                Class<? extends Activity> payScreen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
                Activity pay = Backend.open(payScreen, next[0]);
                shadowOf(activity).receiveResult(next[0], shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
                Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
            }
            // The expected path doubles as the failure message.
            assertTrue(way[1], backend.requests.contains(way[1]));
            if (way[2].startsWith("http")) {
                assertEquals(TWebActivity.class.getName(), next[0].getComponent().getClassName());
                // The cashier URL is the prefix followed by the order's pay number.
                assertEquals(way[2] + order.payNo, next[0].getStringExtra("url"));
            } else {
                assertEquals(TemplateOrderListNewActivity.class.getName(), next[0].getComponent().getClassName());
                assertEquals("WAITPAY", next[0].getStringExtra("EXTRA_FROM"));
                // When the way ends on the order list, the pay screen finishes itself.
                assertTrue(activity.isFinishing());
                // The toast is checked only for the ways where one is given.
                if (way[3] != null) assertTrue(ShadowToast.showedToast(way[3]));
            }
            assertFalse(order.paid);
            // Each pay screen is destroyed before the next way opens its own.
            screen.pause().stop().destroy();
        }
    }
}
