/*
 * Draws synthetic face pictures for face-recognition tests and writes them as JPEG files. The
 * three people differ in face width, eye spacing, mouth width and skin colour on the same 480 by
 * 640 canvas and background.
 */
package com.talverix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Face pictures for the tests: an oval face with eyes and a mouth on a plain background; three people. */
public class Faces {

    /**
     * person must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException from the
     * lookup arrays.
     */
    public static Bitmap face(int person) {
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 160));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Sizes scale with the half-width rx. For person 0, rx is 144, so the eyes sit 144 × 0.45
        // = 64.8 px either side of centre x 240 and the mouth spans 240 ± 57.6.
        float rx = new float[]{144, 173, 120}[person], ry = 224, eyes = new float[]{0.45f, 0.55f, 0.6f}[person], mouth = new float[]{0.4f, 0.25f, 0.5f}[person];
        p.setColor(new int[]{Color.rgb(230, 190, 160), Color.rgb(200, 150, 110), Color.rgb(170, 120, 90)}[person]);
        c.drawOval(240 - rx, 320 - ry, 240 + rx, 320 + ry, p);
        p.setColor(Color.rgb(30, 20, 10));
        // Both eyes are circles of radius 19 px, placed a quarter of ry (56 px) above centre y
        // 320.
        c.drawCircle(240 - rx * eyes, 320 - ry * 0.25f, 19, p);
        c.drawCircle(240 + rx * eyes, 320 - ry * 0.25f, 19, p);
        p.setColor(Color.rgb(150, 40, 40));
        // The mouth band runs from 0.45 to 0.55 of ry below centre, that is 100.8 to 123.2 px
        // below y 320.
        c.drawRect(240 - rx * mouth, 320 + ry * 0.45f, 240 + rx * mouth, 320 + ry * 0.55f, p);
        return b;
    }

    /** The picture as a JPEG file in dir, for CameraFeed.show. */
    public static File file(Bitmap picture, File dir, String name) throws IOException {
        File f = new File(dir, name);
        // Try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
