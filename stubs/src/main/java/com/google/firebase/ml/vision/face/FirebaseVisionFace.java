/*
 * Stand-in for Firebase ML Kit's com.google.firebase.ml.vision.face.FirebaseVisionFace (not served): the face box
 * and its contours (a contour that was not found has no points).
 */
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

import java.util.Collections;
import java.util.Map;

public class FirebaseVisionFace {
    private final Rect boundingBox;
    private final Map<Integer, FirebaseVisionFaceContour> contours;

    public FirebaseVisionFace(Rect boundingBox, Map<Integer, FirebaseVisionFaceContour> contours) {
        this.boundingBox = boundingBox;
        this.contours = contours;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public FirebaseVisionFaceContour getContour(int type) {
        FirebaseVisionFaceContour c = contours.get(type);
        return c != null ? c : new FirebaseVisionFaceContour(type, Collections.emptyList());
    }
}
