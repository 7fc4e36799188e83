/*
 * Robolectric tests of the main screen's home tab, served by HomeRoutes on the backend that
 * Backend.start returns. A test may edit routes.floors, then calls open, which builds
 * TemplateActivity and keeps the first RecyclerView under moudleView as the list. Nothing lays the
 * list out by itself here: texts(height) measures and lays it out at 1080 pixels wide and gathers
 * every TextView's text, and productTexts first scrolls down to the product rows. Assertions then
 * read these texts, item counts, the backend's request log or the intent a click started. tearDown
 * destroys the screen, closes other screens and installs HomeRoutes again.
 */
package com.norvinex.android.template.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.widget.main_moudle.MPtrClassicFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.home.CategoryListTest;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.product.activity.ProductSearchResultActivity;
import com.norvinex.stubs.HomeRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of the main screen (tab 0, OptimizeMainView) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * The request path of the floor data; the failed-load test routes it to an error answer.
     */
    private static final String FLOORS = "/bd-marketing/api/channel/getNewHeadPageData";
    private ShopBackend backend;
    private HomeRoutes routes;
    private ActivityController<TemplateActivity> controller;
    private TemplateActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        routes = new HomeRoutes(backend);
    }

    private void open() {
        controller = Robolectric.buildActivity(TemplateActivity.class).setup();
        activity = controller.get();
        // Every helper below reads this field, so open must run before any of them.
        list = find((ViewGroup) activity.findViewById(R.id.moudleView), RecyclerView.class);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        Backend.closeScreens();
        new HomeRoutes(backend);
    }

    @Test
    public void theHomeTabShowsTheFloorsProductsHotWordAndAdAndTheNextPageAppends() throws Exception {
        open();
        // The products load asynchronously, so the wait polls a fresh layout of the product rows.
        Backend.waitFor(() -> productTexts().contains("Jasmine green tea"));
        assertTrue(productTexts().contains("Picked for you"));
        // Scrolls back to the top so the next layout binds the floor rows again.
        list.scrollToPosition(0);
        assertTrue(texts().contains("Weekly picks"));
        assertTrue(texts().contains("Fresh this week"));
        int floors = routes.floors.size();
        assertEquals(floors + 10 + 1, list.getAdapter().getItemCount()); // floors, a page, the loading row
        // The hot word arrives by its own request, so it is awaited separately.
        Backend.waitFor(() -> "green tea".equals(((TextView) activity.findViewById(R.id.searchTV)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Reaching the end loads the next page, which is short: it appends and ends the paging.
        Backend.waitFor(() -> {
            // Scrolling inside the condition makes each poll lay out the last row again, which is
            // what asks for the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts().contains("Rye bread");
        });
        // Two more items than the floors + 11 of the first page.
        assertEquals(floors + 13, list.getAdapter().getItemCount());
        // Counts the product-page requests so far; after scrolling to the end once more the count
        // must stay the same, showing the paging has ended.
        long pages = backend.requests.stream().filter(p -> p.endsWith("/activity/getProductList")).count();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Called only for its layout, which makes the scroll take effect.
        texts();
        assertEquals(pages, backend.requests.stream().filter(p -> p.endsWith("/activity/getProductList")).count());
    }

    @Test
    public void aTapOnAFloorItemOpensTheScreenItsAppJsonNames() throws Exception {
        open();
        Backend.waitFor(() -> productTexts().contains("Jasmine green tea"));
        list.scrollToPosition(0);
        // This layout binds the floor rows so their views can be found by id.
        texts();

        list.findViewById(R.id.cateSDV1).performClick(); // appJson type 202: a category's search results
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductSearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The category id comes from the floor item's appJson.
        assertEquals("4", next.getStringExtra("categId"));

        list.findViewById(R.id.cateSDV2).performClick(); // appJson type 300: a product
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P002", next.getStringExtra("EXTRA_PID"));

        // Lays out the product rows so the product title below can be found.
        productTexts();
        ((View) withText(list, "Jasmine green tea").getParent()).performClick(); // a product of the list
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P001", next.getStringExtra("EXTRA_PID"));
        // The detail screen fills its title asynchronously, hence the wait before reading the
        // price.
        ProductDetailActivity detail = Backend.open(ProductDetailActivity.class, next);
        TextView title = detail.findViewById(R.id.mainTitleTV);
        Backend.waitFor(() -> "Jasmine green tea".contentEquals(title.getText()));
        // The price shows with the currency sign and two decimals.
        assertEquals("￥9.90", ((TextView) detail.findViewById(R.id.priceTV)).getText().toString());
    }

    @Test
    public void eachFloorStyleShowsItsRowAndACategoryHeadOpensItsCategory() throws Exception {
        open();
        // A 6000-pixel-high layout binds many floors at once, down to the sliding floor's
        // products.
        Backend.waitFor(() -> texts(6000).contains("Tea sampler box")); // the sliding floor's products
        List<String> shown = texts(6000);
        for (String title : new String[]{"Shop by aisle", "Popular aisles", "All aisles", "Four picks", "Four more", "Themes", "Pantry", "Tea"}) {
            // The title is the failure message, so a failure names the missing floor.
            assertTrue(title, shown.contains(title));
        }

        Intent next = tapFirst("Shop by aisle");
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra(CategoryActivity.EXTRA_CHANNEL_ID));
        // The second floor's first category opens channel "5".
        assertEquals("5", tapFirst("Popular aisles").getStringExtra(CategoryActivity.EXTRA_CHANNEL_ID));
        next = tapFirst("All aisles"); // cid 0: the sort tab
        // A category id of 0 starts the main screen again rather than CategoryActivity.
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_ENTER_SORT", next.getStringExtra("enterAction"));
    }

    @Test
    public void aCategoryHeadOpensTheCategoryPageWithItsProducts() throws Exception {
        open();
        Backend.waitFor(() -> texts(6000).contains("Breakfast"));
        Intent next = tap("Popular aisles", R.id.cateSDV2); // Breakfast
        CategoryActivity category = Backend.open(CategoryActivity.class, next);
        // Idles the category screen before its grid is read.
        CategoryListTest.idlePastAutoRefresh(category);
        AdapterView<?> grid = category.findViewById(R.id.productLV);
        Backend.waitFor(() -> !CategoryListTest.names(grid).isEmpty());
        // The names in the order the grid shows them.
        assertEquals("[Almond butter, Maple syrup, Rye bread, Maple syrup 250ml]", CategoryListTest.names(grid).toString());
    }

    @Test
    public void floorsWithAZeroBannerWidthOrMoreOrFewerItemsThanSlotsShowAndAnEmptyCellOpensNothing() throws Exception {
        // Floor 0 gets a zero banner width with a nonzero height; the width is a string, as the
        // floors JSON carries it.
        routes.floors.get(0).getAsJsonObject().addProperty("width", "0");
        routes.floors.get(0).getAsJsonObject().addProperty("height", "300");
        JsonArray three = routes.floors.get(2).getAsJsonObject().getAsJsonArray("list");
        // Adds the first banner again, giving the three-banner floor a fourth.
        three.add(three.get(0)); // a fourth banner in the three-banner floor
        JsonArray four = routes.floors.get(7).getAsJsonObject().getAsJsonArray("list");
        // Index 3 goes first, so index 2 still names the same item when it is removed.
        four.remove(3);
        four.remove(2); // "Four more" with two items
        open();
        Backend.waitFor(() -> texts(6000).contains("Tea sampler box"));
        assertTrue(texts(6000).contains("Fresh this week"));
        // With two items the third slot has nothing to open, so no activity is started and the
        // next started intent is null.
        assertEquals(null, tap("Four more", R.id.cateSDV3));
    }

    /** Taps the first category of the floor with this title and returns what it started. */
    private Intent tapFirst(String title) {
        return tap(title, R.id.cateSDV1);
    }

    /**
     * Only rows that are laid out are searched, so the caller lays the list out first; the
     * cateView of each row whose leftTV shows the title is clicked, and the result is null if
     * nothing was started.
     */
    private Intent tap(String title, int cateView) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView head = list.getChildAt(i).findViewById(R.id.leftTV);
            if (head != null && title.contentEquals(head.getText())) list.getChildAt(i).findViewById(cateView).performClick();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pullingTheListDownReloadsTheFloorsFromTheBackend() throws Exception {
        open();
        Backend.waitFor(() -> texts().contains("Weekly picks"));
        // Changed after the first load, so "Weekend picks" can only show up through a reload.
        routes.floors.get(1).getAsJsonObject().addProperty("title", "Weekend picks");
        MPtrClassicFrameLayout frame = find((ViewGroup) activity.findViewById(R.id.moudleView), MPtrClassicFrameLayout.class);
        Backend.pullDown(frame);
        // The frame must still be refreshing right after the pull, and stop once the new floors
        // show.
        assertTrue(frame.isRefreshing());
        Backend.waitFor(() -> texts().contains("Weekend picks"));
        assertFalse(frame.isRefreshing());
    }

    @Test
    public void aTapOnTheSearchBoxOpensTheSearchWithTheHotWord() throws Exception {
        open();
        Backend.waitFor(() -> "green tea".equals(((TextView) activity.findViewById(R.id.searchTV)).getText().toString()));
        activity.findViewById(R.id.searchView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("green tea", next.getStringExtra("EXTRA_HOT_SEARCH"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndReloadShowsTheFloors() throws Exception {
        // Every floors request is answered with code 5000, whose desc the error view is expected
        // to show.
        backend.route(FLOORS, (form, sid) -> {
            JsonObject busy = new JsonObject();
            busy.addProperty("code", 5000);
            busy.addProperty("desc", "Service busy");
            return busy;
        });
        open();
        TextView error = (TextView) activity.findViewById(R.id.errorContentTV);
        // isShown is true only when the view and all its ancestors are visible.
        Backend.waitFor(() -> error.isShown() && "Service busy".equals(error.getText().toString()));

        // Installs the working floors answer again before reload is tapped.
        new HomeRoutes(backend);
        activity.findViewById(R.id.reloadTV).performClick();
        Backend.waitFor(() -> productTexts().contains("Jasmine green tea"));
        // The empty view is hidden once the floors load.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    /** Lays the list out at screen size and returns the texts it shows. */
    private List<String> texts() {
        return texts(1920);
    }

    /** The texts shown with the list scrolled down until the first product row nears the bottom. */
    private List<String> productTexts() {
        ((GridLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(routes.floors.size(), 1500);
        return texts();
    }

    private static TextView withText(View view, String text) {
        // Depth-first in view order, returning the first TextView whose text equals the given
        // text, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private List<String> texts(int height) {
        // Both specs are EXACTLY, so the list takes exactly 1080 by height pixels and binds the
        // rows that fit at its current scroll position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Visibility is not checked, so texts of hidden views are collected as well.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Depth-first in child order; a child is tested before its own children, and the group passed
     * in is never tested itself.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
