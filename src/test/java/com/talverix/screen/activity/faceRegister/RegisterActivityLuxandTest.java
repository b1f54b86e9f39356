/*
 * Tests the older registration path end to end. RegisterActivity searches for employee NW002,
 * selects the first result, captures a face from the camera feed and registers it. Registering
 * writes a .dat memory file, named after the device's IMEI, into the app data directory. A
 * separate face handler then loads that memory into a new object and, after watching the same
 * face, must report the employee's code, name and card. The feed is cleared after each test.
 */
package com.talverix.screen.activity.faceRegister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.util.Faces;
import com.talverix.util.LoginUtil;
import com.talverix.util.luxandHandler.LuxandHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.device.CameraFeed;
import stubs.server.CompanyServer;

/** Old mode: the selected employee's face is captured into the device's tracker memory and registered. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityLuxandTest {

    static {
        CompanyServer.start();
    }

    @After
    public void tearDown() {
        CameraFeed.show(null);
    }

    @Test
    public void capturedFaceIsRecognisedAsTheSelectedEmployee() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        // A false status selects the old mode that this test covers.
        new LoginUtil().saveNewTalveRixStatus(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The permission and the FEATURE_CAMERA_ANY flag are both set before the activity is
        // built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        File face = Faces.file(Faces.face(1), app.getFilesDir(), "vikram.jpg");

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("supervisor_Id", "NW001")).setup().get();
        activity.employeeCodeEditText.setText("NW002");
        // Calls the search success handler directly, then waits for the result list to fill before
        // selecting row 0.
        activity.successSearchEmployee();
        Looping.until(() -> !activity.dataArrayList.isEmpty());
        activity.onPersonClickListener(true, 0);
        activity.cameraButtonAction();
        CameraFeed.show(face);
        // Lets the camera run for 600 ms so a face is captured; the label must then read Register.
        Looping.camera(600);
        assertEquals("Register", activity.registerTextView.getText().toString());
        activity.registerTextView.performClick();
        // Registration counts as done once this file exists; its name is the IMEI from LoginUtil
        // plus ".dat".
        File memory = new File(app.getApplicationInfo().dataDir, new LoginUtil().getIMEINumber(app) + ".dat");
        Looping.until(memory::exists);

        LuxandObject clock = new LuxandObject();
        LuxandHandler handler = new LuxandHandler(app, clock);
        handler.initializeSDK();
        handler.createView(new FrameLayout(app), new int[4]);
        Looping.camera(300);
        // The handler reports code, name and card joined by " - ".
        assertEquals("NW002 - Vikram Shah - C1002", clock.getName());
    }
}
