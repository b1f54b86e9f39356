/*
 * Shared by the face-detector stand-ins (gms.vision, Firebase ML, FaceSDK, the live-body engine): finds a
 * face in a picture from its pixels, as the region that differs from the background (the colour of the
 * picture's border). A picture with no such region has no face.
 */
package stubs.device;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class FaceFinder {

    /** A pixel belongs to the face when its colour is this far from the background's. */
    private static final int DIFFERENCE = 60;
    /** The region must cover at least this share of the picture to count as a face. */
    private static final double MIN_SHARE = 0.02;

    private FaceFinder() {
    }

    public static Rect find(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        return find(argb, w, h);
    }

    /** The bounding box of the pixels that differ from the background, or null when too few do. */
    public static Rect find(int[] argb, int w, int h) {
        if (w < 4 || h < 4) {
            return null;
        }
        int bg = background(argb, w, h);
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (distance(argb[y * w + x], bg) > DIFFERENCE) {
                    count++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count < MIN_SHARE * w * h) {
            return null;
        }
        return new Rect(left, top, right + 1, bottom + 1);
    }

    /** Mean grey level (0..255) of the pixels inside r. */
    public static double brightness(int[] argb, int w, Rect r) {
        long sum = 0;
        int n = 0;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                sum += grey(argb[y * w + x]);
                n++;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    public static int grey(int c) {
        return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
    }

    /** The most common colour of the border pixels (quantised), taken as the background. */
    private static int background(int[] argb, int w, int h) {
        java.util.HashMap<Integer, Integer> counts = new java.util.HashMap<>();
        int best = argb[0], bestCount = 0;
        for (int i = 0; i < w * h; i++) {
            int x = i % w, y = i / w;
            if (x != 0 && y != 0 && x != w - 1 && y != h - 1) {
                continue;
            }
            int q = argb[i] & 0xf0f0f0;
            int c = counts.merge(q, 1, Integer::sum);
            if (c > bestCount) {
                bestCount = c;
                best = argb[i];
            }
        }
        return best;
    }

    private static int distance(int a, int b) {
        return Math.abs(((a >> 16) & 0xff) - ((b >> 16) & 0xff)) + Math.abs(((a >> 8) & 0xff) - ((b >> 8) & 0xff))
                + Math.abs((a & 0xff) - (b & 0xff));
    }
}
