/*
 * Checks what Home sends out besides the screen. At start-up it uploads a stored face match as the
 * day's clock-in log. A double tap on the logo uploads stored clock data. Both are checked by
 * reading files under the storage folder for today in the temp directory. The file also drives the
 * camera permission request through Dexter, first denied and then granted. Each test stores a
 * licence and turns on automatic time first; home() waits only for a device name.
 */
package com.talverix.screen.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.karumi.dexter.DexterActivity;
import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.TestData;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity;
import com.talverix.util.LoginUtil;
import com.talverix.util.Util;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import stubs.server.CompanyServer;

/** Home's uploads to the Storage stand-in, and the camera permission asked through Dexter. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    static {
        CompanyServer.start();
    }

    Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
    }

    HomeActivity home() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Looping.until(() -> !new LoginUtil().getDeviceName(app).isEmpty());
        return home;
    }

    /** The day's folder of the bucket Home uploads to (the device is in India). */
    File storage(String folder) {
        // The path is built afresh on each call, so its last part is today's date in MM-dd-yyyy at
        // the moment of the call.
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage/your-project-id.appspot.com/" + folder
                + "/India/" + new LoginUtil().getCustomerId(app) + "/" + Util.getDate(new Date(), "MM-dd-yyyy"));
    }

    static String read(File dir) {
        StringBuilder all = new StringBuilder();
        // listFiles returns null while the folder does not exist yet; that reads as no files, so
        // the waits below simply try again.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            try {
                all.append(FileUtils.readFileToString(f, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Read errors are rethrown unchecked, so callers need not declare IOException.
                throw new IllegalStateException(e);
            }
        }
        return all.toString();
    }

    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Each step is {offset in ms, action}: down at 0, up at 50, down at 150, up at 200.
        int[][] steps = {{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {150, MotionEvent.ACTION_DOWN}, {200, MotionEvent.ACTION_UP}};
        for (int[] s : steps) {
            // A down event's downTime is its own time. An up's downTime is its time minus 50,
            // which is when its down happened: 50 - 50 = 0 and 200 - 50 = 150.
            long down = s[1] == MotionEvent.ACTION_DOWN ? t + s[0] : t + s[0] - 50;
            view.dispatchTouchEvent(MotionEvent.obtain(down, t + s[0], s[1], 5, 5, 0));
        }
    }

    @Test
    public void dailyMatchLogAndDoubleTapClockDataLandInStorage() throws IOException {
        // Both folders are cleared first, so only this run's uploads are read.
        FileUtils.deleteDirectory(storage("ClockInLogs"));
        FileUtils.deleteDirectory(storage("ClockData"));
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        FaceTemplateEmployee match = new FaceTemplateEmployee();
        match.setDateTime("12-17-2026 08:00:00");
        match.setEmployeeCode("NW003");
        match.setUserName("Meera Iyer");
        // Saving this match before Home starts is what gives the clock-in log its NW003 entry.
        realm.createFaceEmployeeDao().save(match);
        TestData.savePunch(app, "NW002", "C1002");

        HomeActivity home = home();
        Looping.until(() -> read(storage("ClockInLogs")).contains("\"employeeCode\":\"NW003\""));
        // Waits until the presenter's history of clock-ins is empty after the log upload.
        Looping.until(() -> home.homePresenter.fetchHistoryClockInDetails().isEmpty());

        doubleTap(home.findViewById(R.id.app_logo));
        // The clock data must hold card C1002 from the punch saved before start-up.
        Looping.until(() -> read(storage("ClockData")).contains("C1002"));
    }

    void answerDexter(HomeActivity home, boolean grant) {
        // Clock-in first shows a dialog, and its positive button starts the Dexter permission
        // screen.
        home.findViewById(R.id.clock_in_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // The results start as all zeros, which is PERMISSION_GRANTED. Granting therefore only
        // needs the shadow app updated, while denying fills the array with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The answer is passed to the Dexter activity by hand; the shadow only records the
        // permission request.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraPermissionThroughDexter() {
        HomeActivity home = home();
        shadowOf(home).clearNextStartedActivities();
        answerDexter(home, false);
        // A denied permission leads Home to show the "Need Permissions" dialog.
        assertEquals("Need Permissions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        answerDexter(home, true);
        // With the permission granted, a new clock-in tap goes straight to the face screen.
        home.findViewById(R.id.clock_in_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceFaceRegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
