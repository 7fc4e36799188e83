package com.dranerel.commonbusinesslib.hotfix.manager;

import android.app.Application;

import com.dranerel.lib.base.util.Logger;

/**
 * Stand-in for the hot-fix SDK that BaseApplication starts: this build ships no patch engine, so
 * init only records that the app started without a patch.
 */
public class HotfixManager {
    private static HotfixManager instance;
    private final Application application;

    private HotfixManager(Application application) {
        this.application = application;
    }

    public static synchronized HotfixManager getInstance(Application application) {
        if (instance == null) {
            instance = new HotfixManager(application);
        }
        return instance;
    }

    public void init() {
        Logger.d("HotfixManager", "no patch for " + application.getPackageName());
    }
}
