/* Stand-in for TensorFlow Lite's org.tensorflow.lite.DataType (the runtime cannot load on a JVM): tensor element types. */
package org.tensorflow.lite;

public enum DataType {
    FLOAT32(4), INT32(4), UINT8(1), INT64(8);

    private final int byteSize;

    DataType(int byteSize) {
        this.byteSize = byteSize;
    }

    public int byteSize() {
        return byteSize;
    }
}
