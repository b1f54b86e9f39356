/*
 * Hosts a single SurfaceView and starts a CameraSource on it once two conditions hold: a start has
 * been requested and the drawing surface exists. startIfReady is the gate. It is called from
 * start(), from the surface-created callback and after every layout pass, so whichever of these
 * comes last actually starts the camera. After a successful start it passes the preview
 * dimensions, swapped to match the screen orientation, to an optional GraphicOverlay. Layout fits
 * the child into a fixed width-to-height ratio that depends on whether the device counts as a
 * tablet.
 */
package com.talverix.util.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.lang.reflect.Field;

public class CameraSourcePreview extends ViewGroup {
    public Context context;
    public boolean startRequested;
    public boolean surfaceAvailable;

    /**
     * Static, so it is shared by every instance. onLayout overwrites it on each pass: 0.725 on
     * large screens and 0.575 otherwise.
     */
    public static double aspectRatio = 0.725;
    public SurfaceView surfaceView;
    public CameraSource cameraSource;


    public GraphicOverlay graphicOverlay;


    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startRequested = false;
        surfaceAvailable = false;

        surfaceView = new SurfaceView(context);

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // This format is replaced with NV21 in startIfReady just before the camera starts.
        surfaceHolder.setFormat(ImageFormat.YUV_420_888);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }


    /**
     * Returns false for landscape and also for any orientation value other than portrait.
     */
    public final boolean isPortrait() {
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Sets the exposure compensation of the camera held by the given camera source,
     * which is reached through reflection.
     */
    public boolean cameraFocus(@NonNull CameraSource cameraSource, int value) {
        // Uses the first declared field whose type is Camera. Returns true only when that field
        // holds a non-null camera and the parameters were written back. It returns false for a
        // null camera, for no matching field, or after printing an access failure.
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                try {
                    Camera camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        Camera.Parameters params = camera.getParameters();
                        params.setExposureCompensation(value);
                        camera.setParameters(params);
                        return true;
                    }

                    return false;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return false;
    }

    public static boolean setSurfaceAvailable(CameraSourcePreview cameraSourcePreview, boolean isAvailable) {
        // The assignment expression yields the new flag value, which is returned.
        return cameraSourcePreview.surfaceAvailable = isAvailable;
    }

    public static void startPreviewFromSurface(CameraSourcePreview cameraSourcePreview) throws IOException {
        cameraSourcePreview.startIfReady();
    }

    public final void startIfReady() throws IOException {

        // startRequested is set by start() and surfaceAvailable by surfaceCreated; both must be
        // true before anything happens.
        if (this.startRequested && this.surfaceAvailable) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Returns with startRequested still true, so a later layout or surface creation
                // retries once permission exists. The context must be an Activity, or the cast
                // fails.
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{android.Manifest.permission.CAMERA}, 99);
                return;
            }
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setFormat(ImageFormat.NV21);
            cameraSource.start(surfaceHolder);

            if (graphicOverlay != null) {
                Size previewSize = cameraSource.getPreviewSize();
                // For example, a 1280x720 preview gives min 720 and max 1280. The overlay is then
                // told 720 by 1280 in portrait and 1280 by 720 in landscape.
                int min = Math.min(previewSize.getWidth(), previewSize.getHeight());
                int max = Math.max(previewSize.getWidth(), previewSize.getHeight());
                if (isPortrait()) {
                    graphicOverlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    graphicOverlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                }
                graphicOverlay.clear();

            }
            // Cleared only after the camera started, so later onLayout calls do not start it
            // again.
            this.startRequested = false;
        }
    }

    public boolean isTablet(Context context) {
        // Large and extra-large screen-size classes both count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = this.getWidth();
        int height = this.getHeight();

        if (isTablet(getContext())) {
            aspectRatio = 0.725;
        } else {
            aspectRatio = 0.575;
        }

        // Phone example with ratio 0.575 and a 1080x1920 view: 0.575*1920 = 1104, and 1080 is not
        // greater, so height becomes (int)(1080/0.575 + 0.5) = 1878. A 1200x1920 view instead gets
        // width 1104.
        if ((double) width > aspectRatio * (double) height) {
            width = (int) ((double) height * aspectRatio + 0.5D);
        } else {
            height = (int) ((double) width / aspectRatio + 0.5D);
        }

        for (int i = 0; i < this.getChildCount(); ++i) {
            // Every child is anchored at the top-left corner; any area of this view beyond the
            // computed size stays uncovered.
            this.getChildAt(i).layout(0, 0, width, height);
        }
        try {
            // Only IOException is logged; any other failure is rethrown wrapped in a
            // RuntimeException.
            startIfReady();
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Mirrors the surface lifecycle into surfaceAvailable and tries to start as soon as the
     * surface appears.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            setSurfaceAvailable(CameraSourcePreview.this, true);
            try {
                startPreviewFromSurface(CameraSourcePreview.this);
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            } catch (Exception e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Only clears the flag; the camera source keeps running until stop or release is
            // called.
            setSurfaceAvailable(CameraSourcePreview.this, false);
        }
    }

    /**
     * Nulls the reference after releasing, so a later stop() or release() does nothing.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * A null argument stops the current source, which is then dropped. A non-null one marks a
     * start request and tries it at once; any exception, including IOException, is wrapped in a
     * RuntimeException.
     */
    public void start(CameraSource cameraSource) {
        if (cameraSource == null) {
            stop();
        }

        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            this.startRequested = true;
            try {
                this.startIfReady();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Keeps the cameraSource reference, unlike release, and does not reset startRequested.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }


    public void start(CameraSource cameraSource, GraphicOverlay overlay) {
        // Assigned before starting, because startIfReady may configure the overlay immediately.
        this.graphicOverlay = overlay;
        this.start(cameraSource);
    }
}
