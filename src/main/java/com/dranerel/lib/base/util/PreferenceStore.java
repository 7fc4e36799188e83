/*
 * An eager singleton over one private-mode SharedPreferences file. init must run first, because
 * until then prefs is null and every other call throws NullPointerException. The put methods use
 * commit, which blocks until the file is written and returns whether it succeeded; remove and
 * clear use apply, which returns at once and writes in the background.
 */
package com.dranerel.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one SharedPreferences file, behind UserPrefs and AppPrefs. init runs at start-up. */
public class PreferenceStore {
    private static final String FILE = "norvinex_prefs";
    private static final PreferenceStore INSTANCE = new PreferenceStore();
    private SharedPreferences prefs;

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Uses the application context so the store keeps no reference to an Activity that was
        // passed in; calling init again gets the same file.
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean putInt(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
