/*
 * Runs on the activity after a face crop to ask the user to confirm the registration. An empty
 * byte array means no usable face data, so the activity's mask-or-chin dialog is shown instead.
 * Otherwise the cropped bitmap is shown in a non-cancelable dialog whose message is the employee
 * code and name from the intent. Its OK and Cancel buttons go to ConfirmClickListener and
 * CancelClickListener.
 */
package com.talverix.screen.activity.faceRegister;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RegisterPopupTask implements Runnable {

    /**
     * Encoded face bytes from FaceCropTask; only their length is checked here.
     */
    public final byte[] faceBytes;
    public final Bitmap bitmap;
    public final AttendanceFaceRegisterActivity activity;

    public RegisterPopupTask(AttendanceFaceRegisterActivity activity, byte[] faceBytes, Bitmap bitmap) {
        this.activity = activity;
        this.faceBytes = faceBytes;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (faceBytes.length == 0) {
            activity.showMaskOrChinDialog(bitmap, false);
        } else {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bitmap);
            // Sizes are fractions of the screen: on a 1080x1920 screen the image asks for 864x192
            // and may grow to 960 high.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
            int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.1);
            int maxHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            imageView.setLayoutParams(params);
            imageView.setMaxHeight(maxHeight);
            // adjustViewBounds lets the view resize to the bitmap's aspect ratio, up to maxHeight.
            imageView.setAdjustViewBounds(true);
            imageView.requestLayout();
            String employeeCode = activity.getIntent().getStringExtra("employee_code");
            String employeeName = activity.getIntent().getStringExtra("employee_name");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setMessage(employeeCode + " - " + employeeName)
                    .setPositiveButton("OK", new ConfirmClickListener(this, employeeCode))
                    .setNegativeButton("Cancel", new CancelClickListener(this))
                    .setView(imageView);
            // Back presses and outside taps do not close the dialog, so only OK or Cancel end it.
            builder.setCancelable(false);
            Dialog dialog = builder.create();
            // The window size is set after create and before show; on a 1080x1920 screen this
            // gives 972x1344.
            width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
            height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.7);
            dialog.getWindow().setLayout(width, height);

            dialog.show();
        }
    }
}
