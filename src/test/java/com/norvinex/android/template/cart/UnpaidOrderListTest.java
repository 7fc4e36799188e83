/*
 * Robolectric test that runs the whole unpaid-order path. It submits the default cart from
 * checkout and opens the pay screen for the new order. It pays with the default way, whose result
 * sends the user to the order list, then opens that list and checks that the new order heads it
 * with its first item. The pay screen is destroyed before the list opens, so it cannot react to
 * the list's events.
 */
package com.norvinex.android.template.cart;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.PriceFormatUtils;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.android.template.order.activity.OrderConfirmActivity;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.order.activity.TemplatePayFromOrderActivity;
import com.norvinex.stubs.OrderRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An order submitted and left unpaid is listed where the pay screen sends the user. */
@RunWith(RobolectricTestRunner.class)
public class UnpaidOrderListTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void theOrderJustSubmittedIsListedUnderWaitingPayment() throws Exception {
        CheckoutTest.fillCartAndLogIn();
        FakeCartView cart = CartTabTest.openCartTab();
        cart.payButton.performClick();
        OrderConfirmActivity confirm = Backend.open(OrderConfirmActivity.class, shadowOf(cart.getActivity()).getNextStartedActivity());
        TextView all = (TextView) confirm.findViewById(R.id.payPriceAllTV);
        String due = PriceFormatUtils.formatYuan(new BigDecimal("54.80"));
        // Waiting for the total of 54.80 shows checkout has loaded before submit is tapped.
        Backend.waitFor(() -> due.contentEquals(all.getText()));
        int before = OrderRoutes.ORDERS.size();
        confirm.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        Backend.waitFor(() -> OrderRoutes.ORDERS.size() > before);
        // The order created by this submit is the one appended at index before.
        OrderRoutes.Order order = OrderRoutes.ORDERS.get(before);
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertEquals(TemplatePayFromOrderActivity.class.getName(), next[0].getComponent().getClassName());

        // the pay screen, as the confirm screen opens it; Alipay's stand-in answers "cancelled", so
        // it opens the list of unpaid orders
        ActivityController<TemplatePayFromOrderActivity> pay = PayFromOrderTest.openPayScreen(order);
        pay.get().findViewById(R.id.payBtn).performClick();
        Backend.waitFor(() -> (next[0] = shadowOf(pay.get()).getNextStartedActivity()) != null);
        // Destroyed before the list opens, as openPayScreen requires of its caller.
        pay.pause().stop().destroy();
        assertEquals(TemplateOrderListNewActivity.class.getName(), next[0].getComponent().getClassName());
        TemplateOrderListNewActivity list = Backend.open(TemplateOrderListNewActivity.class, next[0]);

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.dataRV);
        // The list loads asynchronously, so the test waits for at least one row before layout.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Without measure and layout no row is bound, and findViewHolderForAdapterPosition returns
        // null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The newest unpaid order is expected first, showing its number and the first cart line's
        // product name.
        assertEquals(order.orderNo, ((TextView) row.findViewById(R.id.tv_buy_no)).getText().toString());
        assertEquals("Manuka honey 250g", ((TextView) row.findViewById(R.id.itemProductNameTV)).getText().toString());
    }
}
