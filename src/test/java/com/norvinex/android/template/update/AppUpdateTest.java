/*
 * Tests the main template screen's update check against the stub version route in AppRoutes.
 * @Before starts the backend and keeps the ShopBackend so version-check requests can be counted.
 * @After closes screens and resets the shared advertised version to 3.1.0 and forceUpdate to "N",
 * because tests raise the version or force it. The download tests start DownloadService from the
 * Intent the dialog's button recorded, compare the written file byte for byte with
 * AppRoutes.packageBytes, and check the installer Intent. The no-dialog tests compare counts of
 * checks and dialogs taken before and after, since ShadowDialog keeps the dialogs of earlier
 * screens.
 */
package com.norvinex.android.template.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.commonbusinesslib.widget.dialog.AppUpdateDialog;
import com.dranerel.lib.autoupdate.DownloadService;
import com.dranerel.lib.autoupdate.UpdateFileUtils;
import com.dranerel.lib.base.util.PreferenceStore;
import com.norvinex.android.Backend;
import com.norvinex.android.R;
import com.norvinex.android.template.TemplateActivity;
import com.norvinex.stubs.AppRoutes;
import com.norvinex.stubs.ShopBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check of the main screen: a newer version shows the update dialog, whose button downloads the package. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopBackend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
        // The baseline 3.1.0 is not newer than the app, as noNewerVersionShowsNoDialog relies on;
        // a test that changes it must leave it for this reset.
        AppRoutes.installed.latestVersion.addProperty("version", "3.1.0");
        AppRoutes.installed.latestVersion.addProperty("forceUpdate", "N");
    }

    private static AppUpdateDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, so only one still showing counts.
            if (dialog instanceof AppUpdateDialog && dialog.isShowing()) return (AppUpdateDialog) dialog;
        }
        return null;
    }

    @Test
    public void aNewerVersionShowsTheDialogWhoseButtonDownloadsThePackageForTheInstaller() throws Exception {
        // 3.2.0 is above the 3.1.0 baseline, so the check offers an update.
        AppRoutes.installed.latestVersion.addProperty("version", "3.2.0");
        Backend.open(TemplateActivity.class, new Intent());
        Backend.waitFor(() -> updateDialog() != null);
        AppUpdateDialog dialog = updateDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.versionTV)).getText().toString().contains("3.2.0"));

        dialog.findViewById(R.id.downloadBtn).performClick();
        // The button does not download by itself; it starts DownloadService, whose Intent is taken
        // here.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the test builds it from that
        // Intent and calls onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The file name comes from the extra the dialog put in the Intent, inside the app's
        // download dir.
        File apk = new File(UpdateFileUtils.getDownloadDir(app), start.getStringExtra(DownloadService.EXTRA_APK_NAME));
        // The installer activity starts when the download ends; peek leaves it in place for
        // getNextStartedActivity below.
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(Arrays.equals(AppRoutes.packageBytes(), Files.readAllBytes(apk.toPath())));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer is pointed at the downloaded file's own path.
        assertEquals(apk.getPath(), installer.getData().getPath());
    }

    @Test
    public void aPartlyDownloadedPackageIsReplacedWhenTheServerSendsItWhole() throws Exception {
        AppRoutes.installed.latestVersion.addProperty("version", "3.2.0");
        Backend.open(TemplateActivity.class, new Intent());
        Backend.waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.downloadBtn).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        File apk = new File(UpdateFileUtils.getDownloadDir(app), start.getStringExtra(DownloadService.EXTRA_APK_NAME));
        // With three stale bytes already in the file, an append or a kept file would not match
        // packageBytes below.
        Files.write(apk.toPath(), new byte[]{1, 2, 3}); // an earlier, broken-off download
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(Arrays.equals(AppRoutes.packageBytes(), Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void aFinishedForcedUpdateKeepsTheUsersSession() throws Exception {
        Backend.startLoggedIn();
        AppRoutes.installed.latestVersion.addProperty("version", "3.2.0");
        AppRoutes.installed.latestVersion.addProperty("forceUpdate", "Y");
        Backend.open(TemplateActivity.class, new Intent());
        Backend.waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.downloadBtn).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The service keeps its progress in PreferenceStore under the package name plus
        // "_progress".
        String progressKey = start.getStringExtra(DownloadService.EXTRA_APK_NAME) + "_progress";
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the finished download's event clears the stored progress
        Backend.waitFor(() -> PreferenceStore.getInstance().getInt(progressKey, 0) == 0);
        // The session id stored at login is still there after the forced update finished.
        assertEquals("sid-alice", UserPrefs.getSid());
    }

    /** How many update dialogs have been shown so far (a screen of an earlier test may have shown one). */
    private static long updateDialogsShown() {
        // Dismissed dialogs count as well, so callers compare before and after rather than use the
        // number as it stands.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AppUpdateDialog).count();
    }

    private long checks() {
        // Streamed under the list's own lock, so it is not read while another thread appends to
        // it.
        synchronized (backend.requests) {
            return backend.requests.stream().filter("/bd-content/api/version/update"::equals).count();
        }
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws Exception {
        long asked = checks(), shown = updateDialogsShown();
        Backend.open(TemplateActivity.class, new Intent());
        // The screen's check has reached the backend once the count goes past the earlier one.
        Backend.waitFor(() -> checks() > asked);
        Thread.sleep(300);
        // After a short pause, idling the main looper runs any dialog the answer posted, so the
        // count below would include it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, updateDialogsShown());
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgainUnlessItIsForced() throws Exception {
        AppRoutes.installed.latestVersion.addProperty("version", "3.2.0");
        Backend.open(TemplateActivity.class, new Intent());
        Backend.waitFor(() -> updateDialog() != null);
        // Ignoring 3.2.0 is meant to stop the next check from offering that version.
        updateDialog().findViewById(R.id.ignoreBtn).performClick();
        Backend.closeScreens();

        long asked = checks(), shown = updateDialogsShown();
        Backend.open(TemplateActivity.class, new Intent());
        Backend.waitFor(() -> checks() > asked);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, updateDialogsShown());
        Backend.closeScreens();

        // Forcing the same version offers it again despite the ignore.
        AppRoutes.installed.latestVersion.addProperty("forceUpdate", "Y");
        Backend.open(TemplateActivity.class, new Intent());
        Backend.waitFor(() -> updateDialog() != null);
        // A forced dialog hides both its ignore button and its close row.
        assertEquals(View.GONE, updateDialog().findViewById(R.id.ignoreBtn).getVisibility());
        assertEquals(View.GONE, updateDialog().findViewById(R.id.closeLL).getVisibility());
    }
}
