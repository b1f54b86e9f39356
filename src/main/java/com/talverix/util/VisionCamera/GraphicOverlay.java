package com.talverix.util.VisionCamera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The overlay of the VisionCamera screens: the same view as util.camera.GraphicOverlay, which draws the
 * graphics over the camera preview.
 */
public class GraphicOverlay extends com.talverix.util.camera.GraphicOverlay {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
