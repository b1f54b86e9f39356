/* Stand-in for Play Services Vision's com.google.android.gms.vision.face.Landmark (not served): a point of a face. */
package com.google.android.gms.vision.face;

import android.graphics.PointF;

/**
 * Only six Vision landmark types; no cheek or ear constants.
 */
public final class Landmark {
    public static final int BOTTOM_MOUTH = 0;
    public static final int LEFT_EYE = 4;
    public static final int LEFT_MOUTH = 5;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_EYE = 10;
    public static final int RIGHT_MOUTH = 11;

    private final PointF position;
    private final int type;

    public Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
