/*
 * Robolectric tests that drive MainActivity with drawn face pictures fed through CameraFeed and
 * CameraPump. They check its outcomes on screen and in the Realm clock-in records. Helpers draw a
 * face PNG, turn it into the front camera's NV21 frame, register that face's template for one
 * employee, open the activity and count that employee's clock-ins. frame() pumps one camera frame
 * and advances the main looper.
 */
package com.mv.livebodyexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.databinding.ActivityMainBinding;
import com.talverix.db.RealmManager;
import com.talverix.db.model.FaceTemplate;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.util.camera.FaceHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.device.CameraFeed;
import stubs.device.CameraPump;
import stubs.device.FaceFinder;
import stubs.device.ShadowYuvToRgb;
import stubs.phone.Phone;
import stubs.server.CompanyServer;

/** The live-body screen scores camera frames with EngineWrapper and clocks in past the threshold. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowYuvToRgb.Script.class, ShadowYuvToRgb.Data.class})
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Application app;

    @Before
    public void device() {
        CompanyServer.start();
        app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** An upright face picture: oval with eyes, brows and mouth (or none when flat) on a white ground. */
    public static File face(File f, boolean flat) throws Exception {
        // The picture is 480 by 640 portrait. The oval spans x 120 to 360, so the eyes at x 192
        // and 288 sit 48 px either side of its centre line at 240. The brows sit just above, at y
        // 235 to 243, and the mouth near the bottom. A flat face keeps only the skin-coloured
        // oval.
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(Color.rgb(210, 160, 122));
        c.drawOval(new RectF(120, 140, 360, 480), p);
        if (!flat) {
            p.setColor(Color.rgb(30, 30, 30));
            c.drawCircle(192, 270, 18, p);
            c.drawCircle(288, 270, 18, p);
            c.drawRect(165, 235, 220, 243, p);
            c.drawRect(260, 235, 315, 243, p);
            p.setColor(Color.rgb(120, 30, 40));
            c.drawOval(new RectF(200, 395, 280, 420), p);
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The front camera's NV21 frame of the shown picture (sensor at 270 degrees). */
    public static byte[] sensorFrame() {
        Matrix m = new Matrix();
        // Turning the upright picture 90 degrees gives the sideways sensor image. register() turns
        // it back by 270, a full turn in all.
        m.postRotate(90);
        Bitmap upright = CameraFeed.frame();
        return CameraFeed.nv21(Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), m, true));
    }

    /** Registers the face that the picture shows, turned upright and cut as the screen does, for an employee. */
    void register() {
        // Decodes the same NV21 frame to a 640x480 ARGB bitmap, then turns it to a 480x640 upright
        // one.
        Bitmap frame = Bitmap.createBitmap(CameraFeed.argbFromNv21(sensorFrame(), 640, 480), 640, 480, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        m.postRotate(270);
        Bitmap upright = Bitmap.createBitmap(frame, 0, 0, 640, 480, m, true);
        Rect r = FaceFinder.find(upright);
        FaceTemplate t = new FaceTemplate();
        t.setEmployeeCode("NW002");
        t.setName("Vikram Shah");
        t.setCardNo("C1002");
        // The crop starts 50 px above the found box. Bitmap.createBitmap throws if that goes above
        // the picture, so the face must be found at least 50 px from the top.
        t.setTemplate(new FaceHandler(app).getTemplate(Bitmap.createBitmap(upright, r.left, r.top - 50, r.width(), r.height())));
        RealmManager manager = new RealmManager();
        // The template is written in one Realm transaction and the manager is closed, so the
        // activity opened afterwards reads it.
        manager.open().executeTransaction(realm -> realm.copyToRealm(t));
        manager.close();
    }

    MainActivity open(int cameraType) {
        // camera_type picks the screen's camera mode. setup runs the activity through create,
        // start and resume.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("camera_type", cameraType)).setup().get();
    }

    static ActivityMainBinding binding(MainActivity activity) {
        // The binding is fetched from the first child of the content view, where the activity's
        // data-bound layout is set.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    long clockIns(String code) {
        RealmManager manager = new RealmManager();
        manager.open();
        List<ClockData> list = manager.createClockInDao().getClockData(code);
        // A null list from the DAO counts as 0.
        long n = list == null ? 0 : list.size();
        manager.close();
        return n;
    }

    void frame() {
        CameraPump.pump();
        // 2100 ms of looper time lets delayed work posted after the frame run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void startedFromTheLauncherRefusesAnUnknownFaceAndClocksInARegisteredOne() throws Exception {
        CameraFeed.show(face(folder.newFile(), false));
        Phone phone = new Phone();
        assertTrue(phone.boot(MainActivity.class.getName()).startsWith("== " + MainActivity.class.getName()));
        // With no template stored yet, the face must be refused and nothing recorded.
        assertTrue(Looping.shows(phone, "Face does not match"));
        assertEquals(0, clockIns("NW002"));
        phone.shutDown();

        // After registration a fresh boot reads the stored template, so the same face now clocks
        // in exactly once.
        register();
        phone = new Phone();
        phone.boot(MainActivity.class.getName());
        assertTrue(Looping.shows(phone, app.getString(R.string.aus_clock_in_message)));
        assertEquals(1, clockIns("NW002"));
        phone.shutDown();
    }

    @Test
    public void flatFaceStaysBelowThresholdUntilItIsLowered() throws Exception {
        CameraFeed.show(face(folder.newFile(), true));
        MainActivity activity = open(0);
        frame();
        DetectionResult result = binding(activity).getResult();
        assertTrue(result.getHasFace());
        // A face without features is still found but scores under the default threshold, and the
        // rectangle view stays visible.
        assertTrue(result.getConfidence() < MainActivity.defaultThreshold);
        assertEquals(View.VISIBLE, binding(activity).rectView.getVisibility());
        assertEquals(MainActivity.defaultThreshold, result.getThreshold(), 0f);

        activity.setting(binding(activity).scan);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.input);
        assertEquals(String.valueOf(MainActivity.defaultThreshold), input.getText().toString());
        // Lowering the threshold to 0.0 through the settings dialog must reach the next frame's
        // result without closing the activity.
        input.setText("0.0");
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frame();
        assertEquals(0f, binding(activity).getResult().getThreshold(), 0f);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownFaceThreeTimesOffersManualAuthorisation() throws Exception {
        CameraFeed.show(face(folder.newFile(), false));
        open(1);
        // Up to 40 rounds of one pumped frame, a 50 ms real sleep and 2.1 s of looper time,
        // stopping as soon as an alert dialog appears.
        for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            CameraPump.pump();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        }
        assertEquals("Face Verification failed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing is registered in this test, so no clock-in exists for that code.
        assertEquals(0, clockIns("NW002"));
    }
}
