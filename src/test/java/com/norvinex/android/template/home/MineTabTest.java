/*
 * Robolectric tests of the mine tab on the main screen, opened by Backend.openMineTab. A logged-in
 * user sees the count of unpaid orders from OrderRoutes.ORDERS and can open the product picks; a
 * guest sees no counts, the guest name and a dialog that leads to the login screen. The last test
 * closes the tab and then posts a user-centre ad answer on the default EventBus, checking that the
 * closed tab's ad view stays hidden. tapText clicks the only view that shows a given text.
 */
package com.norvinex.android.template.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.bean.AdInfo;
import com.norvinex.android.template.home.widget.MineMenuWidget;
import com.norvinex.android.template.product.activity.ProductSelectActivityNew;
import com.norvinex.stubs.OrderRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's mine tab, opened as ACTION_ENTER_MYVIEW opens it. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void theMineTabShowsTheBackendsOrderCountsAndItsMenuOpensThePicks() throws Exception {
        Backend.startLoggedIn();
        OrderRoutes.Order order = new OrderRoutes.Order();
        // Numbering from the list size keeps this order number apart from those already in the
        // list.
        order.orderNo = "O7" + OrderRoutes.ORDERS.size();
        order.payNo = "P" + order.orderNo;
        // An amount still due, so the order counts as waiting for payment.
        order.needPay = new BigDecimal("9.90");
        OrderRoutes.ORDERS.add(order);
        // The expected count is taken from the list after the addition, over the current cart
        // user's WAITPAY orders.
        long unpaid = OrderRoutes.ORDERS.stream().filter(o -> o.owner == com.norvinex.stubs.CartStore.get() && "WAITPAY".equals(o.status())).count();

        TemplateActivity activity = Backend.openMineTab();
        TextView waitPay = (TextView) activity.findViewById(R.id.waitPayCountTV);
        // The count view turns visible only once the counts have arrived.
        Backend.waitFor(() -> waitPay.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unpaid), waitPay.getText().toString());

        activity.findViewById(R.id.chooseView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductSelectActivityNew.class.getName(), next.getComponent().getClassName());
        // The default false makes a missing extra fail the assertion.
        assertTrue(next.getBooleanExtra(MineMenuWidget.extraIsFromMy, false));
    }

    @Test
    public void aGuestSeesNoCountsAndTheMenuAsksToLogIn() throws Exception {
        Backend.start();
        UserPrefs.setLogined(false);
        TemplateActivity activity = Backend.openMineTab();
        assertEquals(View.GONE, activity.findViewById(R.id.waitPayCountTV).getVisibility());

        assertEquals(activity.getString(R.string.mine_guest), ((TextView) activity.findViewById(R.id.userNameTV)).getText().toString());

        activity.findViewById(R.id.chooseView).performClick();
        // A guest starts no screen from the menu; a dialog shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog opens the login screen.
        tapText(dialog.getWindow().getDecorView(), activity.getString(R.string.text_confirm));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedMineTabNoLongerTakesTheUserCentreAd() throws Exception {
        Backend.startLoggedIn();
        TemplateActivity activity = Backend.openMineTab();
        View adView = activity.findViewById(R.id.adView);
        // The screen is closed before the answer is posted, so a tab still taking events after
        // closing would show the ad.
        Backend.closeScreens();

        // The user-centre ad answer, as BaseCallback posts it with the widget's tag.
        AdInfo ad = new com.google.gson.Gson().fromJson(
                "{\"code\":1000,\"data\":{\"imageUrl\":\"http://img.example/ad-mine.png\",\"hrefUrl\":\"http://m.norvinex.example/\",\"frequency\":1}}", AdInfo.class);
        // The tag a user-centre ad answer carries.
        ad.extra = "USER_CENTER_GET_AD";
        EventBus.getDefault().post(ad);
        assertEquals(View.GONE, adView.getVisibility());
    }

    /** Taps the view under root that shows that text. */
    public static void tapText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text containing the searched text, ignoring case.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may match, so a second label containing the same text makes the tap
        // fail rather than pick one.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }
}
