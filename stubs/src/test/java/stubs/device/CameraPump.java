/*
 * Stand-in for the phone's camera hardware and display (test scope, Robolectric): one pump is what the
 * device does for one frame. It has a back (id 0, sensor at 90 degrees) and a front camera (id 1, at 270);
 * it creates the surfaces of the shown SurfaceViews of the resumed activities (Robolectric creates none);
 * it hands every open, previewing android.hardware.Camera held by those activities one NV21 frame of
 * CameraFeed's picture at the camera's preview size, in sensor orientation (ShadowCamera.invokePreviewCallback);
 * and it draws the activities' windows when a view was invalidated, as the display does.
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

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

public final class CameraPump {

    private static final Set<SurfaceHolder.Callback> CREATED = Collections.newSetFromMap(new WeakHashMap<>());

    private CameraPump() {
    }

    public static void pump() {
        if (Camera.getNumberOfCameras() == 0) {
            addCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
            addCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        }
        for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))) {
            View root = activity.getWindow().getDecorView();
            createSurfaces(root);
            for (Camera camera : cameras(activity)) {
                frame(camera);
            }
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
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks())) {
                if (CREATED.add(callback)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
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

    private static List<Camera> cameras(Activity activity) {
        List<Camera> cameras = new ArrayList<>();
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == Camera.class) {
                    field.setAccessible(true);
                    try {
                        Camera camera = (Camera) field.get(activity);
                        if (camera != null) {
                            cameras.add(camera);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return cameras;
    }

    private static void frame(Camera camera) {
        ShadowCamera shadow = shadowOf(camera);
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
