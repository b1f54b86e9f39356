/*
 * OK-button handler for the registration dialog that turns the captured face into a
 * RegisterRequest and sends it through the activity's presenter. It Base64-encodes the popup's
 * bitmap as the request's only face image. It then fills in the customer id, device id and both
 * employee codes, and uses the card number from the activity's intent as the face id.
 */
package com.talverix.screen.activity.faceRegister;

import android.content.DialogInterface;
import android.util.Base64;

import com.talverix.R;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.util.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final RegisterPopupTask popupTask;
    /**
     * Employee code read from the intent and passed in by RegisterPopupTask.
     */
    public final String employeeCode;

    public ConfirmClickListener(RegisterPopupTask popupTask, String employeeCode) {
        this.popupTask = popupTask;
        this.employeeCode = employeeCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The dialog is dismissed before the request is built, so it closes even if building or
        // sending fails.
        dialog.dismiss();
        List<String> faceImageArray = new ArrayList<>();
        // Super employee code is read from the app's shared preferences, with the file name and
        // key taken from string resources.
        String superEmployeeCode = SharedPreferences.getString(popupTask.activity, popupTask.activity.getString(R.string.sp_app), popupTask.activity.getString(R.string.sp_super_employee_code));

        byte[] faceBytes = popupTask.activity.getByteArrayFromBitMap(popupTask.bitmap);
        // Base64.DEFAULT inserts line breaks into the encoded text.
        faceImageArray.add( Base64.encodeToString(faceBytes, Base64.DEFAULT));

        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setCustomerID(popupTask.activity.presenter.getCustomerId());
        registerRequest.setUserEmpCode(employeeCode);

        registerRequest.setSuperEmpCode(superEmployeeCode);
        registerRequest.setFaceImages(faceImageArray);
        registerRequest.setFaceUniqueID(popupTask.activity.getIntent().getStringExtra("employee_card_no"));
        registerRequest.setLanguage("English");
        registerRequest.setTalveRix(Boolean.TRUE);
        registerRequest.setDeviceIDN(popupTask.activity.presenter.getImeiNumber());
        // If there is no card number, the register flag is left unset. Otherwise it is true when
        // the presenter counts at least one stored face for that id: a count of 1 gives true and a
        // count of 0 gives false.
        if (registerRequest.getFaceUniqueID() != null) {
            registerRequest.setRegister(popupTask.activity.presenter.getRegisteredFaceCount(registerRequest.getFaceUniqueID()) > 0);
        }
        popupTask.activity.presenter.registerUser(registerRequest, 2000);
    }
}
