/*
 * Checks that a product favoured on its detail screen shows up in the recommendation grid opened
 * from the message centre, and that tapping it starts the detail screen again for the same product
 * id. The test first makes a logged-in session by hand: it registers SID with the test backend's
 * sessions and stores it through UserPref. It then collects product 1002 and waits for the backend
 * to record the favourite. Only after that does it open the message centre and follow the intent
 * its recommendations row starts.
 */
package com.norvinex.android.module.product;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.QualityRecommendActivity;
import com.norvinex.android.module.user.activity.MessageCentreActivity;
import com.norvinex.lib.module.favorite.bean.FavoriteList;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QualityRecommendTest {
    /**
     * Both the backend's session set and the user preferences hold this sid, so the screens'
     * requests are answered as those of a logged-in user.
     */
    private static final String SID = "sid-quality-recommend-test-0123456789abcdefghij";

    @After
    public void tearDown() {
        // Closes the screens opened through Backend.open so the next test starts without any
        // leftover activities.
        Backend.closeScreens();
    }

    @Test
    public void theMessageCentresRecommendationsListTheFavouredProductsAndOpenTheirDetail() throws Exception {
        final ShopBackend backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        backend.sessions.add(SID);
        UserPref.intent(app).setSid(SID);
        final ProductDetailActivity detail = Backend.open(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("EXTRA_PID", "1002"));
        // The collect tap waits until the title shows the loaded product.
        Backend.waitFor(() -> "Linen Shirt".equals(((TextView) detail.findViewById(R.id.mainTitleTV)).getText().toString()));
        detail.findViewById(R.id.collectLL).performClick();
        // The wait is on backend state rather than the UI, so the recommendation request made
        // later already sees the favourite.
        Backend.waitFor(() -> backend.products.isFavourite(SID, "1002"));

        // The home tab's message icon opens the message centre, whose recommendations row opens the list.
        MessageCentreActivity centre = Backend.open(MessageCentreActivity.class, new Intent(app, MessageCentreActivity.class));
        centre.findViewById(R.id.recommendRL).performClick();
        // getNextStartedActivity takes the intent that the row's click recorded, and Backend.open
        // then launches it.
        QualityRecommendActivity list = Backend.open(QualityRecommendActivity.class, shadowOf(centre).getNextStartedActivity());
        final GridView products = list.findViewById(R.id.productGV);
        // The grid fills after the recommendations arrive, so position 0 stays null until then.
        Backend.waitFor(() -> products.getItemAtPosition(0) != null);
        assertEquals("Linen Shirt", ((FavoriteList.FavoriteBean) products.getItemAtPosition(0)).name);
        assertNull(products.getItemAtPosition(1)); // the rest of the row

        // A null view with position 0 and id 0 fires the grid's item listener as a tap on the
        // first item.
        products.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1002", opened.getStringExtra("EXTRA_PID"));
    }
}
