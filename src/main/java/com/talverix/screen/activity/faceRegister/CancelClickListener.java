/*
 * Cancel-button handler for the registration dialog that hides the activity's loading indicator,
 * dismisses the dialog and finishes the activity, so the captured face is dropped.
 */
package com.talverix.screen.activity.faceRegister;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final RegisterPopupTask popupTask;

    public CancelClickListener(RegisterPopupTask popupTask) {
        this.popupTask = popupTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popupTask.activity.hideLoading();
        dialog.dismiss();
        popupTask.activity.finish();
    }
}
