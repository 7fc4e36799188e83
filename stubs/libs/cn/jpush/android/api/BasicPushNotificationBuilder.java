// Stand-in for the JPush client SDK (cn.jpush.android.api), which Maven Central does not serve:
// the look of push notifications (icon and sound/vibration/light defaults).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationDefaults;
    public int notificationFlags;

    public BasicPushNotificationBuilder(Context context) {
    }
}
