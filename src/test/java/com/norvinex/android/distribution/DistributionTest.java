/*
 * Robolectric tests cover the distribution host and its screens: entry from the mine menu for a
 * distributor and for a plain user, enter actions and app links to tabs, income records, message
 * kinds, the find tab, posting articles and products, drafts, sharing, and how the editor keeps
 * titles and text. Other test classes call its package helpers: logIn drives the real login
 * screen, distributionEntry taps the mine menu entry, and choosePost picks from the host's post
 * dialog. Editor tests reach rows through row(), which lays the RecyclerView out at a fixed size
 * so its view holders exist. Tests that add posts to the backend's post list do so under its lock
 * and remove them in finally.
 */
package com.norvinex.android.distribution;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.base.activity.TWebActivity;
import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.module.home.CategoryListTest;
import com.norvinex.android.module.product.ProductDetailTest;
import com.norvinex.android.distribution.edit.activity.DistPreviewActivity;
import com.norvinex.android.distribution.home.activity.DistSearchProductActivity;
import com.norvinex.android.distribution.home.fragment.DistFindFragment;
import com.norvinex.android.distribution.product.activity.DistProductSearchActivity;
import com.norvinex.android.distribution.product.activity.DistProductSearchResultActivity;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.home.activity.DistHaveShareActivity;
import com.norvinex.android.distribution.home.activity.DistIncomeDetailednessActivity;
import com.norvinex.android.distribution.home.activity.DistMyCommissionActivity;
import com.norvinex.android.distribution.user.activity.DistDraftActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.distribution.message.activity.DistMessageSystemListActivity;
import com.norvinex.lib.distribution.find.bean.DistFindText;
import com.norvinex.lib.distribution.find.bean.DistShare;
import com.norvinex.lib.distribution.user.bean.DistInComeDetailsBean;
import com.norvinex.stubs.ShopBackend;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distribution: the host, opened from the mine menu by a distributor, its tabs, posting and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    /**
     * Runs after every test and closes the screens it opened through Backend.
     */
    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** Logs in on the login screen as that account (the login's answer says whether it is a distributor). */
    static void logIn(String phone, String password) throws Exception {
        // Callers call Backend.start() again after this only to get hold of the backend.
        Backend.start();
        // Clears any earlier session, so the login starts from logged out and the wait below
        // cannot pass early.
        UserPrefs.clearLoginInfo();
        // ENTER_FROM_COUNT is the entry flag the login screen is opened with here.
        LoginNewActivity login = Backend.open(LoginNewActivity.class,
                new Intent().putExtra(LoginNewActivity.ENTER_FLAG, LoginNewActivity.ENTER_FROM_COUNT));
        ((EditText) login.findViewById(R.id.inputNameET)).setText(phone);
        ((EditText) login.findViewById(R.id.inputPwdET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        // Polls the login flag until the backend's answer has been stored.
        Backend.waitFor(UserPrefs::isLogined);
        // Closes the login and anything it opened, so the caller starts from no open screens.
        Backend.closeScreens();
    }

    /** Taps the mine menu's distribution entry and opens the screen it starts. */
    static Intent distributionEntry() {
        // Opens the main template screen straight on its my view.
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        main.findViewById(R.id.dranerelCenterView).performClick();
        // Returns the started intent without opening it, so the caller can check which screen was
        // chosen.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aDistributorGetsTheHostOnItsHomeTabWithTheBackendsFigures() throws Exception {
        // This account is a distributor, so the entry starts the host.
        logIn("13800000003", "carol123");
        Intent next = distributionEntry();
        assertEquals(DistributionActivity.class.getName(), next.getComponent().getClassName());
        DistributionActivity host = Backend.open(DistributionActivity.class, next);
        TextView month = host.findViewById(R.id.monthMoneyTV);
        Backend.waitFor(() -> month.getText().length() > 0);
        // With no enter action the host shows tab 0, its home tab.
        assertEquals(0, ((ViewPager) host.findViewById(R.id.bodyView)).getCurrentItem());
        // These figures are the backend's values for this account, formatted as yuan with two
        // decimals.
        assertEquals("¥34.50", month.getText().toString());
        assertEquals("¥1250.00", ((TextView) host.findViewById(R.id.commissionTV)).getText().toString());
        assertEquals("80", ((TextView) host.findViewById(R.id.coinTV)).getText().toString());

        host.findViewById(R.id.distMyCommissionLL).performClick();
        // The commission screen is opened from the intent the home tab's commission row started.
        DistMyCommissionActivity commission = Backend.open(DistMyCommissionActivity.class, shadowOf(host).getNextStartedActivity());
        TextView balance = commission.findViewById(R.id.balanceTV);
        Backend.waitFor(() -> balance.getText().length() > 0);
        // ¥520.00 is the same balance DistMyTest derives from 52000 cents; withdrawals by other
        // tests are made with another account.
        assertEquals("¥520.00", balance.getText().toString());
        assertEquals("¥12.90", ((TextView) commission.findViewById(R.id.incomeTV)).getText().toString());
        // Its "recent income" and "source" sections open on a tap.
        for (int[] section : new int[][]{{R.id.recentLL, R.id.recentIncomeLL}, {R.id.resourceLL, R.id.resourceRL}}) {
            // Each pair is a section header and the panel it should show when tapped.
            commission.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, commission.findViewById(section[1]).getVisibility());
        }
    }

    @Test
    public void aUserWhoIsNoDistributorGetsTheWebPageInstead() throws Exception {
        // A plain user's login answer does not mark it as a distributor.
        logIn("13800000001", "alice123");
        Intent next = distributionEntry();
        // Instead of the host, the entry starts the web screen.
        assertEquals(TWebActivity.class.getName(), next.getComponent().getClassName());
        // The web screen gets the upgrade-to-distributor address in its "url" extra.
        assertEquals(AppConstants.URL_UPGRADE_TO_DIST, next.getStringExtra("url"));
    }

    @Test
    public void eachEnterActionOpensItsTabOrScreen() throws Exception {
        Backend.start();
        // Sets the session, login flag and rebate flag directly instead of logging in through the
        // screen.
        UserPrefs.setSid("sid-carol");
        UserPrefs.setLogined(true);
        UserPrefs.setRebate(true);
        Activity from = Backend.open(Activity.class, new Intent());
        String[] links = {"{type:550}", "{type:560}"};
        // Paired by index with links: type 550 opens tab 1 and type 560 opens tab 3.
        int[] tabs = {1, 3};
        for (int i = 0; i < links.length; i++) {
            assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson=" + links[i]));
            DistributionActivity host = Backend.open(DistributionActivity.class, shadowOf(from).getNextStartedActivity());
            assertEquals(tabs[i], ((ViewPager) host.findViewById(R.id.bodyView)).getCurrentItem());
        }
        // Paired by index with screens; both generalize actions start the same shared-items
        // screen.
        String[] actions = {DistributionActivity.ACTION_MY_GENERALIZE, DistributionActivity.ACTION_MY_GENERALIZE_PRODUCT, DistributionActivity.ACTION_EDIT};
        Class<?>[] screens = {DistHaveShareActivity.class, DistHaveShareActivity.class, DistEditActivity.class};
        for (int i = 0; i < actions.length; i++) {
            DistributionActivity host = Backend.open(DistributionActivity.class,
                    new Intent().putExtra(DistributionActivity.EXTRA_ENTER_ACTION, actions[i]));
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void link501OpensTheIncomeRecordsEachWithTheDayItWasMadeAndItsSource() throws Exception {
        logIn("13800000003", "carol123");
        Activity from = Backend.open(Activity.class, new Intent());
        // appJson type 501 routes to the income records.
        assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:501}"));
        Activity incomes = Backend.open(DistIncomeDetailednessActivity.class, shadowOf(from).getNextStartedActivity());
        ListView records = incomes.findViewById(R.id.distIncomeLV);
        Backend.waitFor(() -> {
            // Each poll also moves the looper's clock on by 20 ms, so delayed refreshes can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the pages refresh a moment after they show
            // A null item would be the load-more footer, so the wait lasts until a real record is
            // there.
            return records.getAdapter().getCount() > 0 && records.getAdapter().getItem(0) != null;
        });
        // The first record is built as a view so its shown texts can be checked.
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("2026-12-15 10:00:00", ((TextView) record.findViewById(R.id.orderTimeTV)).getText().toString());
        assertEquals("Source: Shared product", ((TextView) record.findViewById(R.id.sourceTv)).getText().toString());
        int[] tabs = {R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
        for (int i = 0; i < tabs.length; i++) { // each tab lists its own kind: products (1), articles (2), other income (3)
            incomes.findViewById(tabs[i]).performClick();
            assertEquals(i, ((ViewPager) incomes.findViewById(R.id.bodyView)).getCurrentItem());
            // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + position,
            // which finds page i.
            android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentActivity) incomes).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.bodyView + ":" + i);
            ListView rows = page.getView().findViewById(R.id.distIncomeLV);
            Backend.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null;
            });
            for (int k = 0; k < rows.getAdapter().getCount(); k++) { // the records, not the load-more footer
                Object row = rows.getAdapter().getItem(k);
                // Records carry types 1 to 3, so tab i must list only type i + 1.
                if (row != null) assertEquals(i + 1, ((DistInComeDetailsBean.InComeDetails) row).type);
            }
        }
    }

    @Test
    public void openingAMessageKindListsItsNoticesWithTheirDayAndClearsItsUnreadCount() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        // Opened as a controller so it can be paused while the notice list covers it and resumed
        // after.
        ActivityController<DistributionActivity> controller = Backend.openController(DistributionActivity.class, new Intent());
        DistributionActivity host = controller.get();
        // cartBtn shows the host's message tab, with one row and unread dot per kind.
        host.findViewById(R.id.cartBtn).performClick();
        View systemDot = host.findViewById(R.id.systemMsgIv);
        // The system dot shows once the unread counts have loaded.
        Backend.waitFor(() -> systemDot.getVisibility() == View.VISIBLE);
        host.findViewById(R.id.systemMsgRl).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(DistMessageSystemListActivity.class.getName(), list.getComponent().getClassName());
        // The host is paused as the list covers it, so the resume later makes it refresh.
        controller.pause();
        DistMessageSystemListActivity notices = Backend.open(DistMessageSystemListActivity.class, list);
        CategoryListTest.idlePastAutoRefresh(notices);
        // Opening the list clears the unread count on the backend.
        Backend.waitFor(() -> backend.dist.unread("13800000003", "notices") == 0);
        android.widget.GridView rows = notices.findViewById(R.id.productGV);
        // The notices sit in a GridView; position 0 must hold a notice before its view is built.
        Backend.waitFor(() -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getItem(0) != null); // a notice, not the load-more footer
        View notice = rows.getAdapter().getView(0, null, rows);
        // Each notice shows its time.
        assertEquals("2026-12-14 09:00:00", ((TextView) notice.findViewById(R.id.tv_dist_message_time)).getText().toString());
        controller.resume();
        View orderDot = host.findViewById(R.id.orderMsgIv);
        // Waiting for the order dot, which stays unread, shows the host has refreshed after the
        // resume before the system dot is checked.
        Backend.waitFor(() -> orderDot.getVisibility() == View.VISIBLE);
        // The system dot is gone because its kind now has no unread notices.
        assertEquals(View.GONE, systemDot.getVisibility());
    }

    @Test
    public void aSecondDistributorSeesNoneOfTheFirstOnesIncomeRecordsOrOrderAndFinanceNotices() throws Exception {
        // A second distributor with no records of its own.
        logIn("13800000021", "erin1234");
        Activity from = Backend.open(Activity.class, new Intent());
        assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:501}"));
        Activity incomes = Backend.open(DistIncomeDetailednessActivity.class, shadowOf(from).getNextStartedActivity());
        int[] tabs = {R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
        // Each tab's "no data" view is taken from its page fragment, found by the pager's tag.
        for (int i = 0; i < tabs.length; i++) { // products, articles and other income: each page shows it has none
            incomes.findViewById(tabs[i]).performClick();
            View none = ((android.support.v4.app.FragmentActivity) incomes).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.bodyView + ":" + i).getView().findViewById(R.id.noDataView);
            Backend.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return none.getVisibility() == View.VISIBLE;
            });
        }

        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        host.findViewById(R.id.cartBtn).performClick();
        TextView system = host.findViewById(R.id.systemMsgTV);
        // The system row is filled for this account too, so the wait shows the message answer has
        // come.
        Backend.waitFor(() -> "Double commission on baby goods this week".equals(system.getText().toString())); // the centre's answer fills every row
        // The order and finance rows stay empty because this account has no notices of those
        // kinds.
        assertEquals("", ((TextView) host.findViewById(R.id.orderMsgTV)).getText().toString());
        assertEquals("", ((TextView) host.findViewById(R.id.financeMsgTV)).getText().toString());
        // No unread order notices means no dot.
        assertEquals(View.GONE, host.findViewById(R.id.orderMsgIv).getVisibility());
    }

    /** Whether a list under that view holds the post of that title. */
    private static boolean listed(View view, String title) {
        // Checks each list it meets for a post entry of that title.
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            // A list with no adapter yet is skipped, not treated as empty.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof DistFindText.EssayListInfo && title.equals(((DistFindText.EssayListInfo) item).title)) return true;
            }
        }
        if (view instanceof ViewGroup) {
            // Recurses into children, so lists anywhere in the tree are found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (listed(((ViewGroup) view).getChildAt(i), title)) return true;
        }
        return false;
    }

    /** The view of that row of the editor's list, laid out. */
    private static View row(DistEditActivity edit, int position) {
        RecyclerView list = edit.findViewById(R.id.editRV);
        // Measures and lays the list out at 1080 by 5000 px; without a layout the RecyclerView has
        // no view holders and the lookup below finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Row 0 holds the title and cover, row 1 the first text, and row 2 the add-product button,
        // as the tests use them.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the host's post button and, in the dialog it shows (SelectPostDialog), that choice. */
    static void choosePost(DistributionActivity host, int choice) {
        host.findViewById(R.id.editBtn).performClick();
        // The dialog fragment is added on the main looper, so it is idled before it is looked up
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment post = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("selectPostDialog");
        // Taps the chosen entry, which starts the matching screen from the host.
        post.getView().findViewById(choice).performClick();
    }

    @Test
    public void aPostWithTextAndAProductIsPostedAndListedInTheFindTab() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        choosePost(host, R.id.postArticleBtn);
        // A controller, so the editor can be paused when the preview covers it.
        ActivityController<DistEditActivity> editor = Backend.openController(DistEditActivity.class, shadowOf(host).getNextStartedActivity());
        DistEditActivity edit = editor.get();

        // the title and its picture, a file handed back by the photo picker
        EditText title = row(edit, 0).findViewById(R.id.titleET);
        // Focuses the title field before typing, as a user would.
        title.requestFocus();
        title.setText("Trip crackers");
        // Row 0's image button opens the photo dialog; its pick entry starts the picker for a
        // result.
        row(edit, 0).findViewById(R.id.addImgBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment photo = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("SelectPhotoDialog");
        photo.getView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        // A 4 by 3 JPEG in the cache directory is the picture handed back.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        // Delivers the picker's result, with the file's URI as data, back to the editor.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        writeTextAndAddAProduct(edit);

        edit.findViewById(R.id.previewBtn).performClick();
        editor.pause(); // the preview covers the editor
        // The preview is opened from the intent the preview button started.
        DistPreviewActivity preview = Backend.open(DistPreviewActivity.class, shadowOf(edit).getNextStartedActivity());
        preview.findViewById(R.id.shareBtn).performClick();
        // The share dialog fragment appears once the post has been sent.
        Backend.waitFor(() -> preview.getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
        // The first stored post carries the product picked through the search.
        assertEquals("P009", backend.dist.posts.get(0).get("pids").getAsString());

        host.findViewById(R.id.findBtn).performClick();
        // sevenDayRB is the find tab's articles label.
        findTab(host.getWindow().getDecorView()).findViewById(R.id.sevenDayRB).performClick(); // its "Articles" label
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the next frame lays the tab's pages out
            // Polls until a list under the host shows the new post's title.
            return listed(host.getWindow().getDecorView(), "Trip crackers");
        });
    }

    /** The host's find tab (DistFindFragment) under that view, or null. */
    private static View findTab(View view) {
        // The find fragment is a View here, so it is matched while walking the tree.
        if (view instanceof DistFindFragment) return view;
        // Walks the tree depth-first and returns the first match, or null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTab(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A post of that eid, owner and content, in the shape the stand-in keeps posts, listed (status 2). */
    private static JsonObject post(String eid, String owner, String title, String content) {
        JsonObject post = new JsonObject();
        post.addProperty("eid", eid);
        // The owner is an account's phone number, which decides whose promotions list the post
        // appears in.
        post.addProperty("owner", owner);
        post.addProperty("nickname", "Poster");
        post.addProperty("title", title);
        post.addProperty("content", content);
        post.addProperty("title_img", "http://img.shop.example/essay/1.jpg");
        post.addProperty("pids", "P009");
        // Status "1" is what a saved draft gets in aSavedDraftIsKeptAndListedInTheDrafts.
        post.addProperty("status", "2");
        post.addProperty("createtime", "2026-12-12 08:00:00");
        return post;
    }

    @Test
    public void theFindTabsArticlesLabelShowsThePostsAndItsProductsLabelTheProducts() throws Exception {
        logIn("13800000003", "carol123");
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        host.findViewById(R.id.findBtn).performClick();
        View find = findTab(host.getWindow().getDecorView());
        ViewPager pages = find.findViewById(R.id.bodyView);
        // Tapping the articles label moves the pager to page 1.
        find.findViewById(R.id.sevenDayRB).performClick();
        assertEquals(1, pages.getCurrentItem());
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return listed(find, "Our winter snacks");
        });
        // Tapping yesterdayRB moves the pager to page 0, the products page.
        find.findViewById(R.id.yesterdayRB).performClick();
        assertEquals(0, pages.getCurrentItem());
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < pages.getChildCount(); i++) {
                // The products page is found among the pager's children by its class.
                if (!(pages.getChildAt(i) instanceof com.norvinex.android.distribution.find.fragment.DistFindProductDetailFragment)) continue;
                ListAdapter rows = ((ListView) pages.getChildAt(i).findViewById(R.id.lv)).getAdapter();
                // Passes once the page's list has a product at position 0.
                return rows != null && rows.getCount() > 0 && rows.getItem(0) instanceof com.norvinex.lib.distribution.find.bean.DistFindProduct.ProductListInfo;
            }
            return false;
        });
    }

    @Test
    public void theProductSearchEndsItsOpeningRefreshBeforeAnySearch() throws Exception {
        logIn("13800000003", "carol123");
        Activity from = Backend.open(Activity.class, new Intent());
        // appJson type 521 routes to the product search.
        assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:521}"));
        DistSearchProductActivity search = Backend.open(DistSearchProductActivity.class, shadowOf(from).getNextStartedActivity());
        CategoryListTest.idlePastAutoRefresh(search);
        // The pull-to-refresh frame around the results.
        PtrFrameLayout frame = search.findViewById(R.id.ptrFrameView);
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the header stays a moment at least
            // The opening refresh must end even though no search has been made.
            return !frame.isRefreshing();
        });
    }

    @Test
    public void aQuotedPostsProductWithoutARateEarnsTheDefaultTenthBesideTheOthers() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        // content is a JSON array string: type "1" is text and type "3" a product with a price and
        // an optional rate.
        JsonObject post = post("901", "13800000001", "Snack pair", "[{\"type\":\"1\",\"text\":\"Two snacks for every long trip\"},"
                + "{\"type\":\"3\",\"pid\":\"P009\",\"price\":\"1000\"},{\"type\":\"3\",\"pid\":\"P009\",\"price\":\"2000\",\"rate\":\"0.10\"}]");
        // The backend's post list is changed under its lock, because the backend answers on other
        // threads.
        synchronized (backend.dist) { backend.dist.posts.add(post); }
        try {
            Activity from = Backend.open(Activity.class, new Intent());
            // appJson type 531 opens the preview of post 901 for someone who is not its owner.
            assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:531,eid:'901',isOwner:'0'}"));
            DistPreviewActivity preview = Backend.open(DistPreviewActivity.class, shadowOf(from).getNextStartedActivity());
            Backend.waitFor(() -> !preview.isShow()); // the post's detail has come
            preview.findViewById(R.id.shareBtn).performClick();
            Backend.waitFor(() -> preview.getSupportFragmentManager().findFragmentByTag("shareDialog") != null);
            com.norvinex.android.distribution.edit.widget.ShareDialog share = (com.norvinex.android.distribution.edit.widget.ShareDialog)
                    preview.getSupportFragmentManager().findFragmentByTag("shareDialog");
            assertEquals("300", share.getContent().optString("price")); // 1000 at the default 0.1 and 2000 at 0.10
        } finally {
            // Removed under the same lock, so later tests don't see this post.
            synchronized (backend.dist) { backend.dist.posts.remove(post); }
        }
    }

    @Test
    public void sharingAgainAPostWhoseContentIsNoListSharesTheDefaultText() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        // content is HTML rather than a JSON list, and the owner is the logged-in account, so the
        // post shows up among its shares.
        JsonObject post = post("902", "13800000003", "Plain post", "<p>The crackers we take on every trip</p>"); // as the seeded post's
        synchronized (backend.dist) { backend.dist.posts.add(post); }
        try {
            DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
            // ll_my_generalize opens the list of what this distributor has shared.
            host.findViewById(R.id.ll_my_generalize).performClick();
            DistHaveShareActivity shared = Backend.open(DistHaveShareActivity.class, shadowOf(host).getNextStartedActivity());
            CategoryListTest.idlePastAutoRefresh(shared);
            ListView list = shared.findViewById(R.id.lv);
            int[] row = {-1};
            // Records the row of the post with that title, whatever its position.
            Backend.waitFor(() -> {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof DistShare.ShareListInfo && "Plain post".equals(((DistShare.ShareListInfo) item).title)) row[0] = i;
                }
                return row[0] >= 0;
            });
            // Share-again on a post whose content is not a list must still open a share dialog.
            list.getAdapter().getView(row[0], null, list).findViewById(R.id.shareAgainBtn).performClick();
            // That dialog is the product ShareDialog, not the editor's.
            assertTrue(ShadowDialog.getLatestDialog() instanceof com.norvinex.android.module.product.widget.ShareDialog);
        } finally {
            synchronized (backend.dist) { backend.dist.posts.remove(post); }
        }
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        Backend.start();
        // Only a session id is set; no post content is entered at all.
        UserPrefs.setSid("sid-carol");
        DistEditActivity edit = Backend.open(DistEditActivity.class, new Intent());
        edit.findViewById(R.id.previewBtn).performClick();
        // An empty title is refused with the empty-title message.
        assertEquals(edit.getString(R.string.dist_edit_title_message_empty), ProductDetailTest.latestMessage());
        // No preview was started.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void leavingThePostAndSavingItUploadsTheCoverBeforeTheDraftIsSaved() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        DistEditActivity edit = Backend.open(DistEditActivity.class, new Intent());
        EditText title = row(edit, 0).findViewById(R.id.titleET);
        title.requestFocus();
        title.setText("Left half written");
        // Back on an unsaved post asks whether to save it.
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The draft is stored and the editor finishes.
        Backend.waitFor(() -> !backend.dist.posts.isEmpty() && edit.isFinishing());
        String cover = backend.dist.posts.get(0).get("title_img").getAsString();
        // No picture was picked, yet title_img holds an uploaded address under the essay image
        // path.
        assertTrue(cover, cover.startsWith("http://img.shop.example/essay/"));
    }

    @Test
    public void aPreviewOpenedWithoutAnActionTellsTheUserInsteadOfCrashingOnShare() throws Exception {
        Backend.start();
        UserPrefs.setSid("sid-carol");
        DistPreviewActivity preview = Backend.open(DistPreviewActivity.class, new Intent());
        preview.findViewById(R.id.shareBtn).performClick();
        assertEquals(preview.getString(R.string.dist_edit_get_detail_failure), ProductDetailTest.latestMessage());
    }

    @Test
    public void aSearchedProductSharedIsListedInMyPromotionsFromTheHomeTab() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        // The product choice starts the product search from the host.
        choosePost(host, R.id.postProductBtn);
        searchCrackersAndShareTheFirst(host);
        // Copying the link records the share on the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_fuzhilj).performClick(); // copy the link
        Backend.waitFor(() -> backend.dist.hasShared("13800000003", "P009"));

        host.findViewById(R.id.ll_my_generalize).performClick();
        DistHaveShareActivity shared = Backend.open(DistHaveShareActivity.class, shadowOf(host).getNextStartedActivity());
        CategoryListTest.idlePastAutoRefresh(shared);
        ListView list = shared.findViewById(R.id.lv);
        // A null item would be the footer, so the wait lasts until a real row is there.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != null); // a row, not the footer
        // The shared product is the first row of the promotions list.
        assertEquals("P009", ((DistShare.ShareListInfo) list.getAdapter().getItem(0)).pid);
    }

    @Test
    public void aSavedDraftIsKeptAndListedInTheDrafts() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        DistEditActivity edit = Backend.open(DistEditActivity.class, new Intent());
        EditText title = row(edit, 0).findViewById(R.id.titleET);
        title.requestFocus();
        title.setText("Half written");
        edit.findViewById(R.id.saveBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> !backend.dist.posts.isEmpty() && "Half written".equals(backend.dist.posts.get(0).get("title").getAsString()));
        // Saved drafts get status "1".
        assertEquals("1", backend.dist.posts.get(0).get("status").getAsString());

        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        host.findViewById(R.id.ll_my_generalize).performClick();
        DistHaveShareActivity shared = Backend.open(DistHaveShareActivity.class, shadowOf(host).getNextStartedActivity());
        // tv_draft on the shared list opens the drafts.
        shared.findViewById(R.id.tv_draft).performClick();
        DistDraftActivity drafts = Backend.open(DistDraftActivity.class, shadowOf(shared).getNextStartedActivity());
        // Reads the drafts screen's private list by reflection, since the test waits on its data.
        Field list = DistDraftActivity.class.getDeclaredField("mDraftList");
        list.setAccessible(true);
        Backend.waitFor(() -> {
            java.util.List<DistFindText.EssayListInfo> shown = (java.util.List<DistFindText.EssayListInfo>) list.get(drafts);
            // The newest draft is expected first.
            return shown != null && !shown.isEmpty() && "Half written".equals(shown.get(0).title);
        });
    }

    /** In the product search that the activity started, searches "crackers" and taps the first result's share. */
    private static void searchCrackersAndShareTheFirst(Activity from) throws Exception {
        // Opens the search from the intent the activity just started, so the caller must have made
        // the tap that starts it.
        DistProductSearchActivity search = Backend.open(DistProductSearchActivity.class, shadowOf(from).getNextStartedActivity());
        EditText words = search.findViewById(R.id.searchKeywordET);
        words.setText("crackers");
        // The search keyboard action runs the search, which starts the result screen.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DistProductSearchResultActivity found = Backend.open(DistProductSearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        ListView results = found.findViewById(R.id.searchProductLV);
        // A null item would be the loading footer, so the wait lasts until a real row is there.
        Backend.waitFor(() -> results.getAdapter().getCount() > 0 && results.getAdapter().getItem(0) != null); // the first row, not the loading footer
        // In the editor, this share adds the product to the post; from the host, it opens the
        // share dialog.
        results.getAdapter().getView(0, null, results).findViewById(R.id.btn_share).performClick();
    }

    /** Writes the text in the text dialog, then searches a product and adds it. */
    private static void writeTextAndAddAProduct(DistEditActivity edit) throws Exception {
        writeText(edit, "Salty, crisp and light to carry");
        // Row 2's add-product button starts the product search from the editor.
        row(edit, 2).findViewById(R.id.addProductBtn).performClick();
        searchCrackersAndShareTheFirst(edit);
    }

    /** Writes the words in the editor's first text row, through its text dialog. */
    private static void writeText(DistEditActivity edit, String words) {
        // Tapping row 1's text opens the text dialog rather than editing in place.
        row(edit, 1).findViewById(R.id.editET).performClick();
        // Idles so the dialog fragment is added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment text = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("DistTextEditDialog");
        ((EditText) text.getView().findViewById(R.id.textEditET)).setText(words);
        // The dialog's rightTV confirms the text into the row.
        text.getView().findViewById(R.id.rightTV).performClick();
    }

    @Test
    public void aTitleWithAQuoteAndABackslashGivesAPreviewWhosePostParses() throws Exception {
        logIn("13800000003", "carol123");
        DistEditActivity edit = Backend.open(DistEditActivity.class, new Intent());
        EditText title = row(edit, 0).findViewById(R.id.titleET);
        title.requestFocus();
        // The quote and backslash must be escaped for the page's JavaScript to read them back.
        title.setText("Say \"cheese\" \\ now");
        writeTextAndAddAProduct(edit);

        edit.findViewById(R.id.previewBtn).performClick();
        // The preview is started with a file URI in EXTRA_URL, pointing at a generated HTML page.
        File page = new File(Uri.parse(shadowOf(edit).getNextStartedActivity().getStringExtra("EXTRA_URL")).getPath());
        String html = new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8");
        // Cuts out the post object between "var post = " and ";\ndocument" in the page's script.
        String post = html.substring(html.indexOf("var post = ") + "var post = ".length(), html.indexOf(";\ndocument")); // what the page reads
        // Parsing that object gives back the title exactly as it was typed.
        assertEquals("Say \"cheese\" \\ now", new org.json.JSONObject(post).getString("title"));
    }

    @Test
    public void textWithAPlusSignIsShownAndSavedAsItWasWritten() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        DistEditActivity edit = Backend.open(DistEditActivity.class, new Intent());
        EditText title = row(edit, 0).findViewById(R.id.titleET);
        title.requestFocus();
        title.setText("Snack deal");
        // Under form URL encoding a plus sign reads as a space, so this text checks the plus
        // survives both the display and the save.
        writeText(edit, "Two packs+one free");
        // The row shows the text with its plus sign.
        assertEquals("Two packs+one free", ((TextView) row(edit, 1).findViewById(R.id.editET)).getText().toString());

        edit.findViewById(R.id.saveBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> !backend.dist.posts.isEmpty() && "Snack deal".equals(backend.dist.posts.get(0).get("title").getAsString()));
        String content = backend.dist.posts.get(0).get("content").getAsString();
        // content is saved as a JSON array whose first item holds the text.
        assertEquals("Two packs+one free", new org.json.JSONArray(content).getJSONObject(0).getString("text"));
    }
}
