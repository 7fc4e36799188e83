/*
 * Robolectric tests of the profile screen for the sid-carol session: saving a new nickname, and
 * uploading a head picture picked from the album and cropped. Each test logs in through UserPrefs
 * and clears pending SuperToasts. It then acts on the screen and waits until latestMessage returns
 * the screen's success text, before checking the account record on the test backend.
 */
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen (UserInfoActivity) of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    /**
     * Opens a new profile screen and waits until its name field is filled, which marks that the
     * profile has loaded.
     */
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
        // Cancels toasts left over from earlier tests, so that the wait below can only match a
        // message from this save.
        SuperToast.cancelAllSuperToasts();
        EditText name = openProfileName();
        assertEquals("Carol", name.getText().toString());

        name.setText("Caroline");
        ((android.app.Activity) name.getContext()).findViewById(R.id.saveBtn).performClick();
        String saved = name.getContext().getString(R.string.user_update_info_success);
        Backend.waitFor(() -> saved.equals(latestMessage()));
        // The backend keys its accounts by phone; this record is the one behind sid-carol.
        assertEquals("Caroline", backend.users.accounts.get("13800000003").name);
        // A second, newly opened profile reads the name back from the backend rather than from the
        // edited field.
        assertEquals("Caroline", openProfileName().getText().toString());
    }

    /** A small picture file, as the album or the crop screen writes one. */
    private static void writePicture(java.io.File file) throws Exception {
        // Creates the parent directories first, since the folder of the crop target may not exist
        // yet.
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A blank 20 x 20 bitmap, compressed to JPEG at quality 90, gives the screen a real
            // picture file to read.
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aHeadPictureFromTheAlbumIsUploadedAndBecomesTheUsers() throws Exception {
        ShopBackend backend = Backend.start();
        UserPrefs.setSid("sid-carol");
        UserPrefs.setLogined(true);
        SuperToast.cancelAllSuperToasts();
        UserInfoActivity profile = Backend.open(UserInfoActivity.class, new Intent());
        profile.findViewById(R.id.avatorIV).performClick();
        // Runs queued main-looper work so the picture-source dialog fragment is added before it is
        // looked up by its tag.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.btn_pick_photo).performClick();

        // the album hands back a picture, then the crop screen writes its square where it was asked to
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album's answer is a file Uri in the cache directory, and the file is written before
        // the result is delivered.
        java.io.File album = new java.io.File(profile.getCacheDir(), "album.jpg");
        writePicture(album);
        shadowOf(profile).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(album)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        // The crop intent carries its target Uri in the output extra; the test writes the cropped
        // picture there, as the crop screen would.
        writePicture(new java.io.File(((android.net.Uri) crop.getParcelableExtra("output")).getPath()));
        // An empty intent is passed as the crop result, because the picture already sits at the
        // output path.
        shadowOf(profile).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());

        String uploaded = profile.getString(R.string.user_upload_img_success);
        Backend.waitFor(() -> uploaded.equals(latestMessage()));
        // After the upload, the account's head picture is an http address.
        assertTrue(backend.users.accounts.get("13800000003").headImgUrl.startsWith("http"));
    }
}
