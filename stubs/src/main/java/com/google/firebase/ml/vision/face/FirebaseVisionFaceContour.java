/*
 * Stand-in for Firebase ML Kit's com.google.firebase.ml.vision.face.FirebaseVisionFaceContour (not served): the
 * points of one contour of a face, and the contour types.
 */
package com.google.firebase.ml.vision.face;

import com.google.firebase.ml.vision.common.FirebaseVisionPoint;

import java.util.List;

public class FirebaseVisionFaceContour {
    public static final int LEFT_EYEBROW_TOP = 3;
    public static final int LEFT_EYEBROW_BOTTOM = 4;
    public static final int RIGHT_EYEBROW_TOP = 5;
    public static final int RIGHT_EYEBROW_BOTTOM = 6;
    public static final int LOWER_LIP_BOTTOM = 12;

    private final int type;
    private final List<FirebaseVisionPoint> points;

    public FirebaseVisionFaceContour(int type, List<FirebaseVisionPoint> points) {
        this.type = type;
        this.points = points;
    }

    public int getFaceContourType() {
        return type;
    }

    public List<FirebaseVisionPoint> getPoints() {
        return points;
    }
}
