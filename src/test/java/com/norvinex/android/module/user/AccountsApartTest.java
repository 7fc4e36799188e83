/*
 * Logs two accounts in one after the other on the same device and checks that nothing carries
 * over. The second account finds an empty cart, orders, address book and coupon list. The first
 * account, logging in again, finds its orders, two addresses, coupons, member card and bound
 * prepaid card. Before any login, the first account's pay password is set and a prepaid card is
 * bound through the backend directly, and the after hook undoes both. The tap and fromMineTab
 * helpers tap an entry until a screen other than the main one starts, then open that screen.
 */
package com.norvinex.android.module.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.addr.activity.AddressActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.template.bean.BeanUserPrepayCardInfo;
import com.norvinex.android.template.cart.CartTabTest;
import com.norvinex.android.template.order.activity.TemplateOrderListNewActivity;
import com.norvinex.android.template.user.activity.PrepayCardBindingActivity;
import com.norvinex.android.template.user.activity.PrepayCardManageActivity;
import com.norvinex.android.template.user.activity.UserCouponMainActivity;
import com.norvinex.android.template.user.activity.VIPCardManageActivity;
import com.norvinex.stubs.CartStore;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static com.norvinex.android.module.user.LoginTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Two accounts on one phone, each logged in through the login screen: each sees its own things only. */
@RunWith(RobolectricTestRunner.class)
public class AccountsApartTest {
    /**
     * The first account's phone number; the after hook uses it to release that account's cards and
     * pay password.
     */
    private static final String ALICE = "13800000001";

    @After
    public void closeScreens() throws Exception {
        Backend.closeScreens();
        // Backend.start runs after the screens are closed and returns the backend whose card store
        // is reset next.
        ShopBackend backend = Backend.start();
        // Clearing owner unbinds every card held by that number, including the one bound in the
        // test.
        backend.cards.cardsOf(ALICE).forEach(c -> c.owner = null);
        backend.cards.payPasswords.remove(ALICE);
    }

    /** The screen that tapping that view starts (tapped until one starts: the member card's entry opens its
     *  screen once the card check has answered), past the main screen that a login starts when it is done. */
    private static Intent tap(Activity screen, int id) throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the intent out.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> {
            screen.findViewById(id).performClick();
            // Drains every intent recorded so far, skips the main-screen intents a login leaves
            // behind, and keeps the last other one.
            for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (!TemplateActivity.class.getName().equals(started.getComponent().getClassName())) next[0] = started;
            }
            // Returning false makes waitFor run the whole block again, tapping once more, until a
            // non-main screen has started.
            return next[0] != null;
        });
        return next[0];
    }

    /** The screen that the mine tab's entry of that id opens. */
    private static <T extends Activity> T fromMineTab(int entry, Class<T> type) throws Exception {
        Intent next = tap(Backend.openMineTab(), entry);
        // Checking the class before opening makes a wrong screen fail as a clear name mismatch.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Backend.open(type, next);
    }

    private static View fragmentView(FragmentActivity screen, String tag) throws Exception {
        // The fragment is added asynchronously, so its view is only read once the tag finds it.
        Backend.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void aSecondAccountSeesNoneOfTheFirstOnesThingsAndTheFirstFindsHersAgainOnANewLogin() throws Exception {
        ShopBackend backend = Backend.start();
        // Resetting the address store makes the address count checked later start from the
        // backend's initial book.
        backend.addresses.reset();
        CartStore.get().add("P100", "Manuka honey 250g", new BigDecimal("19.90"), 1); // Alice's cart
        backend.cards.setPayPassword("sid-alice", "135791"); // in Alice's earlier session
        // A null answer is taken as a successful bind of that card to the earlier session.
        assertNull(backend.cards.bind("sid-alice", "6200100005", "558102"));

        // The second account logs in first, before the first account has logged in through the
        // screen.
        logIn("13800000021", "erin1234");
        assertEquals(View.VISIBLE, CartTabTest.openCartTab().emptyLayout.getVisibility());
        View orders = fragmentView(fromMineTab(R.id.noReceivingView, TemplateOrderListNewActivity.class), "TemplateOrderListFragment");
        Backend.waitFor(() -> orders.findViewById(R.id.noDataTV).getVisibility() == View.VISIBLE);
        AddressActivity addresses = fromMineTab(R.id.addressView, AddressActivity.class);
        Backend.waitFor(() -> addresses.findViewById(R.id.addNoDataTV).getVisibility() == View.VISIBLE);
        View coupons = fragmentView(fromMineTab(R.id.couponView, UserCouponMainActivity.class), "AppCouponView");
        Backend.waitFor(() -> coupons.findViewById(R.id.noDataTV).getVisibility() == View.VISIBLE);

        logIn(ALICE, "alice123");
        // Confirms the new sid belongs to the first number, not to the previous account.
        assertEquals(ALICE, backend.users.accountOf(UserPrefs.getSid()).phone);
        RecyclerView toReceive = fragmentView(fromMineTab(R.id.noReceivingView, TemplateOrderListNewActivity.class),
                "TemplateOrderListFragment").findViewById(R.id.dataRV);
        Backend.waitFor(() -> toReceive.getAdapter().getItemCount() > 0);
        ListView book = fromMineTab(R.id.addressView, AddressActivity.class).findViewById(R.id.getAllAddrListLV);
        // The first account's address book must hold exactly two entries.
        Backend.waitFor(() -> book.getAdapter() != null && book.getAdapter().getCount() == 2);
        ListView wallet = fragmentView(fromMineTab(R.id.couponView, UserCouponMainActivity.class), "AppCouponView").findViewById(R.id.couponLV);
        Backend.waitFor(() -> wallet.getAdapter() != null && wallet.getAdapter().getCount() > 0);
        fromMineTab(R.id.vipCardTV, VIPCardManageActivity.class); // her card, not the offer to register

        PrepayCardManageActivity prepaid = fromMineTab(R.id.preCardTV, PrepayCardManageActivity.class);
        GridView grid = prepaid.findViewById(R.id.productGV);
        // The grid may list other item types first, so the wait holds until position 0 is a
        // PrepayCardItem.
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && grid.getAdapter().getItem(0) instanceof BeanUserPrepayCardInfo.PrepayCardItem);
        assertEquals("6200100005", ((BeanUserPrepayCardInfo.PrepayCardItem) grid.getAdapter().getItem(0)).cardCode);
        // binding another card opens once her pay password is known to be set
        assertEquals(PrepayCardBindingActivity.class.getName(), tap(prepaid, R.id.changeCardTV).getComponent().getClassName());
    }
}
