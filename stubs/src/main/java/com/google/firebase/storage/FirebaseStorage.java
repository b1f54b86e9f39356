/*
 * Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage, not served): each bucket is a
 * folder on this machine, <java.io.tmpdir>/firebase-storage/<bucket>/, and every object an app uploads is
 * a file at its path in it.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    /** url: "gs://bucket-name" (a trailing slash is allowed). */
    public static FirebaseStorage getInstance(String url) {
        String name = url.startsWith("gs://") ? url.substring(5) : url;
        while (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        if (name.isEmpty() || name.contains("/")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        return new FirebaseStorage(new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), name));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
