/*
 * Handles the register popup's Cancel button: hides the screen's loading indicator, dismisses the
 * dialog and finishes the screen, so no registration request is sent.
 */
package com.talverix.screen.activity.antispoof;

import android.content.DialogInterface;

/**
 * Register Popup Cancel Button OnClick Listener Class
 *
 */

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final RegisterPopupTask popupTask;


    public CancelClickListener(RegisterPopupTask popupTask) {
        this.popupTask = popupTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popupTask.recognition.hideLoading();
        dialog.dismiss();
        popupTask.recognition.finish();

    }
}
