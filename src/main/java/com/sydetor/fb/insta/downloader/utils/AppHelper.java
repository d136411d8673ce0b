/*
 * Apart from appFont these helpers keep no state; each preference call fetches the default
 * SharedPreferences for the given context. Writes use apply, so they return before the value
 * reaches disk.
 */
package com.sydetor.fb.insta.downloader.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Preference, null-check and logging helpers. Preferences live in the default shared preferences,
 * where the app keeps its other keys too.
 */
public class AppHelper {

    /**
     * The app font, loaded once by MyTextView.
     */
    public static Typeface appFont;

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false here and as 0 in getLong.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            // String.valueOf turns a null message into the text "null".
            throw new NullPointerException(String.valueOf(message));
        }
    }

    public static void logError(String message, Throwable t) {
        // Both log helpers use the tag "Ads" whatever the caller.
        Log.e("Ads", message, t);
    }

    public static void logWarning(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
