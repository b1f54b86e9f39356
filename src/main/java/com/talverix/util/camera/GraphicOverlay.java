/*
 * Holds a set of Graphic objects and draws them over a camera preview. setCameraInfo records the
 * preview size and facing. Each onDraw derives the width and height scale factors from the view
 * size over the preview size, and Graphic's scale and translate helpers use them to map preview
 * coordinates to view pixels. lock guards the set and the camera info while onDraw iterates. Each
 * change then calls postInvalidate, which any thread may call.
 */
package com.talverix.util.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

/**
 * View drawn over the camera preview. Graphics added here are drawn in preview coordinates, scaled to the
 * view's size; with the front camera the x axis is mirrored, as the preview is.
 */
public class GraphicOverlay extends View {
    public final Object lock = new Object();
    public int previewWidth;
    public float widthScaleFactor = 1.0f;
    public int previewHeight;
    public float heightScaleFactor = 1.0f;
    public int facing = CameraSource.CAMERA_FACING_BACK;
    /**
     * A HashSet, so adding the same graphic twice keeps one copy, and the drawing order is not
     * defined.
     */
    public Set<Graphic> graphics = new HashSet<>();

    public abstract static class Graphic {
        public GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScaleFactor;
        }

        /**
         * Example: a preview 640 wide in a 1280-wide view gives factor 2. So x = 100 maps to 200,
         * or to 1280 - 200 = 1080 with the front camera, which mirrors the image.
         */
        public float translateX(float x) {
            if (overlay.facing == CameraSource.CAMERA_FACING_FRONT) {
                return overlay.getWidth() - scaleX(x);
            }
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Until setCameraInfo supplies a non-zero size, the factors keep their last value,
            // initially 1.0, which also avoids a division by zero.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = (float) getWidth() / (float) previewWidth;
                heightScaleFactor = (float) getHeight() / (float) previewHeight;
            }
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
