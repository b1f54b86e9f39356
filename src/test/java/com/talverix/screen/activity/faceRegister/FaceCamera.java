/*
 * Helpers shared by the camera screen tests as static calls. device prepares the Robolectric
 * application, gpsFix sets a last known GPS location, face draws a fixed test picture, show writes
 * a picture as the camera's JPEG, and register stores a template computed by FaceHandler. until
 * runs camera frames and the main looper until a condition holds, and dialogText and dialogSays
 * read the latest dialog's message. Tests call device first, then register or show, then start a
 * screen and wait with until.
 */
package com.talverix.screen.activity.faceRegister;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.db.RealmManager;
import com.talverix.db.model.FaceTemplate;
import com.talverix.util.camera.FaceHandler;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.device.CameraFeed;
import stubs.device.CameraPump;

/** The camera screens' test device: a licensed phone with a camera, a drawn face in front of it. */
public class FaceCamera {

    public static void device(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Both automatic time and time zone settings are switched on, value 1.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        LicensedDevice.store(app);
        try {
            // freshClicks throws a checked reflective exception, rethrown unchecked so device
            // keeps a plain signature.
            Looping.freshClicks();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's GPS has a fix at that place. */
    public static void gpsFix(Application app, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * A face 40% of the picture wide (skin with fine grain, eyes, mouth) on a plain background; a mask covers
     * mouth and chin. No face: the background alone.
     */
    public static Bitmap face(boolean face, boolean mask) {
        // A 480x640 portrait picture with a flat blue background; with face false it is returned
        // as just that.
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        if (!face) {
            return b;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(230, 190, 160));
        // The oval spans 192 px, 40% of 480, and 320 px tall.
        c.drawOval(144, 160, 336, 480, p);
        int[] px = new int[480 * 640];
        b.getPixels(px, 0, 480, 0, 0, 480, 640);
        // Fixed seed 7, so the grain and the whole picture are the same on every run.
        Random grain = new Random(7);
        for (int i = 0; i < px.length; i++) {
            // Only pixels that are still exactly the skin colour get grain; anti-aliased edge
            // pixels keep their blend.
            if (px[i] == Color.rgb(230, 190, 160)) {
                // d runs from -20 to 20 and red moves half as far, so d = 20 gives 240, 210, 180,
                // all within 0..255.
                int d = grain.nextInt(41) - 20;
                px[i] = Color.rgb(230 + d / 2, 190 + d, 160 + d);
            }
        }
        b.setPixels(px, 0, 480, 0, 0, 480, 640);
        // Eyes and mouth are drawn after the grain, so they stay flat colour.
        p.setColor(Color.rgb(30, 20, 10));
        c.drawCircle(200, 280, 14, p);
        c.drawCircle(280, 280, 14, p);
        p.setColor(Color.rgb(150, 40, 40));
        c.drawRect(205, 390, 275, 410, p);
        if (mask) {
            p.setColor(Color.rgb(170, 220, 240));
            // The mask spans y 350 to 470, over the mouth at 390 to 410 and most of the chin down
            // to the oval's edge at 480.
            c.drawRect(160, 350, 320, 470, p);
        }
        return b;
    }

    /** The camera shows the picture from now on. */
    public static void show(Application app, Bitmap picture) throws IOException {
        // The same cache file each time, so a new picture replaces the last one.
        File f = new File(app.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        CameraFeed.show(f);
    }

    /** Stores the employee's face template, as the app keeps it from a registration photo of this face. */
    public static void register(Application app, Bitmap photo, String code, String name, String card) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        FaceTemplate row = new FaceTemplate();
        row.setEmployeeCode(code);
        row.setName(name);
        row.setCardNo(card);
        // The template is the RESULT_BYTE_ARRAY entry of FaceHandler's result for the JPEG bytes.
        row.setTemplate((byte[]) new FaceHandler(app).getFaceTemplateFromImage(jpeg.toByteArray()).get("RESULT_BYTE_ARRAY"));
        RealmManager realm = new RealmManager();
        realm.createFaceTemplateDao().save(row);
        realm.close();
    }

    /** Lets the camera, the display and background work run until done holds (at most 60 s). */
    public static void until(BooleanSupplier done) {
        // A 60 s deadline; the loop ends as soon as done holds.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round pushes camera frames, drains main-looper work, then sleeps 50 ms so
            // background threads can move on.
            CameraPump.pump();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle, then the assertion fails the test if the condition was not met within 60 s.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    public static String dialogText() {
        // Reads the standard message view of the latest dialog, which must already exist.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    public static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog counts as false, so until can poll this before any dialog
        // appears.
        return d != null && d.isShowing() && dialogText().contains(text);
    }
}
