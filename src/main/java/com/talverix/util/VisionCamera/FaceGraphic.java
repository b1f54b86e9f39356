/*
 * Draws a green stroked box around one tracked face on the GraphicOverlay. The detector thread
 * passes each new Face to setFace, which stores it in a volatile field and asks the overlay to
 * redraw; draw reads that field once so the whole box comes from one consistent Face, translated
 * and scaled into view coordinates by the overlay.
 */
package com.talverix.util.VisionCamera;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;

public class FaceGraphic extends GraphicOverlay.Graphic {

    /**
     * With a single entry, the rotating index always lands on 0, so every face is drawn in opaque
     * green.
     */
    public final static int[] COLORS = {0xFF00FF00};

    /**
     * Static, so the colour rotation is shared by every FaceGraphic.
     */
    public static int colorIndex = 0;


    public Paint paint;
    public Paint textPaint;
    public Paint strokePaint;
    public int trackingId;
    public volatile Face face;

    public FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
        colorIndex = (colorIndex + 1) % COLORS.length;
        int color = COLORS[colorIndex];

        // Create a paint
        paint = new Paint();
        paint.setColor(color);

        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setTextSize(40.0f);
        // Create an outline stroked paint for the paint
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5.0f);
    }

    public void setTrackingId(int trackingId) {
        this.trackingId = trackingId;
    }


    public void setFace(Face newFace) {
        face = newFace;
        postInvalidate();
    }


    /**
     * Draws the face annotations for position on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        Face f = face;
        if (f == null) {
            return;
        }

        // Draws a bounding box around the face.
        float x = translateX(f.getPosition().x + f.getWidth() / 2.0f);
        float y = translateY(f.getPosition().y + f.getHeight() / 2.0f);
        float xOffset = scaleX(f.getWidth() / 2.0f);
        float yOffset = scaleY(f.getHeight() / 2.0f);
        float left = x - xOffset;
        float top = y - yOffset;
        float right = x + xOffset;
        float bottom = y + yOffset;
        canvas.drawRect(left, top, right, bottom, strokePaint);

    }
}
