/*
 * Shows the supervisor screen and passes its actions to AdminActivityPresenter. The intent extras
 * are read once in initComponent and reused when the register screen is opened. Long-running work
 * is started with one of the request codes below, and the presenter answers through onSuccess or
 * onError with that code. A template upload is chained into a download from there, and the loading
 * dialog shown by the attendance sync is closed there. Setting switches show the stored values and
 * write changes straight back through the presenter.
 */
package com.talverix.screen.activity.admin;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talverix.BuildConfig;
import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.screen.activity.RegisterHistory.RegisterHistoryActivity;
import com.talverix.screen.activity.ServerHistory.AttendanceHistoryActivity;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.faceRegister.RegisterActivity;
import com.talverix.screen.activity.history.HistoryActivity;
import com.talverix.screen.activity.job.JobActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.util.AlertHandler;
import com.talverix.util.Util;

import es.dmoral.toasty.Toasty;

import java.util.List;

import javax.inject.Inject;

/**
 * Supervisor screen, opened after a supervisor check with the supervisor's "employeeCode". Its
 * buttons open the job, history, attendance, register and registered-user screens, sync templates
 * and attendance, and log the device out.
 */
public class AdminActivity extends BaseActivity implements AdminActivityContract.View {

    /**
     * Request codes handed to the presenter and echoed back to onSuccess, which picks its
     * follow-up by comparing against them.
     */
    public static final int DOWNLOAD_TEMPLATE = 100;
    public static final int UPLOAD_TEMPLATE = 101;
    public static final int SYNC_TEMPLATE = 102;
    public static final int SYNC_ATTENDANCE = 103;
    /**
     * onSuccess treats this code as "nothing to sync" and closes the loading dialog for it.
     */
    public static final int NO_ATTENDANCE = 208;
    /**
     * Request code passed to requestPermissions for the camera prompt.
     */
    public static final int CAMERA_PERMISSION = 104;

    /**
     * Filled by initializeDagger. It is used from initializePresenter onward, so it must not be
     * touched before onCreate has run the base sequence.
     */
    @Inject
    public AdminActivityPresenter mPresenter;

    @BindView(R.id.multi_face_match_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_show_employee_code)
    RadioButton radioShowEmployeeCode;
    @BindView(R.id.radio_show_employee_name)
    RadioButton radioShowEmployeeName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.job_button)
    Button jobButton;
    @BindView(R.id.supervisor_hint_text)
    TextView supervisorHint;
    @BindView(R.id.register_button)
    Button registerButton;
    @BindView(R.id.sync_template_button)
    Button syncButton;
    @BindView(R.id.registered_user_button)
    Button deleteButton;
    @BindView(R.id.layoutCameraPreview)
    RelativeLayout relativeLayout;
    @BindView(R.id.camera_preview)
    FrameLayout frameLayout;
    @BindView(R.id.textViewCameraCapture)
    TextView registerTextView;
    @BindView(R.id.sync_attendance_button)
    Button attendanceSyncButton;
    @BindView(R.id.logout_button)
    Button logoutButton;
    @BindView(R.id.device_number_textview)
    AppCompatTextView deviceNumberTextView;
    @BindView(R.id.app_version_textview)
    AppCompatTextView appVersionTextView;
    @BindView(R.id.camera_face_limit_view)
    View cameraFaceLimitView;
    @BindView(R.id.download_progress_textView)
    TextView progressTextView;
    @BindView(R.id.sync_attendance_to_server_button)
    Button syncAttendanceServerButton;
    @BindView(R.id.direct_clock_lay)
    LinearLayout directClockInLay;
    @BindView(R.id.direct_clockin_button)
    Button directClockInBtn;
    @BindView(R.id.direct_clockin_textview)
    TextView clockInSpinner;
    @BindView(R.id.auto_register_Layout)
    RelativeLayout autoFaceRegisterLayout;
    @BindView(R.id.auto_register_face_textView)
    TextView autoFaceRegisterTextView;
    @BindView(R.id.auto_register_face_switch)
    Switch autoFaceRegisterButton;
    @BindView(R.id.high_precision_button)
    TextView high_precision_button;
    @BindView(R.id.precision_layout)
    RelativeLayout precisionLayout;
    @BindView(R.id.precision_switch)
    SwitchCompat precision_switch;

    /**
     * Values read from the intent in initComponent. The last three are only forwarded when the
     * screen was opened from the employee list.
     */
    public String supervisorId;
    public boolean fromEmployeeList;
    public String employeeCodeArg;
    public String employeeNameArg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin;
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {
        // BaseActivity declares its own mPresenter, which this field hides, so the base copy is
        // assigned explicitly or it would stay null.
        super.mPresenter = mPresenter;
        mPresenter.setView(this);
    }

    @Override
    public void initComponent() {
        initToolBar(true, "");
        // A missing string extra gives null, and a missing flag gives false, which means the
        // normal supervisor path.
        supervisorId = getIntent().getStringExtra("employeeCode");
        fromEmployeeList = getIntent().getBooleanExtra("isFromEmployeeList", false);
        employeeCodeArg = getIntent().getStringExtra("isEmployeeCode");
        employeeNameArg = getIntent().getStringExtra("isEmployeeName");

        deviceNumberTextView.setText("Device : " + mPresenter.getIMEINumber());
        appVersionTextView.setText("Version : " + BuildConfig.VERSION_NAME);
        progressTextView.setVisibility(View.GONE);

        // The stored choice is applied before the listener is attached, so restoring the radio
        // state does not write the same value back to the presenter.
        if (mPresenter.getEmployeeCodeSelectStatus()) {
            radioShowEmployeeCode.setChecked(true);
        } else {
            radioShowEmployeeName.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                mPresenter.setEmployeeCodeSelectStatus(checkedId == R.id.radio_show_employee_code));

        // Only customer 6032 on the default country may switch automatic registration off.
        autoFaceRegisterLayout.setVisibility(mPresenter.getCustomerId().equals("6032") && mPresenter.getCountry() == 0 ? View.VISIBLE : View.GONE);
        // Same order as the radio group: the stored value is set before the listener exists, so
        // only user changes are saved.
        autoFaceRegisterButton.setChecked(mPresenter.getAutoRegisterStatus());
        autoFaceRegisterButton.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.saveAutoRegisterStatus(isChecked));

        // The precision switch appears only when the presenter's customer check passes, but its
        // stored value is loaded either way.
        precisionLayout.setVisibility(mPresenter.highPrecisionCustomerCheck() ? View.VISIBLE : View.GONE);
        precision_switch.setChecked(mPresenter.getHighPrecisionStatus());
        precision_switch.setOnCheckedChangeListener((buttonView, isChecked) -> mPresenter.setHighPrecisionStatus(isChecked));

        // Opened for one employee of the template list: registration starts at once.
        if (fromEmployeeList) {
            // registerButtonAction passes fromEmployeeList as the finish flag, so in this case the
            // screen closes and RegisterActivity takes its place.
            registerButtonAction();
        }
    }

    public Bundle supervisorExtras() {
        Bundle bundle = new Bundle();
        // The register and attendance-history screens receive the supervisor id under the key
        // "supervisor_Id", not the "employeeCode" key that this screen reads.
        bundle.putString("supervisor_Id", supervisorId);
        return bundle;
    }

    @OnClick(R.id.job_button)
    public void jobButtonAction() {
        startActivity(JobActivity.class, null, null, false);
    }

    @OnClick(R.id.register_button)
    public void registerButtonAction() {
        // Without camera permission from the presenter, no screen is opened and the user has to
        // tap again.
        if (!mPresenter.checkCameraPermission()) {
            return;
        }
        Bundle bundle = supervisorExtras();
        if (fromEmployeeList) {
            bundle.putBoolean("isFromEmployeeList", true);
            bundle.putString("isEmployeeCode", employeeCodeArg);
            bundle.putString("isEmployeeName", employeeNameArg);
        }
        // When opened from the employee list, this screen finishes after launching, so back from
        // registration does not return here.
        startActivity(RegisterActivity.class, bundle, null, fromEmployeeList);
    }

    @OnClick(R.id.textViewCameraCapture)
    public void registerAction() {
        // The capture text view shares the register button's path, including the permission check.
        registerButtonAction();
    }

    @OnClick(R.id.sync_template_button)
    public void downloadTemplate() {
        // An offline device gets an alert, and no presenter call is made.
        if (!Util.isOnline(this)) {
            AlertHandler.showAlertDialog(getString(R.string.text_offline_msg), this);
            return;
        }
        // The checks run in order: the new-status sync wins, then a pending upload, and otherwise
        // a plain download from 0. An upload's success starts the download in onSuccess.
        if (mPresenter.getNewTalveRixStatus()) {
            mPresenter.getSyncedTemplates(false, SYNC_TEMPLATE);
        } else if (mPresenter.getUploadSyncStatus()) {
            mPresenter.uploadData(UPLOAD_TEMPLATE);
        } else {
            mPresenter.downloadData(0, DOWNLOAD_TEMPLATE);
        }
    }

    @OnClick(R.id.registered_user_button)
    public void getRegisteredUserDetails() {
        startActivity(RegisterHistoryActivity.class, null, null, false);
    }

    @OnClick(R.id.sync_attendance_button)
    public void syncAttendance() {
        // The dialog stays up until onSuccess gets SYNC_ATTENDANCE or NO_ATTENDANCE, or until
        // onError runs.
        showLoading();
        mPresenter.doClockIn(SYNC_ATTENDANCE);
    }

    @OnClick(R.id.sync_attendance_to_server_button)
    public void syncAttendanceServerAction() {
        startActivity(AttendanceHistoryActivity.class, supervisorExtras(), null, false);
    }

    @OnClick({R.id.direct_clock_lay, R.id.direct_clockin_button})
    public void directClockInAttendance() {
        startActivity(HistoryActivity.class, null, null, false);
    }

    @OnClick(R.id.info_button)
    public void infoButtonAction() {
        AlertHandler.showAlertDialog(mPresenter.getMatchDisplayDetails(), this);
    }

    @OnClick(R.id.logout_button)
    public void logoutAction() {
        // Only the "Yes" answer logs out, and "No" leaves the screen as it is.
        AlertHandler.showAlertDialog("Do you want to logout?", "Yes", "No", this, confirmed -> {
            if (confirmed) {
                performLogout();
            }
        });
    }

    /**
     * Clock-in history goes to Firebase, then files, Realm and preferences are cleared and the app
     * starts again at Splash.
     */
    public void performLogout() {
        // History is read and sent before logout, because logout clears the stored data it comes
        // from.
        List<FaceTemplateEmployee> history = mPresenter.fetchHistoryClockInDetails();
        if (!history.isEmpty()) {
            mPresenter.saveListToFirebase(history);
        }
        mPresenter.logout();
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes this and every earlier screen, so back from Splash
        // cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
    }

    @Override
    public void updateDownloadCount(int currentCount, int maxCount) {
        progressTextView.setVisibility(View.VISIBLE);
        // Shows progress as "current/max", for example 3 of 40 templates appears as "3/40".
        progressTextView.setText(currentCount + "/" + maxCount);
    }

    @Override
    public void onSuccess(Object data, int code) {
        // UPLOAD_TEMPLATE chains into a full download whose own success shows the toast. Codes not
        // listed here, such as SYNC_TEMPLATE, get no reaction on this screen.
        if (code == UPLOAD_TEMPLATE) {
            mPresenter.downloadData(0, DOWNLOAD_TEMPLATE);
        } else if (code == DOWNLOAD_TEMPLATE) {
            Toasty.success(this, getString(R.string.text_template_download_success)).show();
        } else if (code == SYNC_ATTENDANCE) {
            hideLoading();
            Toasty.success(this, getString(R.string.text_clockin_uploaded_success_aus)).show();
        } else if (code == NO_ATTENDANCE) {
            hideLoading();
            Toasty.success(this, "No clock data to sync.").show();
        }
    }

    @Override
    public void onError(String message, int code) {
        // Every error closes the loading dialog, whatever the code, before the message is shown.
        hideLoading();
        AlertHandler.showAlertDialog(message, this);
    }

    @Override
    public void onDestroy() {
        // The base class runs first, unbinding the views and hiding the dialog, and then the
        // presenter's Realm is closed.
        super.onDestroy();
        mPresenter.closeRealm();
    }
}
