/*
 * Stand-in for Play Services Vision's com.google.android.gms.vision.face.FaceDetector (not served): the face is
 * the region stubs.device.FaceFinder finds in the frame's pixels (none when it is narrower than the minimum
 * face size); a plain frontal pose; eye-open probabilities and landmarks from stubs.device.FaceParts. With
 * tracking, a face keeps its id while it stays in consecutive frames.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.List;

import stubs.device.FaceFinder;
import stubs.device.FaceParts;

/**
 * Detect puts at most one face into each result because FaceFinder returns a single region, unlike
 * the Vision detector, which reports every face it finds.
 */
public class FaceDetector extends Detector<Face> {
    public static final int NO_LANDMARKS = 0;
    public static final int ALL_LANDMARKS = 1;
    public static final int NO_CLASSIFICATIONS = 0;
    public static final int ALL_CLASSIFICATIONS = 1;
    public static final int FAST_MODE = 0;
    public static final int ACCURATE_MODE = 1;

    private final int landmarkType;
    private final int classificationType;
    private final boolean trackingEnabled;
    private final float minFaceSize;
    private int nextId;
    private int lastId = -1;
    private boolean released;

    private FaceDetector(Builder b) {
        landmarkType = b.landmarkType;
        classificationType = b.classificationType;
        trackingEnabled = b.trackingEnabled;
        minFaceSize = b.minFaceSize;
    }

    @Override
    public synchronized SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (released || bitmap == null) {
            return faces;
        }
        int w = bitmap.getWidth();
        int[] argb = FaceParts.pixels(bitmap);
        Rect r = FaceFinder.find(argb, w, bitmap.getHeight());
        if (r == null || r.width() < minFaceSize * w) {
            lastId = -1;
            return faces;
        }
        int id = trackingEnabled && lastId >= 0 ? lastId : nextId++;
        lastId = trackingEnabled ? id : -1;
        List<Landmark> landmarks = new ArrayList<>();
        if (landmarkType == ALL_LANDMARKS) {
            landmarks.add(landmark(r, 0.3f, 0.4f, Landmark.LEFT_EYE));
            landmarks.add(landmark(r, 0.7f, 0.4f, Landmark.RIGHT_EYE));
            landmarks.add(landmark(r, 0.5f, 0.6f, Landmark.NOSE_BASE));
            landmarks.add(landmark(r, 0.35f, 0.75f, Landmark.LEFT_MOUTH));
            landmarks.add(landmark(r, 0.65f, 0.75f, Landmark.RIGHT_MOUTH));
            landmarks.add(landmark(r, 0.5f, 0.8f, Landmark.BOTTOM_MOUTH));
        }
        float left = Face.UNCOMPUTED_PROBABILITY, right = Face.UNCOMPUTED_PROBABILITY;
        if (classificationType == ALL_CLASSIFICATIONS) {
            left = FaceParts.eyeOpen(argb, w, r, false);
            right = FaceParts.eyeOpen(argb, w, r, true);
        }
        // The three Euler angles are always 0 here, whereas Vision estimates head rotation, so
        // pose checks see every face as frontal.
        faces.put(id, new Face(id, new PointF(r.left, r.top), r.width(), r.height(), 0f, 0f, 0f, landmarks, left, right));
        return faces;
    }

    private static Landmark landmark(Rect r, float fx, float fy, int type) {
        return new Landmark(new PointF(r.left + r.width() * fx, r.top + r.height() * fy), type);
    }

    @Override
    public void release() {
        synchronized (this) {
            released = true;
        }
        super.release();
    }

    public static class Builder {
        private int landmarkType = NO_LANDMARKS;
        private int classificationType = NO_CLASSIFICATIONS;
        private boolean trackingEnabled = true;
        private float minFaceSize = 0.1f;

        public Builder(Context context) {
        }

        public Builder setLandmarkType(int landmarkType) {
            this.landmarkType = landmarkType;
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            this.classificationType = classificationType;
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            this.trackingEnabled = trackingEnabled;
            return this;
        }

        /**
         * Mode and prominent-face-only are ignored; in Vision they trade speed for accuracy and
         * limit detection to the main face.
         */
        public Builder setMode(int mode) {
            return this;
        }

        public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
            return this;
        }

        public Builder setMinFaceSize(float minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(this);
        }
    }
}
