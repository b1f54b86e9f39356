/*
 * Stand-in for the TensorFlow Lite Support library's TensorImage (not loadable here): an RGB image held as
 * height x width x 3 values, handed to a model as a buffer of its data type.
 */
package org.tensorflow.lite.support.image;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.DataType;

public class TensorImage {
    private final DataType dataType;
    private int width;
    private int height;
    private float[] values = new float[0];

    public TensorImage(DataType dataType) {
        this.dataType = dataType;
    }

    public void load(Bitmap bitmap) {
        // This stub reads a bitmap of any config through getPixels, while the library's load
        // accepts only ARGB_8888 bitmaps and throws for others.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        float[] v = new float[w * h * 3];
        for (int i = 0; i < argb.length; i++) {
            v[i * 3] = (argb[i] >> 16) & 0xff;
            v[i * 3 + 1] = (argb[i] >> 8) & 0xff;
            v[i * 3 + 2] = argb[i] & 0xff;
        }
        set(w, h, v);
    }

    public void set(int width, int height, float[] values) {
        this.width = width;
        this.height = height;
        this.values = values;
    }

    public float[] values() {
        return values;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DataType getDataType() {
        return dataType;
    }

    public ByteBuffer getBuffer() {
        ByteBuffer buffer = ByteBuffer.allocateDirect(values.length * dataType.byteSize()).order(ByteOrder.nativeOrder());
        for (float v : values) {
            if (dataType == DataType.FLOAT32) {
                buffer.putFloat(v);
            } else {
                buffer.put((byte) Math.max(0, Math.min(255, Math.round(v))));
            }
        }
        buffer.rewind();
        return buffer;
    }
}
