// Stand-in for Umeng social share (com.umeng.socialize), which Maven Central does not serve.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/** The platforms (sign-in / share handlers) registered with the share service. */
public class SocializeConfig {
    private static final List<UMSsoHandler> HANDLERS = new ArrayList<>();
    private boolean toastShown = true;

    /** Registers a handler; the handlers also register themselves through addToSocialSDK. */
    public void setSsoHandler(UMSsoHandler handler) {
        register(handler);
    }

    public static void register(UMSsoHandler handler) {
        synchronized (HANDLERS) {
            for (int i = HANDLERS.size() - 1; i >= 0; i--) {
                if (HANDLERS.get(i).getRequestCode() == handler.getRequestCode()) {
                    HANDLERS.remove(i);
                }
            }
            HANDLERS.add(handler);
        }
    }

    /** The handler whose sign-in answers under this request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        synchronized (HANDLERS) {
            for (UMSsoHandler handler : HANDLERS) {
                if (handler.getRequestCode() == requestCode) {
                    return handler;
                }
            }
        }
        return null;
    }

    public void closeToast() {
        toastShown = false;
    }

    public boolean isToastShown() {
        return toastShown;
    }
}
