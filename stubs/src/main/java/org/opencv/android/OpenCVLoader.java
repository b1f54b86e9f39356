/*
 * Stand-in for OpenCV's Android loader org.opencv.android.OpenCVLoader (not in org.openpnp:opencv): loads the
 * real OpenCV native library that the org.openpnp:opencv jar carries for this machine.
 */
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
