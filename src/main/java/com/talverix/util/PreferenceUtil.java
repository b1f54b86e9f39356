/*
 * Gives subclasses static access to two private-mode preference files: a session file that
 * LoginUtil and SharedUtil use, and a general one. The editors returned here are not committed, so
 * callers must commit their changes.
 */
package com.talverix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.talverix.R;

@SuppressLint("CommitPrefEdits")
public abstract class PreferenceUtil {

    public static final android.content.SharedPreferences getSharedPreferance(Context context) {

        return context.getSharedPreferences("jimbro_pref", 0);
    }

    public static final Editor getPreferenceEditor(Context context) {

        return getSharedPreferance(context).edit();
    }

    public static final android.content.SharedPreferences getGenericSharedPreferance(Context context) {

        return context.getSharedPreferences("general_pref", 0);
    }

    public static final Editor getGenericPreferenceEditor(Context context) {

        return getGenericSharedPreferance(context).edit();
    }

    /**
     * Clears the store named by the resource string, then empties and commits the session file.
     * The general file is left untouched.
     */
    public static final void logout(Context context) {
        SharedPreferences.clear(context, context.getString(R.string.sp_app));
        Editor ed = getPreferenceEditor(context);
        ed.clear();
        ed.commit();
    }
}
