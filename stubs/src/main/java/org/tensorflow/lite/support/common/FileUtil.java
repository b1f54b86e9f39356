/* Stand-in for the TensorFlow Lite Support library's FileUtil (not loadable here): reads a model and labels from assets. */
package org.tensorflow.lite.support.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    public static MappedByteBuffer loadMappedFile(Context context, String filePath) throws IOException {
        // The library maps the asset's region of the package through openFd, but this stub copies
        // the asset to a cache file named asset- plus the path with / as _ and maps that copy.
        File copy = new File(context.getCacheDir(), "asset-" + filePath.replace('/', '_'));
        try (InputStream in = context.getAssets().open(filePath); FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        try (RandomAccessFile file = new RandomAccessFile(copy, "r"); FileChannel channel = file.getChannel()) {
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        }
    }

    public static List<String> loadLabels(Context context, String filePath) throws IOException {
        List<String> labels = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filePath), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    labels.add(line.trim());
                }
            }
        }
        return labels;
    }
}
