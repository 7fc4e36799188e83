package com.dranerel.lib.autoupdate.bean;

import java.io.File;

/** EventBus event: the update APK has been downloaded to apkFile. */
public class UpdateApkFile {
    public File apkFile;

    public UpdateApkFile(File apkFile) {
        this.apkFile = apkFile;
    }
}
