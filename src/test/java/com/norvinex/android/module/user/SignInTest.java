/*
 * Robolectric tests of the daily sign-in screen opened from the mine tab: one sign-in adds five
 * points, a second is refused, and a second account signs in on its own record. Before opening the
 * screen, each test sets the backend's signed-day record for today. openSignIn waits for the mine
 * tab to show the account's current points, so the screen starts from a known figure. The tests
 * then compare the screen's texts with the backend's account score.
 */
package com.norvinex.android.module.user;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.SignActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.stubs.ShopBackend;
import com.norvinex.stubs.UserRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in, opened from the mine tab's header or menu as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /** The sign-in screen as that widget's entry opens it, once the mine tab has shown the user's points. */
    private static SignActivity openSignIn(int entry, long points) throws Exception {
        // Waiting on the points makes sure the mine tab has shown this account's data before its
        // entry is tapped.
        TemplateActivity main = Backend.openMineTab();
        TextView level = main.findViewById(R.id.userLevelTV);
        // The level text ends with a space, the figure and the word points, as in " 120 points";
        // the leading space keeps a figure of 20 from matching 120.
        Backend.waitFor(() -> level.getText().toString().endsWith(" " + points + " points"));
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        return Backend.open(SignActivity.class, next);
    }

    @Test
    public void signingInAddsTodaysPointsOnceToTheFigureTheMineHeaderShowsAndASecondSignInIsRefused() throws Exception {
        ShopBackend backend = Backend.startLoggedIn();
        UserRoutes.Account alice = backend.users.accountOf("sid-alice");
        // Removes today from the account's signed days, so the screen starts by offering a
        // sign-in.
        backend.mine.signedDays(alice.phone).remove(LocalDate.now());
        // Read before the screen opens; every later figure is this value plus the 5 points of one
        // sign-in.
        long points = alice.score;

        SignActivity sign = openSignIn(R.id.signRL, points);
        TextView pointTV = sign.findViewById(R.id.pointTV);
        assertEquals(alice.name + ", you have " + points + " points", pointTV.getText().toString());
        TextView signBtn = sign.findViewById(R.id.signBtn);
        GridView days = sign.findViewById(R.id.singGV);
        // The day grid holds one cell per day of the current month, for example 30 in a 30-day
        // month, so a full count means the month has loaded.
        Backend.waitFor(() -> days.getAdapter().getCount() == LocalDate.now().lengthOfMonth());
        assertEquals(sign.getString(R.string.user_sign_my_sign), signBtn.getText().toString());

        // Tapped twice before the screen hears back: the backend adds the day's points for the
        // first and refuses the second with its message, which the screen shows.
        signBtn.performClick();
        // Polls the backend's score with plain sleeps for up to ten seconds until the first
        // sign-in is recorded, so the second tap reaches a backend that has already signed the
        // day.
        long end = System.currentTimeMillis() + 10000;
        while (alice.score == points && System.currentTimeMillis() < end) Thread.sleep(20);
        signBtn.performClick();
        Backend.waitFor(() -> "You have already checked in today".equals(latestMessage()));
        Backend.waitFor(() -> sign.getString(R.string.user_sign_my_yet_sign).equals(signBtn.getText().toString())
                && (alice.name + ", you have " + (points + 5) + " points").contentEquals(pointTV.getText()));
        // Exactly 5 more, so the refused second tap added nothing.
        assertEquals(points + 5, alice.score);
        assertTrue(backend.mine.signedDays(alice.phone).contains(LocalDate.now()));

        TextView level = Backend.openMineTab().findViewById(R.id.userLevelTV); // back on the mine tab
        Backend.waitFor(() -> level.getText().toString().endsWith(" " + (points + 5) + " points"));
    }

    @Test
    public void anotherAccountSignsInOnItsOwnRecordFromTheMenusPointsEntry() throws Exception {
        ShopBackend backend = Backend.start();
        UserRoutes.Account alice = backend.users.accountOf("sid-alice"), carol = backend.users.accountOf("sid-carol");
        // Today is marked signed for sid-alice and unsigned for sid-carol, so only a sign-in on
        // the sid-carol record can add points.
        backend.mine.signedDays(alice.phone).add(LocalDate.now());
        backend.mine.signedDays(carol.phone).remove(LocalDate.now());
        long alicePoints = alice.score, points = carol.score;
        UserPrefs.setSid("sid-carol");
        UserPrefs.setLogined(true);

        // goldBeanView is the menu's points entry, the second way into the screen.
        SignActivity sign = openSignIn(R.id.goldBeanView, points);
        TextView signBtn = sign.findViewById(R.id.signBtn);
        GridView days = sign.findViewById(R.id.singGV);
        Backend.waitFor(() -> days.getAdapter().getCount() == LocalDate.now().lengthOfMonth());
        assertEquals(sign.getString(R.string.user_sign_my_sign), signBtn.getText().toString());
        signBtn.performClick();
        TextView pointTV = sign.findViewById(R.id.pointTV);
        Backend.waitFor(() -> (carol.name + ", you have " + (points + 5) + " points").contentEquals(pointTV.getText()));
        // The other account's score is unchanged.
        assertEquals(alicePoints, alice.score);
    }
}
