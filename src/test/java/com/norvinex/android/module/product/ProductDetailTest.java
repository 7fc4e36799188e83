/*
 * Tests the product detail screens against the in-process ShopBackend: opening a product and its
 * options popup, adding to the cart, the stock and option checks, favourites, the share dialogs
 * and their QR code, the picture viewer, the rebate product's more-pictures share, and related
 * products. Each test begins as a guest, with the guest's cart and the backend's shared cart both
 * emptied. Private state of ProductDetailActivityBase is read by reflection, and waits key on it;
 * for example, mProductAttribute turning non-null marks that the options have come. latestMessage
 * reads the SuperToast manager's queue and is also used by OlderPayTest.
 */
package com.norvinex.android.module.product;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.PhotoViewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.base.widget.flowlayout.TagFlowLayout;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivityBase;
import com.norvinex.android.module.product.activity.ProductDetailActivityOther;
import com.norvinex.android.module.product.activity.ShareMorePicActivity;
import com.norvinex.android.module.product.widget.RebateProductShareDialog;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /** A logged-in session: the detail screen takes a sid longer than 40 characters as logged in. */
    private static final String SID = "sid-product-detail-test-0123456789abcdefghij";
    /** A guest's session, as the backend hands one out. */
    private static final String GUEST = "guest-product-detail-test";
    /**
     * The backend started for the current test; the tests read and change its cart, sessions,
     * routes and products directly.
     */
    private ShopBackend backend;
    /**
     * The GUEST session's cart, which the screen fills while no logged-in sid is set.
     */
    private CartStore guestCart;

    @Before
    public void setUp() throws Exception {
        // Starts the backend, sets the app's sid to GUEST and empties both carts, so every count
        // begins at 0; a test that needs a login registers SID and sets it itself.
        backend = Backend.start();
        backend.cart.clear();
        UserPref.intent(RuntimeEnvironment.getApplication()).setSid(GUEST);
        guestCart = backend.cartOf(GUEST);
        guestCart.clear();
    }

    public static Object field(Object target, String name) throws Exception {
        // Looks the name up on ProductDetailActivityBase, so the same helper serves
        // ProductDetailActivity and ProductDetailActivityOther; it only finds fields declared
        // there, and throws NoSuchFieldException for any other name.
        Field f = ProductDetailActivityBase.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @After
    public void tearDown() {
        Backend.closeScreens();
    }

    private static Intent detail(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        // EXTRA_PID picks the product; every test uses the same EXTRA_PTAG.
        intent.putExtra("EXTRA_PID", pid);
        intent.putExtra("EXTRA_PTAG", "13006.1.1");
        return intent;
    }

    /** The detail screen as a search result's item click opens it, once its detail and options came. */
    private ProductDetailActivity open(String pid) throws Exception {
        final ProductDetailActivity activity = Backend.open(ProductDetailActivity.class, detail(pid));
        // Waits until mProductAttribute is set, so the options popup can be built from the answer.
        Backend.waitFor(() -> field(activity, "mProductAttribute") != null);
        return activity;
    }

    /** Taps add-to-cart, which opens the options popup; returns the popup's view. */
    private static View optionsPopup(ProductDetailActivity activity) throws Exception {
        activity.findViewById(R.id.addCartBtn).performClick();
        // popView is read after the click, since the click is what builds the popup.
        return (View) field(activity, "popView");
    }

    private static View tag(View popup, int group, int position) {
        // group picks a row of attrLL (in these tests 0 is colour and 1 is size), and position
        // picks a tag in that row's TagFlowLayout, e.g. (1, 1) is size L.
        ViewGroup attrLL = popup.findViewById(R.id.attrLL);
        TagFlowLayout flow = attrLL.getChildAt(group).findViewById(R.id.attrTFL);
        return flow.getChildAt(position);
    }

    /** The text of the message the older screens show last (a SuperToast, each one replacing the one before). */
    public static String latestMessage() throws Exception {
        // ManagerSuperToast, its getInstance and its mQueue are not public, so all three are
        // reached by reflection; the queue is walked to its last element, and null is returned
        // when it is empty.
        Class<?> manager = Class.forName("com.github.johnpersano.supertoasts.ManagerSuperToast");
        java.lang.reflect.Method instance = manager.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Field queue = manager.getDeclaredField("mQueue");
        queue.setAccessible(true);
        Object last = null;
        for (Object toast : (java.util.Collection<?>) queue.get(instance.invoke(null))) last = toast;
        return last == null ? null : ((com.github.johnpersano.supertoasts.SuperToast) last).getText().toString();
    }

    private static String count(View popup) {
        // Returned as text, so the tests compare against strings such as "3".
        return ((TextView) popup.findViewById(R.id.numTV)).getText().toString();
    }

    @Test
    public void aProductFromASearchResultShowsItsTitlePriceAndPictures() throws Exception {
        // Product 1001 is the Linen Shirt at ￥129.00, with two pictures in the adVP pager.
        ProductDetailActivity activity = open("1001");
        assertEquals("Linen Shirt", ((TextView) activity.findViewById(R.id.mainTitleTV)).getText().toString());
        assertEquals("￥129.00", ((TextView) activity.findViewById(R.id.priceTV)).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.adVP)).getAdapter().getCount());
    }

    @Test
    public void theTitlePriceAndAddToCartButtonStandOnScreenAndSoDoThoseOfTheOptionsPopup() throws Exception {
        ProductDetailActivity activity = open("1001");
        OnScreen.layOut();
        OnScreen.assertOnScreen("the title", activity.findViewById(R.id.mainTitleTV));
        OnScreen.assertOnScreen("the price", activity.findViewById(R.id.priceTV));
        OnScreen.assertOnScreenAndSmall("add to cart", activity.findViewById(R.id.addCartBtn));

        View popup = optionsPopup(activity);
        // Laid out again because the popup added views that have no position yet.
        OnScreen.layOut();
        OnScreen.assertOnScreen("the popup's chosen options", popup.findViewById(R.id.titleTV));
        OnScreen.assertOnScreen("the popup's price", popup.findViewById(R.id.priceTV));
        OnScreen.assertOnScreenAndSmall("the popup's add to cart", popup.findViewById(R.id.confirmBtn));
    }

    @Test
    public void aProductWhoseOptionsComeWithALongBrandIdAndCategoryIdStillOffersThem() throws Exception {
        String path = "/api/product/getProductCatenaById.jsp";
        // The route already registered for the path is kept, so the replacement can wrap its
        // answer and the finally block can put it back.
        ShopBackend.Route catena = backend.routeOf(path);
        backend.route(path, (form, sid) -> {
            JsonObject answer = catena.answer(form, sid);
            // The altered answer must still give the popup its tags.
            answer.getAsJsonObject("obj").getAsJsonObject("catena").addProperty("brandid", 268288214863766500L); // beyond an int
            for (JsonElement name : answer.getAsJsonObject("obj").getAsJsonObject("catena").getAsJsonArray("skuNameList")) {
                name.getAsJsonObject().addProperty("categoryId", 232181722587819400L); // beyond an int
            }
            return answer;
        });
        // The original route is restored even when the test fails, so later tests see the
        // unchanged options.
        try {
            View popup = optionsPopup(open("1001"));
            assertNotNull(tag(popup, 0, 1)); // colour Blue
        } finally {
            backend.route(path, catena);
        }
    }

    @Test
    public void choosingOptionsAndACountPutsThatItemIntoTheCart() throws Exception {
        final ProductDetailActivity activity = open("1001");
        View popup = optionsPopup(activity);
        tag(popup, 1, 1).performClick(); // size L: red L is product 1003
        // Choosing size L switches the screen to another product: mPid becomes 1003, and
        // controlView hides once that choice is handled; the wait covers both before the next tap.
        Backend.waitFor(() -> "1003".equals(field(activity, "mPid"))
                && ((View) field(activity, "controlView")).getVisibility() == View.GONE);
        tag(popup, 0, 1).performClick(); // colour Blue: blue L is product 1002
        Backend.waitFor(() -> "1002".equals(field(activity, "mPid"))
                && ((TextView) activity.findViewById(R.id.priceTV)).getText().toString().equals("￥139.00"));
        // Two taps from the starting count of 1 make 3.
        popup.findViewById(R.id.addTV).performClick();
        popup.findViewById(R.id.addTV).performClick();
        assertEquals("3", count(popup));
        popup.findViewById(R.id.confirmBtn).performClick();
        // The item reaches the cart through the request the confirm sends, so the test waits for
        // three of 1002; a total of 3 shows nothing else went in.
        Backend.waitFor(() -> guestCart.count("1002") == 3);
        assertEquals(3, guestCart.count());
        assertEquals(0, backend.cart.count()); // a guest's cart is the guest session's own
    }

    @Test
    public void moreThanTheStockOrNoOptionChosenIsRefused() throws Exception {
        final ProductDetailActivity activity = open("1001"); // 3 in stock
        View popup = optionsPopup(activity);
        // Three taps from 1 would make 4, but the count stops at the 3 in stock and the screen
        // shows product_attr_sorry_more.
        for (int i = 0; i < 3; i++) popup.findViewById(R.id.addTV).performClick();
        assertEquals("3", count(popup));
        assertEquals(activity.getString(R.string.product_attr_sorry_more), latestMessage());

        tag(popup, 0, 0).performClick(); // takes Red away again: no colour chosen
        // With no colour chosen, the confirm is refused on screen with product_attr_sorry_attr;
        // the main looper is then idled so any queued work runs before the cart is checked as
        // still empty.
        popup.findViewById(R.id.confirmBtn).performClick();
        assertEquals(activity.getString(R.string.product_attr_sorry_attr), latestMessage());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, guestCart.count());

        // With all three already in the cart, the backend refuses one more and the screen says why.
        guestCart.add("1001", "Linen Shirt", new java.math.BigDecimal("129.00"), 3);
        tag(popup, 0, 0).performClick(); // Red again
        // As after choosing size L, the wait lets controlView hide, so the choice is handled
        // before the confirm.
        Backend.waitFor(() -> ((View) field(activity, "controlView")).getVisibility() == View.GONE);
        popup.findViewById(R.id.confirmBtn).performClick();
        // The refusal text comes from the backend's answer, and the cart still holds the three
        // already added.
        Backend.waitFor(() -> "only 3 left".equals(latestMessage()));
        assertEquals(3, guestCart.count("1001"));
    }

    @Test
    public void aFavouriteAddedShowsAsFavouredAndCanBeRemoved() throws Exception {
        // The logged-in SID is registered with the backend and set in UserPref before the screen
        // opens.
        backend.sessions.add(SID);
        UserPref.intent(RuntimeEnvironment.getApplication()).setSid(SID);
        final ProductDetailActivity activity = open("1001");
        final ImageView collectIV = activity.findViewById(R.id.collectIV);
        // The drawable's resource id shows the state: ic_fav_disable means not favoured,
        // ic_fav_normal means favoured.
        assertEquals(R.mipmap.ic_fav_disable, shadowOf(collectIV.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.collectLL).performClick();
        Backend.waitFor(() -> shadowOf(collectIV.getDrawable()).getCreatedFromResId() == R.mipmap.ic_fav_normal);
        // Opened again, the backend says it is a favourite.
        final ProductDetailActivity again = open("1001");
        final ImageView againIV = again.findViewById(R.id.collectIV);
        assertEquals(R.mipmap.ic_fav_normal, shadowOf(againIV.getDrawable()).getCreatedFromResId());

        again.findViewById(R.id.collectLL).performClick();
        Backend.waitFor(() -> shadowOf(againIV.getDrawable()).getCreatedFromResId() == R.mipmap.ic_fav_disable);
        // A third opening shows the removal was stored on the backend, not only on the screen that
        // made it.
        ImageView thirdIV = open("1001").findViewById(R.id.collectIV);
        assertEquals(R.mipmap.ic_fav_disable, shadowOf(thirdIV.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theShareDialogsQrCodeDecodesToTheProductsLink() throws Exception {
        ProductDetailActivity activity = open("1001");
        activity.findViewById(R.id.shareBtn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_erweima).performClick();
        // The quickMarkDialog fragment is only added once the main looper runs, so the looper is
        // idled before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment quickMark = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("quickMarkDialog");
        assertNotNull(quickMark);
        ImageView code = quickMark.getView().findViewById(R.id.iv_quickmark);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the bitmap's ARGB pixels row by row, w pixels to a row.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Shown on white: the code's light modules are transparent.
        for (int i = 0; i < pixels.length; i++) if ((pixels[i] >>> 24) == 0) pixels[i] = 0xffffffff;
        // RGBLuminanceSource takes only red, green and blue, so without the whitening above a
        // fully transparent pixel would read as black; the decoded text must be SHARE_URL followed
        // by "1001".
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(Http.SHARE_URL + "1001", decoded);
    }

    @Test
    public void sharingToWeiboHandsUmengTheProductsLink() throws Exception {
        ProductDetailActivity activity = open("1001");
        activity.findViewById(R.id.shareBtn).performClick();
        // Tapping share_sina puts the share content on the social service registered as
        // "com.umeng.share", and the test reads it back from there.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sina).performClick();
        com.umeng.socialize.media.BaseShareContent shared =
                com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia();
        assertEquals(Http.SHARE_URL + "1001", shared.getTargetUrl());
        // The shared text is the product's description with the same link appended directly, with
        // nothing between them.
        assertEquals("A light linen shirt" + Http.SHARE_URL + "1001", shared.getShareContent());
    }

    @Test
    public void tappingAPictureOpensThePhotoViewerOnThatPicture() throws Exception {
        ProductDetailActivity activity = open("1001");
        ViewPager pictures = activity.findViewById(R.id.adVP);
        // Page 1 is selected before its image is tapped; the viewer must receive both picture URLs
        // in order and open on index 1.
        pictures.setCurrentItem(1);
        pictures.getChildAt(1).findViewById(R.id.imageIV).performClick(); // pages are added in order: 0, 1
        PhotoViewActivity viewer = Backend.open(PhotoViewActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(java.util.Arrays.asList("http://img.example/shirt-red-1.jpg", "http://img.example/shirt-red-2.jpg"), viewer.photoUrls);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aRebateProductsMorePicturesShareShowsTheProductAndItsShortLink() throws Exception {
        Intent intent = detail("1001");
        intent.putExtra("EXTRA_DIST", true); // as AppJsonRouter opens a rebate product (302)
        final ProductDetailActivity activity = Backend.open(ProductDetailActivity.class, intent);
        Backend.waitFor(() -> field(activity, "mProductGetProductBean") != null); // a rebate product has no options to fetch
        activity.findViewById(R.id.shareBtn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // A rebate product's share button opens RebateProductShareDialog, whose share_more_pic
        // entry starts ShareMorePicActivity.
        assertTrue(share instanceof RebateProductShareDialog);
        share.findViewById(R.id.share_more_pic).performClick();
        final ShareMorePicActivity more = Backend.open(ShareMorePicActivity.class, shadowOf(activity).getNextStartedActivity());
        final TextView content = more.findViewById(R.id.contentTV);
        Backend.waitFor(() -> "Linen Shirt".equals(content.getText().toString()));
        // Ticking linkCB adds a second line holding a short link; backend.products.longUrl turns
        // it back into the long one, which must start with DIST_SHARE_URL and t_id=P_1001.
        more.findViewById(R.id.linkCB).performClick();
        String link = backend.products.longUrl(content.getText().toString().split("\n")[1]);
        assertTrue(link, link.startsWith(Http.DIST_SHARE_URL + "?t_id=P_1001"));

        RecyclerView tiles = more.findViewById(R.id.picShowRV);
        for (int i = 0; i < 3; i++) { // every picture, and the QR code, starts chosen
            assertTrue("tile " + i + " is ticked", ((CompoundButton) tiles.getChildAt(i).findViewById(R.id.selectCB)).isChecked());
        }
        tiles.getChildAt(2).findViewById(R.id.itemPicSV).performClick(); // the QR code after the two pictures
        // Idled so the QR code fragment is added before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(more.getSupportFragmentManager().findFragmentByTag("quickMarkDialog"));
        // nextBtnTV adds the share dialog fragment later, hence the wait for morePicShareDialog.
        more.findViewById(R.id.nextBtnTV).performClick();
        Backend.waitFor(() -> more.getSupportFragmentManager().findFragmentByTag("morePicShareDialog") != null);
    }

    @Test
    public void theMorePicturesShareKeepsTheCheckedLinkAfterAPicturesPreview() throws Exception {
        Intent intent = detail("1001");
        intent.putExtra("EXTRA_DIST", true);
        final ProductDetailActivity activity = Backend.open(ProductDetailActivity.class, intent);
        Backend.waitFor(() -> field(activity, "mProductGetProductBean") != null);
        activity.findViewById(R.id.shareBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_more_pic).performClick();
        // The controller is kept so the test can pause and resume the screen itself.
        ActivityController<ShareMorePicActivity> controller = Backend.openController(ShareMorePicActivity.class, shadowOf(activity).getNextStartedActivity());
        final ShareMorePicActivity more = controller.get();
        final TextView content = more.findViewById(R.id.contentTV);
        Backend.waitFor(() -> "Linen Shirt".equals(content.getText().toString()));
        more.findViewById(R.id.linkCB).performClick();
        String withLink = content.getText().toString();

        controller.pause().resume(); // a picture's preview covered the screen, which asks for the short link again
        // The comparison waits until isShow is false; the content must still equal the text
        // captured with the link ticked.
        Backend.waitFor(() -> !more.isShow());
        assertEquals(withLink, content.getText().toString());
    }

    /** Taps the first of the detail's related products, once they came; returns the page it opens. */
    @SuppressWarnings("unchecked")
    private static Intent tapRelated(ProductDetailActivityBase activity) throws Exception {
        RecyclerView related = activity.findViewById(R.id.relatedProductRV);
        // Instead of tapping a laid-out row, a holder for item 0 is created and bound through the
        // adapter and its itemView clicked; the intent this starts is taken from the activity's
        // shadow.
        Backend.waitFor(() -> related.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) related.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(related, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void relatedProductsOpenedInTurnKeepOnePageOfEachDetailClass() throws Exception {
        // 1001's first related product opens in ProductDetailActivityOther, and that page's first
        // related product opens in ProductDetailActivity again; at that point the first
        // ProductDetailActivity is finishing, while the Other page is not.
        ProductDetailActivity first = open("1001");
        Intent toOther = tapRelated(first);
        assertEquals(ProductDetailActivityOther.class.getName(), toOther.getComponent().getClassName());
        assertFalse(first.isFinishing()); // the page left stays behind the new one
        ProductDetailActivityOther second = Backend.open(ProductDetailActivityOther.class, toOther);
        Intent toDetail = tapRelated(second);
        assertEquals(ProductDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertTrue(first.isFinishing()); // the older page of the class opened closes
        assertFalse(second.isFinishing());
    }
}
