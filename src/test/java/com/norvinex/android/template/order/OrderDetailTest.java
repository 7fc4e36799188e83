/*
 * Robolectric tests that drive the order detail screen against the in-process backend stubs. Each
 * test seeds an order into OrderRoutes, either with shippedOrder or with
 * OrderListsTest.unpaidOrder. It then opens the detail, directly with openDetail or through the
 * mine tab's status lists via statusList, and uses packageRow as the "loaded" wait. It taps
 * buttons and checks both the bound views and the order's state as the stub reports it through
 * status(). Moving between screens is done by hand: next() reads the intent a screen started, and
 * Backend.open starts the matching activity with it.
 */
package com.norvinex.android.template.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.module.order.activity.OrderLogisticsActivity;
import com.norvinex.android.module.product.ProductDetailTest;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.order.activity.PreSaleOrderDetailActivity;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.stubs.OrderRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.norvinex.android.template.order.OrderListsTest.mallRows;
import static com.norvinex.android.template.order.OrderListsTest.next;
import static com.norvinex.android.template.order.OrderListsTest.openMineTab;
import static com.norvinex.android.template.order.OrderListsTest.row;
import static com.norvinex.android.template.order.OrderListsTest.shown;
import static com.norvinex.android.template.order.OrderListsTest.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A shipped order's detail, opened from the user's order lists: receipt and tracking. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void logIn() throws Exception {
        Backend.startLoggedIn();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** A paid order of the user's whose parcel has left, with two tracking steps. */
    static OrderRoutes.Order shippedOrder() {
        // Builds on unpaidOrder, so the order is already in OrderRoutes.ORDERS with its stock
        // taken. The fields below are changed on that same object, which the backend list holds.
        OrderRoutes.Order order = OrderListsTest.unpaidOrder();
        order.paid = true;
        order.state = "SHIPPED";
        // Derived from the order number, so each seeded order gets its own parcel number. The
        // logistics test checks that the screen's parcel line contains it.
        order.parcelNo = "SF-" + order.orderNo;
        order.carrier = "SF Express";
        // Steps are added oldest first. The logistics tests expect the screen's row 0 to be the
        // second step here, so the screen shows them in reverse of this order.
        String[][] steps = {{"2026-12-15 09:00:00", "Picked up at Harbour depot"}, {"2026-12-16 13:30:00", "Out for delivery"}};
        for (String[] s : steps) {
            JsonObject step = new JsonObject();
            step.addProperty("time", s[0]);
            step.addProperty("context", s[1]);
            order.steps.add(step);
        }
        return order;
    }

    /** The order's package row in its detail, as the detail binds it once loaded. */
    public static View packageRow(OrderDetailsNewActivity detail) throws Exception {
        // The detail's package list is an ExpandableListView whose adapter fills in only after the
        // detail's order request returns.
        ExpandableListView packages = (ExpandableListView) detail.findViewById(R.id.queryMoreLV);
        ExpandableListAdapter adapter = packages.getExpandableListAdapter();
        // Waits for at least one group. Callers that only need the screen loaded call this method
        // and drop its result.
        Backend.waitFor(() -> adapter.getGroupCount() > 0);
        // The last child of group 0 is taken as the package row, the one holding the status and
        // the package's buttons. With three children, for example, this is child 2.
        int last = adapter.getChildrenCount(0) - 1;
        // A null convertView makes the adapter build a new row, bound but not attached to the
        // list. The tests click buttons on this detached row and rely on the listeners the adapter
        // bound to it.
        return adapter.getChildView(0, last, true, null, packages);
    }

    /** The order's detail as the my-orders list opens it. */
    private static OrderDetailsNewActivity openDetail(OrderRoutes.Order order) {
        // The intent is built here rather than by clicking through the lists, so tests that use
        // openDetail never open the mine tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsNewActivity.class)
                .putExtra(OrderDetailsNewActivity.EXTRA_ORDERID, order.orderNo)
                .putExtra(OrderDetailsNewActivity.EXTRA_COME_FROM, OrderDetailsNewActivity.EXTRA_FROM_ORDER_MY);
        return Backend.open(OrderDetailsNewActivity.class, intent);
    }

    /** A list screen of that status, as the mine tab's row opens it, once it has loaded. */
    private static TemplateOrderListNewActivity statusList(TemplateActivity mine, int entry, String status) throws Exception {
        // entry is the mine tab's row for a status. The EXTRA_FROM check confirms that this row
        // leads to the expected status list before the list is opened.
        mine.findViewById(entry).performClick();
        Intent intent = next(mine);
        assertEquals(status, intent.getStringExtra(TemplateOrderListNewActivity.EXTRA_FROM));
        TemplateOrderListNewActivity list = Backend.open(TemplateOrderListNewActivity.class, intent);
        RecyclerView rows = mallRows(list, "TemplateOrderListFragment");
        // Returns only once the list holds at least one item, so callers can read its rows
        // straight away.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void confirmingReceiptOfAShippedOrderMovesItToCompleted() throws Exception {
        OrderRoutes.Order order = shippedOrder();
        TemplateActivity mine = openMineTab();
        TemplateOrderListNewActivity toReceive = statusList(mine, R.id.noReceivingView, "WAITDELIVER");
        RecyclerView rows = mallRows(toReceive, "TemplateOrderListFragment");
        // Finds the order's row by matching its number against the order numbers the list shows,
        // then clicks a freshly bound copy of that row.
        row(rows, shown(rows, R.id.tv_buy_no).indexOf(order.orderNo)).performClick();
        OrderDetailsNewActivity detail = Backend.open(OrderDetailsNewActivity.class, next(toReceive));

        // The confirm-receipt button sits on the package row and must be visible for a shipped
        // order.
        View confirm = packageRow(detail).findViewById(R.id.confirmReceiptTV);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        tapDialogButton(R.string.text_confirm);
        // After the dialog's confirm, the detail finishes itself. The stub must then report the
        // order as FINISH.
        Backend.waitFor(detail::isFinishing);
        assertEquals("FINISH", order.status());

        // Reuses the same mine tab, which stays open under the detail. The completed list is
        // opened fresh and must now include the order.
        RecyclerView completed = mallRows(statusList(mine, R.id.completeView, "FINISH"), "TemplateOrderListFragment");
        assertTrue(shown(completed, R.id.tv_buy_no).contains(order.orderNo));
    }

    @Test
    public void theLogisticsScreenShowsTheStepsOfTheOrdersParcel() throws Exception {
        OrderRoutes.Order order = shippedOrder();
        OrderDetailsNewActivity detail = openDetail(order);
        packageRow(detail).findViewById(R.id.checkLogisticsTV).performClick();
        Intent tracking = next(detail);
        // The intent's target is checked by class name before the screen is started with it.
        assertEquals(OrderLogisticsActivity.class.getName(), tracking.getComponent().getClassName());

        OrderLogisticsActivity logistics = Backend.open(OrderLogisticsActivity.class, tracking);
        ListView steps = (ListView) logistics.findViewById(R.id.logisticsContentTV);
        // Exactly the two steps that shippedOrder added are expected.
        Backend.waitFor(() -> steps.getAdapter().getCount() == 2);
        View newest = steps.getAdapter().getView(0, null, steps);
        assertEquals("Out for delivery", ((TextView) newest.findViewById(R.id.arriveAreaTV)).getText().toString());
        assertEquals("2026-12-16 13:30:00", ((TextView) newest.findViewById(R.id.logisticsTimeTV)).getText().toString());
        // The parcel line is checked with contains because the text may hold more than the parcel
        // number itself.
        assertEquals(order.orderNo, ((TextView) logistics.findViewById(R.id.tv_order_id)).getText().toString());
        assertTrue(((TextView) logistics.findViewById(R.id.logisticsNoTV)).getText().toString().contains(order.parcelNo));
    }

    @Test
    public void theLatestStepStaysHighlightedWhenTheLogisticsScreenIsResumed() throws Exception {
        OrderDetailsNewActivity detail = openDetail(shippedOrder());
        packageRow(detail).findViewById(R.id.checkLogisticsTV).performClick();
        // openController is used instead of open so the same activity can be paused and resumed
        // below.
        ActivityController<OrderLogisticsActivity> controller = Backend.openController(OrderLogisticsActivity.class, next(detail));
        OrderLogisticsActivity logistics = controller.get();
        ListView steps = (ListView) logistics.findViewById(R.id.logisticsContentTV);
        Backend.waitFor(() -> steps.getAdapter().getCount() == 2);
        controller.pause().resume(); // back from another screen, which asks again
        // isShow() turning false is taken as the end of the reload that the resume starts. Colours
        // are read only after that.
        Backend.waitFor(() -> !logistics.isShow());
        int highlight = logistics.getResources().getColor(R.color.norvinex_c3);
        View newest = steps.getAdapter().getView(0, null, steps);
        assertEquals(highlight, ((TextView) newest.findViewById(R.id.arriveAreaTV)).getCurrentTextColor());
        // Passing the newest step's row as convertView makes the adapter reuse it for position 1.
        // The assertion checks that the highlight colour is reset on the reused row rather than
        // carried over.
        View older = steps.getAdapter().getView(1, newest, steps); // the newest step's row, reused
        assertNotEquals(highlight, ((TextView) older.findViewById(R.id.arriveAreaTV)).getCurrentTextColor());
    }

    @Test
    public void aCancelTheBackendRefusesShowsItsMessage() throws Exception {
        OrderRoutes.Order order = OrderListsTest.unpaidOrder();
        OrderDetailsNewActivity detail = openDetail(order);
        packageRow(detail); // loaded
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noPayView).getVisibility());
        // The detail has already loaded as unpaid, so its cancel button stays on screen, but the
        // backend now sees a paid order and refuses the cancel.
        order.paid = true; // paid meanwhile, from another device
        detail.findViewById(R.id.cancelOrderTV).performClick();
        tapDialogButton(R.string.text_confirm);
        // The refusal text must reach the screen as the latest message that
        // ProductDetailTest.latestMessage records.
        Backend.waitFor(() -> "Only an unpaid order can be cancelled".equals(ProductDetailTest.latestMessage()));
        // Only paid changed, and status() reports WAITDELIVER for it. The detail must stay open
        // after the refusal.
        assertEquals("WAITDELIVER", order.status());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theAmountDueShowsBesideItsCaption() throws Exception {
        OrderDetailsNewActivity detail = openDetail(OrderListsTest.unpaidOrder()); // 49.80 to pay
        packageRow(detail); // loaded
        assertEquals(detail.getString(R.string.label_amount_due), ((TextView) detail.findViewById(R.id.mustpaymoney)).getText().toString());
        // 49.80 is unpaidOrder's needPay, shown with a yen sign and two decimals.
        assertEquals("¥49.80", ((TextView) detail.findViewById(R.id.detailsmustpay)).getText().toString());
    }

    @Test
    public void aPresaleOrdersFinalPaymentRowShowsTheFinalPaymentNotTheDeposit() throws Exception {
        // Called again to get the ShopBackend handle. The route it already holds for the path is
        // saved so the finally block can put it back.
        ShopBackend backend = Backend.startLoggedIn();
        String path = "/bd-order/api/order/orderDetail"; // the stand-in has no presale detail
        ShopBackend.Route before = backend.routeOf(path);
        // The order: deposit 20 paid, final payment 80, 80 still to pay, in presale state 1 with
        // order type TYPE_PRESELL.
        JsonObject order = new JsonObject(); // deposit paid, final payment not yet due
        order.addProperty("orderNo", "PS-0001");
        order.addProperty("orderStatus", "DEPPAYOVER");
        order.addProperty("orderType", PreSaleOrderDetailActivity.TYPE_PRESELL);
        order.addProperty("presellState", 1);
        order.addProperty("downpayment", 20);
        order.addProperty("finalpayment", 80);
        order.addProperty("needPay", 80);
        // Answers only for order PS-0001 and returns null for any other order number.
        backend.route(path, (form, sid) -> "PS-0001".equals(form.get("orderNo")) ? ShopBackend.ok(order) : null);
        try {
            PreSaleOrderDetailActivity detail = Backend.open(PreSaleOrderDetailActivity.class,
                    new Intent().putExtra(PreSaleOrderDetailActivity.EXTRA_ORDER_NO, "PS-0001"));
            TextView deposit = (TextView) detail.findViewById(R.id.payDepositMoney);
            // The deposit text is empty until the reply is bound, so a non-empty text marks the
            // screen as loaded.
            Backend.waitFor(() -> deposit.getText().length() > 0);
            // The expected currency sign here is the full-width form, unlike the one in
            // theAmountDueShowsBesideItsCaption. Both assertions compare exact text.
            assertEquals("￥20.00", deposit.getText().toString());
            assertEquals("￥80.00", ((TextView) detail.findViewById(R.id.payTailMoney)).getText().toString());
        } finally {
            // Restores the saved route even when an assertion fails, so the rerouted path does not
            // outlive this test.
            backend.route(path, before);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aShippedOrdersStatusAndItsButtonsFitItsRowOnANarrowScreen() throws Exception {
        OrderRoutes.Order order = shippedOrder();
        OrderDetailsNewActivity detail = openDetail(order);
        packageRow(detail); // loaded
        // The list's child views and their positions are read only after this layout pass.
        OnScreen.layOut();
        ExpandableListView packages = (ExpandableListView) detail.findViewById(R.id.queryMoreLV);
        View row = null;
        // Keeps the last laid-out child whose status block is showing. row stays null if none
        // matches, and the scroll line below would then throw a NullPointerException.
        for (int i = 0; i < packages.getChildCount(); i++) {
            View status = packages.getChildAt(i).findViewById(R.id.statueRL);
            if (status != null && status.isShown()) row = packages.getChildAt(i);
        }
        ((ScrollView) detail.findViewById(R.id.scrollView)).scrollTo(0, packages.getTop() + row.getTop());
        OnScreen.layOut();

        TextView status = (TextView) row.findViewById(R.id.handleStatueTV);
        OnScreen.assertOnScreen("the status", status);
        // The status text must fit on a single line at this width.
        assertEquals(1, status.getLineCount());
        int shown = 0;
        // Of these seven buttons, only the visible ones are checked. Each must be on screen and
        // lie inside the row's box.
        for (int id : new int[] {R.id.afterSaleTV, R.id.btn_show_order, R.id.buyAgainTV, R.id.idCardNullTV,
                R.id.idCardErrorTV, R.id.checkLogisticsTV, R.id.confirmReceiptTV}) {
            View button = row.findViewById(id);
            if (button.getVisibility() != View.VISIBLE) continue;
            shown++;
            OnScreen.assertOnScreen(detail.getResources().getResourceEntryName(id), button);
            assertTrue(OnScreen.box(row).contains(OnScreen.box(button)));
        }
        assertEquals(2, shown); // view logistics and confirm receipt
    }
}
