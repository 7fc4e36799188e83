/*
 * Robolectric tests of mine-menu entries: each sets the login state through Backend and UserPrefs,
 * opens the mine tab with Backend.openMineTab, clicks an entry and checks the intent it started.
 * The contact test also opens the started screen and reads its views. Screens are closed after
 * every test.
 */
package com.norvinex.android.template.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.user.activity.UserContactUsActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.base.activity.TWebActivity;
import com.norvinex.android.template.TemplateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine menu's entries to the contact screen and to web pages. */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void afterSalesOpensContactUsWithTheServicePhoneAndNoSuggestionRow() throws Exception {
        Backend.start();
        // Sets a guest, so the contact entry is tested without a logged-in user.
        UserPrefs.setLogined(false);
        TemplateActivity main = Backend.openMineTab();
        main.findViewById(R.id.afterSalesView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserContactUsActivity.class.getName(), next.getComponent().getClassName());
        UserContactUsActivity contact = Backend.open(UserContactUsActivity.class, next);
        // The service phone shown in the third content row.
        assertEquals("400-000-1234", ((TextView) contact.findViewById(R.id.contactUsContent3TV)).getText().toString());
        // The suggestion row is hidden on this path.
        assertEquals(View.GONE, contact.findViewById(R.id.suggestLL).getVisibility());
    }

    @Test
    public void storesInviteAndDistributionOpenTheirWebPagesForAUserWhoIsNoDistributor() throws Exception {
        Backend.startLoggedIn();
        // A user who is no distributor, for whom the third entry opens the rebate promotion page.
        UserPrefs.setRebate(false);
        TemplateActivity main = Backend.openMineTab();
        int[] entries = {R.id.storeTV, R.id.inviteView, R.id.dranerelCenterView};
        // Paired with entries by index; each path is appended to AppConstants.PRE_URL_SHARE.
        String[] paths = {"/store.html#!/index", "/invitation.html#!/inviter", "/rebate/rebate-promote.html#!/index"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes each intent in turn, so every pass of the loop sees its
            // own click's intent.
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(TWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(AppConstants.PRE_URL_SHARE + paths[i], web.getStringExtra("url"));
        }
    }
}
