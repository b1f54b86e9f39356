/* Stand-in for Play Services' com.google.android.gms.tasks (not served): the listener types the app passes. */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
