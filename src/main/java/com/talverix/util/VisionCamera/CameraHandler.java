/*
 * Runs a face-triggered photo capture with a Mobile Vision CameraSource, its preview and a face
 * overlay. settingCameraLayout checks hardware and permission, builds a front-facing source and
 * starts the preview through startCameraSource. The detector's MultiProcessor gives each face a
 * FaceTracker2, whose onUpdate draws the face and calls start(), which posts delayedCaptureTask to
 * take a picture one second later. The running flag and mainHandler are shared by every tracker,
 * so one pending capture exists at a time, and onMissing, onClick and clearUI cancel it through
 * stop(). pictureCallback saves a rotated JPEG, hands the bitmap to the listener and hides the
 * preview.
 */
package com.talverix.util.VisionCamera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.talverix.R;
import com.talverix.util.Hardware;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraHandler implements View.OnClickListener {

    public int previewWidth= 1280;
    public Context context;
    public CameraHandlerListener listener;
    public CameraSourcePreview preview;
    public GraphicOverlay graphicOverlay;
    public View rootView;
    public CameraSource cameraSource;
    /**
     * True while cameraSource faces front; onClick toggles it and pictureCallback uses it to pick
     * the rotation direction.
     */
    public boolean usingFrontCamera;
    /**
     * Guards start() so repeated face updates schedule only one delayed capture; cleared by
     * stop().
     */
    public boolean running = false;
    /**
     * Built without a Looper, so it posts to the looper of the thread that constructs this
     * handler, not to the detector thread that calls start().
     */
    public Handler mainHandler = new Handler();

    /**
     * Receives the JPEG bytes from takePicture, whether called by delayedCaptureTask or by a tap
     * on the preview.
     */
    public CameraSource.PictureCallback pictureCallback = new CameraSource.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data) {
            Bitmap image;
            File mediaFile = Hardware.Camera.getAttendanceMediaFile(context.getApplicationContext());
            // With no target file the method returns at once, so neither listener method is called
            // and the preview is not made clickable again.
            if (mediaFile == null){
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(mediaFile);
                if (mediaFile.exists()) {
                    image = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Matrix matrix = new Matrix();
                    // Turns the landscape sensor frame upright: 90 degrees for the back camera,
                    // -90 for the mirrored front one, so a W×H decode becomes H×W.
                    if (!usingFrontCamera) {
                        matrix.postRotate(90);
                    } else {
                        matrix.postRotate(-90);
                    }
                    Bitmap rotatedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                    // Writes the rotated image to the media file as JPEG at quality 80, before the
                    // listener gets the bitmap.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    listener.imageCaptured(rotatedBitmap);
                    // Hides and stops the preview after a successful capture; if the source was
                    // already cleared the UI is left as it is.
                    if (cameraSource != null){
                        rootView.findViewById(R.id.layoutCameraPreview).setVisibility(View.GONE);
                        preview.stop();
                        preview.setVisibility(View.GONE);
                        graphicOverlay.setVisibility(View.GONE);
                        cameraSource.stop();
                    }
                }

                fos.close();
            } catch (Exception e) {
                // Any failure opening the file, decoding or writing ends here, so the listener
                // hears about failures but not about success on the same shot.
                listener.imageCaptureFailed();
            }
            // Re-enabled after both success and failure.
            rootView.findViewById(R.id.layoutCameraPreview).setClickable(true);
        }
    };
    /**
     * Each call builds a fresh face detector and source; intendedFacing is unboxed, so true
     * selects the front camera and false the back one.
     */
    public final CameraSource createCameraSource(Boolean intendedFacing) {

        Context context = this.context;
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();

        // MultiProcessor calls FaceTrackerFactory once per newly detected face, giving each face
        // its own tracker and graphic.
        detector.setProcessor(
                new MultiProcessor.Builder<>(new FaceTrackerFactory())
                        .build());

        if (!detector.isOperational()) {
            // The detector's native library is not available yet, so no faces will be detected.
            Log.e("VK", "Face detector dependencies are not yet available.");
        }

        // Requests a 640x480 preview at 30 fps with autofocus; the camera may choose the nearest
        // supported size, which CameraSourcePreview reads back.
        CameraSource.Builder builder = new CameraSource.Builder(context, detector)
                .setRequestedPreviewSize(640, 480)
                .setFacing(intendedFacing ? CameraSource.CAMERA_FACING_FRONT : CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(30.0f)
                .setAutoFocusEnabled(true);
        return builder.build();
    }
    /**
     * Every tracker it creates draws on the shared graphicOverlay.
     */
    public class FaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            return new FaceTracker2(graphicOverlay);
        }
    }

    /**
     * start() and stop() called here are CameraHandler's, so a face being seen schedules the
     * capture and a face going missing cancels it for all faces.
     */
    public class FaceTracker2 extends Tracker<Face> {
        public GraphicOverlay overlay;
        public FaceGraphic faceGraphic;

        public FaceTracker2(GraphicOverlay overlay) {
            this.overlay = overlay;
            faceGraphic = new FaceGraphic(overlay);
        }

        @Override
        public void onNewItem(int faceId, Face item) {
            faceGraphic.setTrackingId(faceId);
        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            // Called on every detector frame while the face is tracked; start() ignores the calls
            // after the first until stop() resets running.
            overlay.add(faceGraphic);
            faceGraphic.setFace(face);
            start();
        }

        /**
         * Hide the graphic when the corresponding face was not detected.
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            // Because running is shared, any one face leaving the frame cancels the pending
            // capture, and the next update starts a new one-second wait.
            overlay.remove(faceGraphic);
            stop();
        }

        /**
         * Remove the graphic annotation from the overlay.
         */
        @Override
        public void onDone() {
            overlay.remove(faceGraphic);
        }
    }

    /**
     * Passes the overlay along so the preview can tell it the preview size and camera facing once
     * the camera starts.
     */
    public final void startCameraSource() {

        // check that the device has play services available.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                context.getApplicationContext());

        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e("", "Unable to start camera source.", e);
                // After a failed start the source is dropped, so later taps and captures, which
                // check for null, do nothing until a new source is created.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Looks up the preview and overlay from root; settingCameraLayout must run before any capture
     * since cameraSource starts out null.
     */
    public CameraHandler(Context c, View root, CameraHandlerListener l){
        this.context = c;
        this.rootView =root;
        this.listener = l;
        preview = rootView.findViewById(R.id.camera_preview);
        graphicOverlay = (GraphicOverlay) rootView.findViewById(R.id.faceOverlay);
    }

    //region Public Methods

    public static Camera getCameraInstance(Boolean forFrontCamera){

        Camera c = null;

        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            if (cameraInfo.canDisableShutterSound) {
                c.enableShutterSound(false);
            }
            // Scans every camera id and opens the ones whose facing matches; if none match it
            // falls back to the default Camera.open().
            int cameras = Camera.getNumberOfCameras();
            for (int id = 0; id < cameras; id++) {
                Camera.getCameraInfo(id, cameraInfo);
                if (forFrontCamera) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        c = Camera.open(id);
                    }
                }else{
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                        c = Camera.open(id);
                    }
                }
            }
            if (c ==null){
                c = Camera.open();
            }

        }catch (Exception e){
            //Camera is not available (in use or does not exist)
        }

        // Returns null when opening fails, because the exception is swallowed and c is left unset.
        return c;
    }

    /**
     * With hardware present but no CAMERA permission, requestPermission is called. Without camera
     * hardware, the layout is left unchanged.
     */
    public void settingCameraLayout(Context c) {
        ImageButton btn;
        {
            if (Hardware.Camera.checkCameraHardware(context)) {
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.CAMERA)
                         == PackageManager.PERMISSION_GRANTED) {


                    // Add a switch camera button
                    btn = (ImageButton) rootView.findViewById(R.id.switch_camera_button);
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(this);

                    // The first session always uses the front camera.
                    usingFrontCamera = true;
                    rootView.setVisibility(View.VISIBLE);

                    // Create the camera source.
                    cameraSource = createCameraSource(true);


                    preview = rootView.findViewById(R.id.camera_preview);
                    preview.setVisibility(View.VISIBLE);
                    graphicOverlay.setVisibility(View.VISIBLE);

                    // Start camera source
                    startCameraSource();

                    // Set camera click listener
                    rootView.findViewById(R.id.camera_preview).setOnClickListener(this);
                } else {
                    //Request a permission for Camera
                    listener.requestPermission();
                }
            }
        }
    }

    /**
     * Does nothing when no source exists; otherwise stops the source, cancels any pending capture,
     * stops the preview, then releases and clears the source so it can be rebuilt.
     */
    public void clearUI(){
        if (cameraSource != null) {
            rootView.setVisibility(View.GONE);
            cameraSource.stop();
            stop();
            preview.stop();
            cameraSource.release();
            cameraSource = null;
        }

    }

    //endregion

    public interface CameraHandlerListener {
        void requestPermission();

        void imageCaptured(Bitmap image);

        void imageCaptureFailed();
    }
    /**
     * Fired by start() after one second; it resets running via stop() so a later face update can
     * schedule the next capture.
     */
    public Runnable delayedCaptureTask = new Runnable() {
        @Override
        public void run() {
                cameraSource.takePicture(null, pictureCallback);
                stop();
        }
    };
    /**
     * Example: face updates at 30 fps call this about 30 times in the first second, but only the
     * first posts the task.
     */
    public void start(){
        if (!running){
            running=true;
            mainHandler.postDelayed(delayedCaptureTask, 1000);
        }
    }
    /**
     * Safe to call when nothing is pending; removeCallbacks just finds no task.
     */
    public void stop(){
        running=false;
        mainHandler.removeCallbacks(delayedCaptureTask);
    }

    @Override
    public void onClick(View v) {
        // The switch button releases the current source before building one with the other facing;
        // a tap on the preview takes a picture at once.
        switch (v.getId()) {
            case R.id.switch_camera_button:
                if (cameraSource != null) {
                    cameraSource.stop();
                    cameraSource.release();
                    cameraSource = null;
                }
                if (usingFrontCamera) {
                    cameraSource = createCameraSource(false);
                    usingFrontCamera=false;
                }else{
                    cameraSource = createCameraSource(true);
                    usingFrontCamera=true;
                }
                startCameraSource();
                break;
            case R.id.camera_preview:
                if (cameraSource != null) {
                    cameraSource.takePicture(null, pictureCallback);
                }
                break;
        }
        // Runs for every click, so a manual capture or camera switch also cancels any
        // face-triggered capture still waiting.
        stop();
    }
}
