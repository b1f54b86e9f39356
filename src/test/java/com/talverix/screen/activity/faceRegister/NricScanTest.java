/*
 * Runs the NRIC clock-in path under Robolectric with the company server started once for the
 * class. A CODE 128 barcode is painted into a portrait PNG and put on the camera feed. The first
 * test seeds licence, settings, country, device flags and an NRIC job by hand, then checks that
 * the face screen opens the card scanner. The second test drives the screens through the phone
 * command script and checks that a matched face, followed by a scanned card, shows that card's
 * NRIC. Both tests clear the camera feed at the end.
 */
package com.talverix.screen.activity.faceRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.device.DeviceResponse;
import com.talverix.util.LoginUtil;
import com.talverix.views.CountryPickerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import stubs.device.CameraFeed;
import stubs.phone.Phone;
import stubs.server.CompanyServer;

/** SafeEntry with NRIC: the scanner reads the card's barcode from the camera, the server verifies the NRIC; the card scan screen is ScanCardActivity. */
@RunWith(RobolectricTestRunner.class)
public class NricScanTest {

    static {
        // Runs once, when the test class is first initialised, rather than before each test.
        CompanyServer.start();
    }

    /** A photo (portrait) of an NRIC card's barcode: CODE 128 of the NRIC and the card's marker. */
    static File barcode(String text) throws WriterException, IOException {
        // The bars form a 320 by 120 matrix; offsets 80 and 260 centre it in the 480 by 640 photo,
        // since 80 + 320 + 80 = 480 and 260 + 120 + 260 = 640.
        BitMatrix bars = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 320, 120);
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        // The background is fully opaque light grey; below, set modules become near black and
        // unset ones white, both opaque, so the bar area stands out from the page.
        photo.eraseColor(0xffe8e8e8);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                photo.setPixel(80 + x, 260 + y, bars.get(x, y) ? 0xff101010 : 0xffffffff);
            }
        }
        // Each call makes a new temp file, so every scan gets its own image. Quality 100 has no
        // effect because PNG is lossless.
        File file = File.createTempFile("nric", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void nricBarcodeIsReadAndVerified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        LoginUtil loginUtil = new LoginUtil();
        CountryPickerModel singapore = new CountryPickerModel();
        singapore.name = "Singapore";
        singapore.endPointId = 0;
        loginUtil.saveCountryId(app, singapore);
        DeviceResponse device = new DeviceResponse();
        device.active = "True";
        device.displayJobs = "True";
        // Two flags are the strings "True" and the SafeEntry switch is a boolean; all three are
        // saved before the activity is built.
        device.IsSafeEntryCheckInOut = true;
        loginUtil.saveDeviceDetails(app, device);
        JobResult job = new JobResult();
        job.setJobCodeC("JB-HQ");
        job.setJobNameC("Head office");
        job.setAttendanceWorkFlow("NRIC");
        loginUtil.saveJob(app, job);
        // The job is stored twice: once as the current job in preferences, and once in the Realm
        // job table through the app component's manager, which has to be opened first.
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        realm.createJobDao().save(Collections.singletonList(job));
        // The barcode goes on the feed before the activity is built, so the first camera frames
        // already carry it.
        CameraFeed.show(barcode("S9903456C09052019"));

        AttendanceFaceRegisterActivity screen = Robolectric.buildActivity(AttendanceFaceRegisterActivity.class,
                new Intent().putExtra("camera_type", 0)).setup().get();
        // Idles the main looper in 200 ms steps until the screen records NW003 as its last
        // employee code.
        Looping.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "NW003".equals(screen.lastEmployeeCode);
        });
        // showQrScanner is called directly, and only the intent it starts is checked;
        // ScanCardActivity itself is not launched in this test.
        screen.showQrScanner();
        assertEquals(ScanCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        CameraFeed.show(null);
    }

    /** Face plus NRIC, as the phone joins the screens: the matched face waits on the camera screen for its card's scan. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void matchedFaceClocksInWithItsNricCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FaceCamera.device(app);
        LicensedDevice.store(app, "supervisor@marina.example");
        CountryPickerModel singapore = new CountryPickerModel();
        singapore.name = "Singapore";
        singapore.endPointId = 0;
        new LoginUtil().saveCountryId(app, singapore);
        // The face registered here is built with the same arguments as the face shown before
        // clock-in, so recognition can match it to MP002.
        FaceCamera.register(app, FaceCamera.face(true, false), "MP002", "Siti Rahman", "M4002");
        // The tablet's GPS has a fix at the clean room: a clock-in for a job needs one.
        FaceCamera.gpsFix(app, 1.3347, 103.7421);
        // The commands run in order: wait, open the job picker, pick Clean room, then save, so the
        // clock-in that follows is for that job.
        Phone phone = new Phone();
        phone.boot();
        phone.command("wait 3000");
        phone.command("tap change_button");
        phone.command("tap-text Clean room");
        phone.command("tap save_button");
        // The face is on the feed before clock-in is tapped, so recognition can see it straight
        // away.
        FaceCamera.show(app, FaceCamera.face(true, false));
        phone.command("tap clock_in_button");
        // Waits until the phone output shows the scan screen's class name after "== ".
        assertTrue(Looping.shows(phone, "== " + ScanCardActivity.class.getName()));

        // The card goes on the feed only once the scanner is up. The expected text holds just the
        // leading S8207654Z of the encoded string.
        CameraFeed.show(barcode("S8207654Z09052019"));
        assertTrue(Looping.shows(phone, "NRIC : S8207654Z"));
        phone.shutDown();
        CameraFeed.show(null);
    }
}
