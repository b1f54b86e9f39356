/*
 * Stand-in for Firebase Cloud Storage's UploadTask (not served): writes the bytes to the object's file on
 * the main thread's next turn (after the caller has added its listeners), reports progress, then succeeds
 * with a TaskSnapshot or fails with the write's error.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(File target, byte[] bytes) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (target == null) {
                    throw new IOException("An object can not be uploaded to the bucket's root.");
                }
                File dir = target.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Can not create " + dir);
                }
                try (FileOutputStream out = new FileOutputStream(target)) {
                    out.write(bytes);
                }
                TaskSnapshot snapshot = new TaskSnapshot();
                progress(snapshot);
                setResult(snapshot);
            } catch (IOException e) {
                setException(e);
            }
        });
    }

    public class TaskSnapshot {
    }
}
