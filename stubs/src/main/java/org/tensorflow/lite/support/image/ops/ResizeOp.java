/* Stand-in for the TensorFlow Lite Support library's ResizeOp (not loadable here): resizes an image to height x width. */
package org.tensorflow.lite.support.image.ops;

import org.tensorflow.lite.support.image.ImageOperator;
import org.tensorflow.lite.support.image.TensorImage;

public class ResizeOp implements ImageOperator {
    public enum ResizeMethod {BILINEAR, NEAREST_NEIGHBOR}

    private final int targetHeight;
    private final int targetWidth;

    /**
     * This stub ignores the method argument and always takes the nearest source pixel, where the
     * library filters bilinearly for BILINEAR.
     */
    public ResizeOp(int targetHeight, int targetWidth, ResizeMethod method) {
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
    }

    @Override
    public TensorImage apply(TensorImage image) {
        int w = image.getWidth(), h = image.getHeight();
        float[] in = image.values();
        float[] out = new float[targetWidth * targetHeight * 3];
        for (int y = 0; y < targetHeight; y++) {
            int sy = Math.min(h - 1, y * h / targetHeight);
            for (int x = 0; x < targetWidth; x++) {
                int sx = Math.min(w - 1, x * w / targetWidth);
                System.arraycopy(in, (sy * w + sx) * 3, out, (y * targetWidth + x) * 3, 3);
            }
        }
        image.set(targetWidth, targetHeight, out);
        return image;
    }
}
