/*
 * Robolectric tests that the main screen's ViewPager opens on the tab that the enter action names,
 * both when the screen is created and when a later intent arrives, and that tapping a tab button
 * shows its page. Every test opens the screen through Backend, and closeScreens runs after each
 * one. enter builds the launch intent, and tab reads the page that is showing.
 */
package com.norvinex.android.template;

import com.norvinex.android.Backend;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }


    private static Intent enter(String action) {
        Intent intent = new Intent();
        // A null action leaves the extra out, so the intent carries only the flags.
        if (action != null) intent.putExtra(SplashActivity.ENTER_ACTION, action);
        // SINGLE_TOP with CLEAR_TOP is the flag pair that hands a relaunch to a running instance's
        // onNewIntent.
        return intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static int tab(TemplateActivity activity) {
        // The current tab is the current page of the ViewPager with id bodyView.
        return ((ViewPager) activity.findViewById(R.id.bodyView)).getCurrentItem();
    }

    @Test
    public void onCreateOpensTheTabThatEnterActionNames() {
        String[] actions = {TemplateActivity.ACTION_ENTER_HOME, TemplateActivity.ACTION_ENTER_SORT,
                TemplateActivity.ACTION_ENTER_CARTVIEW, TemplateActivity.ACTION_ENTER_MYVIEW};
        // The array order is the tab order, so index i is the page each action must open; for
        // example, ACTION_ENTER_CARTVIEW sits at index 2.
        for (int i = 0; i < actions.length; i++) {
            TemplateActivity activity = Backend.open(TemplateActivity.class, enter(actions[i]));
            assertEquals(actions[i], i, tab(activity));
        }
        // With no intent at all, the screen opens on page 0.
        assertEquals(0, tab(Backend.open(TemplateActivity.class, null)));
    }

    @Test
    public void aNewIntentSwitchesTabsAndAnUnknownActionKeepsTheTab() {
        ActivityController<TemplateActivity> controller =
                Backend.openController(TemplateActivity.class, enter(TemplateActivity.ACTION_ENTER_HOME));
        TemplateActivity activity = controller.get();
        controller.newIntent(enter(TemplateActivity.ACTION_ENTER_CARTVIEW));
        assertEquals(2, tab(activity));
        int active = activity.getResources().getColor(R.color.tab_text_active);
        assertEquals(active, ((TextView) activity.findViewById(R.id.cartTV)).getCurrentTextColor());

        // "enterFromLogin" is none of the four tab actions, so the pager stays on page 2.
        controller.newIntent(enter("enterFromLogin"));
        assertEquals(2, tab(activity));
    }

    @Test
    public void tappingATabShowsIt() {
        TemplateActivity activity = Backend.open(TemplateActivity.class, null);
        // myBtn is expected to show page 3, and sortBtn page 1.
        activity.findViewById(R.id.myBtn).performClick();
        assertEquals(3, tab(activity));
        activity.findViewById(R.id.sortBtn).performClick();
        assertEquals(1, tab(activity));
    }
}
