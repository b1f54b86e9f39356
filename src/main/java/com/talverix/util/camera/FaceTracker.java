package com.talverix.util.camera;

import android.graphics.PointF;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks a detected face and keeps its graphic on the overlay up to date.
 */
public class FaceTracker extends Tracker<Face> {
    public GraphicOverlay overlay;
    public FaceGraphic faceGraphic;
    /**
     * Raw map keyed by landmark type. Entries are overwritten but never cleared, so a landmark
     * missing from a frame keeps its last value.
     */
    public Map landmarkPoints = new HashMap();
    public int[] bounds;

    public AttendanceFaceObject faceObject;

    public FaceTracker(GraphicOverlay overlay, int[] bounds, AttendanceFaceObject attendanceFaceObject) {
        this.overlay = overlay;
        this.bounds = bounds;
        this.faceObject = attendanceFaceObject;
    }

    /**
     * Start tracking the detected face instance within the face overlay.
     */
    @Override
    public void onNewItem(int faceId, Face item) {
        // Every new face resets isSecondScan on the shared object and gets a fresh graphic.
        faceObject.isSecondScan = false;
        faceGraphic = new FaceGraphic(overlay, bounds, faceObject);
    }

    /**
     * Update the position/characteristics of the face within the overlay.
     */
    @Override
    public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
        // This is the number of all faces in the frame, not just this one.
        faceGraphic.faceCount = detectionResults.getDetectedItems().size();
        // Added again on each update because onMissing removes the graphic.
        overlay.add(faceGraphic);
        storeLandmarks(face);
        faceGraphic.updateFace(face);
    }

    public final void storeLandmarks(Face face) {
        // store each landmark's position relative to the face bounds.
        for (Landmark landmark : face.getLandmarks()) {
            // This is the offset as a fraction of face size, for example landmark x 150, face x
            // 100 and width 200 give 0.25.
            float lmDx = (landmark.getPosition().x - face.getPosition().x) / (float) face.getWidth();
            float lmDy = (landmark.getPosition().y - face.getPosition().y) / (float) face.getHeight();
            landmarkPoints.put(landmark.getType(), new PointF(lmDx, lmDy));
        }
    }

    /**
     * Called when the face is assumed to be gone for good. Remove the graphic annotation from
     * the overlay.
     */
    @Override
    public void onDone() {
        overlay.remove(faceGraphic);
    }
    /**
     * Hide the graphic when the corresponding face was not detected.  This can happen for
     * intermediate frames temporarily (e.g., if the face was momentarily blocked from
     * view).
     */
    @Override
    public void onMissing(Detector.Detections<Face> detectionResults) {
        overlay.remove(faceGraphic);
    }
}
