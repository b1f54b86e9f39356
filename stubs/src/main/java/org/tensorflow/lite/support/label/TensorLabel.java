/* Stand-in for the TensorFlow Lite Support library's TensorLabel (not loadable here): pairs labels with output values. */
package org.tensorflow.lite.support.label;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class TensorLabel {
    private final List<String> labels;
    private final TensorBuffer buffer;

    public TensorLabel(List<String> labels, TensorBuffer buffer) {
        this.labels = labels;
        this.buffer = buffer;
    }

    public Map<String, Float> getMapWithFloatValue() {
        float[] values = buffer.getFloatArray();
        // This stub checks the count only here, not in the constructor as the library does.
        if (values.length != labels.size()) {
            throw new IllegalArgumentException("Label number " + labels.size() + " mismatch the shape on axis 1: " + values.length);
        }
        Map<String, Float> map = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put(labels.get(i), values[i]);
        }
        return map;
    }
}
