/* Stand-in for Firebase Cloud Storage's StorageReference (not served): a path in a bucket folder. */
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {

    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder out = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                out.append(out.length() == 0 ? "" : "/").append(part);
            }
        }
        return new StorageReference(bucket, out.toString());
    }

    /** Stores the bytes as the object at this path; the listeners hear of it on the main thread. */
    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes cannot be null");
        }
        return new UploadTask(path.isEmpty() || path.contains("..") ? null : new File(bucket, path), bytes);
    }
}
