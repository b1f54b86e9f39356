/* Stand-in for Firebase Cloud Storage's StorageTask (not served): a gms Task that also reports progress. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class StorageTask<ResultT> extends Task<ResultT> {

    final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public synchronized StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    /**
     * Listeners run on whatever thread calls this, whereas Firebase posts progress callbacks to
     * the main thread.
     */
    void progress(ResultT snapshot) {
        List<OnProgressListener<? super ResultT>> copy;
        synchronized (this) {
            copy = new ArrayList<>(progressListeners);
        }
        for (OnProgressListener<? super ResultT> l : copy) {
            l.onProgress(snapshot);
        }
    }
}
