/*
 * Tests the clock-in screen that tracks faces with LuxandHandler, on a licensed device with
 * granted permissions and a camera. Faces are registered by running the handler as the register
 * screen does; then the camera feed is switched to a picture and Looping.camera advances the
 * camera for a set number of milliseconds. The tests cover a recognised face clocking out through
 * the popup, a full run from Home through Phone where the screen closes after a punch and releases
 * its camera, and an unknown face that moves from retry to a PIN clock-in stored as an exception.
 */
package com.talverix.screen.activity.clockIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.db.RealmManager;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.screen.activity.home.HomeActivity;
import com.talverix.util.Faces;
import com.talverix.util.PreferenceUtil;
import com.talverix.util.luxandHandler.LuxandHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubs.device.CameraFeed;
import stubs.phone.Phone;
import stubs.server.CompanyServer;

/** Old-mode clock-in; the tracker recognises a registered face, or a PIN clocks in as an exception. */
@RunWith(RobolectricTestRunner.class)
public class ClockInActivityTest {

    static {
        // Runs once when the class loads, so the company server stub is up before any screen calls
        // it.
        CompanyServer.start();
    }

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Licence, runtime permissions and the camera feature are set before each test, ahead of
        // any screen opening.
        LicensedDevice.store(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @After
    public void tearDown() {
        // Clears the camera picture so a later test does not start with this test's face.
        CameraFeed.show(null);
    }

    /**
     * The picture stays on the feed after the wait until something else is shown.
     */
    void camera(File picture, int millis) {
        CameraFeed.show(picture);
        Looping.camera(millis);
    }

    List<ClockData> clocked() {
        // Reads every stored clock row; each test takes get(0) as the row its single punch made.
        return new RealmManager().createClockInDao().getAllClockData();
    }

    /** Registers the face that the picture shows in the device's tracker memory, as the register screen does. */
    void register(File face, String name) {
        LuxandObject register = new LuxandObject();
        // Both flags mark this handler run as a registration for an employee already chosen; the
        // name joins code, name and card with " - ".
        register.setFromRegister(true);
        register.setAfterEmployeeSelect(true);
        register.setName(name);
        LuxandHandler handler = new LuxandHandler(app, register);
        handler.initializeSDK();
        handler.createView(new FrameLayout(app), new int[4]);
        // 300 ms of camera frames give the tracker the face before takePicture is called.
        camera(face, 300);
        // The save to the tracker database runs inside the picture callback, so it happens only
        // once a picture is taken.
        handler.takePicture(registered -> handler.saveLuxandDB());
        // The preview is stopped once registration is done.
        handler.stopPreviewing(new FrameLayout(app));
    }

    @Test
    public void recognisedFaceClocksOutThroughThePopup() throws Exception {
        File asha = Faces.file(Faces.face(0), app.getFilesDir(), "asha.jpg");
        register(asha, "NW001 - Asha Rao - C1001");
        // Turns on the clock popup that the assertions below read.
        PreferenceUtil.getPreferenceEditor(app).putBoolean("clock_popup_required", true).commit();

        ClockInActivity activity = Robolectric.setupActivity(ClockInActivity.class);
        camera(asha, 600);
        assertEquals(View.VISIBLE, activity.clockPopup.getVisibility());
        // The popup title shows the first two parts of the registered name; the card part turns up
        // in the clock row instead.
        assertEquals("NW001 - Asha Rao", activity.titleTextView.getText().toString());
        activity.findViewById(R.id.clock_out_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClockData row = clocked().get(0);
        assertEquals("NW001", row.getEmployeeCode());
        assertEquals("C1001", row.getCardNoC());
        // Punch action "1" here for clock-out, against "0" for clock-in in the other tests.
        assertEquals("1", row.getPunchAction());
    }

    /** From Home, as the phone joins the screens: the punched screen closes itself and takes its camera along. */
    @Test
    public void screenClosedAfterAPunchReleasesTheCamera() throws Exception {
        // A licence for a different customer account, so Home's start-up downloads that customer's
        // tracker files.
        LicensedDevice.store(app, "admin@harbour.example");
        Phone phone = new Phone();
        phone.boot();
        phone.command("wait 3000"); // Home's start-up chain has downloaded the customer's tracker files
        File lena = Faces.file(Faces.face(0), app.getFilesDir(), "lena.jpg");
        register(lena, "HB002 - Lena Fischer - H2002");
        // No picture while Home opens the clock-in screen, so no face is seen before the camera is
        // taken.
        CameraFeed.show(null);
        phone.command("tap clock_in_button");
        // The camera handle is kept now because the screen is gone by the time its release is
        // checked.
        Camera camera = ((ClockInActivity) phone.top()).luxandHandler.preview.camera;
        CameraFeed.show(lena);
        // 17 s of phone time covers recognition, the saved punch and the return to Home; the
        // returned text starts with the top screen's class name.
        String screen = phone.command("wait 17000");
        assertTrue(screen, screen.startsWith("== " + HomeActivity.class.getName()));
        assertEquals("H2002", clocked().get(0).getCardNoC());
        assertTrue(shadowOf(camera).isReleased());

        // A stranger's face after the screen closed must not reach a leftover camera, so nothing
        // failed is shown and no failure history row exists.
        CameraFeed.show(Faces.file(Faces.face(1), app.getFilesDir(), "stranger.jpg"));
        assertFalse(phone.command("wait 7000").contains("failed"));
        assertEquals(0, new RealmManager().createHistoryFailureDao().count());
        phone.shutDown();
    }

    @Test
    public void unknownFaceOffersRetryThenAManualClockInByPin() throws Exception {
        GetRegisterDetailResponse registered = new GetRegisterDetailResponse();
        registered.cardNumber = "C1002";
        // A stored register detail with card C1002 lets that number be accepted as a PIN below.
        new RealmManager().createHistoryModelDao().save(Collections.singletonList(registered));
        ClockInActivity activity = Robolectric.setupActivity(ClockInActivity.class);

        // 5.5 s of an unregistered face brings up the retry text.
        camera(Faces.file(Faces.face(1), app.getFilesDir(), "ben.jpg"), 5500);
        assertEquals(activity.getString(R.string.retry), activity.retryTextView.getText().toString());
        activity.retryTextView.performClick();
        // After retry, 7.5 s more without a match turns the text into the manual clock-in offer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertEquals("Do you want to Manually clock in?", activity.retryTextView.getText().toString());
        activity.retryTextView.performClick();

        AlertDialog pinDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(pinDialog).getView()).setText("C1002");
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClockData row = clocked().get(0);
        assertEquals("C1002", row.getPin());
        // A PIN punch is saved with the PIN and flagged as an exception.
        assertTrue(row.isException());
    }
}
