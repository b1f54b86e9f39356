/*
 * Checks that TemplateEmployeeListActivity lists only employees whose face record holds fewer than
 * three templates. It also filters them by typed name and, on a confirmed pick, opens
 * AttendanceFaceRegisterActivity with camera_type 1 and the employee's code and name. A licensed
 * device, an active device record and three FaceTemplate rows are saved before the screen is
 * created.
 */
package com.talverix.screen.activity.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.LicensedDevice;
import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.db.model.FaceTemplate;
import com.talverix.model.device.DeviceResponse;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity;
import com.talverix.util.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.CompanyServer;

/** Employees whose templates are incomplete, filtered by name; the picked one goes to registration (camera_type 1). */
@RunWith(RobolectricTestRunner.class)
public class TemplateEmployeeListActivityTest {

    static {
        // This runs once, when the class is loaded, before the test method.
        CompanyServer.start();
    }

    /**
     * Builds a row that always has a one-byte first template. A second and third are added
     * according to templates: for example, templates = 2 sets the first and second and leaves the
     * third null.
     */
    static FaceTemplate template(String card, String code, String name, int templates) {
        FaceTemplate t = new FaceTemplate();
        t.setCardNo(card);
        t.setEmployeeCode(code);
        t.setName(name);
        t.setTemplate(new byte[]{1});
        t.setSecondTemplate(templates > 1 ? new byte[]{2} : null);
        t.setThirdTemplate(templates > 2 ? new byte[]{3} : null);
        return t;
    }

    @Test
    public void filterAndPickOpensRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DeviceResponse device = new DeviceResponse();
        device.active = "True";
        new LoginUtil().saveDeviceDetails(app, device);
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        // Vikram has all three templates, Meera one and Rahul two, so two rows are expected in the
        // list.
        realm.createFaceTemplateDao().save(template("C1002", "NW002", "Vikram Shah", 3));
        realm.createFaceTemplateDao().save(template("C1003", "NW003", "Meera Iyer", 1));
        realm.createFaceTemplateDao().save(template("C1004", "NW004", "Rahul Menon", 2));
        // The realm is closed once the rows are saved, before the screen is set up.
        realm.close();

        TemplateEmployeeListActivity screen = Robolectric.setupActivity(TemplateEmployeeListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.editText_employeeName)).setText("rahul");
        assertEquals(1, list.getAdapter().getItemCount());
        // Idling the looper lets the RecyclerView lay out the remaining row before getChildAt(0)
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        // The tap shows a confirmation dialog, and its positive button leads to registration.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AttendanceFaceRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("camera_type", -1));
        // The employee's code and name travel under the keys isEmployeeCode and isEmployeeName.
        assertEquals("NW004", next.getStringExtra("isEmployeeCode"));
        assertEquals("Rahul Menon", next.getStringExtra("isEmployeeName"));
    }
}
