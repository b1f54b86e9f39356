/*
 * Stand-in for TensorFlow Lite's org.tensorflow.lite.Interpreter (its native runtime cannot load on a JVM): a
 * plain runtime for the app's mask model (labels "WithMask", "WithoutMask"). It takes a model file with the
 * TFLite identifier ("TFL3" at byte 4), reads a [1,224,224,3] FLOAT32 image normalised to -1..1, and writes
 * [1,2] FLOAT32 scores computed from that image:
 * WithMask is the share of the lower face whose colour differs from the forehead's (stubs.device.FaceParts;
 * a mouth is a small share, a mask covering mouth and chin most of it), WithoutMask the rest.
 */
package org.tensorflow.lite;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import stubs.device.FaceParts;

public class Interpreter {
    private static final int SIDE = 224;
    private final Tensor input = new Tensor(DataType.FLOAT32, new int[]{1, SIDE, SIDE, 3});
    private final Tensor output = new Tensor(DataType.FLOAT32, new int[]{1, 2});

    public Interpreter(ByteBuffer model, Options options) {
        if (model == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be a MappedByteBuffer or a direct ByteBuffer");
        }
        if (model.capacity() < 8 || model.get(4) != 'T' || model.get(5) != 'F' || model.get(6) != 'L' || model.get(7) != '3') {
            throw new IllegalArgumentException("The model is not a valid Flatbuffer buffer");
        }
    }

    public Tensor getInputTensor(int index) {
        return input;
    }

    public Tensor getOutputTensor(int index) {
        return output;
    }

    public void run(Object in, Object out) {
        FloatBuffer values = ((ByteBuffer) in).duplicate().order(ByteOrder.nativeOrder()).rewind().asFloatBuffer();
        if (values.remaining() < SIDE * SIDE * 3) {
            throw new IllegalArgumentException("Input has " + values.remaining() + " values, the model takes " + SIDE * SIDE * 3);
        }
        int[] argb = new int[SIDE * SIDE];
        for (int i = 0; i < argb.length; i++) {
            int r = channel(values.get()), g = channel(values.get()), b = channel(values.get());
            argb[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        float mask = (float) FaceParts.lowerFaceShare(argb, SIDE, new Rect(0, 0, SIDE, SIDE));
        ByteBuffer result = ((ByteBuffer) out).duplicate().order(ByteOrder.nativeOrder());
        result.rewind();
        result.putFloat(mask).putFloat(1f - mask);
    }

    private static int channel(float normalised) {
        return Math.max(0, Math.min(255, Math.round(normalised * 127.5f + 127.5f)));
    }

    public void close() {
    }

    public static class Options {
    }
}
