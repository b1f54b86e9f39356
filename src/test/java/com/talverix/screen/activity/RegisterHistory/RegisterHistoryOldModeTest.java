/*
 * In old-API mode, registers card C1005 through the app's own Service, using the device IMEI as
 * the device ID and the .dat name. An empty FaceSDK tracker file is saved first under that name.
 * The test clears the customer's node in Firebase Realtime Database and opens
 * RegisterHistoryActivity. It waits until the card appears in oldUserList, then deletes it through
 * onItemClicked and the dialog's positive button. It then polls the node until it names this
 * device, and checks the status flag and that the row is gone.
 */
package com.talverix.screen.activity.RegisterHistory;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.luxand.FSDK;
import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.TestData;
import com.talverix.app.BuilderApp;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.network.NetworkError;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import stubs.server.CompanyServer;

/** Old API: deleting a user this device registered uploads its .dat and writes the change to the Database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterHistoryOldModeTest {

    static {
        // A static block starts the server once per class load, before the activity or the Service
        // makes any request.
        CompanyServer.start();
    }

    @Test
    public void deleteWritesTheCustomersDatabaseEntry() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        LoginUtil loginUtil = new LoginUtil();
        loginUtil.saveNewTalveRixStatus(app, false);
        // This IMEI names both the device in the request and the tracker file, so the saved file's
        // name matches setDatFileName.
        String imei = loginUtil.getIMEINumber(app);
        // The device's own face database, which a delete uploads again.
        FSDK.HTracker memory = new FSDK.HTracker();
        FSDK.CreateTracker(memory);
        // The tracker file is saved in the app's data directory under the name the registration
        // sends as its .dat file.
        FSDK.SaveTrackerMemoryToFile(memory, app.getApplicationInfo().dataDir + "/" + imei + ".dat");
        RegisterRequest request = new RegisterRequest();
        request.setCustomerID(String.valueOf(loginUtil.getCustomerId(app)));
        request.setUserEmpCode("NW005");
        request.setEmployeeName("Priya Nair");
        request.setSuperEmpCode("NW001");
        request.setFaceUniqueID("C1005");
        request.setDeviceIDN(imei);
        request.setDatFileName(imei + ".dat");
        request.setFaceImages(Collections.singletonList(TestData.photo()));
        Object[] registered = new Object[1];
        BuilderApp.getAppInstance(app).getAppComponent().getService().registerUser(request, false, new Service.ResponseCallback() {
            public void onSuccess(Object response) {
                registered[0] = response;
            }

            public void onError(NetworkError error) {
                registered[0] = error;
            }
        });
        // Blocks until the registration has answered, success or error, before the history screen
        // loads its list.
        Looping.until(() -> registered[0] != null);

        // Clearing the node first means the poll below can only match the write made by this
        // delete.
        FirebaseDatabase.getInstance().getReference("customer").child(String.valueOf(loginUtil.getCustomerId(app))).setValue(null);
        RegisterHistoryActivity screen = Robolectric.setupActivity(RegisterHistoryActivity.class);
        // oldUserList loads asynchronously, so the wait polls row until the card shows up.
        Looping.until(() -> row(screen, "C1005") >= 0);
        screen.onItemClicked(true, row(screen, "C1005"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Object[] entry = new Object[1];
        // Each poll attaches a new single-value listener and checks whatever snapshot has arrived
        // by then. The loop ends once a stored map's deviceNumber equals this IMEI.
        Looping.until(() -> {
            FirebaseDatabase.getInstance().getReference("customer").child(String.valueOf(loginUtil.getCustomerId(app)))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onDataChange(DataSnapshot snapshot) {
                            entry[0] = snapshot.getValue();
                        }

                        public void onCancelled(DatabaseError error) {
                        }
                    });
            return entry[0] != null && imei.equals(((Map<?, ?>) entry[0]).get("deviceNumber"));
        });
        assertEquals(Boolean.TRUE, ((Map<?, ?>) entry[0]).get("status"));
        assertEquals(-1, row(screen, "C1005"));
    }

    /**
     * Returns the card's index in oldUserList, or -1 when the card is absent or the list has not
     * been loaded yet (null).
     */
    static int row(RegisterHistoryActivity screen, String card) {
        for (int i = 0; screen.oldUserList != null && i < screen.oldUserList.size(); i++) {
            if (card.equals(((GetRegisterDetailResponse) screen.oldUserList.get(i)).getCardNumber())) {
                return i;
            }
        }
        return -1;
    }
}
