/*
 * AdminActivity is launched with employee code NW001 on a licensed device that has camera
 * permission and a camera feature. The click helper presses a view, runs the main looper, and
 * returns the next started Intent. The tests check the screen and extras each button opens and the
 * redirect from the template list. They also cover the two sync buttons and logout, which must
 * remove the device's .dat files and login state.
 */
package com.talverix.screen.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.TestData;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.model.device.DatModel;
import com.talverix.screen.activity.RegisterHistory.RegisterHistoryActivity;
import com.talverix.screen.activity.ServerHistory.AttendanceHistoryActivity;
import com.talverix.screen.activity.faceRegister.RegisterActivity;
import com.talverix.screen.activity.history.HistoryActivity;
import com.talverix.screen.activity.job.JobActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.util.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import stubs.server.CompanyServer;

/** The supervisor screen's buttons, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {

    static {
        // Starts the server once per class load, before any activity is built.
        CompanyServer.start();
    }

    Application app;

    @Before
    public void licensedDevice() throws Exception {
        Looping.freshClicks();
        app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        // Camera permission and the camera feature are set before each activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    AdminActivity admin(Intent intent) {
        // The employee code given here is what the tests expect to be forwarded as supervisor_Id
        // to RegisterActivity and AttendanceHistoryActivity.
        return Robolectric.buildActivity(AdminActivity.class, intent.putExtra("employeeCode", "NW001")).setup().get();
    }

    Intent click(AdminActivity admin, int id) {
        admin.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity. Each returned Intent is taken off the
        // queue, so the next click sees only its own.
        return shadowOf(admin).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheScreensWithTheSupervisor() {
        AdminActivity admin = admin(new Intent());
        assertEquals(JobActivity.class.getName(), click(admin, R.id.job_button).getComponent().getClassName());
        Intent register = click(admin, R.id.register_button);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("NW001", register.getStringExtra("supervisor_Id"));
        assertEquals(RegisterHistoryActivity.class.getName(), click(admin, R.id.registered_user_button).getComponent().getClassName());
        Intent attendance = click(admin, R.id.sync_attendance_to_server_button);
        assertEquals(AttendanceHistoryActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals("NW001", attendance.getStringExtra("supervisor_Id"));
        assertEquals(HistoryActivity.class.getName(), click(admin, R.id.direct_clockin_button).getComponent().getClassName());
        // The info button opens a dialog instead of an activity. Its message must equal the
        // presenter's match details.
        click(admin, R.id.info_button);
        assertEquals(admin.mPresenter.getMatchDisplayDetails(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void employeeOfTheTemplateListGoesStraightToRegistration() {
        // With isFromEmployeeList set, the screen starts RegisterActivity with the employee and
        // supervisor codes and finishes itself, without any click.
        AdminActivity admin = admin(new Intent().putExtra("isFromEmployeeList", true)
                .putExtra("isEmployeeCode", "NW003").putExtra("isEmployeeName", "Meera Iyer"));
        Intent register = shadowOf(admin).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("NW003", register.getStringExtra("isEmployeeCode"));
        assertEquals("NW001", register.getStringExtra("supervisor_Id"));
        assertTrue(admin.isFinishing());
    }

    @Test
    public void syncButtonsSendPunchesAndFetchTemplates() {
        // Prepares one local punch and one face registered on the server, so each sync button has
        // exactly one item to move.
        TestData.savePunch(app, "NW002", "C1002");
        TestData.registerFace(app, "NW004", "C1004");
        AdminActivity admin = admin(new Intent());
        click(admin, R.id.sync_attendance_button);
        Looping.until(() -> TestData.punchesSent(app));
        assertEquals(app.getString(R.string.text_clockin_uploaded_success_aus), ShadowToast.getTextOfLatestToast());

        click(admin, R.id.sync_template_button);
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        // Realm is opened on each poll before reading. The progress text "1/1" means one of one
        // templates was downloaded.
        Looping.until(() -> realm.open() != null && realm.createFaceTemplateDao().getAllTemplateDataByCardNo("C1004") != null);
        assertEquals("1/1", ((TextView) admin.findViewById(R.id.download_progress_textView)).getText().toString());
    }

    @Test
    public void logoutClearsTheDeviceAndStartsAgainAtSplash() throws Exception {
        // Two .dat files: the device's own, named after its IMEI, and one recorded in the Dat
        // table as downloaded. Logout must delete both.
        File dat = new File(app.getApplicationInfo().dataDir, new LoginUtil().getIMEINumber(app) + ".dat");
        assertTrue(dat.createNewFile());
        File downloaded = new File(app.getApplicationInfo().dataDir, "OTHER-TAB.dat");
        assertTrue(downloaded.createNewFile());
        DatModel downloadedModel = new DatModel();
        downloadedModel.setDatFileName(downloaded.getName());
        RealmManager realm = BuilderApp.getAppInstance(app).getAppComponent().getRealmManager();
        realm.open();
        realm.createDatDao().save(Collections.singletonList(downloadedModel));
        AdminActivity admin = admin(new Intent());
        click(admin, R.id.logout_button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(admin).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Logout restarts at SplashActivity with FLAG_ACTIVITY_CLEAR_TASK set. Login state is
        // cleared, and the customer ID reads 0.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new LoginUtil().isLoggedIn(app));
        assertEquals(0, new LoginUtil().getCustomerId(app));
        assertFalse(dat.exists());
        assertFalse(downloaded.exists());
    }
}
