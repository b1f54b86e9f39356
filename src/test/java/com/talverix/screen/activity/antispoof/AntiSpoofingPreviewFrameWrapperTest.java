/*
 * Tests the anti-spoof preview wrapper on its own by feeding it the same sensor frame 25 times
 * while the camera feed shows a flat face picture. The anonymous callback records each real, spoof
 * and alert event in heard, so the test can assert their exact order: three spoof results, then
 * the failure alert shown, then hidden once its OK button is pressed.
 */
package com.talverix.screen.activity.antispoof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.mv.livebodyexample.MainActivityTest;
import com.talverix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.device.CameraFeed;

/** A flat face scores low batch after batch; the third spoof strike shows the FailureAlertBinding dialog. */
@RunWith(RobolectricTestRunner.class)
public class AntiSpoofingPreviewFrameWrapperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Events in the order the wrapper reports them; isProcessing and showAlertInfo are not
     * recorded.
     */
    final List<String> heard = new ArrayList<>();

    final AntiSpoofResultCallback callback = new AntiSpoofResultCallback() {
        public void onRealFaceDetected(byte[] data) {
            heard.add("real");
        }

        public void onSpoofDetected() {
            heard.add("spoof");
        }

        public void isProcessing() {
        }

        public void showAlertInfo(String message) {
        }

        public void spoofAlertStatus(boolean isDisplaying) {
            heard.add("alert " + isDisplaying);
        }
    };

    @Test
    public void threeSpoofStrikesShowTheFailureAlert() throws Exception {
        CameraFeed.show(MainActivityTest.face(folder.newFile(), true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set so that the dialog the wrapper shows on this bare Activity is built
        // with the app's styles.
        activity.setTheme(R.style.AppTheme);
        // The Rect covers the same 480 by 640 area as the frame size passed last.
        AntiSpoofingPreviewFrameWrapper wrapper = new AntiSpoofingPreviewFrameWrapper(callback, 1, activity,
                new Rect(0, 0, 480, 640), 2, 480, 640);
        byte[] frame = MainActivityTest.sensorFrame();
        // After each frame the main looper is drained so results posted there reach the callback
        // before the next frame.
        for (int i = 0; i < 25; i++) {
            wrapper.onPreviewFrame(frame, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("spoof", "spoof", "spoof", "alert true"), heard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Registration Failed", ((TextView) dialog.findViewById(R.id.text_view_title)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        // Index 4 is the first event after the four asserted above, so pressing OK must report
        // alert false next.
        assertEquals("alert false", heard.get(4));
    }
}
