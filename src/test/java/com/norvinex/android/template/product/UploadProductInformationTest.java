/*
 * Tests the feedback screen for a product the search did not find. A photo picked there is
 * uploaded and shown in the grid. Committing sends the message and the photo's URL to the stub
 * store's feedback list, while an empty message is refused with a toast. Each test takes the
 * feedback list's size before acting and reads or compares from that index, so entries left by
 * other tests do not matter. The gallery itself is never driven: its result is handed to the
 * GalleryPick callback directly.
 */
package com.norvinex.android.template.product;

import android.Manifest;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.product.activity.UploadProductInformationActivity;
import com.norvinex.stubs.SearchRoutes;
import com.norvinex.stubs.WebRoutes;
import com.yancy.gallerypick.activity.GalleryPickActivity;
import com.yancy.gallerypick.config.GalleryPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The feedback on a product the search didn't find, opened from the no-result view. */
@RunWith(RobolectricTestRunner.class)
public class UploadProductInformationTest {

    private static UploadProductInformationActivity open() {
        // setup() takes the screen through create, start, resume and visible, with no Intent
        // extras.
        return Robolectric.buildActivity(UploadProductInformationActivity.class).setup().get();
    }

    @Test
    public void aPickedPhotoIsUploadedAndTheFeedbackReachesTheStore() throws Exception {
        Backend.start();
        SearchRoutes store = SearchRoutes.installed;
        int before = store.feedback.size();
        // The storage permission is granted before the screen opens, for the gallery pick that
        // follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadProductInformationActivity activity = open();

        // The plus at the grid's end opens the gallery, which reports the photo picked.
        GridView grid = activity.findViewById(R.id.grid);
        // The last grid position is the plus cell; a null view is enough for the item click.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals(GalleryPickActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A real 40×30 PNG is written to the cache dir, so the upload has a readable file.
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen registered this callback when it opened the gallery; onSuccess with one path
        // is what the gallery would report for a single pick.
        GalleryPick.getInstance().getGalleryConfig().getIHandlerCallBack()
                .onSuccess(Collections.singletonList(photo.getAbsolutePath()));
        // Once uploaded, the grid shows the photo before the plus.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 2);
        // Read after the upload and before the commit; this is the URL the feedback's picList is
        // expected to carry.
        String url = WebRoutes.installed.lastUrl();

        ((EditText) activity.findViewById(R.id.et_message)).setText("Dark roast coffee beans");
        activity.findViewById(R.id.tv_commit_product).performClick();
        // A successful commit finishes the screen, which marks the point where the store has the
        // feedback.
        Backend.waitFor(activity::isFinishing);
        // The new entry sits at the index equal to the earlier size.
        JsonObject sent = store.feedback.get(before);
        assertEquals("Dark roast coffee beans", sent.get("content").getAsString());
        assertEquals(url, sent.getAsJsonArray("picList").get(0).getAsString());
    }

    @Test
    public void anEmptyMessageIsRefusedAndTheScreenStays() throws Exception {
        Backend.start();
        int before = SearchRoutes.installed.feedback.size();
        UploadProductInformationActivity activity = open();
        activity.findViewById(R.id.tv_commit_product).performClick();
        // Waits for any toast, then checks its text.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please describe the product", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refused commit added nothing to the store.
        assertEquals(before, SearchRoutes.installed.feedback.size());
    }
}
