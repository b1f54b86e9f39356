/*
 * Stand-in for the phone's camera hardware and display (test scope, Robolectric): one pump is what the
 * device does for one frame. It has a back (id 0, sensor at 90 degrees) and a front camera (id 1, at 270),
 * there whenever the app asks; it creates the surfaces of the shown SurfaceViews of the resumed activities
 * (Robolectric creates none) and tells them when their size changed; it hands every open, previewing
 * android.hardware.Camera, whoever opened it (the app or a library; CameraPump.Opened, set in
 * robolectric.properties, keeps them), one NV21 frame of CameraFeed's picture at the camera's preview size, in
 * sensor orientation (ShadowCamera.invokePreviewCallback); and it draws the activities' windows when a view was
 * invalidated, as the display does.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

public final class CameraPump {

    /** Each surface callback told of its surface, with the size it was last told. */
    private static final Map<SurfaceHolder.Callback, Long> CREATED = new WeakHashMap<>();
    /** Every camera opened, with the application of the run (the test) that opened it. */
    private static final Map<Camera, Object> OPENED = Collections.synchronizedMap(new WeakHashMap<>());

    /** Robolectric's camera, with the phone's two cameras, keeping every camera it opens. */
    @Implements(Camera.class)
    public static class Opened extends ShadowCamera {
        @Implementation
        protected static int getNumberOfCameras() {
            if (ShadowCamera.getNumberOfCameras() == 0) {
                addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
                addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
            }
            return ShadowCamera.getNumberOfCameras();
        }

        @Implementation
        protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
            getNumberOfCameras();
            ShadowCamera.getCameraInfo(cameraId, info);
        }

        @Implementation
        protected static Camera open(int cameraId) {
            Camera camera = ShadowCamera.open(cameraId);
            OPENED.put(camera, RuntimeEnvironment.getApplication());
            return camera;
        }

        @Implementation
        protected static Camera open() {
            Camera camera = ShadowCamera.open();
            OPENED.put(camera, RuntimeEnvironment.getApplication());
            return camera;
        }
    }

    private CameraPump() {
    }

    public static void pump() {
        List<Activity> resumed = new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED));
        for (Activity activity : resumed) {
            createSurfaces(activity.getWindow().getDecorView());
        }
        List<Camera> cameras = new ArrayList<>();
        synchronized (OPENED) {
            OPENED.forEach((camera, app) -> {
                if (app == RuntimeEnvironment.getApplication()) {
                    cameras.add(camera);
                }
            });
        }
        for (Camera camera : cameras) {
            frame(camera);
        }
        for (Activity activity : resumed) {
            View root = activity.getWindow().getDecorView();
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(screen));
            }
        }
    }

    private static void addCamera(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(facing, info);
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView && view.isShown()) {
            SurfaceView surfaceView = (SurfaceView) view;
            SurfaceHolder holder = withSurface(surfaceView.getHolder());
            int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks())) {
                Long told = CREATED.put(callback, (long) w << 32 | h);
                if (told == null) {
                    callback.surfaceCreated(holder);
                }
                if (told == null || told != ((long) w << 32 | h)) {
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }

    /** The view's holder, with the surface that Robolectric's holder lacks. */
    private static SurfaceHolder withSurface(SurfaceHolder holder) {
        Surface surface = ReflectionHelpers.callConstructor(Surface.class);
        InvocationHandler handler = (proxy, method, args) ->
                method.getName().equals("getSurface") ? surface : method.invoke(holder, args);
        return (SurfaceHolder) Proxy.newProxyInstance(CameraPump.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class}, handler);
    }

    private static void frame(Camera camera) {
        ShadowCamera shadow = shadowOf(camera);
        if (shadow.isReleased()) {
            OPENED.remove(camera);
        }
        if (shadow.isReleased() || !shadow.isPreviewing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo((Integer) ReflectionHelpers.getField(shadow, "id"), info);
        Bitmap upright = CameraFeed.frame();
        byte[] nv21;
        if (upright == null) {
            nv21 = CameraFeed.nv21(size.width, size.height);
        } else {
            Matrix turn = new Matrix();
            turn.postRotate(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 90 : 270); // ShadowCamera.setDisplayOrientation overwrites info.orientation
            Bitmap sensor = Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), turn, true);
            nv21 = CameraFeed.nv21(Bitmap.createScaledBitmap(sensor, size.width, size.height, true));
        }
        shadow.invokePreviewCallback(nv21);
    }
}
