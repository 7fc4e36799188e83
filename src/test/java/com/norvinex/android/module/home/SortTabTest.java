/*
 * Drives the sort tab of TemplateActivity against the stub backend: the big category list, the
 * small category grid it refills, the brands page, and where the header views sit. openSortTab
 * opens TemplateActivity with the sort enter extra and takes the SortMainView out of its pager,
 * after each test has called Backend.start. tap builds a row through the adapter and clicks it;
 * screens started by those clicks are taken from the application's shadow and opened with
 * Backend.open.
 */
package com.norvinex.android.module.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.home.fragment.BrandView;
import com.norvinex.android.module.home.fragment.SortMainView;
import com.norvinex.android.module.product.activity.ProductSearchResultActivity;
import com.norvinex.android.module.user.activity.WebActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.home.view.SortPageView;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean.CategoryListInfo;
import com.norvinex.lib.distribution.home.bean.ProductCategoryBean.FlistInfo;
import com.norvinex.lib.distribution.home.bean.ProductBrandBean.ProductBrandItem;
import com.norvinex.lib.module.product.bean.ProductSearchResultList.ProductSearchInfo;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SortTabTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }


    /** The main screen opened on its sort tab, as AppJsonRouter 200 opens it. */
    private static SortMainView openSortTab() {
        Intent intent = new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_SORT);
        TemplateActivity activity = Backend.open(TemplateActivity.class, intent);
        ViewPager tabs = (ViewPager) activity.findViewById(R.id.bodyView);
        // The sort page is found among the pager's children by its type rather than by a fixed
        // index.
        for (int i = 0; ; i++) {
            if (tabs.getChildAt(i) instanceof SortPageView) return ((SortPageView) tabs.getChildAt(i)).getSortMainView();
        }
    }

    /** The rows of a list, without the load-more footer. */
    static int rows(ListView list) {
        // A ListView with a footer wraps its adapter so the count includes the footer: 3 entries
        // with one load-more footer give 2 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void tap(AdapterView<?> list, int position) {
        // performItemClick needs a row view, so a fresh one is built from the adapter; the
        // position also serves as the id handed to the list's item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static AdapterView<?> brandGrid(SortMainView sort) {
        ViewPager pages = (ViewPager) sort.findViewById(R.id.bodyView);
        for (int i = 0; ; i++) {
            // The brands page's grid has the same id, smallLV, as the small category grid, so the
            // lookup is kept inside the BrandView page.
            if (pages.getChildAt(i) instanceof BrandView) return (AdapterView<?>) pages.getChildAt(i).findViewById(R.id.smallLV);
        }
    }

    /** The adapter's items of the given type (a load-more footer is not one). */
    private static int items(AdapterView<?> list, Class<?> type) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Counts by type, so 4 brands followed by a load-more footer give 4.
            if (type.isInstance(list.getAdapter().getItem(i))) n++;
        }
        return n;
    }

    @Test
    public void theSortTabListsBigCategoriesAndASmallOneOpensItsProducts() throws Exception {
        Backend.start();
        SortMainView sort = openSortTab();
        final ListView big = (ListView) sort.findViewById(R.id.bigLV);
        final GridView small = (GridView) sort.findViewById(R.id.smallLV);
        // Eight big categories once loaded; before any tap the small grid already shows the first
        // category's small ones.
        Backend.waitFor(() -> big.getAdapter().getCount() == 8);
        assertEquals("Beauty", ((CategoryListInfo) big.getAdapter().getItem(1)).cname);
        assertEquals("Milk powder", ((FlistInfo) small.getAdapter().getItem(0)).funname);

        tap(big, 1);
        // Tapping row 1 refills the small grid at once, so it is checked with no wait.
        assertEquals(2, small.getAdapter().getCount());
        assertEquals("Lipstick", ((FlistInfo) small.getAdapter().getItem(1)).funname);

        tap(small, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductSearchResultActivity.class.getName(), started.getComponent().getClassName());
        final ProductSearchResultActivity list = Backend.open(ProductSearchResultActivity.class, started);
        final ListView products = (ListView) list.findViewById(R.id.searchProductLV);
        Backend.waitFor(() -> rows(products) > 0);
        // After the wait, exactly one product, the lipstick, is listed for the Lipstick small
        // category.
        assertEquals(1, rows(products));
        assertEquals("Rosa lipstick red", ((ProductSearchInfo) products.getAdapter().getItem(0)).name);
    }

    @Test
    public void aSmallCategorysProductsShowTheCataloguesPrices() throws Exception {
        Backend.start();
        SortMainView sort = openSortTab();
        final ListView big = (ListView) sort.findViewById(R.id.bigLV);
        // More than 2 entries, so row 2 exists before it is tapped.
        Backend.waitFor(() -> big.getAdapter().getCount() > 2);
        tap(big, 2); // Snacks
        tap((GridView) sort.findViewById(R.id.smallLV), 0); // Chocolate
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ListView products = (ListView) Backend.open(ProductSearchResultActivity.class, started).findViewById(R.id.searchProductLV);
        Backend.waitFor(() -> rows(products) > 0);
        // Rows are built through the adapter so the price text is the one the row shows; the
        // product is found by name because its position is not checked.
        for (int i = 0; i < rows(products); i++) {
            View row = products.getAdapter().getView(i, null, products);
            if ("Cocoa Hill dark chocolate".contentEquals(((TextView) row.findViewById(R.id.productNameTV)).getText())) {
                assertEquals("¥39.00", ((TextView) row.findViewById(R.id.productPriceTV)).getText().toString());
                return;
            }
        }
        throw new AssertionError("Cocoa Hill dark chocolate is not listed");
    }

    @Test
    public void theSearchBoxAndTabsStandAboveThePagerAndTheCategoriesAreOnScreen() throws Exception {
        Backend.start();
        SortMainView sort = openSortTab();
        ListView big = (ListView) sort.findViewById(R.id.bigLV);
        Backend.waitFor(() -> big.getAdapter().getCount() == 8);
        // Lays out the views so their boxes hold real positions before they are compared.
        OnScreen.layOut();
        View pager = sort.findViewById(R.id.bodyView);
        OnScreen.assertOnScreen("the pager", pager);
        for (int id : new int[]{R.id.searchView, R.id.yesterdayRB, R.id.sevenDayRB}) {
            View view = sort.findViewById(id);
            OnScreen.assertOnScreenAndSmall(sort.getResources().getResourceName(id), view);
            // Each of the search box and the two tab buttons ends at or above the pager's top
            // edge.
            assertTrue(OnScreen.box(view).bottom <= OnScreen.box(pager).top);
        }
        OnScreen.assertOnScreen("the category list", big);
        assertTrue(big.getChildCount() > 1);
        for (int i = 0; i < 3; i++) { // the first rows; the list scrolls to the others
            OnScreen.assertOnScreen("category row " + i, big.getChildAt(i).findViewById(R.id.typeName));
        }
        // Child 1 of the laid-out list is the second category, so the list shows from its first
        // row.
        assertEquals("Beauty", ((TextView) big.getChildAt(1).findViewById(R.id.typeName)).getText().toString());
    }

    @Test
    public void theBrandsTabListsBrandsAndABrandOpensItsProductsPage() throws Exception {
        // The backend is kept for its port, which the brand link is checked against.
        ShopBackend backend = Backend.start();
        SortMainView sort = openSortTab();
        // Clicking this tab button brings up the brands page before its grid is looked up.
        sort.findViewById(R.id.sevenDayRB).performClick();
        final AdapterView<?> grid = brandGrid(sort);
        Backend.waitFor(() -> items(grid, ProductBrandItem.class) == 4);
        assertEquals("Softy", ((ProductBrandItem) grid.getAdapter().getItem(1)).name);

        tap(grid, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Position 1 is the brand Softy, so its link carries brandId b2 and points at the stub
        // backend on the local host.
        assertEquals("http://127.0.0.1:" + backend.port() + "/brand.html?brandId=b2", started.getStringExtra("url"));
        // The \A delimiter matches only at the start of input, so next() returns the whole page
        // served at that link.
        String page = new java.util.Scanner(new java.net.URL(started.getStringExtra("url")).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("<li>Softy diapers size M</li>"));
    }
}
