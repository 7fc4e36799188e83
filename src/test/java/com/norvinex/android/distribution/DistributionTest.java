package com.norvinex.android.distribution;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.distribution.DistributionActivity;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.module.home.CategoryListTest;
import com.norvinex.android.distribution.edit.activity.DistEditActivity;
import com.norvinex.android.distribution.home.activity.DistHaveShareActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.android.distribution.message.activity.DistMessageSystemListActivity;
import com.norvinex.stubs.ShopBackend;

import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distribution: the host, opened from the mine menu by a distributor, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** Logs in on the login screen as that account (the login's answer says whether it is a distributor). */
    static void logIn(String phone, String password) throws Exception {
        Backend.start();
        UserPrefs.clearLoginInfo();
        LoginNewActivity login = Backend.open(LoginNewActivity.class,
                new Intent().putExtra(LoginNewActivity.ENTER_FLAG, LoginNewActivity.ENTER_FROM_COUNT));
        ((EditText) login.findViewById(R.id.inputNameET)).setText(phone);
        ((EditText) login.findViewById(R.id.inputPwdET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        Backend.waitFor(UserPrefs::isLogined);
        Backend.closeScreens();
    }

    /** Taps the mine menu's distribution entry and opens the screen it starts. */
    static Intent distributionEntry() {
        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        main.findViewById(R.id.dranerelCenterView).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static com.norvinex.stubs.ShopBackend backend() throws Exception { return Backend.start(); }

    @Test
    public void aDistributorGetsTheHostOnItsHomeTabWithTheBackendsFigures() throws Exception {
        logIn("13800000003", "carol123");
        Intent next = distributionEntry();
        assertEquals(DistributionActivity.class.getName(), next.getComponent().getClassName());
        DistributionActivity host = Backend.open(DistributionActivity.class, next);
        TextView month = host.findViewById(R.id.monthMoneyTV);
        Backend.waitFor(() -> month.getText().length() > 0);
        assertEquals(0, ((ViewPager) host.findViewById(R.id.bodyView)).getCurrentItem());
        assertEquals("¥34.50", month.getText().toString());
        assertEquals("¥1250.00", ((TextView) host.findViewById(R.id.commissionTV)).getText().toString());
        assertEquals("80", ((TextView) host.findViewById(R.id.coinTV)).getText().toString());
    }

    @Test
    public void eachEnterActionOpensItsTabOrScreen() throws Exception {
        Backend.start();
        UserPrefs.setSid("sid-carol");
        UserPrefs.setLogined(true);
        UserPrefs.setRebate(true);
        Activity from = Backend.open(Activity.class, new Intent());
        String[] links = {"{type:550}", "{type:560}"};
        int[] tabs = {1, 3};
        for (int i = 0; i < links.length; i++) {
            assertTrue(AppJsonRouter.openUrl(from, "http://m.shop.example/a?appJson=" + links[i]));
            DistributionActivity host = Backend.open(DistributionActivity.class, shadowOf(from).getNextStartedActivity());
            assertEquals(tabs[i], ((ViewPager) host.findViewById(R.id.bodyView)).getCurrentItem());
        }
        String[] actions = {DistributionActivity.ACTION_MY_GENERALIZE, DistributionActivity.ACTION_MY_GENERALIZE_PRODUCT, DistributionActivity.ACTION_EDIT};
        Class<?>[] screens = {DistHaveShareActivity.class, DistHaveShareActivity.class, DistEditActivity.class};
        for (int i = 0; i < actions.length; i++) {
            DistributionActivity host = Backend.open(DistributionActivity.class,
                    new Intent().putExtra(DistributionActivity.EXTRA_ENTER_ACTION, actions[i]));
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void openingAMessageKindClearsItsUnreadCountOnTheMessageTab() throws Exception {
        logIn("13800000003", "carol123");
        ShopBackend backend = Backend.start();
        ActivityController<DistributionActivity> controller = Backend.openController(DistributionActivity.class, new Intent());
        DistributionActivity host = controller.get();
        host.findViewById(R.id.cartBtn).performClick();
        View systemDot = host.findViewById(R.id.systemMsgIv);
        Backend.waitFor(() -> systemDot.getVisibility() == View.VISIBLE);
        host.findViewById(R.id.systemMsgRl).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(DistMessageSystemListActivity.class.getName(), list.getComponent().getClassName());
        controller.pause();
        CategoryListTest.idlePastAutoRefresh(Backend.open(DistMessageSystemListActivity.class, list));
        Backend.waitFor(() -> backend.dist.unread("notices") == 0);
        controller.resume();
        View orderDot = host.findViewById(R.id.orderMsgIv);
        Backend.waitFor(() -> orderDot.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, systemDot.getVisibility());
    }
}
