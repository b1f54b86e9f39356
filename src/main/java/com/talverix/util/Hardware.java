package com.talverix.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Hardware {

    public static class Camera {

        public static boolean checkCameraHardware(Context context) {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        }

        /**
         * A new file for one attendance picture in the app's private "attendance" folder, or null
         * when the folder cannot be made.
         */
        public static File getAttendanceMediaFile(Context context) {
            File dir = new File(context.getFilesDir(), "attendance");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            return new File(dir, "IMG_" + stamp + ".jpg");
        }
    }
}
