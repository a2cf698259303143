/*
 * Wraps one process-wide SharedPreferences file named after the package, reached through a lazily
 * created singleton. Reads return the given default for a missing key. Writes go through apply, so
 * they show in memory at once and reach disk in the background.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences.
 */
public class PreferencesManager {
    private static PreferencesManager instance;
    private final SharedPreferences pref;

    private PreferencesManager(Context context) {
        // The application context is used instead of the caller's, so the singleton holds no
        // activity. The first caller's context picks the file, and contexts passed later are
        // ignored.
        pref = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public boolean isContain(String key) {
        return pref.contains(key);
    }

    public int getIntValue(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        pref.edit().putString(key, value).apply();
    }
}
