/*
 * Checks the older order lists against the stub backend: an appJson type 400 link in a web page
 * opens OrderMyActivity with the user's orders, a page without its list field shows the empty
 * text, and a failed page of finished orders is asked for again on the next scroll. The last two
 * swap a backend route for a lambda and put the saved one back in finally, so later tests meet the
 * usual answers.
 */
package com.norvinex.android.module.order;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.module.order.activity.OrderAccomplishActivity;
import com.norvinex.android.module.order.activity.OrderMyActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.android.template.order.OrderListsTest;
import com.norvinex.lib.module.order.bean.OrderBean;
import com.norvinex.stubs.ProductRoutes;
import com.norvinex.stubs.ShopBackend;
import com.norvinex.stubs.SortRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older order lists, which a web page's appJson link opens. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderListTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void theAllOrdersLinkOfAWebPageListsTheUsersOrders() throws Exception {
        Backend.startLoggedIn();
        // Seeds at least one order so the list has something to show.
        OrderListsTest.unpaidOrder();
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, "http://m.shop.example/mine.html");
        WebActivity page = Backend.open(WebActivity.class, web);
        WebView view = (WebView) page.findViewById(R.id.webWV);
        // Calls the page's WebViewClient as a tapped link would, so the app's own link handling
        // starts the order list.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.shop.example/a?appJson={type:400,index:0}&ptag=2035");
        Intent list = OrderListsTest.next(page);
        assertEquals(OrderMyActivity.class.getName(), list.getComponent().getClassName());

        OrderMyActivity orders = Backend.open(OrderMyActivity.class, list);
        ListView rows = (ListView) orders.findViewById(R.id.queryMoreLV);
        List<String> shown = new ArrayList<>();
        // The ids are gathered afresh on each poll, so an earlier partial read leaves no
        // duplicates; only OrderInfoListBean items count, not footers.
        Backend.waitFor(() -> {
            shown.clear();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof OrderBean.OrderInfoListBean) shown.add(((OrderBean.OrderInfoListBean) item).orderid);
            }
            return !shown.isEmpty();
        });
        // Same ids, in the same order, as OrderListsTest.backendOrders(null) gives.
        assertEquals(OrderListsTest.backendOrders(null), shown);
    }

    @Test
    public void aUserWhoseOrderListComesWithoutItsListSeesTheEmptyText() throws Exception {
        ShopBackend backend = Backend.startLoggedIn();
        String path = "/api/order/queryOrders.jsp";
        ShopBackend.Route orders = backend.routeOf(path);
        backend.route(path, (form, sid) -> {
            JsonObject page = new JsonObject(); // no orders: the list field is left out
            page.addProperty("pageNo", 1);
            page.addProperty("pageSize", 10);
            page.addProperty("totalNum", 0);
            // The page goes out through SortRoutes.older, the form the older screens read.
            return SortRoutes.older(page);
        });
        try {
            // Opened with an empty intent; the text expected is the one for all orders.
            OrderMyActivity screen = Backend.open(OrderMyActivity.class, new Intent());
            TextView empty = (TextView) screen.findViewById(R.id.noDataTV);
            Backend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.user_order_query_empty_all), empty.getText().toString());
        } finally {
            backend.route(path, orders);
        }
    }

    /** Scrolls the list to its end, as a finger does, so that its container asks for the next page. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last position and laying out again makes the list show its end.
        list.setSelection(list.getCount() - 1);
        OnScreen.layOut();
    }

    @Test
    public void aPageOfFinishedOrdersThatFailedToLoadIsLoadedOnTheNextScroll() throws Exception {
        ShopBackend backend = Backend.startLoggedIn();
        // Eleven finished orders: a first page of 10 groups, and one more on a second page.
        for (int i = 0; i < 11; i++) OrderListsTest.unpaidOrder().state = "FINISH";
        String path = "/api/order/queryFinishedOrder.jsp";
        ShopBackend.Route finished = backend.routeOf(path);
        List<String> pages = Collections.synchronizedList(new ArrayList<String>());
        // Records each pageNo asked for and answers only the second request with an error; all
        // others go to the saved route.
        backend.route(path, (form, sid) -> {
            pages.add(form.get("pageNo"));
            return pages.size() == 2 ? ProductRoutes.oldError(500, "Service busy") : finished.answer(form, sid);
        });
        try {
            OrderAccomplishActivity screen = Backend.open(OrderAccomplishActivity.class, new Intent());
            ExpandableListView rows = (ExpandableListView) screen.findViewById(R.id.queryMoreLV);
            ExpandableListAdapter adapter = rows.getExpandableListAdapter();
            Backend.waitFor(() -> adapter.getGroupCount() == 10);
            scrollToEnd(rows);
            Backend.waitFor(() -> pages.size() >= 2); // the second page fails
            Backend.waitFor(() -> {
                // Scrolls on every poll, since the failed page is asked for again only on a
                // scroll.
                scrollToEnd(rows);
                return adapter.getGroupCount() > 10;
            });
            // Pages 1, then 2 that failed, then 2 again: the failed page is retried, not skipped.
            assertEquals("[1, 2, 2]", pages.subList(0, 3).toString());
        } finally {
            // Restores the saved route for later tests.
            backend.route(path, finished);
        }
    }
}
