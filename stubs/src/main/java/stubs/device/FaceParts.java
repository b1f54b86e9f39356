/*
 * Shared by the face-detector stand-ins (gms.vision, Firebase ML, the TFLite mask model): reads the parts of a
 * face that FaceFinder has boxed from its pixels: open eyes (dark spots in the eye band, against the forehead)
 * and the lower face (share of pixels that differ from the forehead's colour: a mouth is a small share, a
 * mask covering the lower face a large one, bare skin none).
 */
package stubs.device;

import android.graphics.Rect;

public final class FaceParts {

    private FaceParts() {
    }

    /** Probability (0..1) that the eye on the picture's left (or right) half of the face is open. */
    public static float eyeOpen(int[] argb, int w, Rect face, boolean pictureLeft) {
        double skin = FaceFinder.brightness(argb, w, part(face, 0.3, 0.1, 0.7, 0.25));
        Rect eye = pictureLeft ? part(face, 0.1, 0.25, 0.5, 0.5) : part(face, 0.5, 0.25, 0.9, 0.5);
        int dark = 0;
        for (int y = eye.top; y < eye.bottom; y++) {
            for (int x = eye.left; x < eye.right; x++) {
                if (FaceFinder.grey(argb[y * w + x]) < skin - 60) {
                    dark++;
                }
            }
        }
        double share = (double) dark / Math.max(1, eye.width() * eye.height());
        return (float) Math.min(1.0, share / 0.02);
    }

    /** Share (0..1) of the lower face whose colour differs from the forehead's. */
    public static double lowerFaceShare(int[] argb, int w, Rect face) {
        Rect forehead = part(face, 0.3, 0.1, 0.7, 0.25);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int y = forehead.top; y < forehead.bottom; y++) {
            for (int x = forehead.left; x < forehead.right; x++) {
                int c = argb[y * w + x];
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
                n++;
            }
        }
        if (n == 0) {
            return 0;
        }
        Rect lower = part(face, 0.3, 0.65, 0.7, 0.9);
        int differ = 0;
        for (int y = lower.top; y < lower.bottom; y++) {
            for (int x = lower.left; x < lower.right; x++) {
                int c = argb[y * w + x];
                long d = Math.abs(((c >> 16) & 0xff) - r / n) + Math.abs(((c >> 8) & 0xff) - g / n) + Math.abs((c & 0xff) - b / n);
                if (d > 90) {
                    differ++;
                }
            }
        }
        return (double) differ / Math.max(1, lower.width() * lower.height());
    }

    /** A mouth shows: some, but not most, of the lower face differs from the skin. */
    public static boolean mouthVisible(int[] argb, int w, Rect face) {
        double share = lowerFaceShare(argb, w, face);
        return share >= 0.02 && share <= 0.5;
    }

    /** The part of r between the given fractions of its width and height. */
    public static Rect part(Rect r, double left, double top, double right, double bottom) {
        return new Rect(r.left + (int) (r.width() * left), r.top + (int) (r.height() * top),
                r.left + (int) (r.width() * right), r.top + (int) (r.height() * bottom));
    }

    public static int[] pixels(android.graphics.Bitmap b) {
        int[] argb = new int[b.getWidth() * b.getHeight()];
        b.getPixels(argb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return argb;
    }
}
