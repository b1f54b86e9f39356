/*
 * Stand-in for Play Services' com.google.android.gms.tasks.Task (not served): the result of background work
 * that the stand-ins (Firebase Database/Storage, ML face detection) finish with setResult or setException.
 * Listeners run on the main thread, as with Play Services, once the work has finished.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        synchronized (this) {
            successListeners.add(listener);
            if (!complete) {
                return this;
            }
        }
        deliver();
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            failureListeners.add(listener);
            if (!complete) {
                return this;
            }
        }
        deliver();
        return this;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(T value) {
        synchronized (this) {
            complete = true;
            result = value;
        }
        deliver();
    }

    public void setException(Exception e) {
        synchronized (this) {
            complete = true;
            exception = e;
        }
        deliver();
    }

    /** Hands the outcome to the listeners not yet called, on the main thread. */
    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OnSuccessListener<? super T>> s;
            List<OnFailureListener> f;
            synchronized (this) {
                s = new ArrayList<>(successListeners);
                f = new ArrayList<>(failureListeners);
                successListeners.clear();
                failureListeners.clear();
            }
            if (exception == null) {
                for (OnSuccessListener<? super T> l : s) {
                    l.onSuccess(result);
                }
            } else {
                for (OnFailureListener l : f) {
                    l.onFailure(exception);
                }
            }
        });
    }
}
