/* Stand-in for the TensorFlow Lite Support library's NormalizeOp (not loadable here): (value - mean) / stddev. */
package org.tensorflow.lite.support.common.ops;

import org.tensorflow.lite.support.image.ImageOperator;
import org.tensorflow.lite.support.image.TensorImage;

public class NormalizeOp implements ImageOperator {
    private final float mean;
    private final float stddev;

    /**
     * Unlike the library, a zero stddev is neither rejected nor replaced by 1.
     */
    public NormalizeOp(float mean, float stddev) {
        this.mean = mean;
        this.stddev = stddev;
    }

    @Override
    public TensorImage apply(TensorImage image) {
        float[] v = image.values();
        float[] out = new float[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = (v[i] - mean) / stddev;
        }
        image.set(image.getWidth(), image.getHeight(), out);
        return image;
    }
}
