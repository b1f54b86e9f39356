/*
 * Stand-in for the live-body engine library's native liveness model (com.mv.engine, no registry serves it):
 * scores a face from the texture of the NV21 frame inside the face. A live face shows features (eyes,
 * mouth, shading) with contrast against the skin; a flat surface does not. The score is
 * 1 - exp(-15 * cv), cv being the luma's standard deviation over its mean in the middle of the face,
 * so it does not depend on the frame's brightness.
 */
package com.mv.engine;

import android.content.res.AssetManager;

public class Live {
    private boolean loaded;

    public int loadModel(AssetManager assetManager) {
        loaded = assetManager != null;
        return loaded ? 0 : -1;
    }

    public float detect(byte[] yuv, int width, int height, int orientation, FaceBox faceBox) {
        if (!loaded || faceBox == null) {
            return 0f;
        }
        int left, top, right, bottom;
        if (orientation == 6) {
            left = faceBox.top; right = faceBox.bottom; top = height - faceBox.right; bottom = height - faceBox.left;
        } else if (orientation == 7) {
            left = width - faceBox.bottom; right = width - faceBox.top; top = faceBox.left; bottom = faceBox.right;
        } else {
            left = faceBox.left; right = faceBox.right; top = faceBox.top; bottom = faceBox.bottom;
        }
        int dx = (right - left) / 5, dy = (bottom - top) / 5;
        double sum = 0, sumSq = 0;
        int n = 0;
        for (int y = Math.max(0, top + dy); y < Math.min(height, bottom - dy); y++) {
            for (int x = Math.max(0, left + dx); x < Math.min(width, right - dx); x++) {
                int g = yuv[y * width + x] & 0xff;
                sum += g;
                sumSq += (double) g * g;
                n++;
            }
        }
        if (n == 0 || sum == 0) {
            return 0f;
        }
        double mean = sum / n;
        double sd = Math.sqrt(Math.max(0, sumSq / n - mean * mean));
        return (float) (1 - Math.exp(-15 * sd / mean));
    }

    public void destroy() {
        loaded = false;
    }
}
