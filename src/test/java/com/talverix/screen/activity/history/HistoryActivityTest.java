package com.talverix.screen.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.LicensedDevice;
import com.talverix.R;
import com.talverix.TestData;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.model.attendance.history.HistoryFailureModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CompanyServer;

/** J12: a failed clock-in kept on the device is listed with its date, log and face picture. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    static {
        CompanyServer.start();
    }

    @Test
    public void listsFailedClockIns() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        HistoryFailureModel failure = new HistoryFailureModel();
        failure.setClockInDate("12-17-2026 09:15:00");
        failure.setLogString("Face not matched");
        failure.setImageBase64(TestData.photo());
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        realm.createHistoryFailureDao().save(failure);
        realm.close();

        HistoryActivity screen = Robolectric.setupActivity(HistoryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("12-17-2026 09:15:00", ((TextView) row.findViewById(R.id.name_textview)).getText().toString());
        assertEquals("Face not matched", ((TextView) row.findViewById(R.id.log_textview)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.user_imageView)).getDrawable()).getBitmap());
    }
}
