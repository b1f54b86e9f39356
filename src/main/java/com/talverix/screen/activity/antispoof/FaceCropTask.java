/*
 * Crops the first detected face out of a camera frame, turns it into bytes and hands both to the
 * screen's register popup. A first crop comes from the first ML Kit face's bounding box, clipped
 * to the frame. If the screen's Play Services detector is operational and finds a face, the shown
 * image is replaced by a crop at that face's position. The bytes then come from a second crop that
 * starts up to 50 pixels above the face. When that detector finds no face, or the face spans past
 * the frame's width, the bytes come from the whole frame.
 */
package com.talverix.screen.activity.antispoof;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;

import java.util.List;

/**
 * Task to Crop the face and Convert it to Byte Array
 *
 */

public class FaceCropTask implements Runnable {
    public final AntiSpoofFacialRecognition recognition;
    public final Bitmap sourceBitmap;
    public final List faces;

    public FaceCropTask(AntiSpoofFacialRecognition recognition, Bitmap sourceBitmap, List faces) {
        this.recognition = recognition;
        this.sourceBitmap = sourceBitmap;
        this.faces = faces;
    }

    @Override
    public void run() {
        byte[] cropedBa;
        Bitmap bitmap;
        // faces must hold at least one FirebaseVisionFace; an empty list throws here, outside the
        // try.
        Rect bounds = new Rect(((FirebaseVisionFace) faces.get(0)).getBoundingBox());
        // Clips the box to the frame so createBitmap gets a region inside it. For example, a box
        // from x -20 to 300 on a 280-wide frame becomes 0 to 280.
        bounds.intersect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        bitmap = Bitmap.createBitmap(sourceBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        // Stays empty if an exception is caught before bytes are made. RegisterPopupTask then
        // shows the mask-or-chin dialog instead of the register popup.
        cropedBa = new byte[0];
        try {
            if (recognition.faceDetector.isOperational()) {
                SparseArray<Face> mFaces = recognition.faceDetector.detect(new Frame.Builder().setBitmap(sourceBitmap).build());
                if (mFaces.size() > 0) {
                    Face face = mFaces.get(mFaces.keyAt(0));
                    float left = face.getPosition().x;
                    float top = face.getPosition().y;
                    // A face partly off the left or top edge has a negative position, which is
                    // clamped to 0.
                    left = (left < 0) ? 0 : left;
                    top = (top < 0) ? 0 : top;
                    float right =  left + face.getWidth();
                    float bottom = top + face.getHeight();
                    // Shrink the crop so it stays inside the source bitmap
                    right  = (right > sourceBitmap.getWidth()) ? sourceBitmap.getWidth() - left : face.getWidth();
                    // right and bottom are reused as the width and height for createBitmap. For
                    // example, left 100 and face width 300 on a 360-wide frame give 360 - 100 =
                    // 260, while a face that fits keeps its own width.
                    bottom = (bottom > sourceBitmap.getHeight()) ? sourceBitmap.getHeight() - top : face.getHeight();

                    int x = (int) face.getPosition().x;
                    bitmap = Bitmap.createBitmap(sourceBitmap, (int) left, (int) top, (int) right, (int) bottom);

                    // Uses the unclamped x, so the byte crop is made only when the face lies fully
                    // within the frame's width. The crop starts 50 pixels above the face, but not
                    // above row 0: a face at y 30 starts at row 0 and keeps the face's height.
                    if (x >= 0 && x + (int) face.getWidth() < sourceBitmap.getWidth()) {
                        Bitmap croppedBitmap = Bitmap.createBitmap(sourceBitmap, x,
                                Math.max(0, (int) face.getPosition().y - 50),
                                (int) face.getWidth(), (int) face.getHeight());

                        cropedBa = recognition.getByteArrayFromBitMap(croppedBitmap);
                    } else {
                       cropedBa = recognition.getByteArrayFromBitMap(sourceBitmap);
                    }
                } else {
                    cropedBa = recognition.getByteArrayFromBitMap(sourceBitmap);
                }
            } else {
                cropedBa = recognition.getByteArrayFromBitMap(sourceBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases the detector and stops the camera on every path, including after a caught
        // exception, before the popup is requested.
        recognition.faceDetector.release();
        if (recognition.cameraSource != null) recognition.cameraSource.stop();

        recognition.showRegisterPopup(bitmap, cropedBa);
    }
}
