package com.talverix.screen.activity.faceRegister;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.LargestFaceFocusingProcessor;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionPoint;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.talverix.R;
import com.talverix.adapter.AttendanceEmployeeAdaptor;
import com.talverix.adapter.JobAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.firebase.FBAnalytics;
import com.talverix.model.DataObject;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.Register.SupervisorStatusResponse;
import com.talverix.model.attendance.Register.FaceObject;
import com.talverix.model.attendance.clock.ClockData;
import com.talverix.model.attendance.job.JobResult;
import com.talverix.model.luxand.Exif;
import com.talverix.model.verifyFace.VerifyFaceResponseV1;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.login.LoginActivity;
import com.talverix.screen.customview.PopUpTemperatureView;
import com.talverix.screen.customview.PopUpView;
import com.talverix.util.AlertHandler;
import com.talverix.util.Hardware;
import com.talverix.util.LoginUtil;
import com.talverix.util.Util;
import com.talverix.util.camera.AttendanceFaceObject;
import com.talverix.util.camera.CameraSourcePreview;
import com.talverix.util.camera.FaceHandler;
import com.talverix.util.camera.FaceTracker;
import com.talverix.util.camera.GraphicOverlay;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.support.common.FileUtil;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.image.ops.ResizeWithCropOrPadOp;
import org.tensorflow.lite.support.label.TensorLabel;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

/**
 * Implements the presenter's view contract for network results, Observer for faceObject, the
 * FaceHandler callback for match results, both list adaptors' click listeners and the ZXing
 * live-scanner result handler, so all of these deliver into this one activity and its shared
 * fields.
 */
public class AttendanceFaceRegisterActivity extends BaseActivity implements
        RegisterContract.View,
        Observer,
        FaceHandler.FaceSDKHandlerCallback,
        AttendanceEmployeeAdaptor.EmployeeClickListener,
        JobAdaptor.JobAdaptorClickListener,
        ZXingScannerView.ResultHandler {

    /**
     * Each ButterKnife-bound view here is looked up again with findViewById in initComponent, so a
     * changed id has to be changed in both places.
     */
    @BindView(R.id.clock_popup)
    ViewGroup clockPopup;
    @BindView(R.id.employee_list_popup)
    ViewGroup employeeListPopup;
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
    @BindView(R.id.employee_recycler_view)
    RecyclerView employeeRecyclerView;
    @BindView(R.id.button_close)
    Button closeButton;
    @BindView(R.id.address_text_view)
    AppCompatTextView addressTextView;
    @BindView(R.id.job_text_view)
    AppCompatTextView jobTextView;
    @BindView(R.id.top_layout)
    ViewGroup topViewGroup;
    @BindView(R.id.job_popup_layout)
    ViewGroup viewGroupJobPopup;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.editText_EmployeeName)
    EditText searchEditText;
    @BindView(R.id.scanner)
    ZXingScannerView mScannerView;
    public Button registerButton;
    public AudioManager audioManager;
    /**
     * Screen mode from the camera_type extra, default 0: 0 attendance, 1 supervisor authorization,
     * 2 face registration. Nearly every method branches on it.
     */
    public int cameraType;
    public String tag = getClass().getSimpleName();
    public JobAdaptor jobAdaptor;
    public AttendanceEmployeeAdaptor employeeAdaptor;
    public ArrayList jobList;
    public RegisterPresenter presenter;
    public ProgressDialog progressDialog3;
    /**
     * Card number from the launch intent; when set, faceHandle passes it to FaceHandler and mode 0
     * shows a welcome line with displayName.
     */
    public String employeeCardNo;
    public GraphicOverlay faceOverlay;
    /**
     * Detector shared by the live preview, faceHandle and runFaceCheckAsync; each
     * createCameraSource call builds a new one, and showPopup and a passing runFaceCheckAsync
     * release it.
     */
    public FaceDetector faceDetector;
    public double eyeScore = 0;
    public double faceScore = 0;
    public CameraSourcePreview cameraPreview;
    public TextView messageTextView, captureTextView;
    public File mediaFile;
    /**
     * Mean channel value, 0 to 255, of the last bitmap passed to calculateBrightnessEstimate. The
     * quality gates accept a photo when it is at least 35 on a tablet or above 70 on other
     * devices.
     */
    public int brightness = 0;
    /**
     * Result of the latest checkBlur call. The gates read it before rechecking the full photo, so
     * a photo is rejected as blurred only when both the face crop and the whole photo test
     * blurred.
     */
    public boolean blurred = false;
    public String lastMessage = "";
    public View faceLimitView;
    /**
     * Latest FaceHandler; a new one is created for every match attempt and its result arrives in
     * onFaceMatched.
     */
    public FaceHandler faceHandler;
    /**
     * Observable face state handed to FaceTracker in createFaceDetector and read by update;
     * created once in initComponent and no longer observed after onDestroy.
     */
    public AttendanceFaceObject faceObject;
    public ImageView warningImageView;
    public LinearLayout bottomLayout;
    public ImageButton switchCameraButton;
    public boolean isNeedToRegister;
    /**
     * Geofence result from changeAddress. Both the automatic capture in update and the tap handler
     * require it, so an unknown location, which sets it to false, stops all captures until a
     * location arrives.
     */
    public boolean locationInRange = true;
    /**
     * Chooses the front camera in createCameraSource and tunes createFaceDetector: prominent face
     * only and a minimum face size of 0.35 for the front camera, 0.15 for the back.
     * startCameraPreview resets it to true and clickListener flips it.
     */
    public boolean preferFrontCamera = true;
    public CameraSource cameraSource = null;
    public String lastCameraMessage = "";
    public LinearLayoutManager linearLayoutManager;
    /**
     * At most one pending finish timer exists: dismissClockInView and dismissClockInView_1_1
     * remove the previous runnable before posting a new one, and removeDissmissClockIn cancels it.
     */
    public Handler dismissHandler;
    public Runnable dismissRunnable;
    /**
     * Consecutive failed matches in mode 0; onFaceMatched shows the failure alert on the third and
     * resets it to 0, and any success also resets it.
     */
    public int retryCount = 0;
    /**
     * True from the moment a capture is triggered until its result is handled. While set, update
     * shows the waiting message, neither auto capture nor a tap can fire another takePicture, and
     * faceObject.isVerifiable mirrors it. Every end of a capture path has to clear it together
     * with frameCount or scanning stays stopped.
     */
    public boolean scanInProgress = false;
    /**
     * Set from the match result in showQRCode. onActivityResult submits pendingObject with the
     * scanned NRIC only when it is true, and onPause keeps the screen open while it and
     * pendingObject are both set.
     */
    public Boolean pendingNricScan = false;
    /**
     * Punch message shown and spoken after a successful request 206; the punch buttons set it and
     * onSuccess restores the clock-in default afterwards. currentNric holds the first nine
     * characters of the last scanned barcode, or is empty when no NRIC step ran.
     */
    public String successMessage = "Clock in success", currentNric = "";
    /**
     * Employee code of the last accepted match. handleMatchedEmployee compares it with
     * equalsIgnoreCase, so a repeat scan of the same person in mode 0 becomes a second scan
     * instead of a second punch. It must not be null, which is why initComponent sets it to an
     * empty string.
     */
    public String lastEmployeeCode;
    /**
     * Timed close of the latest alert from showSuccessAlert or its temperature variant; the close
     * icon removes it.
     */
    public Runnable successRunnable;
    /**
     * Request codes passed to presenter calls and returned as the action or errorType of onSuccess
     * and onError; the literals 204, 206 and 207 play the same role for the supervisor check,
     * punch submission and NRIC verification.
     */
    public static final int API_REGISTER_REQUEST = 2000;
    public static final int API_DOWNLOAD_REQUEST = 2001;

    /**
     * True while the not-you dialog is open; the 30-second timer from dismissClockInView does not
     * close the screen if it fires then.
     */
    public Boolean isNotYouSelected = false;
    public Dialog notYouDialog;

    /**
     * Extras forwarded to the admin and login screens when this screen was opened from the
     * employee list.
     */
    public boolean fromEmployeeList = false;
    public String employeeName = "", employeeCodeArg = "", displayName = "";
    public String registerMessage = "";
    /**
     * Count of consecutive clickable updates; the capture rule in update reads it and every reset
     * path sets it back to 0.
     */
    public int frameCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_register;
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    /**
     * Reads the launch extras, looks up views, creates faceObject with this activity as its
     * observer, builds the camera source and sets the mode-specific title, rectangle and job
     * state. The camera source is built before registeredFaceCount is loaded, so its tracker
     * region uses a count of 0; later createCameraSource calls, as in restartScanning, use the
     * loaded count.
     */
    @Override
    public void initComponent() {
        cameraType = getIntent().getIntExtra("camera_type", 0);
        employeeCardNo = getIntent().getStringExtra("employee_card_no");
        fromEmployeeList = getIntent().getBooleanExtra("isFromEmployeeList", false);
        employeeName = getIntent().getStringExtra("isEmployeeName");
        employeeCodeArg = getIntent().getStringExtra("isEmployeeCode");
        Log.e(tag, "initComponent: ==->> " + employeeCardNo);
        customizeToolBar();
        clockPopup = findViewById(R.id.clock_popup);
        employeeListPopup = findViewById(R.id.employee_list_popup);
        clockInCheckBox = findViewById(R.id.clock_in_checkbox);
        clockOutCheckBox = findViewById(R.id.clock_out_checkbox);
        breakInCheckBox = findViewById(R.id.break_in_checkbox);
        breakOutCheckBox = findViewById(R.id.break_out_checkbox);
        titleTextView = findViewById(R.id.title_text_view);
        employeeRecyclerView = findViewById(R.id.employee_recycler_view);
        closeButton = findViewById(R.id.button_close);
        addressTextView = findViewById(R.id.address_text_view);
        jobTextView = findViewById(R.id.job_text_view);
        topViewGroup = findViewById(R.id.top_layout);
        viewGroupJobPopup = findViewById(R.id.job_popup_layout);
        recyclerView = findViewById(R.id.recycler_view);
        searchEditText = findViewById(R.id.editText_EmployeeName);
        mScannerView = findViewById(R.id.scanner);
        registerButton = findViewById(R.id.register_button);
        faceLimitView = findViewById(R.id.camera_face_limit_view);
        faceOverlay = findViewById(R.id.faceOverlay);
        cameraPreview = findViewById(R.id.preview);
        messageTextView = findViewById(R.id.textViewMessage);
        captureTextView = findViewById(R.id.textViewCameraCapture);
        captureTextView = findViewById(R.id.textViewCameraCapture);
        switchCameraButton = findViewById(R.id.switch_camera_button);
        warningImageView = findViewById(R.id.img_warning);
        // Mode 0 starts with the warning icon and error frame; update switches them once
        // faceObject reports a working message.
        if (cameraType == 0) {
            warningImageView.setVisibility(View.VISIBLE);
            warningImageView.setImageResource(R.drawable.warning_icon);
            faceLimitView.setBackground(getDrawable(R.drawable.custom_camera_face_limit_error));
        } else if (cameraType == 0) {
            warningImageView.setImageResource(R.drawable.camera_scan);
            warningImageView.setVisibility(View.VISIBLE);
        } else {
            warningImageView.setVisibility(View.GONE);
        }
        bottomLayout = findViewById(R.id.lin_attendance_bottom);
        faceObject = new AttendanceFaceObject();
        faceObject.addObserver(this);
        // The registration progress dialog cannot be cancelled by the user.
        progressDialog3 = new ProgressDialog(this);
        progressDialog3.setMessage("Registering....");
        progressDialog3.setCancelable(false);
        createCameraSource();
        registeredFaceCount = 0;
        // In mode 2 the number of faces already registered for the card decides where the
        // rectangle and tracker region sit for the next photo; a missing name extra falls back to
        // an empty string.
        if (cameraType == 2) {
            String empCardNo = getIntent().getStringExtra("employee_card_no");
            registeredFaceCount = presenter.getRegisteredFaceCount(empCardNo);
            if (getIntent().getStringExtra("employee_name") != null) {
                displayName = getIntent().getStringExtra("employee_name");
            } else {
                displayName = "";
            }
        } else if (cameraType == 0 && getIntent() != null &&
                getIntent().getStringExtra("employee_card_name") != null &&
                !getIntent().getStringExtra("employee_card_name").isEmpty()) {
            displayName = getIntent().getStringExtra("employee_card_name");
            captureTextView.setText("Welcome " + displayName);
        }
        // Runs after registeredFaceCount is known so that a mode-2 rectangle moves to the position
        // for the 2nd or 3rd photo.
        setFaceLimitationRectangleForCamera();
        lastEmployeeCode = "";
        // When a job is required in mode 0, a stored job name shows the address bar; otherwise the
        // job picker opens, which also stops the camera until a job is saved.
        if (presenter.getJobRequired() && cameraType == 0) {
            checkGPSStatus();
            if (presenter.getJobName().length() != 0) {
                changeAddress();
            } else {
                showPopup();
            }
        }
        showCameraInstruction();
    }

    @Override
    public void initializePresenter() {
        mPresenter = presenter;
        mPresenter.setView(this);
    }

    /**
     * Each location reported by the base class recomputes the geofence flag and the address bar.
     */
    @Override
    public void locationFound(String address) {
        super.locationFound(address);
        changeAddress();
    }

    @Override
    public void requestPermission() {
    }

    /**
     * Receives the result of the NRIC scan started by showQrScanner; parseActivityResult returns
     * null for request codes that are not the scanner's, so other results are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Missing contents become NA, which is shorter than nine characters and is therefore
            // reported as invalid; otherwise only the text before the fixed separator is kept.
            String nric = (result.getContents() == null) ? "NA" : result.getContents().split("09052019")[0];
            if (pendingNricScan) {
                // Only the first nine characters are used: a scanned value ABCDEFGHIJK gives
                // currentNric ABCDEFGHI, and pendingObject is then submitted as request 206. On a
                // shorter value the capture flags are reset so scanning resumes.
                if (nric.length() != 0 && nric.length() >= 9) {
                    currentNric = (nric.substring(0, 9));
                    submitSafeEntryClockIn(pendingObject);
                } else {
                    AlertHandler.showAlertDialog("Invalid nric barcode", this);
                    faceObject.isSecondScan = false;
                    lastEmployeeCode = "";
                    scanInProgress = false;
                    frameCount = 0;
                }
            } else {
                // A scan returned with no match pending only clears the second-scan state.
                faceObject.isSecondScan = false;
                lastEmployeeCode = "";
            }
        }
    }


    /**
     * Stops and releases the camera source, restores the ringer mode a capture may have changed,
     * and stops observing faceObject so later notifications cannot reach the destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cameraSource != null) {
            try {
                // A NullPointerException from stop or release is swallowed so destruction always
                // reaches the reset and the cleanup below.
                cameraSource.stop();
                cameraSource.release();
            } catch (NullPointerException e) {

            }
            cameraSource = null;
        }
        restoreRingerMode();

        faceObject.deleteObserver(this);
    }

    /**
     * Faces already registered for the card, from the presenter. In mode 2 it sets the rectangle
     * and tracker position for the next photo, the prompt in registerBack and the n/3 count after
     * a template download.
     */
    public int registeredFaceCount;

    /**
     * Every resume restarts either the safe-entry flow or the face camera. In mode 0 the screen
     * closes if automatic time or time zone is off; punches saved by saveClockIn use the device
     * clock.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraType == 0) {
            if (!Util.isAutomaticTimeEnabled(this) || !Util.isTimeZoneEnabled(this)) {
                finish();
            }
        }
        showCameraInstruction();

        // Safe-entry mode picks its input method in handleSafeEntryCheck and starts the 30-second
        // timer; otherwise restartScanning rebuilds and starts the camera and also starts that
        // timer.
        if (presenter.getSafeEntryCheckInOut(cameraType)) {
            handleSafeEntryCheck();
            dismissClockInView();
        } else {
            restartScanning();
        }
    }

    /**
     * Mode 0 shows the bottom instruction panel; other modes show the capture text and the switch
     * button, though startCameraPreview hides the switch button again.
     */
    public void showCameraInstruction() {
        if (cameraType == 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            captureTextView.setVisibility(View.GONE);
            switchCameraButton.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            captureTextView.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any pause, such as leaving the app, backs out of the screen through the base back handling;
     * the live barcode scanner camera is stopped first.
     */
    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
        // The NRIC scanner opened by showQrScanner pauses this screen; it stays for the scan's result.
        if (pendingObject == null || !pendingNricScan) {
            super.onBackPressed();
        }
    }

    /**
     * The back key goes through registerBack so mode 2 can hold the user until three photos exist.
     * Returning true consumes every key, not only back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            registerBack();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same rule as the back key.
        if (item.getItemId() == android.R.id.home) {
            registerBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Called whenever faceObject notifies its observers. It picks the message, sets the frame and
     * icon, keeps faceObject.isVerifiable in step with scanInProgress and, in modes 0 and 1,
     * triggers a capture.
     */
    @Override
    public void update(Observable o, Object arg) {
        String message = "";
        // While a capture is being processed the waiting message replaces whatever faceObject
        // reported.
        if (scanInProgress) {
            message = " Please wait verifying face... ";
        } else {
            message = faceObject.getMessage();
        }
        // Mode 2 never auto-captures, so the capture prompt becomes a tap prompt; in mode 0 a
        // repeat of the last employee overrides the reported message.
        if (cameraType == 2) {
            if (message.equalsIgnoreCase(getString(R.string.text_capture_face))) {
                message = getString(R.string.tap_on_face);
            }
        } else if (cameraType == 0) {
            if (faceObject.isSecondScan) {
                message = "Face already scanned";
            }
        }
        System.out.println("message----------" + message);
        messageTextView.setText(message);
        // In mode 0 any message except the two working messages shows the warning icon and error
        // frame; otherwise the normal frame is restored and the rectangle margins are applied
        // again.
        if (!messageTextView.getText().toString().equals(" Please wait verifying face... ") && !messageTextView.getText().toString().equals("Please wait we are capturing your face.") && cameraType == 0) {
            warningImageView.setImageResource(R.drawable.warning_icon);
            warningImageView.setVisibility(View.VISIBLE);
            faceLimitView.setBackground(getDrawable(R.drawable.custom_camera_face_limit_error));
        } else {
            if (cameraType == 0) {
                warningImageView.setImageResource(R.drawable.camera_scan);
                warningImageView.setVisibility(View.VISIBLE);
            } else {
                warningImageView.setVisibility(View.GONE);
            }
            faceLimitView.setBackground(getDrawable(R.drawable.custom_camera_face_limit));
            setFaceLimitationRectangleForCamera();
        }
        faceObject.isVerifiable = scanInProgress;
        // The capture text follows the mode: a tap prompt in mode 2, a welcome in mode 0 when a
        // card number was passed, and empty otherwise.
        if (faceObject.isClickable()) {
            if (cameraType == 2) {
                captureTextView.setText(R.string.text_tap_to_capture);
            } else if (cameraType == 0 && employeeCardNo != null && !employeeCardNo.isEmpty()) {
                captureTextView.setText("Welcome " + displayName);
            } else if (cameraType == 0) {
                captureTextView.setText("");
            }
            frameCount++;

            // Auto capture fires on the second consecutive clickable update, when frameCount
            // reaches 2. Any non-clickable update sets frameCount back to 0. Registration mode (2)
            // never auto-captures and waits for a tap instead. Like a tap, it needs locationInRange.
            if (frameCount > 1 && cameraType != 2 &&
                    !scanInProgress && locationInRange) {
                scanInProgress = true;
                try {
                    // For the already-scanned case the system stream and ringer are adjusted
                    // around the shutter; pictureCallback and the failure path below both call
                    // restoreRingerMode.
                    if (message.equals("Face already scanned")) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
                        silenceRingerForCapture(audioManager);
                        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                    }
                    // takePicture returns at once; the JPEG arrives later in pictureCallback,
                    // which ends the capture or hands it on.
                    cameraSource.takePicture(null, pictureCallback);
                } catch (Exception e) {
                    // If the picture cannot be requested, the flags are cleared so the next
                    // clickable frames can try again.
                    restoreRingerMode();
                    scanInProgress = false;
                    frameCount = 0;
                }
            }
        } else {
            // A frame without a clickable face breaks the run of clickable updates.
            captureTextView.setText("");
            frameCount = 0;
        }
    }

    /**
     * Back handling. Outside mode 2 it closes. In mode 2 it reloads the registered count: 0 or at
     * least 3 closes, while 1 or 2 shows a prompt for the next photo and stays, e.g. a count of 1
     * shows Please register 2nd photo.
     */
    public void registerBack() {
        if (cameraType == 2) {
            String empCardNo = getIntent().getStringExtra("employee_card_no");
            registeredFaceCount = presenter.getRegisteredFaceCount(empCardNo);
            if (this.registeredFaceCount == 0) {
                this.finish();
                onBackPressed();
            } else if (this.registeredFaceCount < 3) {
                if (this.registeredFaceCount == 1) {
                    this.registerMessage = "Please register 2nd photo";
                } else if (this.registeredFaceCount == 2) {
                    this.registerMessage = "Please register 3rd photo";
                }
                // The OK handler dismissDialog does nothing itself; the dialog closes on the
                // button and the screen stays for the next capture.
                new AlertDialog.Builder(AttendanceFaceRegisterActivity.this).setMessage(registerMessage)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissDialog(dialog, which)).show();
            } else {
                this.finish();
                onBackPressed();
            }
        } else {
            this.finish();
            onBackPressed();
        }
    }

    /**
     * Receives the captured JPEG. Modes 0 and 1 hand the decoded photo to faceHandle; mode 2
     * rotates it upright, writes it to mediaFile and runs the registration checks.
     */
    public CameraSource.PictureCallback pictureCallback = new CameraSource.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] bytes) {
            restoreRingerMode();
            // faceObject may have left the clickable state between the trigger and the shutter;
            // the photo is then dropped and scanning resumes.
            if (!faceObject.isClickable()) {
                findViewById(R.id.layoutCameraPreview).setClickable(true);
                scanInProgress = false;
                frameCount = 0;
                return;
            }
            // Without a storage file no capture can continue, so the flags are reset.
            mediaFile = Hardware.Camera.getAttendanceMediaFile(getApplicationContext());
            if (mediaFile == null) {
                scanInProgress = false;
                frameCount = 0;
                return;
            }
            try {
                // Opening the stream creates or truncates mediaFile, so the exists check below
                // normally passes. In modes 0 and 1 nothing is written here; faceHandle writes the
                // file on its own thread.
                FileOutputStream fileOutputStream = new FileOutputStream(mediaFile);
                if (mediaFile != null && mediaFile.exists()) {
                    Bitmap bitmapRotate = null;
                    Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (cameraType != 2) {
                        // Mode 1, or mode 0 when the presenter's high-precision check is off, goes
                        // straight to matching; mode 0 with the check on first runs the mask, blur
                        // and light gates of clockInCustom.
                        if (cameraType == 1 || !presenter.highPrecisionCustomerCheck()) {
                            faceHandle(photo, bytes, false);
                        } else {
                            faceHandle(photo, bytes, true);
                        }
                    } else {
                        // Rotating by the EXIF orientation stored in the JPEG makes the
                        // registration photo upright before it is saved at quality 80 and checked.
                        Matrix matrix = new Matrix();
                        matrix.postRotate(Exif.getOrientation(bytes));

                        bitmapRotate = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                        bitmapRotate.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                        processCapturedPhoto(bitmapRotate);
                        findViewById(R.id.layoutCameraPreview).setVisibility(View.GONE);
                        messageTextView.setVisibility(View.GONE);
                    }
                }
                fileOutputStream.close();
            } catch (Exception error) {
                // Any failure while decoding or writing ends the capture and hides the loading
                // indicator so the user can try again.
                scanInProgress = false;
                frameCount = 0;
                hideLoading();
                error.printStackTrace();

                if (error.getMessage() != null) {
                    String errorMessage = error.getMessage();
                }
            }
            audioManager = (AudioManager) AttendanceFaceRegisterActivity.this.getSystemService(Context.AUDIO_SERVICE);
            // Re-enables taps on the preview, as the early return above also does.
            findViewById(R.id.layoutCameraPreview).setClickable(true);
        }
    };

    /**
     * Starts the face camera when the device has one and the permission is granted, and installs
     * the tap-to-capture listener on the preview. Any existing camera source, including one
     * restartScanning has just built, is released first so a single source holds the camera.
     */
    public void startCameraPreview() {
        if (Hardware.Camera.checkCameraHardware(this)) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                ImageButton imgBtnCamSwitch = findViewById(R.id.switch_camera_button);
                ImageView imgRotate = findViewById(R.id.image_rotate);
                imgBtnCamSwitch.setVisibility(View.GONE);

                imgBtnCamSwitch.setOnClickListener(clickListener);
                imgRotate.setOnClickListener(clickListener);
                // Each start returns to the front camera, whatever was chosen with the switch
                // before.
                preferFrontCamera = true;
                findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);
                if (cameraSource != null) {
                    cameraSource.release(); cameraSource = null;
                }
                createCameraSource(); restartCamera();
            }

            findViewById(R.id.layoutCameraPreview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap also requires locationInRange, as the automatic capture in update does.
                    if (faceObject.isClickable() && !scanInProgress && locationInRange) {
                        scanInProgress = true;
                        try {
                            if (messageTextView.getText().equals("Face already scanned")) {
                                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
                                silenceRingerForCapture(audioManager);
                                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                            }
                            cameraSource.takePicture(null, pictureCallback);
                        } catch (Exception e) {
                            restoreRingerMode();
                            scanInProgress = false;
                        }
                    }
                }
            });
        } else {
            // When checkCameraHardware reports no camera, this alert offers to request the camera
            // permission with request code 99.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.text_camera_permission_title));
            alert.setMessage(getString(R.string.text_camera_permission_message));
            alert.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(AttendanceFaceRegisterActivity.this, new String[]{Manifest.permission.CAMERA}, 99);
                }
            });
            alert.create().show();
        }
    }

    /**
     * Switches between front and back camera. The detector settings depend on preferFrontCamera,
     * so both the detector and the camera source are rebuilt after the old source is released.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cameraSource != null) {
                cameraSource.release(); cameraSource = null;
            }
            preferFrontCamera = !preferFrontCamera;
            createCameraSource();
            restartCamera();
        }
    };

    // Starts the preview of the current camera source, after checking Google Play services.
    public final void restartCamera() {
        // A status other than 0 shows the Play services error dialog with request code 9001, but
        // starting is still attempted.
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (playServicesStatus != 0) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, playServicesStatus, 9001).show();
        }
        if (cameraSource != null) {
            try {
                cameraPreview.start(cameraSource, faceOverlay);
            } catch (Exception e) {
                // On a failed start the source is released and nulled, so later null checks skip
                // it until createCameraSource runs again.
                Toast.makeText(this, "Unable to Open Camera", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Centres the view in its RelativeLayout parent except for the 2nd and 3rd photo in mode 2,
     * where the side margins alone place the rectangle, then applies the margins in pixels.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (cameraType == 2) {
                if (registeredFaceCount == 0) {
                    margin.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                }
            } else {
                margin.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
            margin.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Shows the punch result popup anchored on the window's root view.
     */
    public void showPopupSuccessWindow(String title1, String dateTime, String status, String value, String statusTime) {
        View rootView = (findViewById(R.id.layoutCameraPreview)).getRootView();
        new PopUpView().showPopupWindow(rootView, title1, dateTime, status, value, statusTime);
    }

    /**
     * Runs on a new thread: trims a border of one fifth of the screen width from every side,
     * rotates by EXIF orientation, saves to mediaFile, resizes and crops to the first detected
     * face, then sends the result to clockInCustom or FaceHandler.
     */
    public void faceHandle(Bitmap photo, byte[] bytes, boolean attendance) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = photo;
                try (FileOutputStream fileOutputStream = new FileOutputStream(mediaFile)) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(Exif.getOrientation(bytes));
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int width = displaymetrics.widthPixels;
                    // Example: on a 1080-pixel-wide screen the border is 216, so a 1920 by 1080
                    // photo becomes 1488 by 648 before the rotation is applied.
                    bitmap = Bitmap.createBitmap(bitmap, (width / 5), (width / 5), bitmap.getWidth() - (width / 5 * 2), bitmap.getHeight() - (width / 5 * 2), matrix, true);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                    bitmap = Util.getResizedBitmap(bitmap, 1024);
                    // Only the first entry of the detected faces is used, whichever face that is.
                    if (faceDetector.isOperational()) {
                        SparseArray<Face> faces = faceDetector.detect(new Frame.Builder().setBitmap(bitmap).build());
                        if (faces.size() > 0) {
                            Face face = faces.get(faces.keyAt(0));
                            int x = (int) face.getPosition().x;
                            if (x > 0 && (int) face.getWidth() + x < photo.getWidth()) {
                                // The face crop starts 50 px above the detected top, but never
                                // above the top edge. The check uses the width of the original
                                // photo, not of the resized bitmap.
                                bitmap = Bitmap.createBitmap(bitmap, x, Math.max(0, (int) face.getPosition().y - 50), (int) face.getWidth(), (int) face.getHeight());
                            }
                        }
                    }
                } catch (Exception exception) {
                }
                // Any exception above is swallowed and the bitmap keeps the last stage it reached,
                // possibly the uncropped photo. With attendance true, clockInCustom runs on this
                // worker thread and its messages reach the screen through showCameraMessage.
                if (attendance) {
                    clockInCustom(bitmap, bytes);
                } else {
                    // A card number from the launch intent is passed to FaceHandler; without one
                    // the handler gets only the bitmap. In both cases mediaFile is deleted before
                    // matching starts.
                    if (employeeCardNo != null) {
                        runFaceHandler(bitmap);
                    } else {
                        faceHandler = new FaceHandler(AttendanceFaceRegisterActivity.this, AttendanceFaceRegisterActivity.this);
                        Util.deleteFile(mediaFile, AttendanceFaceRegisterActivity.this);
                        faceHandler.execute(bitmap);
                    }
                }
            }
        }).start();
    }

    /**
     * Same as the no-card branch in faceHandle except that FaceHandler receives employeeCardNo;
     * the match arrives later in onFaceMatched.
     */
    private void runFaceHandler(Bitmap photo) {
        faceHandler = new FaceHandler(AttendanceFaceRegisterActivity.this, AttendanceFaceRegisterActivity.this, employeeCardNo);
        Util.deleteFile(mediaFile, AttendanceFaceRegisterActivity.this);
        faceHandler.execute(photo);
    }

    public String latitude = "", longitude = "", address = "";
    /**
     * Employee waiting for a punch choice or a safe-entry submission. handleMatchedEmployee,
     * handleSafeEntryResult, showQRCode and request 207 set it; onSuccess for 206, the 206 error
     * callback and saveClockIn clear it. The punch buttons and onSuccess for 206 dereference it,
     * so they may only run while it is set.
     */
    public DataObject pendingObject;

    /**
     * Sends request 206. Location fields are filled only when a job is required and a location is
     * known, otherwise they are empty strings; currentNric is empty when no NRIC step ran.
     */
    private void submitSafeEntryClockIn(DataObject dataObject) {
        String lat;
        String lng;
        String locationAddress;
        if (presenter.getJobRequired() && mLastLocation != null) {
            lat = String.valueOf(mLastLocation.getLatitude());
            lng = String.valueOf(mLastLocation.getLongitude());
            locationAddress = mLastLocationAddress;
        } else {
            lat = "";
            lng = "";
            locationAddress = "";
        }
        presenter.doSafeEntryClockIn(206, cameraType, dataObject, lat, lng, locationAddress, currentNric);
    }

    /**
     * Chooses the safe-entry input method; the first matching branch wins. The face and
     * face-plus-NRIC methods keep the face camera; the NRIC-barcode method hides it and starts the
     * live scanner, whose results reach handleResult; with none of them enabled the job alert
     * opens the picker.
     */
    private void handleSafeEntryCheck() {
        if (presenter.getSafeEntryCheckInOut(cameraType)) {
            // Without a required job the flow cannot continue; the alert's OK closes the screen.
            if (!presenter.getJobRequired()) {
                showSafeEntryJobDisabledAlert();
                messageTextView.setVisibility(View.GONE);
                findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
            } else {
                if (presenter.isShowFaceAPI(getApplicationContext(), cameraType)) {
                    mScannerView.setVisibility(View.GONE);
                    stopScanner();
                    restartScanning();
                    messageTextView.setVisibility(View.VISIBLE);
                } else if (presenter.isShowFaceNRICAPI(cameraType)) {
                    mScannerView.setVisibility(View.GONE);
                    stopScanner();
                    restartScanning();
                    messageTextView.setVisibility(View.VISIBLE);
                } else if (presenter.isShowNricBarcode(getApplicationContext(), cameraType)) {
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
                    messageTextView.setVisibility(View.GONE);
                    mScannerView.setVisibility(View.VISIBLE);
                    startScanner();
                } else if (presenter.getJobRequired()) {
                    messageTextView.setVisibility(View.GONE);
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
                    showJobRequiredAlert();
                } else {
                    showSafeEntryJobDisabledAlert();
                    messageTextView.setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * OK opens the job picker, whose save button closes this screen in safe-entry mode.
     */
    private void showJobRequiredAlert() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("SafeEntry check In check Out enabled, please select job first.");
        builder1.setTitle(getString(R.string.app_name));
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showPopup();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    private void showSafeEntryJobDisabledAlert() {
        AlertHandler.showAlertDialog("SafeEntry check In check Out enabled, and job required is disabled. Please enable Job required from Web portal.", this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean isValid) {
                finish();
            }
        });
    }

    /**
     * Clears the touch block that disableUserInteraction sets while processCapturedPhoto checks a
     * registration photo.
     */
    @Override
    public void enableUserInteraction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Rebuilds the face camera and restarts the 30-second timer. startCameraPreview releases and
     * rebuilds the source once more after this createCameraSource and restartCamera.
     */
    private void restartScanning() {
        createCameraSource();
        restartCamera();
        startCameraPreview();
        dismissClockInView();
    }

    @Override
    public void disableUserInteraction() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Result of the live barcode scanner in the NRIC-barcode method. A value of nine or more
     * characters cancels the idle timer and verifies its first nine as request 207; onSuccess or
     * onError resumes the scanner preview afterwards. A blank value does nothing.
     */
    @Override
    public void handleResult(Result result) {
        String nric = "";
        if (!result.getText().trim().equals("")) {
            nric = result.getText().trim();
            if (nric.length() != 0 && nric.length() >= 9) {
                currentNric = nric.substring(0, 9);
                removeDissmissClockIn();
                presenter.doVerifyFaceV1(207, cameraType, nric.substring(0, 9));
            } else {
                AlertHandler.showAlertDialog("Invalid nric barcode", this);
            }
        }
    }

    /**
     * JPEG at quality 50; these bytes travel with the face crop to the register popup.
     */
    public byte[] getByteArrayFromBitMap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    /**
     * Runs the bundled TensorFlow Lite classifier on a face crop and returns label to score, or
     * null when the model or labels asset cannot be loaded. Both assets are read on every call and
     * the interpreter is closed before returning.
     */
    private Map<String, Float> classifyMask(Bitmap croppedImage) {

        MappedByteBuffer tfliteModel = null;
        try {
            tfliteModel = FileUtil.loadMappedFile(this, "model.tflite");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Interpreter tflite = new Interpreter(tfliteModel, new Interpreter.Options());

        List<String> associatedAxisLabels = null;
        try {
            associatedAxisLabels = FileUtil.loadLabels(this, "labels.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tfliteModel != null && associatedAxisLabels != null) {
            // Reads type and shape of input and output tensors, respectively.
            int imageTensorIndex = 0;
            DataType imageDataType = tflite.getInputTensor(imageTensorIndex).dataType();
            // Indexes 1 and 2 of the input shape are passed to ResizeOp below as target height and
            // width, which assumes a batch-first, channel-last input.
            int[] imageShape = tflite.getInputTensor(imageTensorIndex).shape();

            int probabilityTensorIndex = 0;
            DataType probabilityDataType = tflite.getOutputTensor(probabilityTensorIndex).dataType();
            int[] probabilityShape =
                    tflite.getOutputTensor(probabilityTensorIndex).shape();

            // Creates the input tensor.
            TensorImage inputImageBuffer = new TensorImage(imageDataType);

            TensorBuffer outputProbabilityBuffer = TensorBuffer.createFixedSize(probabilityShape, probabilityDataType);

            // Preprocessing: crop or pad to a square of the shorter side, resize by nearest
            // neighbour to the model input, then map each channel as (v - 127.5) / 127.5, so 0
            // becomes -1 and 255 becomes 1. A 180 by 240 crop first becomes a centred 180 by 180
            // square.
            int cropSize = Math.min(croppedImage.getWidth(), croppedImage.getHeight());
            ImageProcessor imageProcessor = new ImageProcessor.Builder()
                    .add(new ResizeWithCropOrPadOp(cropSize, cropSize))
                    .add(new ResizeOp(imageShape[1], imageShape[2], ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
                    .add(new NormalizeOp(127.5f, 127.5f))
                    .build();

            inputImageBuffer.load(croppedImage);
            // The output buffer is rewound so the interpreter writes from its start.
            tflite.run(imageProcessor.process(inputImageBuffer).getBuffer(), outputProbabilityBuffer.getBuffer().rewind());

            // Pairs the labels with the output scores in order; callers read the WithMask and
            // WithoutMask entries.
            TensorLabel labels = new TensorLabel(associatedAxisLabels, outputProbabilityBuffer);
            Map<String, Float> result = labels.getMapWithFloatValue();
            tflite.close();
            return result;
        }
        tflite.close();
        return null;
    }

    public static boolean openCv;

    /**
     * Quality gate for mode 0 when the high-precision check is on, run on faceHandle's worker
     * thread. It rejects a photo with no usable face, a mask, blur or low light through
     * showCameraMessage, and otherwise sends it to FaceHandler without a card number.
     */
    public void clockInCustom(Bitmap photo, byte[] bytes) {

        // Loads the OpenCV native code that checkBlur needs; the result is kept in openCv.
        if (OpenCVLoader.initDebug()) {
            openCv = true;
        } else {
            Toast.makeText(this, "OpenCV Confirguration error.", Toast.LENGTH_SHORT).show();
            openCv = false;
        }


        // Scales to 500 pixels wide keeping the aspect ratio, so 1000 by 1500 becomes 500 by 750;
        // the copy is a mutable ARGB_8888 bitmap.
        Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, 500,
                (int) (photo.getHeight() / (photo.getWidth() / (float) 500)), true);
        scaledPhoto = scaledPhoto.copy(Bitmap.Config.ARGB_8888, true);

        boolean mask = false;
        boolean eyeErr = true;
        Bitmap bitmap;

        // A separate non-tracking detector is built for this single still image and released after
        // use.
        FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
                .setTrackingEnabled(false)
                .build();
        // Without a working detector the screen is closed; eyeErr then stays true and the
        // not-captured message is also shown.
        if (!detector.isOperational()) {
            hideLoading();
            finish();
        }
        if (detector.isOperational()) {
            Frame frame = new Frame.Builder().setBitmap(scaledPhoto).build();
            SparseArray<Face> faces = detector.detect(frame);
            if (faces != null && faces.size() > 0) {
                // Every face with a non-negative top-left corner is checked, and the last one
                // decides the mask, brightness and blur state. The crop is clamped on the right
                // and bottom: a face at x 420 with width 120 in a 500-wide image gets width 80.
                for (int i = 0; i < faces.size(); i++) {
                    Face thisFace = faces.get(faces.keyAt(i));
                    float xx = thisFace.getPosition().x;
                    float yy = thisFace.getPosition().y;

                    float w = thisFace.getPosition().x + thisFace.getWidth();
                    float h = thisFace.getPosition().y + thisFace.getHeight();

                    if (xx >= 0 && yy >= 0) {
                        bitmap = Bitmap.createBitmap(scaledPhoto, (int) xx, (int) yy, (int) ((w > scaledPhoto.getWidth()) ? (scaledPhoto.getWidth() - xx) : thisFace.getWidth()), (int) ((h > scaledPhoto.getHeight()) ? (scaledPhoto.getHeight() - yy) : thisFace.getHeight()));
                        calculateBrightnessEstimate(bitmap, 1);

                        checkBlur(bitmap);
                        Map map = classifyMask(bitmap);
                        if (map != null) {
                            Float maskzero = (Float) map.get("WithMask");
                            Float onewithoutMask = (Float) map.get("WithoutMask");

                            if (maskzero > onewithoutMask) {
                                mask = true;
                            } else
                                mask = false;
                        }
                        eyeErr = false;
                    }
                }
            }
            detector.release();
        }

        // eyeErr stays true when no face passed the corner check, and that message wins over the
        // mask message.
        if (mask || eyeErr) {
            if (!eyeErr) {
                lastCameraMessage = "Your Face is Covered with Mask. Please remove and Re-Capture again.";
                showCameraMessage("Your Face is Covered with Mask. Please remove and Re-Capture again.");
            } else {
                lastCameraMessage = "Your Face not Captured properly. Please Re-Capture again.";
                showCameraMessage("Your Face not Captured properly. Please Re-Capture again.");
            }
        } else {

            eyeScore = 0;
            faceScore = 0;
            // blurred comes from the last face crop; only when it is set is the whole photo
            // checked too, and the photo fails only if both are blurred. Brightness also comes
            // from the last face crop.
            if (blurred && checkBlur(photo)) {
                lastCameraMessage = "Your Face captured with Blur. Please ReCapture again!.";
                showCameraMessage("Your Face captured with Blur. Please ReCapture again!.");
            } else if (isTablet(this) ? brightness >= 35 : brightness > 70) {
                lastCameraMessage = "";
                faceHandler = new FaceHandler(AttendanceFaceRegisterActivity.this, AttendanceFaceRegisterActivity.this);
                Util.deleteFile(mediaFile, AttendanceFaceRegisterActivity.this);
                faceHandler.execute(photo);
            } else {
                lastCameraMessage = "Your Face captured under Low Light. Please ReCapture again!.";
                showCameraMessage("Your Face captured under Low Light. Please ReCapture again!.");
            }
        }
    }

    /**
     * Positions the guide rectangle with margins based on a fifth of the screen width. On a
     * 1080-wide screen that fifth is 216: mode 2 with one face gives left 40 and right 472,
     * shifting it left; two faces mirror that; otherwise it is inset 216 on both sides with bottom
     * 40, or bottom 0 in mode 1.
     */
    public void setFaceLimitationRectangleForCamera() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) faceLimitView.getLayoutParams();
        if (cameraType == 2) {
            if (registeredFaceCount == 1) {
                setViewMargins(faceLimitView, 40, (width / 5), (width / 5) + (width / 5) + 40, (width / 5));
            } else if (registeredFaceCount == 2) {
                setViewMargins(faceLimitView, (width / 5) + (width / 5) + 40, (width / 5), 40, (width / 5));
            } else {
                setViewMargins(faceLimitView, (width / 5), (width / 5), (width / 5), 40);
            }
        } else if (cameraType == 0) {
            setViewMargins(faceLimitView, (width / 5), (width / 5), (width / 5), 40);
        } else {
            setViewMargins(faceLimitView, (width / 5), (width / 5), (width / 5), 0);
        }
        faceLimitView.setVisibility(View.VISIBLE);
    }

    public ArrayList<FaceObject> dataArrayList;

    /**
     * Backing list of employeeAdaptor; createRecyclerView has to run before showEmployeeList,
     * which clears and refills it.
     */
    public ArrayList<DataObject> employeeDataArrayList;

    /**
     * Hides the camera preview and attaches a new, empty employee list to its RecyclerView.
     */
    public void createRecyclerView() {
        findViewById(R.id.layoutCameraPreview).setVisibility(View.GONE);
        employeeDataArrayList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        employeeRecyclerView.setLayoutManager(linearLayoutManager);
        employeeRecyclerView.setNestedScrollingEnabled(false);
        employeeRecyclerView.setHasFixedSize(false);
        employeeAdaptor = new AttendanceEmployeeAdaptor(employeeDataArrayList, AttendanceFaceRegisterActivity.this, AttendanceFaceRegisterActivity.this);
        employeeRecyclerView.setAdapter(employeeAdaptor);
    }

    /**
     * Relies on cameraType having been read from the intent first; other values keep the default
     * toolbar title.
     */
    public void customizeToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        switch (cameraType) {
            case 0:
                toolbar.setTitle("Attendance");
                break;
            case 1:
                toolbar.setTitle("Admin");
                break;
            case 2:
                toolbar.setTitle("Register");
                break;
        }
    }

    /**
     * Posts a RegisterPopupTask with the face crop and its JPEG bytes to the UI thread.
     */
    public void showRegisterPopup(Bitmap photo, byte[] bytes) {
        runOnUiThread(new RegisterPopupTask(this, bytes, photo));
    }

    /**
     * Registration checks for a mode-2 photo; touch is blocked and loading shown while the photo
     * is checked. Country 0 with one of the three listed customer IDs uses showTestPopup; all
     * others use the head-pose and eye check in runFaceCheckAsync.
     */
    public void processCapturedPhoto(Bitmap photo) {
        disableUserInteraction();
        showLoading();
        if (presenter.getCountry() == 0 && (presenter.getCustomerID() == 2305 || presenter.getCustomerID() == 10177 || presenter.getCustomerID() == 8331)) {
            showTestPopup(photo);
        } else {
            runFaceCheckAsync(photo);
        }
    }

    /**
     * Stricter registration check: the same scale, face crop, blur, brightness and mask steps as
     * clockInCustom, then Firebase contour detection on the full photo. Any rejection shows a
     * dialog whose OK closes the screen; a pass continues in processDetectedFaces.
     */
    public void showTestPopup(Bitmap photo) {
        boolean openCVLoader = OpenCVLoader.initDebug();
        if (openCVLoader) {
            openCv = true;
        } else {
            Toast.makeText(this, "OpenCV Confirguration error.", Toast.LENGTH_SHORT).show();

            openCv = false;
        }
        Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, 500,
                (int) (photo.getHeight() / (photo.getWidth() / (float) 500)), true);
        scaledPhoto = scaledPhoto.copy(Bitmap.Config.ARGB_8888, true);

        boolean openCvErr = true;
        boolean mask = false;
        Bitmap bitmap;

        FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
                .setTrackingEnabled(false)
                .build();
        if (!detector.isOperational()) {
            hideLoading();
            finish();
        }
        if (detector.isOperational()) {
            Frame frame = new Frame.Builder().setBitmap(scaledPhoto).build();
            SparseArray<Face> faces = detector.detect(frame);
            if (faces != null && faces.size() > 0) {
                for (int i = 0; i < faces.size(); i++) {
                    Face thisFace = faces.get(faces.keyAt(i));
                    float xx = thisFace.getPosition().x;
                    float yy = thisFace.getPosition().y;

                    float w = thisFace.getPosition().x + thisFace.getWidth();
                    float h = thisFace.getPosition().y + thisFace.getHeight();

                    if (xx >= 0 && yy >= 0) {
                        bitmap = Bitmap.createBitmap(scaledPhoto, (int) xx, (int) yy, (int) ((w > scaledPhoto.getWidth()) ? (scaledPhoto.getWidth() - xx) : thisFace.getWidth()), (int) ((h > scaledPhoto.getHeight()) ? (scaledPhoto.getHeight() - yy) : thisFace.getHeight()));
                        calculateBrightnessEstimate(bitmap, 1);

                        checkBlur(bitmap);
                        Map map = classifyMask(bitmap);
                        if (map != null) {
                            Float maskzero = (Float) map.get("WithMask");
                            Float onewithoutMask = (Float) map.get("WithoutMask");

                            if (maskzero > onewithoutMask)
                                mask = true;
                            else
                                mask = false;

                        }
                        openCvErr = false;
                    }
                }
            }
            detector.release();
        }

        // openCvErr stays true when no face passed the corner check; that case shows the eye-point
        // message and wins over the mask result.
        if (mask || openCvErr) {
            if (openCvErr == true) {
                new AlertDialog.Builder(AttendanceFaceRegisterActivity.this).setMessage(Html.fromHtml("<font color='#D50000'>Unable to capture the Eye Points properly, Please try again.</font>"))
                        .setPositiveButton("OK", (dialog, which) -> {
                            hideLoading();
                            dialog.dismiss();
                            finish();
                        }).setCancelable(false).create().show();

            } else if (mask) {
                showMaskOrChinDialog(photo, true);
            }
        } else {
            FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(photo);
            // Contours are needed by getFaceLandmarkCount; landmarks and classifications are
            // requested too. Detection runs asynchronously and a failure is only logged.
            FirebaseVisionFaceDetectorOptions options =
                    new FirebaseVisionFaceDetectorOptions.Builder()
                            .setPerformanceMode(FirebaseVisionFaceDetectorOptions.ACCURATE)
                            .setContourMode(FirebaseVisionFaceDetectorOptions.ALL_CONTOURS)
                            .setLandmarkMode(FirebaseVisionFaceDetectorOptions.ALL_LANDMARKS)
                            .setClassificationMode(FirebaseVisionFaceDetectorOptions.ALL_CLASSIFICATIONS)
                            .build();
            FirebaseVisionFaceDetector detector2 = FirebaseVision.getInstance().getVisionFaceDetector(options);
            detector2.detectInImage(image).addOnSuccessListener(firebaseVisionFaces -> {
                processDetectedFaces(photo, firebaseVisionFaces);
            }).addOnFailureListener(e -> { logFailure(e); });
        }
    }

    // Checks head pose and open eyes on a background thread before showing the register popup.
    public void runFaceCheckAsync(Bitmap photo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With these defaults a photo with no detected face fails, because all three flags
                // stay false.
                Bitmap bitmap = photo;
                byte[] bytes = new byte[0];
                boolean rightEyeOpen = false;
                boolean headStraight = false;
                boolean leftEyeOpen = false;
                try {
                    if (faceDetector.isOperational()) {
                        SparseArray<Face> faces = faceDetector.detect(new Frame.Builder().setBitmap(photo).build());
                        if (faces.size() > 0) {
                            Face face = faces.get(faces.keyAt(0));
                            float x = face.getPosition().x;
                            float y = face.getPosition().y;
                            float left = x < 0 ? 0 : x;
                            float right = left + face.getWidth();
                            float bottom = face.getHeight() + y;
                            int faceX = (int) face.getPosition().x;
                            float eulerX = face.getEulerX();
                            float eulerY = face.getEulerY();
                            float eulerZ = face.getEulerZ();
                            float leftEyeOpenProbability = face.getIsLeftEyeOpenProbability();
                            float rightEyeOpenProbability = face.getIsRightEyeOpenProbability();
                            // The accepted pose is within 15 degrees on X, 20 on Y and 10 on Z,
                            // with both eye-open probabilities above 0.8; a Y angle of 18 passes
                            // and 25 fails. A probability the detector did not compute is -1 and
                            // fails.
                            headStraight = eulerX >= -15 && eulerX <= 15 && eulerY >= -20 && eulerY <= 20
                                    && eulerZ >= -10 && eulerZ <= 10;
                            leftEyeOpen = leftEyeOpenProbability > 0.8;
                            rightEyeOpen = rightEyeOpenProbability > 0.8;
                            // The first crop is clamped to the photo bounds. If the face also fits
                            // fully across, it is recropped 50 px higher, but not above the top
                            // edge. An exception there skips the byte conversion, so faceBytes
                            // stays a zero-length array.
                            bitmap = Bitmap.createBitmap(photo, (int) left, (int) y,
                                    (int) (right > photo.getWidth() ? photo.getWidth() - left : face.getWidth()),
                                    (int) (bottom > photo.getHeight() ? photo.getHeight() - y : face.getHeight()));
                            if (faceX >= 0 && (int) face.getWidth() + faceX < photo.getWidth()) {
                                bitmap = Bitmap.createBitmap(photo, faceX, Math.max(0, (int) face.getPosition().y - 50),
                                        (int) face.getWidth(), (int) face.getHeight());
                            }
                        }
                    }
                    bytes = getByteArrayFromBitMap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap faceBitmap = bitmap;
                final byte[] faceBytes = bytes;
                final boolean isHeadStraight = headStraight;
                final boolean isLeftEyeOpen = leftEyeOpen;
                final boolean isRightEyeOpen = rightEyeOpen;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a pass the shared detector is released and the camera stopped before
                        // the popup, so a new capture needs the source rebuilt. On a fail the
                        // flags are reset and the preview, message and touch are restored.
                        if (isHeadStraight && isLeftEyeOpen && isRightEyeOpen) {
                            faceDetector.release();
                            cameraSource.stop();
                            showRegisterPopup(faceBitmap, faceBytes);
                        } else {
                            Toast.makeText(getApplicationContext(), "Eyes closed or Face not clear", Toast.LENGTH_LONG).show();
                            scanInProgress = false;
                            frameCount = 0;
                            findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);
                            enableUserInteraction();
                            employeeListPopup.setVisibility(View.GONE);
                            employeeRecyclerView.setVisibility(View.GONE);
                            messageTextView.setVisibility(View.VISIBLE);
                            hideLoading();
                        }
                    }
                });
            }
        }).start();
    }

    private static void logFailure(Exception e) {
        Log.i("faceChinFailure", e.toString());
    }

    /**
     * Decides the outcome of the Firebase pass: no face or no chin contour points shows the chin
     * dialog; blur and brightness then follow the rules of clockInCustom; a pass starts
     * FaceCropTask on a new thread with the photo and faces.
     */
    private void processDetectedFaces(Bitmap photo, List<FirebaseVisionFace> faces) {
        if (!faces.isEmpty()) {
            eyeScore = 0;
            faceScore = 0;
            if (getFaceLandmarkCount(faces) > 0) {
                // checkBlur on the full photo runs only when the earlier face-crop check left
                // blurred true, and it overwrites that field.
                if (!blurred || !checkBlur(photo)) {
                    if (isTablet(this) ? brightness >= 35 : brightness > 70) {
                        Thread thread = new Thread(new FaceCropTask(this, photo, faces));
                        thread.start();
                    } else
                        showBlurOrLowLightDialog(photo, false);
                } else {
                    showBlurOrLowLightDialog(photo, true);
                }
            } else {
                showMaskOrChinDialog(photo, false);
            }
        } else {
            showMaskOrChinDialog(photo, false);
        }
    }

    /**
     * Shows the rejected photo with a red message and closes the screen on OK. On a 1080 by 1920
     * screen the image is laid out 864 by 192 with a 960 cap, and the dialog is 972 by 1344.
     */
    void showMaskOrChinDialog(Bitmap photo, boolean isMask) {
        hideLoading();
        ImageView ivBitMap = new ImageView(this);
        ivBitMap.setImageBitmap(photo);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.10);

        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.50);
        ivBitMap.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ivBitMap.setMaxHeight(maxHeight);
        ivBitMap.setAdjustViewBounds(true);
        ivBitMap.setPadding(10, 20, 10, 20);
        ivBitMap.requestLayout();

        String msg = isMask ? "<font color='#D50000'>Your Face is Covered with Mask. Please remove and Re-Capture again.</font>"
                : "<font color='#D50000'>Your Face not captured with Mouth/Chin. Please Re-Capture again!.</font>";

        final AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceFaceRegisterActivity.this)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton("OK", (dialog, which) -> {
                    hideLoading();
                    dialog.dismiss();
                    finish();
                }).setView(ivBitMap);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);// Width
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.70);//Height
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.show();
    }

    /**
     * Builds the tracking detector for the live preview and attaches FaceTracker through a
     * largest-face processor, which follows one face at a time. The res array holds the guide
     * rectangle's left margin, a fifth of the width, three fifths of the width and the screen
     * height; on a 1080 by 1920 screen in mode 0 that is 216, 216, 648, 1920.
     */
    private FaceDetector createFaceDetector(final Context context) {
        FaceDetector faceDetector = new FaceDetector.Builder(context)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(true).setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(preferFrontCamera).setMinFaceSize(preferFrontCamera ? 0.35f : 0.15f)
                .build();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        int[] res = new int[4];
        // The left value follows the same photo-count rule as setFaceLimitationRectangleForCamera,
        // so the tracker region matches the drawn rectangle.
        if (cameraType == 2) {
            if (registeredFaceCount == 1) {
                res[0] = 40;
            } else if (registeredFaceCount == 2) {
                res[0] = (widthPixels / 5) + (widthPixels / 5) + 40;
            } else {
                res[0] = (widthPixels / 5);
            }
        } else {
            res[0] = (widthPixels / 5);
        }

        res[1] = (widthPixels / 5);
        res[2] = (widthPixels / 5) * 3;
        res[3] = height;

        LargestFaceFocusingProcessor faceTracker = new LargestFaceFocusingProcessor.Builder(faceDetector, new FaceTracker(faceOverlay, res, faceObject)).build();
        faceDetector.setProcessor(faceTracker);

        // A detector that is not operational is only logged and still returned.
        if (!faceDetector.isOperational()) {
            Log.w(tag, "Face detector dependencies are not yet available.");
        }

        return faceDetector;
    }

    /**
     * Builds a new detector and a camera source around it without starting it; restartCamera
     * starts the preview. The requested preview is screen height minus 200 by screen width, e.g.
     * 1720 by 1080 on a 1920 by 1080 screen, at 15 frames per second with autofocus.
     */
    public final void createCameraSource() {
        int facing = CameraSource.CAMERA_FACING_BACK;
        faceDetector = createFaceDetector(getApplicationContext());
        if (preferFrontCamera) {
            facing = CameraSource.CAMERA_FACING_FRONT;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        cameraSource = new CameraSource.Builder(this, faceDetector).setFacing(facing).setRequestedPreviewSize(displayMetrics.heightPixels - 200, displayMetrics.widthPixels).setRequestedFps(15.0f).setAutoFocusEnabled(true).build();
    }

    /**
     * Counts points with both coordinates zero or above; countPositivePoints below excludes zero.
     */
    private int countNonNegativePoints(List<FirebaseVisionPoint> pointList) {
        int count = 0;
        for (FirebaseVisionPoint point : pointList) {
            float x = point.getX();
            float y = point.getY();
            if (x >= 0 && y >= 0) {
                count++;
            }
        }
        return count;
    }

    private int countPositivePoints(List<FirebaseVisionPoint> pointList) {
        int count = 0;
        for (FirebaseVisionPoint point : pointList) {
            float x = point.getX();
            float y = point.getY();
            if (x > 0 && y > 0) {
                count++;
            }
        }
        return count;
    }

    // Counts the points of contour 12 for faces whose contours 3/4 and 5/6 were found.
    private int getFaceLandmarkCount(List<FirebaseVisionFace> faces) {
        int chinCornerContorCount = 0;
        // Only the last qualifying face decides the result: a later face failing the contour check
        // keeps the earlier count, and a later passing face replaces it.
        for (FirebaseVisionFace face : faces) {
            int leftEyeCount = countNonNegativePoints(face.getContour(3).getPoints()) + countNonNegativePoints(face.getContour(4).getPoints());
            int rightEyeCount = countNonNegativePoints(face.getContour(5).getPoints()) + countNonNegativePoints(face.getContour(6).getPoints());
            if (leftEyeCount <= 0 || rightEyeCount <= 0) {
            } else {
                chinCornerContorCount = countPositivePoints(face.getContour(12).getPoints());
            }
        }
        return chinCornerContorCount;
    }

    /**
     * Refreshes the geofence flag and the address bar. With a location, presenter.getDistance
     * compares it with the notify distance; the bar shows the address, or latitude,longitude such
     * as 1.3,103.8 when the address is empty, with the geofence note appended when out of range.
     * Without a location captures are blocked until one arrives.
     */
    public void changeAddress() {
        if (mLastLocation != null) {
            locationInRange = presenter.getDistance(mLastLocation, presenter.getNotifyMeter());
            if (locationInRange) {
                String value = mLastLocationAddress.length() == 0 ?
                        "" + mLastLocation.getLatitude() + ',' + mLastLocation.getLongitude() : mLastLocationAddress;
                addressTextView.setText(value);
            } else {
                if (mLastLocationAddress != null) {
                    String value = mLastLocationAddress.length() == 0 ?
                            "" + mLastLocation.getLatitude() + ',' + mLastLocation.getLongitude() : mLastLocationAddress;
                    value += " (" + getString(R.string.geo_fencing_message) + ")";
                    addressTextView.setText(value);
                }
            }
        } else {
            locationInRange = false;
            addressTextView.setText(getString(R.string.job_fetch_location));
        }
        jobTextView.setText(presenter.getJobName());
        topViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the job picker with all jobs. The shared detector is released and the camera stopped,
     * so saveButtonAction rebuilds them through restartScanning.
     */
    public void showPopup() {
        viewGroupJobPopup.setVisibility(View.VISIBLE);
        createJobRecyclerView();
        populateData(presenter.getJobDetails());
        if (this.cameraSource != null) {
            faceDetector.release();
            cameraSource.stop();
        }

        jobTextView.setText(presenter.getJobName());
    }

    /**
     * jobList is the adaptor's backing list; populateData changes it in place, so it must not be
     * replaced after the adaptor is created.
     */
    public void createJobRecyclerView() {
        jobList = new ArrayList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        jobAdaptor = new JobAdaptor(jobList, this, this);
        recyclerView.setAdapter(jobAdaptor);
    }

    /**
     * Filters jobs by name as the search text changes, listing all jobs when it is empty. If it
     * fires before createJobRecyclerView, jobList is null and the exception is caught and printed.
     */
    @OnTextChanged(R.id.editText_EmployeeName)
    public void employeeNameChangeListener() {
        try {
            if (searchEditText.getText().length() == 0) {
                populateData(presenter.getJobDetails());
            } else {
                populateData(presenter.getJobDetailsByName(searchEditText.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A selection saves that job, while success false saves null; the address bar is then
     * refreshed with the new job name.
     */
    @Override
    public void onItemClicked(Boolean success, int position) {
        presenter.saveJob((success ? (JobResult) jobList.get(position) : null));
        jobAdaptor.notifyDataSetChanged();
        changeAddress();

    }

    public void populateData(List<JobResult> jobResultList) {
        jobList.clear();
        jobList.addAll(jobResultList);
        jobAdaptor.notifyDataSetChanged();
    }

    /**
     * Closes the employee picker without a choice, re-enables capture and restarts the idle timer.
     */
    @OnClick(R.id.button_close)
    public void closeButtonAction() {
        dismissClockInView();
        scanInProgress = false;
        frameCount = 0;
        findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);
        employeeListPopup.setVisibility(View.GONE);
        employeeRecyclerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.chang_button)
    public void changeButtonAction() {
        showPopup();
    }

    /**
     * Averages the red, green and blue values of every pixelSpacing-th pixel into one 0 to 255
     * number, stores it in brightness and returns it; a single pixel of 200, 100, 50 gives 350 / 3
     * = 116. The sums are ints, so at full white the combined total overflows beyond 2,807,168
     * sampled pixels; callers pass crops from 500-wide images.
     */
    public int calculateBrightnessEstimate(Bitmap bitmap, int pixelSpacing) {
        int R = 0;
        int G = 0;
        int B = 0;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int n = 0;
        int[] pixels = new int[height * width];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i += pixelSpacing) {
            int color = pixels[i];
            R += Color.red(color);
            G += Color.green(color);
            B += Color.blue(color);
            n++;
        }
        brightness = (R + B + G) / (n * 3);
        return brightness;
    }

    /**
     * Estimates blur from edge strength: Sobel gradients in x and y, the squared norms summed,
     * divided by the pixel count and inverted. The photo counts as blurred when the inverse
     * exceeds 0.0005, that is when the mean squared gradient is below about 2000; the result is
     * stored in blurred and returned.
     */
    public boolean checkBlur(Bitmap photo) {
        Mat image = new Mat();
        Utils.bitmapToMat(photo, image);
        Mat destination1 = new Mat();
        Mat destination2 = new Mat();
        Imgproc.Sobel(image, destination1, CvType.CV_32F, 1, 0);
        Imgproc.Sobel(image, destination2, CvType.CV_32F, 0, 1);
        double norm1 = Core.norm(destination1);
        double norm2 = Core.norm(destination2);
        float value = (float) (1 / ((norm1 * norm1 + norm2 * norm2) / (image.size().height * image.size().width) + 1e-6));
        if (value > 5e-4) {
            blurred = true;
        } else {
            blurred = false;
        }
        return blurred;
    }

    /**
     * Same layout as showMaskOrChinDialog with the blur or low-light message; OK closes the
     * screen.
     */
    private void showBlurOrLowLightDialog(Bitmap photo, boolean isBlur) {
        hideLoading();
        ImageView ivBitMap = new ImageView(this);
        ivBitMap.setImageBitmap(photo);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.10);

        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.50);
        ivBitMap.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ivBitMap.setMaxHeight(maxHeight);
        ivBitMap.setPadding(10, 20, 10, 20);
        ivBitMap.setAdjustViewBounds(true);
        ivBitMap.requestLayout();

        String msg = isBlur ? "<font color='#D50000'>Your Face captured with Blur. Please ReCapture again!.</font>"
                : "<font color='#D50000'>Your Face captured under Low Light. Please ReCapture again!.</font>";

        final AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceFaceRegisterActivity.this)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton("OK", (dialog, which) -> {
                    hideLoading();
                    dialog.dismiss();
                    finish();
                }).setView(ivBitMap);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.70);
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.show();
    }

    /**
     * Dispatches presenter results by the request code passed with each call.
     */
    @Override
    public void onSuccess(Object object, int action) {
        // Supervisor check from mode 1: a supervisor opens the admin screen with the employee code
        // and any employee-list extras; anyone else is told so and the screen closes.
        if (action == 204) {
            SupervisorStatusResponse response = (SupervisorStatusResponse) object;
            if (response.isSupervisor()) {
                Toasty.success(this, "Authorized successfully", Toast.LENGTH_SHORT).show();
                Bundle data = new Bundle();
                if (fromEmployeeList) {
                    data.putBoolean("isFromEmployeeList", fromEmployeeList);
                    data.putString("isEmployeeCode", employeeCodeArg);
                    data.putString("isEmployeeName", employeeName);
                }
                data.putString("employeeCode", response.empCode);
                startActivity(AdminActivity.class, data, null, true);
            } else {
                Toasty.error(this, "You don't have the access", Toast.LENGTH_SHORT).show();
                finish();
                FBAnalytics.setFireBaseLog(this, "You don't have the access", "faceHandle", "AttendanceFaceRegisterActivity", "Face_Authentication", "SupervisorLogin", getCustomerId() + "-" + getCustomerName());

            }
        } else if (action == API_DOWNLOAD_REQUEST) {
            // After the template download the alert shows the new count out of three: with one
            // face already stored it reads (2/3). OK returns result code 500 with isOpenCamera
            // false only after the third face.
            RegisterResponse registerResponse = (RegisterResponse) object;
            int faceCount = registeredFaceCount + 1;
            Boolean openCamera = faceCount == 3 ? false : true;
            AlertHandler.showAlertDialog(registerResponse.getStatus() + " (" + faceCount + "/3)", this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean isValid) {
                    Intent intent = new Intent();
                    intent.putExtra("isOpenCamera", openCamera);
                    setResult(500, intent);
                    finish();
                }
            });
        } else if (action == API_REGISTER_REQUEST) {
            // A successful registration is followed by a template download for the customer,
            // employee code, card number and name from the launch extras, reported back as
            // API_DOWNLOAD_REQUEST.
            RegisterResponse registerResponse = (RegisterResponse) object;
            RegisterRequest downloadfacetemplaterequest = new RegisterRequest();
            downloadfacetemplaterequest.setCustomerID(presenter.getCustomerId());
            downloadfacetemplaterequest.setUserEmpCode(getIntent().getStringExtra("employee_code"));
            downloadfacetemplaterequest.setFaceUniqueID(getIntent().getStringExtra("employee_card_no"));
            downloadfacetemplaterequest.setEmployeeName(getIntent().getStringExtra("employee_name"));
            presenter.downloadFaceTemplates(downloadfacetemplaterequest, API_DOWNLOAD_REQUEST, registerResponse);
        } else if (action == 207) {
            // NRIC verification from the live scanner: the scanner preview resumes after three
            // seconds, and the returned employee goes to the punch buttons when the clock popup is
            // on, or straight to request 206.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.resumeCameraPreview(AttendanceFaceRegisterActivity.this);
                }
            }, 3000);
            VerifyFaceResponseV1 faceSucessResponse = (VerifyFaceResponseV1) object;
            DataObject dataObject = new DataObject();
            lastEmployeeCode = faceSucessResponse.getEmpCode();
            dataObject.employeeCode = faceSucessResponse.getEmpCode();
            dataObject.cardNumber = faceSucessResponse.getIDNumber();
            dataObject.name = faceSucessResponse.getEmployeeName();
            pendingObject = dataObject;
            if (presenter.getClockPopupStatus()) {
                lastEmployeeCode = dataObject.employeeCode;
                clockPopup.setVisibility(View.VISIBLE);
                titleTextView.setText(dataObject.name);
                pendingObject = dataObject;
            } else {
                submitSafeEntryClockIn(dataObject);
            }
        } else if (action == 206) {
            // Punch submission result. The display line joins employee code, name and card number
            // and leaves out empty parts, e.g. CODE - NAME - CARD, or NAME alone.
            String jobName = presenter.getJobName().replace("Job:", "");
            jobName = " [ " + jobName + " ]";
            String employeeInfo;
            String employeeCode = Objects.equals(pendingObject.employeeCode, "") ? "" : (pendingObject.employeeCode + " - ");
            String name = Objects.equals(pendingObject.name, "") ? "" : (pendingObject.name);
            String nric = Objects.equals(pendingObject.cardNumber, "") ? "" : (" - " + pendingObject.cardNumber);
            employeeInfo = employeeCode + name + nric;
            dismissClockInView();
            RegisterResponse responseModel = (RegisterResponse) object;
            // A success without a safe-entry failure shows the popup, with the NRIC line only for
            // the barcode and face-plus-NRIC methods; a safe-entry failure is spoken and shown;
            // any other failure shows the message.
            if (responseModel.isSuccess && !responseModel.isSafeEntryFailure) {
                if (presenter.isShowNricBarcode(getApplicationContext(), cameraType)) {
                    showPopupSuccessWindow(presenter.getCompanyName() + jobName, LoginUtil.newInstance().getStringFormattedDate(new Date(), "MM-dd-yyyy HH:mm a"), "NRIC : " + currentNric, employeeInfo, successMessage);
                } else if (presenter.isShowFaceNRICAPI(cameraType)) {
                    showPopupSuccessWindow(presenter.getCompanyName() + jobName, LoginUtil.newInstance().getStringFormattedDate(new Date(), "MM-dd-yyyy HH:mm a"), "NRIC : " + currentNric, employeeInfo, successMessage);
                } else {
                    showPopupSuccessWindow(presenter.getCompanyName() + jobName, LoginUtil.newInstance().getStringFormattedDate(new Date(), "MM-dd-yyyy HH:mm a"), "", employeeInfo, successMessage);
                }
                presenter.startSpeak(successMessage);
            } else if (responseModel.isSafeEntryFailure) {
                presenter.startSpeak(responseModel.message);
                showSuccessAlert(responseModel.message, pendingObject.name, pendingObject.employeeCode, true);
            } else if (!responseModel.isSuccess) {
                AlertHandler.showAlertDialog(responseModel.message, this);
            }

            // Whatever the outcome, pendingObject is marked with punch action 0 for the template
            // update and upload, and all per-capture state is reset for the next person.
            faceObject.isSecondScan = false;
            lastEmployeeCode = pendingObject.employeeCode;
            pendingObject.punchAction = "0";
            presenter.updateFaceTemplate(pendingObject);
            presenter.uploadData(pendingObject.imageByte, pendingObject.cardNumber, pendingObject.percentage);
            scanInProgress = false;
            frameCount = 0;

            pendingObject = null;
            currentNric = "";
            successMessage = "Clock in success";
        }
    }

    /**
     * Error counterpart of onSuccess. Supervisor and registration errors close the screen after
     * the alert; NRIC verification errors resume the scanner after half a second; a submission
     * error resets all capture state when its alert is dismissed. Each is also logged to analytics
     * with the customer id and name.
     */
    @Override
    public void onError(String message, int errorType) {
        if (errorType == 204) {
            AlertHandler.showAlertDialog(getString(R.string.text_authorize_failed), this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean isValid) {
                    finish();
                }
            });
            FBAnalytics.setFireBaseLog(this, getString(R.string.text_authorize_failed), "faceHandle", "AttendanceFaceRegisterActivity", "Face_Authentication", "SuperVisorLogin", getCustomerId() + "-" + getCustomerName());
        } else if (errorType == API_REGISTER_REQUEST) {
            AlertHandler.showAlertDialog(message, this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean isValid) {
                    finish();
                }
            });
            FBAnalytics.setFireBaseLog(this, message, "faceHandle", "AttendanceFaceRegisterActivity", "Face_Authentication", "FaceRegister", getCustomerId() + "-" + getCustomerName());
        } else if (errorType == 207) {
            // Resume scanner preview
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.resumeCameraPreview(AttendanceFaceRegisterActivity.this);
                }
            }, 500);
            AlertHandler.showAlertDialog(message, this);
            FBAnalytics.setFireBaseLog(this, message, "faceHandle", "AttendanceFaceRegisterActivity", "Face_Authentication", "SafeEntryFaceVerification", getCustomerId() + "-" + getCustomerName());

        } else if (errorType == 206) {
            AlertHandler.showAlertDialog(message, this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean isValid) {
                    faceObject.isSecondScan = false;
                    lastEmployeeCode = "";
                    scanInProgress = false;
                    frameCount = 0;
                    pendingObject = null;
                    currentNric = "";
                }
            });
            FBAnalytics.setFireBaseLog(this, message, "faceHandle", "AttendanceFaceRegisterActivity", "Face_Authentication", "SafeEntryClockIn", getCustomerId() + "-" + getCustomerName());

        }
    }

    /**
     * Employee chosen from the multi-match list; after YES it is handled as a successful match
     * with an empty message and its face template is saved.
     */
    @Override
    public void onPersonClickListener(Boolean success, int position) {
        DataObject dataObject = employeeDataArrayList.get(position);
        AlertHandler.showAlertDialog("Do you want to clock in as " + dataObject.name + "?", "YES", "NO", this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean isValid) {
                if (isValid) {
                    isNeedToRegister = true;
                    dismissClockInView();
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);
                    employeeListPopup.setVisibility(View.GONE);
                    employeeRecyclerView.setVisibility(View.GONE);
                    handleMatchedEmployee(dataObject, true, "");
                    presenter.saveTemplate(dataObject);
                }
            }
        });
    }

    /**
     * Result from the FaceHandler callback, moved to the UI thread and ignored once the screen is
     * finishing. A true status with a non-empty list counts as a success.
     */
    @Override
    public void onFaceMatched(Object dataObjects, boolean status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                String message = "Exception";
                Boolean success = false;
                ArrayList<DataObject> dataObjectList = (ArrayList<DataObject>) dataObjects;
                if (status) {
                    if (dataObjectList.size() != 0) {
                        success = true;
                        message = getString(R.string.aus_clock_in_message);
                    } else {
                        success = false;
                        message = "No face matching found";
                    }
                } else {
                    success = false;
                    message = "No face matching found. Please ensure you are a registered user.";
                }


                if (success) {
                    retryCount = 0;
                    // Several matches in mode 0 need the user to pick: the not-you dialog asks for
                    // a code when the presenter's selection setting is on, otherwise a list is
                    // shown. One match, or any match outside mode 0, uses the first entry.
                    if (dataObjectList.size() > 1 && cameraType == 0) {
                        if (!isFinishing()) {
                            if (presenter.getEmployeeCodeSelectStatus()) {
                                showNotYouAlert(dataObjectList, success, message);
                            } else {
                                createRecyclerView();
                                showEmployeeList(dataObjectList);
                            }
                        }
                    } else {
                        if (dataObjectList.get(0) == null) {

                        } else {
                            handleMatchedEmployee(dataObjectList.get(0), success, message);
                        }
                    }
                } else {
                    // In mode 0 the first two failures in a row only resume scanning and the third
                    // shows the failure alert; other modes report every failure at once.
                    if (cameraType == 0) {

                        retryCount++;
                        if (retryCount >= 3) {
                            retryCount = 0;
                            handleVerificationResult(success, message);
                        } else {
                            scanInProgress = false;
                            frameCount = 0;
                        }
                    } else
                        handleVerificationResult(success, message);
                }
            }
        });

    }

    /**
     * Mode 0 shows the failure alert and mode 1 offers manual authorization; mode 2 does nothing
     * here.
     */
    private void handleVerificationResult(Boolean success, String message) {
        if (cameraType == 0) {
            showSuccessAlert(message, "", "", success);
        } else if (cameraType == 1) {
            showAuthorizationPopup();
        }
    }

    /**
     * Needs createRecyclerView first, which creates the list and adaptor refilled here.
     */
    private void showEmployeeList(ArrayList<DataObject> dataObjectArrayList) {
        employeeListPopup.setVisibility(View.VISIBLE);
        employeeRecyclerView.setVisibility(View.VISIBLE);
        employeeDataArrayList.clear();
        employeeDataArrayList.addAll(dataObjectArrayList);
        employeeAdaptor.notifyDataSetChanged();
    }

    /**
     * Turns a single matched employee into a mode-specific action. In mode 0 a repeat of
     * lastEmployeeCode, or a match without a code or name, is marked as a second scan instead of a
     * punch.
     */
    private void handleMatchedEmployee(DataObject dataObject, Boolean success, String message) {
        if (notYouDialog != null) notYouDialog.dismiss();
        if (cameraType == 0) {
            // With the clock popup on, the punch buttons appear and scanInProgress stays set until
            // one of them is pressed.
            if (presenter.getClockPopupStatus()) {
                String empCode = dataObject.employeeCode;
                if (empCode != null && dataObject.name != null && !lastEmployeeCode.equalsIgnoreCase(empCode)) {
                    lastEmployeeCode = dataObject.employeeCode;
                    clockPopup.setVisibility(View.VISIBLE);
                    titleTextView.setText(dataObject.name);
                    pendingObject = dataObject;
                } else {
                    faceObject.isSecondScan = true;
                    scanInProgress = false;
                    frameCount = 0;
                }
            } else {
                String empCode = dataObject.employeeCode;
                if (empCode != null && dataObject.name != null && !lastEmployeeCode.equalsIgnoreCase(empCode)) {
                    if (presenter.getSafeEntryCheckInOut(cameraType)) {
                        handleSafeEntryResult(dataObject, success, message);
                    } else {
                        // Without safe entry a success is saved locally as a clock-in, punch
                        // action 0, and uploaded; showSuccessAlert resets the capture flags when
                        // it closes.
                        showSuccessAlert(message, dataObject.name, dataObject.employeeCode, success);
                        presenter.startSpeak(message);
                        if (success) {
                            faceObject.isSecondScan = false;
                            lastEmployeeCode = dataObject.employeeCode;
                            dataObject.punchAction = "0";
                            saveClockIn(dataObject);
                            presenter.uploadData(dataObject.imageByte, dataObject.cardNumber, dataObject.percentage);
                        } else {
                            faceObject.isSecondScan = false;
                            lastEmployeeCode = "";
                        }
                    }
                } else {
                    faceObject.isSecondScan = true;
                    scanInProgress = false;
                    frameCount = 0;
                }
            }
        } else if (cameraType == 1) {
            // Mode 1: a match asks the server whether this employee is a supervisor as request
            // 204; no match offers manual authorization.
            if (success) {
                presenter.isSupervisor(dataObject.employeeCode, 204);
            } else {
                showAuthorizationPopup();
            }
        }
    }

    /**
     * The face-plus-NRIC method needs a barcode after the face match, so it goes to showQRCode;
     * other safe-entry methods submit at once with no NRIC. A failed match only shows and speaks
     * the message.
     */
    private void handleSafeEntryResult(DataObject dataObject, Boolean success, String message) {
        if (success) {
            if (presenter.isShowFaceNRICAPI(cameraType)) {
                showQRCode(dataObject, success, message);
            } else {
                pendingObject = dataObject;
                currentNric = "";
                submitSafeEntryClockIn(dataObject);
            }
        } else {
            showSuccessAlert(message, dataObject.name, dataObject.employeeCode, success);
            presenter.startSpeak(message);
            faceObject.isSecondScan = false;
            lastEmployeeCode = "";
        }
    }

    public static int REQUEST_CODE_REGISTER_USER = 1999;

    /**
     * YES opens the login screen with isFromLogin and the employee-list extras; the other button
     * resumes scanning.
     */
    public void showAuthorizationPopup() {
        AlertHandler.showAlertDialog("Face Verification failed.", "Do you want to manually Authorize?", "Retry", this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean isValid) {
                if (isValid) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLogin", true);
                    if (fromEmployeeList) {
                        bundle.putBoolean("isFromEmployeeList", fromEmployeeList);
                        bundle.putString("isEmployeeCode", employeeCodeArg);
                        bundle.putString("isEmployeeName", employeeName);
                    }
                    startActivity(LoginActivity.class, bundle, null, true);
                } else {
                    scanInProgress = false;
                    frameCount = 0;
                }
            }
        });
    }

    public String getCustomerName() {
        return presenter.getCustomerName();
    }

    public String getCustomerId() {
        return presenter.getCustomerId();
    }

    /**
     * Opens a camera with the requested facing, falling back to Camera.open() when none matched;
     * any exception gives null.
     */
    public static Camera getCameraInstance(Boolean frontCamera) {
        Camera camera = null;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (frontCamera) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(i);
                    }
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(i);
                }
            }
            if (camera == null) {
                camera = Camera.open();
            }
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * Path of fileName.jpg in the app-private imageDir directory, or null when the directory
     * cannot be made.
     */
    public static File getMediaFile(Context context, String fileName) {
        File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        try {
            if (!directory.exists() && !directory.mkdirs()) {
                return null;
            }
            return new File(directory.getPath() + File.separator + fileName + ".jpg");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counts as a tablet when the device has no phone radio or its screen size class is large or
     * bigger; tablets use the lower brightness threshold of 35.
     */
    public static boolean isTablet(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Objects.requireNonNull(telephonyManager);
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Punch or failure alert. Success shows the message as title, CODE - NAME and the time, and
     * cannot be cancelled; failure shows only the message and can be cancelled or closed early
     * with its icon. Both close after 3.5 seconds, then clear the capture flags and restart the
     * idle timer; nothing is shown or scheduled once the screen is finishing.
     */
    public void showSuccessAlert(String message, String name, String employeeCode, Boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        final AppCompatImageView dismiss;
        View view;
        if (success) {
            view = inflater.inflate(R.layout.success_popup, null);
            TextView textViewMessage = view.findViewById(R.id.text_view_name);
            TextView textViewTime = view.findViewById(R.id.text_view_time);
            textViewMessage.setText(message);
            textViewMessage.setText(employeeCode + " - " + name);
            textViewTime.setText(Util.getDate(new Date(), "HH:mm"));
            TextView textViewTitle = view.findViewById(R.id.text_view_title);
            textViewTitle.setText(message);
            builder.setView(view);
            dismiss = null;

        } else {
            view = inflater.inflate(R.layout.failure_popup, null);
            TextView textViewMessage = view.findViewById(R.id.text_view_name);
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(message);
            builder.setView(view);
            builder.setCancelable(true);
            dismiss = view.findViewById(R.id.dialog_imageview);
        }
        final Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.alertDialogAnimation;
        }
        Handler handler = new Handler();
        if (!isFinishing()) {
            dialog.show();
            // On tablets the dialog is half the screen width, e.g. 540 on a 1080-pixel screen.
            if (isTablet(this)) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = (int) (width * 0.5f);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
            }
            successRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    scanInProgress = false;
                    frameCount = 0;
                    dismissClockInView();
                }
            };
            handler.postDelayed(successRunnable, 3500);
        }
        // Closing early also removes the timed runnable so the reset does not run a second time.
        if (dismiss != null) {
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    scanInProgress = false;
                    frameCount = 0;
                    dismissClockInView();
                    handler.removeCallbacks(successRunnable);
                }
            });
        }
    }

    /**
     * Variant with temperature and NRIC lines in the success text, kept for 6.5 seconds and
     * without the tablet sizing or animation.
     */
    public void showSuccessAlertTemperature(String message, String name, String employeeCode, Boolean success, String nric, String temperature) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        final AppCompatImageView dismiss;
        View view;
        if (success) {
            view = inflater.inflate(R.layout.success_popup, null);
            TextView textViewMessage = view.findViewById(R.id.text_view_name);
            textViewMessage.setText(message);
            textViewMessage.setText(employeeCode + " - " + name + "\n" + Util.getDate(new Date(), "HH:mm") + "\nTemperature:" + temperature + "\nNRIC:" + nric);
            TextView textViewTitle = view.findViewById(R.id.text_view_title);
            textViewTitle.setText(message);
            builder.setView(view);
            dismiss = null;

        } else {
            view = inflater.inflate(R.layout.failure_popup, null);
            TextView textViewMessage = view.findViewById(R.id.text_view_name);
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(message);
            builder.setView(view);
            builder.setCancelable(true);
            dismiss = view.findViewById(R.id.dialog_imageview);
        }
        final Dialog dialog = builder.create();
        Handler handler = new Handler();
        if (!isFinishing()) {
            dialog.show();
            successRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    scanInProgress = false;
                    frameCount = 0;
                    dismissClockInView();
                }
            };
            handler.postDelayed(successRunnable, 6500);
        }
        if (dismiss != null) {
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    scanInProgress = false;
                    frameCount = 0;
                    dismissClockInView();
                    handler.removeCallbacks(successRunnable);
                }
            });
        }
    }

    //  Displaying Popup with Temparature
    public void showTemperaturePopup(DataObject dataObject, Boolean success, String message) {
        // Stops the idle timer while the temperature is read; the reading callback continues to
        // showQRCode.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacks(dismissRunnable);
        }
        PopUpTemperatureView popUpTemperatureView = new PopUpTemperatureView();
        View rootView = (findViewById(R.id.layoutCameraPreview)).getRootView();
        popUpTemperatureView.showPopupWindow(rootView, new PopUpTemperatureView.TemperatureViewCallBack() {
            @Override
            public void temperatureReadCallback(String temperature) {
                showQRCode(dataObject, success, message);
            }
        });
    }

    /**
     * Stops and releases the face camera and stores the match for the NRIC step; only the
     * face-plus-NRIC method launches the barcode scanner, whose result is handled in
     * onActivityResult.
     */
    public void showQRCode(DataObject dataObject, Boolean success, String message) {
        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource.release();
        }
        if (presenter.isShowFaceNRICAPI(cameraType)) {
            messageTextView.setText("Redirecting to NRIC scanning");
            pendingObject = dataObject;
            pendingNricScan = success;
            successMessage = message;
            showQrScanner();
        } else {
            pendingObject = dataObject;
            pendingNricScan = success;
            successMessage = message;
        }
    }

    /**
     * Starts the ZXing scanner for one-dimensional barcodes in ScanCardActivity with a beep and
     * free orientation; the result returns through onActivityResult.
     */
    public void showQrScanner() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setCaptureActivity(ScanCardActivity.class);
        integrator.setPrompt("Scan your NRIC");
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    public String tempMessage = "";

    /**
     * Lets worker threads such as the one running clockInCustom show a failure alert on the UI
     * thread.
     */
    public void showCameraMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSuccessAlert(message, "", "", false);
            }
        });
    }

    /**
     * Replaces any pending timer with one that closes the screen after one second regardless of
     * isNotYouSelected; mode 2 is never closed this way.
     */
    public void dismissClockInView_1_1() {

        if (cameraType != 2) {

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
            dismissHandler.postDelayed(dismissRunnable, 1000);
        }
    }

    /**
     * Restarts the 30-second idle timer outside mode 2. Each call cancels the previous runnable,
     * so the screen closes 30 seconds after the last call; if the not-you dialog is open when it
     * fires, the screen stays and no new timer is set.
     */
    public void dismissClockInView() {
        if (cameraType != 2) {
            if (dismissHandler != null) {
                dismissHandler.removeCallbacks(dismissRunnable);
            }
            dismissHandler = new Handler();
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isNotYouSelected) {
                        finish();
                    }
                }
            };
            dismissHandler.postDelayed(dismissRunnable, 30000);
        }
    }

    /**
     * Cancels the idle timer without setting a new one.
     */
    public void removeDissmissClockIn() {
        if (dismissHandler != null) {
            dismissHandler.removeCallbacks(dismissRunnable);
        }
    }

    /**
     * Saves a local punch only for an employee with both code and name; times use the device clock
     * as MM-dd-yyyy HH:mm:ss. Location is added only when a job is required and known, and
     * pendingObject is cleared afterwards.
     */
    private void saveClockIn(DataObject dataObject) {
        if (!isFinishing() && dataObject.employeeCode != null && dataObject.name != null) {
            ClockData clockData = new ClockData();
            clockData.setCreatedDate(new Date());
            clockData.setCreatedDateString(Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss"));
            clockData.setClockTimeD(Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss"));
            clockData.setEmployeeCode(dataObject.employeeCode);
            clockData.setName(dataObject.name);
            clockData.setCardNoC(dataObject.cardNumber);
            clockData.setPunchAction(dataObject.punchAction);
            if (presenter.getJobRequired()) {
                if (mLastLocation != null) {
                    clockData.setLatN(String.valueOf(mLastLocation.getLatitude()));
                    clockData.setLngN(String.valueOf(mLastLocation.getLongitude()));
                    clockData.setLocationNameC(mLastLocationAddress);
                }
            }
            presenter.saveClockInDetails(clockData);
            pendingObject = null;
        }
    }

    /**
     * Closes the job picker. In safe-entry mode the screen is closed; otherwise the camera that
     * showPopup stopped is rebuilt.
     */
    @OnClick(R.id.save_job_button)
    public void saveButtonAction() {

        viewGroupJobPopup.setVisibility(View.GONE);
        if (presenter.getSafeEntryCheckInOut(cameraType)) {
            finish();
        } else {
            restartScanning();
        }
        changeAddress();
    }

    /**
     * The punch buttons set the action code: clock in 0, clock out 1, break in 2, break out 3. In
     * safe-entry mode the barcode method submits at once with the NRIC it already has and other
     * methods go through handleSafeEntryResult; otherwise the punch is saved locally, shown,
     * spoken and scanning resumes.
     */
    @OnClick(R.id.clock_in_checkbox)
    public void clockInButtonAction() {
        pendingObject.punchAction = "0";
        clockPopup.setVisibility(View.GONE);

        if (presenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Clock in success";
            if (presenter.isShowNricBarcode(this, cameraType)) {
                submitSafeEntryClockIn(pendingObject);
            } else {
                handleSafeEntryResult(pendingObject, true, "Clock in success");
            }
        } else {
            showSuccessAlert("Clock in success", pendingObject.name, pendingObject.employeeCode, true);
            saveClockIn(pendingObject);
            scanInProgress = false;
            frameCount = 0;
            presenter.startSpeak("Clock in success");
        }
    }

    /**
     * Same flow as clockInButtonAction with punch action 1.
     */
    @OnClick(R.id.clock_out_checkbox)
    public void clockOutButtonAction() {
        pendingObject.punchAction = "1";
        clockPopup.setVisibility(View.GONE);

        if (presenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Clock out success";
            if (presenter.isShowNricBarcode(this, cameraType)) {
                submitSafeEntryClockIn(pendingObject);
            } else {
                handleSafeEntryResult(pendingObject, true, "Clock out success");
            }
        } else {
            showSuccessAlert("Clock out success", pendingObject.name, pendingObject.employeeCode, true);
            saveClockIn(pendingObject);
            scanInProgress = false;
            frameCount = 0;
            presenter.startSpeak("Clock out success");
        }
    }

    /**
     * Same flow as clockInButtonAction with punch action 2.
     */
    @OnClick(R.id.break_in_checkbox)
    public void breakInButtonAction() {
        pendingObject.punchAction = "2";
        clockPopup.setVisibility(View.GONE);

        if (presenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Break in success";
            if (presenter.isShowNricBarcode(this, cameraType)) {
                submitSafeEntryClockIn(pendingObject);
            } else {
                handleSafeEntryResult(pendingObject, true, "Break in success");
            }
        } else {
            showSuccessAlert("Break in success", pendingObject.name, pendingObject.employeeCode, true);
            saveClockIn(pendingObject);
            scanInProgress = false;
            frameCount = 0;
            presenter.startSpeak("Break in success");
        }
    }

    /**
     * Same flow as clockInButtonAction with punch action 3.
     */
    @OnClick(R.id.break_out_checkbox)
    public void breakOutButtonAction() {
        pendingObject.punchAction = "3";
        clockPopup.setVisibility(View.GONE);

        if (presenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Break out success";
            if (presenter.isShowNricBarcode(this, cameraType)) {
                submitSafeEntryClockIn(pendingObject);
            } else {
                handleSafeEntryResult(pendingObject, true, "Break out success");
            }
        } else {
            showSuccessAlert("Break out success", pendingObject.name, pendingObject.employeeCode, true);
            saveClockIn(pendingObject);
            scanInProgress = false;
            frameCount = 0;
            presenter.startSpeak("Break out success");
        }
    }

    /**
     * The result handler is set before startCamera so decoded barcodes reach handleResult.
     */
    public void startScanner() {
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
        mScannerView.setFlash(false);
        mScannerView.setSoundEffectsEnabled(false);
        mScannerView.setAutoFocus(true);
    }

    private void stopScanner() {
        mScannerView.stopCameraPreview();
        mScannerView.stopCamera();
    }

    /**
     * Lets the user pick among several matches by typing an employee code or card number, compared
     * case-insensitively; the first candidate that matches is handled, and handleMatchedEmployee
     * dismisses the dialog. Cancel resumes scanning and restarts the idle timer, which the open
     * dialog had held off.
     */
    public void showNotYouAlert(final ArrayList<DataObject> dataObjects, final Boolean success, final String message) {
        isNotYouSelected = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceFaceRegisterActivity.this);
        builder.setCancelable(false);
        final EditText employeeCodeEditText;
        final AppCompatButton cancelButton, submitButton;
        View view = LayoutInflater.from(AttendanceFaceRegisterActivity.this).inflate(R.layout.dialog_popup_not_you, null);
        employeeCodeEditText = view.findViewById(R.id.et_employee_code);
        cancelButton = view.findViewById(R.id.btn_cancel);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceFaceRegisterActivity.this.hideKeyBoard();
                String ifscCoseStr = employeeCodeEditText.getText().toString();
                if (!ifscCoseStr.equals("")) {
                    for (DataObject object : dataObjects) {
                        if (ifscCoseStr.equalsIgnoreCase(object.cardNumber) || ifscCoseStr.equalsIgnoreCase(object.employeeCode)) {
                            isNotYouSelected = false;
                            handleMatchedEmployee(object, success, message);
                            return;
                        }
                    }
                    Toast.makeText(getApplicationContext(), "No records found. Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter employee code / card number", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setView(view);
        notYouDialog = builder.create();
        if (notYouDialog.getWindow() != null) {
            notYouDialog.getWindow().getAttributes().windowAnimations = R.style.alertDialogAnimation;
        }
        if (!isFinishing()) {
            notYouDialog.show();
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notYouDialog.dismiss();
                isNotYouSelected = false;
                scanInProgress = false;
                frameCount = 0;
                dismissClockInView();
            }
        });
    }

    /**
     * Left empty: the AlertDialog closes itself when its button is pressed, which is all the
     * registerBack prompt needs.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
    }
}
