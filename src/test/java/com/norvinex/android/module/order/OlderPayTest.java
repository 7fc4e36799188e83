package com.norvinex.android.module.order;

import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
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

import java.math.BigDecimal;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderPayTest {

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
        Backend.waitFor(() -> ways.getAdapter().getCount() == 4);
        return activity;
    }

    private static OrderRoutes.Order order(String orderNo) {
        OrderRoutes.Order order = new OrderRoutes.Order();
        order.orderNo = orderNo;
        order.payNo = "P" + orderNo;
        order.needPay = new BigDecimal("54.80");
        return order;
    }

    @Test
    public void payingWithAlipayReachesItsStandInWhichLeavesTheOrderUnpaid() throws Exception {
        OrderRoutes.Order order = order("O-older-alipay-1");
        PayFromOrderActivity activity = openPayment(order);
        activity.findViewById(R.id.payTypeZFB).performClick();
        String unpaid = activity.getString(R.string.pay_confirmed_as_failure);
        Backend.waitFor(() -> unpaid.equals(latestMessage()));
        assertFalse(order.paid);
    }

    @Test
    public void aPaymentTheStandInReportsPaidReachesThePaySuccessScreen() throws Exception {
        OrderRoutes.Order order = order("O-older-alipay-2");
        PayFromOrderActivity activity = openPayment(order);
        PayTask.resultStatus = "9000";
        activity.findViewById(R.id.payTypeZFB).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(order.orderNo, success.getStringExtra(PayFromOrderActivity.EXTRA_ORDERID));
        Backend.open(PaySuccessActivity.class, success);
    }
}
