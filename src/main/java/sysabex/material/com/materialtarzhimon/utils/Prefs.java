/*
 * Saves and reads boolean flags in the default SharedPreferences of the application context.
 */
package sysabex.material.com.materialtarzhimon.utils;

import android.preference.PreferenceManager;

import sysabex.material.com.materialtarzhimon.TarApplication;

public class Prefs {

    public static void saveFlag(String key, final boolean value) {
        PreferenceManager.getDefaultSharedPreferences(TarApplication.appContext)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    public static boolean loadFlag(String key, final boolean defaultValue) {
        // Returns defaultValue when no value is stored under the key.
        return PreferenceManager.getDefaultSharedPreferences(TarApplication.appContext)
                .getBoolean(key, defaultValue);
    }
}
