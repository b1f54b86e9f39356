/*
 * Keeps one lazily created instance that registers and unregisters a caller's receiver for
 * connectivity-change broadcasts on a given Context.
 */
package com.talverix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers receivers for the connectivity-change broadcast.
 */
public class NetworkUtil {

    public static NetworkUtil instance;

    /**
     * synchronized, so two threads calling it first cannot each create an instance.
     */
    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public void registerNetworkAvailability(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Android throws IllegalArgumentException here if the receiver is not registered on this
     * context.
     */
    public void unregisterNetworkAvailability(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
