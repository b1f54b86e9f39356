/*
 * Background step that crops the detected face out of a captured frame and passes the crop and its
 * encoded bytes to the activity's register popup. The first face in the ML Kit results gives the
 * first crop. If the activity's Play Services face detector is operational and also finds a face,
 * a crop built from that detection replaces it. At the end the detector is released and the camera
 * source stopped, so neither is used again after run.
 */
package com.talverix.screen.activity.faceRegister;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;

import java.util.List;

public class FaceCropTask implements Runnable {
    /**
     * Raw list of FirebaseVisionFace results; run reads element 0, so the list must not be empty.
     */
    public final List faces;
    public final Bitmap bitmap;
    public final AttendanceFaceRegisterActivity activity;

    public FaceCropTask(AttendanceFaceRegisterActivity activity, Bitmap bitmap, List faces) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.faces = faces;
    }

    @Override
    public void run() {

        FirebaseVisionFace face = (FirebaseVisionFace) faces.get(0);
        Rect bounds = new Rect(face.getBoundingBox());
        // intersect clips the box to the bitmap so the createBitmap call below stays inside the
        // image.
        bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        // Stays empty if an exception is thrown before it is assigned; RegisterPopupTask treats an
        // empty array by showing the mask or chin dialog.
        byte[] intInputValues = new byte[0];
        try {
            if (this.activity.faceDetector.isOperational()) {
                Frame.Builder frame = new Frame.Builder();
                frame.setBitmap(bitmap);
                SparseArray<Face> faces = this.activity.faceDetector.detect(frame.build());
                if (faces.size() > 0) {
                    Face face1 = faces.get(faces.keyAt(0));
                    float x1 = face1.getPosition().x;
                    // A face partly past the left or top edge has a negative position, which is
                    // clamped to zero here.
                    if (x1 < 0) {
                        x1 = 0;
                    }
                    float y1 = face1.getPosition().y;
                    if (y1 < 0) {
                        y1 = 0;
                    }
                    float x2 = x1 + face1.getWidth();
                    float y2 = y1 + face1.getHeight();
                    int left = (int) (face1.getPosition().x);
                    // x2 and y2 change here from right and bottom edges into crop width and
                    // height. Example: bitmap 400x300, face at (-10, 20), size 100x80 gives x1 0,
                    // y1 20, x2 100, y2 100. Neither exceeds the bitmap, so they become 100 and 80
                    // and the crop is 100x80 at (0, 20); left is -10, so the bytes come from the
                    // full bitmap.
                    if (x2 > (bitmap.getWidth())) {
                        x2 = bitmap.getWidth() - x1;
                    } else {
                        x2 = face1.getWidth();
                    }
                    if (y2 > bitmap.getHeight()) {
                        y2 = bitmap.getHeight() - y1;
                    } else {
                        y2 = face1.getHeight();
                    }
                    result = Bitmap.createBitmap(bitmap, (int) x1, (int) y1, (int) x2, (int) y2);
                    if (left >= 0 && ((int) face1.getWidth() + left < bitmap.getWidth())) {
                        // The shifted crop is only used for the byte data; the popup keeps the clamped crop
                        Bitmap shifted = Bitmap.createBitmap(bitmap, left, Math.max(0, (int) (face1.getPosition().y) - 50), (int) face1.getWidth(), (int) face1.getHeight());
                        intInputValues = activity.getByteArrayFromBitMap(shifted);
                    } else {
                        intInputValues = activity.getByteArrayFromBitMap(bitmap);
                    }
                } else {
                    intInputValues = activity.getByteArrayFromBitMap(bitmap);
                }
            } else {
                intInputValues = activity.getByteArrayFromBitMap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not detection succeeded, so the detector and camera are finished with
        // once a crop has been attempted.
        this.activity.faceDetector.release();
        this.activity.cameraSource.stop();
        activity.showRegisterPopup(result, intInputValues);
    }
}
