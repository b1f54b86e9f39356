/*
 * Drives face recognition on a camera preview. initializeSDK must succeed before createView.
 * createView opens the camera in a Preview, loads the other tracker memories and starts frameTick.
 * frameTick then passes the newest frame to processFrame every FRAME_INTERVAL ms on the main
 * thread, until stopPreviewing or a replaced or released preview ends it. processFrame reports
 * what it finds to LuxandObject, whose flags choose between a single match, a multi-user choice
 * and registration. takePicture and saveLuxandDB finish a registration by naming the face and
 * writing the memory file.
 */
package com.talverix.util.luxandHandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.luxand.FSDK;
import com.talverix.app.BuilderApp;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.util.LoginUtil;
import com.talverix.util.camera.FaceHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * The old-mode face camera: a preview of the camera frames inside a FrameLayout (the front camera's preview
 * frames, through android.hardware.Camera), and the FaceSDK tracker that recognises the faces in them. Results
 * reach the screens through LuxandObject and its observers. The device's own tracker memory is "<IMEI>.dat" in
 * the app's data directory; the other .dat files of the object's list are recognised from as well.
 */
public class LuxandHandler {

    /**
     * Id given to LuxandObject for a face that matches no name outside a selected-employee
     * registration.
     */
    public static final long UNKNOWN_ID = -10000;
    /**
     * Milliseconds between frameTick runs, as handed to Handler.postDelayed.
     */
    public static final int FRAME_INTERVAL = 250;
    /** An unknown face is reported on its first frame and again every this many frames. */
    public static final int UNKNOWN_FRAMES = 8;
    /**
     * Applied to the device's tracker and to every other loaded tracker, so all of them match with
     * the same settings.
     */
    public static final String TRACKER_PARAMETERS = "ContinuousVideoFeed=true;RecognitionPrecision=1;Threshold=0.996;MemoryLimit=2000;";

    @Inject
    public LoginUtil loginUtil;

    public Context context;
    public LuxandObject luxandObject;
    public FSDK.HTracker tracker;
    public List<FSDK.HTracker> otherTrackers = new ArrayList<>();
    public Preview preview;
    /**
     * Main-looper handler, so frameTick, processFrame and the LuxandObject calls it makes all run
     * on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts frames with an unrecognised face; reset to 0 when no face is found or a face is
     * recognised.
     */
    public int unknownFrames;

    public interface LuxandHandlerListener {
        void onCompleted(boolean status);
    }

    public LuxandHandler(Context context, LuxandObject luxandObject) {
        this.context = context;
        this.luxandObject = luxandObject;
        // Injection runs here, so loginUtil is set before memoryName or memoryFile is needed.
        BuilderApp.getAppInstance(context).getAppComponent().inject(this);
    }

    /** Activates the SDK and opens the device's tracker memory (a new one when there is none yet). */
    public boolean initializeSDK() {
        FaceHandler.initializeFaceSdk();
        tracker = new FSDK.HTracker();
        // The && short-circuits, so CreateTracker runs only when loading fails, for example when
        // no file exists yet. Only both failing leaves tracker null and returns false.
        if (FSDK.LoadTrackerMemoryFromFile(tracker, memoryFile()) != FSDK.FSDKE_OK && FSDK.CreateTracker(tracker) != FSDK.FSDKE_OK) {
            tracker = null;
            return false;
        }
        FSDK.SetTrackerMultipleParameters(tracker, TRACKER_PARAMETERS, new int[1]);
        return true;
    }

    public void createView(FrameLayout frameLayout, int[] box) {
        if (tracker == null) {
            return;
        }
        // A repeated createView first releases the old preview and camera and stops the old tick.
        // It then frees the trackers loaded last time before loading the current list.
        stopPreviewing(frameLayout);
        for (FSDK.HTracker loaded : otherTrackers) {
            FSDK.FreeTracker(loaded);
        }
        otherTrackers.clear();
        if (luxandObject.getDatFileList() != null) {
            for (String name : luxandObject.getDatFileList()) {
                FSDK.HTracker other = new FSDK.HTracker();
                // The device's own file is skipped, compared ignoring case, since tracker already
                // holds it. A file that fails to load is left out.
                if (!name.equalsIgnoreCase(memoryName()) && FSDK.LoadTrackerMemoryFromFile(other, dataDir() + name) == FSDK.FSDKE_OK) {
                    FSDK.SetTrackerMultipleParameters(other, TRACKER_PARAMETERS, new int[1]);
                    otherTrackers.add(other);
                }
            }
        }
        preview = new Preview(context, box);
        preview.open();
        frameLayout.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Posted rather than run, so the first tick comes on a later main-loop pass. Until the
        // camera delivers a frame, latest() is null and processFrame returns at once, while the
        // tick keeps rescheduling.
        handler.post(frameTick);
    }

    public void stopPreviewing(FrameLayout frameLayout) {
        // Callbacks are removed before the camera is released, so no queued tick reads a released
        // preview.
        handler.removeCallbacks(frameTick);
        if (preview != null) {
            preview.release();
            frameLayout.removeView(preview);
            preview = null;
        }
    }

    public final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            // A local copy, so the reschedule check below can tell whether this preview is still
            // current and still has its camera after processFrame. If it was stopped or replaced
            // meanwhile, this loop ends, and a new createView has posted its own tick.
            Preview shown = preview;
            if (shown == null || shown.camera == null) {
                return; // the preview left its window and released the camera
            }
            processFrame(shown.latest());
            if (preview == shown && shown.camera != null) {
                handler.postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    public void processFrame(Bitmap frame) {
        if (frame == null || preview == null) {
            return;
        }
        byte[] jpeg = jpeg(frame);
        FSDK.HImage image = new FSDK.HImage();
        // Single-element arrays, so only ids[0] is read and at most one face is recognised per
        // frame.
        long[] count = new long[1], ids = new long[1];
        if (FSDK.LoadImageFromJpegBuffer(image, jpeg, jpeg.length) != FSDK.FSDKE_OK) {
            return;
        }
        // Camera index 0 is used for every frame. From here on, every exit frees the loaded image.
        if (FSDK.FeedFrame(tracker, 0, image, count, ids) != FSDK.FSDKE_OK) {
            FSDK.FreeImage(image);
            return;
        }
        FSDK.TFacePosition position = new FSDK.TFacePosition();
        boolean face = count[0] > 0 && FSDK.GetTrackerFacePosition(tracker, 0, ids[0], position) == FSDK.FSDKE_OK;
        // The preview is updated on every fed frame, with the face box, or with no box when none
        // is found.
        preview.show(frame, face ? position : null);
        if (!face) {
            FSDK.FreeImage(image);
            unknownFrames = 0;
            return;
        }
        List<String> names = new ArrayList<>();
        List<Long> nameIds = new ArrayList<>();
        // The device's tracker is asked first, so on a duplicate name its id is kept. Each other
        // tracker is fed the same image and adds its own face's name and id.
        addName(tracker, ids[0], names, nameIds);
        for (FSDK.HTracker other : otherTrackers) {
            long[] otherIds = new long[1];
            if (FSDK.FeedFrame(other, 0, image, new long[1], otherIds) == FSDK.FSDKE_OK) {
                addName(other, otherIds[0], names, nameIds);
            }
        }
        FSDK.FreeImage(image);
        // Stored before the branches, so every report below, known or unknown, carries this
        // frame's JPEG.
        luxandObject.setImageData(jpeg);
        if (names.isEmpty()) {
            unknownFace(ids[0]);
            return;
        }
        unknownFrames = 0;
        // Outside registration, two or more distinct names ask for a choice, with names and ids as
        // parallel arrays, while one name goes to saveUserDetails. During registration, a known
        // face either marks the selected employee as already registered or, before any selection,
        // is saved as a first-time match.
        if (!luxandObject.isFromRegister() && names.size() > 1) {
            long[] multiIds = new long[nameIds.size()];
            for (int i = 0; i < multiIds.length; i++) {
                multiIds[i] = nameIds.get(i);
            }
            luxandObject.setMultiUserFound(true);
            luxandObject.showMultiUserDialog(names.toArray(new String[0]), multiIds);
        } else if (!luxandObject.isFromRegister()) {
            luxandObject.saveUserDetails(names.get(0), nameIds.get(0));
        } else if (luxandObject.isAfterEmployeeSelect()) {
            luxandObject.setAlreadyRegistered(true);
            luxandObject.setId(nameIds.get(0));
            luxandObject.saveUserDetailsNoClockIn();
        } else {
            luxandObject.setFirstTime(true);
            luxandObject.saveUserDetails(names.get(0), nameIds.get(0));
        }
    }

    /** Registration offers the new face for the selected employee; elsewhere it is reported as unknown. */
    public void unknownFace(long id) {
        if (luxandObject.isFromRegister() && luxandObject.isAfterEmployeeSelect()) {
            // State changes only when a different face appears or a known face was seen last, so
            // repeated frames of the same new face keep one pending registration.
            if (!luxandObject.isNewRegister() || luxandObject.isAlreadyRegistered() || luxandObject.getId() != id) {
                luxandObject.setAlreadyRegistered(false);
                luxandObject.setId(id);
                luxandObject.setNewRegister(true);
            }
        } else if (unknownFrames++ % UNKNOWN_FRAMES == 0) {
            luxandObject.setId(UNKNOWN_ID);
            luxandObject.saveUserDetailsNoClockIn();
        }
    }

    public static void addName(FSDK.HTracker tracker, long id, List<String> names, List<Long> ids) {
        String[] name = new String[1];
        // Reads up to 1024 characters of names. An empty name means the id has no name, so the
        // face counts as unknown. A name already in the list, ignoring case, is skipped together
        // with its id, keeping names and ids the same length.
        if (FSDK.GetAllNames(tracker, id, name, 1024) == FSDK.FSDKE_OK && !name[0].isEmpty()) {
            for (String known : names) {
                if (known.equalsIgnoreCase(name[0])) {
                    return;
                }
            }
            names.add(name[0]);
            ids.add(id);
        }
    }

    /**
     * Takes a picture for the clock-in record or the registration. On the register screen the face in view gets
     * the selected employee's name in the tracker memory; saveLuxandDB keeps it.
     */
    public void takePicture(LuxandHandlerListener listener) {
        Preview shown = preview;
        if (shown == null || shown.camera == null) {
            pictureTaken(null, listener);
            return;
        }
        // Android stops the preview after a picture, so it is restarted at once for the frame
        // loop.
        shown.camera.takePicture(null, null, (data, camera) -> {
            camera.startPreview();
            // Prefers the camera's JPEG. Only when that is empty is the latest preview frame
            // encoded, and null remains if neither exists.
            Bitmap latest = data != null && data.length > 0 ? null : shown.latest();
            pictureTaken(latest != null ? jpeg(latest) : data != null && data.length > 0 ? data : null, listener);
        });
    }

    /** The camera's picture (or, when it gave none, the last preview frame) for the clock-in record or the registration. */
    public void pictureTaken(byte[] picture, LuxandHandlerListener listener) {
        if (picture != null) {
            // A null picture keeps the frame JPEG stored last by processFrame.
            luxandObject.setImageData(picture);
        }
        luxandObject.setClockedInTime(new Date());
        boolean registered = false;
        if (luxandObject.isFromRegister()) {
            // Gives luxandObject's current id, set by processFrame or unknownFace, the selected
            // name in the device's tracker only. It reaches the file only through saveLuxandDB.
            registered = tracker != null && FSDK.SetName(tracker, luxandObject.getId(), luxandObject.getName()) == FSDK.FSDKE_OK;
        } else {
            luxandObject.setException(true);
        }
        listener.onCompleted(registered);
    }

    public void saveLuxandDB() {
        if (tracker != null) {
            FSDK.SaveTrackerMemoryToFile(tracker, memoryFile());
        }
    }

    /** Removes a registered face from a tracker memory file of the data directory. */
    public void deleteTracker(String datFile, long id) {
        FSDK.HTracker memory = new FSDK.HTracker();
        String path = dataDir() + datFile;
        // Works on a separately loaded copy of the file, so the trackers already open in this
        // handler are unchanged. The file is rewritten only when the id was purged, and the copy
        // is freed whenever it loaded.
        if (FSDK.LoadTrackerMemoryFromFile(memory, path) == FSDK.FSDKE_OK) {
            if (FSDK.PurgeID(memory, id) == FSDK.FSDKE_OK) {
                FSDK.SaveTrackerMemoryToFile(memory, path);
            }
            FSDK.FreeTracker(memory);
        }
    }

    public String dataDir() {
        // Ends with a slash, so file names can be appended directly.
        return context.getApplicationInfo().dataDir + "/";
    }

    public String memoryName() {
        return loginUtil.getIMEINumber(context) + ".dat";
    }

    public String memoryFile() {
        return dataDir() + memoryName();
    }

    public static byte[] jpeg(Bitmap frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The camera frame scaled to the view's width, the face found in it, and the box to hold the face in. It opens
     * the front camera (the first camera when there is none) and keeps its latest NV21 preview frame.
     */
    public static class Preview extends View implements Camera.PreviewCallback {
        public final int[] box;
        public final Paint paint = new Paint();
        public Bitmap frame;
        public Rect face;
        public Camera camera;
        public int orientation;
        public byte[] nv21;
        public Camera.Size size;

        public Preview(Context context, int[] box) {
            super(context);
            this.box = box;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }

        public void open() {
            int count = Camera.getNumberOfCameras(), id = 0;
            if (count == 0) {
                return;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Scanning from the highest index down lets the lowest-numbered front camera win. id
            // stays 0 when no camera faces front.
            for (int i = count - 1; i >= 0; i--) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            try {
                Camera.getCameraInfo(id, info);
                orientation = info.orientation;
                camera = Camera.open(id);
                Camera.Parameters parameters = camera.getParameters();
                // setRotation only turns the JPEG that takePicture returns. Preview frames stay in
                // sensor orientation, and latest() turns them.
                parameters.setRotation(orientation);
                camera.setParameters(parameters);
                // An unattached SurfaceTexture lets the preview run without being shown; frames
                // are used only through the callback and drawn by this view.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (Exception e) {
                // Any failure while opening leaves camera null, so frameTick and takePicture treat
                // the preview as closed.
                release();
            }
        }

        public void release() {
            if (camera != null) {
                // The callback is cleared first, so no frame arrives during stopPreview or after
                // release.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        /** However its screen closes, the camera goes with the preview's window. */
        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            release();
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Only the reference is kept. latest() converts the newest buffer when a tick asks for
            // it, so frames between ticks are dropped.
            nv21 = data;
            size = camera.getParameters().getPreviewSize();
        }

        /** The latest preview frame, turned upright, or null before the first one. */
        public Bitmap latest() {
            if (nv21 == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new YuvImage(nv21, ImageFormat.NV21, size.width, size.height, null).compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
            Bitmap sensor = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
            if (sensor == null) {
                return null;
            }
            Matrix turn = new Matrix();
            // Example: a 640x480 sensor frame with orientation 270 becomes a 480x640 upright
            // bitmap.
            turn.postRotate(orientation);
            return Bitmap.createBitmap(sensor, 0, 0, sensor.getWidth(), sensor.getHeight(), turn, true);
        }

        public void show(Bitmap frame, FSDK.TFacePosition p) {
            this.frame = frame;
            // Converts the centre and size to edges with integer division: xc 240 and w 101 give
            // left 190 and right 290.
            face = p == null ? null : new Rect(p.xc - p.w / 2, p.yc - p.h / 2, p.xc + p.w / 2, p.yc + p.h / 2);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frame == null) {
                return;
            }
            // Example: a 480-wide frame in a 1080-wide view scales by 2.25. The face rectangle is
            // drawn under the same scale, in frame coordinates.
            float scale = (float) getWidth() / frame.getWidth();
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(frame, 0, 0, null);
            paint.setColor(Color.GREEN);
            if (face != null) {
                canvas.drawRect(face, paint);
            }
            // After restore the box is drawn unscaled, so box holds left, top, right and bottom in
            // view pixels. Any other length draws no box.
            canvas.restore();
            paint.setColor(Color.WHITE);
            if (box != null && box.length == 4) {
                canvas.drawRect(box[0], box[1], box[2], box[3], paint);
            }
        }
    }
}
