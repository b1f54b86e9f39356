/*
 * Checks where SplashActivity sends the user, depending on login state and granted permissions.
 * When a permission is missing, the screen shows a dialog first. Its positive button requests
 * permissions with request code 109, and the permission result then leads on to the next activity.
 * With a licensed device and all four permissions granted, Home opens during setup.
 */
package com.talverix.screen.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.talverix.LicensedDevice;
import com.talverix.R;
import com.talverix.screen.activity.home.HomeActivity;
import com.talverix.screen.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.CompanyServer;

/** Splash routes to Login or Home; without permissions it asks for them first. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static {
        // This runs once, when the class is loaded, before any test method.
        CompanyServer.start();
    }

    @Test
    public void loggedOutDeviceAsksForPermissionsThenOpensLogin() {
        // With nothing stored or granted, setup shows a dialog whose positive button reads OK.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(splash.getString(R.string.OK), ok.getText().toString());
        ok.performClick();
        // The looper is idled so work posted by the click has run before the permission request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(109, shadowOf(splash).getLastRequestedPermission().requestCode);

        // The test calls onRequestPermissionsResult itself with a granted camera result. The
        // logged-out device then goes to Login and Splash finishes.
        splash.onRequestPermissionsResult(109, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInDeviceWithPermissionOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        // With these four permissions and a licensed device, setup starts Home without any dialog
        // being clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherPermissionsAreAskedForWhenOnlyTheCameraIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        // With only the camera granted, nothing starts; the same dialog and request code 109 then
        // ask for the rest.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(109, shadowOf(splash).getLastRequestedPermission().requestCode);
    }
}
