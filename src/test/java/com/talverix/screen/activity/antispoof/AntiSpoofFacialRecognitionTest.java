/*
 * Drives the anti-spoof camera screen under Robolectric in each of its three camera_type modes: 0
 * clocks a matched face in, 1 opens the admin screen for a matched face, and 2 registers a tapped
 * face for the employee given in the extras. Each test sets up the device with FaceCamera.device,
 * stores any face template it needs, puts a drawn picture in front of the camera with show, then
 * builds the screen with start and polls with until while camera frames and the main looper run.
 * The screen field holds the controller so that leave can tear the screen down after every test.
 */
package com.talverix.screen.activity.antispoof;

import static com.talverix.screen.activity.faceRegister.FaceCamera.dialogSays;
import static com.talverix.screen.activity.faceRegister.FaceCamera.dialogText;
import static com.talverix.screen.activity.faceRegister.FaceCamera.face;
import static com.talverix.screen.activity.faceRegister.FaceCamera.show;
import static com.talverix.screen.activity.faceRegister.FaceCamera.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mv.livebodyexample.MainActivityTest;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.faceRegister.FaceCamera;
import com.talverix.util.PreferenceUtil;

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

import stubs.server.CompanyServer;

/** The anti-spoof camera screen in its three modes, from android.hardware.Camera preview frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AntiSpoofFacialRecognitionTest {

    static {
        // Runs once when the class loads, so the company server stub is up before the first test
        // starts a screen.
        CompanyServer.start();
    }

    Application app;
    /**
     * Set by start so that leave can pause, stop and destroy the last screen built; null while no
     * test has started one.
     */
    ActivityController<AntiSpoofFacialRecognition> screen;

    /** The phone leaves the screen after each test, so its camera stops. */
    @After
    public void leave() {
        if (screen != null) {
            // Pause, stop and destroy are called in lifecycle order so the screen's camera is shut
            // before the next test.
            screen.pause().stop().destroy();
        }
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Permissions, camera feature, automatic time settings and licence must be in place first,
        // because start runs the whole activity setup at once.
        FaceCamera.device(app);
    }

    AntiSpoofFacialRecognition start(Intent intent) {
        // setClass points the test's plain Intent at this screen whatever extras it carries;
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(AntiSpoofFacialRecognition.class, intent.setClass(app, AntiSpoofFacialRecognition.class)).setup();
        return screen.get();
    }

    @Test
    public void clockInThroughThePopup() throws IOException {
        FaceCamera.register(app, face(true, false), "NW003", "Meera Iyer", "C1003");
        // Turns on the clock popup that the test then waits for.
        PreferenceUtil.getPreferenceEditor(app).putBoolean("clock_popup_required", true).commit();
        show(app, face(true, false));
        AntiSpoofFacialRecognition screen = start(new Intent().putExtra("camera_type", 0));
        until(() -> screen.clockPopup.getVisibility() == View.VISIBLE);
        assertEquals("Meera Iyer", screen.titleTextView.getText().toString());
        // Ticking clock-in saves the punch, stored with punch action "0".
        screen.clockInCheckBox.performClick();
        until(() -> screen.clockPopup.getVisibility() == View.GONE);
        RealmManager realm = new RealmManager();
        List<ClockData> saved = realm.createClockInDao().getClockData("NW003");
        assertEquals(1, saved.size());
        assertEquals("0", saved.get(0).getPunchAction());
        // The RealmManager opened for the check is closed so no Realm stays open after the test.
        realm.close();
    }

    @Test
    public void supervisorFaceOpensAdmin() throws IOException {
        FaceCamera.register(app, face(true, false), "NW001", "Asha Rao", "C1001");
        show(app, face(true, false));
        AntiSpoofFacialRecognition screen = start(new Intent().putExtra("camera_type", 1));
        // peek leaves the started intent queued, so getNextStartedActivity below still returns it.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(AdminActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedFaceIsRegistered() throws IOException {
        show(app, face(true, false));
        // No template is stored beforehand, so the tapped face becomes this employee's first
        // registration.
        AntiSpoofFacialRecognition screen = start(new Intent().putExtra("camera_type", 2).putExtra("employee_code", "NW001")
                .putExtra("employee_name", "Asha Rao").putExtra("employee_card_no", "C1001"));
        until(() -> screen.attendanceFaceObject.isClickable());
        screen.findViewById(R.id.layoutCameraPreview).performClick();
        // The confirmation dialog names the employee as code and name; its positive button leads
        // on to the save.
        until(() -> dialogSays("NW001 - Asha Rao"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The "(1/3)" in the message counts this as the first of three registrations.
        until(() -> dialogSays("(1/3)"));
        assertEquals("Face registered successfully for Asha Rao (1/3)", dialogText());
    }

    @Test
    public void noFaceAsksToPlaceItUntilTheScreenIsGone() throws IOException {
        show(app, face(false, false));
        AntiSpoofFacialRecognition screen = start(new Intent().putExtra("camera_type", 0));
        // With only the background in the picture, the screen keeps asking for a face.
        until(() -> screen.messageTextView.getText().toString().equals("Place your face inside square box"));

        // The screen is torn down here and the field cleared, so the @After leave does not destroy
        // it a second time.
        leave();
        this.screen = null;
        // The message is cleared so that the assertion shows whether a late frame writes a new
        // one.
        screen.attendanceFaceObject.message = null;
        // A frame fed straight to the preview wrapper after destroy; the main looper is drained so
        // any work it posted would have run.
        screen.previewFrameWrapper.onPreviewFrame(MainActivityTest.sensorFrame(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.attendanceFaceObject.message);
    }
}
