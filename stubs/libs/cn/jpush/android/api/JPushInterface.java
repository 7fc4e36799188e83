// Stand-in for the JPush client SDK (cn.jpush.android.api), which Maven Central does not serve.
// No push service runs here: init hands out a registration id, set-up calls record their settings,
// and an alias is accepted at once (code 0) so that the code that waits for it can go on. A test
// delivers a message with deliver() and opens it with open(): each sends the app the broadcast the
// SDK sends (received, then opened), with the message's title and extras.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static boolean initialized;
    private static String registrationId = "";
    private static String alias;
    private static Set<String> tags = Collections.<String>emptySet();
    private static BasicPushNotificationBuilder notificationBuilder;
    /** The delivered messages' broadcasts, by notification id (its index). */
    private static final List<Bundle> delivered = new ArrayList<Bundle>();

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
        if (registrationId.isEmpty()) {
            registrationId = "rid-" + Long.toHexString(System.nanoTime());
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Asks for the notification permission; nothing to ask for here. */
    public static void requestPermission(Context context) {
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, newAlias, tags);
        }
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAlias() {
        return alias;
    }

    /** For a test: the push service delivers a message (its title and its extras, a JSON object)
     *  to an app that has started push; answers its notification id, or -1 when push is not started. */
    public static int deliver(Context context, String title, String extrasJson) {
        if (!initialized) {
            return -1;
        }
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_NOTIFICATION_ID, delivered.size());
        extras.putString(EXTRA_NOTIFICATION_TITLE, title);
        extras.putString(EXTRA_ALERT, title);
        extras.putString(EXTRA_EXTRA, extrasJson);
        delivered.add(extras);
        send(context, ACTION_NOTIFICATION_RECEIVED, extras);
        return delivered.size() - 1;
    }

    /** For a test: the user taps the delivered message's notification. */
    public static void open(Context context, int notificationId) {
        send(context, ACTION_NOTIFICATION_OPENED, delivered.get(notificationId));
    }

    private static void send(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
