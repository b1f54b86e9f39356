/*
 * Shows an unknown face to the old-mode clock-in screen twice, with an empty feed after each
 * showing. It then opens HistoryActivity and checks that exactly two entries are listed. The
 * second row must start with today's date, carry the log "Face not recognised" and show a bitmap
 * picture. The feed is cleared after the test.
 */
package com.talverix.screen.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.screen.activity.clockIn.ClockInActivity;
import com.talverix.util.Faces;
import com.talverix.util.Util;

import java.io.File;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.CameraFeed;
import stubs.server.CompanyServer;

/** Each face that the old-mode clock-in screen did not recognise is listed with its date, log and picture. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    static {
        CompanyServer.start();
    }

    @After
    public void tearDown() {
        CameraFeed.show(null);
    }

    @Test
    public void listsEachUnrecognisedFaceOfTheClockInScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        File stranger = Faces.file(Faces.face(1), app.getFilesDir(), "stranger.jpg");
        Robolectric.setupActivity(ClockInActivity.class);
        // Each pass shows the face for 300 ms and then an empty feed for 600 ms. That makes each
        // pass a separate attempt, and the expected count of two follows from the two passes.
        for (int attempt = 0; attempt < 2; attempt++) {
            CameraFeed.show(stranger);
            Looping.camera(300);
            CameraFeed.show(null);
            Looping.camera(600);
        }

        HistoryActivity screen = Robolectric.setupActivity(HistoryActivity.class);
        // Idling lets the adapter bind its rows before the row views are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        // The date prefix uses the dd-MMM-yyyy pattern from Util.getDate with the current date.
        assertTrue(((TextView) row.findViewById(R.id.name_textview)).getText().toString().startsWith(Util.getDate(new Date(), "dd-MMM-yyyy")));
        assertEquals("Face not recognised", ((TextView) row.findViewById(R.id.log_textview)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.user_imageView)).getDrawable()).getBitmap());
    }
}
