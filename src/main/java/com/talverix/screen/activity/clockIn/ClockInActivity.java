/*
 * Runs face-recognition clocking: a face handler draws a camera preview and reports match results
 * through a shared observable object, and this activity turns a matched name plus the selected
 * punch action into a ClockData record. The presenter saves and uploads that record, and the
 * activity shows and speaks a confirmation. When jobs are required, the user first picks a job in
 * a popup, and the last location is checked against a distance limit before a clock event is
 * allowed. Registration as an observer acts as a gate: it is removed while one result is handled
 * and added back once recognition may resume. Handler timers show a retry or manual-entry prompt 5
 * seconds after a failed match and close the screen 15 seconds after the latest clock event.
 */
package com.talverix.screen.activity.clockIn;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.talverix.R;
import com.talverix.adapter.JobAdaptor;
import com.talverix.adapter.ScheduleAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.clock.ClockModel;
import com.talverix.model.attendance.history.HistoryFailureModel;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.util.AlertHandler;
import com.talverix.util.SearchableSpiner.VKSearchableSpinner;
import com.talverix.util.Util;
import com.talverix.util.VisionCamera.CameraHandler;
import com.talverix.util.luxandHandler.LuxandHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

/**
 * Serves as the presenter's view, as the listener for the camera handler, the face handler and
 * both list adapters, and as a java.util.Observer whose update method receives every face-match
 * report from luxandObject.
 */
public class ClockInActivity extends BaseActivity implements ClockInContract.View, CameraHandler.CameraHandlerListener,
        LuxandHandler.LuxandHandlerListener, JobAdaptor.JobAdaptorClickListener, ScheduleAdaptor.ScheduleAdaptorClickListener, Observer {
    /**
     * Injected in initializeDagger; initializePresenter and initComponent both call it, so
     * injection has to happen before either of them.
     */
    @Inject
    public ClockInPresenter presenter;
    public CameraHandler cameraHandler;
    /**
     * Holds the last bitmap passed to imageCaptured; it is written only there.
     */
    public Bitmap capturedBitmap;
    public ClockModel clockModel;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.job_text_view)
    AppCompatTextView jobTextView;
    @BindView(R.id.layoutJob)
    RelativeLayout layoutJob;
    @BindView(R.id.address_text_view)
    AppCompatTextView addressTextView;
    @BindView(R.id.layout_remarks)
    RelativeLayout layoutRemarks;
    @BindView(R.id.remarks_EditText)
    EditText remarksEditText;
    public JobAdaptor jobAdapter;
    /**
     * Backing list shared with jobAdapter. createRecyclerView replaces both, populateData and the
     * search listener change it in place, and onItemClicked reads it by adapter position, so it
     * has to stay in step with what the adapter shows.
     */
    public ArrayList<JobResult> jobList;
    public ArrayList firstList, secondList, thirdList, fourthList;

    @BindView(R.id.camera_top_view)
    TextView cameraTopView;

    @BindView(R.id.layoutChangeAttendanceId)
    RelativeLayout changeAttendanceIdLayout;
    @BindView(R.id.textViewEmployeeName)
    TextView employeeNameTextView;
    @BindView(R.id.textViewCompanyName)
    TextView companyNameTextView;
    @BindView(R.id.textViewAttendanceId)
    TextView attendanceIDTextView;
    @BindView(R.id.imageViewCamera)
    ImageView imageView;
    @BindView(R.id.spinnerJob)
    VKSearchableSpinner spinner;
    @BindView(R.id.buttonClockMyTime)
    Button buttonClockMyTime;
    @BindView(R.id.camera_preview)
    FrameLayout frameLayout;
    @BindView(R.id.layoutCameraPreview)
    RelativeLayout relativeLayout;
    @BindView(R.id.linearlayout_employer_name)
    LinearLayout employeeNameLayout;
    @BindView(R.id.layoutCameraButton)
    RelativeLayout layoutCamera;
    @BindView(R.id.textViewCameraCapture)
    TextView retryTextView;
    @BindView(R.id.top_layout)
    ViewGroup topViewGroup;

    /**
     * Each of these four buttons sets one punchAction value and then records the event; their
     * container is made visible only when presenter.getClockPopupStatus() is true.
     */
    @BindView(R.id.clock_in_checkbox)
    AppCompatButton clockInCheckBox;
    @BindView(R.id.clock_out_checkbox)
    AppCompatButton clockOutCheckBox;
    @BindView(R.id.break_in_checkbox)
    AppCompatButton breakInCheckBox;
    @BindView(R.id.break_out_checkbox)
    AppCompatButton breakOutCheckBox;
    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;

    @BindView(R.id.camera_face_limit_view)
    View cameraFaceLimitView;

    @BindView(R.id.job_popup_layout)
    ViewGroup viewGroupJobPopup;
    @BindView(R.id.clock_popup)
    ViewGroup clockPopup;

    @BindView(R.id.editText_EmployeeName)
    EditText searchEditText;

    /**
     * Passed to requestPermissions; onRequestPermissionsResult matches the literal 199, so the two
     * values must stay equal.
     */
    public final int requestCode = 199;
    /**
     * 0 is clock in, 1 clock out, 2 break in and 3 break out, sent as the strings "0" to "3". Any
     * other value leaves the record's punch action unset and keeps the "Clock in success" text.
     */
    public int punchAction = 0;
    /**
     * Result of the distance check in changeAddress, and false when no location is known. update
     * records a clock event only while this is true. It starts true, so when jobs are not required
     * the check never runs and clocking is not blocked.
     */
    public boolean locationValid = true;

    public AlertDialog alertDialog;
    /**
     * Replaced on every speakText call and shut down in onDestroy.
     */
    public TextToSpeech textToSpeech;
    /**
     * A non-null runnable means a prompt is scheduled or already shown, and showClockInManualView
     * schedules nothing more. Choosing retry and opening the punch popup both set it back to null.
     */
    public Runnable retryRunnable;
    public Handler retryHandler;
    /**
     * Timer that finishes the activity; dismissClockInView cancels and reposts it on each clock
     * event.
     */
    public Handler dismissHandler;
    public Runnable dismissRunnable;
    /**
     * Chooses the prompt text: 0 gives the retry prompt, and any count above 0 gives the manual
     * clock-in prompt.
     */
    public int retryCount;
    /**
     * State shared with luxandHandler: the matched name and id, the captured image bytes, the
     * clock time and any multiple-match candidates. As an Observable it delivers results to
     * update.
     */
    public LuxandObject luxandObject;
    public LuxandHandler luxandHandler;
    /**
     * Blocks a second capture from cameraButtonAction. imageCaptured, imageCaptureFailed and
     * requestPermission clear it.
     */
    public Boolean captureInProgress = false;
    /**
     * Filled by setFaceLimitationRectangleForCamera. initComponent calls that before
     * initializeLuxander, because startCamera sizes the preview from displayWidth and would get 0
     * otherwise.
     */
    public int displayWidth, displayHeight;
    /**
     * tmsLicensed is read from the presenter in initComponent; when it is false, checkTmsLicense
     * shows an alert that closes the screen.
     */
    public Boolean cameraStarted = false, tmsLicensed = true;

    /**
     * Does nothing unless the view's layout params support margins. requestLayout is needed for
     * the new margins to take effect.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public final void speakText(String message) {
        // A new TextToSpeech is created on every call after the previous one is shut down, and
        // speaking waits for its init callback. QUEUE_FLUSH drops any speech still playing.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Only an exact LANG_AVAILABLE result switches to US English; any other result
                    // keeps the engine's current language.
                    if (textToSpeech.isLanguageAvailable(Locale.US) ==
                            TextToSpeech.LANG_AVAILABLE) {
                        textToSpeech.setLanguage(Locale.US);
                    }
                    // Both values are relative to a normal 1.0, so speech plays at double speed
                    // with a raised pitch.
                    textToSpeech.setPitch(1.3f);
                    textToSpeech.setSpeechRate(2.0f);
                    textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
                } else if (status == TextToSpeech.ERROR) {
                    Toast.makeText(getApplicationContext(), "Sorry! Text To Speech failed...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds a clock record from the last recognition stored in luxandObject and passes it to the
     * presenter to save and upload. It then speaks and shows a confirmation and, after 1.5
     * seconds, resumes observing and starts the 15-second close timer. Any exception is printed
     * and skips the remaining steps, but the image bytes are still cleared.
     */
    public final void processClockEvent() {
        try {
            // :: Required Data
            ClockData data = new ClockData();
            data.setCreatedDate(this.luxandObject.getClockedInTime());
            // The created-date string and the clock time get the same "MM-dd-yyyy HH:mm:ss" text,
            // and the upload below reuses this string as its file name with ".png" added.
            data.setCreatedDateString(Util.getDate(this.luxandObject.getClockedInTime(), "MM-dd-yyyy HH:mm:ss"));
            data.setClockTimeD(Util.getDate(this.luxandObject.getClockedInTime(), "MM-dd-yyyy HH:mm:ss"));

            String name = "";
            String message = "Clock in success";
            // The recognised name is split on " - ". For example, "E7 - Name - 4410" gives
            // employee code "E7", name "Name", card number "4410" and display text "E7 - Name".
            // split always returns at least one element, so the first branch always runs. Without
            // a separator the whole string becomes the code and the display text.
            String[] array = luxandObject.getName().split(" - ");
            if (array.length > 0) {
                name = array[0];
                data.setEmployeeCode(name);
            }
            if (array.length > 1) {
                name = name + " - " + array[1];
                data.setName(array[1]);
            }
            if (array.length > 2) {
                data.setCardNoC(array[2]);
            }
            if (punchAction == 0) {
                data.setPunchAction("0");
                message = "Clock in success";
            } else if (punchAction == 1) {
                data.setPunchAction("1");
                message = "Clock out success";
            } else if (punchAction == 2) {
                data.setPunchAction("2");
                message = "Break in success";
            } else if (punchAction == 3) {
                data.setPunchAction("3");
                message = "Break out success";
            }

            // :: Optional Data
            if (presenter.getJobRequired()) {
                data.setLatN(String.valueOf(mLastLocation.getLatitude()));
                data.setLngN(String.valueOf(mLastLocation.getLongitude()));
                data.setLocationNameC(mLastLocationAddress);
            }
            // The image is attached as Base64 only when the recognition produced image bytes.
            if (luxandObject.getImageData() != null) {
                String imageString = Base64.encodeToString(luxandObject.getImageData(), Base64.DEFAULT);
                data.setImageBase64(imageString);
            }

            // :: save clock data
            this.presenter.saveClockInDetails(data);

            // :: Upload the captured image
            String date = Util.getDate(luxandObject.getClockedInTime(), "MM-dd-yyyy");
            // Uploads the raw image bytes under the parsed card number, grouped by the day string,
            // after the record has been saved.
            this.presenter.uploadData(luxandObject.getImageData(), data.getCardNoC(), date, data.getCreatedDateString() + ".png");

            // :: Show Success Dialog and speak
            speakText(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(ClockInActivity.this);
            builder.setCancelable(false);

            LayoutInflater inflater = LayoutInflater.from(this);
            if (!message.equalsIgnoreCase("face does not match")) {
                View view = inflater.inflate(R.layout.success_popup, null);
                String nameDate = name + "\n" + Util.getDate(luxandObject.getClockedInTime(), "hh:mm a");
                TextView nameTextView = view.findViewById(R.id.text_view_name);
                nameTextView.setText(nameDate);
                TextView titleTextView = view.findViewById(R.id.text_view_title);
                titleTextView.setText(message);
                builder.setView(view);
            } else {
                View view = inflater.inflate(R.layout.failure_popup, null);
                builder.setView(view);
            }
            alertDialog = builder.create();
            // Showing a dialog for an activity that is finishing can fail, so the dialog and its
            // follow-up timer are skipped in that case.
            if (!isFinishing()) {
                alertDialog.show();
                // Dismiss
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // :: Observe the face recognition again
                        luxandObject.addObserver(ClockInActivity.this);
                        alertDialog.dismiss();
                        dismissClockInView();
                    }
                }, 1500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the next event never carries this event's image.
            luxandObject.setImageData(null);
        }

    }


    public ClockInActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_in;
    }

    /**
     * ButterKnife binds the annotated fields and the click and text-change handlers, and the base
     * class keeps the unbinder.
     */
    @Override
    public void bindView() {
        Unbinder mBinder = ButterKnife.bind(this);
        this.setUnBinder(mBinder);
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    /**
     * Links the presenter to this view and also stores it in the base class's presenter field.
     */
    @Override
    public void initializePresenter() {
        this.presenter.setView(this);
        this.mPresenter = this.presenter;
    }

    /**
     * Order matters here. The license flag is read before checkTmsLicense, the screen size is
     * measured before the camera starts, and luxandObject is built before initializeLuxander hands
     * it to the handler. When jobs are required and no job is saved yet, showPopup stops the
     * camera that initializeLuxander just started until a job is chosen.
     */
    @Override
    public void initComponent() {
        remarksEditText = findViewById(R.id.remarks_EditText);
        employeeNameTextView = findViewById(R.id.textViewEmployeeName);
        companyNameTextView = findViewById(R.id.textViewCompanyName);
        attendanceIDTextView = findViewById(R.id.textViewAttendanceId);
        imageView = findViewById(R.id.imageViewCamera);
        spinner = findViewById(R.id.spinnerJob);
        buttonClockMyTime = findViewById(R.id.buttonClockMyTime);
        frameLayout = findViewById(R.id.camera_preview);
        cameraTopView = findViewById(R.id.camera_top_view);
        relativeLayout = findViewById(R.id.layoutCameraPreview);
        employeeNameLayout = findViewById(R.id.linearlayout_employer_name);
        changeAttendanceIdLayout = findViewById(R.id.layoutChangeAttendanceId);
        layoutCamera = findViewById(R.id.layoutCameraButton);
        layoutJob = findViewById(R.id.layoutJob);
        layoutRemarks = findViewById(R.id.layout_remarks);
        retryTextView = findViewById(R.id.textViewCameraCapture);
        viewGroupJobPopup = findViewById(R.id.job_popup_layout);
        recyclerView = findViewById(R.id.recycler_view);
        searchEditText = findViewById(R.id.editText_EmployeeName);
        addressTextView = findViewById(R.id.address_text_view);
        jobTextView = findViewById(R.id.job_text_view);
        topViewGroup = findViewById(R.id.top_layout);
        clockPopup = findViewById(R.id.clock_popup);
        clockInCheckBox = findViewById(R.id.clock_in_checkbox);
        clockOutCheckBox = findViewById(R.id.clock_out_checkbox);
        breakInCheckBox = findViewById(R.id.break_in_checkbox);
        breakOutCheckBox = findViewById(R.id.break_out_checkbox);
        titleTextView = findViewById(R.id.title_text_view);
        cameraFaceLimitView = findViewById(R.id.camera_face_limit_view);


        this.tmsLicensed = this.presenter.getTmsLicense();
        this.clockModel = new ClockModel();
        initToolBar(true, "");
        companyNameTextView.setText(this.presenter.getCompanyName());

        firstList = new ArrayList<>();
        secondList = new ArrayList<>();
        thirdList = new ArrayList<>();
        fourthList = new ArrayList<>();
        setFaceLimitationRectangleForCamera();
        checkTmsLicense();


        // The handler gets the data file names from the presenter and a flag marking this as
        // clocking rather than registration.
        luxandObject = new LuxandObject();
        ArrayList<String> fileList = this.presenter.getDatFileNames();
        this.luxandObject.setDatFileList(fileList);
        this.luxandObject.setFromRegister(false);
        initializeLuxander();

        // A job already saved shows its address and distance check at once; otherwise the job
        // popup opens.
        if (this.presenter.getJobRequired()) {
            checkGPSStatus();
            Log.e("Vk", "Vk ====" + this.presenter.getJobName());
            if (this.presenter.getJobName().length() != 0) {
                changeAddress();
            } else {
                this.showPopup();
            }
        }
    }

    /**
     * The camera starts only if SDK setup reports success; otherwise there is no preview and no
     * observer is added.
     */
    public void initializeLuxander() {
        luxandHandler = new LuxandHandler(this, luxandObject);
        boolean available = luxandHandler.initializeSDK();
        if (available) {
            startCamera();
        }
    }

    /**
     * Builds a fresh adapter and list on every call, fills it with all jobs and stops the camera
     * while the popup is open.
     */
    public void showPopup() {
        viewGroupJobPopup.setVisibility(View.VISIBLE);
        createRecyclerView();
        populateData(presenter.getJobDetails());
        stopCamera();
        jobTextView.setText(presenter.getJobName());
    }

    /**
     * A checked item saves that job and an unchecked one saves null. The whole list is redrawn,
     * and the address line and distance flag are refreshed.
     */
    @Override
    public void onItemClicked(Boolean isChecked, int position) {
        presenter.saveJob(isChecked ? jobList.get(position) : null);
        jobAdapter.notifyDataSetChanged();
        changeAddress();
    }

    @Override
    public void onScheduleItemClicked(Boolean isChecked, int position) {

    }

    /**
     * Fixed size is turned off because searching changes how many items the list holds.
     */
    public void createRecyclerView() {
        jobList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        jobAdapter = new JobAdaptor(jobList, this, this);
        recyclerView.setAdapter(jobAdapter);
    }

    /**
     * Appends without clearing, so callers that replace the contents must clear jobList first, as
     * the search listener does.
     */
    public void populateData(List<JobResult> jobResultList) {
        jobList.addAll(jobResultList);
        jobAdapter.notifyDataSetChanged();
    }

    /**
     * With a location fix, the presenter checks it against the notify distance. Inside the limit,
     * the address is shown, or "lat,lng" when the address is empty. Outside the limit with a
     * non-null address, the same text gets the geofence message added. With no fix, locationValid
     * becomes false and the fetching-location text is shown. In every case the job name is
     * refreshed and the top bar is shown.
     */
    public void changeAddress() {
        if (mLastLocation != null) {
            locationValid = presenter.getDistance(mLastLocation, presenter.getNotifyMeter());
            if (locationValid) {
                String addText = mLastLocationAddress.length() != 0 ? mLastLocationAddress : (mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                addressTextView.setText(addText);
            } else if (mLastLocationAddress != null) {
                String addText = mLastLocationAddress.length() != 0 ? mLastLocationAddress : (mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                addText = addText + " (" + getString(R.string.geo_fencing_message) + ")";
                addressTextView.setText(addText);
            }
        } else {
            locationValid = false;
            addressTextView.setText(getString(R.string.job_fetch_location));
        }
        jobTextView.setText(presenter.getJobName());
        topViewGroup.setVisibility(View.VISIBLE);

    }

    /**
     * Posts the prompt 5 seconds later and only when none is pending, so repeated failed matches
     * do not stack timers. The first round shows the retry text; after a retry it offers manual
     * clock-in.
     */
    public void showClockInManualView() {

        if (retryCount == 0) {
            if (retryRunnable == null) {
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        retryTextView.setText(getString(R.string.retry));
                        retryTextView.setVisibility(View.VISIBLE);
                    }
                };
                retryHandler = new Handler();
                retryHandler.postDelayed(retryRunnable, 5000);
            }
        } else if (retryCount > 0) {
            if (retryRunnable == null) {
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        retryTextView.setText("Do you want to Manually clock in?");
                        retryTextView.setVisibility(View.VISIBLE);
                    }
                };
                retryHandler = new Handler();
                retryHandler.postDelayed(retryRunnable, 5000);
            }
        }
    }

    /**
     * Cancels any earlier finish and schedules a new one, so the screen closes 15 seconds after
     * the latest clock event.
     */
    public void dismissClockInView() {
        if (dismissHandler != null) {
            dismissHandler.removeCallbacks(dismissRunnable);
        }
        dismissHandler = new Handler();
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        dismissHandler.postDelayed(dismissRunnable, 15000);
    }

    /**
     * Needs camera permission. addObserver on a java.util.Observable ignores an observer that is
     * already registered, so calling this repeatedly adds no duplicates. For a 1080-pixel-wide
     * display the preview rectangle is {100, 100, 980, 810}, with a height of three quarters of
     * the width under integer division.
     */
    public void startCamera() {
        if (presenter.checkCameraPermission()) {
            luxandObject.addObserver(this);
            relativeLayout.setVisibility(View.VISIBLE);

            int x = 100, y = 100, width = displayWidth - x, height = (displayWidth * 3) / 4;
            luxandHandler.createView(frameLayout, new int[]{x, y, width, height});
        }
    }

    /**
     * Hides and stops the preview but leaves the observer registered.
     */
    public void stopCamera() {
        relativeLayout.setVisibility(View.GONE);
        luxandHandler.stopPreviewing(frameLayout);
    }

    /**
     * Shows the message only; the alert's button does nothing and errorCode is not used.
     */
    @Override
    public void onError(String message, int errorCode) {
        AlertHandler.showAlertDialog(message, ClockInActivity.this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean isClose) {

            }
        });
    }

    @Override
    public void onSuccess(Object data, int successCode) {

    }

    /**
     * Clears the capture guard, keeps the bitmap and shows it as a round image in place of the
     * camera button.
     */
    @Override
    public void imageCaptured(Bitmap bitmap) {
        captureInProgress = false;
        this.capturedBitmap = bitmap;
        if (tmsLicensed) {
            imageView.setImageDrawable(Util.getRoundImage(this, bitmap));
            layoutCamera.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageDrawable(Util.getRoundImage(this, bitmap));
            layoutCamera.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void imageCaptureFailed() {
        captureInProgress = false;
    }

    /**
     * Explains the need, then on confirmation asks for CAMERA with code 199; the result comes back
     * to onRequestPermissionsResult.
     */
    @Override
    public void requestPermission() {
        captureInProgress = false;
        AlertHandler.showAlertDialog("This app needs the Camera permission, please accept to use mobile clocking functionality", this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean isClose) {
                ActivityCompat.requestPermissions(ClockInActivity.this, new String[]{Manifest.permission.CAMERA}, requestCode);
            }
        });
    }

    // :: click

    @OnClick(R.id.clock_in_checkbox)
    public void clockInButtonAction() {
        // Each punch button sets its action, hides the popup, restarts the camera, which registers
        // the observer again, and records the event using the name already stored by the last
        // recognition.
        punchAction = 0;
        clockPopup.setVisibility(View.GONE);
        startCamera();
        processClockEvent();
    }
    @OnClick(R.id.clock_out_checkbox)
    public void clockOutButtonAction() {
        punchAction = 1;
        clockPopup.setVisibility(View.GONE);
        startCamera();
        processClockEvent();
    }

    @OnClick(R.id.break_in_checkbox)
    public void breakInButtonAction() {
        punchAction = 2;
        clockPopup.setVisibility(View.GONE);
        startCamera();
        processClockEvent();
    }

    @OnClick(R.id.break_out_checkbox)
    public void breakOutButtonAction() {
        punchAction = 3;
        clockPopup.setVisibility(View.GONE);
        startCamera();
        processClockEvent();
    }

    @OnClick(R.id.layoutCameraButton)
    public void cameraButtonAction() {
        // The flag stays set until the capture callbacks clear it, so taps during a capture are
        // ignored.
        if (!captureInProgress) {
            captureInProgress = true;
            cameraHandler.settingCameraLayout(getApplicationContext());
        }
    }

    @OnClick(R.id.textViewCameraCapture)
    public void registerManualAction() {
        // The prompt's current text chooses the action. On retry, the count goes up and the
        // runnable is cleared so the next failed match can post the manual prompt. Otherwise an
        // employee-code popup opens and the handler takes a picture with this activity as its
        // listener.
        if (retryTextView.getText().toString().equalsIgnoreCase(getString(R.string.retry))) {
            retryCount++;
            retryRunnable = null;
            retryTextView.setVisibility(View.GONE);
        } else {
            showEditEmployeeCodePopUp(getString(R.string.attendance_change_pin_message), getString(R.string.attendance_pin_button_change));
            luxandHandler.takePicture(this);
        }
    }

    @OnClick(2131230878)
    public void changeButtonAction() {
        showPopup();
    }

    @OnClick(R.id.save_button)
    public void saveButtonAction() {
        viewGroupJobPopup.setVisibility(View.GONE);
        startCamera();
        changeAddress();
    }

    @OnTextChanged(R.id.editText_EmployeeName)
    public void employeeNameChangeListener() {
        try {
            jobList.clear();
            if (searchEditText.getText().length() == 0) {
                populateData(presenter.getJobDetails());
            } else {
                populateData(presenter.getJobDetailsByName(searchEditText.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 199:
                startCamera();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are needed only for job-based clocking; the client is disconnected in
        // onDestroy.
        if (presenter.getJobRequired()) {
            connectGoogleApiClient();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the stored dialog, cancels a pending retry prompt and releases text-to-speech and
        // the location client.
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (retryHandler != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        disConnectGoogleApiClient();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int[] location = new int[2];
        cameraTopView.getLocationOnScreen(location);
    }

    /**
     * Measures the screen for startCamera and sets margins of 100 pixels on the left, top and
     * right, with a quarter of the width at the bottom (270 for a 1080-pixel width). INVISIBLE
     * keeps the view's space in the layout while hiding it.
     */
    public void setFaceLimitationRectangleForCamera() {

        // Get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayHeight = metrics.heightPixels;
        displayWidth = metrics.widthPixels;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cameraFaceLimitView.getLayoutParams();
        setViewMargins(cameraFaceLimitView, 100, 100, 100, displayWidth / 4);
        cameraFaceLimitView.setVisibility(View.INVISIBLE);
    }

    public void checkTmsLicense() {
        // The alert's only callback finishes the activity.
        if (!tmsLicensed) {
            AlertHandler.showAlertDialog(getString(R.string.text_app_access), this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean isClose) {
                    finish();
                }
            });
        }
    }

    @Override
    public void locationFound(String address) {
        // The base class handles the new address first, then the address line and distance flag
        // are recomputed.
        super.locationFound(address);
        changeAddress();
    }


    @Override
    public void onBackPressed() {
        // Stops the preview before the exit transition starts.
        stopCamera();
        supportFinishAfterTransition();
    }

    /**
     * Records a clock event for an entered pin. An unregistered pin shows an alert and closes the
     * screen without saving. Otherwise the pin is stored as both pin and card number, with the
     * exception flag from luxandObject. The dates use "dd-MMM-yyyy HH:mm:ss a" and "HH:mm:ss a"
     * here instead of the formats in processClockEvent. The confirmation closes the screen after 1
     * second, and the image bytes are then cleared.
     */
    @Override
    public void saveClockException(String pin) {
        super.saveClockException(pin);
        boolean isUserRegistered = this.presenter.checkUserRegistered(pin);
        if (!isUserRegistered) {
            AlertHandler.showAlertDialog("Your face is not registered yet", this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean isClose) {
                    finish();
                }
            });
            return;
        }
        luxandObject.setPin(pin);
        String imageString = Base64.encodeToString(luxandObject.getImageData(), Base64.DEFAULT);
        ClockData data = new ClockData();
        data.setCreatedDate(luxandObject.getClockedInTime());
        data.setCreatedDateString(Util.getDate(luxandObject.getClockedInTime(), "dd-MMM-yyyy HH:mm:ss a"));
        data.setClockTimeD(Util.getDate(luxandObject.getClockedInTime(), "HH:mm:ss a"));
        data.setImageBase64(imageString);
        data.setPin(luxandObject.getPin());
        data.setCardNoC(luxandObject.getPin());
        data.setException(luxandObject.isException());
        // Uses the same punch action mapping as processClockEvent.
        if (punchAction == 0) {
            data.setPunchAction("0");
        } else if (punchAction == 1) {
            data.setPunchAction("1");
        } else if (punchAction == 2) {
            data.setPunchAction("2");
        } else if (punchAction == 3) {
            data.setPunchAction("3");
        }
        this.presenter.saveClockInDetails(data);
        // :: Show Success Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(ClockInActivity.this);
        builder.setMessage("Clock in success");
        builder.setCancelable(false);

        String nameDate = "Face matching percentage is too low,Supervisor will be notified";
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.success_popup, null);
        TextView nameTextView = view.findViewById(R.id.text_view_name);
        nameTextView.setText(nameDate);
        builder.setView(view);
        // This local dialog is separate from the alertDialog field, so only its own 1-second timer
        // dismisses it.
        final AlertDialog alertDialog = builder.create();
        if (!this.isFinishing()) {
            alertDialog.show();
            // Dismiss
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                    finish();
                }
            }, 1000);
        }
        luxandObject.setImageData(null);
    }

    // :: Observer's
    @Override
    public void update(Observable observable, Object o) {
        try {
            // A true value only schedules the manual or retry prompt, which changes views, so it
            // runs on the UI thread. With the id -10000 no face matched: each such report is
            // stored as a failed clock-in.
            if ((Boolean) o) {
                if (luxandObject.getId() == -10000) {
                    HistoryFailureModel failure = new HistoryFailureModel();
                    failure.setLogString("Face not recognised");
                    failure.setImageBase64(Base64.encodeToString(luxandObject.getImageData(), Base64.DEFAULT));
                    failure.setClockInDate(Util.getDate(new Date(), Util.DDMMYY_12));
                    presenter.saveFailedClockInDetails(failure);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showClockInManualView();
                    }
                });
            } else {
                // Several faces matched: the camera stops and observation pauses while the user
                // picks one. Picking observes again, clears the flag, stores that name and id as
                // the result, and restarts the camera only when the punch popup is off. Close
                // restarts the camera, which also adds the observer back.
                if (this.luxandObject.isMultiUserFound()) {
                    stopCamera();
                    this.luxandObject.deleteObserver(this);
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_multi_user);
                    LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.employees_child_linear_layout);
                    Button closeButton = (Button) dialog.findViewById(R.id.closeButton);
                    String[] names = luxandObject.getMultiUserNames();
                    long[] ids = luxandObject.getMultiUserIds();
                    for (int i = 0; i < names.length; i++) {
                        // Buttons are 100 pixels high, and setTextSize without a unit uses scaled
                        // pixels.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                        params.setMargins(30, 40, 20, 40);
                        AppCompatButton appCompatButton = new AppCompatButton(this);
                        appCompatButton.setText(getName(names[i]));
                        appCompatButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        appCompatButton.setTextColor(getResources().getColor(R.color.colorWhite));
                        appCompatButton.setTextSize(32);
                        appCompatButton.setLayoutParams(params);
                        // The listener needs a final copy of the loop index to pick the matching
                        // name and id.
                        final int count = i;
                        appCompatButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                luxandObject.addObserver(ClockInActivity.this);
                                luxandObject.setMultiUserFound(false);
                                luxandObject.saveUserDetails(names[count], ids[count]);
                                dialog.dismiss();
                                if (!presenter.getClockPopupStatus()) {
                                    startCamera();
                                }
                            }
                        });
                        layout.addView(appCompatButton);
                    }
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            startCamera();
                        }
                    });
                    dialog.show();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            retryTextView.setVisibility(View.GONE);
                        }
                    });
                    // Further results are ignored from here until something adds the observer
                    // back: the timer after processClockEvent or the branch below.
                    this.luxandObject.deleteObserver(this);
                    if (this.luxandObject.getId() == -10000) {
                        return;
                    }
                    // A result is acted on only when the name differs from the last name clocked
                    // on this screen and the location passed its check. The same person seen
                    // again, or a failed location check, only resumes observing and records
                    // nothing.
                    if (!this.luxandObject.getLastName().equalsIgnoreCase(this.luxandObject.getName()) && locationValid) {
                        this.luxandObject.setLastName(this.luxandObject.getName());
                        // With the punch popup on, the camera stops, the popup is titled with the
                        // code and name, and any pending retry prompt is cancelled and reset.
                        // Otherwise the event is recorded at once with the current punchAction,
                        // which is clock in by default.
                        if (presenter.getClockPopupStatus()) {
                            stopCamera();
                            clockPopup.setVisibility(View.VISIBLE);
                            String message = "";
                            String[] array = luxandObject.getName().split(" - ");
                            if (array.length > 0) {
                                message = array[0];
                            }
                            if (array.length > 1) {
                                message = message + " - " + array[1];
                            }
                            titleTextView.setText(message);
                            if (retryHandler != null) {
                                retryHandler.removeCallbacks(retryRunnable);
                                retryCount = 0;
                                retryRunnable = null;
                            }
                        } else {
                            processClockEvent();
                        }
                    } else {
                        this.luxandObject.addObserver(this);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the first two " - " parts, so "E7 - Name - 4410" becomes "E7 - Name"; a name
     * without a separator is returned whole.
     */
    public String getName(String username) {
        String[] array = username.split(" - ");
        String returnName = "";
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                returnName = array[i];
            } else if (i == 1) {
                returnName = returnName + " - " + array[i];
            }
        }
        return returnName;
    }

    @Override
    public void onCompleted(boolean status) {
        // Stops the camera preview.
        stopCamera();
    }
}
