/*
 * Hosts a SurfaceView that shows the CameraSource preview and starts the camera only when two
 * independent events have both happened: start() was called and the surface was created.
 * startRequested and surfaceReady record each event, and startCameraIfReady is tried from start,
 * surfaceCreated and onLayout, so whichever comes last starts the camera. Once started it tells
 * the GraphicOverlay the preview size for the current orientation and clears it. onLayout sizes
 * the children to the preview's aspect ratio.
 */
package com.talverix.util.VisionCamera;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Preview the camera image in the screen.
 */
public class CameraSourcePreview extends ViewGroup {
    public Context context;
    public SurfaceView surfaceView;
    public boolean startRequested;
    public boolean surfaceReady;
    public CameraSource cameraSource;
    public GraphicOverlay graphicOverlay;
    public AudioManager audioManager;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startRequested = false;
        surfaceReady = false;

        surfaceView = new SurfaceView(context);

        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Unmutes the system audio stream whenever this view is created.
        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);


        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * A null source stops the previous one, clears the reference and requests nothing; stop() does
     * not release it.
     */
    public void start(CameraSource cameraSource) {
        if (cameraSource == null) {
            stop();
        }

        this.cameraSource = cameraSource;

        if (this.cameraSource != null) {
            startRequested = true;
            try {
                startCameraIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        graphicOverlay = overlay;
        start(cameraSource);
    }

    /**
     * Keeps the reference, so the same source can be started again; release() frees it.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * Clears startRequested only after a successful start, so later layouts and surface callbacks
     * do not restart a running camera.
     */
    public final void startCameraIfReady() throws IOException {
        if (startRequested && surfaceReady) {
            cameraSource.start(surfaceView.getHolder());
            if (graphicOverlay != null) {
                Size size = cameraSource.getPreviewSize();
                // Example: a 640x480 preview in portrait gives setCameraInfo(480, 640), and in
                // landscape setCameraInfo(640, 480).
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                if (isPortrait()) {
                    // Swap width and height sizes when in portrait, since it will be rotated by
                    // 90 degrees
                    graphicOverlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    graphicOverlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                }
                // Removes graphics left from an earlier session.
                graphicOverlay.clear();
            }
            startRequested = false;
        }
    }

    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceReady = true;
            try {
                startCameraIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only blocks future starts; a running camera is not stopped here.
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback aspect ratio used before a source exists or before it reports a preview size.
        int width = 320;
        int height = 240;
        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
        if (isPortrait()) {
            int tmp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = tmp;
        }

        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Computes height and width for potentially doing fit width.
        int childWidth = layoutWidth;
        // Example: preview 640x480 in portrait becomes 480x640; a 1080x1920 layout gives
        // childHeight 1080/480*640 = 1440, which fits, so children are 1080x1440.
        int childHeight = (int)(((float) layoutWidth / (float) width) * height);

        // If height is too tall using fit width, does fit height instead.
        if (childHeight > layoutHeight) {
            childHeight = layoutHeight;
            // Example: preview 640x480 in a 1920x1080 landscape layout gives 1440 high, too tall,
            // so height is 1080 and width 1080/480*640 = 1440.
            childWidth = (int)(((float) layoutHeight / (float) height) * width);
        }

        for (int i = 0; i < getChildCount(); ++i) {
            // Children are anchored at the top-left corner, not centred, and may leave blank space
            // at the right or bottom.
            getChildAt(i).layout(0, 0, childWidth, childHeight);
        }

        try {
            startCameraIfReady();
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    /**
     * Square or undefined orientations count as landscape.
     */
    public final boolean isPortrait() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

}
