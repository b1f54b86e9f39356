/* Stand-in for TensorFlow Lite's org.tensorflow.lite.Tensor (the runtime cannot load on a JVM): a tensor's type and shape. */
package org.tensorflow.lite;

public final class Tensor {
    private final DataType dataType;
    private final int[] shape;

    Tensor(DataType dataType, int[] shape) {
        this.dataType = dataType;
        this.shape = shape;
    }

    public DataType dataType() {
        return dataType;
    }

    public int[] shape() {
        return shape.clone();
    }
}
