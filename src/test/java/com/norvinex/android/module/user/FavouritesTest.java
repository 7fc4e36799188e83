/*
 * Collects a product from its detail screen and then opens the favourites grid from the mine tab.
 * It checks that the product is listed with its name and that tapping it starts its detail screen.
 * Removing it through the like button's confirm dialog must take it off both the grid and the
 * backend. The logged-in session is set up by hand: SID is added to the backend's sessions and
 * saved in UserPrefs with the logged-in flag. The package-private button helper can also be used
 * by other tests in this package.
 */
package com.norvinex.android.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.UserFavoritesActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.lib.module.favorite.bean.FavoriteList;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The favourites screen, opened from the mine menu, lists what the product detail collected. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /** A logged-in session: the older product detail takes a sid longer than 40 characters as logged in. */
    private static final String SID = "sid-favourites-test-0123456789abcdefghijklmn";

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The button of that text in the dialog. */
    static View button(View view, String text) {
        // Searches depth-first and returns the first Button whose text equals text; contentEquals
        // compares against the CharSequence without converting it.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when no button matches, so a caller that goes straight to performClick would throw
        // NullPointerException.
        return null;
    }

    /** Whether the grid lists that product (its adapter pads rows and adds the load-more footer). */
    private static boolean listed(GridView grid, String pid) {
        // Scans every position because the padding and footer items are not FavoriteBean and are
        // skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof FavoriteList.FavoriteBean && pid.equals(((FavoriteList.FavoriteBean) item).pid)) return true;
        }
        return false;
    }

    @Test
    public void aCollectedProductIsListedOpensAndOnceRemovedLeavesTheBackendsList() throws Exception {
        ShopBackend backend = Backend.start();
        backend.sessions.add(SID);
        UserPrefs.setSid(SID);
        UserPrefs.setLogined(true);

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("EXTRA_PID", "1001");
        ProductDetailActivity product = Backend.open(ProductDetailActivity.class, detail);
        // The tap waits until the collect view exists and carries a tag.
        Backend.waitFor(() -> product.findViewById(R.id.collectLL) != null && product.findViewById(R.id.collectLL).getTag() != null);
        product.findViewById(R.id.collectLL).performClick();
        Backend.waitFor(() -> backend.products.isFavourite(SID, "1001"));

        // The splash extra makes the main screen open on the mine tab, where the collection entry
        // lives.
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        main.findViewById(R.id.collectionView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserFavoritesActivity.class.getName(), next.getComponent().getClassName());
        UserFavoritesActivity favourites = Backend.open(UserFavoritesActivity.class, next);
        GridView grid = favourites.findViewById(R.id.productGV);
        Backend.waitFor(() -> grid.getAdapter() != null && listed(grid, "1001"));
        ListAdapter adapter = grid.getAdapter();
        // Builds the view for position 0 with no recycled view; this relies on the collected
        // product being the first item.
        View item = adapter.getView(0, null, grid);
        assertEquals("Linen Shirt", ((TextView) item.findViewById(R.id.itemNameTV)).getText().toString());

        // The built view is passed so the listener receives the same item the test is holding.
        grid.performItemClick(item, 0, 0);
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("EXTRA_PID"));

        // The like button inside the item view asks for confirmation in a dialog, which is the
        // latest dialog shown.
        item.findViewById(R.id.likeBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by the app's own string, so this works whatever the dialog's
        // layout.
        button(dialog.getWindow().getDecorView(), favourites.getString(R.string.text_confirm)).performClick();
        Backend.waitFor(() -> !listed(grid, "1001"));
        assertFalse(backend.products.isFavourite(SID, "1001"));
    }
}
