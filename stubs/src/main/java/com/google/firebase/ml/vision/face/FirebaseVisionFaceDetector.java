/*
 * Stand-in for Firebase ML Kit's com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector (not served):
 * detection runs on a background thread; the face is the region stubs.device.FaceFinder finds in the
 * picture's pixels; with contours, the eyebrow contours lie along the top of the eye band and the lower-lip
 * contour is found only when the lower face shows a mouth (stubs.device.FaceParts), not bare or covered.
 */
package com.google.firebase.ml.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.device.FaceFinder;
import stubs.device.FaceParts;

public class FirebaseVisionFaceDetector {
    private final FirebaseVisionFaceDetectorOptions options;

    public FirebaseVisionFaceDetector(FirebaseVisionFaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionFace>> detectInImage(FirebaseVisionImage image) {
        Task<List<FirebaseVisionFace>> task = new Task<>();
        new Thread(() -> {
            try {
                task.setResult(detect(image.getBitmap()));
            } catch (RuntimeException e) {
                task.setException(e);
            }
        }, "FirebaseVisionFaceDetector").start();
        return task;
    }

    private List<FirebaseVisionFace> detect(Bitmap bitmap) {
        List<FirebaseVisionFace> faces = new ArrayList<>();
        int w = bitmap.getWidth();
        int[] argb = FaceParts.pixels(bitmap);
        Rect r = FaceFinder.find(argb, w, bitmap.getHeight());
        if (r == null) {
            return faces;
        }
        Map<Integer, FirebaseVisionFaceContour> contours = new HashMap<>();
        if (options.getContourMode() == FirebaseVisionFaceDetectorOptions.ALL_CONTOURS) {
            put(contours, FirebaseVisionFaceContour.LEFT_EYEBROW_TOP, line(r, 0.15f, 0.55f, 0.25f));
            put(contours, FirebaseVisionFaceContour.LEFT_EYEBROW_BOTTOM, line(r, 0.15f, 0.55f, 0.28f));
            put(contours, FirebaseVisionFaceContour.RIGHT_EYEBROW_TOP, line(r, 0.45f, 0.85f, 0.25f));
            put(contours, FirebaseVisionFaceContour.RIGHT_EYEBROW_BOTTOM, line(r, 0.45f, 0.85f, 0.28f));
            if (FaceParts.mouthVisible(argb, w, r)) {
                put(contours, FirebaseVisionFaceContour.LOWER_LIP_BOTTOM, line(r, 0.35f, 0.65f, 0.82f));
            }
        }
        faces.add(new FirebaseVisionFace(r, contours));
        return faces;
    }

    private static void put(Map<Integer, FirebaseVisionFaceContour> contours, int type, List<FirebaseVisionPoint> points) {
        contours.put(type, new FirebaseVisionFaceContour(type, points));
    }

    /** Five points across the face box from x0 to x1 (fractions of its width) at height fraction y. */
    private static List<FirebaseVisionPoint> line(Rect r, float x0, float x1, float y) {
        List<FirebaseVisionPoint> points = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            float fx = x0 + (x1 - x0) * i / 4f;
            points.add(new FirebaseVisionPoint(r.left + r.width() * fx, r.top + r.height() * y));
        }
        return points;
    }
}
