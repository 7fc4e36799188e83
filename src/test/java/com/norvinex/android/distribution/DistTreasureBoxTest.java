/*
 * Robolectric tests cover the treasure box screens reached from the host's my tab: handing out
 * coupons, a coupon list that fails with an error page, the coupon app link, the achievement
 * screen, and the company pictures screen, which reloads when the screen comes back. openBox logs
 * in, stores the started backend in the backend field that the tests then inspect or reroute, and
 * walks from the host through the my tab into the box. next checks that each started intent
 * targets the expected screen before it is opened. Tests that replace a backend route keep the old
 * one and put it back in finally, so later tests get the normal answers.
 */
package com.norvinex.android.distribution;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.Backend;
import com.norvinex.android.OnScreen;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.distribution.user.activity.DistDispatchCouponActivity;
import com.norvinex.android.distribution.user.activity.DistDryingAchievementActivity;
import com.norvinex.android.distribution.user.activity.DistDryingCompanyActivity;
import com.norvinex.android.distribution.user.activity.DistTreasureBoxActivity;
import com.norvinex.android.module.product.ProductDetailTest;
import com.norvinex.android.module.product.widget.ShareDialog;
import com.norvinex.stubs.ShopBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The treasure box, opened from the distribution host's my tab by a distributor. */
@RunWith(RobolectricTestRunner.class)
public class DistTreasureBoxTest {
    /**
     * DistMyTest and DistributionTest log in with the same account.
     */
    private static final String CAROL = "13800000003";
    /**
     * Set by openBox, so it holds a value only in tests that open the box.
     */
    private ShopBackend backend;

    /**
     * Runs after every test and closes the screens it opened through Backend.
     */
    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The box's company pictures screen, opened from the box. */
    private ActivityController<DistDryingCompanyActivity> openCompanyPictures() throws Exception {
        // Opens the box through the full login-and-tab path, which also sets backend.
        DistTreasureBoxActivity box = openBox();
        box.findViewById(R.id.drying_acompany_RL).performClick();
        // Opened as a controller so a test can pause and resume the pictures screen to make it
        // reload.
        return Backend.openController(DistDryingCompanyActivity.class, next(box, DistDryingCompanyActivity.class));
    }

    /** Logs in as Carol, taps the my tab and its treasure box entry, and opens the box. */
    private DistTreasureBoxActivity openBox() throws Exception {
        DistributionTest.logIn(CAROL, "carol123");
        // The returned backend is kept in the field for the tests to read and reroute.
        backend = Backend.start();
        DistributionActivity host = Backend.open(DistributionActivity.class, new Intent());
        // The treasure box entry is on the my tab, so that tab is shown first.
        host.findViewById(R.id.myBtn).performClick();
        host.findViewById(R.id.treasureboxView).performClick();
        return Backend.open(DistTreasureBoxActivity.class, next(host, DistTreasureBoxActivity.class));
    }

    private static Intent next(Activity from, Class<?> screen) {
        // If nothing was started, the intent is null and the getComponent call below throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test at once if the tap started some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void handingOutATreasureBoxCouponRecordsItInTheBackend() throws Exception {
        DistTreasureBoxActivity box = openBox();
        // Hand-outs already recorded, perhaps by earlier tests; the new one is expected at this
        // index.
        int before = backend.box.handedOut(CAROL).size();
        box.findViewById(R.id.dispatchCouponTV).performClick();
        DistDispatchCouponActivity screen = Backend.open(DistDispatchCouponActivity.class, next(box, DistDispatchCouponActivity.class));
        ListView list = screen.findViewById(R.id.dataLV);
        TextView count = screen.findViewById(R.id.couponNum);
        // Both the adapter behind any footer and the count label must show 2.
        Backend.waitFor(() -> coupons(list).getCount() == 2 && "2".equals(count.getText().toString())); // the expired one is not offered
        // Tapping the first coupon's share hands it out.
        coupons(list).getView(0, null, list).findViewById(R.id.shareRL).performClick();
        Backend.waitFor(() -> backend.box.handedOut(CAROL).size() == before + 1);
        // The new hand-out is appended, so it sits at the old size, and carries the first offered
        // coupon's code.
        assertEquals("TB-10", backend.box.handedOut(CAROL).get(before).get("couponCode").getAsString());
        // After the hand-out is recorded, a share dialog is shown.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void aCouponListAnsweredWithAnErrorPageEndsTheLoadingWithTheNetworkMessage() throws Exception {
        DistTreasureBoxActivity box = openBox();
        String path = "coupon/queryValidCoupons.jsp";
        // Keeps the normal route so the finally block can put it back.
        ShopBackend.Route coupons = backend.routeOf(path);
        // Every request on the coupon path now gets an error page instead of JSON.
        backend.route(path, (form, sid) -> Backend.errorPage());
        try {
            box.findViewById(R.id.dispatchCouponTV).performClick();
            DistDispatchCouponActivity screen = Backend.open(DistDispatchCouponActivity.class, next(box, DistDispatchCouponActivity.class));
            // The loading ends with the app's network-error text as the latest message.
            Backend.waitFor(() -> screen.getString(R.string.text_network_error).equals(ProductDetailTest.latestMessage()));
        } finally {
            // Put back even if the wait fails, so later tests get the normal coupon list.
            backend.route(path, coupons);
        }
    }

    @Test
    public void theCouponLinkOpensTheHandOutScreen() throws Exception {
        // No login is needed just to route the link.
        Backend.start();
        Activity from = Backend.open(Activity.class, new Intent());
        // appJson type 564 routes to the coupon hand-out screen; next checks that screen was
        // started.
        assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson={type:564}"));
        next(from, DistDispatchCouponActivity.class);
    }

    @Test
    public void theAchievementShowsTheDistributorsNameAndCommission() throws Exception {
        DistTreasureBoxActivity box = openBox();
        box.findViewById(R.id.drying_achievement_RL).performClick();
        DistDryingAchievementActivity screen = Backend.open(DistDryingAchievementActivity.class, next(box, DistDryingAchievementActivity.class));
        // Read from the backend at run time, not fixed.
        String name = backend.users.accounts.get(CAROL).name; // another test may have renamed her
        // Searches every text under the screen's content, since the test does not depend on which
        // view holds which text.
        View content = screen.findViewById(android.R.id.content);
        Backend.waitFor(() -> texts(content).contains(name));
        // The achievement writes the commission with the full-width yen sign, unlike the ¥ in
        // other screens' assertions.
        assertTrue(texts(content).contains("Commission: ￥1250.00"));
    }

    @Test
    public void theCompanysPicturesAreListedAndSavingNoneIsRefused() throws Exception {
        DistTreasureBoxActivity box = openBox();
        box.findViewById(R.id.drying_acompany_RL).performClick();
        DistDryingCompanyActivity screen = Backend.open(DistDryingCompanyActivity.class, next(box, DistDryingCompanyActivity.class));
        RecyclerView pictures = screen.findViewById(R.id.image_list);
        // The backend lists three company pictures.
        Backend.waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        // Nothing is ticked, so saving must be refused.
        screen.findViewById(R.id.saveToPhoneBtn).performClick();
        Backend.waitFor(() -> "Please choose at least one picture".equals(ProductDetailTest.latestMessage()));
    }

    @Test
    public void theCompanysPicturesAllGoneListNoneOnComingBack() throws Exception {
        ActivityController<DistDryingCompanyActivity> screen = openCompanyPictures();
        RecyclerView pictures = screen.get().findViewById(R.id.image_list);
        Backend.waitFor(() -> pictures.getAdapter().getItemCount() == 3);
        String path = "/api/chest/chest.jsp";
        // Keeps the normal chest route; the wrapper below delegates to it and the finally block
        // restores it.
        ShopBackend.Route chest = backend.routeOf(path);
        backend.route(path, (form, sid) -> {
            JsonObject answer = chest.answer(form, sid);
            // Only answers with op "2", the pictures request, are emptied; other ops pass through
            // unchanged.
            if ("2".equals(form.get("op"))) answer.getAsJsonObject("obj").add("list", new JsonArray()); // the company has no pictures now
            return answer;
        });
        try {
            // Pause then resume stands for leaving and coming back, which makes the screen ask the
            // backend again.
            screen.pause().resume(); // leaving the screen and coming back asks again
            // The emptied answer must clear the list rather than keep the earlier three pictures.
            Backend.waitFor(() -> pictures.getAdapter().getItemCount() == 0);
        } finally {
            // Restored even if the wait fails.
            backend.route(path, chest);
        }
    }

    @Test
    public void aTickedCompanyPictureIsUntickedWhenComingBackClearsTheChoice() throws Exception {
        ActivityController<DistDryingCompanyActivity> screen = openCompanyPictures();
        RecyclerView pictures = screen.get().findViewById(R.id.image_list);
        // Waits for three laid-out child views, not just the adapter count, so the first one can
        // be tapped.
        Backend.waitFor(() -> pictures.getChildCount() == 3);
        // Ticks the first picture before the reload.
        pictures.getChildAt(0).findViewById(R.id.selectCB).performClick();
        boolean[] reloaded = {false};
        // Registered after the tick, so only a later full notifyDataSetChanged sets the flag; the
        // range callbacks of AdapterDataObserver do nothing by default.
        pictures.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        screen.pause().resume(); // coming back asks again and clears the choice
        Backend.waitFor(() -> reloaded[0]);
        // Lays the views out again so the children show the reloaded data before their boxes are
        // read.
        OnScreen.layOut();
        for (int i = 0; i < pictures.getChildCount(); i++) {
            // Every shown picture must be unticked after the reload.
            assertFalse("picture " + i + " shows a tick", ((CheckBox) pictures.getChildAt(i).findViewById(R.id.selectCB)).isChecked());
        }
        // With the choice cleared, saving must be refused as if nothing had been picked.
        screen.get().findViewById(R.id.saveToPhoneBtn).performClick();
        Backend.waitFor(() -> "Please choose at least one picture".equals(ProductDetailTest.latestMessage()));
    }

    /** The list's coupons, without its load-more footer. */
    private static ListAdapter coupons(ListView list) {
        // A list with a load-more footer wraps its adapter in a HeaderViewListAdapter; unwrapping
        // gives the coupons alone.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The texts of the text views under that view. */
    private static List<String> texts(View view) {
        // Walks the tree depth-first, parents before children.
        List<String> texts = new ArrayList<>();
        // Any TextView counts, including buttons and edit texts, which extend it.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // A view can be both a TextView and a ViewGroup, so both checks run.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
