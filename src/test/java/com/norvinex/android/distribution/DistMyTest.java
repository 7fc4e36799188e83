/*
 * Robolectric tests cover the distribution host's my tab and the screens reached from it or from
 * app links: balance and points, the business card's QR code and share count, the points record,
 * the personal home pages, logout, and how the personal centre's web view handles links. Most
 * tests log in through DistributionTest.logIn and take the expected figures from the backend's
 * distributor record, so they follow whatever state the backend holds. A few skip the login screen
 * by setting the session id and login flag in UserPrefs directly.
 */
package com.norvinex.android.distribution;

import android.content.Intent;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.distribution.user.activity.DistMyPointActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalCenterActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity2;
import com.norvinex.android.distribution.user.activity.DistSettingActivity;
import com.norvinex.android.module.home.CategoryListTest;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.lib.distribution.user.bean.DistCoinCenter;
import com.norvinex.lib.distribution.user.bean.PersonalHomePageBean;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.distribution.DistributionActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.distribution.user.activity.DistBusinessCardActivity;
import com.norvinex.lib.network.config.Http;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distribution: the host's my tab and the business card, as a distributor reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DistMyTest {
    /**
     * DistTreasureBoxTest and DistributionTest log in with the same account.
     */
    private static final String CAROL = "13800000003";

    /**
     * Runs after every test and closes the screens it opened through Backend.
     */
    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void theMyTabShowsTheDistributorsBalanceAndPointsFromTheBackend() throws Exception {
        DistributionTest.logIn(CAROL, "carol123");
        ShopBackend backend = Backend.start();
        // The backend's record for this distributor is the source of every figure this test
        // expects.
        JsonObject figures = backend.dist.distributor(CAROL);
        // The balance is kept as cents in a string; movePointLeft(2).setScale(2) gives yuan with
        // two decimals, so "52000" shows as "¥520.00".
        String balance = "¥" + new BigDecimal(figures.getAsJsonObject("center").get("balance").getAsString()).movePointLeft(2).setScale(2);
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        // The my tab loads its figures only once it is shown.
        host.findViewById(R.id.myBtn).performClick();
        TextView income = host.findViewById(R.id.myAnnualIncomeTV);
        // A filled income field shows the my tab's answer has arrived.
        Backend.waitFor(() -> income.getText().length() > 0);
        // myAnnualIncomeTV shows the withdrawable balance, not an annual figure.
        assertEquals(balance, income.getText().toString());
        // The points count is shown exactly as the backend gives it.
        assertEquals(figures.get("coin").getAsString(), ((TextView) host.findViewById(R.id.pointTV)).getText().toString());
        // The name is read from the backend's account, because another test may have changed it.
        assertEquals(backend.users.accounts.get(CAROL).name, ((TextView) host.findViewById(R.id.userNameTV)).getText().toString());
    }

    @Test
    public void theBusinessCardsQrCodeDecodesToTheShopsLinkAndItsShareIsRecorded() throws Exception {
        DistributionTest.logIn(CAROL, "carol123");
        ShopBackend backend = Backend.start();
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        // The business card is one of the choices in the host's post dialog.
        DistributionTest.choosePost(host, R.id.postBusinessCardBtn);
        DistBusinessCardActivity card = Backend.open(DistBusinessCardActivity.class, shadowOf(host).getNextStartedActivity());
        TextView name = card.findViewById(R.id.userNameTV);
        // A filled name means the card's data has come.
        Backend.waitFor(() -> name.getText().length() > 0);

        card.findViewById(R.id.shareBtnTV).performClick();
        // The share dialog's QR entry opens the QR code in a dialog fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_erweima).performClick();
        // The fragment transaction is committed on the main looper, so it is idled before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment quickMark = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("quickMarkDialog");
        // Takes the bitmap the fragment's image view shows.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) quickMark.getView().findViewById(R.id.iv_quickmark)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Pixels with zero alpha would read as black, because their colour bits are zero; making
        // them opaque white gives the QR reader dark modules on a light ground.
        for (int i = 0; i < pixels.length; i++) if ((pixels[i] >>> 24) == 0) pixels[i] = 0xffffffff; // shown on white
        // Decodes the code with ZXing's QR reader over a binarised luminance copy of the pixels.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        String chan = backend.dist.distributor(CAROL).get("g_chan").getAsString();
        // The expected link is the business-card address with the distributor's g_chan and the
        // fixed t_id S_2000.
        assertEquals(Http.DIST_SHARE_BUSINESS_CARD + "?g_chan=" + chan + "&t_id=S_2000", decoded);

        // The share count before closing; getOrDefault treats a distributor with no shares yet as
        // 0.
        int shares = backend.distMy.cardShares.getOrDefault(CAROL, 0);
        quickMark.getView().findViewById(R.id.itemRL).performClick(); // closing the code counts as shared
        // The recording is asynchronous, so the count is polled until it rises above the earlier
        // value.
        Backend.waitFor(() -> backend.distMy.cardShares.getOrDefault(CAROL, 0) > shares);
    }

    @Test
    public void theCoinLinkOpensThePointsWithTheirRecord() throws Exception {
        DistributionTest.logIn(CAROL, "carol123");
        ShopBackend backend = Backend.start();
        // A bare Activity serves only as the context that starts the linked screen.
        Activity from = Backend.open(Activity.class, new Intent());
        // appJson type 562 routes to the points screen; openUrl returns true when it handled the
        // link.
        assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:562}"));
        DistMyPointActivity points = Backend.open(DistMyPointActivity.class, shadowOf(from).getNextStartedActivity());
        // Lets the list's delayed opening refresh run before its rows are awaited.
        CategoryListTest.idlePastAutoRefresh(points);
        ListView record = points.findViewById(R.id.coinLV);
        // A null item at position 0 would be the load-more footer, so the wait lasts until a real
        // record is there.
        Backend.waitFor(() -> record.getCount() > 0 && record.getItemAtPosition(0) != null);
        // monthMoneyTV on the points screen holds the points count, which must match the backend's
        // coin figure.
        assertEquals(backend.dist.distributor(CAROL).get("coin").getAsString(), ((TextView) points.findViewById(R.id.monthMoneyTV)).getText().toString());
        // The newest points record is expected first.
        assertEquals("Shared the shop", ((DistCoinCenter.DistCoinItem) record.getItemAtPosition(0)).title);
    }

    @Test
    public void theMyTabOpensThePersonalHomePageWithTheDistributorsName() throws Exception {
        DistributionTest.logIn(CAROL, "carol123");
        ShopBackend backend = Backend.start();
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        host.findViewById(R.id.myBtn).performClick();
        // The home page entry starts the second personal home page class, which the next assertion
        // checks.
        host.findViewById(R.id.homePageTV).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DistPersonalHomePageActivity2.class.getName(), next.getComponent().getClassName());
        DistPersonalHomePageActivity2 page = Backend.open(DistPersonalHomePageActivity2.class, next);
        ListView list = page.findViewById(R.id.productLV);
        // Position 0 of the list is its header, which carries the distributor's name and visit
        // count.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.userNameTV); // the list's header
        Backend.waitFor(() -> name.getText().length() > 0);
        assertEquals(backend.users.accounts.get(CAROL).name, name.getText().toString());
        // The header is built again here; 57 is the visit count the backend gives for this
        // account.
        assertEquals("57", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.accessCountTV)).getText().toString());
    }

    @Test
    public void link540OpensThePersonalHomePageListingTheSharedProducts() throws Exception {
        // No login through the screen: the session id and login flag are set directly.
        ShopBackend backend = Backend.start();
        UserPrefs.setSid("sid-carol");
        UserPrefs.setLogined(true);
        java.util.Map<String, String> share = new java.util.HashMap<>();
        share.put("pid", "P009");
        // Answers the share-product route directly for this session with pid P009, so the page
        // opened next has that product to list.
        backend.routeOf("/api/product/shareProduct.jsp").answer(share, "sid-carol");
        Activity from = Backend.open(Activity.class, new Intent());
        // appJson type 540 routes to the first personal home page class.
        assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:540}"));
        DistPersonalHomePageActivity page = Backend.open(DistPersonalHomePageActivity.class, shadowOf(from).getNextStartedActivity());
        CategoryListTest.idlePastAutoRefresh(page);
        ListView list = page.findViewById(R.id.productLV);
        // Position 0 is the header, so position 1 is the first shared product.
        Backend.waitFor(() -> list.getCount() > 1 && list.getItemAtPosition(1) != null); // a row after the header, not the footer
        assertEquals("P009", ((PersonalHomePageBean.ProductEssay) list.getItemAtPosition(1)).pid);
    }

    @Test
    public void loggingOutInTheSettingsEndsTheSessionAndOpensTheLogin() throws Exception {
        DistributionTest.logIn(CAROL, "carol123");
        ShopBackend backend = Backend.start();
        // The session id is kept so its removal on the backend can be checked afterwards.
        String sid = UserPrefs.getSid();
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        host.findViewById(R.id.myBtn).performClick();
        host.findViewById(R.id.iconSettingIV).performClick();
        DistSettingActivity settings = Backend.open(DistSettingActivity.class, shadowOf(host).getNextStartedActivity());
        settings.findViewById(R.id.logoutView).performClick();
        // The login screen starts straight after the logout tap.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The login flag is cleared at once, while the session id is only emptied after the
        // backend answers, hence the wait below.
        assertFalse(UserPrefs.isLogined());
        Backend.waitFor(() -> UserPrefs.getSid().isEmpty());
        // Logging out also ends the session on the backend.
        assertFalse(backend.sessions.contains(sid));
    }

    @Test
    public void aLinkOfThePersonalCentreWithAG_chanQueryLoadsItsPageAndAnActivityLinkOpensTheActivity() throws Exception {
        Backend.start();
        // The centre opens on the user-centre address, passed in through EXTRA_URL with no login.
        DistPersonalCenterActivity centre = Backend.open(DistPersonalCenterActivity.class,
                new Intent().putExtra(DistPersonalCenterActivity.EXTRA_URL, Http.DIST_USERCENTER));
        WebView web = centre.findViewById(R.id.webWV);
        String card = Http.DIST_SHARE_BUSINESS_CARD + "?g_chan=u1003&t_id=S_2000";
        // A business-card link is handled by the web view client itself: it returns true, starts
        // no screen, and loads the link in the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, card));
        assertNull(shadowOf(centre).getNextStartedActivity());
        assertEquals(card, shadowOf(web).getLastLoadedUrl());
        // A link whose path ends in chan followed by digits starts the activity screen, with those
        // digits as EXTRA_ACT_ID.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/act/chan501001"));
        assertEquals("501001", shadowOf(centre).getNextStartedActivity().getStringExtra(ProductActivity.EXTRA_ACT_ID));
    }
}
