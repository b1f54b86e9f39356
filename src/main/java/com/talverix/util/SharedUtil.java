/*
 * Records sync timestamps as epoch milliseconds, plus a first-install flag, in the same session
 * file that PreferenceUtil.logout clears. Each setter commits at once, and each getter returns 0
 * or false if its key was never written or was cleared.
 */
package com.talverix.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import java.util.Calendar;
import java.util.Date;

public class SharedUtil extends PreferenceUtil{

    /**
     * Stores the given Date's millisecond value; a null date throws NullPointerException before
     * anything is written.
     */
    public void setFirebaseSyncTime(Context context, Date date) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putLong("FIREBASE SYNC", date.getTime());
        ed.commit();
    }

    public Long getFirebaseSyncTime(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getLong("FIREBASE SYNC", 0);
    }

    /**
     * Stamps the current time, while the overload below stores a supplied value. Both write the
     * same key that getHomeDownloadSyncTime reads.
     */
    public void setHomeDownloadSyncTime(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        Calendar calendar = Calendar.getInstance();
        ed.putLong("HOME DOWNLOAD SYNC", calendar.getTimeInMillis());
        ed.commit();
    }

    /**
     * A null Long fails on unboxing in putLong, so a caller cannot clear the entry this way.
     */
    public void setHomeDownloadSyncTime(Context context, Long time) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putLong("HOME DOWNLOAD SYNC", time);
        ed.commit();
    }
    public Long getHomeDownloadSyncTime(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getLong("HOME DOWNLOAD SYNC", 0);
    }

    /**
     * Records the current time, taken from Calendar.getInstance, in epoch milliseconds.
     */
    public void setMobileSyncTime(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        Calendar calendar = Calendar.getInstance();
        ed.putLong("MOBILE SYNC", calendar.getTimeInMillis());
        ed.commit();
    }
	
	/**
	 * Returns 0 until setMobileSyncTime has run, or after logout has cleared the file.
	 */
	public Long getMobileSyncTime(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getLong("MOBILE SYNC", 0);
    }

    public void setDownloadSyncTime(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        Calendar calendar = Calendar.getInstance();
        ed.putLong("DOWNLOAD SYNC", calendar.getTimeInMillis());
        ed.commit();
    }

    public Long getDownloadSyncTime(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getLong("DOWNLOAD SYNC", 0);
    }

    public void setClockSyncTime(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        Calendar calendar = Calendar.getInstance();
        ed.putLong("CLOCK SYNC", calendar.getTimeInMillis());
        ed.commit();
    }

    public Long getClockSyncTime(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getLong("CLOCK SYNC", 0);
    }

    /**
     * Only ever sets the flag to true; it goes back to the default false only when the session
     * file is cleared.
     */
    public void setMobileFirstTimeInstall(Context context) {
        Editor ed = PreferenceUtil.getPreferenceEditor(context);
        ed.putBoolean("MOBILE FIRST INSTALL", true);
        ed.commit();
    }

    public Boolean getMobileFirstTimeInstall(Context context) {
        return PreferenceUtil.getSharedPreferance(context).getBoolean("MOBILE FIRST INSTALL", false);
    }

}
