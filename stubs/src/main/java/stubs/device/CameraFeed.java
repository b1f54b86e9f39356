/*
 * Stand-in for the phone's camera (a device, not rebuilt here): the picture that the start's
 * `camera FILE` command (or a test) names is what every camera stand-in sees as its next frames
 * (gms.vision CameraSource, android.hardware.Camera preview frames, the barcode scanner, takePicture).
 */
package stubs.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class CameraFeed {

    private static File picture;

    private CameraFeed() {
    }

    /** The next frames show this picture; null takes it away (the camera then sees nothing). */
    public static synchronized void show(File file) {
        picture = file;
    }

    public static synchronized File picture() {
        return picture;
    }

    /** The current frame as a bitmap, or null when no picture is set. */
    public static synchronized Bitmap frame() {
        if (picture == null || !picture.isFile()) {
            return null;
        }
        Bitmap b;
        try {
            // decodeFile's stream close needs java.io opened to Robolectric on Java 17; bytes do not
            byte[] bytes = java.nio.file.Files.readAllBytes(picture.toPath());
            b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
        return b == null ? null : b.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** The current frame scaled to width x height, or null. */
    public static Bitmap frame(int width, int height) {
        Bitmap b = frame();
        return b == null ? null : Bitmap.createScaledBitmap(b, width, height, true);
    }

    /** The current frame as a JPEG, as a camera's takePicture hands it over; null when no picture is set. */
    public static byte[] jpeg() {
        Bitmap b = frame();
        if (b == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The current frame as an NV21 preview buffer of width x height (android.hardware.Camera's default format). */
    public static byte[] nv21(int width, int height) {
        Bitmap b = frame(width, height);
        return b == null ? new byte[width * height * 3 / 2] : nv21(b);
    }

    public static byte[] nv21(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] argb = new int[w * h];
        b.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, bl = c & 0xff;
                out[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * bl + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0 && uv + 1 < out.length) {
                    out[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * bl + 128) >> 8) + 128);
                    out[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * bl + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    /** Reads an NV21 buffer back into ARGB pixels (for stand-ins that get preview frames). */
    public static int[] argbFromNv21(byte[] nv21, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int yy = (nv21[y * w + x] & 0xff) - 16;
                int i = w * h + (y >> 1) * w + (x & ~1);
                int v = i < nv21.length ? (nv21[i] & 0xff) - 128 : 0;
                int u = i + 1 < nv21.length ? (nv21[i + 1] & 0xff) - 128 : 0;
                int r = clamp((298 * yy + 409 * v + 128) >> 8);
                int g = clamp((298 * yy - 100 * u - 208 * v + 128) >> 8);
                int bl = clamp((298 * yy + 516 * u + 128) >> 8);
                out[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | bl;
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
