/*
 * Handles the register popup's OK button by building a RegisterRequest for the captured face and
 * sending it through the screen's RegisterPresenter. The screen turns the face bitmap into bytes,
 * which are Base64-encoded and sent as the only entry of the image list. The request also carries
 * the employee code given to this listener, the supervisor code from shared preferences, the card
 * number from the launching intent, and the customer id and device id from the presenter.
 */
package com.talverix.screen.activity.antispoof;

import android.content.DialogInterface;
import android.util.Base64;

import com.talverix.R;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.util.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Register Popup Confirm Button OnClick Listener Class
 *
 */

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final RegisterPopupTask popupTask;
    public final String employeeCode;

    public ConfirmClickListener(RegisterPopupTask popupTask, String employeeCode) {
        this.popupTask = popupTask;
        this.employeeCode = employeeCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        List<String> array = new ArrayList<>();
        String supemployeecode = SharedPreferences.getString(popupTask.recognition, popupTask.recognition.getString(R.string.sp_app), popupTask.recognition.getString(R.string.sp_super_employee_code));
        byte ba[] = popupTask.recognition.getByteArrayFromBitMap(popupTask.faceBitmap);
        // Base64.DEFAULT wraps the output with line breaks, so the image text in the request
        // contains newlines.
        String encoded = Base64.encodeToString(ba, Base64.DEFAULT);
        array.add(encoded);
        RegisterRequest request = new RegisterRequest();
        request.setCustomerID(popupTask.recognition.registerPresenter.getCustomerId());
        request.setUserEmpCode(employeeCode);
        request.setSuperEmpCode(supemployeecode);
        request.setFaceImages(array);
        request.setFaceUniqueID(popupTask.recognition.getIntent().getStringExtra("employee_card_no"));
        request.setLanguage("English");
        request.setTalveRix(true);
        request.setDeviceIDN(popupTask.recognition.registerPresenter.getImeiNumber());
        // Without a card number in the intent, the register flag is left unset. Otherwise it is
        // true when the presenter counts at least one face for that id: a count of 2 gives true,
        // and 0 gives false.
        if (request.getFaceUniqueID() != null) {
            request.setRegister(popupTask.recognition.registerPresenter.getRegisteredFaceCount(request.getFaceUniqueID()) > 0);
        }
        popupTask.recognition.registerPresenter.registerUser(request, 2000);
    }
}
