/*
 * Robolectric tests of the swipe-card product picker. logIn starts the backend, empties the cart
 * and logs in through UserPrefs with the fixed SID. Each test opens the picker and waits for six
 * cards. It then taps add-to-cart or like on the top card and checks the cart, the latest toast,
 * and the card that comes up next once the tapped one has left. The like test looks up the
 * collection by the same SID, so both must match.
 */
package com.norvinex.android.template.product;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.product.activity.ProductSelectActivityNew;
import com.norvinex.android.template.product.view.SwipeFlingAdapterView;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.PickRoutes;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The swipe-through product picker (ProductSelectActivityNew) that the empty cart tab opens. */
@RunWith(RobolectricTestRunner.class)
public class ProductPickTest {
    private static final String SID = "sid-alice";

    @Before
    public void logIn() throws Exception {
        Backend.start();
        // Cleared before each test so the cart counts below start from zero.
        CartStore.get().clear();
        UserPrefs.setSid(SID);
        UserPrefs.setLogined(true);
    }

    private static SwipeFlingAdapterView deck(ProductSelectActivityNew picker) {
        return (SwipeFlingAdapterView) picker.findViewById(R.id.swipe_view);
    }

    private static String topTitle(ProductSelectActivityNew picker) {
        // The deck's selected view is the top card, whose name field holds the product title.
        return ((TextView) deck(picker).getSelectedView().findViewById(R.id.name)).getText().toString();
    }

    /** Opens the picker with the intent the cart tab builds and waits for the backend's products. */
    private static ProductSelectActivityNew openPicker(Intent intent) throws Exception {
        ProductSelectActivityNew picker = Backend.open(ProductSelectActivityNew.class, intent);
        // The backend is expected to offer six products; a different count keeps this waiting.
        Backend.waitFor(() -> deck(picker).getAdapter().getCount() == 6);
        return picker;
    }

    /** The latest toast's text, "" while none has shown. */
    private static String toastText() {
        // Guards against no toast having shown yet before delegating to CartTabTest.toastText.
        return ShadowToast.getLatestToast() == null ? "" : com.norvinex.android.template.cart.CartTabTest.toastText();
    }

    /** Lets the card that a reply flung out finish leaving. */
    private static void letCardLeave() {
        // Advances the main looper's clock by 400 ms so the card's posted leaving steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void theEmptyCartOpensThePickerWhichAddsToTheCartAndLikes() throws Exception {
        Intent main = new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_CARTVIEW);
        // setup() takes the main screen through create, start and resume.
        ActivityController<TemplateActivity> tab = Robolectric.buildActivity(TemplateActivity.class, main).setup();
        Backend.waitFor(() -> tab.get().findViewById(R.id.tv_select_product) != null);
        tab.get().findViewById(R.id.tv_select_product).performClick();
        // Read once, without next()'s wait, right after the click.
        Intent intent = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(ProductSelectActivityNew.class.getName(), intent.getComponent().getClassName());
        // The main screen is closed before the picker opens, so only the picker remains.
        tab.pause().stop().destroy();
        // The home tab's own product page is still on its way and is a BeanProductList too: let it
        // arrive before the picker listens.
        long settled = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > settled);

        ProductSelectActivityNew picker = openPicker(intent);
        View top = deck(picker).getSelectedView();
        assertEquals("Olive oil 500ml", topTitle(picker));
        assertEquals("Italy", ((TextView) top.findViewById(R.id.education)).getText().toString());
        // Only the end of the price text is checked, since it may carry text before the number.
        assertTrue(((TextView) top.findViewById(R.id.work_year)).getText().toString().endsWith("8.50"));

        top.findViewById(R.id.addCartIV).performClick();
        // P401 is the olive oil on the top card; the cart must hold exactly one of it.
        Backend.waitFor(() -> CartStore.get().count("P401") == 1);
        Backend.waitFor(() -> picker.getString(R.string.user_you_choose_to_card).equals(toastText()));
        letCardLeave();
        // The card that left is gone, so the deck drops from 6 to 5.
        assertEquals(5, deck(picker).getAdapter().getCount());
        assertEquals("Dark chocolate 100g", topTitle(picker));

        deck(picker).getSelectedView().findViewById(R.id.addLikeIV).performClick();
        Backend.waitFor(() -> picker.getString(R.string.user_you_choose_to_like).equals(toastText()));
        // Liking records a collection of P402 under this session.
        assertTrue(PickRoutes.isCollected(SID, "P402"));
        letCardLeave();
        assertEquals("Maple syrup 250ml", topTitle(picker));
        // The like did not add to the cart, which still holds only the olive oil.
        assertEquals(1, CartStore.get().count());
    }

    @Test
    public void moreThanTheStockIsRefusedWithTheBackendsReasonAndTheCardStillLeaves() throws Exception {
        // The cart already holds one P401 before the picker opens, so adding another must be
        // refused.
        CartStore.get().add("P401", "Olive oil 500ml", new BigDecimal("8.50"), 1);
        ProductSelectActivityNew picker = openPicker(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductSelectActivityNew.class));
        // The backend's refusal text must show as a toast. The card still leaves, and the cart
        // keeps its single P401.
        deck(picker).getSelectedView().findViewById(R.id.addCartIV).performClick();
        Backend.waitFor(() -> "Not enough stock".equals(toastText()));
        letCardLeave();
        assertEquals("Dark chocolate 100g", topTitle(picker));
        assertEquals(1, CartStore.get().count("P401"));
    }
}
