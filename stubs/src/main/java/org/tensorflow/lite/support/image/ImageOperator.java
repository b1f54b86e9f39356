/* Stand-in for the TensorFlow Lite Support library's ImageOperator (not loadable here): one step of an ImageProcessor. */
package org.tensorflow.lite.support.image;

public interface ImageOperator {
    TensorImage apply(TensorImage image);
}
