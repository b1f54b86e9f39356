/* Stand-in for Firebase ML Kit's com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions (not served). */
package com.google.firebase.ml.vision.face;

public class FirebaseVisionFaceDetectorOptions {
    /**
     * Only the contour mode is kept; the performance, landmark and classification setters below
     * are ignored, unlike ML Kit, where they change detection.
     */
    public static final int FAST = 1;
    public static final int ACCURATE = 2;
    public static final int NO_CONTOURS = 1;
    public static final int ALL_CONTOURS = 2;
    public static final int NO_LANDMARKS = 1;
    public static final int ALL_LANDMARKS = 2;
    public static final int NO_CLASSIFICATIONS = 1;
    public static final int ALL_CLASSIFICATIONS = 2;

    private final int contourMode;

    private FirebaseVisionFaceDetectorOptions(int contourMode) {
        this.contourMode = contourMode;
    }

    public int getContourMode() {
        return contourMode;
    }

    public static class Builder {
        private int contourMode = NO_CONTOURS;

        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setContourMode(int mode) {
            contourMode = mode;
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return new FirebaseVisionFaceDetectorOptions(contourMode);
        }
    }
}
