/* Stand-in for the TensorFlow Lite Support library's TensorBuffer (not loadable here): a fixed-size tensor's bytes. */
package org.tensorflow.lite.support.tensorbuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.DataType;

public class TensorBuffer {
    private final DataType dataType;
    private final int size;
    private final ByteBuffer buffer;

    private TensorBuffer(int[] shape, DataType dataType) {
        int n = 1;
        for (int s : shape) {
            n *= s;
        }
        this.dataType = dataType;
        this.size = n;
        this.buffer = ByteBuffer.allocateDirect(n * dataType.byteSize()).order(ByteOrder.nativeOrder());
    }

    /**
     * This stub accepts any DataType, while the library's createFixedSize builds only FLOAT32 and
     * UINT8 buffers and throws for the rest.
     */
    public static TensorBuffer createFixedSize(int[] shape, DataType dataType) {
        return new TensorBuffer(shape, dataType);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public float[] getFloatArray() {
        float[] out = new float[size];
        ByteBuffer b = buffer.duplicate().order(ByteOrder.nativeOrder());
        b.rewind();
        for (int i = 0; i < size; i++) {
            out[i] = dataType == DataType.FLOAT32 ? b.getFloat() : (b.get() & 0xff);
        }
        return out;
    }
}
