/*
 * Robolectric tests that drive the older coupon screen through the app's own entry points: the
 * sign-in screen's coupon entry and the older checkout's coupon pick. Each test opens screens with
 * Backend.open, clicks views, and then uses Backend.waitFor to poll until the test backend's
 * answers show on screen. row and outsideList are the view lookups the tests share, and the @After
 * hook closes whatever screens a test left open.
 */
package com.norvinex.android.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.user.activity.SignActivity;
import com.norvinex.android.module.user.activity.UserCouponActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.module.cart.activity.CartActivity;
import com.norvinex.android.module.order.activity.PaySafeActivity;
import com.norvinex.lib.module.user.bean.UserCouponListBean;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older coupon screen, as the sign-in screen (from the mine tab's header) and the older checkout open it. */
@RunWith(RobolectricTestRunner.class)
public class OlderCouponsTest {

    /**
     * Runs after each test, failing ones included, so the next test does not start among this
     * one's activities.
     */
    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The row of the coupon of that code, once the list shows it. */
    static int row(ListView list, String code) throws Exception {
        // A one-element array, because the lambda handed to waitFor can only write through an
        // effectively final variable.
        int[] found = {-1};
        Backend.waitFor(() -> {
            // Scans every row on each poll and keeps the last match; the instanceof check skips
            // rows whose item is not a UserCouponList.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof UserCouponListBean.UserCouponList && code.equals(((UserCouponListBean.UserCouponList) item).couponCode)) found[0] = i;
            }
            // The poll succeeds only once some row matched, so earlier polls may see the list
            // still loading.
            return found[0] >= 0;
        });
        return found[0];
    }

    /** The view of that id that is not in a list's row (the exchange list's rows use the same id). */
    private static View outsideList(View view, int id) {
        // The view itself is checked before its children, so the first match in depth-first layout
        // order wins.
        if (view.getId() == id) return view;
        // Recurses into every ViewGroup except list views, so a couponTV inside a row of the
        // exchange list is never returned; for a plain View the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AbsListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = outsideList(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The sign-in screen as the mine tab's header opens it, for the logged-in user. */
    private static SignActivity openSignIn() throws Exception {
        // Logs the user in before the main screen opens, so the mine tab shows a logged-in header.
        Backend.startLoggedIn();
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        // The click only records the started intent; Backend.open then builds the sign-in screen
        // from it.
        main.findViewById(R.id.signRL).performClick();
        return Backend.open(SignActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The older coupon screen's list, as the sign-in screen's coupon entry opens it. */
    private static ListView openCoupons(SignActivity sign) {
        // The sign-in screen has its own couponTV and also list rows with the same id, hence the
        // lookup that skips lists.
        outsideList(sign.getWindow().getDecorView(), R.id.couponTV).performClick();
        Intent next = shadowOf(sign).getNextStartedActivity();
        // Checks that the click routed to the coupon screen before that screen is built from the
        // intent.
        assertEquals(UserCouponActivity.class.getName(), next.getComponent().getClassName());
        return Backend.open(UserCouponActivity.class, next).findViewById(R.id.couponLV);
    }

    @Test
    public void aCouponBoughtWithPointsIsListedOnTheCouponScreen() throws Exception {
        SignActivity sign = openSignIn();
        ListView offers = sign.findViewById(R.id.couponLV);
        // The offer list must hold exactly two offers before the first one is used.
        Backend.waitFor(() -> offers.getAdapter().getCount() == 2);
        // Row 0 is built through the adapter without laying out the list, and its exchange button
        // opens a confirm dialog.
        offers.getAdapter().getView(0, null, offers).findViewById(R.id.exchageLL).performClick(); // 5 off orders over 59, 100 points
        Dialog confirm = ShadowDialog.getLatestDialog();
        FavouritesTest.button(confirm.getWindow().getDecorView(), sign.getString(R.string.text_confirm)).performClick();
        // Backend.start gives the test backend, whose coupon store the test then reads directly.
        ShopBackend backend = Backend.start();
        String[] code = new String[1];
        // Polls the account's coupon list until a coupon with the bought offer's title appears;
        // the assignment inside the lambda keeps its code for the lookup and for the take-back.
        Backend.waitFor(() -> (code[0] = backend.coupons.list("sid-alice", 1, null).stream().filter(c -> c.get("title").getAsString().equals("5 off orders over 59"))
                .map(c -> c.get("couponCode").getAsString()).findFirst().orElse(null)) != null);
        // The finally block takes the coupon back even when the list check fails, so later tests
        // see the account's coupons as before.
        try {
            ListView list = openCoupons(sign);
            row(list, code[0]);
        } finally {
            backend.coupons.takeBack("sid-alice", code[0]);
        }
    }

    @Test
    public void anInStoreCouponsBarCodeDecodesBackToItsCode() throws Exception {
        ListView list = openCoupons(openSignIn());
        // On an in-store coupon's row, leftCouponRL opens a dialog showing its bar code.
        list.getAdapter().getView(row(list, "C102"), null, list).findViewById(R.id.leftCouponRL).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("C102", ((TextView) dialog.findViewById(R.id.barCodeTextTV)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.barCodeIV)).getDrawable()).getBitmap();
        // Copies the drawn bitmap into an ARGB int array row by row, with a stride equal to the
        // width, as RGBLuminanceSource reads it.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing turns the pixels into luminance and binarizes them, and MultiFormatReader tries
        // each format it supports, so the check does not depend on which bar-code format the
        // dialog draws.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("C102", new MultiFormatReader().decode(image).getText());
        dialog.dismiss();
    }

    @Test
    public void aCouponChosenInTheOlderCheckoutLowersItsTotalAsTheBackendQuotes() throws Exception {
        String sid = Backend.sessionOf("13800000001", "alice123"); // the older cart takes a long sid as logged in
        // The session is written into UserPref so that the older cart treats the user as logged
        // in.
        UserPref.intent(RuntimeEnvironment.getApplication()).setSid(sid);
        CartStore alices = Backend.start().cartOf(sid);
        // Clears the cart first so the totals come only from these two lines: 2 x 19.90 + 5.00
        // gives goods of 44.80.
        alices.clear();
        alices.add("P100", "Manuka honey 250g", new BigDecimal("19.90"), 2);
        alices.add("P200", "Baby formula stage 2", new BigDecimal("5.00"), 1);
        CartActivity cart = Backend.open(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .putExtra("ENTER_ACTION", "ENTER_FROM_PRODUCT_DETAIL")); // as the older product detail opens it
        ListView lines = cart.findViewById(R.id.cartLV);
        Backend.waitFor(() -> lines.getAdapter().getCount() == 2);
        cart.findViewById(R.id.btn_pay).performClick();
        // The cart starts the checkout through the application context, so the intent is read from
        // the application's shadow, not the cart's.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PaySafeActivity pay = Backend.open(PaySafeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView total = pay.findViewById(R.id.payPriceAllTV);
        // 54.80 is the 44.80 of goods plus 10.00 of freight; the wait also needs detailTV to be
        // visible, since it is the coupon entry clicked next.
        Backend.waitFor(() -> "￥54.80".contentEquals(total.getText()) && pay.findViewById(R.id.detailTV).getVisibility() == View.VISIBLE);

        pay.findViewById(R.id.detailTV).performClick();
        // The coupon screen is started for a result, so the test takes the for-result record,
        // whose intent receiveResult needs later.
        Intent choose = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(UserCouponActivity.class.getName(), choose.getComponent().getClassName());
        UserCouponActivity coupons = Backend.open(UserCouponActivity.class, choose);
        ListView list = coupons.findViewById(R.id.couponLV);
        list.getAdapter().getView(row(list, "C101"), null, list).findViewById(R.id.leftCouponRL).performClick();
        // Picking a coupon in this mode sets result code 100; the test passes that code and the
        // coupon screen's result intent back to the checkout itself through receiveResult.
        assertEquals(100, shadowOf(coupons).getResultCode());
        shadowOf(pay).receiveResult(choose, 100, shadowOf(coupons).getResultIntent());
        // goods 44.80 and freight 10.00, less C101's 5.00
        Backend.waitFor(() -> "￥49.80".contentEquals(total.getText()));
        // The deduction shows with a minus sign and two decimals.
        assertEquals("-5.00", ((TextView) pay.findViewById(R.id.couponMoneyTV)).getText().toString());
    }
}
