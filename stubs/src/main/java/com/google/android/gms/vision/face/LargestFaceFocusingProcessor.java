/*
 * Stand-in for Play Services Vision's com.google.android.gms.vision.face.LargestFaceFocusingProcessor (not
 * served): hands the tracker only the largest face of each frame; a new largest face ends the old one.
 */
package com.google.android.gms.vision.face;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

public class LargestFaceFocusingProcessor implements Detector.Processor<Face> {
    private final Tracker<Face> tracker;
    private int focusId = -1;

    /**
     * The detector argument is ignored.
     */
    public LargestFaceFocusingProcessor(Detector<Face> detector, Tracker<Face> tracker) {
        this.tracker = tracker;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<Face> detections) {
        SparseArray<Face> faces = detections.getDetectedItems();
        Face largest = null;
        for (int i = 0; i < faces.size(); i++) {
            Face f = faces.valueAt(i);
            if (largest == null || f.getWidth() * f.getHeight() > largest.getWidth() * largest.getHeight()) {
                largest = f;
            }
        }
        if (largest == null) {
            if (focusId >= 0) {
                tracker.onMissing(detections);
            }
            return;
        }
        // Focus moves whenever another face becomes largest, and empty frames only call onMissing;
        // Vision keeps focus until that face disappears, then calls onDone.
        if (largest.getId() != focusId) {
            if (focusId >= 0) {
                tracker.onDone();
            }
            focusId = largest.getId();
            tracker.onNewItem(focusId, largest);
        }
        tracker.onUpdate(detections, largest);
    }

    @Override
    public synchronized void release() {
        if (focusId >= 0) {
            tracker.onDone();
            focusId = -1;
        }
    }

    public static class Builder {
        private final Detector<Face> detector;
        private final Tracker<Face> tracker;

        public Builder(Detector<Face> detector, Tracker<Face> tracker) {
            this.detector = detector;
            this.tracker = tracker;
        }

        public LargestFaceFocusingProcessor build() {
            return new LargestFaceFocusingProcessor(detector, tracker);
        }
    }
}
