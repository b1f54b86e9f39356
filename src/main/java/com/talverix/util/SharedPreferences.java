/*
 * Static helpers over Android's private-mode SharedPreferences, addressed by file name and key.
 * Each write is committed synchronously. Reads fall back to null, false or 0, so a missing key
 * reads the same as a stored false or 0.
 */
package com.talverix.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values kept in a named preference file, one call per read or write.
 */
public class SharedPreferences {

    public static android.content.SharedPreferences get(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * commit writes to disk before returning, so a value set here is already stored when the call
     * ends.
     */
    public static void set(Context context, String name, String key, String value) {
        get(context, name).edit().putString(key, value).commit();
    }

    public static void set(Context context, String name, String key, boolean value) {
        get(context, name).edit().putBoolean(key, value).commit();
    }

    public static void set(Context context, String name, String key, int value) {
        get(context, name).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String name, String key) {
        return get(context, name).getString(key, null);
    }

    public static boolean getBoolean(Context context, String name, String key) {
        return get(context, name).getBoolean(key, false);
    }

    public static int getInteger(Context context, String name, String key) {
        return get(context, name).getInt(key, 0);
    }

    public static void clear(Context context, String name) {
        get(context, name).edit().clear().commit();
    }

    /**
     * True on the first call of a day; the day is stored under key, so later calls that day give false.
     */
    public static boolean isFirstOpenToday(Context context, String name, String key) {
        // Only the yyyy-MM-dd text is compared, so the answer turns true again at the device's
        // local midnight, not 24 hours after the last call; Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(getString(context, name, key))) {
            return false;
        }
        set(context, name, key, today);
        return true;
    }
}
