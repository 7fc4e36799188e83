package com.norvinex.android;

import com.facebook.soloader.SoLoader;

/** Robolectric's stand-in for the manifest's application: SoLoader has no native library dir here. */
public class TestNorvinexApplication extends NorvinexApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
