/*
 * Tests HomeActivity on a logged-in device. It covers the start-up sync of device details, jobs
 * and face templates, the upload of stored clock-ins, logout when the licence or login is refused,
 * and clock-in routes that differ by customer. It also covers direct card clock-in with name
 * search, the job popup and other buttons, and Firebase flags with a logo double tap and network
 * loss. The @Before resets click tracking, grants the camera and turns on automatic time. Most
 * tests then store a licence and build the screen through home(), which waits for the start-up
 * sync.
 */
package com.talverix.screen.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.TestData;
import com.talverix.adapter.CardNumberSearchAdapter;
import com.talverix.db.RealmManager;
import com.talverix.db.model.FaceTemplate;
import com.talverix.model.syncTemplate.CardSyncRequest;
import com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.screen.activity.template.TemplateEmployeeListActivity;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedPreferences;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubs.server.CompanyServer;

/** The Home screen of a logged-in device, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static {
        CompanyServer.start();
    }

    Application app;
    /**
     * One LoginUtil reads and writes the app's stored login state in every test.
     */
    LoginUtil loginUtil = new LoginUtil();

    @Before
    public void device() throws Exception {
        Looping.freshClicks();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
    }

    HomeActivity home() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Home counts as ready once a device name is stored and syncInProgress is false; tests
        // that read jobs or templates depend on this wait.
        Looping.until(() -> !loginUtil.getDeviceName(app).isEmpty() && !home.syncInProgress);
        return home;
    }

    void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Idling after the click runs posted work, such as showing dialogs and starting screens,
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String startedScreen(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when nothing was started, so comparing it with a class name fails the
        // assertion instead of throwing.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startUpChainStoresDeviceAndItsJobs() {
        LicensedDevice.store(app);
        HomeActivity home = home();
        assertEquals("Main gate tablet", loginUtil.getDeviceName(app));
        assertTrue(loginUtil.getDeviceStatus(app));
        // The device name and the two jobs come from the server's data for the default licence.
        assertEquals(2, home.homePresenter.getJobDetails().size());
    }

    @Test
    public void startUpChainOfAnOldApiCustomerDownloadsItsTemplateFiles() {
        LicensedDevice.store(app, "admin@harbour.example");
        home();
        // This account goes through the template file download, so the test waits for the
        // initial-download flag before reading the device name.
        Looping.until(() -> loginUtil.getInitailDownladStatus(app));
        assertEquals("Dock tablet", loginUtil.getDeviceName(app));
    }

    @Test
    public void resumeUploadsUnsyncedClockIns() {
        LicensedDevice.store(app);
        // The punch is saved before Home starts, so the upload on resume finds it; the synced-time
        // label becoming visible marks the upload as done.
        TestData.savePunch(app, "NW002", "C1002");
        HomeActivity home = home();
        Looping.until(() -> home.findViewById(R.id.synced_time).getVisibility() == View.VISIBLE);
        assertTrue(TestData.punchesSent(app));
        assertTrue(((TextView) home.findViewById(R.id.synced_time)).getText().toString().startsWith(app.getString(R.string.last_synced_attendance)));
    }

    /** The server registers card C1003 (NW003) from another device; Home downloads its templates. */
    HomeActivity homeWithRegisteredFace() {
        LicensedDevice.store(app);
        TestData.registerFace(app, "NW003", "C1003");
        HomeActivity home = home();
        // Waits until exactly one template is stored for NW003.
        Looping.until(() -> home.homePresenter.getFaceTemplateDetailsByNameorEmpCode("NW003").size() == 1);
        return home;
    }

    @Test
    public void resumeDownloadsTemplatesRegisteredOnTheServer() {
        HomeActivity home = homeWithRegisteredFace();
        FaceTemplate template = home.homePresenter.getFaceTemplateDetailsByNameorEmpCode("NW003").get(0);
        assertEquals("C1003", template.getCardNo());
        assertNotNull(template.template);
    }

    @Test
    public void aFaceUpdatedOnTheServerIsDownloadedAgain() {
        LicensedDevice.store(app);
        TestData.registerFace(app, "NW003", "C1003");
        HomeActivity home = home();
        // Waits for the start-up sync to end, so the stale row saved next is not overwritten by
        // it.
        Looping.until(() -> !loginUtil.isSyncRunning(app));
        // The device still holds an older copy of the card's face.
        byte[] older = {1};
        FaceTemplate stale = new FaceTemplate();
        stale.setEmployeeCode("NW003");
        stale.setName("Meera Iyer");
        stale.setCardNo("C1003");
        stale.setTemplate(older);
        RealmManager realm = new RealmManager();
        realm.createFaceTemplateDao().save(stale);
        CardSyncRequest update = new CardSyncRequest();
        update.setCardNoC("C1003");
        update.setEmpCode("NW003");
        update.setType("Update");
        // Calls startDownload directly with a single Update request for C1003 and an empty second
        // list.
        home.homePresenter.startDownload(0, Collections.singletonList(update), new ArrayList<>(), 212);
        // Passes as soon as the stored template differs from the one byte {1}; the new bytes are
        // not checked.
        Looping.until(() -> !Arrays.equals(older, realm.createFaceTemplateDao().getAllTemplateDataByCardNo("C1003").getTemplate()));
        realm.close();
    }

    @Test
    public void clockInWithoutTheLicenceLogsOut() {
        // Only the logged-in flag is set and no licence is stored, so clock-in shows the
        // app-access dialog. Confirming it opens the splash screen and clears the login.
        loginUtil.setLoggedInStatus(app);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.clock_in_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.text_app_access), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), startedScreen(home));
        assertFalse(loginUtil.isLoggedIn(app));
    }

    @Test
    public void loginRefusedOnStartUpLogsOut() {
        loginUtil.setLoggedInStatus(app);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // ProgressDialog is a subclass of AlertDialog, so the wait skips a progress dialog and
        // holds out for the refusal dialog.
        Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), startedScreen(home));
        assertFalse(loginUtil.isLoggedIn(app));
    }

    @Test
    public void clockInOnALicensedDeviceOpensRecognition() {
        LicensedDevice.store(app);
        HomeActivity home = home();
        // Clears the screens started during start-up, so only the clock-in's intent is read.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.clock_in_button);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceFaceRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail. Clock-in passes camera_type 0, and the
        // register button later passes 1.
        assertEquals(0, next.getIntExtra("camera_type", -1));
    }

    @Test
    public void clockInOfAnAntispoofingCustomerOpensTheAntiSpoofScreen() {
        // This account is an anti-spoofing customer, so clock-in opens the anti-spoof screen
        // instead of the face screen.
        LicensedDevice.store(app, "supervisor@lakeside.example");
        HomeActivity home = home();
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.clock_in_button);
        assertEquals(AntiSpoofFacialRecognition.class.getName(), startedScreen(home));
    }

    @Test
    public void cardClockInAndForgottenCardSearch() {
        HomeActivity home = homeWithRegisteredFace();
        shadowOf(home).clearNextStartedActivities();
        ((EditText) home.findViewById(R.id.card_num_directclock)).setText("C9999");
        click(home, R.id.directClkBtn);
        // C9999 matches no stored card, so the toast appears and no screen opens.
        assertEquals("Invalid Card Number or Face not registered.", ShadowToast.getTextOfLatestToast());

        click(home, R.id.card_number_forget);
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_num_search_layout).getVisibility());
        ((EditText) home.findViewById(R.id.editText_cardnumber)).setText("Meera");
        // Idling lets the search started by the text change finish before the result count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.cardSearchResults.size());
        // A holder is created and bound by hand on the card list, and its name is clicked; picking
        // the result hides the search layout.
        CardNumberSearchAdapter.PhotoHolder row = home.cardSearchAdapter.onCreateViewHolder(home.cardRecyclerview, 0);
        home.cardSearchAdapter.onBindViewHolder(row, 0);
        row.nameText.performClick();
        assertEquals(View.GONE, home.findViewById(R.id.card_num_search_layout).getVisibility());

        click(home, R.id.directClkBtn);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceFaceRegisterActivity.class.getName(), next.getComponent().getClassName());
        // After the pick, the same button opens the face screen with the registered card C1003 as
        // its extra.
        assertEquals("C1003", next.getStringExtra("employee_card_no"));
    }

    @Test
    public void jobPopupClockTypeInfoRefreshAndRegister() {
        LicensedDevice.store(app);
        HomeActivity home = home();
        click(home, R.id.change_button);
        assertEquals(View.VISIBLE, home.findViewById(R.id.job_popup_layout).getVisibility());
        assertEquals(2, home.jobList.size());
        // Selects the first of the two jobs before saving; the job label must then match the
        // presenter's job name.
        home.onItemClicked(true, 0);
        click(home, R.id.save_button);
        assertEquals("Head office", loginUtil.getCurrentJobName(app));
        assertEquals(home.homePresenter.getJobName(), ((TextView) home.findViewById(R.id.job_text_view)).getText().toString());

        click(home, R.id.clockin_spinner);
        Dialog clockType = ShadowDialog.getLatestDialog();
        // Choosing one-to-one in the clock-type dialog shows the one_to_one layout.
        clockType.findViewById(R.id.ll_one_to_one).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.one_to_one_layout).getVisibility());

        click(home, R.id.info_button);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Main gate tablet"));

        click(home, R.id.invalid_info);
        // Confirming the invalid-info dialog opens the template employee list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TemplateEmployeeListActivity.class.getName(), startedScreen(home));

        click(home, R.id.refresh_button);
        // A refresh records a template_sync_time value.
        assertNotNull(SharedPreferences.getString(app, app.getString(R.string.sp_app), "template_sync_time"));

        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.register_button);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AttendanceFaceRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("camera_type", -1));
    }

    @Test
    public void firebaseLogicFlagsLogoDoubleTapAndNetworkLoss() throws Exception {
        LicensedDevice.store(app);
        TestData.savePunch(app, "NW002", "C1002");
        // Both Firebase values are set before Home starts, and Home copies them into shared
        // preferences.
        FirebaseDatabase.getInstance().getReference("DigiTalveRix").child("Logic").setValue(2L);
        FirebaseDatabase.getInstance().getReference("DigiTalveRix").child("showPercentage").setValue(true);
        HomeActivity home = home();
        Looping.until(() -> SharedPreferences.getInteger(app, app.getString(R.string.sp_app), "isLogic") == 2);
        assertTrue(SharedPreferences.getBoolean(app, app.getString(R.string.sp_app), "showPercentage"));

        // Storage uploads land under the temp directory in a per-customer ClockData folder. It is
        // deleted first, so the one file counted comes from this tap.
        File uploads = new File(System.getProperty("java.io.tmpdir"), "firebase-storage/your-project-id.appspot.com/ClockData/India/" + loginUtil.getCustomerId(app));
        FileUtils.deleteDirectory(uploads);
        View logo = home.findViewById(R.id.app_logo);
        long t = SystemClock.uptimeMillis();
        // Down, up 50 ms later, then a second down at 100 ms; a gesture detector reports a double
        // tap on the second down.
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Looping.until(() -> uploads.isDirectory() && FileUtils.listFiles(uploads, null, true).size() == 1);

        // A connectivity broadcast with no connectivity makes Home hide Register and show the
        // offline message.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.register_button).getVisibility());
        assertEquals(app.getString(R.string.text_offline_msg), ((TextView) home.findViewById(R.id.info_text_view)).getText().toString());
    }
}
