/*
 * Shows the register confirmation dialog for a captured face, or falls back to the screen's
 * mask-or-chin dialog when the byte array is empty. The dialog shows the face bitmap with the
 * employee code and name from the launching intent. It can't be cancelled, so the user must choose
 * OK, which ConfirmClickListener handles by sending a registration request, or Cancel, which
 * CancelClickListener handles by closing the screen.
 */
package com.talverix.screen.activity.antispoof;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Task to show the Register Popup for the face Bitmap
 *
 */

public class RegisterPopupTask implements Runnable {
    public final AntiSpoofFacialRecognition recognition;
    /**
     * Checked here only for emptiness; ConfirmClickListener builds its request from faceBitmap,
     * not from these bytes.
     */
    public final byte[] ba;
    public final Bitmap faceBitmap;

    public RegisterPopupTask(AntiSpoofFacialRecognition recognition, byte[] ba, Bitmap faceBitmap) {
        this.recognition = recognition;
        this.ba = ba;
        this.faceBitmap = faceBitmap;
    }

    @Override
    public void run() {
        if (ba.length != 0) {
            ImageView faceImg = new ImageView(recognition);
            faceImg.setImageBitmap(faceBitmap);
            // Sizes are fractions of the screen in pixels. On a 1080x1920 display the image is 864
            // wide and 192 tall, with a maximum height of 960.
            final int dialogWidth = (int) (recognition.getResources().getDisplayMetrics().widthPixels * 0.8);
            final int dialogHeight = (int) (recognition.getResources().getDisplayMetrics().heightPixels * 0.1);
            final int dialogImageHeight = (int) (recognition.getResources().getDisplayMetrics().heightPixels * 0.5);
            faceImg.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
            faceImg.setMaxHeight(dialogImageHeight);
            faceImg.setAdjustViewBounds(true);
            faceImg.requestLayout();
            String employee_code = recognition.getIntent().getStringExtra("employee_code");
            String employee_name = recognition.getIntent().getStringExtra("employee_name");
            AlertDialog.Builder builder = new AlertDialog.Builder(recognition).setMessage(employee_code+ " - "+employee_name).setPositiveButton("OK", new ConfirmClickListener(this, employee_code)).setNegativeButton("Cancel", new CancelClickListener(this)).setView(faceImg);
            // Back presses and taps outside the dialog can't close it, so it closes only through
            // OK or Cancel.
            builder.setCancelable(false);
            Dialog dialog = builder.create();
            // On a 1080x1920 display the window becomes 972 by 1344 pixels. setLayout is applied
            // after create(), when the dialog's window exists.
            final int dialogWindowWidth = (int) (recognition.getResources().getDisplayMetrics().widthPixels * 0.9);
            final int dialogWindowHeight = (int) (recognition.getResources().getDisplayMetrics().heightPixels * 0.7);
            dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
            dialog.show();
        } else {
            recognition.showMaskOrChinDialog(faceBitmap, false);
        }
    }
}
