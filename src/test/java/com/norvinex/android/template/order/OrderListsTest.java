/*
 * Robolectric tests of the user's order lists, plus the helpers that OrderDetailTest imports.
 * unpaidOrder seeds orders into the shared OrderRoutes.ORDERS list. backendOrders and count read
 * that same list back, filtered to the current cart owner, to work out what the screens should
 * show. mallRows, row and shown wait for a list fragment, bind its rows by hand and read their
 * texts. next follows the activity a screen started, and tapDialogButton presses a dialog's button
 * by its label. The tests compare screens with backendOrders, so list contents are always checked
 * against the stub's current state.
 */
package com.norvinex.android.template.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.order.activity.OrderDetailsNewActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.order.activity.TemplateOrderMyNewActivity;
import com.norvinex.stubs.Catalogue;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.OrderRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logged-in user's orders, from the mine tab's order row. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    @Before
    public void logIn() throws Exception {
        Backend.startLoggedIn();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** A new unpaid order of the user's to Alice Chen, of 2 x P100, which took its stock as checkout does. */
    public static OrderRoutes.Order unpaidOrder() {
        OrderRoutes.Order order = new OrderRoutes.Order();
        // The number comes from the list's size before the add below. With 3 orders present, the
        // new number ends in "-3".
        order.orderNo = "O-test-" + OrderRoutes.ORDERS.size();
        order.payNo = "P" + order.orderNo;
        // 49.80 is the goods plus freight: 2 x 19.90 = 39.80, plus 10.00.
        order.needPay = new BigDecimal("49.80");
        order.freight = new BigDecimal("10.00");
        order.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        com.google.gson.JsonObject line = new com.google.gson.JsonObject();
        line.addProperty("itemCode", "P100");
        line.addProperty("itemTitle", "Manuka honey 250g");
        line.addProperty("salePrice", "19.90");
        line.addProperty("buyCount", "2");
        order.lines.add(line);
        order.receiver = new com.google.gson.JsonObject();
        order.receiver.addProperty("receiver", "Alice Chen");
        // The cancel test expects cancelling this order to put its 2 units back into P100's stock.
        OrderRoutes.restock(order, -1);
        // Added at the end, so ORDERS runs oldest to newest. backendOrders reverses that order.
        OrderRoutes.ORDERS.add(order);
        return order;
    }

    /** The user's orders of that status (null for all) as the backend holds them, newest first, first page. */
    public static List<String> backendOrders(String status) {
        return backendOrders(status, 10);
    }

    /** The user's first n orders of that status (null for all) as the backend holds them, newest first. */
    static List<String> backendOrders(String status, int n) {
        List<String> numbers = new ArrayList<>();
        // Holds ORDERS' own monitor while walking it, the same lock count takes. Code that also
        // synchronizes on the list cannot change it mid-walk.
        synchronized (OrderRoutes.ORDERS) {
            for (OrderRoutes.Order o : OrderRoutes.ORDERS) {
                // Inserting at 0 reverses the list into newest first. The owner is compared by
                // reference with the current cart store, and a null status accepts every order.
                if (o.owner == CartStore.get() && (status == null || status.equals(o.status()))) numbers.add(0, o.orderNo);
            }
        }
        // Returns at most n numbers. With 13 matches and n = 10 it gives the 10 newest; with fewer
        // than n, all of them.
        return numbers.subList(0, Math.min(n, numbers.size()));
    }

    /** How many of the user's orders the backend holds in that status. */
    static long count(String status) {
        synchronized (OrderRoutes.ORDERS) {
            // Unlike backendOrders, this needs a non-null status, since status.equals would throw
            // on null.
            return OrderRoutes.ORDERS.stream().filter(o -> o.owner == CartStore.get() && status.equals(o.status())).count();
        }
    }

    static TemplateActivity openMineTab() {
        // Opens the main screen straight on the mine tab through the ENTER_ACTION extra.
        Intent intent = new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW);
        return Backend.open(TemplateActivity.class, intent);
    }

    /** The mall list's rows, once loaded: the fragment of that tag in the order screen. */
    static RecyclerView mallRows(FragmentActivity screen, String tag) throws Exception {
        // The fragment may be added after the screen opens, so this waits until the tag resolves
        // before looking it up again.
        Backend.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (RecyclerView) screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.dataRV);
    }

    /** Row i of the list as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rows, int i) {
        // The raw adapter is cast so that any holder type can be created and bound here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // Creates a new holder on each call instead of using the list's attached children, so any
        // position can be bound without layout. Binding can have side effects: binding the
        // load-more row asks for the next page.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static List<String> shown(RecyclerView rows, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // the orders' rows, not the load-more row at the end (binding it asks for the next page)
            if (rows.getAdapter().getItemViewType(i) != rows.getAdapter().getItemViewType(0)) continue;
            texts.add(((TextView) row(rows, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    public static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // The lambda stores into a one-slot array because a captured local must be effectively
        // final. getNextStartedActivity hands each started intent out once, so the one it returns
        // must be kept here.
        Backend.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the button that reads that text in the latest dialog that has one. */
    static void tapDialogButton(int text) {
        // Runs the main looper's pending work first, so a dialog that was only posted is showing
        // before the scan.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the end of the shown dialogs, so the most recent dialog with a matching
        // button wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View root = shown.get(i).getWindow().getDecorView();
            View button = find(root, root.getContext().getString(text));
            if (button != null) {
                button.performClick();
                return;
            }
        }
        // Reached only when no shown dialog has a clickable view with that label.
        throw new AssertionError("no dialog button");
    }

    private static View find(View view, String text) {
        // A match must be a TextView with a click listener and exactly that text. contentEquals
        // compares the CharSequence without turning it into a String first.
        if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first over the view tree, returning the first match found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void allOrdersFromTheMineTabListTheUsersOrdersAndAStatusTabOnlyThatStatus() throws Exception {
        OrderRoutes.Order unpaid = unpaidOrder();
        TemplateActivity mine = openMineTab();
        mine.findViewById(R.id.orderAllView).performClick();
        Intent all = next(mine);
        assertEquals(TemplateOrderMyNewActivity.class.getName(), all.getComponent().getClassName());
        RecyclerView rows = mallRows(Backend.open(TemplateOrderMyNewActivity.class, all), "TemplateOrderMyFragment");
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The first page of all the user's orders, 10 at most. The order just seeded must come
        // first as the newest.
        List<String> expected = backendOrders(null);
        assertEquals(expected, shown(rows, R.id.tv_buy_no));
        assertEquals(unpaid.orderNo, expected.get(0));

        // The mine tab is still open under the all-orders list, so its rows can be clicked again.
        mine.findViewById(R.id.noPaymentView).performClick();
        Intent toPay = next(mine);
        assertEquals("WAITPAY", toPay.getStringExtra(TemplateOrderListNewActivity.EXTRA_FROM));
        RecyclerView unpaidRows = mallRows(Backend.open(TemplateOrderListNewActivity.class, toPay), "TemplateOrderListFragment");
        Backend.waitFor(() -> unpaidRows.getAdapter().getItemCount() > 0);
        assertEquals(backendOrders("WAITPAY"), shown(unpaidRows, R.id.tv_buy_no));
        String waiting = mine.getString(R.string.user_order_status_wait_pay);
        // Every row in the to-pay list must show the wait-pay status text.
        for (String status : shown(unpaidRows, R.id.nopayTv)) assertEquals(waiting, status);
    }

    @Test
    public void anUnpaidOrderCancelledFromItsDetailIsCancelledAndTheListAndCountsFollow() throws Exception {
        OrderRoutes.Order order = unpaidOrder();
        // Read after unpaidOrder took its 2 units, so a cancel must bring the stock to exactly
        // this plus 2.
        int stock = Catalogue.stock(Catalogue.product("P100"));
        TemplateActivity mine = openMineTab();
        TextView waitPay = (TextView) mine.findViewById(R.id.waitPayCountTV);
        long before = count("WAITPAY");
        // Waits for the wait-pay badge to show the stub's count, so the mine tab's counts have
        // loaded before anything changes.
        Backend.waitFor(() -> String.valueOf(before).contentEquals(waitPay.getText()));
        mine.findViewById(R.id.noPaymentView).performClick();
        // Kept as a controller so the list can be paused and resumed after the detail closes.
        ActivityController<TemplateOrderListNewActivity> list = Backend.openController(TemplateOrderListNewActivity.class, next(mine));
        RecyclerView rows = mallRows(list.get(), "TemplateOrderListFragment");
        Backend.waitFor(() -> shown(rows, R.id.tv_buy_no).contains(order.orderNo));
        row(rows, shown(rows, R.id.tv_buy_no).indexOf(order.orderNo)).performClick();

        Intent detailIntent = next(list.get());
        assertEquals(OrderDetailsNewActivity.class.getName(), detailIntent.getComponent().getClassName());
        OrderDetailsNewActivity detail = Backend.open(OrderDetailsNewActivity.class, detailIntent);
        View line = OrderDetailTest.packageRow(detail); // loaded: its line, receiver and amounts (2 x 19.90 and 10.00 freight)
        assertEquals("Manuka honey 250g", ((TextView) line.findViewById(R.id.itemProductNameTV)).getText().toString());
        assertEquals("Alice Chen", ((TextView) detail.findViewById(R.id.detailNameTV)).getText().toString());
        // 3980 and 1000 are the line total 2 x 19.90 = 39.80 and the 10.00 freight written without
        // the decimal point, as the expected texts pass them to transPrice.
        assertEquals(MatchUtil.transPrice("3980"), ((TextView) detail.findViewById(R.id.detailsOrderAmountTV)).getText().toString());
        assertEquals(MatchUtil.transPrice("1000"), ((TextView) detail.findViewById(R.id.detailsFreightTV)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noPayView).getVisibility());
        detail.findViewById(R.id.cancelOrderTV).performClick();
        tapDialogButton(R.string.text_confirm);
        Backend.waitFor(detail::isFinishing);
        // Cancelling moves the order to CLOSE and puts its 2 units back.
        assertEquals("CLOSE", order.status());
        assertEquals(stock + 2, Catalogue.stock(Catalogue.product("P100")));

        list.pause().resume(); // back on the list, which reloads
        // The resume's reload must drop the cancelled order before the list is compared with the
        // stub.
        Backend.waitFor(() -> !shown(rows, R.id.tv_buy_no).contains(order.orderNo));
        assertEquals(backendOrders("WAITPAY"), shown(rows, R.id.tv_buy_no));
        // A new mine tab is opened so its badge comes from a fresh load.
        TextView count = (TextView) openMineTab().findViewById(R.id.waitPayCountTV);
        long after = count("WAITPAY");
        assertEquals(before - 1, after);
        // With no unpaid orders left, the badge is hidden rather than showing 0.
        Backend.waitFor(() -> after == 0 ? count.getVisibility() == View.GONE : String.valueOf(after).contentEquals(count.getText()));
    }

    @Test
    public void theEndOfTheAllOrdersListAsksForTheNextPage() throws Exception {
        while (backendOrders(null, 11).size() < 11) unpaidOrder();
        Intent all = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TemplateOrderMyNewActivity.class)
                .putExtra(TemplateOrderMyNewActivity.EXTRA_FROM, "ALL");
        RecyclerView rows = mallRows(Backend.open(TemplateOrderMyNewActivity.class, all), "TemplateOrderMyFragment");
        Backend.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Only the 10 newest orders show before the next page is asked for.
        assertEquals(backendOrders(null, 10), shown(rows, R.id.tv_buy_no));

        // The bound row itself is dropped; binding the last item is what asks for the next page.
        row(rows, rows.getAdapter().getItemCount() - 1); // the end of the list comes into view
        Backend.waitFor(() -> shown(rows, R.id.tv_buy_no).size() > 10);
        // After the second page, the list shows up to 20 newest orders; with exactly 11 orders,
        // all 11.
        assertEquals(backendOrders(null, 20), shown(rows, R.id.tv_buy_no));
    }
}
