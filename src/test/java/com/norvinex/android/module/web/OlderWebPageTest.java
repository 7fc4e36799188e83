/*
 * Robolectric tests of how the older web screen routes the links in its pages. Each test opens
 * WebActivity on a page address, hands a link straight to the WebViewClient's
 * shouldOverrideUrlLoading, and checks the result. A link whose appJson type the screen handles
 * starts the matching activity with the expected extras. The other links shown also return true
 * but load in the same WebView, which the shadow's last loaded URL records.
 */
package com.norvinex.android.module.web;

import android.content.Intent;
import android.webkit.WebView;

import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity2;
import com.norvinex.android.module.order.activity.OrderMyActivity;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.UserCouponActivity;
import com.norvinex.android.module.user.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link inside an older web page (WebActivity's ApWebView) opens the screen its type names (AppJsonUtil). */
@RunWith(RobolectricTestRunner.class)
public class OlderWebPageTest {

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void aProductLinkOfType300OpensTheProductDetail() {
        WebActivity page = Backend.open(WebActivity.class,
                new Intent().putExtra(WebActivity.EXTRA_URL, "http://m.shop.example/act/winter.html"));
        WebView web = (WebView) page.findViewById(R.id.webWV);
        // The appJson query parameter carries unencoded JSON with the type and the product id; the
        // ptag parameter follows it.
        String link = "http://m.shop.example/p.html?appJson={\"type\":300,\"pid\":\"1002\"}&ptag=2035";
        // True means the screen handled the link itself instead of letting the WebView follow it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1002", product.getStringExtra(ProductDetailActivity.EXTRA_PID));
        // The ptag extra is asserted as the screen passes it on, which differs from the value in
        // the link.
        assertEquals("1035", product.getStringExtra("EXTRA_PTAG"));
    }

    /** Opens an older web page and clicks the link in it; the page takes every link itself. */
    private static WebActivity clickInAPage(String link) {
        // Each call builds a new WebActivity, so each link is checked on a screen of its own.
        WebActivity page = Backend.open(WebActivity.class,
                new Intent().putExtra(WebActivity.EXTRA_URL, "http://m.shop.example/act/winter.html"));
        WebView web = (WebView) page.findViewById(R.id.webWV);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return page;
    }

    @Test
    public void aPersonalHomePageLinkOfType540WithoutIsOwnerOpensThePage() {
        Intent home = shadowOf(clickInAPage("http://m.shop.example/d.html?appJson={\"type\":540}")).getNextStartedActivity();
        assertEquals(DistPersonalHomePageActivity2.class.getName(), home.getComponent().getClassName());
        // Without an owner flag in the JSON, no EID extra is put on the intent.
        assertNull(home.getStringExtra("EXTRA_EID"));
    }

    @Test
    public void aLinkWithAG_chanQueryLoadsItsPageAndAnActivityLinkOpensTheActivity() {
        String card = "http://m.shop.example/rebate/share_homepage.html?g_chan=u1003&t_id=S_2000";
        WebActivity page = clickInAPage(card);
        // A g_chan link starts no activity and loads in the page's own WebView instead.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(card, shadowOf((WebView) page.findViewById(R.id.webWV)).getLastLoadedUrl());
        // A path ending in chan and digits opens an activity screen with those digits as its id:
        // chan501001 gives 501001.
        Intent activity = shadowOf(clickInAPage("http://m.shop.example/act/chan501001")).getNextStartedActivity();
        assertEquals("501001", activity.getStringExtra(ProductActivity.EXTRA_ACT_ID));
    }

    @Test
    public void aLinkOfATypeTheOlderAppDoesNotKnowLoadsAsAPage() {
        // Each type is tried on a new page; none starts an activity, and each link loads exactly
        // as given.
        for (String type : new String[]{"160", "204", "480", "564"}) {
            String link = "http://m.shop.example/n.html?appJson={\"type\":" + type + "}";
            WebActivity page = clickInAPage(link);
            assertNull(shadowOf(page).getNextStartedActivity());
            assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webWV)).getLastLoadedUrl());
        }
    }

    @Test
    public void anOrderListLinkOfType400WithoutAnIndexOrWithAnUnknownOneOpensAllOrders() {
        Intent orders = shadowOf(clickInAPage("http://m.shop.example/o.html?appJson={\"type\":400}")).getNextStartedActivity();
        assertEquals(OrderMyActivity.class.getName(), orders.getComponent().getClassName());
        // An unknown index of 7 still opens the same order list.
        orders = shadowOf(clickInAPage("http://m.shop.example/o.html?appJson={\"type\":400,\"index\":7}")).getNextStartedActivity();
        assertEquals(OrderMyActivity.class.getName(), orders.getComponent().getClassName());
    }

    @Test
    public void aCouponLinkOfType430WithoutAnIndexOpensTheFirstTab() {
        Intent coupons = shadowOf(clickInAPage("http://m.shop.example/c.html?appJson={\"type\":430}")).getNextStartedActivity();
        assertEquals(UserCouponActivity.class.getName(), coupons.getComponent().getClassName());
        // getIntExtra returns the default -1 when the extra is missing, so 0 shows that the first
        // tab was set explicitly.
        assertEquals(0, coupons.getIntExtra(UserCouponActivity.EXTRA_ACTION, -1));
    }
}
