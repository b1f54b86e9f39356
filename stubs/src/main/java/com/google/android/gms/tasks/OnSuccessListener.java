/* Stand-in for Play Services' com.google.android.gms.tasks (not served): the listener types the app passes. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
