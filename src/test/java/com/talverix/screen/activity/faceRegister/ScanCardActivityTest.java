/*
 * Starts ScanCardActivity with the beep enabled while the camera feed shows a barcode from
 * NricScanTest.barcode. It pumps camera frames and idles the main looper until the activity
 * finishes. It then decodes the result through IntentIntegrator and expects the whole encoded
 * string back.
 */
package com.talverix.screen.activity.faceRegister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.client.android.Intents;
import com.talverix.LicensedDevice;
import com.talverix.Looping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import stubs.device.CameraFeed;
import stubs.device.CameraPump;
import stubs.server.CompanyServer;

/** The card scan reads the NRIC card's barcode from the camera and hands it back as the scan result. */
@RunWith(RobolectricTestRunner.class)
public class ScanCardActivityTest {

    static {
        CompanyServer.start();
    }

    @Test
    public void scansTheCardAndReturnsItsNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent ask = new Intent(app, ScanCardActivity.class).putExtra(Intents.Scan.BEEP_ENABLED, true);

        CameraFeed.show(NricScanTest.barcode("S9903456C09052019"));
        // Every sound gets a 200 ms length with no preparation delay, so the shadow media player
        // can prepare and play the scan beep.
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ScanCardActivity scan = Robolectric.buildActivity(ScanCardActivity.class, ask).setup().get();
        Looping.until(() -> {
            // Frames advance only when pumped, so each pass pumps once and then runs 100 ms of
            // main-looper work.
            CameraPump.pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return scan.isFinishing();
        });
        // The feed is cleared before the assertion, so a failed check does not leave the barcode
        // showing for later tests.
        CameraFeed.show(null);
        // The integrator's own request code is passed, because parseActivityResult decodes results
        // only for that code.
        assertEquals("S9903456C09052019", IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent()).getContents());
    }
}
