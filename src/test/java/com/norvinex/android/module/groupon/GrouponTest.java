/*
 * Covers the group-buys: the list opened by an app link, a group-buy's product and price, starting
 * a group, joining an open group and paying, a group that filled meanwhile, a status answer that
 * is an error page, and the user's own group-buys from the mine tab. Screens are mostly built
 * directly with Robolectric, and the next started screen is read from the application's queue by
 * next(). A session is fetched once into a static field. Shared state is put back afterwards:
 * teardown resets the pay task's result, and a rerouted backend path is restored in a finally
 * block.
 */
package com.norvinex.android.module.groupon;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.product.ProductDetailTest;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.template.TemplateActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.module.groupon.activity.GrouponListActivity;
import com.norvinex.android.module.groupon.activity.GrouponOrderActivity;
import com.norvinex.android.module.groupon.activity.GrouponSuccessActivity;
import com.norvinex.android.module.order.activity.PayFromOrderActivity;
import com.norvinex.android.module.order.activity.PaySafeActivity;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.lib.base.utils.MatchUtil;
import com.norvinex.lib.module.groupon.bean.GrouponOrder;
import com.norvinex.lib.module.groupon.bean.GrouponSuccessBean;
import com.norvinex.lib.module.product.bean.ProductList;
import com.norvinex.lib.module.user.pref.UserPref;
import com.norvinex.lib.network.config.Http;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;
import com.norvinex.stubs.OrderRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.norvinex.android.module.home.CategoryListTest.idlePastAutoRefresh;
import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group-buys: the list, a group-buy's product, joining a group and the user's group-buys. */
@RunWith(RobolectricTestRunner.class)
public class GrouponTest {
    /** A logged-in session of Alice's, whose group-buys are seeded: the older screens take a sid longer than 40 characters as logged in. */
    private static String SID;

    @After
    public void closeScreens() {
        // The pay result is static; it is reset so a test that made payment succeed does not leak
        // that into later tests.
        Backend.closeScreens();
        PayTask.resultStatus = PayTask.STATUS_CANCELLED;
    }

    /**
     * Returns the backend for tests that change its routes or its groups.
     */
    private static ShopBackend logIn() throws Exception {
        ShopBackend backend = Backend.start();
        if (SID == null) SID = Backend.sessionOf("13800000001", "alice123");
        UserPref.intent(RuntimeEnvironment.getApplication()).setSid(SID);
        return backend;
    }

    /** The screen that a link of that appJson opens, opened. */
    private static <T extends Activity> T openLink(String appJson, Class<T> screen) {
        // A bare activity serves only as the context the router starts the screen from. The
        // assertion requires the router to handle the link.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppJsonRouter.openUrl(home, "http://m.shop.example/a?appJson=" + appJson + "&ptag=2035"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Backend.open(screen, intent);
    }

    private static Intent next() throws Exception {
        // Waits on the application-wide queue and removes the intent it returns. Callers clear the
        // queue before tapping so they get the intent from their own tap.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theGroupBuyListShowsTheOpenGroupBuysAndARowOpensItsProductInGroupBuyMode() throws Exception {
        // No login: the list and the product load without a session.
        Backend.start();
        GrouponListActivity list = openLink("{type:130}", GrouponListActivity.class);
        idlePastAutoRefresh(list);
        ListView rows = list.findViewById(R.id.commonLV);
        List<String> listed = new ArrayList<>();
        Backend.waitFor(() -> {
            listed.clear();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) { // the notice's header, the rows, the load-more footer
                // Only ProductList items are group-buy rows, and the list is rebuilt on every poll
                // so partial loads are not kept.
                if (rows.getAdapter().getItem(i) instanceof ProductList) listed.add(((ProductList) rows.getAdapter().getItem(i)).gbpid);
            }
            return !listed.isEmpty();
        });
        assertEquals(Arrays.asList("201", "202", "203"), listed); // 204 is over
        // The adapter includes the header views, so the first row's position is the number of
        // headers.
        int first = rows.getHeaderViewsCount();
        View row = rows.getAdapter().getView(first, null, rows);
        assertEquals("Manuka honey 250g", text(row, R.id.titleTV));
        // Group price 14.90 and regular price 19.90, in hundredths as the row formats them.
        assertEquals(MatchUtil.transPrice("1490"), text(row, R.id.grouponPriceTV));
        assertEquals(MatchUtil.transPrice("1990"), text(row, R.id.priceTV));
        assertEquals(list.getString(R.string.groupon_pay_join_num2, "3"), text(row, R.id.joinLimitNumTV));

        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row opens the product in group-buy mode by passing the group-buy id.
        assertEquals("201", open.getStringExtra("EXTRA_GBPID"));
    }

    @Test
    public void aGroupBuysProductShowsItsGroupPrice() throws Exception {
        Backend.start();
        ProductDetailActivity product = openLink("{type:301,pid:'P100',gbpid:'201'}", ProductDetailActivity.class);
        // The expected text is built from the same resource with 14.90 as a float.
        String price = product.getString(R.string.groupon_pay_price, 14.90f);
        Backend.waitFor(() -> price.equals(text(product.getWindow().getDecorView(), R.id.priceTV)));
        assertEquals("Manuka honey 250g", text(product.getWindow().getDecorView(), R.id.mainTitleTV));
        assertTrue(product.findViewById(R.id.grouponPayLL).isEnabled());
    }

    @Test
    public void startingAGroupFromTheProductOpensTheOlderCheckoutAtTheGroupPrice() throws Exception {
        logIn();
        // Only the group-buy id is given; no product id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("EXTRA_GBPID", "202");
        ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        View start = screen.get().findViewById(R.id.grouponPayLL);
        // Waits until both the start control is enabled and the price is shown, so the tap does
        // not come before the load.
        Backend.waitFor(() -> start.isEnabled() && ((TextView) screen.get().findViewById(R.id.priceTV)).getText().length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        start.performClick();
        Intent checkout = next();
        // The product screen is destroyed once it has been left behind the checkout.
        screen.pause().stop().destroy();
        assertEquals(PaySafeActivity.class.getName(), checkout.getComponent().getClassName());
        PaySafeActivity pay = Backend.open(PaySafeActivity.class, checkout);
        TextView total = pay.findViewById(R.id.payPriceAllTV);
        Backend.waitFor(() -> total.getText().length() > 0);
        assertEquals("￥12.50", total.getText().toString()); // 2.50 at the group price + 10.00 freight
    }

    /** The product of group-buy 201 in group-buy mode, its open groups listed, and the success
     *  screen that tapping the group of that owner in them opens. */
    private static ActivityController<GrouponSuccessActivity> openGroupOf(String owner) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("EXTRA_PID", "P100").putExtra("EXTRA_GBPID", "201");
        ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        ProductDetailActivity product = screen.get();
        RecyclerView groups = product.findViewById(R.id.joinRV);
        // the open groups and the group-buy's detail have come, in either order
        Backend.waitFor(() -> groups.getAdapter() != null && ProductDetailTest.field(product, "mGroupProductDetail") != null);
        product.findViewById(R.id.toLookUpTV).performClick();
        // The adapter is read after the tap on toLookUpTV, so the rows come from the list as it
        // stands then.
        RecyclerView.Adapter adapter = groups.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder by the test rather than read from laid-out
            // rows, and the first row whose name matches the owner is tapped.
            RecyclerView.ViewHolder row = adapter.createViewHolder(groups, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (owner.equals(text(row.itemView, R.id.nameTV))) {
                row.itemView.findViewById(R.id.toJionBtn).performClick();
                Intent group = shadowOf(product).getNextStartedActivity();
                screen.pause().stop().destroy(); // left behind the group's screen
                assertEquals(GrouponSuccessActivity.class.getName(), group.getComponent().getClassName());
                ActivityController<GrouponSuccessActivity> opened = Robolectric.buildActivity(GrouponSuccessActivity.class, group).setup();
                String join = opened.get().getString(R.string.groupon_success_to_join);
                // The join label on the share control shows the group's status has loaded for a
                // user who is not yet a member.
                Backend.waitFor(() -> join.equals(text(opened.get().getWindow().getDecorView(), R.id.shareBtnTV)));
                return opened;
            }
        }
        // Fails the test when no bound row carried that owner's name.
        throw new AssertionError("no open group of " + owner);
    }

    @Test
    public void joiningAGroupAndPayingMakesTheUserAMemberAndTheGroupShowsThePlacesLeft() throws Exception {
        logIn();
        // A group with a place left for the user to join.
        ActivityController<GrouponSuccessActivity> group = openGroupOf("Bo");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        group.get().findViewById(R.id.shareBtnTV).performClick();
        Intent checkout = next();
        group.pause().stop().destroy();
        assertEquals(PaySafeActivity.class.getName(), checkout.getComponent().getClassName());
        ActivityController<PaySafeActivity> safe = Robolectric.buildActivity(PaySafeActivity.class, checkout).setup();
        PaySafeActivity pay = safe.get();
        TextView total = pay.findViewById(R.id.payPriceAllTV);
        Backend.waitFor(() -> total.getText().length() > 0);
        assertEquals("￥24.90", total.getText().toString()); // 14.90 at the group price + 10.00 freight

        int orders = OrderRoutes.ORDERS.size();
        pay.findViewById(R.id.tv_pay_activity_to_pay).performClick();
        Intent toPay = next();
        safe.pause().stop().destroy(); // it finishes once the order is made
        assertEquals(PayFromOrderActivity.class.getName(), toPay.getComponent().getClassName());
        // The order just made is kept so it can be marked paid later.
        OrderRoutes.Order order = OrderRoutes.ORDERS.get(orders);
        PayFromOrderActivity ways = Backend.open(PayFromOrderActivity.class, toPay);
        Backend.waitFor(() -> ((ListView) ways.findViewById(R.id.payLV)).getAdapter().getCount() == 4);
        // Makes the pay task report success for the payment tapped next; teardown puts the
        // cancelled result back.
        PayTask.resultStatus = "9000";
        ways.findViewById(R.id.payTypeZFB).performClick();
        Intent success = next();
        assertEquals(GrouponSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Paying opens the success screen for the joined group, 3001.
        assertEquals("3001", success.getStringExtra(GrouponSuccessActivity.EXTRA_GBID));
        order.paid = true; // the payment service's notice of the paid order

        GrouponSuccessActivity joined = Backend.open(GrouponSuccessActivity.class, success);
        String share = joined.getString(R.string.groupon_success_to_share);
        // The share label replaces the join label once the user is a member.
        Backend.waitFor(() -> share.equals(text(joined.getWindow().getDecorView(), R.id.shareBtnTV)));
        assertTrue(text(joined.getWindow().getDecorView(), R.id.groupLeftPeopleTV).contains(" 1 "));
        ListAdapter members = ((ListView) joined.findViewById(R.id.friendFV)).getAdapter();
        // Two members, with the user listed second.
        assertEquals(2, members.getCount());
        assertEquals("Alice", ((GrouponSuccessBean.GroupMember) members.getItem(1)).nickname);

        joined.findViewById(R.id.shareBtnTV).performClick(); // invite friends: what goes to QQ
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qqfriends).performClick();
        BaseShareContent shared = UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia();
        // The shared link is the status share URL followed by the group id, and the text uses the
        // count of places left, 1.
        assertEquals(Http.GROUPON_STATUS_SHARE_URL + "3001", shared.getTargetUrl());
        assertEquals(joined.getString(R.string.groupon_pay_invitation_took_par, 1), shared.getShareContent());
    }

    @Test
    public void aGroupThatFilledMeanwhileIsRefusedWithTheBackendsMessage() throws Exception {
        ShopBackend backend = logIn();
        ActivityController<GrouponSuccessActivity> group = openGroupOf("Chen");
        // The last place is taken after the group screen showed it open, so the join must fail at
        // the backend.
        backend.groupons.addMember("3002", "Hana"); // another shopper takes the last place
        int orders = OrderRoutes.ORDERS.size();
        group.get().findViewById(R.id.shareBtnTV).performClick();
        Backend.waitFor(() -> "This group is full".equals(latestMessage()));
        // The refusal comes with the backend's message, and no order is made.
        assertEquals(orders, OrderRoutes.ORDERS.size());
        group.pause().stop().destroy();
    }

    @Test
    public void aGroupWhoseStatusComesAsAnErrorPageSaysTheNetworkFailed() throws Exception {
        ShopBackend backend = logIn();
        String path = "/groupbuy/groupbuy.jsp";
        ShopBackend.Route groupbuy = backend.routeOf(path);
        // The saved route is wrapped: requests with op 4 get an error page, and all others go to
        // the original route.
        backend.route(path, (form, sid) -> "4".equals(form.get("op")) ? Backend.errorPage() : groupbuy.answer(form, sid));
        try {
            GrouponSuccessActivity group = Backend.open(GrouponSuccessActivity.class,
                    new Intent().putExtra(GrouponSuccessActivity.EXTRA_GBID, "3001"));
            Backend.waitFor(() -> group.getString(R.string.network_error).equals(latestMessage()));
        } finally {
            // Restores the route even if the wait fails, so later tests see the normal backend.
            backend.route(path, groupbuy);
        }
    }

    @Test
    public void myGroupBuysFromTheMineMenuListTheUsersGroupAndARowOpensIt() throws Exception {
        logIn();
        // The mine tab also gets the session and logged-in flag through UserPrefs.
        UserPrefs.setSid(SID);
        UserPrefs.setLogined(true);
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        main.findViewById(R.id.grouponView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GrouponOrderActivity.class.getName(), next.getComponent().getClassName());
        GrouponOrderActivity mine = Backend.open(GrouponOrderActivity.class, next);
        idlePastAutoRefresh(mine);
        ListView rows = mine.findViewById(R.id.commonLV);
        // A one-element array so the lambda can record the index it finds.
        int[] at = {-1};
        Backend.waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                // The whole list is scanned on each poll; if several rows match, the last one
                // wins.
                if (item instanceof GrouponOrder.GrouponOrderItem && "3003".equals(((GrouponOrder.GrouponOrderItem) item).gbid)) at[0] = i;
            }
            return at[0] >= 0;
        });
        View row = rows.getAdapter().getView(at[0], null, rows);
        assertEquals("Succeeded", text(row, R.id.statusTV)); // its two places are taken
        // The row's item carries the order the group was joined with.
        assertEquals("O9101", ((GrouponOrder.GrouponOrderItem) rows.getAdapter().getItem(at[0])).orderid);
        row.performClick();
        Intent group = shadowOf(mine).getNextStartedActivity();
        assertEquals(GrouponSuccessActivity.class.getName(), group.getComponent().getClassName());
        // Tapping the row opens that group's screen by its id.
        assertEquals("3003", group.getStringExtra(GrouponSuccessActivity.EXTRA_GBID));
    }
}
