/*
 * Wraps the app's private SharedPreferences file "session". It reads the remove_ads flag and
 * writes first_run.
 */
package com.syronia.khmer.language.keyboard.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. "Ads removed" is a purchase that nothing in the app makes, so it
 * reads false until it is stored.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_REMOVE_ADS = "remove_ads";
    private static final String KEY_FIRST_RUN = "first_run";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        // Every instance opens the same named file, so a value written through one instance is
        // seen by all others and by the tests that use these keys directly.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getRemoveAds() {
        return pref.getBoolean(KEY_REMOVE_ADS, false);
    }

    public void setFirstRun(boolean firstRun) {
        // apply() updates memory at once and writes to disk later, so a read right after this sees
        // the new value.
        pref.edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }
}
