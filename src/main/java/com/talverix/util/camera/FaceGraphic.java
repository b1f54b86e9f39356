/*
 * On each draw it reads the latest face stored by updateFace and maps the face centre and
 * half-size into view coordinates. It shrinks that box by 50 on every side and compares it with
 * the four bounds values. The outcome is written to the shared AttendanceFaceObject as a clickable
 * flag and a message, so observers hear from every drawn frame. A face count above one, set by the
 * tracker before each update, overrides the position checks.
 */
package com.talverix.util.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.vision.face.Face;

/**
 * Graphic that checks a tracked face's position against a target box and reports
 * guidance messages through the associated attendance face object.
 */
public class FaceGraphic extends GraphicOverlay.Graphic {
    /**
     * draw reads only index 0, so the box colour is green in every branch.
     */
    public static final int[] highlightColors = {Color.GREEN, Color.RED};
    public static int frameIndex = 0;

    public Paint textPaint;
    public Paint boxPaint;
    public volatile Face face;

    /**
     * Static and shared by all instances. draw resets it to false and sets it to true only in the
     * two close-enough branches.
     */
    public static boolean isFaceClickable;
    public int[] bounds;
    /**
     * Written by the tracker from the size of the detection result before each updateFace.
     */
    public int faceCount;
    public AttendanceFaceObject faceObject;
    /**
     * Static; holds the landmark count of the most recently drawn face.
     */
    public static int value;
    public int id;

    public FaceGraphic(GraphicOverlay overlay, int[] bounds, AttendanceFaceObject faceObject) {
        super(overlay);
        this.bounds = bounds;
        this.faceObject = faceObject;
        textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(55.0f);

        boxPaint = new Paint();

        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(1.5f);

    }

    /**
     * Updates the face instance from the detection of the most recent frame.  Invalidates the
     * relevant portions of the overlay to trigger a redraw.
     */
    public void updateFace(Face face) {
        this.face = face;
        postInvalidate();
    }

    /**
     * Checks the face position against the target box and updates the attendance face
     * object's clickable state and message.
     */
    @Override
    public void draw(Canvas canvas) {

        Face face = this.face;
        // Reset before the null check, so a frame without a face leaves it false.
        isFaceClickable = false;
        if (face == null) {
            return;
        }


        // The face position is its top-left corner, so adding half the width and height gives the
        // centre in frame coordinates. translateX and translateY then map it onto the overlay.
        float centerX = face.getPosition().x + face.getWidth() / 2;
        float centerY = face.getPosition().y + face.getHeight() / 2;

        float x = translateX(centerX);
        float y = translateY(centerY);

        value = face.getLandmarks().size();

        float xOffset = scaleX(face.getWidth() / 2.0f);
        float yOffset = scaleY(face.getHeight() / 2.0f);
        // Inset by 50 on each side. For example, centre x 500 with xOffset 200 gives left 350 and
        // right 650.
        float left = x - xOffset + 50;
        float top = y - yOffset + 50;
        float right = x + xOffset - 50;
        float bottom = y + yOffset - 50;


        String str0 = "" + x + " " + y + " " + xOffset + " " + yOffset + " " + left + " " + top + " " + right + " " + bottom + " " + bounds[0] + " " + bounds [1]+ " " + bounds[2] + " " + bounds[3];
        String str1 = "" + left + "  " + top + "  " + right + "  " + bottom;

        if (faceCount > 1) {
            boxPaint.setColor(highlightColors[0]);
            isFaceClickable = false;
            faceObject.setClickable(false);
            faceObject.setMessage("Multiple faces found");
        } else if (left < bounds[0] && right > bounds[2] && top > bounds[1] && bottom < bounds[3]) {
            boxPaint.setColor(highlightColors[0]);
            // Integer half of the bounds width. With bounds[0] = 100 and bounds[2] = 900 the
            // threshold is 400: a box 450 wide is accepted, while one 300 wide asks the user to
            // come closer.
            if (right - left > (bounds[2] - bounds[0]) / 2) {
                boxPaint.setColor(highlightColors[0]);
                isFaceClickable = true;
                faceObject.setClickable(true);
                faceObject.setMessage("Please wait we are capturing your face.");
            } else {
                boxPaint.setColor(highlightColors[0]);
                isFaceClickable = false;
                faceObject.setClickable(false);
                faceObject.setMessage("Please come closer to capture the face");
            }
        } else if (left > bounds[0] && right < bounds[0] + bounds[2] && top > bounds[1] && bottom - 300 < bounds[3]) {
            int width = bounds[2] - bounds[0];
            if (right - left > width / 2) {
                boxPaint.setColor(highlightColors[0]);
                isFaceClickable = true;
                faceObject.setClickable(true);
                faceObject.setMessage("Please wait we are capturing your face.");
            } else {
                boxPaint.setColor(highlightColors[0]);
                isFaceClickable = false;
                faceObject.setClickable(false);
                faceObject.setMessage("Please come closer to capture the face");
            }
        } else {
            // Any other position counts as outside the box and blocks capture.
            boxPaint.setColor(highlightColors[0]);
            isFaceClickable = false;
            faceObject.setClickable(false);
            faceObject.setMessage("Place your face inside square box");
        }
        float h = textPaint.descent() - textPaint.ascent();
        float h1 = canvas.getHeight() - textPaint.descent() - textPaint.ascent();
        float spaceHeight = h + 10;
        float y1 = bottom + spaceHeight;
        // Text is drawn only when the face object is marked verifiable.
        if (faceObject.isVerifiable()) {
            if (faceObject.isSecondScan) {

                canvas.drawText("", left, bottom, textPaint);
            } else {
                canvas.drawText("", left, bottom, textPaint);
            }
        }

    }


    public void setId(int id) {
        this.id = id;
    }
}
