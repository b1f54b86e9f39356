/* Stand-in for Play Services Vision's com.google.android.gms.vision.face.Face (not served): one detected face. */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.List;

public class Face {
    public static final float UNCOMPUTED_PROBABILITY = -1.0f;

    private final int id;
    private final PointF position;
    private final float width;
    private final float height;
    private final float eulerX;
    private final float eulerY;
    private final float eulerZ;
    private final List<Landmark> landmarks;
    private final float leftEyeOpen;
    private final float rightEyeOpen;

    public Face(int id, PointF position, float width, float height, float eulerX, float eulerY, float eulerZ,
                List<Landmark> landmarks, float leftEyeOpen, float rightEyeOpen) {
        this.id = id;
        this.position = position;
        this.width = width;
        this.height = height;
        this.eulerX = eulerX;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
        this.landmarks = landmarks;
        this.leftEyeOpen = leftEyeOpen;
        this.rightEyeOpen = rightEyeOpen;
    }

    public int getId() {
        return id;
    }

    /** Top-left corner of the face box. */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEulerX() {
        return eulerX;
    }

    public float getEulerY() {
        return eulerY;
    }

    public float getEulerZ() {
        return eulerZ;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    public float getIsLeftEyeOpenProbability() {
        return leftEyeOpen;
    }

    public float getIsRightEyeOpenProbability() {
        return rightEyeOpen;
    }
}
