/*
 * Starts each app-wide service once, in a fixed order, when the process starts: logging, user
 * prefs, the report tracker, constants, the Fresco image pipeline, hotfix, the API client and
 * crash reporting. The API client gets this object as its listener, so every response reaches the
 * subclass's onResult. A static context is kept so code without a Context can reach the
 * application.
 */
package com.dranerel.commonbusinesslib.base.application;

import android.app.Application;
import android.content.Context;

import com.dranerel.commonbusinesslib.constants.AppConstants;
import com.dranerel.commonbusinesslib.hotfix.manager.HotfixManager;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.bean.BaseResponse;
import com.dranerel.lib.crash.CrashHandler;
import com.dranerel.lib.net.client.ApiClient;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Base application. It sets up logging, prefs, reporting, images, hotfix, the API client and crash
 * reporting at start, and receives every API response through onResult.
 */
public abstract class BaseApplication extends Application implements ApiClient.Listener {
    /**
     * Read only in onCreate, for the logger and crash setup, so a change after onCreate does not
     * reach them.
     */
    public boolean debug = true;
    protected boolean ready;
    public static Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until onCreate runs, so getAppContext returns null before that point.
        appContext = getApplicationContext();

        Logger.setDebug(debug);

        // On App start up
        UserPrefs.init(this);

        //init ReportTracker ---
        ReportTracker.getInstance().init(this, AppConstants.REPORT_REPORT_URL, true, "Norvinex", this);

        // On App start up
        AppConstants.init();

        initFresco();

        // hot fix sdk
        HotfixManager.getInstance(this).init();

        // Passing this registers the application as the listener behind the abstract onResult.
        ApiClient.getInstance().init(AppConstants.BASE_URL, this);

        // init Crash
        initCrash(debug);
    }


    protected void initCrash(boolean debug) {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", debug);
        // Bugly is started in every build, but the local CrashHandler is added only when debug is
        // true.
        if (debug) {
            CrashHandler.init(this);
        }
    }


    private void initFresco() {
        // Downsampling lets Fresco decode large images at a reduced size instead of at full
        // resolution.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();

        Fresco.initialize(this, config);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the in-memory image caches are dropped here. Fresco's disk caches stay.
        Fresco.getImagePipeline().clearMemoryCaches();
    }


    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public abstract void onResult(BaseResponse response, boolean flag);
}
