/*
 * Stand-in for the TensorFlow Lite Support library's ResizeWithCropOrPadOp (not loadable here): crops the
 * centre of an image to height x width, padding with zeros where the image is smaller.
 */
package org.tensorflow.lite.support.image.ops;

import org.tensorflow.lite.support.image.ImageOperator;
import org.tensorflow.lite.support.image.TensorImage;

public class ResizeWithCropOrPadOp implements ImageOperator {
    private final int targetHeight;
    private final int targetWidth;

    public ResizeWithCropOrPadOp(int targetHeight, int targetWidth) {
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
    }

    @Override
    public TensorImage apply(TensorImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int dx = (w - targetWidth) / 2, dy = (h - targetHeight) / 2;
        float[] in = image.values();
        float[] out = new float[targetWidth * targetHeight * 3];
        for (int y = 0; y < targetHeight; y++) {
            int sy = y + dy;
            for (int x = 0; x < targetWidth; x++) {
                int sx = x + dx;
                if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                    System.arraycopy(in, (sy * w + sx) * 3, out, (y * targetWidth + x) * 3, 3);
                }
            }
        }
        image.set(targetWidth, targetHeight, out);
        return image;
    }
}
