/*
 * Stand-in for the live-body engine library's native face detector (com.mv.engine, no registry serves it):
 * finds the face of an NV21 preview frame from its pixels with stubs.device.FaceFinder and gives its box in
 * the frame as turned upright by the orientation (6: sensor turned 90 degrees, 7: 270 degrees).
 */
package com.mv.engine;

import android.content.res.AssetManager;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import stubs.device.CameraFeed;
import stubs.device.FaceFinder;

public class FaceDetector {
    private boolean loaded;

    public int loadModel(AssetManager assetManager) {
        loaded = assetManager != null;
        return loaded ? 0 : -1;
    }

    public List<FaceBox> detect(byte[] yuv, int width, int height, int orientation) {
        List<FaceBox> boxes = new ArrayList<>();
        if (!loaded || yuv == null || yuv.length < width * height) {
            return boxes;
        }
        Rect r = FaceFinder.find(CameraFeed.argbFromNv21(yuv, width, height), width, height);
        if (r == null) {
            return boxes;
        }
        if (orientation == 6) {
            boxes.add(new FaceBox(height - r.bottom, r.left, height - r.top, r.right, 0f));
        } else if (orientation == 7) {
            boxes.add(new FaceBox(r.top, width - r.right, r.bottom, width - r.left, 0f));
        } else {
            boxes.add(new FaceBox(r.left, r.top, r.right, r.bottom, 0f));
        }
        return boxes;
    }

    public void destroy() {
        loaded = false;
    }
}
