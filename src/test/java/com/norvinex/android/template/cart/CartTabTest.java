/*
 * Robolectric tests of the cart tab on the main screen, run against the stub backend. They cover
 * listing lines, count changes and deletes, the tab's badge, checkout refusal, favourites, the
 * guest and failure cases, and the recommendation grid on an empty cart. Before each test, logIn
 * starts the backend and fills CartStore with two lines, 2 × 19.90 and 1 × 5.00, as user
 * sid-alice. openCartTab opens the screen and waits for the cart to settle. The view-tree helpers
 * for reading text, clicking by text and building rows are static, and CardCheckoutTest reuses
 * several of them.
 */
package com.norvinex.android.template.cart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.google.gson.JsonObject;
import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.home.fragment.FakeCartView;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.PickRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /**
     * Set in logIn and used by the failure test to swap a route.
     */
    ShopBackend backend;

    @Before
    public void logIn() throws Exception {
        backend = Backend.start();
        // Clearing first means each test starts from exactly these two lines.
        CartStore.get().clear();
        CartStore.get().add("P100", "Manuka honey 250g", new BigDecimal("19.90"), 2);
        CartStore.get().add("P200", "Baby formula stage 2", new BigDecimal("5.00"), 1);
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
    }

    /** The main screen opened on the cart tab, as the callers of ACTION_ENTER_CARTVIEW open it. */
    public static FakeCartView openCartTab() throws Exception {
        // No flags are added, so a fresh TemplateActivity is created.
        Intent intent = new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_CARTVIEW);
        TemplateActivity activity = Backend.open(TemplateActivity.class, intent);
        View view = activity.findViewById(R.id.cart_lv);
        while (!(view instanceof FakeCartView)) view = (View) view.getParent();
        FakeCartView cart = (FakeCartView) view;
        // The cart has settled in one of two ways: the list has a group, or the empty case holds
        // (empty layout visible, cart layout gone, no groups, loading view hidden). Since && binds
        // tighter than ||, the loading check applies only to the empty case.
        Backend.waitFor(() -> cart.cartListView.getExpandableListAdapter().getGroupCount() > 0 || cart.emptyLayout.getVisibility() == View.VISIBLE
                && cart.cartLayout.getVisibility() == View.GONE && cart.cartListView.getExpandableListAdapter().getGroupCount() == 0 && !loading(cart));
        return cart;
    }

    private static boolean loading(FakeCartView cart) {
        return cart.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE;
    }

    static View row(FakeCartView cart, int group, int child) {
        // Passing null as the convert view asks the adapter for a view of its own, not a laid-out
        // list child, so this works even when the row is off screen.
        return cart.cartListView.getExpandableListAdapter().getChildView(group, child, false, null, cart.cartListView);
    }

    /** The text of the latest toast, which CachedToast shows in a view of its own. */
    public static String toastText() {
        StringBuilder text = new StringBuilder();
        // Needs a toast to have been shown, because getLatestToast otherwise gives null.
        collectText(ShadowToast.getLatestToast().getView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Texts are joined depth-first with no separator.
        if (view instanceof TextView) text.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    static void clickText(View root, String text) {
        // Clicks every matching TextView in the tree, not just the first one.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void theTabListsTheBackendCartAndACountChangeOrDeleteChangesIt() throws Exception {
        FakeCartView cart = openCartTab();
        assertEquals(1, cart.cartListView.getExpandableListAdapter().getGroupCount());
        // Both products fall into a single group titled "Shipped from overseas".
        assertEquals("Shipped from overseas", cart.cartListView.getExpandableListAdapter().getGroup(0).toString());
        assertEquals(2, cart.cartListView.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Manuka honey 250g", ((TextView) row(cart, 0, 0).findViewById(R.id.tv_cart_product_name)).getText());
        // 2 × 19.90 + 1 × 5.00 = 44.80.
        assertEquals("￥44.80", cart.totalPriceView.getText().toString());

        // The plus button on the honey line gives 3 × 19.90 + 5.00 = 64.70.
        row(cart, 0, 0).findViewById(R.id.rl_add).performClick();
        Backend.waitFor(() -> "￥64.70".equals(cart.totalPriceView.getText().toString()));
        assertEquals(3, CartStore.get().find("P100").count);

        // Delete asks for confirmation in a dialog; confirming removes P200 and leaves 3 × 19.90 =
        // 59.70.
        row(cart, 0, 1).findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), cart.getContext().getString(R.string.text_confirm));
        Backend.waitFor(() -> "￥59.70".equals(cart.totalPriceView.getText().toString()));
        assertNull(CartStore.get().find("P200"));
        assertEquals(1, cart.cartListView.getExpandableListAdapter().getChildrenCount(0));
    }

    /** The line that the list shows for that product, once laid out. */
    private static View shownLine(FakeCartView cart, String name) {
        // The list has no child views until it is laid out; null is returned when no shown line
        // has that name.
        OnScreen.layOut();
        for (int i = 0; i < cart.cartListView.getChildCount(); i++) {
            TextView title = cart.cartListView.getChildAt(i).findViewById(R.id.tv_cart_product_name);
            if (title != null && name.contentEquals(title.getText())) return cart.cartListView.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aLinesMinusAndPlusShowTheirSignsOnScreenAndTheMinusLowersTheCount() throws Exception {
        FakeCartView cart = openCartTab();
        View line = shownLine(cart, "Manuka honey 250g");
        View minus = line.findViewById(R.id.rl_subtract);
        View plus = line.findViewById(R.id.rl_add);
        OnScreen.assertOnScreen("the minus", minus);
        OnScreen.assertOnScreen("the plus", plus);
        // The minus sign is U+2212, not a hyphen.
        assertEquals("−", OnScreen.text(minus));
        assertEquals("+", OnScreen.text(plus));
        assertEquals("2", OnScreen.text(line.findViewById(R.id.et_cart_product_num)));

        minus.performClick();
        // shownLine is called again on each poll, so the count is read from the line the list
        // shows at that moment.
        Backend.waitFor(() -> "1".equals(OnScreen.text(shownLine(cart, "Manuka honey 250g").findViewById(R.id.et_cart_product_num))));
        assertEquals(1, CartStore.get().find("P100").count);
    }

    @Test
    public void theCartTabsBadgeShowsTheBackendCartsCount() throws Exception {
        FakeCartView cart = openCartTab();
        TextView badge = cart.getRootView().findViewById(R.id.cartNumTV);
        Backend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // 2 + 1 = 3 units across both lines.
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void checkoutWithNothingSelectedIsRefused() throws Exception {
        FakeCartView cart = openCartTab();
        // Both lines start selected, since the total shows 44.80, so the select-all box unselects
        // them and the total drops to 0.00.
        cart.selectAllBox.performClick();
        Backend.waitFor(() -> "￥0.00".equals(cart.totalPriceView.getText().toString()));
        assertEquals(false, CartStore.get().find("P100").selected);
        assertEquals(false, cart.payButton.isEnabled());
        // performClick runs the listener even on a disabled view, so the refusal toast still
        // appears and no activity starts.
        cart.payButton.performClick();
        assertEquals("您还没有添加商品", toastText());
        assertNull(shadowOf(cart.getActivity()).getNextStartedActivity());
    }

    @Test
    public void theLikeButtonMovesALineToFavourites() throws Exception {
        CartStore.get().clear();
        CartStore.get().add("P401", "Picked tea", new BigDecimal("3.00"), 1); // a product the backend's collect knows
        FakeCartView cart = openCartTab();
        View like = row(cart, 0, 0).findViewById(R.id.like);
        // The like view's tag is "N" before collecting and "Y" after.
        assertEquals("N", like.getTag());
        like.performClick();
        // Waits for two things: the backend recording P401 as collected for sid-alice, and a toast
        // appearing.
        Backend.waitFor(() -> PickRoutes.isCollected("sid-alice", "P401") && ShadowToast.getLatestToast() != null);
        assertEquals(cart.getContext().getString(R.string.product_detail_title_collect_success), toastText());
        assertEquals("Y", like.getTag());
        // Opening the tab again builds a new list from the backend, which now shows P401 as liked.
        assertEquals("Y", row(openCartTab(), 0, 0).findViewById(R.id.like).getTag()); // listed as liked from now on
    }

    @Test
    public void aGuestGetsTheEmptyCart() throws Exception {
        // An empty sid together with logged-in off makes the user a guest.
        UserPrefs.setSid("");
        UserPrefs.setLogined(false);
        FakeCartView cart = openCartTab();
        assertEquals(View.VISIBLE, cart.emptyLayout.getVisibility());
        assertEquals(0, cart.cartListView.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aFailedCartPageShowsItsMessageAndEndsTheLoading() throws Exception {
        String path = "/bd-product/api/cart/showCartPage";
        // The current handler is kept so that the finally block can restore it even if an
        // assertion fails.
        ShopBackend.Route page = backend.routeOf(path);
        backend.route(path, (form, sid) -> {
            JsonObject busy = new JsonObject();
            // The stub replies with code 5000 and a desc, and the tab is expected to toast the
            // desc.
            busy.addProperty("code", 5000);
            busy.addProperty("desc", "Service busy");
            return busy;
        });
        try {
            FakeCartView cart = openCartTab();
            Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Service busy", toastText());
            assertEquals(false, loading(cart));
        } finally {
            backend.route(path, page);
        }
    }

    private static int products(GridView grid) {
        int n = 0;
        // Only non-null items are counted, because getCount also includes cells with no product,
        // such as the footer row.
        for (int i = 0; i < grid.getCount(); i++) if (grid.getItemAtPosition(i) != null) n++;
        return n;
    }

    /** Scrolls the grid to that cell; at the end its LoadMoreGridViewContainer asks for the next page. */
    private static void scrollTo(GridView grid, int position) {
        grid.setSelection(position);
        // Idling the main looper for 20 ms lets the selection be laid out, which is what triggers
        // the next page at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the next frame lays it out
    }

    @Test
    public void anEmptyCartShowsRecommendationsPageByPageAndAPullReloadsTheFirstPage() throws Exception {
        CartStore.get().clear();
        FakeCartView cart = openCartTab();
        GridView grid = cart.findViewById(R.id.productGV);
        Backend.waitFor(() -> products(grid) == 10); // the first page of the activity that getCartData names
        // The footer is the first cell of the last row, at index getCount − getNumColumns; its
        // first child is the view that goes GONE when paging ends.
        View footer = ((ViewGroup) grid.getAdapter().getView(grid.getCount() - grid.getNumColumns(), null, grid)).getChildAt(0);
        scrollTo(grid, grid.getCount() - 1);
        // The 3 left are appended; the grid still at its end asks again, and the empty page ends paging.
        Backend.waitFor(() -> products(grid) == 13 && footer.getVisibility() == View.GONE);

        scrollTo(grid, 0);
        PtrClassicFrameLayout frame = cart.findViewById(R.id.ptrFrameView);
        // The pull clears the grid and reloads from page 0.
        Backend.pullDown(frame);
        // Checked right after the pull, before the first page comes back.
        assertEquals(0, products(grid));
        Backend.waitFor(() -> products(grid) == 10 && !frame.isRefreshing()); // page 0 again
    }
}
