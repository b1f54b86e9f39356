/*
 * Stand-in for Play Services Vision's com.google.android.gms.vision.CameraSource (not served): while started, a
 * background thread hands the detector a frame about every 100 ms; the frames are the picture of
 * stubs.device.CameraFeed (black when none is set) filling the preview size, upright as the screen shows it.
 * takePicture hands the current frame as a JPEG on the main thread. The preview size is the supported size
 * nearest the requested one.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import stubs.device.CameraFeed;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private static final int[][] SUPPORTED_SIZES = {{1920, 1080}, {1280, 960}, {1280, 720}, {640, 480}, {352, 288}, {320, 240}};
    private static final long FRAME_MS = 100;

    private final Detector<?> detector;
    private final int facing;
    private final int requestedWidth;
    private final int requestedHeight;
    private final boolean portrait;
    /** The device camera held while started (CameraSourcePreview reaches it by reflection). */
    private Camera camera;
    private Size previewSize;
    private Thread thread;
    private volatile boolean running;

    private CameraSource(Builder b) {
        detector = b.detector;
        facing = b.facing;
        requestedWidth = b.width;
        requestedHeight = b.height;
        portrait = b.context.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (running) {
            return this;
        }
        // The surfaceHolder is ignored, unlike Play Services, which shows the preview on it.
        try {
            camera = Camera.open(facing);
        } catch (RuntimeException e) {
            throw new IOException("Could not open the camera", e);
        }
        // Picks from this fixed list, not from the sizes the camera reports as Play Services does;
        // the default 1024x768 request gets 1280x720 (score 304).
        int[] best = SUPPORTED_SIZES[0];
        for (int[] s : SUPPORTED_SIZES) {
            if (Math.abs(s[0] - requestedWidth) + Math.abs(s[1] - requestedHeight)
                    < Math.abs(best[0] - requestedWidth) + Math.abs(best[1] - requestedHeight)) {
                best = s;
            }
        }
        previewSize = new Size(best[0], best[1]);
        running = true;
        thread = new Thread(this::feed, "CameraSource");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void feed() {
        while (running) {
            detector.receiveFrame(new Frame.Builder().setBitmap(frame()).build());
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** What the camera sees now, at the preview size as the screen shows it: CameraFeed's picture, or black. */
    private Bitmap frame() {
        int w = portrait ? Math.min(previewSize.getWidth(), previewSize.getHeight()) : previewSize.getWidth();
        int h = portrait ? Math.max(previewSize.getWidth(), previewSize.getHeight()) : previewSize.getHeight();
        Bitmap picture = CameraFeed.frame();
        if (picture == null) {
            Bitmap black = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            black.eraseColor(Color.BLACK);
            return black;
        }
        // the picture fills the frame, its middle kept, as a camera's field of view would
        float scale = Math.max((float) w / picture.getWidth(), (float) h / picture.getHeight());
        int sw = Math.max(w, Math.round(picture.getWidth() * scale)), sh = Math.max(h, Math.round(picture.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(picture, sw, sh, true);
        return Bitmap.createBitmap(scaled, (sw - w) / 2, (sh - h) / 2, w, h);
    }

    public void stop() {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
            thread = null;
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    public void takePicture(ShutterCallback shutter, PictureCallback jpeg) {
        if (!running) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame().compress(Bitmap.CompressFormat.JPEG, 95, out);
            if (jpeg != null) {
                jpeg.onPictureTaken(out.toByteArray());
            }
        });
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {
        private final Context context;
        private final Detector<?> detector;
        private int facing = CAMERA_FACING_BACK;
        private int width = 1024;
        private int height = 768;

        /**
         * Unlike Play Services, which throws IllegalArgumentException for a null context or
         * detector, this stub does not check either.
         */
        public Builder(Context context, Detector<?> detector) {
            this.context = context;
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Ignored: frames come about every 100 ms, unlike Play Services, which aims for the
         * requested rate.
         */
        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }
}
