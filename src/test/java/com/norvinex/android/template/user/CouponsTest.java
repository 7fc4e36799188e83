/*
 * Exercises the coupon screen reached from the mine tab of the template activity by a logged-in
 * user, against coupon data in the stub ShopBackend. openFromMineMenu starts the backend, stores a
 * session, opens the main screen on the mine view, taps the coupon entry and opens the Intent that
 * tap recorded. list finds a page fragment by tag and returns its couponLV. Codes are read from
 * adapter items, not from row views, and cover both online and in-store item types. @After takes
 * C200 back from the user because the exchange test adds it to the shared backend.
 */
package com.norvinex.android.template.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.net.client.ApiClient;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.product.widget.ShareDialog;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.bean.BeanUserCoupon;
import com.norvinex.android.template.bean.BeanUserOfflineCoupon;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The coupon screen, opened from the mine menu as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * The exchange code the backend turns into coupon C200.
     */
    private static final String CODE = "GIFT-2026";
    private ShopBackend backend;

    @After
    public void closeScreens() {
        Backend.closeScreens();
        // backend stays null in a test that never opened the screen, such as the Parcel test.
        if (backend != null) backend.coupons.takeBack("sid-alice", "C200");
    }

    private UserCouponMainActivity openFromMineMenu() throws Exception {
        backend = Backend.start();
        // The session and logged-in flag are set before the main screen opens, so it shows the
        // mine view of a logged-in user.
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        main.findViewById(R.id.couponView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCouponMainActivity.class.getName(), next.getComponent().getClassName());
        return Backend.open(UserCouponMainActivity.class, next);
    }

    private static ListView list(UserCouponMainActivity screen) {
        // "AppCouponView" is the tag of the default online-coupon page.
        return list(screen, "AppCouponView");
    }

    private static ListView list(UserCouponMainActivity screen, String tag) {
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return (ListView) page.getView().findViewById(R.id.couponLV);
    }

    /** The codes of the coupons the list shows. */
    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Online and in-store items are separate classes with the same couponCode field, so
            // both are checked; other item types are skipped.
            if (item instanceof BeanUserCoupon.CouponItem) codes.add(((BeanUserCoupon.CouponItem) item).couponCode);
            if (item instanceof BeanUserOfflineCoupon.CouponItem) codes.add(((BeanUserOfflineCoupon.CouponItem) item).couponCode);
        }
        return codes;
    }

    /** The text of the latest toast (the app's toasts hold it in a view of their own). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts carry their text in a custom view, so it is dug out of that view rather
        // than read from the shadow.
        return toast == null ? null : text(toast.getView());
    }

    /**
     * Depth-first search that returns the first non-empty text of a TextView among the children,
     * or null if there is none.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) return text;
        }
        return null;
    }

    @Test
    public void theMineMenuOpensTheUnusedCouponsAndEachStatusTabListsItsOwn() throws Exception {
        UserCouponMainActivity screen = openFromMineMenu();
        ListView list = list(screen);
        // The unused tab opens first, with three coupons; titileLL2 and titileLL3 are the used and
        // expired tabs.
        Backend.waitFor(() -> codes(list).equals(Arrays.asList("C100", "C101", "C102")));
        list.getRootView().findViewById(R.id.titileLL2).performClick();
        Backend.waitFor(() -> codes(list).equals(Arrays.asList("C090")));
        list.getRootView().findViewById(R.id.titileLL3).performClick();
        Backend.waitFor(() -> codes(list).equals(Arrays.asList("C080")));
    }

    @Test
    public void tappingTwoTabsInQuickSuccessionListsOnlyTheLastTabsCoupons() throws Exception {
        UserCouponMainActivity screen = openFromMineMenu();
        ListView list = list(screen);
        // The unused list is loaded before any tab is tapped.
        Backend.waitFor(() -> codes(list).size() == 3);
        // No answer is handled between the taps: the used tab's comes after the expired tab was chosen.
        list.getRootView().findViewById(R.id.titileLL2).performClick();
        list.getRootView().findViewById(R.id.titileLL3).performClick();
        // Both answers are handed to the main thread before their calls end.
        Backend.waitFor(() -> codes(list).contains("C080") && ApiClient.okHttpClient.dispatcher().runningCallsCount() == 0);
        // Idling runs any answer already posted, so the check below sees the final state.
        shadowOf(Looper.getMainLooper()).idle();
        // The used tab's answer came after the expired tab was chosen and must not replace its
        // list.
        assertEquals(Arrays.asList("C080"), codes(list));
    }

    @Test
    public void exchangingACodeAddsItsCouponAndASecondExchangeIsRefusedWithTheBackendsMessage() throws Exception {
        UserCouponMainActivity screen = openFromMineMenu();
        ListView list = list(screen);
        Backend.waitFor(() -> codes(list).size() == 3);
        ((EditText) screen.findViewById(R.id.inputExchangeCodeET)).setText(CODE);
        screen.findViewById(R.id.exchageBtnTV).performClick();
        Backend.waitFor(() -> codes(list).contains("C200"));
        // The success toast names the coupon's content.
        assertEquals("You got the coupon \"30 off 299\"", toast());

        // The code is still in the box, so this tap exchanges it again.
        screen.findViewById(R.id.exchageBtnTV).performClick();
        Backend.waitFor(() -> "This code has already been exchanged".equals(toast()));
        // Despite two exchanges, the backend holds exactly one C200 for the user.
        assertEquals(1, backend.coupons.list("sid-alice", 1, null).stream().filter(c -> c.get("couponCode").getAsString().equals("C200")).count());

        ((EditText) screen.findViewById(R.id.inputExchangeCodeET)).setText("NO-SUCH-CODE");
        screen.findViewById(R.id.exchageBtnTV).performClick();
        Backend.waitFor(() -> "No coupon has this code".equals(toast()));
    }

    @Test
    public void theInStoreTabListsTheInStoreCouponsAndATapShowsItsBarCode() throws Exception {
        UserCouponMainActivity screen = openFromMineMenu();
        ((ViewGroup) screen.findViewById(R.id.segment_titile)).getChildAt(1).performClick();
        ListView list = list(screen, "OfflineCouponView");
        Backend.waitFor(() -> codes(list).equals(Arrays.asList("C102")));
        // getView builds a fresh row for position 0, and tapping its couponRL opens the barcode
        // dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.couponRL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("C102", ((TextView) dialog.findViewById(R.id.barCodeTextTV)).getText().toString());
        // Dismissed here so the dialog is not left showing when the screens close.
        dialog.dismiss();
    }

    @Test
    public void sharingACouponOpensTheShareSheet() throws Exception {
        UserCouponMainActivity screen = openFromMineMenu();
        ListView list = list(screen);
        Backend.waitFor(() -> codes(list).size() == 3);
        list.getAdapter().getView(0, null, list).findViewById(R.id.shareTV).performClick(); // C100
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void theHomeDeliveryTabLoadsItsWebPageWithoutTheExchangeRow() throws Exception {
        UserCouponMainActivity screen = openFromMineMenu();
        ((ViewGroup) screen.findViewById(R.id.segment_titile)).getChildAt(2).performClick();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("AFuWebFragment");
        WebView web = page.getView().findViewById(R.id.webWV);
        Backend.waitFor(() -> AppConstants.URL_AFU_TOHOME_COUPON.equals(shadowOf(web).getLastLoadedUrl()));
        // That tab hides the exchange-code row.
        assertEquals(View.GONE, screen.findViewById(R.id.exchageRL).getVisibility());
    }

    @Test
    public void aCouponPassedOnInAnIntentKeepsItsAmount() {
        // As AppCouponView hands a coupon to the product search in an Intent.
        BeanUserCoupon.CouponItem coupon = new BeanUserCoupon.CouponItem();
        coupon.couponCode = "C100";
        coupon.couponFee = new BigDecimal("10.00");
        coupon.content = "10 off 99";
        Parcel parcel = Parcel.obtain();
        coupon.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading, since writing left the position at the end.
        parcel.setDataPosition(0);
        BeanUserCoupon.CouponItem rebuilt = BeanUserCoupon.CouponItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // BigDecimal.equals also compares scale, so the fee must come back as "10.00", not 10.0.
        assertEquals(new BigDecimal("10.00"), rebuilt.couponFee);
        assertEquals("10 off 99", rebuilt.content);
    }
}
