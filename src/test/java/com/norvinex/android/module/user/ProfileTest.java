package com.norvinex.android.module.user;

import android.content.Intent;
import android.widget.EditText;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.github.johnpersano.supertoasts.SuperToast;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.module.user.activity.UserInfoActivity;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norvinex.android.module.product.ProductDetailTest.latestMessage;
import static org.junit.Assert.assertEquals;

/** The profile screen (UserInfoActivity) of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    private static EditText openProfileName() throws Exception {
        UserInfoActivity profile = Backend.open(UserInfoActivity.class, new Intent());
        EditText name = (EditText) profile.findViewById(R.id.userNameET);
        Backend.waitFor(() -> name.getText().length() > 0);
        return name;
    }

    @Test
    public void aChangedNicknameReachesTheBackendAndShowsOnTheProfile() throws Exception {
        ShopBackend backend = Backend.start();
        UserPrefs.setSid("sid-carol");
        UserPrefs.setLogined(true);
        SuperToast.cancelAllSuperToasts();
        EditText name = openProfileName();
        assertEquals("Carol", name.getText().toString());

        name.setText("Caroline");
        ((android.app.Activity) name.getContext()).findViewById(R.id.saveBtn).performClick();
        String saved = name.getContext().getString(R.string.user_update_info_success);
        Backend.waitFor(() -> saved.equals(latestMessage()));
        assertEquals("Caroline", backend.users.accounts.get("13800000003").name);
        assertEquals("Caroline", openProfileName().getText().toString());
    }
}
