/*
 * Stand-in for the live-body engine library's face box (com.mv.engine, a native engine no registry serves):
 * a face's bounds in the upright frame and its liveness confidence.
 */
package com.mv.engine;

public class FaceBox {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public float confidence;

    public FaceBox(int left, int top, int right, int bottom, float confidence) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.confidence = confidence;
    }
}
