/* Stand-in for the TensorFlow Lite Support library's ImageProcessor (not loadable here): applies its operators in order. */
package org.tensorflow.lite.support.image;

import java.util.ArrayList;
import java.util.List;

public class ImageProcessor {
    private final List<ImageOperator> operators;

    private ImageProcessor(List<ImageOperator> operators) {
        this.operators = operators;
    }

    public TensorImage process(TensorImage image) {
        for (ImageOperator op : operators) {
            image = op.apply(image);
        }
        return image;
    }

    public static class Builder {
        private final List<ImageOperator> operators = new ArrayList<>();

        public Builder add(ImageOperator op) {
            operators.add(op);
            return this;
        }

        public ImageProcessor build() {
            return new ImageProcessor(new ArrayList<>(operators));
        }
    }
}
