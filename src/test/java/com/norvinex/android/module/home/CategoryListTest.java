package com.norvinex.android.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.lib.module.product.bean.ProductList;
import com.norvinex.stubs.Catalogue;
import com.norvinex.stubs.ShopBackend;
import com.google.gson.JsonElement;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel link (appJson type 160) opens a category's page, a tap on a small category lists its products;
 *  an activity link (121) lists the activity's products. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The names of the products a grid lists, without its header and footer rows. */
    public static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof ProductList) names.add(((ProductList) item).name);
        }
        return names;
    }

    /** These screens load their first page from a pull-to-refresh posted 100 ms after they open. Its
     *  header moves at once here: a scroll left running would hang the paused looper. */
    public static void idlePastAutoRefresh(Activity screen) {
        PtrFrameLayout ptr = (PtrFrameLayout) screen.findViewById(R.id.ptrFrameView);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void aChannelListsItsSmallCategoriesAndProductsAndASmallOneOpensItsProducts() throws Exception {
        Backend.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppJsonRouter.openUrl(home, "http://m.shop.example/a?appJson={type:160,categoryId:'2',title:'Beauty'}&ptag=2035");
        CategoryActivity category = Backend.open(CategoryActivity.class, shadowOf(home).getNextStartedActivity());
        idlePastAutoRefresh(category);
        final AdapterView<?> grid = (AdapterView<?>) category.findViewById(R.id.productLV);
        final RecyclerView cates = (RecyclerView) category.findViewById(R.id.cateRV);
        Backend.waitFor(() -> names(grid).size() == 5 && cates.getChildCount() == 2);
        assertEquals("[Face Cream No.1, Face Cream No.2, Face Cream No.3, Rosa night face cream, Rosa lipstick red]", names(grid).toString());

        cates.getChildAt(1).findViewById(R.id.frameLL).performClick();
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        ProductActivity products = Backend.open(ProductActivity.class, started);
        idlePastAutoRefresh(products);
        final AdapterView<?> productGrid = (AdapterView<?>) products.findViewById(R.id.productGV);
        Backend.waitFor(() -> !names(productGrid).isEmpty());
        assertEquals("[Rosa lipstick red]", names(productGrid).toString());
    }

    @Test
    public void anActivityLinkListsTheActivitysProducts() throws Exception {
        Backend.start();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppJsonRouter.openUrl(home, "http://m.shop.example/a?appJson={type:121,actid:'act-home'}&ptag=2035");
        ProductActivity products = Backend.open(ProductActivity.class, shadowOf(home).getNextStartedActivity());
        idlePastAutoRefresh(products);
        final AdapterView<?> grid = (AdapterView<?>) products.findViewById(R.id.productGV);
        Backend.waitFor(() -> !names(grid).isEmpty());
        // the activity's products in its order, a first page of 8 (the grid may already have asked
        // for the next page once its end showed)
        List<String> titles = new ArrayList<String>();
        for (JsonElement product : ShopBackend.data("home-data.json").getAsJsonObject("activities").getAsJsonArray("act-home")) {
            titles.add(Catalogue.title(Catalogue.product(product.getAsString())));
        }
        List<String> shown = names(grid);
        assertTrue(shown.size() >= 8);
        assertEquals(titles.subList(0, shown.size()), shown);
    }
}
