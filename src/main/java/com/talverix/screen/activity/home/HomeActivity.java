/*
 * Runs the main attendance screen: a clock-in button for one-to-many face matching, a card-number
 * field for one-to-one matching, face registration, job selection, and template and clocking sync
 * status. Data work goes to the injected HomePresenter, and results come back through onSuccess
 * and onError keyed by integer request codes. Several codes chain: 298 user details leads to 299
 * device details, then 209 registered users, then 210 upload or 208 download, then 211 deleted
 * templates; 300 is the clock-in sync and 269 the sync before logout. The syncInProgress flag and
 * the enabled state of the two launch buttons gate clocking and registration. onResume starts a
 * one-minute handler timer that onPause cancels, and a network receiver registered in
 * initComponent and removed in onDestroy switches the offline UI.
 */
package com.talverix.screen.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talverix.R;
import com.talverix.adapter.CardNumberSearchAdapter;
import com.talverix.adapter.JobAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.model.Login.ClockSpinnerModal;
import com.talverix.model.User.UserResult;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.device.DeviceResponse;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.clockIn.ClockInActivity;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.screen.activity.template.TemplateEmployeeListActivity;
import com.talverix.util.AlertHandler;
import com.talverix.util.NetworkUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.Util;
import com.karumi.dexter.Dexter;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Serves as the presenter's view, the click listener for job rows and card-search rows, and a
 * spinner listener whose position 0 selects card entry.
 */
public class HomeActivity extends BaseActivity implements HomeContract.View,
        JobAdaptor.JobAdaptorClickListener, AdapterView.OnItemSelectedListener, CardNumberSearchAdapter.CardNumberSearchAdapterClickListener {

    /**
     * The clock-in image button. startRecognition clears its enabled flag as a guard against
     * launching twice, and onResume or the access-denied alert sets it again.
     */
    @BindView(R.id.clock_in_button)
    ImageView linearLayout;
    @BindView(R.id.clockLay)
    LinearLayout clockLay;
    @BindView(R.id.one_to_one_layout)
    LinearLayout oneToOneLayout;
    @BindView(R.id.info_text_view)
    TextView infoTextView;
    @BindView(R.id.tot_emp_count)
    TextView totalEmployee;
    @BindView(R.id.download_count)
    TextView downloadCount;
    @BindView(R.id.failed_emp_count)
    TextView failedEmpCount;
    @BindView(R.id.lin_count)
    LinearLayout linCount;
    @BindView(R.id.register_button)
    ImageButton registerLayout;
    @BindView(R.id.app_logo)
    AppCompatImageView appLogoImageView;
    @BindView(R.id.synced_time)
    TextView syncedTimeTextView;
    /**
     * Job selection overlay. While it is visible, back closes it instead of leaving the screen.
     */
    @BindView(R.id.job_popup_layout)
    ViewGroup viewGroupJobPopup;
    @BindView(R.id.change_button)
    AppCompatButton changeButton;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.save_button)
    AppCompatButton save_job_button;
    @BindView(R.id.editText_EmployeeName)
    EditText searchEditText;
    @BindView(R.id.job_text_view)
    AppCompatTextView jobTextView;
    @BindView(R.id.job_layout)
    LinearLayout jobLayout;
    /**
     * Shows the name of the selected clocking mode taken from clockSpinnerItems.
     */
    @BindView(R.id.clockin_spinner)
    TextView clockInSpinner;
    @BindView(R.id.last_sync_template_text_view)
    TextView lastSyncTextView;


    /**
     * Card number field for one-to-one clocking. It is cleared on every onResume, and Enter, Done
     * or Search runs doDirectClockIn.
     */
    @BindView(R.id.card_num_directclock)
    EditText cardNumberEditText;
    @BindView(R.id.back_button)
    AppCompatButton backBtn;

    @BindView(R.id.card_number_forget)
    Button forgetCardNumberText;
    /**
     * Card search overlay. While it is visible, the job popup, direct clock-in, info, mode dialog
     * and refresh actions do nothing, and registration is ignored.
     */
    @BindView(R.id.card_num_search_layout)
    ViewGroup cardNumberSearchLay;

    @BindView(R.id.editText_cardnumber)
    EditText cardNumberSearchEditText;
    @BindView(R.id.card_recycler_view)
    RecyclerView cardRecyclerview;


    @BindView(R.id.no_card_data)
    TextView noCardDataFound;
    @BindView(R.id.main_lay)
    RelativeLayout mainSearchRelativeLay;

    @BindView(R.id.invalid_info)
    TextView invalidInfoBtn;

    /**
     * Permission set used below API 33; permissions() chooses between this and the API 33 set.
     */
    public static String[] storge_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Permission set for API 33 and above, where media permissions take the place of the external
     * storage ones.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static String[] storge_permissions_33 = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };


    /**
     * True while a template sync runs; startRecognition and registerButtonAction refuse to start
     * while it is set. onResume sets it, and updateDownloadCount, updateOfflineData and the
     * offline broadcast clear it.
     */
    public boolean syncInProgress;
    /**
     * Raw list of JobResult items backing jobAdapter. createJobRecyclerView replaces it each time
     * the job popup opens.
     */
    public ArrayList jobList;
    /**
     * Raw list of FaceTemplate search hits backing cardSearchAdapter, replaced by
     * createCardNumberSearchRecyclerView.
     */
    public ArrayList cardSearchResults;
    /**
     * Index 0 is "One to One" and index 1 is "One to Many", in the order initComponent adds them;
     * showClockDialog and the two select methods depend on that order.
     */
    public ArrayList clockSpinnerItems = new ArrayList<>();
    public ClockSpinnerModal oneToOneSpinnerItem = new ClockSpinnerModal();
    public ClockSpinnerModal oneToManySpinnerItem = new ClockSpinnerModal();


    public CardNumberSearchAdapter cardSearchAdapter;

    public JobAdaptor jobAdapter;


    public HomePresenter homePresenter;
    public NetworkUtil networkUtil;
    public NetworkChangeReceiver networkChangeReceiver;
    public String latestVersion;

    /**
     * Millisecond timestamp of the last clock-in sync started by SyncTimerTask. onResume seeds it
     * from the presenter.
     */
    public long lastClockInSyncTime;
    public Runnable syncTimerRunnable;
    /**
     * Created in onResume on the main thread, so SyncTimerTask runs on the UI thread; onPause
     * removes its pending callback.
     */
    public Handler syncHandler;

    public GestureDetector gestureDetector;


    /**
     * Returns true only when the global AUTO_TIME setting is exactly 1. A missing setting prints
     * the stack trace and counts as disabled.
     */
    public static boolean isAutomaticDateTimeEnabled(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same check as above for AUTO_TIME_ZONE: the value must be 1, and a missing setting gives
     * false.
     */
    public static boolean isAutomaticTimeZoneEnabled(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shown by clockInButtonAction when automatic time or time zone is off. OK only dismisses the
     * dialog and does not open system settings.
     */
    public final void showTimeZoneDisabledDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.automatic_time_zone_setting_is_disabled_kindly_enable_it_to_proceed_with_clocking)
                .setPositiveButton("OK", (dialog, which) -> dismissDialogOnClick(dialog, which))
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initializeDagger() {
        // homePresenter is assigned only by this injection, so it must run before
        // initializePresenter uses it.
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {
        // Gives the presenter to the base class and registers this activity as its view, so
        // presenter results reach onSuccess, onError and the update methods here.
        mPresenter = homePresenter;
        homePresenter.setView(this);
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    @Override
    public void initComponent() {
        // Assigns these views again by id after binding. Fields not listed here, such as
        // cardNumberSearchLay, lastSyncTextView and cardRecyclerview, depend on the ButterKnife
        // binding alone.
        linearLayout = findViewById(R.id.clock_in_button);
        clockLay = findViewById(R.id.clockLay);
        oneToOneLayout = findViewById(R.id.one_to_one_layout);
        infoTextView = findViewById(R.id.info_text_view);
        totalEmployee = findViewById(R.id.tot_emp_count);
        downloadCount = findViewById(R.id.download_count);
        failedEmpCount = findViewById(R.id.failed_emp_count);
        linCount = findViewById(R.id.lin_count);
        registerLayout = findViewById(R.id.register_button);
        appLogoImageView = findViewById(R.id.app_logo);
        syncedTimeTextView = findViewById(R.id.synced_time);
        viewGroupJobPopup = findViewById(R.id.job_popup_layout);
        changeButton = findViewById(R.id.change_button);
        recyclerView = findViewById(R.id.recycler_view);
        save_job_button = findViewById(R.id.save_button);
        searchEditText = findViewById(R.id.editText_EmployeeName);
        jobTextView = findViewById(R.id.job_text_view);
        jobLayout = findViewById(R.id.job_layout);
        clockInSpinner = findViewById(R.id.clockin_spinner);
        cardNumberEditText = findViewById(R.id.card_num_directclock);
        invalidInfoBtn = findViewById(R.id.invalid_info);
        // The add order below fixes the index meaning of clockSpinnerItems that the mode dialog
        // reads.
        oneToOneSpinnerItem.setName("One to One");
        oneToManySpinnerItem.setName("One to Many");
        clockSpinnerItems.add(oneToOneSpinnerItem);
        clockSpinnerItems.add(oneToManySpinnerItem);


        if (homePresenter.getCountryId() == 0) {
            homePresenter.createDefaultCountry();
        }

        // In the getNewTalveRixStatus mode the info banner starts visible; otherwise it starts
        // hidden until the receiver or a response shows it.
        if (homePresenter.getNewTalveRixStatus()) {
            infoTextView.setVisibility(View.VISIBLE);
        } else {
            infoTextView.setVisibility(View.GONE);
        }

        homePresenter.getUniqueIMEIId();
        // Starts the request chain; the 298 response in onSuccess requests device details next.
        homePresenter.getUserDetails(298);
        homePresenter.saveRunningStatus();
        networkUtil = NetworkUtil.getInstance();
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroy, so its callbacks only run between those
        // two points.
        networkUtil.registerNetworkAvailability(this, networkChangeReceiver);

        // Tablets get a fixed 600 by 600 px button; other devices size it to its content.
        // showClockInUI applies the same sizes again.
        linearLayout.getLayoutParams().width = (HomePresenter.isTablet(this) ? 600 : ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.getLayoutParams().height = (HomePresenter.isTablet(this) ? 600 : ViewGroup.LayoutParams.WRAP_CONTENT);
        cardNumberEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Double tap on the logo uploads the clock-in text file
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                homePresenter.syncClockInTextFileToFirebase();
                return super.onDoubleTap(e);
            }
        });

        // Returning true consumes every touch on the logo, so only the gesture detector reacts and
        // the logo's click handler does not run.
        appLogoImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // Shows the stored template sync time at once, before any resync updates it.
        setLastSyncTemplateTime();
    }

    /**
     * && binds tighter than ||, so a key event counts only when it is Enter, while the Done and
     * Search actions count with or without an event. Returning false leaves the event unconsumed,
     * so default editor handling still runs.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            doDirectClockIn();
        }
        return false;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 selects the card-number entry layout; any other position shows the clock-in
        // button.
        if (i == 0) {
            showDirectClockInUI();
        } else {
            showClockInUI();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    @Override
    public void onBackPressed() {
        // Back closes either overlay first; only with both hidden does it leave the screen and
        // finish.
        if (cardNumberSearchLay.getVisibility() == View.VISIBLE || viewGroupJobPopup.getVisibility() == View.VISIBLE) {
            cardNumberSearchLay.setVisibility(View.GONE);
            viewGroupJobPopup.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        // On 298 the device details request is sent before the version is checked, so the 299
        // branch runs even when no version info came back.
        if (requestCode == 298) {
            // User details loaded: fetch device details and check the app version
            homePresenter.getDeviceDetails(homePresenter.getImeiNumber(), 299);
            UserResult userResult = (UserResult) response;
            // The update prompt is considered only when the Android version code is present and
            // non-empty; latestVersion is kept so onResume can check again.
            if (userResult != null &&
                    userResult.talverixVersion != null &&
                    userResult.talverixVersion.getAndroid() != null && userResult.talverixVersion.getAndroid().getVersionCode() != null
                    && !userResult.talverixVersion.getAndroid().getVersionCode().isEmpty()
                    && !TextUtils.isEmpty(userResult.talverixVersion.getAndroid().getVersionCode())) {
                latestVersion = userResult.talverixVersion.getAndroid().getVersionCode();
                checkVersionValidity(latestVersion);
            }
        } else if (requestCode == 299) {
            // Device details loaded
            if (!homePresenter.getNewTalveRixStatus()) {
                // Outside the new mode, device details lead to the registered-users request whose
                // 209 response picks the download path.
                homePresenter.getRegisteredUsers(209);
            }
            DeviceResponse deviceResponse = (DeviceResponse) response;
            // An inactive device shows the server message with the IMEI, which is blank when
            // unknown; tapping the alert logs out.
            if (!homePresenter.getDeviceStatus()) {
                String imei = homePresenter.getImeiNumber();
                if (imei == null) {
                    imei = "";
                }
                AlertHandler.showAlertDialog(deviceResponse.getMessage()
                                + "\n\nDevice  " + imei,
                        HomeActivity.this, new AlertHandler.AlertCallBack() {
                            @Override
                            public void AlertOnClickSuccess(Boolean confirmed) {
                                performLogout();
                            }
                        });

            }
        } else if (requestCode == 300) {
            // A successful clock-in sync stores the sync time and refreshes the last-synced label.
            homePresenter.saveClockInSyncTime();
            updateSyncedTimeText();
        } else if (requestCode == 207) {
            if (!homePresenter.getNewTalveRixStatus()) {
                // Opens the admin screen on the UI thread, because this response may arrive on
                // another thread.
                runOnUiThread(() -> {
                    startActivity(AdminActivity.class, null, null, false);
                });
            }
        } else if (requestCode == 209) {
            if (!homePresenter.getNewTalveRixStatus()) {
                // Full download at most every four hours, otherwise only fetch deleted templates
                long lastSyncTime = homePresenter.getDownloadSyncTime();
                // A full sync runs when the initial download never finished, no time is stored, or
                // four hours have passed. For example, lastSyncTime 1,000,000 plus 14,400,000
                // gives 15,400,000, so it runs once now passes that, and otherwise only deleted
                // templates are fetched.
                if (!homePresenter.getInitialDownloadStatus() || lastSyncTime == 0
                        || (lastSyncTime + (DateUtils.HOUR_IN_MILLIS * 4L)) < Calendar.getInstance().getTimeInMillis()) {
                    homePresenter.saveDownloadSyncTime();
                    // Pending face uploads go first as 210, whose success starts the 208 download,
                    // so local registrations reach the server before templates are replaced.
                    if (homePresenter.getFaceUploadStatus()) {
                        homePresenter.uploadData(210);
                    } else {
                        homePresenter.downloadData(0, 208);
                    }
                } else {
                    homePresenter.getDeletedTemplates(211);
                }
            }
        } else if (requestCode == 210) {
            if (!homePresenter.getNewTalveRixStatus()) {
                homePresenter.downloadData(0, 208);
            }
        } else if (requestCode == 208) {
            if (!homePresenter.getNewTalveRixStatus()) {
                if (infoTextView != null) {
                    infoTextView.setVisibility(View.GONE);
                }
                // Marks the first download as done, so later 209 responses follow the four-hour
                // rule; then deleted templates are fetched as 211.
                homePresenter.saveInitialDownloadStatus(Boolean.TRUE);
                homePresenter.getDeletedTemplates(211);
            }
        } else if (requestCode == 269) {
            // A successful sync before logout ends the session straight away.
            Toasty.success(this, "Clocking Sync Success.").show();
            performLogout();
        }
        // After every response the job row is refreshed. jobLayout is looked up again if it is
        // null, because responses can arrive before the view is bound.
        if (jobLayout == null) {
            jobLayout = findViewById(R.id.job_layout);
        }
        if (homePresenter.jobRequired()) {
            jobLayout.setVisibility(View.VISIBLE);
            jobTextView.setText(homePresenter.getJobName());
        } else {
            jobLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(String error, int requestCode) {
        // A failed clock-in sync still stores the sync time, the same as a successful one.
        if (requestCode == 300) {
            homePresenter.saveClockInSyncTime();
        } else if (requestCode == 298) {
            // A "timeout" error, compared without regard to case, is shown as an expired session;
            // any other text is shown as it is, and tapping the alert logs out and unlocks the
            // buttons.
            AlertHandler.showAlertDialog(error != null && error.equalsIgnoreCase("timeout") ? "Session Expired! Please login again." : error, HomeActivity.this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean confirmed) {
                    performLogout();
                    linearLayout.setEnabled(true);
                    enableUserInteraction();
                }
            });

        } else if (requestCode == 269) {
            // When unsynced clockings remain, the user chooses between retrying the sync and
            // logging out without it.
            if (homePresenter.getUnsyncedClockCounts() > 0) {
                AlertHandler.showAlertDialog(error, "Yes", "No", this, new AlertHandler.AlertCallBack() {
                    @Override
                    public void AlertOnClickSuccess(Boolean confirmed) {
                        if (confirmed) {
                            // Retries with code 269, so the result comes back to the 269 branches
                            // here or in onSuccess.
                            homePresenter.doClockIn(269);
                        } else {
                            // Unsynced clock history is pushed to Firebase before the forced
                            // logout.
                            List<FaceTemplateEmployee> historyClockInDetails = homePresenter.fetchHistoryClockInDetails();
                            if (!historyClockInDetails.isEmpty()) {
                                homePresenter.saveListToFirebase(historyClockInDetails);
                            }
                            homePresenter.doLogout(true);
                            startActivity(SplashActivity.class, null, null, true);
                        }
                    }
                });
            } else {
                AlertHandler.showAlertDialog(error != null && error.equalsIgnoreCase("timeout") ? "Session Expired! Please login again." : error, HomeActivity.this, new AlertHandler.AlertCallBack() {
                    @Override
                    public void AlertOnClickSuccess(Boolean confirmed) {
                        performLogout();
                        linearLayout.setEnabled(true);
                        enableUserInteraction();
                    }
                });
            }
        } else if (requestCode == 270) {
            AlertHandler.showAlertDialog(error, this);
        }
        // Every error is logged, including codes that have no branch above.
        Log.e("ERROR", "ERROR MESSAGE === " + error);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unlocks the screen and both launch buttons that startRecognition or registerButtonAction
        // locked before opening another screen.
        enableUserInteraction();
        linearLayout.setEnabled(true);
        registerLayout.setEnabled(true);
        cardNumberEditText.setText("");
        homePresenter.getUniqueIMEIId();
        homePresenter.deleteLast60Data();
        if (homePresenter.jobRequired()) {
            jobLayout.setVisibility(View.VISIBLE);
            jobTextView.setText(homePresenter.getJobName());
        } else {
            jobLayout.setVisibility(View.GONE);
        }
        // Seeds the timer from the stored time and syncs clockings at once, so the first timer
        // tick only repeats if a minute has passed.
        lastClockInSyncTime = homePresenter.getClockInSyncTime();
        homePresenter.doClockIn(300);

        // Initialize Handler and Runnable to sync clock data every minute
        syncHandler = new Handler();
        // Each resume creates a new runnable; onPause removes the one that is pending.
        syncTimerRunnable = new SyncTimerTask();

        // Schedule the sync operation to run every minute
        syncHandler.postDelayed(syncTimerRunnable, 60000); // 60000 milliseconds = 1 minute

        // Checks the stored latest version again, so a user who comes back without updating sees
        // the prompt again.
        if (latestVersion != null && !latestVersion.isEmpty()) {
            checkVersionValidity(latestVersion);
        }
        // Every resume shows the clock-in button layout; clockInSpinner's text is not changed
        // here.
        showClockInUI();
        if (Util.isOnline(this)) {
            if (homePresenter.getNewTalveRixStatus()) {
                // The presenter's stored sync status can set the flag, but no code here clears it
                // from that status.
                if (homePresenter.getSyncStatus()) {
                    syncInProgress = true;
                }
                // A sync in progress with zero local templates asks for a full template fetch
                // (true). Every other case asks for an incremental one and clears the flag, so
                // clocking is not blocked.
                if (syncInProgress && homePresenter.getFaceTemplateDetails() != null && homePresenter.getFaceTemplateDetails().size() == 0) {
                    homePresenter.newGetSyncedTemplates(true, 212);
                } else {
                    homePresenter.newGetSyncedTemplates(false, 212);
                    syncInProgress = false;
                }
                homePresenter.syncAllRegistrations();
                updateSyncedTimeText();
                setLastSyncTemplateTime();
                // Runs a further template resync when the stored template sync time is more than
                // 15 minutes old.
                syncTemplatesOnTimerInterval();
            }
        }

        showClockInUI();
        homePresenter.readFireBaseLogic();
        List<FaceTemplateEmployee> historyClockInDetails = homePresenter.fetchHistoryClockInDetails();
        // On the first open of the day, unsent clock history is pushed to Firebase, when there is
        // any.
        boolean isFirstOpenToday = SharedPreferences.isFirstOpenToday(getApplicationContext(), getString(R.string.sp_app), "lastOpenDate");
        if (isFirstOpenToday && !historyClockInDetails.isEmpty()) {
            homePresenter.saveListToFirebase(historyClockInDetails);
        }
    }

    /**
     * Shows the attendance sync time stored in preferences, or hides the label when none is
     * stored. The view is looked up again if it is null, because responses can call this early.
     */
    public final void updateSyncedTimeText() {
        if (SharedPreferences.getString(this, getString(R.string.sp_app), getString(R.string.sp_synced_time)) != null && !SharedPreferences.getString(this, getString(R.string.sp_app), getString(R.string.sp_synced_time)).isEmpty()) {
            String syncTime = SharedPreferences.getString(this, getString(R.string.sp_app), getString(R.string.sp_synced_time));
            if (syncedTimeTextView == null) {
                syncedTimeTextView = findViewById(R.id.synced_time);
            }
            syncedTimeTextView.setVisibility(View.VISIBLE);
            syncedTimeTextView.setText(getString(R.string.last_synced_attendance) + syncTime);
        } else {
            if (syncedTimeTextView == null) {
                syncedTimeTextView = findViewById(R.id.synced_time);
            }
            syncedTimeTextView.setVisibility(View.GONE);
        }
    }

    public void checkVersionValidity(String versionCode) {
        if (versionCode != null && versionCode.length() != 0) {
            // The prompt appears only when Util.checkVersionNumber rejects the given version code;
            // tapping it opens the store listing.
            if (!Util.checkVersionNumber(versionCode, this)) {
                AlertHandler.showAlertDialogWithTitle(getString(R.string.text_new_version_error), this, new AlertHandler.AlertCallBack() {
                    @Override
                    public void AlertOnClickSuccess(Boolean confirmed) {
                        String packageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.url_market) + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            // If no app handles the market URL, the same package page opens
                            // through the store web URL.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.url_play_store) + packageName)));
                        }
                    }
                });

            }
        }
    }

    @OnClick({R.id.clock_in_button})
    public void clockInButtonAction() {
        // Clocking requires automatic time and automatic time zone, both read through Util.
        if (Util.isAutomaticTimeEnabled(this) && Util.isTimeZoneEnabled(this)) {
            // Syncs pending clockings before the camera opens; the sync runs even if camera
            // permission is then refused.
            homePresenter.doClockIn(300);
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startRecognition(null, null);
            } else {
                showCameraPermissionDialog();
            }
        } else {
            showTimeZoneDisabledDialog();
        }
    }

    /**
     * Builds a new list and adapter each time the search overlay opens; populateCardData must come
     * after this because it uses both.
     */
    public void createCardNumberSearchRecyclerView() {
        cardSearchResults = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cardRecyclerview.setLayoutManager(mLayoutManager);
        cardRecyclerview.setNestedScrollingEnabled(false);
        cardRecyclerview.setHasFixedSize(false);
        cardSearchAdapter = new CardNumberSearchAdapter(cardSearchResults, this, this);
        cardRecyclerview.setAdapter(cardSearchAdapter);
    }

    /**
     * Null means no search was made and shows the usage hint. An empty list shows "no match". A
     * non-empty list shows the results.
     */
    public void populateCardData(List<FaceTemplate> employeeList) {
        cardSearchResults.clear();
        if (employeeList != null) {
            if (employeeList.size() > 0) {
                cardRecyclerview.setVisibility(View.VISIBLE);
                noCardDataFound.setVisibility(View.GONE);
            } else {
                cardRecyclerview.setVisibility(View.GONE);
                noCardDataFound.setVisibility(View.VISIBLE);
                noCardDataFound.setText("No matching data found.");
            }
            cardSearchResults.addAll(employeeList);
            cardSearchAdapter.notifyDataSetChanged();
        } else {
            cardRecyclerview.setVisibility(View.GONE);
            noCardDataFound.setVisibility(View.VISIBLE);
            noCardDataFound.setText("Search with Employee Name first 3 characters or with Employee Code.");
        }
    }

    @Override
    public void fireBaseDataChanged() {
        // Starts a 208 download when Firebase reports changed data; its success then leads on to
        // the 211 deleted-templates fetch.
        homePresenter.downloadData(0, 208);
        if (infoTextView != null) {
            infoTextView.setText(getString(R.string.text_firebase_sync));
            infoTextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Recreates jobList and jobAdapter, so populateData must come after this.
     */
    public void createJobRecyclerView() {
        jobList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        jobAdapter = new JobAdaptor(jobList, this, this);
        recyclerView.setAdapter(jobAdapter);
    }

    public void populateData(List<JobResult> jobResults) {
        jobList.clear();
        jobList.addAll(jobResults);
        jobAdapter.notifyDataSetChanged();
    }


    /**
     * Checks in order: no template sync, the button's enabled guard, then license and device
     * status. A second tap while the button is disabled only disables interaction again.
     */
    public final void startRecognition(String cardNumber, String employeeName) {
        if (!syncInProgress) {
            disableUserInteraction();
            if (linearLayout.isEnabled()) {
                linearLayout.setEnabled(false);
                if (homePresenter.getTmsLicense() && homePresenter.getDeviceStatus()) {
                    // In the new mode the camera screen opens directly, the anti-spoof one if
                    // enabled; otherwise ClockInActivity opens.
                    if (homePresenter.getNewTalveRixStatus()) {
                        Bundle bundle = new Bundle();
                        // camera_type 0 is used for clocking and 1 for registration. The card
                        // number and name are null when this is called from the clock-in button.
                        bundle.putInt("camera_type", 0);
                        bundle.putString("employee_card_no", cardNumber);
                        bundle.putString("employee_card_name", employeeName);
                        if (homePresenter.getAntispoofStatus()) {
                            startActivity(AntiSpoofFacialRecognition.class, bundle, null, false);
                        } else {
                            startActivity(AttendanceFaceRegisterActivity.class, bundle, null, false);
                        }
                    } else {
                        startActivity(ClockInActivity.class, null, null, false);
                    }
                } else {
                    // Without a license or an active device, the alert's only action logs out and
                    // unlocks the button.
                    AlertHandler.showAlertDialog(getString(R.string.text_app_access), HomeActivity.this, new AlertHandler.AlertCallBack() {
                        @Override
                        public void AlertOnClickSuccess(Boolean confirmed) {
                            performLogout();
                            linearLayout.setEnabled(true);
                            enableUserInteraction();
                        }
                    });

                }
            }
        } else {
            Toast.makeText(this, getString(R.string.text_template_sync_progress), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemClicked(Boolean isChecked, int position) {
        // Checking a row saves that job and unchecking saves null. The full refresh redraws every
        // row's check state from the saved job.
        homePresenter.saveJob(isChecked ? (JobResult) jobList.get(position) : null);
        jobAdapter.notifyDataSetChanged();
    }


    /**
     * Resyncs templates when the stored template sync time is more than 15 minutes old. Nothing
     * happens when no time is stored, and any parse error is only printed.
     */
    public void syncTemplatesOnTimerInterval() {
        String syncTime = SharedPreferences.getString(this, getString(R.string.sp_app), "template_sync_time");
        // The pattern holds both 24-hour HH and an AM/PM marker; the same pattern writes and reads
        // the stored value.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a", Locale.getDefault());

        if (syncTime != null && !syncTime.isEmpty()) {
            try {
                // The current time goes through format and parse, so both dates have the same
                // whole-second precision before they are subtracted.
                String currentTime = formatter.format(Calendar.getInstance().getTime());
                Date currentDate = formatter.parse(currentTime);
                Date lastSyncDate = formatter.parse(syncTime);

                long timeDifference = currentDate.getTime() - lastSyncDate.getTime();

                // Resync templates when more than 15 minutes have passed
                if (timeDifference > 15 * 60 * 1000L) {
                    SharedPreferences.set(this, getString(R.string.sp_app), "template_sync_time", currentTime);
                    homePresenter.newGetSyncedTemplates(false, 212);
                    setLastSyncTemplateTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Broadcast receiver for connectivity changes, registered through NetworkUtil in
     * initComponent.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_NO_CONNECTIVITY true means offline: registration is hidden, the sync flag is
            // cleared, and the offline banner is shown.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                if (registerLayout == null) {
                    registerLayout = findViewById(R.id.register_button);
                }
                if (infoTextView == null) {
                    infoTextView = findViewById(R.id.info_text_view);
                }
                registerLayout.setVisibility(View.GONE);
                syncInProgress = false;
                HomeActivity.this.infoTextView.setText(HomeActivity.this.getString(R.string.text_offline_msg));
                HomeActivity.this.infoTextView.setVisibility(View.VISIBLE);
            } else {
                if (registerLayout == null) {
                    registerLayout = findViewById(R.id.register_button);
                }
                if (infoTextView == null) {
                    infoTextView = findViewById(R.id.info_text_view);
                }
                registerLayout.setVisibility(View.VISIBLE);
                HomeActivity.this.infoTextView.setVisibility(View.GONE);
                // Passes the local template count as both total and downloaded. This makes the two
                // equal, so updateDownloadCount fills in the failed count, hides the banner, and
                // clears any sync flag.
                int templateCount = HomeActivity.this.homePresenter.getFaceTemplateDetails().size();
                HomeActivity.this.homePresenter.getView().updateDownloadCount(templateCount, templateCount);
            }
        }
    }


    /**
     * Predicates used by the stream filters in updateDownloadCount.
     */
    private boolean hasFaceTemplate(FaceTemplate template) {
        return template.template != null;
    }

    private boolean hasSecondTemplate(FaceTemplate template) {
        return template.secondTemplate != null;
    }

    private boolean hasThirdTemplate(FaceTemplate template) {
        return template.thirdTemplate != null;
    }

    private boolean isNotFailed(FaceTemplate template) {
        return !template.isfailed;
    }

    private boolean isFailed(FaceTemplate template) {
        return template.isfailed;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void updateDownloadCount(int total_count, int downlaoded_count) {
        // The flag clears once the downloaded count comes within 40 of the total. For example,
        // total 100 with 61 downloaded gives 100 < 101 and clears it, while 60 downloaded gives
        // 100 < 100 and does not.
        if (total_count < downlaoded_count + 40 && syncInProgress) {
            syncInProgress = false;
        }
        // Views are updated only while the activity is not finishing; any that are null are looked
        // up again first.
        if (!isFinishing()) {
            if (infoTextView == null) {
                infoTextView = findViewById(R.id.info_text_view);
            }
            if (linCount == null) {
                linCount = findViewById(R.id.lin_count);
            }
            if (totalEmployee == null) {
                totalEmployee = findViewById(R.id.tot_emp_count);
            }
            if (downloadCount == null) {
                downloadCount = findViewById(R.id.download_count);
            }
            if (failedEmpCount == null) {
                failedEmpCount = findViewById(R.id.failed_emp_count);
            }

            Collection<FaceTemplate> templates = homePresenter.getFaceTemplateDetails();
            // A template counts as downloaded only if all three face templates are present and it
            // is not marked failed.
            List<FaceTemplate> faceSecondAndThirdValidTemplates = templates.stream()
                    .filter(this::hasFaceTemplate)
                    .filter(this::hasSecondTemplate)
                    .filter(this::hasThirdTemplate)
                    .filter(this::isNotFailed)
                    .collect(Collectors.toList());
            List<FaceTemplate> failedTemplates = templates.stream()
                    .filter(this::isFailed)
                    .collect(Collectors.toList());

            infoTextView.setVisibility(View.VISIBLE);
            linCount.setVisibility(View.VISIBLE);

            //Update the UI with the count
            totalEmployee.setText(String.valueOf(total_count));
            downloadCount.setText(String.valueOf(faceSecondAndThirdValidTemplates.size()));
            if (total_count == downlaoded_count) {
                // Worked example: total 100, 90 valid templates and 4 marked failed give 100 - 90
                // + 4 = 14. This runs only when total and downloaded counts match, which also
                // hides the banner.
                int failed_emp = total_count - faceSecondAndThirdValidTemplates.size() + failedTemplates.size();
                failedEmpCount.setText(String.valueOf(failed_emp));
                infoTextView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void updateOfflineData() {
        // Offline data handling by the presenter ends the sync state, which unblocks clocking and
        // registration.
        syncInProgress = false;
    }


    /**
     * Opens this app's system details page, where denied permissions can be granted, with request
     * code 101.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Bound by a raw resource id. It opens the job popup only while the card search overlay is
     * hidden, rebuilding the list from all jobs.
     */
    @OnClick({2131230878})
    public void showPopup() {
        if (cardNumberSearchLay.getVisibility() == View.GONE) {
            viewGroupJobPopup.setVisibility(View.VISIBLE);
            save_job_button.setVisibility(View.VISIBLE);
            createJobRecyclerView();
            populateData(homePresenter.getJobDetails());
            jobTextView.setText(homePresenter.getJobName());
        }
    }


    /**
     * With no stored template sync time the label is hidden, although its text is still set with
     * "-".
     */
    public void setLastSyncTemplateTime() {
        String syncTime = SharedPreferences.getString(this, getString(R.string.sp_app), "template_sync_time");
        lastSyncTextView.setVisibility(syncTime != null && !syncTime.isEmpty() ? View.VISIBLE : View.GONE);
        lastSyncTextView.setText(getString(R.string.last_synced_template_time) + " " + (syncTime == null || syncTime.isEmpty() ? "-" : syncTime));
    }


    @OnClick(2131230943)
    public void doDirectClockIn() {
        // Works only while card search is hidden. It does a linear, case-insensitive search for
        // the typed card number, and the first match's name goes to startRecognition.
        if (cardNumberSearchLay.getVisibility() == View.GONE) {
            String cardNumber = cardNumberEditText.getText().toString().trim();
            if (TextUtils.isEmpty(cardNumber)) {
                Toasty.error(this, "Please enter Card Number").show();
            } else {
                List<FaceTemplate> faceTemplatesDetailsList = homePresenter.getFaceTemplateDetails();
                boolean containsCardNo = false;
                String employeeName = "";
                for (int index = 0; index < faceTemplatesDetailsList.size(); index++) {
                    if (faceTemplatesDetailsList.get(index).getCardNo().equalsIgnoreCase(cardNumber)) {
                        containsCardNo = true;
                        employeeName = faceTemplatesDetailsList.get(index).getName();
                        break;
                    } else {
                        containsCardNo = false;
                    }
                }
                if (containsCardNo) {
                    startRecognition(cardNumber, employeeName);
                } else {
                    // An unmatched card and a card with no registered face give the same message.
                    Toasty.error(this, "Invalid Card Number or Face not registered.").show();
                }
            }
        }
    }

    @OnClick(R.id.back_button)
    public void backBtnClick() {
        // Closes the card search overlay and hides the keyboard first.
        hideKeyBoard();
        cardNumberSearchLay.setVisibility(View.GONE);
    }

    @OnClick(R.id.invalid_info)
    public void infoButtonAction() {
        if (cardNumberSearchLay.getVisibility() == View.GONE) {
            // Shows the presenter's logged-in details, only while card search is hidden.
            AlertHandler.showAlertDialog(homePresenter.getLoggedInDetails(), this);
        }
    }

    @OnClick(2131230866)
    public void showCardSearchLay() {
        // Clears the previous query and opens the overlay with the usage hint. Tablets get a fixed
        // 700 by 1200 px panel; phones fill the screen.
        hideKeyBoard();
        cardNumberSearchEditText.setText("", TextView.BufferType.EDITABLE);
        cardNumberSearchLay.setVisibility(View.VISIBLE);
        mainSearchRelativeLay.getLayoutParams().width = (HomePresenter.isTablet(this) ? 700 : ViewGroup.LayoutParams.MATCH_PARENT);
        mainSearchRelativeLay.getLayoutParams().height = (HomePresenter.isTablet(this) ? 1200 : ViewGroup.LayoutParams.MATCH_PARENT);
        createCardNumberSearchRecyclerView();
        populateCardData(null);
    }

    @OnTextChanged({R.id.editText_cardnumber})
    public void cardNumberChangeListener() {
        try {
            // Queries shorter than 3 characters show the hint; longer ones search by name or
            // employee code. Any exception is only printed.
            if (cardNumberSearchEditText.getText().length() < 3) {
                populateCardData(null);
            } else {
                populateCardData(homePresenter.getFaceTemplateDetailsByNameorEmpCode(cardNumberSearchEditText.getText().toString()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @OnTextChanged({R.id.editText_EmployeeName})
    public void employeeNameChangeListener() {
        try {
            // An empty filter lists every job; otherwise jobs are filtered by the typed name.
            if (searchEditText.getText().length() == 0) {
                populateData(homePresenter.getJobDetails());
            } else {
                populateData(homePresenter.getJobDetailsByName(searchEditText.getText().toString()));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void onEmployeeClicked(String name, String employeeId, String joinDate, int position) {
        // Closes the search and puts the adapter's name value into the card field, where
        // doDirectClockIn reads it.
        hideKeyBoard();
        cardNumberSearchLay.setVisibility(View.GONE);
        cardNumberEditText.setText(name, TextView.BufferType.EDITABLE);
    }

    @OnClick({R.id.clock_type_spinner})
    public void showClockSpinnerOnClick() {
        if (cardNumberSearchLay.getVisibility() == View.GONE) {
            showClockDialog(this);
        }
    }


    /**
     * Builds a non-cancelable dialog for the two clocking modes, using index 0 for one-to-one and
     * index 1 for one-to-many.
     */
    public void showClockDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.clock_type_layout);
        LinearLayout oneToMany = dialog.findViewById(R.id.ll_one_to_many);
        LinearLayout oneToOne = dialog.findViewById(R.id.ll_one_to_one);
        TextView one = dialog.findViewById(R.id.txt_head_one_to_one);
        TextView oneToOneTv = dialog.findViewById(R.id.txt_head_one_to_many);
        TextView hint1 = dialog.findViewById(R.id.hint_one_to_one);
        TextView hint2 = dialog.findViewById(R.id.hint_one_to_many);
        ImageView icon1 = dialog.findViewById(R.id.tick_icon_one_to_one);
        ImageView icon2 = dialog.findViewById(R.id.tick_icon_one_to_many);

        one.setText(((ClockSpinnerModal) clockSpinnerItems.get(0)).getName());
        oneToOneTv.setText(((ClockSpinnerModal) clockSpinnerItems.get(1)).getName());

        hint1.setText(((ClockSpinnerModal) clockSpinnerItems.get(0)).getHint());
        hint2.setText(((ClockSpinnerModal) clockSpinnerItems.get(1)).getHint());
        // The tick marks index 0 when it is selected; otherwise it marks index 1.
        if (((ClockSpinnerModal) clockSpinnerItems.get(0)).isSelected()) {
            icon1.setVisibility(View.VISIBLE);

            icon2.setVisibility(View.INVISIBLE);
        } else {
            icon2.setVisibility(View.VISIBLE);

            icon1.setVisibility(View.INVISIBLE);
        }
        // The button is named yesBtn but uses cancel_button, and it closes the dialog without
        // changing the mode.
        Button yesBtn = dialog.findViewById(R.id.cancel_button);
        yesBtn.setOnClickListener(view -> dismissDialog(dialog, view));
        oneToMany.setOnClickListener(v -> selectOneToManyMode(dialog, v));
        oneToOne.setOnClickListener(v -> selectOneToOneMode(dialog, v));
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    private void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Sets the two selected flags exclusively, updates the mode label and switches to the clock-in
     * button layout.
     */
    public final void selectOneToManyMode(Dialog dialog, View v) {
        ((ClockSpinnerModal) clockSpinnerItems.get(1)).setSelected(true);
        ((ClockSpinnerModal) clockSpinnerItems.get(0)).setSelected(false);
        clockInSpinner.setText(((ClockSpinnerModal) clockSpinnerItems.get(1)).getName());
        showClockInUI();
        dialog.dismiss();
    }

    /**
     * Selects one-to-one and switches to the card-number layout, which also raises the keyboard.
     */
    public final void selectOneToOneMode(Dialog dialog, View v) {
        ((ClockSpinnerModal) clockSpinnerItems.get(0)).setSelected(true);
        ((ClockSpinnerModal) clockSpinnerItems.get(1)).setSelected(false);
        clockInSpinner.setText(((ClockSpinnerModal) clockSpinnerItems.get(0)).getName());
        showDirectClockInUI();
        dialog.dismiss();
    }

    public void showClockInUI() {
        oneToOneLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.getLayoutParams().width = (HomePresenter.isTablet(this) ? 600 : ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.getLayoutParams().height = (HomePresenter.isTablet(this) ? 600 : ViewGroup.LayoutParams.WRAP_CONTENT);

        if (HomePresenter.isTablet(this)) {
            // Tablets move the clock area up by a -200 px top margin; phones use 30 px.
            setViewMargins(clockLay, 0, -200, 0, 0);
        } else {
            setViewMargins(clockLay, 0, 30, 0, 0);
        }
    }

    public void showDirectClockInUI() {
        oneToOneLayout.getLayoutParams().width = (HomePresenter.isTablet(this) ? 650 : ViewGroup.LayoutParams.MATCH_PARENT);
        oneToOneLayout.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);

        if (HomePresenter.isTablet(this)) {
            setViewMargins(clockLay, 0, -200, 0, 0);
        } else {
            setViewMargins(clockLay, 0, 30, 0, 0);
        }

        // Focuses the card field and asks for the keyboard; the window mode keeps it visible
        // across focus changes.
        cardNumberEditText.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(cardNumberEditText, InputMethodManager.SHOW_IMPLICIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Margins apply only when the view's parent uses margin layout params; otherwise nothing
        // changes.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }


    /**
     * Asks for a card number in a plain dialog; YES passes it to startRecognition and NO cancels.
     */
    public void showDirectLoginPopup() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Card Number");
        dialogBuilder.setMessage("Please enter card number");
        EditText cardNumber = new EditText(this);
        cardNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        cardNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialogBuilder.setView(cardNumber);
        dialogBuilder.setPositiveButton("YES", (dialog, which) -> onCardNumberEntered(cardNumber, dialog, which));
        dialogBuilder.setNegativeButton("NO", (dialog, which) -> cancelDialogOnClick(dialog, which));
        dialogBuilder.show();
    }

    public final void onCardNumberEntered(EditText cardNumber, DialogInterface dialog, int which) {
        String cardNumberText = cardNumber.getText().toString().trim();
        // Blank input does nothing; a non-empty number starts recognition with an empty employee
        // name and no lookup in local templates.
        if (!TextUtils.isEmpty(cardNumberText)) {
            startRecognition(cardNumberText, "");
        }
    }

    private void dismissDialogOnClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void cancelDialogOnClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }


    @OnClick({2131231083})
    public void showDownloadInfo() {
        // Pressing VIEW gives confirmed true and opens the list of employees with fewer than three
        // templates; OK does nothing.
        AlertHandler.showAlertDialog("Only three face registered templates will be downloaded. Click VIEW to see the faces with less then three face templates.", "VIEW", "OK", this, confirmed -> openTemplateEmployeeList(confirmed));
    }


    public final void openTemplateEmployeeList(Boolean confirmed) {
        if (confirmed) {
            startActivity(TemplateEmployeeListActivity.class, null, null, false);
        }
    }

    @OnClick(R.id.save_button)
    public void saveJobButtonClick() {
        // The job was already saved when its row was clicked, so this only hides the popup and
        // refreshes the label.
        viewGroupJobPopup.setVisibility(View.GONE);
        save_job_button.setVisibility(View.GONE);
        jobTextView.setText(homePresenter.getJobName());
    }

    @OnClick({R.id.register_button})
    public void registerButtonAction() {
        // Camera permission is checked first, then the card search overlay must be hidden, then no
        // sync may be running, then the button's enabled guard.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (cardNumberSearchLay.getVisibility() == View.GONE) {
                if (!syncInProgress) {
                    disableUserInteraction();
                    cardNumberSearchLay.setVisibility(View.GONE);
                    viewGroupJobPopup.setVisibility(View.GONE);
                    if (registerLayout.isEnabled()) {
                        registerLayout.setEnabled(false);
                        if (homePresenter.getTmsLicense() && homePresenter.getDeviceStatus()) {
                            if (homePresenter.getNewTalveRixStatus()) {
                                Bundle bundle = new Bundle();
                                // camera_type 1 opens the camera screens in registration mode.
                                bundle.putInt("camera_type", 1);
                                if (homePresenter.getAntispoofStatus()) {
                                    startActivity(AntiSpoofFacialRecognition.class, bundle, null, false);
                                } else {
                                    startActivity(AttendanceFaceRegisterActivity.class, bundle, null, false);
                                }
                            } else {
                                // Outside the new mode, registration goes through the admin
                                // screen.
                                startActivity(AdminActivity.class, null, null, false);
                            }
                        } else {
                            AlertHandler.showAlertDialog(getString(R.string.text_app_access), HomeActivity.this, new AlertHandler.AlertCallBack() {
                                @Override
                                public void AlertOnClickSuccess(Boolean confirmed) {
                                    performLogout();
                                    registerLayout.setEnabled(true);
                                    enableUserInteraction();
                                }
                            });
                        }
                    }

                } else {
                    Toast.makeText(this, getString(R.string.text_template_sync_progress), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            showCameraPermissionDialog();
        }
    }


    @OnClick({R.id.app_logo})
    public void appLogoClickAction() {
    }


    @OnClick({R.id.refresh_template_layout})
    public void refreshButtonAction() {
        // Stamps the template sync time before the online check, so an offline tap also delays the
        // 15-minute resync.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");
        Date currentTime = Calendar.getInstance().getTime();
        String syncTime = formatter.format(currentTime);
        SharedPreferences.set(this, getString(R.string.sp_app), "template_sync_time", syncTime);
        if (Util.isOnline(this) && cardNumberSearchLay.getVisibility() == View.GONE) {
            homePresenter.getUserDetails(298);
            // Clearing the download sync time to 0 makes the next 209 response do a full download
            // instead of fetching only deleted templates.
            homePresenter.saveDownloadSyncTime(0L);
            homePresenter.doClockIn(300);
            if (homePresenter.getNewTalveRixStatus()) {
                // In the new mode, templates are refetched only when no sync is running; otherwise
                // a progress toast appears.
                if (!syncInProgress) {
                    homePresenter.newGetSyncedTemplates(false, 212);
                } else {
                    Toast.makeText(this, getString(R.string.text_template_sync_progress), Toast.LENGTH_SHORT).show();
                }
                updateSyncedTimeText();
                setLastSyncTemplateTime();
            }
        }
    }

    public final void requestCameraPermissions(DialogInterface dialog, int which) {
        // Requests the permission set for this API level; PermissionListener handles the result on
        // this activity.
        Dexter.withActivity(HomeActivity.this)
                .withPermissions(permissions())
                .withListener(new PermissionListener(HomeActivity.this))
                .check();
    }

    /**
     * Returns the permissions to request for the running API level.
     *
     * @return the permission names
     */
    public static String[] permissions() {
        String[] p;
        // API 33 and above use the media permission set; earlier levels use the storage set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storge_permissions_33;
        } else {
            p = storge_permissions;
        }
        return p;
    }

    /**
     * GOTO SETTINGS closes the dialog and opens this app's settings page; Cancel only closes it.
     */
    public final void showSettingsPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openAppSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }


    public final void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.text_camera_permission_title));
        builder.setMessage(getString(R.string.text_camera_permission_message));
        // OK starts the Dexter request; the dialog's only button is the positive one.
        builder.setPositiveButton(getString(R.string.OK), (dialog, which) -> {
            requestCameraPermissions(dialog, which);
        });
        builder.create().show();
    }


    public final void performLogout() {
        // Pushes unsent clock history to Firebase before the presenter logs out, then opens the
        // splash screen.
        List<FaceTemplateEmployee> historyClockInDetails = homePresenter.fetchHistoryClockInDetails();
        if (!historyClockInDetails.isEmpty()) {
            homePresenter.saveListToFirebase(historyClockInDetails);
        }
        homePresenter.doLogout();
        startActivity(SplashActivity.class, null, null, true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initComponent.
        networkUtil.unregisterNetworkAvailability(this, networkChangeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-minute timer while the screen is not in the foreground; onResume starts a
        // new one.
        if (syncHandler != null && syncTimerRunnable != null) {
            syncHandler.removeCallbacks(syncTimerRunnable);
        }
    }


    /**
     * Repeats itself every minute on syncHandler until onPause removes it.
     */
    public class SyncTimerTask implements Runnable {
        @Override
        public void run() {
            Calendar currentTime = Calendar.getInstance();
            long currentTimeInMillis = currentTime.getTimeInMillis();

            // Syncs only when more than 60,000 ms have passed since the last timer sync. For
            // example, a last sync at 0 and a tick at 60,001 syncs, while a tick at 60,000 does
            // not.
            if (lastClockInSyncTime + 60000 < currentTimeInMillis) {
                homePresenter.doClockIn(300);
                lastClockInSyncTime = currentTimeInMillis;
            }

            // Schedule the next sync operation after 1 minute
            syncHandler.postDelayed(this, 60000);
        }
    }

}
