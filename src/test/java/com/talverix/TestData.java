/*
 * Creates app-side test data. photo draws a simple face and returns it as Base64 JPEG text.
 * registerFace sends three copies of it through the app's Service, and blocks on Looping.until
 * until a callback has answered. savePunch writes an unsent clock record through the Realm DAO.
 * punchesSent reports whether any unsynced record is left.
 */
package com.talverix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.network.NetworkError;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;
import com.talverix.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Date;

/**
 * Data a device meets in use: a face registered on the server stand-in from another device of the
 * customer (through the app's own Service), and a punch not yet sent.
 */
public class TestData {

    /**
     * Draws a 240x320 white picture with a skin-coloured oval and two black eyes. It compresses
     * that to JPEG at quality 90 and encodes it in Base64 without line breaks.
     */
    public static String photo() {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(150, 110, 90));
        canvas.drawOval(60, 60, 180, 220, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(95, 120, 8, paint);
        canvas.drawCircle(145, 120, 8, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The customer id and supervisor code are read from the saved login, so the device must
     * already be logged in, for example through LicensedDevice.store.
     */
    public static Object registerFace(Context app, String empCode, String card) {
        RegisterRequest request = new RegisterRequest();
        request.setCustomerID(String.valueOf(new LoginUtil().getCustomerId(app)));
        request.userEmpCode = empCode;
        request.superEmpCode = LoginUtil.getEmployeeCode(app);
        request.setFaceUniqueID(card);
        // A device id unlike the logged-in one makes the registration come from a second device of
        // the same customer.
        request.setDeviceIDN("another-device");
        request.setFaceImages(Collections.nCopies(3, photo()));
        // A one-element array lets the anonymous callback hand back its result. It holds either
        // the response or the NetworkError, so callers check the type. If neither arrives within
        // Looping.until's limit, its assertion fails the test.
        final Object[] answer = new Object[1];
        Service service = BuilderApp.getAppInstance(app).getAppComponent().getService();
        service.registerUser(request, true, new Service.ResponseCallback() {
            public void onSuccess(Object response) {
                answer[0] = response;
            }

            public void onError(NetworkError error) {
                answer[0] = error;
            }
        });
        Looping.until(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * The punch action is "1" and the clock time uses the "MM-dd-yyyy HH:mm:ss" pattern. The
     * synced flag is never set, so the record counts as unsent.
     */
    public static void savePunch(Context app, String empCode, String card) {
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        ClockData clockData = new ClockData();
        clockData.setCardNoC(card);
        clockData.setEmployeeCode(empCode);
        clockData.setPunchAction("1");
        clockData.setClockTimeD(Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss"));
        clockData.setCreatedDate(new Date());
        clockData.setCreatedDateString(Util.getStringFormattedDate(new Date()).toString());
        realm.createClockInDao().save(clockData);
    }

    /**
     * The DAO returns null, not an empty list, once nothing is unsynced, which is why the check
     * compares with null.
     */
    public static boolean punchesSent(Context app) {
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        return realm.createClockInDao().getALlUnSyncedClockData() == null;
    }
}
