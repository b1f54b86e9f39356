/*
 * Stand-in for me.dm7.barcodescanner:zxing's ZXingScannerView (not served): a camera view that, while its
 * camera runs and its preview is on, reads the frames of stubs.device.CameraFeed (a tick on the main
 * thread) and decodes them with zxing core. The first barcode found stops the preview and goes to the
 * ResultHandler; resumeCameraPreview starts looking again.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

import stubs.device.CameraFeed;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static final long FRAME_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onFrame;
    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private boolean cameraOn;
    private boolean previewOn;

    public ZXingScannerView(Context context) {
        super(context);
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOn = true;
        setPreview(true);
    }

    public void stopCamera() {
        cameraOn = false;
        setPreview(false);
    }

    public void stopCameraPreview() {
        setPreview(false);
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        setPreview(cameraOn);
    }

    /** The camera stand-in has neither a flash nor a focus to set. */
    public void setFlash(boolean flag) {
    }

    /**
     * This stub ignores the argument and sets nothing, unlike the library's view, which passes the
     * chosen focus mode on to the open camera.
     */
    public void setAutoFocus(boolean state) {
    }

    private void setPreview(boolean on) {
        previewOn = on;
        handler.removeCallbacks(tick);
        if (on) {
            handler.postDelayed(tick, FRAME_MS);
        }
    }

    private void onFrame() {
        if (!previewOn) {
            return;
        }
        Result result = decode(CameraFeed.frame());
        if (result == null) {
            handler.postDelayed(tick, FRAME_MS);
            return;
        }
        ResultHandler target = resultHandler;
        resultHandler = null;
        stopCameraPreview();
        if (target != null) {
            target.handleResult(result);
        }
    }

    private Result decode(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int w = frame.getWidth(), h = frame.getHeight();
        int[] argb = new int[w * h];
        frame.getPixels(argb, 0, w, 0, 0, w, h);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, argb))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
