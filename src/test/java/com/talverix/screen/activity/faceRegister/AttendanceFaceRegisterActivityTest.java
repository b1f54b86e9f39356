/*
 * Drives the Vision camera screen under Robolectric in its three camera_type modes, plus a
 * job-fence check, a mask check and a no-face case. Templates are stored by the local register
 * helper, which cuts the drawn face the way this screen frames it so that live frames match; show
 * then puts the picture on the camera, start runs the screen's setup, and FaceCamera.until pumps
 * camera frames and the main looper until a condition holds. The screen field lets leave tear down
 * the running screen after each test.
 */
package com.talverix.screen.activity.faceRegister;

import static com.talverix.screen.activity.faceRegister.FaceCamera.dialogSays;
import static com.talverix.screen.activity.faceRegister.FaceCamera.dialogText;
import static com.talverix.screen.activity.faceRegister.FaceCamera.face;
import static com.talverix.screen.activity.faceRegister.FaceCamera.show;
import static com.talverix.screen.activity.faceRegister.FaceCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.util.PreferenceUtil;
import com.talverix.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import stubs.device.FaceFinder;
import stubs.server.CompanyServer;

/** The Vision camera screen in its three modes, from CameraSource frames of a drawn face. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AttendanceFaceRegisterActivityTest {

    static {
        // Runs once when the class loads, so the company server stub is up before the first screen
        // starts.
        CompanyServer.start();
    }

    Application app;
    /**
     * Set by start so that leave can destroy the last screen built; null while none was started.
     */
    ActivityController<AttendanceFaceRegisterActivity> screen;

    /** The phone leaves the screen after each test, so its camera stops. */
    @After
    public void leave() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        FaceCamera.device(app);
    }

    /**
     * The face as this screen hands it to FaceHandler: the 1080x1920 camera frame less a fifth of the screen
     * width on each side, 1024 high, cut at the face box 50 px up (registration photos are cut the same way).
     */
    void register(String code, String name, String card) {
        // The 480x640 face scaled to 1440x1920, less 180 px on each side, gives the 1080x1920
        // camera frame.
        Bitmap frame = Bitmap.createBitmap(Bitmap.createScaledBitmap(face(true, false), 1440, 1920, true), 180, 0, 1080, 1920);
        // A fifth of 1080 is 216, so cutting 216 from each side leaves 648 wide; 1920 less 216 top
        // and bottom leaves 1488, which is then resized to 1024 high.
        Bitmap seen = Util.getResizedBitmap(Bitmap.createBitmap(frame, 216, 216, 648, 1488), 1024);
        Rect r = FaceFinder.find(seen);
        // The face box is moved 50 px up before cropping, so its top must be at least 50 px down
        // or createBitmap throws; FaceHandler turns the crop into the stored template.
        FaceCamera.register(app, Bitmap.createBitmap(seen, r.left, r.top - 50, r.width(), r.height()), code, name, card);
    }

    AttendanceFaceRegisterActivity start(Intent intent) {
        screen = Robolectric.buildActivity(AttendanceFaceRegisterActivity.class, intent.setClass(app, AttendanceFaceRegisterActivity.class)).setup();
        return screen.get();
    }

    @Test
    public void clockInThroughThePopup() throws IOException {
        register("NW003", "Meera Iyer", "C1003");
        PreferenceUtil.getPreferenceEditor(app).putBoolean("clock_popup_required", true).commit();
        show(app, face(true, false));
        AttendanceFaceRegisterActivity screen = start(new Intent().putExtra("camera_type", 0));
        until(() -> screen.clockPopup.getVisibility() == View.VISIBLE);
        assertEquals("Meera Iyer", screen.titleTextView.getText().toString());
        screen.clockInCheckBox.performClick();
        until(() -> screen.clockPopup.getVisibility() == View.GONE);
        RealmManager realm = new RealmManager();
        List<ClockData> saved = realm.createClockInDao().getClockData("NW003");
        assertEquals(1, saved.size());
        assertEquals("0", saved.get(0).getPunchAction());
        realm.close();
    }

    @Test
    public void aFaceOutsideTheJobsFenceIsNotClockedIn() throws IOException {
        register("NW003", "Meera Iyer", "C1003");
        // The job fence is required, with a notify setting of 200 and the job placed at these
        // coordinates.
        PreferenceUtil.getPreferenceEditor(app).putBoolean("device_job_required", true).putInt("device_notify_meter", 200)
                .putString("selected_job_name", "Head office").putString("selected_job_latitude", "12.9716")
                .putString("selected_job_longitude", "77.5946").commit();
        // The GPS fix is about 290 km from the job's coordinates, outside any fence of that
        // setting.
        FaceCamera.gpsFix(app, 13.0827, 80.2707);
        show(app, face(true, false));
        AttendanceFaceRegisterActivity screen = start(new Intent().putExtra("camera_type", 0));
        // There is nothing to wait for, so until just pumps frames for 1.5 s before the checks.
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
        assertTrue(screen.faceObject.isClickable());
        assertFalse(screen.scanInProgress);
        // getClockData is expected to give null, not an empty list, when the code has no rows.
        assertNull(new RealmManager().createClockInDao().getClockData("NW003"));
    }

    @Test
    public void supervisorFaceOpensAdmin() throws IOException {
        register("NW001", "Asha Rao", "C1001");
        show(app, face(true, false));
        AttendanceFaceRegisterActivity screen = start(new Intent().putExtra("camera_type", 1));
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(AdminActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts registration mode for one fixed employee and taps the preview once the face object is
     * clickable; callers show a picture first.
     */
    AttendanceFaceRegisterActivity registration() {
        AttendanceFaceRegisterActivity screen = start(new Intent().putExtra("camera_type", 2).putExtra("employee_code", "NW006")
                .putExtra("employee_name", "Kiran Das").putExtra("employee_card_no", "C1006"));
        until(() -> screen.faceObject.isClickable());
        screen.findViewById(R.id.layoutCameraPreview).performClick();
        return screen;
    }

    @Test
    public void tappedFaceIsRegistered() throws IOException {
        show(app, face(true, false));
        registration();
        // The confirmation dialog names the employee by code and name; its positive button leads
        // on to the save.
        until(() -> dialogSays("NW006 - Kiran Das"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> dialogSays("(1/3)"));
        assertEquals("Face registered successfully for Kiran Das (1/3)", dialogText());
    }

    @Test
    public void maskedFaceIsRefusedWhereMasksAreChecked() throws IOException {
        // These country and customer preferences put the device where the screen checks for masks.
        PreferenceUtil.getPreferenceEditor(app).putInt("COUNTRY_ID", 0).putInt("CustomerID", 2305).commit();
        show(app, face(true, true));
        registration();
        until(() -> dialogSays("Covered with Mask"));
    }

    @Test
    public void noFaceTakesNoPicture() throws IOException {
        show(app, face(false, false));
        AttendanceFaceRegisterActivity screen = start(new Intent().putExtra("camera_type", 0));
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
        // The message is still place_face_in_box and no scan is running, so no picture was taken.
        assertEquals(app.getString(R.string.place_face_in_box), screen.messageTextView.getText().toString());
        assertFalse(screen.scanInProgress);
    }
}
