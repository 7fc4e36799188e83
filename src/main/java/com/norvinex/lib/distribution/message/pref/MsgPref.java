/*
 * Keeps two timestamps, one for the notify list and one for the order list, in a private
 * SharedPreferences file. Each intent() call builds a fresh wrapper on that file, and each setter
 * writes one key.
 */
package com.norvinex.lib.distribution.message.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** When the distribution message lists were last seen, kept in SharedPreferences. */
public class MsgPref {

    private static final String FILE = "dist_msg_pref";
    private static final String KEY_NOTIFY_TIME = "NOTIFY_TIME";
    private static final String KEY_ORDER_TIME = "ORDER_TIME";

    private final SharedPreferences mPrefs;

    private MsgPref(Context context) {
        // The application context keeps the wrapper from holding on to the caller's activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static MsgPref intent(Context context) {
        return new MsgPref(context);
    }

    public long getNotifyTime() {
        // Returns 0 until setNotifyTime has stored a value.
        return mPrefs.getLong(KEY_NOTIFY_TIME, 0);
    }

    public void setNotifyTime(long time) {
        // apply() updates the in-memory values at once and writes the file in the background.
        mPrefs.edit().putLong(KEY_NOTIFY_TIME, time).apply();
    }

    public void setOrderTime(long time) {
        mPrefs.edit().putLong(KEY_ORDER_TIME, time).apply();
    }
}
