/*
 * Robolectric tests of the card-coupon tab of the user's orders. The first test opens the order
 * screen through AppJsonRouter.openUrl with an appJson of type 400 and tab 2, checks the rows
 * newest first, opens the unpaid order's detail and cancels it through the confirm dialog. The
 * second test opens the all-orders screen and then the to-pay screen from the mine tab, switches
 * each to the card-coupon tab with cardCouponTab, and checks the first list still shows both
 * orders after the second screen's tab loaded. The helpers mallRows, row, shown, next and
 * tapDialogButton come from OrderListsTest.
 */
package com.norvinex.android.template.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.order.activity.CardCouponOrderDetailActivity;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.order.activity.TemplateOrderMyNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norvinex.android.template.order.OrderListsTest.mallRows;
import static com.norvinex.android.template.order.OrderListsTest.next;
import static com.norvinex.android.template.order.OrderListsTest.openMineTab;
import static com.norvinex.android.template.order.OrderListsTest.row;
import static com.norvinex.android.template.order.OrderListsTest.shown;
import static com.norvinex.android.template.order.OrderListsTest.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card-coupon tab of the user's orders, as a link to its tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class CardCouponOrdersTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void theCardCouponTabListsTheUsersCardCouponOrdersAndAnUnpaidOneIsCancelledFromItsDetail() throws Exception {
        Backend.startLoggedIn();
        // A plain activity only serves as the context that starts the link.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // openUrl returns true when it handled the link.
        assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:400,index:0,tab:2}&ptag=2035"));
        Intent intent = next(from);
        assertEquals(TemplateOrderMyNewActivity.class.getName(), intent.getComponent().getClassName());
        TemplateOrderMyNewActivity orders = Backend.open(TemplateOrderMyNewActivity.class, intent);
        RecyclerView rows = mallRows(orders, "CardCouponOrderListFragment");
        Backend.waitFor(() -> shown(rows, R.id.itemProductNameTV).contains("Cinema voucher"));
        List<String> titles = shown(rows, R.id.itemProductNameTV);
        assertEquals("Coffee card", titles.get(0)); // newest first
        // The first row shows the waiting-for-payment status.
        assertEquals(orders.getString(R.string.user_order_status_wait_pay), shown(rows, R.id.nopayTv).get(0));

        row(rows, 0).performClick();
        Intent detailIntent = next(orders);
        // The first row's order number goes to the detail screen as an extra.
        assertEquals("S8002", detailIntent.getStringExtra(CardCouponOrderDetailActivity.EXTRA_ORDER_NO));
        CardCouponOrderDetailActivity detail = Backend.open(CardCouponOrderDetailActivity.class, detailIntent);
        View cancel = detail.findViewById(R.id.cancelOrderTV);
        // The cancel button shows once the detail has loaded.
        Backend.waitFor(() -> cancel.getVisibility() == View.VISIBLE);
        cancel.performClick();
        tapDialogButton(R.string.text_confirm);
        TextView status = (TextView) detail.findViewById(R.id.orderStatusTV);
        String closed = detail.getString(R.string.user_order_has_closed);
        // Cancelling turns the status to closed and hides the cancel button.
        Backend.waitFor(() -> closed.contentEquals(status.getText()));
        assertEquals(View.GONE, cancel.getVisibility());
    }

    /** The card-coupon tab's rows of an order screen, once the user switched to that tab. */
    private static RecyclerView cardCouponTab(android.support.v4.app.FragmentActivity screen) throws Exception {
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2); // as tapping the tab does
        return mallRows(screen, "CardCouponOrderListFragment");
    }

    @Test
    public void theAllOrdersCardCouponTabKeepsItsOrdersWhenTheToPayScreensTabLoads() throws Exception {
        Backend.startLoggedIn();
        TemplateActivity mine = openMineTab();
        mine.findViewById(R.id.orderAllView).performClick();
        RecyclerView all = cardCouponTab(Backend.open(TemplateOrderMyNewActivity.class, next(mine)));
        Backend.waitFor(() -> shown(all, R.id.itemProductNameTV).size() == 2);
        row(all, all.getAdapter().getItemCount() - 1); // the end of the list asks for the next page
        Backend.waitFor(() -> all.getAdapter().getItemCount() == 2); // which is empty and ends the list

        // Opens the to-pay screen from the same mine tab while the all-orders screen stays open.
        mine.findViewById(R.id.noPaymentView).performClick();
        RecyclerView toPay = cardCouponTab(Backend.open(TemplateOrderListNewActivity.class, next(mine)));
        Backend.waitFor(() -> shown(toPay, R.id.itemProductNameTV).size() == 1);
        assertEquals("Coffee card", shown(toPay, R.id.itemProductNameTV).get(0));
        // The all-orders list keeps both orders, newest first, after the to-pay screen loaded its
        // own tab.
        assertEquals(java.util.Arrays.asList("Coffee card", "Cinema voucher"), shown(all, R.id.itemProductNameTV));
    }
}
