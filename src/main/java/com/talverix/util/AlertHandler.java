/*
 * Builds and shows Android AlertDialogs in one call and returns the shown dialog, so a caller can
 * dismiss it later. Each variant that takes a callback reports the pressed button through
 * AlertCallBack: true for the positive button and false for the negative one. The plain variant
 * has no listener and just closes when OK is pressed.
 */
package com.talverix.util;

import android.app.AlertDialog;
import android.content.Context;

import com.talverix.R;

/**
 * Message dialogs. A dialog with a callback cannot be cancelled, so one of its buttons always answers.
 */
public class AlertHandler {

    public interface AlertCallBack {
        void AlertOnClickSuccess(Boolean isSuccess);
    }

    public static AlertDialog showAlertDialog(String message, Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.OK, null)
                .show();
    }

    /**
     * The OK label comes from the app's string resources. callBack must be non-null, since the
     * click handler calls it without a check.
     */
    public static AlertDialog showAlertDialog(String message, Context context, AlertCallBack callBack) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.OK, (dialog, which) -> callBack.AlertOnClickSuccess(true))
                .show();
    }

    /**
     * Button labels are passed in as text here, unlike the other variants, which use R.string.OK.
     */
    public static AlertDialog showAlertDialog(String message, String positive, String negative, Context context, AlertCallBack callBack) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, (dialog, which) -> callBack.AlertOnClickSuccess(true))
                .setNegativeButton(negative, (dialog, which) -> callBack.AlertOnClickSuccess(false))
                .show();
    }

    public static AlertDialog showAlertDialogWithTitle(String message, Context context, AlertCallBack callBack) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.OK, (dialog, which) -> callBack.AlertOnClickSuccess(true))
                .show();
    }
}
