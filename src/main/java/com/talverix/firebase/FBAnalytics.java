/*
 * Each line holds, separated by tabs: the local time, category, api, class.method, customer and
 * message. The method is static synchronized, so concurrent calls append whole lines one after
 * another.
 */
package com.talverix.firebase;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Failure events: each one is logged and appended as a line to "fb_analytics.log" in the app's
 * files folder.
 */
public class FBAnalytics {

    public static synchronized void setFireBaseLog(Context context, String message, String method, String className,
                                                   String category, String api, String customer) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String line = time + "\t" + category + "\t" + api + "\t" + className + "." + method + "\t" + customer + "\t" + message;
        Log.e("FBAnalytics", line);
        // Append mode keeps earlier lines. An I/O failure is only printed, and the Logcat entry
        // has already been written.
        try (FileWriter writer = new FileWriter(context.getApplicationContext().getFilesDir() + "/fb_analytics.log", true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
