package com.dranerel.lib.autoupdate;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the update APK is downloaded to. */
public class UpdateFileUtils {

    /** The app's external download folder, or its cache folder when there is no external storage. */
    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
