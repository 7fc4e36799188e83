package com.norvinex.android.module.user;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.SplashActivity;
import com.norvinex.android.module.user.activity.SignActivity;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign-in, opened from the mine tab's header as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void signingInAddsTodaysPointsOnceAndASecondSignInIsRefusedByTheBackend() throws Exception {
        ShopBackend backend = Backend.start();
        UserPrefs.setSid("sid-alice");
        UserPrefs.setLogined(true);
        backend.mine.signedDays.remove(LocalDate.now());
        long points = backend.mine.points();

        TemplateActivity main = Backend.open(TemplateActivity.class,
                new Intent().putExtra(SplashActivity.ENTER_ACTION, TemplateActivity.ACTION_ENTER_MYVIEW));
        main.findViewById(R.id.signRL).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        SignActivity sign = Backend.open(SignActivity.class, next);
        TextView signBtn = sign.findViewById(R.id.signBtn);
        GridView days = sign.findViewById(R.id.singGV);
        Backend.waitFor(() -> days.getAdapter().getCount() == LocalDate.now().lengthOfMonth());
        assertEquals(sign.getString(R.string.user_sign_my_sign), signBtn.getText().toString());

        // Tapped twice before the screen hears back: the backend adds the day's points for the
        // first and refuses the second with its message, which the screen shows.
        signBtn.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (backend.mine.points() == points && System.currentTimeMillis() < end) Thread.sleep(20);
        signBtn.performClick();
        Backend.waitFor(() -> "You have already checked in today".equals(latestMessage()));
        Backend.waitFor(() -> sign.getString(R.string.user_sign_my_yet_sign).equals(signBtn.getText().toString())
                && ((TextView) sign.findViewById(R.id.pointTV)).getText().toString().contains(" " + (points + 5) + " points"));
        assertEquals(points + 5, backend.mine.points());
        assertTrue(backend.mine.signedDays.contains(LocalDate.now()));
    }
}
