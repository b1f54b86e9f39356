/*
 * Stand-in for the device's YUV-to-JPEG encoder (Robolectric shadow, test scope): Robolectric's YuvImage
 * writes nothing. This one turns the NV21 bytes into pixels (CameraFeed.argbFromNv21) and writes the
 * rectangle as a JPEG, so camera preview frames decode. Set for every run in robolectric.properties.
 */
package stubs.device;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class ShadowYuvImage {

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        int w = real.getWidth(), h = real.getHeight();
        Bitmap frame = Bitmap.createBitmap(CameraFeed.argbFromNv21(real.getYuvData(), w, h), w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createBitmap(frame, rectangle.left, rectangle.top, rectangle.width(), rectangle.height())
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
