/*
 * Checks TWebActivity, the screen that shows a web page. It loads the url extra, and links the
 * page hands to its WebViewClient are either routed as appJson or loaded in the same view. Some
 * appJson types act on the page itself: 901 hides the title bar, and 908 and 907 lead to the
 * scanner or the photo picker. Those two send the result back by loading a javascript: url that
 * calls the function named in cbFunName. Results are read from the WebView shadow's last loaded
 * url.
 */
package com.norvinex.android.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.widget.photopicker.PhotoPickerActivity;
import com.norvinex.android.Backend;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.tool.activity.ScanCodeCaptureActivity;

import com.norvinex.stubs.WebRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TWebActivityTest {

    /**
     * The ptag query part stays in, so the test sees that the url is loaded exactly as given.
     */
    private static final String PAGE = "http://www.example.com/act.html?ptag=1";

    private static TWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("EXTRA_TITLE", "Activity");
        return Backend.open(TWebActivity.class, intent);
    }

    private static WebView web(TWebActivity activity) {
        return (WebView) activity.findViewById(AppResources.id.webWV);
    }

    private static String lastLoaded(TWebActivity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** Hands a link to the page's WebViewClient, as a tap on it inside the page does. */
    private static void tap(TWebActivity activity, String url) {
        WebView view = web(activity);
        // The WebViewClient is called directly and its boolean answer is ignored; effects are read
        // from started intents and loaded urls.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static String appJson(String json) {
        return "http://www.example.com/go?appJson=" + json;
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }

    @Test
    public void loadsTheUrlItIsGivenAndRoutesAnAppJsonLink() {
        TWebActivity activity = open(PAGE);
        assertEquals(PAGE, lastLoaded(activity));
        // a secure page of the shop loads no insecure script or resource into the bridged view
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(activity).getSettings().getMixedContentMode());

        tap(activity, appJson("{\"type\":300,\"pid\":\"p42\"}"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p42", next.getStringExtra("EXTRA_PID"));

        tap(activity, "http://www.example.com/next.html");
        assertEquals("http://www.example.com/next.html", lastLoaded(activity));
        // The read above already removed the product intent, so null means the plain link started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void link901HidesTheTitleAnd908ScansIntoThePage() {
        TWebActivity activity = open(PAGE);
        tap(activity, appJson("{\"type\":901}"));
        assertEquals(View.GONE, activity.titleBar.getVisibility());

        tap(activity, appJson("{\"type\":908,\"cbFunName\":\"onScan\"}"));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanCodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult delivers the result as if the scanner had returned it for that intent,
        // with the code under the extra result.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
        // The code is passed as a quoted string argument to the function named by cbFunName.
        assertEquals("javascript:onScan('6901234567892')", lastLoaded(activity));
    }

    @Test
    public void link907UploadsThePickedPhotoAndGivesThePageItsUrl() throws Exception {
        Backend.start();
        TWebActivity activity = open(PAGE);
        String answer = pickAndUpload(activity, photo());
        // The page gets a one-element array holding the same url that WebRoutes.installed last
        // reports.
        assertEquals("javascript:onPhotos(['" + WebRoutes.installed.lastUrl() + "'])", answer);
        assertTrue(WebRoutes.installed.lastUrl().startsWith("http://img.shop.example/upload/"));
    }

    /** Taps a 907 link, picks the photo from the gallery and returns what the page was given. */
    private static String pickAndUpload(TWebActivity activity, File photo) throws Exception {
        tap(activity, appJson("{\"type\":907,\"count\":\"1\",\"cbFunName\":\"onPhotos\"}"));
        // The dialog fragment is added through the main looper, so the looper is run before the
        // fragment is looked up by the tag dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(AppResources.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());

        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, paths));
        // The upload finishes later, so the url loaded before it is kept, and the wait ends when a
        // different one is loaded.
        String before = lastLoaded(activity);
        Backend.waitFor(() -> !before.equals(lastLoaded(activity)));
        return lastLoaded(activity);
    }

    private static File photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 JPEG at quality 90 gives the upload a real image file to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
