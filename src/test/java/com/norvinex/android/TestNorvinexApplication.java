package com.norvinex.android;

import com.facebook.soloader.SoLoader;

/** Robolectric's stand-in for the manifest's application: SoLoader has no native library dir here. */
public class TestNorvinexApplication extends NorvinexApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        mainThreadCallbacks();
        super.onCreate();
    }

    /**
     * Retrofit answers on Android's main thread (where the app's EventBus subscribers touch views)
     * only when it sees the Dalvik VM; here it would answer on OkHttp's threads. Its platform is
     * chosen once, so it is chosen here under Dalvik's name, after OkHttp chose its own (the JVM's).
     */
    private void mainThreadCallbacks() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
