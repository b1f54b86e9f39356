package com.talverix.screen.activity.faceRegister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.client.android.Intents;
import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.device.CameraFeed;
import stubs.device.CameraPump;
import stubs.server.CompanyServer;

/** J23: the card scan reads the NRIC card's barcode from the camera and hands it back as the scan result. */
@RunWith(RobolectricTestRunner.class)
public class ScanCardActivityTest {

    static {
        CompanyServer.start();
    }

    /**
     * One frame of CameraFeed's picture to the scanner's camera, which lives in the scanner's view, out of
     * CameraPump's reach; and the surface's new size once the scanner has laid it out for the preview.
     */
    static void frame(ScanCardActivity scan) {
        BarcodeView view = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        Object manager = view.getCameraInstance() == null ? null : ReflectionHelpers.callInstanceMethod(view.getCameraInstance(), "getCameraManager");
        Camera camera = manager == null ? null : ReflectionHelpers.callInstanceMethod(manager, "getCamera");
        if (camera == null || !shadowOf(camera).isPreviewing()) {
            SurfaceView surface = (SurfaceView) view.getChildAt(0);
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
            }
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        Matrix turn = new Matrix();
        turn.postRotate(360 - info.orientation);
        Bitmap upright = CameraFeed.frame();
        Bitmap sensor = Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), turn, true);
        shadowOf(camera).invokePreviewCallback(CameraFeed.nv21(Bitmap.createScaledBitmap(sensor, size.width, size.height, true)));
    }

    @Test
    public void scansTheCardAndReturnsItsNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraPump.pump();
        Intent ask = new Intent(app, ScanCardActivity.class).putExtra(Intents.Scan.BEEP_ENABLED, true);

        CameraFeed.show(NricScanTest.barcode("S9903456C09052019"));
        ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ScanCardActivity scan = Robolectric.buildActivity(ScanCardActivity.class, ask).setup().get();
        Looping.until(() -> {
            CameraPump.pump();
            frame(scan);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return scan.isFinishing();
        });
        CameraFeed.show(null);
        assertEquals("S9903456C09052019", IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE,
                shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent()).getContents());
    }
}
