/*
 * Checks AppJsonRouter's mapping from a link's appJson query value to a started screen and its
 * extras. Each openUrl call is followed by one read of the next started intent, which removes it,
 * so each check sees only the intent of the link just opened. Types that need a user are tested
 * with UserPrefs' logged-in flag set first. A logged-out user gets a confirm dialog that leads to
 * the login screen instead.
 */
package com.norvinex.android.appjson;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.message.activity.DistMessageDetailActivity;
import com.norvinex.android.distribution.user.activity.DistPersonalHomePageActivity;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.product.activity.ProductActivity;
import com.norvinex.android.template.product.activity.ProductSearchResultActivity;
import com.norvinex.android.module.home.activity.CategoryActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.order.activity.TemplateOrderMyNewActivity;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppJsonRouterTest {

    /**
     * A bare activity is enough to start screens from, since Robolectric records what it starts
     * instead of showing it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String link(String json) {
        // Every link carries ptag=2035 after the appJson value, which the category screen receives
        // as 035 (see the first test).
        return "http://m.shop.example/a?appJson=" + json + "&ptag=2035";
    }

    /**
     * Returns null when nothing has been started since the last call.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageAndProductTypesOpenTheirScreenWithTheExtrasItReads() {
        // The appJson values are written with unquoted keys and single quotes, and the router
        // accepts them.
        assertTrue(AppJsonRouter.openUrl(activity, link("{type:160,categoryId:'c7',title:'Fresh'}")));
        Intent channel = started();
        assertEquals(CategoryActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("c7", channel.getStringExtra(CategoryActivity.EXTRA_CHANNEL_ID));
        assertEquals("Fresh", channel.getStringExtra(CategoryActivity.EXTRA_CHANNEL_NAME));
        assertEquals("035", channel.getStringExtra("EXTRA_PTAG"));

        assertTrue(AppJsonRouter.openUrl(activity, link("{type:120,url:'http://m.shop.example/act.html',title:'Sale'}")));
        Intent web = started();
        assertEquals(TWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/act.html", web.getStringExtra("url"));

        assertTrue(AppJsonRouter.openUrl(activity, link("{type:300,pid:'p9'}")));
        Intent product = started();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p9", product.getStringExtra(ProductDetailActivity.EXTRA_PID));
    }

    @Test
    public void typesWithAnIdPutItUnderTheKeyTheirScreenReads() {
        // These types are tested for a logged-in user, so no login dialog comes first.
        UserPrefs.setLogined(true);
        assertEquals("f3", opened("{type:123,funId:'f3'}", ProductActivity.class, ProductActivity.EXTRA_FUN_ID));
        assertEquals("c8", opened("{type:110,categoryId:'c8',title:'Fresh'}", CategoryActivity.class, CategoryActivity.EXTRA_CHANNEL_ID));
        assertEquals("milk", opened("{type:201,qryText:'milk'}", ProductSearchResultActivity.class, "qryText"));
        assertEquals("g5", opened("{type:411,gbpid:'g5'}", GrouponSuccessActivity.class, GrouponSuccessActivity.EXTRA_GBID));
        assertEquals("n4", opened("{type:511,nid:'n4'}", DistMessageDetailActivity.class, DistMessageDetailActivity.EXTRA_NID));
        assertEquals("e7", opened("{type:531,eid:'e7'}", DistPreviewActivity.class, DistPreviewActivity.EXTRA_EID));
        assertEquals("e8", opened("{type:540,eid:'e8',isOwner:'1'}", DistPersonalHomePageActivity.class, DistPersonalHomePageActivity.EXTRA_EID));
    }

    @Test
    public void anOrderListLinkWithoutAKnownIndexOpensAllOrdersAndOneWithANonNumericTabItsList() {
        UserPrefs.setLogined(true);
        // Three ways of lacking a usable index (none, 7 and 'all') each open the all-orders screen
        // with EXTRA_FROM ALL; only index 1 with a tab reaches the list screen.
        assertEquals("ALL", opened("{type:400}", TemplateOrderMyNewActivity.class, "EXTRA_FROM"));
        assertEquals("ALL", opened("{type:400,index:7}", TemplateOrderMyNewActivity.class, "EXTRA_FROM"));
        assertEquals("ALL", opened("{type:400,index:'all'}", TemplateOrderMyNewActivity.class, "EXTRA_FROM"));
        assertEquals("WAITPAY", opened("{type:400,index:1,tab:'paid'}", TemplateOrderListNewActivity.class, "EXTRA_FROM"));
    }

    /**
     * Fails unless the link is accepted and starts the given screen, then returns that intent's
     * string extra under key.
     */
    private String opened(String json, Class<?> screen, String key) {
        assertTrue(AppJsonRouter.openUrl(activity, link(json)));
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(key);
    }

    @Test
    public void aUserCentreTypeAsksALoggedOutUserToLogIn() {
        UserPrefs.setLogined(false);
        // openUrl still answers true when it asks for a login instead of opening the screen.
        assertTrue(AppJsonRouter.openUrl(activity, link("{type:430}")));
        // Nothing is started before the user answers the dialog.
        assertNull(started());
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirm(dialog);
        Intent login = started();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ENTER_FROM_NORMAL", login.getStringExtra(LoginNewActivity.ENTER_FLAG));

        UserPrefs.setLogined(true);
        assertTrue(AppJsonRouter.openUrl(activity, link("{type:430}")));
        assertEquals(UserCouponMainActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Taps the dialog's confirm button, the one that reads "confirm". */
    private void confirm(Dialog dialog) {
        // The button is found by its shown text, so this string resource must match the dialog's
        // confirm label.
        String text = activity.getString(com.norvinex.android.R.string.text_confirm);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the dialog content's first view is taken as the button row, and each
        // of its children must be a TextView.
        ViewGroup row = (ViewGroup) buttons.getChildAt(buttons.getChildCount() - 1);
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i);
            if (text.contentEquals(((android.widget.TextView) button).getText())) button.performClick();
        }
    }

    @Test
    public void anUnknownOrMalformedAppJsonIsRefusedAndAPlainLinkOpensAWebPage() {
        // An unknown type, a truncated appJson and a link without appJson each make openUrl return
        // false.
        assertFalse(AppJsonRouter.openUrl(activity, link("{type:199}")));
        assertFalse(AppJsonRouter.openUrl(activity, link("{type:")));
        assertFalse(AppJsonRouter.openUrl(activity, "http://m.shop.example/a.html"));
        // One read covers all three calls, since nothing read the started intents in between.
        assertNull(started());

        // openUrlOrWebPage falls back to TWebActivity, with the link as url and the given title.
        AppJsonRouter.openUrlOrWebPage(activity, "http://m.shop.example/a.html", "A");
        Intent web = started();
        assertEquals(TWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/a.html", web.getStringExtra("url"));
        assertEquals("A", web.getStringExtra("EXTRA_TITLE"));
    }
}
