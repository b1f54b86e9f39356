/*
 * Runs camera face capture for three modes chosen by the camera_type extra: attendance (DEVICE),
 * supervisor authorization (ADMIN) and face registration (REGISTER). Preview frames go to
 * AntiSpoofingPreviewFrameWrapper, which calls back into onRealFaceDetected; validatePicture then
 * turns the NV21 frame into an upright bitmap. Registration frames go through quality checks and
 * on to RegisterPopupTask. Other frames are cropped on a worker thread and matched by FaceHandler,
 * whose onFaceMatched result leads to clock-in, supervisor lookup or selection dialogs. Shared
 * flags such as faceTapped, tapCount, processingFace, lastEmployeeCode and selectedData link
 * camera callbacks, presenter callbacks keyed by request id, and dialogs, so each exit path must
 * reset them to allow the next capture.
 */
package com.talverix.screen.activity.antispoof;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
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
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

import androidx.annotation.NonNull;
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

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionPoint;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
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
import com.talverix.screen.activity.faceRegister.RegisterContract;
import com.talverix.screen.activity.faceRegister.RegisterPresenter;
import com.talverix.screen.activity.login.LoginActivity;
import com.talverix.screen.customview.PopUpTemperatureView;
import com.talverix.screen.customview.PopUpView;
import com.talverix.util.AlertHandler;
import com.talverix.util.Hardware;
import com.talverix.util.LoginUtil;
import com.talverix.util.Util;
import com.talverix.util.camera.AttendanceFaceObject;
import com.talverix.util.camera.FaceHandler;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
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
import org.opencv.core.MatOfDouble;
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

public class AntiSpoofFacialRecognition extends BaseActivity implements RegisterContract.View, Observer, FaceHandler.FaceSDKHandlerCallback, AttendanceEmployeeAdaptor.EmployeeClickListener, JobAdaptor.JobAdaptorClickListener, ZXingScannerView.ResultHandler, SurfaceHolder.Callback, AntiSpoofResultCallback {

    /**
     * Request id matched in onSuccess/onError for the registration call; its success starts the
     * template download tagged with API_DOWNLOAD_REQUEST.
     */
    public static final int API_REGISTER_REQUEST = 2000;

    /**
     * Request id for downloadFaceTemplates; its success shows the registered count out of 3 and
     * returns result code 500 to the caller.
     */
    public static final int API_DOWNLOAD_REQUEST = 2001;

    public static int REQUEST_CODE_REGISTER_USER = 1999;

    /**
     * Set from OpenCVLoader.initDebug in initCameraSetup, clockInCustom and processFaceWithOpenCv;
     * static, so every instance sees the last value written.
     */
    public static boolean openCv;

    /**
     * Request id for the presenter's isSupervisor call made for a valid ADMIN match; onSuccess
     * opens AdminActivity or finishes, onError shows the authorize-failed alert.
     */
    private static final int REQUEST_CODE_SUPERVISOR = 204;

    /**
     * Request id for doSafeEntryClockIn; on success the result popup is shown and selectedData,
     * nricNumber and successMessage are reset, on error only the scan state is reset.
     */
    private static final int REQUEST_CODE_SAFE_ENTRY_CLOCK_IN = 206;

    /**
     * Request id for doVerifyFaceV1, issued from the barcode scanner; both the success and the
     * error branch resume the scanner preview after a delay so another code can be read.
     */
    private static final int REQUEST_CODE_VERIFY_FACE = 207;

    // camera_type values passed in by the caller
    private static final int DEVICE = 0;
    private static final int ADMIN = 1;
    /**
     * Besides the title, REGISTER changes capture: frames wait for a tap, are saved to the media
     * file and validated for registration instead of being matched.
     */
    private static final int REGISTER = 2;

    private final static int CAMERA_PERMISSION = 99;

    public RegisterPresenter registerPresenter;

    /**
     * Taken from the employee_card_no extra; when non-null, matching goes through
     * processWithCardNumber so FaceHandler gets the card, and update shows the welcome text.
     */
    public String employeeCardNo;

    public SurfaceView surfaceView;

    /**
     * Capture file created on each validated frame; it is deleted with Util.deleteFile just before
     * FaceHandler starts, since matching works on the bitmap.
     */
    public File attendanceMediaFile;

    public ProgressDialog progressDialog2;

    public TextView messageTextView;

    public Button registerButton;

    /**
     * On-screen face box: its bounds become the face limit rect handed to the preview wrapper, its
     * margins come from setFaceLimitationRectangleForCamera, and its background flips between the
     * error and the normal drawable.
     */
    public View faceCameraBorderView;

    /**
     * Observable shared with the capture flow: setMessage triggers update() here, isClickable
     * gates every capture, isSecondScan marks a repeat employee and isVerifiable mirrors
     * faceTapped.
     */
    public AttendanceFaceObject attendanceFaceObject;

    public TextView cameraCaptureTextView;

    public ImageButton switchCameraButton;
    public ImageView warningImageView;
    public LinearLayout bottomLayout;

    /**
     * Holds DEVICE, ADMIN or REGISTER from the camera_type extra (DEVICE when absent); the
     * switches in this class have no branch for other values.
     */
    public int cameraType;

    public ArrayList<FaceObject> dataArrayList;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.employee_recycler_view)
    RecyclerView employeeRecyclerView;

    @BindView(R.id.scanner)
    ZXingScannerView mScannerView;

    @BindView(R.id.job_text_view)
    AppCompatTextView jobTextView;

    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;

    @BindView(R.id.top_layout)
    ViewGroup topViewGroup;

    @BindView(R.id.clock_out_checkbox)
    AppCompatButton clockOutCheckBox;

    @BindView(R.id.clock_in_checkbox)
    AppCompatButton clockInCheckBox;

    @BindView(R.id.break_in_checkbox)
    AppCompatButton breakInCheckBox;

    @BindView(R.id.break_out_checkbox)
    AppCompatButton breakOutCheckBox;

    @BindView(R.id.employee_list_popup)
    ViewGroup employeeListPopup;

    @BindView(R.id.address_text_view)
    AppCompatTextView addressTextView;

    @BindView(R.id.button_close)
    Button closeButton;

    @BindView(R.id.job_popup_layout)
    ViewGroup viewGroupJobPopup;

    @BindView(R.id.clock_popup)
    ViewGroup clockPopup;

    @BindView(R.id.editText_EmployeeName)
    EditText searchEditText;

    public AttendanceEmployeeAdaptor employeeAdaptor;
    public JobAdaptor jobAdaptor;
    public LinearLayoutManager linearLayoutManager;
    public FaceDetector faceDetector;
    public FaceHandler faceHandler;
    /**
     * Raw list holding JobResult items; onItemClicked casts its entries back to JobResult.
     */
    public ArrayList jobList;
    /**
     * Created by createRecyclerView; showEmployeeList and onPersonClickListener read it, so
     * createRecyclerView must run first.
     */
    public ArrayList<DataObject> employeeDataArrayList;
    public DataObject selectedData;
    /**
     * dismissRunnable is the auto-finish timer posted by dismissClockInView; successAlertRunnable
     * closes the result dialog and restores capture state.
     */
    public Runnable dismissRunnable, successAlertRunnable;
    /**
     * Replaced on each dismissClockInView call after the pending runnable is removed, so only one
     * auto-finish timer is queued at a time.
     */
    public Handler handler;
    public boolean isNeedToRegister;
    /**
     * Code of the last handled employee; a new match with the same code (case-insensitive, e.g.
     * "E12" against "e12") counts as already scanned, and "" lets anyone through. It must not be
     * null because handleRecognizedFace calls equalsIgnoreCase on it.
     */
    public String lastEmployeeCode;
    public Dialog notYouDialog;
    public AudioManager audioManager;
    /**
     * Faces already stored for the card in REGISTER mode; it moves the face box (0, 1 or 2) and
     * gives the n/3 progress after a download.
     */
    public int registeredFaceCount;
    public String tag = getClass().getSimpleName();
    public double laplacianScore = 0.0;
    /**
     * Mean channel value (0–255) of the last face crop, written by calculateBrightnessEstimate;
     * the light gates need at least 35 on tablets and more than 70 elsewhere.
     */
    public int brightness = 0;
    /**
     * Result of the most recent checkBlur; the later gates read it before calling checkBlur again,
     * so the whole image is only re-tested when the crop was already flagged.
     */
    public boolean blurred = false;
    public double blurScore = 0.0;
    /**
     * Set by changeAddress; false when there is no location, and the preview tap handler only arms
     * a capture while it is true.
     */
    public boolean inJobArea = true;
    /**
     * Chooses the detector's minimum face size: 0.35 of the image when true, 0.15 otherwise.
     */
    public boolean prominentFaceOnly = true;
    public CameraSource cameraSource = null;
    public String clockMessage = "";
    /**
     * Counts update() calls while capture is clickable; the second one arms faceTapped outside
     * REGISTER, and every path that clears faceTapped also zeroes it.
     */
    public int tapCount = 0;
    /**
     * Consecutive failed matches in DEVICE mode; the third failure shows the alert and resets it
     * to 0.
     */
    public int failedAttempts = 0;
    /**
     * True while a capture is armed or in flight; onRealFaceDetected starts a DEVICE/ADMIN capture
     * only when it is false, and update shows the verifying message while it is true.
     */
    public boolean faceTapped = false;
    /**
     * The isValid value stored by showQRCode before the barcode scan; onActivityResult clocks in
     * only when it is true, and onPause keeps the screen open while it is set together with
     * selectedData.
     */
    public Boolean nricScanPending = false;
    /**
     * Text shown and spoken after a check-in/out action; clock buttons set it, and a successful
     * REQUEST_CODE_SAFE_ENTRY_CLOCK_IN resets it to the clock-in text.
     */
    public String successMessage = "Clock in success";
    /**
     * First 9 characters of a scanned barcode, or "" when no scan applies to the current clock
     * action.
     */
    public String nricNumber = "";
    /**
     * True while the not-you dialog is open; the 30-second auto-finish skips finishing while it is
     * set.
     */
    public Boolean notYouShown = false;
    public boolean fromEmployeeList = false;
    public String employeeName = "";
    public String employeeCode = "";
    public String welcomeName = "";
    public String registerMessage = "";

    public Camera camera = null;
    /**
     * Passed straight to Camera.open and Camera.getCameraInfo as the camera index, so the facing
     * constants double as camera ids here.
     */
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Preview size used both to configure the camera and to decode NV21 frames in validatePicture;
     * surfaceChanged sets the same 640x480 with literals, and the two must match for the byte
     * buffer to decode.
     */
    public final int previewWidth = 640;
    public final int previewHeight = 480;
    /**
     * Laplacian-variance limits for API levels above P: a score below 150 (front) or 100 (back)
     * counts as blurred; older versions use 50 for both.
     */
    public final Double blurThresholdFront = 150.0;
    public final Double blurThresholdBack = 100.0;
    /**
     * Set through spoofAlertStatus; while true the 30-second auto-finish does not close the
     * screen.
     */
    public Boolean spoofAlert = false;
    /**
     * Set when detectAndCropFace rejects a frame; isProcessing then leaves the rejection message
     * and box state alone.
     */
    public Boolean faceNotCaptured = false;
    /**
     * Blocks onRealFaceDetected from starting another capture; ADMIN keeps it true after a capture
     * until a failure path or the authorization popup clears it.
     */
    public boolean processingFace = false;
    /**
     * Filled by updateDisplayMetrics and handed to the preview wrapper only when
     * getPreviewFrameWrapper first builds it.
     */
    public int displayWidth = 0;
    public int displayHeight = 0;
    /**
     * Built once by getPreviewFrameWrapper with the values current at that moment, then reused for
     * every camera the switch listener opens.
     */
    public AntiSpoofingPreviewFrameWrapper previewFrameWrapper;

    /**
     * Handles a JPEG still: same routing as validatePicture, but REGISTER rotates by the EXIF
     * orientation read from the JPEG bytes rather than by a fixed camera rotation.
     */
    public CameraSource.PictureCallback pictureCallback = new CameraSource.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data) {
            if (attendanceFaceObject.isClickable()) {
                attendanceMediaFile = Hardware.Camera.getAttendanceMediaFile(getApplicationContext());

                // No file means nothing can be saved; resetting the tap state lets the next tap
                // retry.
                if (attendanceMediaFile == null) {
                    faceTapped = false;
                    tapCount = 0;
                    return;
                }
                // Opening the stream creates or truncates the file, which is why the exists check
                // that follows passes.
                try (FileOutputStream file = new FileOutputStream(attendanceMediaFile)) {
                    if (null != attendanceMediaFile) {
                        if (attendanceMediaFile.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (cameraType == REGISTER) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(Exif.getOrientation(data));
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                // The rotated registration image is written at JPEG quality 80
                                // before the registration checks run.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, file);
                                processFaceImage(bitmap);
                                findViewById(R.id.layoutCameraPreview).setVisibility(View.GONE);
                                messageTextView.setVisibility(View.GONE);
                            } else {
                                // ADMIN, and customers for whom highPrecisionCustomerCheck is
                                // false, use plain matching; the rest take the clockInCustom path
                                // with mask, blur and light checks.
                                if (cameraType == ADMIN || !registerPresenter.highPrecisionCustomerCheck()) {
                                    faceHandle(bitmap, data, false);
                                } else {
                                    faceHandle(bitmap, data, true);
                                }
                            }
                        }
                    }
                    file.close();
                } catch (Exception e) {
                    faceTapped = false;
                    tapCount = 0;
                    hideLoading();
                    e.printStackTrace();
                }
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                findViewById(R.id.layoutCameraPreview).setClickable(true);
            } else {
                findViewById(R.id.layoutCameraPreview).setClickable(true);
                faceTapped = false;
                tapCount = 0;
            }
        }
    };

    /**
     * Toggles facing, rebuilds the face detector, then reopens the camera with the same preview
     * size, display and orientation; the callback is cleared before stopPreview and release so no
     * frame reaches a released camera.
     */
    public View.OnClickListener switchCameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (camera != null) {
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                else
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                initFaceDetector();
                try {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(cameraFacing);
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setPreviewSize(previewWidth, previewHeight);
                    camera.setParameters(parameters);
                    camera.setPreviewDisplay(surfaceView.getHolder());
                    setCameraDisplayOrientation();
                    camera.startPreview();
                    // Reattaches the cached wrapper, so frames keep flowing to the same anti-spoof
                    // engine.
                    camera.setPreviewCallback(getPreviewFrameWrapper());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handler for the OK button of registerBack's reminder; it does nothing itself, and the dialog
     * closes on the click.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {

    }

    /**
     * Failure listener of the contour detection in processFaceWithOpenCv; it only writes an info
     * log.
     */
    public static void logFaceChinFailure(Exception e){
        Log.i("faceChinFailure", e.toString());
    }

    /**
     * Walks every camera and opens those whose facing matches, keeping the last one opened; with
     * no match it falls back to Camera.open(), and any exception leaves the result null.
     */
    public static Camera getCameraInstance(Boolean useFrontCamera) {
        Camera c = null;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (useFrontCamera) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        c = Camera.open(i);
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        c = Camera.open(i);
                    }
                }
            }
            if (c == null) {
                c = Camera.open();
            }
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c;
    }

    /**
     * Builds a .jpg path inside the app-private imageDir directory that getDir creates; returns
     * null if the directory cannot be made or any step throws.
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
     * Counts as a tablet when the device has no phone radio or its screen size class is LARGE or
     * bigger; requireNonNull throws if the telephony service is missing. It picks the brightness
     * limit and dialog width.
     */
    public static boolean isTablet(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isTabletDevice = Objects.requireNonNull(manager).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        return isTabletDevice;
    }

    /**
     * Used after a failed match: ADMIN gets the manual authorization popup, DEVICE gets the
     * failure alert, and REGISTER does nothing.
     */
    public final void showResultOrAuthorize(Boolean isValid, String s) {
        switch (cameraType) {
            case ADMIN:
                showAuthorizationPopup();
                break;
            case DEVICE:
                showSuccessAlert(s,"","", isValid);
                break;
        }
    }

    /**
     * Routes a confirmed match: ADMIN checks supervisor status or offers manual authorization;
     * DEVICE either opens the clock-action popup or clocks in directly, unless the employee equals
     * lastEmployeeCode, which marks a second scan.
     */
    public final void handleRecognizedFace(DataObject matchedObject, Boolean isValid, String s) {
        if(notYouDialog!=null){
            notYouDialog.dismiss();
        }
        switch (cameraType) {
            case ADMIN:
                if (isValid) {
                    registerPresenter.isSupervisor(matchedObject.employeeCode, REQUEST_CODE_SUPERVISOR);
                } else{
                    // Keeping processingFace true stops new ADMIN captures until the authorization
                    // popup is answered.
                    processingFace = true;
                    showAuthorizationPopup();
                }
                break;
            case DEVICE:
                if (registerPresenter.getClockPopupStatus()) {
                    if (matchedObject.employeeCode != null && matchedObject.name != null && !lastEmployeeCode.equalsIgnoreCase(matchedObject.employeeCode)){
                        lastEmployeeCode = matchedObject.employeeCode;
                        clockPopup.setVisibility(View.VISIBLE);
                        titleTextView.setText(matchedObject.name);
                        selectedData = matchedObject;
                    } else {
                        logAsync("Face already scanned...", false);
                        // isSecondScan makes update() show "Face already scanned" instead of the
                        // normal prompt.
                        attendanceFaceObject.isSecondScan = true;
                        faceTapped = false;
                        tapCount = 0;
                    }
                } else {
                    if (matchedObject.employeeCode != null && matchedObject.name != null && !lastEmployeeCode.equalsIgnoreCase(matchedObject.employeeCode)) {
                        if (registerPresenter.getSafeEntryCheckInOut(cameraType)) {
                            processClockIn(matchedObject,isValid,s);
                        } else {
                            showSuccessAlert(s, matchedObject.name,matchedObject.employeeCode,isValid);
                            registerPresenter.startSpeak(s);
                            if (isValid) {
                                attendanceFaceObject.isSecondScan = false;
                                lastEmployeeCode = matchedObject.employeeCode;
                                // "0" is the clock-in action; the popup buttons use "1" clock out,
                                // "2" break in and "3" break out.
                                matchedObject.punchAction = "0";
                                // saveClockIn stores the record locally and clears selectedData;
                                // the upload below uses the match object itself, so it is
                                // unaffected.
                                saveClockIn(matchedObject);
                                registerPresenter.uploadData(matchedObject.imageByte,matchedObject.cardNumber,matchedObject.percentage);
                            } else {
                                attendanceFaceObject.isSecondScan = false;
                                // Clearing lastEmployeeCode lets the same person retry right after
                                // a rejected clock-in.
                                lastEmployeeCode = "";
                            }
                        }
                    }else {
                        attendanceFaceObject.isSecondScan = true;
                        faceTapped = false;
                        tapCount = 0;
                    }

                }
                break;
        }
    }

    /**
     * Creates the wrapper on first use, passing this as both the context and the
     * AntiSpoofResultCallback, so onRealFaceDetected, onSpoofDetected, isProcessing, showAlertInfo
     * and spoofAlertStatus arrive here.
     */
    public final AntiSpoofingPreviewFrameWrapper getPreviewFrameWrapper() {
        if (previewFrameWrapper == null)
            previewFrameWrapper = new AntiSpoofingPreviewFrameWrapper(this, cameraFacing, this, getFaceLimitRect(), cameraType, displayWidth, displayHeight);
        return previewFrameWrapper;
    }

    /**
     * Counts points with both coordinates strictly above 0; countFacesWithFullContours uses it for
     * contour 12.
     */
    public final int countPositivePoints(List<FirebaseVisionPoint> points) {
        int positiveCount = 0;
        for (FirebaseVisionPoint point : points) {
            if (point.getX() > 0 && point.getY() > 0) {
                positiveCount++;
            }
        }
        return positiveCount;
    }

    /**
     * Like countPositivePoints but keeps points lying on the x=0 or y=0 edge.
     */
    public final int countNonNegativePoints(List<FirebaseVisionPoint> points) {
        int positiveCount = 0;
        for (FirebaseVisionPoint point : points) {
            if (point.getX() >= 0 && point.getY() >= 0) {
                positiveCount++;
            }
        }
        return positiveCount;
    }

    /**
     * Uses the box's left/top/right/bottom, which are relative to its parent and are all 0 before
     * layout, giving an empty rect.
     */
    public final Rect getFaceLimitRect() {
        return new Rect(faceCameraBorderView.getLeft(), faceCameraBorderView.getTop(), faceCameraBorderView.getRight(), faceCameraBorderView.getBottom());
    }

    /**
     * Order matters: display metrics must exist before the wrapper is built, and the surface
     * callback must be registered for surfaceCreated/surfaceChanged to open and start the camera.
     */
    public final void initCameraSetup() {
        openCv = OpenCVLoader.initDebug();
        updateDisplayMetrics();
        setupSurfaceHolder();
        initFaceDetector();
    }

    public final void updateDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    /**
     * The old detector is released before it is replaced so its native resources are freed.
     */
    public final void initFaceDetector() {
        if (faceDetector != null)
            faceDetector.release();
        faceDetector = createFaceDetector(getApplicationContext());
    }

    public final void setupSurfaceHolder() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setFormat(ImageFormat.NV21);
        holder.addCallback(this);
    }

    /**
     * Mobile Vision detector with landmarks and classifications (processFaceWithGms needs the
     * eye-open probabilities), tracking and fast mode; isOperational stays false until its native
     * parts are available, which callers check.
     */
    public final FaceDetector createFaceDetector(Context context) {
        FaceDetector detector = new FaceDetector.Builder(context)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(true)
                .setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(prominentFaceOnly)
                .setMinFaceSize(prominentFaceOnly ? 0.35f : 0.15f)
                .build();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (!detector.isOperational()) {
            Log.w(tag, "Face detector dependencies are not yet available.");
        }
        return detector;
    }

    /**
     * Desaturates the bitmap with a colour matrix, converts it to a grey OpenCV Mat, takes the
     * Laplacian in 64-bit floats and squares its standard deviation. Since the image is already
     * desaturated, all colour channels are equal, so the channel order assumed by the grey
     * conversion does not matter.
     */
    public final boolean isLaplacianBelowThreshold(Bitmap bitmap) {
        Bitmap bmpMonochrome = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpMonochrome);
        Paint ma = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ma.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, 0, 0, ma);
        Mat src = new Mat();
        Utils.bitmapToMat(bmpMonochrome, src);
        if (src.channels() > 1)
            Imgproc.cvtColor(src, src, Imgproc.COLOR_BGR2GRAY);
        Mat laplacian = new Mat();
        Imgproc.Laplacian(src, laplacian, CvType.CV_64F);
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble stddev = new MatOfDouble();
        Core.meanStdDev(laplacian, mean, stddev);
        double laplacianScore = Math.pow(stddev.get(0, 0)[0], 2);
        // Release the Mat objects
        src.release();
        laplacian.release();
        // Example: stddev 11 gives a score of 121; on API 29+ that is blurred for the front camera
        // (below 150) but not for the back (below 100 fails), and on older versions not blurred
        // (limit 50).
        boolean result = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ?
                cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK ?
                        laplacianScore < blurThresholdBack :
                        laplacianScore < blurThresholdFront :
                laplacianScore < 50.0;
        return result;
    }

    /**
     * Runs on the worker thread started by faceHandle. A null crop stops here because
     * detectAndCropFace already reset the flags. Otherwise the crop goes to clockInCustom, to
     * card-number matching, or to plain FaceHandler matching.
     */
    public final void processCapturedFace(Bitmap bitmap, boolean customClockIn, byte[] data) {
        Bitmap croppedFaceBitmap = detectAndCropFace(bitmap);
        if (croppedFaceBitmap == null) return;
        if (customClockIn) {
            clockInCustom(croppedFaceBitmap, data);
        } else {
            if (employeeCardNo != null) {
                processWithCardNumber(croppedFaceBitmap);
            } else {
                faceHandler = new FaceHandler(this, this);
                Util.deleteFile(attendanceMediaFile, this);
                faceHandler.execute(croppedFaceBitmap);
            }
        }
    }

    /**
     * Detects faces, then rejects in order: blurry frame, no face, several faces, or a face that
     * touches the left/right edge. Each rejection shows a message, sets faceNotCaptured, disables
     * clicking and clears faceTapped and processingFace so a later frame can retry.
     */
    public final Bitmap detectAndCropFace(Bitmap bitmap) {
        try {
            if (faceDetector == null || !faceDetector.isOperational()) {
                return null;
            }
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            SparseArray<Face> faces = faceDetector.detect(frame);
            if (isLaplacianBelowThreshold(bitmap)) {
                showSnackBar("Face not captured properly. Please try again");
                faceNotCaptured = true;
                attendanceFaceObject.setClickable(false);
                faceTapped = false;
                processingFace = false;
                return null;
            }
            if (faces.size() == 0) {
                showSnackBar("Place your face inside the square box");
                faceNotCaptured = true;
                attendanceFaceObject.setClickable(false);
                faceTapped = false;
                processingFace = false;
                return null;
            }
            if (faces.size() > 1) {
                showSnackBar("Multiple faces found");
                faceNotCaptured = true;
                attendanceFaceObject.setClickable(false);
                faceTapped = false;
                processingFace = false;
                return null;
            } else if (faces.size() == 1) {
                Face thisFace = faces.valueAt(0);
                int originalX = (int) thisFace.getPosition().x;
                // Only horizontal bounds are tested; e.g. width 480 with x=100 and face width 300
                // passes (400 < 480), while x=200 fails (500). A crop that runs past the bottom
                // makes createBitmap throw, which the catch below turns into null.
                if (originalX > 0 && (originalX + thisFace.getWidth()) < bitmap.getWidth()) {
                    Bitmap facialImg = Bitmap.createBitmap(bitmap, originalX, (int) thisFace.getPosition().y, (int) thisFace.getWidth(), (int) thisFace.getHeight());
                    attendanceFaceObject.setClickable(true);
                    faceNotCaptured = false;
                    return facialImg;
                } else {
                    showSnackBar("Face not captured properly. Please make sure your face is within the box.");
                    faceNotCaptured = true;
                    attendanceFaceObject.setClickable(false);
                    faceTapped = false;
                    processingFace = false;
                    return null;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            faceTapped = false;
            processingFace = false;
        }
        return null;
    }

    /**
     * Logs only when isError is true, so logAsync calls with false produce no output.
     */
    public final void logError(boolean isError, String message) {
        if (isError) {
            Log.e(tag, message);
        }
    }

    /**
     * Success listener of the contour detection. A face needs contour stage above 0, then must
     * pass the blur gate (re-tested only if the crop was flagged), then the brightness gate,
     * before FaceCropTask runs on a new thread. Each failure shows a dialog that closes the
     * screen.
     */
    public final void onFacesDetected(Bitmap bitmap, List<FirebaseVisionFace> faces) {
        if (!faces.isEmpty()) {
            laplacianScore = 0.0;
            blurScore = 0.0;
            if (countFacesWithFullContours(faces) > 0) {
                if (!blurred || !checkBlur(bitmap)) {
                    if (isTablet(this) ? brightness >= 35 : brightness > 70) {
                        new Thread(new FaceCropTask(this, bitmap, faces)).start();
                    } else {
                        showBlurOrLightDialog(bitmap, false);
                    }
                } else {
                    showBlurOrLightDialog(bitmap, true);
                }
            } else {
                showMaskOrChinDialog(bitmap, false);
            }
        } else {
            showMaskOrChinDialog(bitmap, false);
        }
    }

    /**
     * Loads model.tflite and labels.txt from assets on every call, runs a single image through a
     * fresh Interpreter and returns label-to-score pairs, or null when the labels cannot be read.
     * The interpreter is closed on both paths.
     */
    public final Map<String, Float> classifyMask(Bitmap bitmap) {
        MappedByteBuffer modelBuffer;
        try {
            modelBuffer = FileUtil.loadMappedFile(this, "model.tflite");
        } catch (IOException e) {
            e.printStackTrace();
            modelBuffer = null;
        }
        Interpreter interpreter = new Interpreter(modelBuffer, new Interpreter.Options());
        List<String> labels;
        try {
            labels = FileUtil.loadLabels(this, "labels.txt");
        } catch (IOException e) {
            e.printStackTrace();
            labels = null;
        }
        if (modelBuffer != null && labels != null) {
            DataType inputType = interpreter.getInputTensor(0).dataType();
            int[] inputShape = interpreter.getInputTensor(0).shape();
            DataType outputType = interpreter.getOutputTensor(0).dataType();
            int[] outputShape = interpreter.getOutputTensor(0).shape();
            TensorImage inputImage = new TensorImage(inputType);
            TensorBuffer outputBuffer = TensorBuffer.createFixedSize(outputShape, outputType);
            // Centre-crops to a square of the shorter side, resizes with nearest neighbour to the
            // model's input height and width (shape indices 1 and 2), then maps pixels to
            // (p-127.5)/127.5, so 0 becomes -1 and 255 becomes 1.
            int cropSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            ImageProcessor imageProcessor = new ImageProcessor.Builder()
                    .add(new ResizeWithCropOrPadOp(cropSize, cropSize))
                    .add(new ResizeOp(inputShape[1], inputShape[2], ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
                    .add(new NormalizeOp(127.5f, 127.5f))
                    .build();
            inputImage.load(bitmap);
            // The output buffer is rewound so the interpreter writes from position 0.
            interpreter.run(imageProcessor.process(inputImage).getBuffer(), ((Buffer) outputBuffer.getBuffer()).rewind());
            Map<String, Float> labeledMap = new TensorLabel(labels, outputBuffer).getMapWithFloatValue();
            interpreter.close();
            return labeledMap;
        }
        interpreter.close();
        return null;
    }

    /**
     * Saves a local attendance record unless the screen is finishing or code or name is missing;
     * location is added only when a job is required and a fix exists. It clears selectedData, so
     * callers read it before calling.
     */
    public final void saveClockIn(DataObject dataObject) {
        if (!isFinishing() && dataObject.employeeCode != null && dataObject.name != null) {
            ClockData clockData = new ClockData();
            clockData.setCreatedDate(new Date());
            clockData.setCreatedDateString(Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss"));
            clockData.setClockTimeD(Util.getDate(new Date(), "MM-dd-yyyy HH:mm:ss"));
            clockData.setEmployeeCode(dataObject.employeeCode);
            clockData.setName(dataObject.name);
            clockData.setCardNoC(dataObject.cardNumber);
            clockData.setPunchAction(dataObject.punchAction);
            if (registerPresenter.getJobRequired()) {
                if (mLastLocation != null) {
                    clockData.setLatN(String.valueOf(mLastLocation.getLatitude()));
                    clockData.setLngN(String.valueOf(mLastLocation.getLongitude()));
                    clockData.setLocationNameC(mLastLocationAddress);
                }
            }
            registerPresenter.saveClockInDetails(clockData);
            selectedData = null;
        }
    }

    /**
     * Refills the existing list in place so the adapter, which holds the same list, sees the
     * change.
     */
    public void populateData(List<JobResult> list) {
        jobList.clear();
        jobList.addAll(list);
        jobAdaptor.notifyDataSetChanged();
    }

    /**
     * Hides the preview and builds a fresh employee list and adapter; taps on rows come back to
     * onPersonClickListener.
     */
    public void createRecyclerView() {
        findViewById(R.id.layoutCameraPreview).setVisibility(View.GONE);
        employeeDataArrayList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        employeeRecyclerView.setLayoutManager(linearLayoutManager);
        employeeRecyclerView.setNestedScrollingEnabled(false);
        employeeRecyclerView.setHasFixedSize(false);
        employeeAdaptor = new AttendanceEmployeeAdaptor(employeeDataArrayList, this, this);
        employeeRecyclerView.setAdapter(employeeAdaptor);
    }

    /**
     * Same as plain matching but FaceHandler also receives employeeCardNo; the capture file is
     * deleted first because only the bitmap is used.
     */
    public final void processWithCardNumber(Bitmap bitmap1){
        faceHandler = new FaceHandler(this, this,employeeCardNo);
        Util.deleteFile(attendanceMediaFile, this);
        faceHandler.execute(bitmap1);
    }

    /**
     * Rebuilds the job list and adapter on each call, so every showPopup starts from a clean list;
     * row taps reach onItemClicked.
     */
    public void createJobRecyclerView() {
        jobList = new ArrayList<>();
        LinearLayoutManager jobLayoutManager = new LinearLayoutManager(this);
        jobLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(jobLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        jobAdaptor = new JobAdaptor(jobList, this, this);
        recyclerView.setAdapter(jobAdaptor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_antispoof_facial_recognition;
    }

    @Override
    public void requestPermission() {

    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks all touches on the window while registration processing runs;
     * enableUserInteraction lifts it.
     */
    @Override
    public void disableUserInteraction() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void enableUserInteraction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Posts to the UI thread because clockInCustom calls it from a worker thread.
     */
    public void showFailureAlert(String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSuccessAlert(s, "","", false);
            }
        });
    }

    /**
     * Shows the rejected capture with a blur or low-light message; OK closes the screen rather
     * than retrying. Example on 1080x1920: image 864 wide, 192–960 high, dialog 972x1344.
     */
    public final void showBlurOrLightDialog(Bitmap plushImage, boolean blurred) {
        hideLoading();
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(plushImage);
        int customWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        int minHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.1);
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        int marginTop = 20;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(customWidth, minHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setMaxHeight(maxHeight);
        imageView.setPadding(10, marginTop, 10, marginTop);
        imageView.setAdjustViewBounds(true);
        imageView.requestLayout();
        String message = blurred ? "<font color='#D50000'>Your Face captured with Blur. Please ReCapture again!.</font>" :
                "<font color='#D50000'>Your Face captured under Low Light. Please ReCapture again!.</font>";
        AlertDialog.Builder alert = new AlertDialog.Builder(AntiSpoofFacialRecognition.this)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        hideLoading();
                        dialogInterface.dismiss();
                        AntiSpoofFacialRecognition.this.finish();
                    }
                })
                .setView(imageView);
        alert.setCancelable(false);
        Dialog errorBox = alert.create();
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        errorBox.getWindow().setLayout(dialogWidth, dialogHeight);
        errorBox.show();
    }

    /**
     * Same layout as showBlurOrLightDialog; showMask picks the mask message, otherwise the
     * mouth/chin message, and OK closes the screen.
     */
    public final void showMaskOrChinDialog(Bitmap img, boolean showMask) {
        hideLoading();
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(img);
        int customWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        int minHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.1);
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
        int marginTop = 20;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(customWidth, minHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setMaxHeight(maxHeight);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(10, marginTop, 10, marginTop);
        imageView.requestLayout();
        String message;
        if (showMask) {
            message = "<font color='#D50000'>Your Face is Covered with Mask. Please remove and Re-Capture again.</font>";
        } else {
            message = "<font color='#D50000'>Your Face not captured with Mouth/Chin. Please Re-Capture again!.</font>";
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AntiSpoofFacialRecognition.this)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        hideLoading();
                        dialogInterface.dismiss();
                        AntiSpoofFacialRecognition.this.finish();
                    }
                })
                .setView(imageView);
        alertDialogBuilder.setCancelable(false);
        Dialog alertDialog = alertDialogBuilder.create();
        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        alertDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        alertDialog.show();
    }

    /**
     * Samples every pixelSpacing-th pixel of the row-major array and averages the R, G and B sums.
     * Example: pixels (200,100,0) and (100,100,100) with spacing 1 give 600/(2*3) = 100. The
     * result is also stored in brightness.
     */
    public int calculateBrightnessEstimate(Bitmap bitmap, int pixelSpacing) {
        int totalRed = 0, totalGreen = 0, totalBlue = 0;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int n = 0;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i += pixelSpacing) // loop over pixels with a specified spacing
        {
            int color = pixels[i];
            totalRed += Color.red(color);
            totalGreen += Color.green(color);
            totalBlue += Color.blue(color);
            n++;
        }
        brightness = (totalRed + totalGreen + totalBlue) / (n * 3);
        return brightness;
    }

    /**
     * Decides inJobArea from the presenter's distance check against the notify distance and shows
     * the address, or "lat,lng" when it is empty, with the geofencing note appended when outside.
     * Without a location, capture taps are disabled.
     */
    public void changeAddress() {
        if (mLastLocation != null) {
            inJobArea = registerPresenter.getDistance(mLastLocation, registerPresenter.getNotifyMeter());
            if (inJobArea) {
                addressTextView.setText(mLastLocationAddress.length() != 0 ? mLastLocationAddress : String.valueOf(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude()));
            } else if (mLastLocationAddress != null) {
                String textString = (mLastLocationAddress.length() != 0 ? mLastLocationAddress : String.valueOf(mLastLocation.getLatitude() + "," + mLastLocation.getLongitude()));
                textString = textString + " (" + getString(R.string.geo_fencing_message) + ")";
                addressTextView.setText(textString);
            }
        } else {
            inJobArea = false;
            addressTextView.setText(getString(R.string.job_fetch_location));
        }

        jobTextView.setText(registerPresenter.getJobName());
        topViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Takes Sobel gradients in x and y, then score = 1 / (mean squared gradient + 1e-6); weaker
     * edges give a higher score. Above 0.0005, i.e. mean squared gradient below about 2000, counts
     * as blurred. Example: 1000 gives 0.001 (blurred), 4000 gives 0.00025 (sharp). The result is
     * also written to blurred.
     */
    public boolean checkBlur(Bitmap bitmap) {
        boolean result = false;
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Mat grad_x = new Mat();
        Mat grad_y = new Mat();
        Imgproc.Sobel(src, grad_x, CvType.CV_32F, 1, 0);
        Imgproc.Sobel(src, grad_y, CvType.CV_32F, 0, 1);
        // Calculate the blur score
        double normX = Core.norm(grad_x);
        double normY = Core.norm(grad_y);
        float score = (float) (1.0 / ((normX * normX + normY * normY) / (src.size().height * src.size().width) + 0.000001));
        // Set a threshold for the blur score
        double threshold = 0.0005;
        if (score > threshold) {
            blurred = true;
            result = true;
        } else {
            blurred = false;
            result = false;
        }
        return result;
    }

    /**
     * Worker-thread quality check before custom matching. The image is scaled to width 500, and
     * each face found is cropped and measured for brightness, blur and mask, so the last face's
     * values decide. With a face and no mask, it then applies blur and light gates and matches the
     * full source bitmap; otherwise it shows a failure alert.
     */
    public void clockInCustom(Bitmap bitmapSource, byte[] image) {
        if (OpenCVLoader.initDebug()) {
            openCv = true;
        } else {
            Toast.makeText(this, "OpenCV Confirguration error.", Toast.LENGTH_SHORT).show();
            openCv = false;
        }
        boolean noFaceDetected = true;
        int maskMatched = 0;
        // Keeps aspect ratio: height = h / (w / 500); e.g. 480x640 becomes 500x666. The copy makes
        // the bitmap mutable ARGB_8888.
        Bitmap localBit = Bitmap.createScaledBitmap(bitmapSource, 500, (int) (bitmapSource.getHeight() / (bitmapSource.getWidth() / 500f)), true).copy(Bitmap.Config.ARGB_8888, true);
        FaceDetector localDetector = new FaceDetector.Builder(getApplicationContext()).setTrackingEnabled(false).build();
        if (!localDetector.isOperational()) {
            hideLoading();
            this.finish();
        }
        if (localDetector.isOperational()) {
            Frame localFrame = new Frame.Builder().setBitmap(localBit).build();
            SparseArray<Face> localFaces = localDetector.detect(localFrame);
            if (localFaces != null && localFaces.size() > 0) {
                for (int i = 0; i < localFaces.size(); i++) {
                    Face localFace = localFaces.get(localFaces.keyAt(i));
                    float x1 = localFace.getPosition().x;
                    float y1 = localFace.getPosition().y;
                    float x2 = x1 + localFace.getWidth();
                    float y2 = y1 + localFace.getHeight();
                    // A negative top-left is skipped; the width and height are clipped so the crop
                    // stays inside the scaled bitmap.
                    if (x1 >= 0 && y1 >= 0) {
                        Bitmap localCropped = Bitmap.createBitmap(
                                localBit,
                                (int) x1,
                                (int) y1,
                                (int) (x2 > localBit.getWidth() ? (localBit.getWidth() - x1) : localFace.getWidth()),
                                (int) (y2 > localBit.getHeight() ? (localBit.getHeight() - y1) : localFace.getHeight())
                        );
                        calculateBrightnessEstimate(localCropped, 1);
                        checkBlur(localCropped);
                        Map<String, Float> labeledProbability = classifyMask(localCropped);
                        if (labeledProbability != null) {
                            float maskProbability = labeledProbability.get("WithMask");
                            float noMaskProbability = labeledProbability.get("WithoutMask");
                            // Compares the WithMask and WithoutMask scores; 1 means a mask was
                            // judged more likely.
                            maskMatched = maskProbability > noMaskProbability ? 1 : 0;
                        }
                        noFaceDetected = false;
                    }
                }
            }
            localDetector.release();
        }
        if (maskMatched == 0 && !noFaceDetected) {
            laplacianScore = 0.0;
            blurScore = 0.0;
            // The whole capture is only re-tested when the crop was already flagged, so both must
            // look blurred to reject.
            if (blurred && checkBlur(bitmapSource)) {
                clockMessage = "Your Face captured with Blur. Please ReCapture again!.";
                showFailureAlert("Your Face captured with Blur. Please ReCapture again!.");
            } else {
                if (isTablet(this) ? brightness >= 35 : brightness > 70) {
                    clockMessage = "";
                    faceHandler = new FaceHandler(this, this);
                    Util.deleteFile(attendanceMediaFile, this);
                    faceHandler.execute(bitmapSource);
                } else {
                    clockMessage = "Your Face captured under Low Light. Please ReCapture again!.";
                    showFailureAlert("Your Face captured under Low Light. Please ReCapture again!.");
                }
            }
        } else if (!noFaceDetected) {
            clockMessage = "Your Face is Covered with Mask. Please remove and Re-Capture again.";
            showFailureAlert("Your Face is Covered with Mask. Please remove and Re-Capture again.");
        } else {
            clockMessage = "Your Face not Captured properly. Please Re-Capture again.";
            showFailureAlert("Your Face not Captured properly. Please Re-Capture again.");
        }
    }

    /**
     * Encodes as JPEG at quality 50 for the registration bytes.
     */
    public byte[] getByteArrayFromBitMap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return byteArray;
    }

    /**
     * Registration entry point: blocks touches and shows loading, then takes the
     * OpenCV/mask/contour path for country 0 with the three listed customer ids and the Mobile
     * Vision pose/eye path for everyone else.
     */
    public void processFaceImage(Bitmap bitmapSource) {
        disableUserInteraction();
        showLoading();
        if (registerPresenter.getCountry() == 0 && (registerPresenter.getCustomerID() == 2305 || registerPresenter.getCustomerID() == 10177 || registerPresenter.getCustomerID() == 8331)) {
            processFaceWithOpenCv(bitmapSource);
        } else {
            processFaceWithGms(bitmapSource);
        }
    }


    /**
     * Same scaling and per-face mask check as clockInCustom. No face shows a dialog that closes
     * the screen, and a mask shows the mask dialog. Otherwise ML Kit runs in accurate mode with
     * all contours and sends its result to onFacesDetected.
     */
    public void processFaceWithOpenCv(Bitmap bitmapSource) {
        if (OpenCVLoader.initDebug()) {
            openCv = true;
        } else {
            Toast.makeText(this, "OpenCV Confirguration error.", Toast.LENGTH_SHORT).show();
            openCv = false;
        }
        boolean maskSpotted = false;
        boolean noFaceDetected = true;
        Bitmap localBit = Bitmap.createScaledBitmap(bitmapSource, 500, (int) (bitmapSource.getHeight() / (bitmapSource.getWidth() / 500f)), true).copy(Bitmap.Config.ARGB_8888, true);
        FaceDetector localDetector = new FaceDetector.Builder(getApplicationContext()).setTrackingEnabled(false).build();
        if (!localDetector.isOperational()) {
            hideLoading();
            this.finish();
        }
        if (localDetector.isOperational()) {
            Frame localFrame = new Frame.Builder().setBitmap(localBit).build();
            SparseArray<Face> localFaces = localDetector.detect(localFrame);
            if (localFaces != null && localFaces.size() > 0) {
                for (int i = 0; i < localFaces.size(); i++) {
                    Face localFace = localFaces.get(localFaces.keyAt(i));
                    float x1 = localFace.getPosition().x;
                    float y1 = localFace.getPosition().y;
                    float x2 = x1 + localFace.getWidth();
                    float y2 = y1 + localFace.getHeight();
                    if (x1 >= 0 && y1 >= 0) {
                        Bitmap localCropped = Bitmap.createBitmap(
                                localBit,
                                (int) x1,
                                (int) y1,
                                (int) (x2 > localBit.getWidth() ? (localBit.getWidth() - x1) : localFace.getWidth()),
                                (int) (y2 > localBit.getHeight() ? (localBit.getHeight() - y1) : localFace.getHeight())
                        );
                        calculateBrightnessEstimate(localCropped, 1);
                        checkBlur(localCropped);
                        Map<String, Float> labeledProbability = classifyMask(localCropped);
                        if (labeledProbability != null) {
                            float maskProbability = labeledProbability.get("WithMask");
                            float noMaskProbability = labeledProbability.get("WithoutMask");
                            maskSpotted = maskProbability > noMaskProbability;
                        }
                        noFaceDetected = false;
                    }
                }
            }
            localDetector.release();
        }

        if (noFaceDetected) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setMessage(Html.fromHtml("<font color='#D50000'>Unable to capture the Eye Points properly, Please try again.</font>"))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hideLoading();
                            dialogInterface.dismiss();
                            AntiSpoofFacialRecognition.this.finish();
                        }
                    });
            alert.setCancelable(false);
            AlertDialog errorBox = alert.create();
            errorBox.show();
        }
        if (!maskSpotted && !noFaceDetected) {
            FirebaseVisionImage firebaseVisionImage = FirebaseVisionImage.fromBitmap(bitmapSource);
            FirebaseVisionFaceDetectorOptions faceDetectorOptions = new FirebaseVisionFaceDetectorOptions.Builder()
                    .setPerformanceMode(FirebaseVisionFaceDetectorOptions.ACCURATE)
                    .setContourMode(FirebaseVisionFaceDetectorOptions.ALL_CONTOURS)
                    .setLandmarkMode(FirebaseVisionFaceDetectorOptions.ALL_LANDMARKS)
                    .setClassificationMode(FirebaseVisionFaceDetectorOptions.ALL_CLASSIFICATIONS)
                    .build();
            FirebaseVision.getInstance().getVisionFaceDetector(faceDetectorOptions)
                    .detectInImage(firebaseVisionImage)
                    .addOnSuccessListener(faces -> onFacesDetected(bitmapSource, faces))
                    .addOnFailureListener(e -> logFaceChinFailure(e));
        } else if (!noFaceDetected) {
            showMaskOrChinDialog(bitmapSource, true);
        }
    }

    /**
     * For each face with non-negative points on contours 3+4 and on contours 5+6, stores the count
     * of strictly positive points on contour 12; a later qualifying face overwrites an earlier
     * one. Example: counts 10 and 8 with 2 positive points on contour 12 give 2.
     */
    public final int countFacesWithFullContours(List<FirebaseVisionFace> faces) {
        int stage = 0;
        for (FirebaseVisionFace face : faces) {
            int upperPoints = countNonNegativePoints(face.getContour(3).getPoints())
                    + countNonNegativePoints(face.getContour(4).getPoints());

            int lowerPoints = countNonNegativePoints(face.getContour(5).getPoints())
                    + countNonNegativePoints(face.getContour(6).getPoints());

            if (upperPoints > 0 && lowerPoints > 0) {
                stage = countPositivePoints(face.getContour(12).getPoints());
            }
        }
        return stage;
    }

    /**
     * Posts RegisterPopupTask to the UI thread with the face bytes and bitmap; processFaceWithGms
     * calls it from its UI-thread block.
     */
    public void showRegisterPopup(Bitmap plushImage, byte[] imageBytes) {
        runOnUiThread(new RegisterPopupTask(this, imageBytes, plushImage));
    }

    /**
     * Preview frames come in sensor orientation regardless of setDisplayOrientation, so after the
     * NV21 to JPEG (quality 100) to Bitmap decode the image is turned 90° for the back camera and
     * 270° for the front. For example, a 640x480 frame becomes 480x640.
     */
    public final Bitmap decodeYuvToBitmap(byte[] imageBytes, int previewWidth, int previewHeight) {
        YuvImage yuvImage = new YuvImage(imageBytes, ImageFormat.NV21, previewWidth, previewHeight, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100, out);
        byte[] jpegBytes = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        int rotation;
        switch (cameraFacing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                rotation = 90;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                rotation = 270;
                break;
            default:
                rotation = 0;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Called from onRealFaceDetected with raw NV21 bytes; does the same routing as pictureCallback
     * but decodes with decodeYuvToBitmap. The raw bytes are what faceHandle passes on as image
     * data.
     */
    public final void validatePicture(byte[] data) {
        logAsync("Validating picture....", false);
        if (attendanceFaceObject.isClickable()) {
            attendanceMediaFile = Hardware.Camera.getAttendanceMediaFile(getApplicationContext());

            if (attendanceMediaFile == null) {
                faceTapped = false;
                tapCount = 0;
                return;
            }
            try (FileOutputStream file = new FileOutputStream(attendanceMediaFile)) {
                if (null != attendanceMediaFile) {
                    if (attendanceMediaFile.exists()) {
                        Bitmap bitmap = decodeYuvToBitmap(data, previewWidth, previewHeight);
                        if (cameraType == REGISTER) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, file);
                            processFaceImage(bitmap);
                            findViewById(R.id.layoutCameraPreview).setVisibility(View.GONE);
                            messageTextView.setVisibility(View.GONE);
                        } else {
                            if (cameraType == ADMIN || !registerPresenter.highPrecisionCustomerCheck()) {
                                faceHandle(bitmap, data, false);
                            } else {
                                faceHandle(bitmap, data, true);
                            }
                        }
                    }
                }
                file.close();
            } catch (Exception e) {
                faceTapped = false;
                tapCount = 0;
                hideLoading();
                e.printStackTrace();
            }
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            findViewById(R.id.layoutCameraPreview).setClickable(true);
        } else {
            findViewById(R.id.layoutCameraPreview).setClickable(true);
            faceTapped = false;
            tapCount = 0;

        }
    }

    /**
     * Registration check on a background thread: the first face found must be centred (|X| ≤ 15°,
     * |Y| ≤ 20°, |Z| ≤ 10°) with both eye-open probabilities above 0.8. For example, yaw 25°
     * fails. An uncomputed probability is negative, so it counts as closed.
     */
    public void processFaceWithGms(Bitmap bitmapSource) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isLeftEyeOpenFlag = false;
                boolean isRightEyeOpenFlag = false;
                boolean isHeadCenterFlag = false;
                Face face = null;
                byte[] imageBytes= new byte[0];
                Bitmap capturedFace = bitmapSource;
                try {
                    if (faceDetector.isOperational()) {
                        SparseArray<Face> faces = faceDetector.detect(new Frame.Builder().setBitmap(bitmapSource).build());
                        if (faces.size() > 0) {
                            face = faces.get(faces.keyAt(0));
                            int faceXAxis = (int) face.getPosition().x;
                            float rotX = face.getEulerX();  // Head is up or down
                            float rotY = face.getEulerY();  // Head is left or right
                            float rotZ = face.getEulerZ();   // Head is rolled (tilted)
                            float leftEyeOpenProb = face.getIsLeftEyeOpenProbability();
                            float rightEyeOpenProb = face.getIsRightEyeOpenProbability();
                            isHeadCenterFlag = (rotX >= -15 && rotX <= 15) && (rotY >= -20 && rotY <= 20) && (rotZ >= -10 && rotZ <= 10);
                            isLeftEyeOpenFlag = leftEyeOpenProb > 0.8;
                            isRightEyeOpenFlag = rightEyeOpenProb > 0.8;
                            // The face is cropped only when it lies fully inside horizontally;
                            // otherwise, or with no face, the whole image is encoded.
                            if (faceXAxis >= 0 && ((int) face.getWidth() + faceXAxis) < bitmapSource.getWidth()) {
                                capturedFace = Bitmap.createBitmap(bitmapSource, faceXAxis, (int) face.getPosition().y, (int) face.getWidth(), (int) face.getHeight());
                                imageBytes = getByteArrayFromBitMap(capturedFace);
                            } else {
                                imageBytes = getByteArrayFromBitMap(capturedFace);
                            }
                        } else {
                            imageBytes = getByteArrayFromBitMap(bitmapSource);
                        }
                    } else {
                        imageBytes = getByteArrayFromBitMap(bitmapSource);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copied into finals so the UI-thread runnable can read the results.
                final boolean isHeadCenterFinal = isHeadCenterFlag;
                final boolean isRightEyeOpenFinal = isRightEyeOpenFlag;
                final boolean isLeftEyeOpenFinal = isLeftEyeOpenFlag;
                final Bitmap capturedFaceFinal = capturedFace;
                final byte[] imageBytesFinal = imageBytes;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure puts the screen back into capture state; success releases the
                        // detector and opens the register popup.
                        if (!isHeadCenterFinal || (!isLeftEyeOpenFinal || !isRightEyeOpenFinal)) {
                            Toast.makeText(getApplicationContext(), "Eyes closed or Face not clear", Toast.LENGTH_LONG).show();
                            faceTapped = false;
                            tapCount = 0;
                            findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);
                            enableUserInteraction();
                            employeeListPopup.setVisibility(View.GONE);
                            employeeRecyclerView.setVisibility(View.GONE);
                            messageTextView.setVisibility(View.VISIBLE);
                            hideLoading();
                        } else {
                            faceDetector.release();
                            showRegisterPopup(capturedFaceFinal, imageBytesFinal);
                        }
                    }
                });
            }
        }).start();
    }

    public void customizeToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        switch (cameraType) {
            case DEVICE:
                toolbar.setTitle("Attendance");
                break;
            case ADMIN:
                toolbar.setTitle("Admin");
                break;
            case REGISTER:
                toolbar.setTitle("Register");
                break;
            default:

        }
    }

    /**
     * Runs only in check-in/out mode. First match wins: job not required shows an alert that
     * closes the screen, then face, face+NRIC, NRIC barcode scanner, job picker prompt, and
     * finally the same alert.
     */
    public final void setupCaptureMode() {
        if (registerPresenter.getSafeEntryCheckInOut(cameraType)) {
            if (registerPresenter.getJobRequired() == false) {
                showJobRequiredAlert();
                messageTextView.setVisibility(View.GONE);
                findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
            } else {
                if (registerPresenter.isShowFaceAPI(getApplicationContext(), cameraType)) {
                    mScannerView.setVisibility(View.GONE);
                    stopScanner();
                    startCapture();
                    messageTextView.setVisibility(View.VISIBLE);
                } else if (registerPresenter.isShowFaceNRICAPI(cameraType)) {
                    mScannerView.setVisibility(View.GONE);
                    stopScanner();
                    startCapture();
                    messageTextView.setVisibility(View.VISIBLE);
                } else if (registerPresenter.isShowNricBarcode(getApplicationContext(), cameraType)) {
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
                    messageTextView.setVisibility(View.GONE);
                    mScannerView.setVisibility(View.VISIBLE);
                    startScanner();
                } else if(registerPresenter.getJobRequired()){
                    messageTextView.setVisibility(View.GONE);
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
                    showSafeEntryJobRequired();
                } else {
                    showJobRequiredAlert();
                    messageTextView.setVisibility(View.VISIBLE);
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Order: camera and detector setup, then tap and switch listeners, then the 30-second
     * auto-finish timer.
     */
    public final void startCapture() {
        initCameraSetup();
        setupCamera();
        dismissClockInView();
    }

    /**
     * Rotates only the on-screen preview. Example: a front sensor at 270 with display rotation 0
     * gives (270+0)%360 = 270, then (360-270)%360 = 90 to undo the mirror; a back sensor at 90
     * gives 90. It needs an open camera.
     */
    public final void setCameraDisplayOrientation() {
        logAsync("****Setting up display orientation****", false);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraFacing, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate for mirror
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
        logAsync("****Display orientation set successful****", false);
    }

    /**
     * A valid match either goes to the barcode scan first (face+NRIC mode) or is sent to the
     * presenter at once with an empty NRIC. An invalid one shows and speaks the message and clears
     * lastEmployeeCode.
     */
    public final void processClockIn(DataObject matchedObject, boolean isValid, String s) {
        if (isValid) {
            if(registerPresenter.isShowFaceNRICAPI(cameraType)){
                showQRCode(matchedObject, isValid, s);
            } else {
                this.selectedData = matchedObject;
                this.nricNumber = "";
                clockInWithLocation(matchedObject);
            }
        } else {
            showSuccessAlert(s, matchedObject.name,matchedObject.employeeCode,isValid);
            registerPresenter.startSpeak(s);
            attendanceFaceObject.isSecondScan = false;
            lastEmployeeCode = "";
        }
    }

    /**
     * Moves detection, OpenCV and model work off the main thread; everything it reaches that
     * touches views uses runOnUiThread.
     */
    public void faceHandle(Bitmap bmp, byte[] imageBytes, boolean customClockIn) {
        logAsync("Entering face handler....is Face tapped " + faceTapped, false);
        new Thread(() -> processCapturedFace(bmp, customClockIn, imageBytes)).start();
    }


    /**
     * Sends empty location strings unless a job is required and a fix exists; the reply comes back
     * under REQUEST_CODE_SAFE_ENTRY_CLOCK_IN.
     */
    public final void clockInWithLocation(DataObject matchedObject) {
        String latitude = "", longitude = "", address = "";
        if (registerPresenter.getJobRequired() && mLastLocation != null) {
            latitude = String.valueOf(mLastLocation.getLatitude());
            longitude = String.valueOf(mLastLocation.getLongitude());
            address = mLastLocationAddress;
        }

        registerPresenter.doSafeEntryClockIn(REQUEST_CODE_SAFE_ENTRY_CLOCK_IN, cameraType, matchedObject, latitude, longitude, address, nricNumber);
    }

    /**
     * Stores the match, the pending flag and the message before launching the scanner, because
     * onActivityResult reads them when the scan returns.
     */
    public void showQRCode(DataObject matchedObject, Boolean isValid, String s) {
        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource.release();
        }
        if (registerPresenter.isShowFaceNRICAPI(cameraType)) {
            messageTextView.setText("Redirecting to NRIC scanning");
            this.selectedData = matchedObject;
            this.nricScanPending = isValid;
            this.successMessage = s;
            showQrScanner();
        } else {
            this.selectedData = matchedObject;
            this.nricScanPending = isValid;
            this.successMessage = s;
        }
    }

    /**
     * DEVICE shows the bottom instruction bar; other modes show the capture hint and switch-camera
     * button instead.
     */
    public void showCameraInstruction() {
        if (cameraType == DEVICE) {
            bottomLayout.setVisibility(View.VISIBLE);
            cameraCaptureTextView.setVisibility(View.GONE);
            switchCameraButton.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            cameraCaptureTextView.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
        }
    }

    public void showPopupInfo(String title, String dateTime, String nric, String employee, String message) {
        new PopUpView().showPopupWindow(findViewById(R.id.layoutCameraPreview).getRootView(), title, dateTime, nric, employee, message);
    }

    /**
     * Reads the intent extras, looks up the views and creates the observer state. In REGISTER it
     * reads the stored face count before the box is positioned, and in DEVICE with a required job
     * it checks GPS and shows the address or the job picker.
     */
    @Override
    public void initComponent() {
        surfaceView = findViewById(R.id.surface);
        cameraType = getIntent().getIntExtra("camera_type",DEVICE);

        employeeCardNo = getIntent().getStringExtra("employee_card_no");
        fromEmployeeList = getIntent().getBooleanExtra("isFromEmployeeList",false);
        employeeName = getIntent().getStringExtra("isEmployeeName");
        employeeCode = getIntent().getStringExtra("isEmployeeCode");
        Log.e(tag,"initComponent: ==->> "+employeeCardNo);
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
        faceCameraBorderView = findViewById(R.id.camera_face_limit_view);
        messageTextView = findViewById(R.id.textViewMessage);
        cameraCaptureTextView = findViewById(R.id.textViewCameraCapture);
        cameraCaptureTextView = findViewById(R.id.textViewCameraCapture);
        switchCameraButton = findViewById((R.id.switch_camera_button));
        warningImageView = findViewById(R.id.img_warning);
        if (cameraType == DEVICE) {
            warningImageView.setVisibility(View.VISIBLE);
            warningImageView.setImageResource(R.drawable.warning_icon);
            faceCameraBorderView.setBackground(getDrawable(R.drawable.custom_camera_face_limit_error));
        } else {
            warningImageView.setVisibility(View.GONE);
        }
        bottomLayout = findViewById(R.id.lin_attendance_bottom);

        attendanceFaceObject = new AttendanceFaceObject();
        // The observer is removed in onDestroy.
        attendanceFaceObject.addObserver(this);
        progressDialog2 = new ProgressDialog(this);
        progressDialog2.setMessage("Registering....");
        progressDialog2.setCancelable(false);
        
        registeredFaceCount = 0;
        if (cameraType == REGISTER) {
            String candidateCardIDNO = getIntent().getStringExtra("employee_card_no");
            // Must be read before setFaceLimitationRectangleForCamera because the box position
            // depends on it.
            registeredFaceCount = registerPresenter.getRegisteredFaceCount(candidateCardIDNO);
            if(getIntent().getStringExtra("employee_name")!=null){
                welcomeName = getIntent().getStringExtra("employee_name");
            } else {
                welcomeName = "";
            }
        } else if (cameraType == DEVICE) {
            if (getIntent() != null && getIntent().getStringExtra("employee_card_name") != null && !getIntent().getStringExtra("employee_card_name").isEmpty()) {
                welcomeName = getIntent().getStringExtra("employee_card_name");
                cameraCaptureTextView.setText("Welcome " + welcomeName);
            }

        }
        setFaceLimitationRectangleForCamera();
        // Initialised to "" so handleRecognizedFace can compare against it safely.
        lastEmployeeCode = "";
        if (registerPresenter.getJobRequired() && cameraType == DEVICE) {
            checkGPSStatus();
            if(registerPresenter.getJobName().length()!=0) {
                changeAddress();
            } else {
                showPopup();
            }
        }
        showCameraInstruction();

    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {
        mPresenter = registerPresenter;
        mPresenter.setView(this);
    }

    /**
     * Wrapper reported a capture problem: clears tap and second-scan state, disables capture,
     * shows the error box and sets the message.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void showAlertInfo(@NonNull String alert) {
        faceTapped = false;
        attendanceFaceObject.isSecondScan = false;
        attendanceFaceObject.setClickable(false);
        faceCameraBorderView.setBackground(getDrawable(R.drawable.custom_camera_face_limit_error));
        showSnackBar(alert);
        logAsync("HasError---- " + alert, false);
    }

    /**
     * Skipped while faceNotCaptured is set so a rejection message stays visible; REGISTER enables
     * clicking and waits for a tap, other modes disable it while capturing.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void isProcessing() {
        if (!faceNotCaptured) {
            faceCameraBorderView.setBackground(getDrawable(R.drawable.custom_camera_face_limit));
            if (cameraType == REGISTER) {
                showSnackBar(getString(R.string.tap_on_face));
                attendanceFaceObject.setClickable(true);
            } else {
                faceTapped = false;
                showSnackBar("Please wait we are capturing your face");
                attendanceFaceObject.setClickable(false);
            }
        }
    }

    /**
     * A spoof verdict drops the current attempt and disables capture until the wrapper reports
     * again.
     */
    @Override
    public void onSpoofDetected() {
        faceTapped = false;
        attendanceFaceObject.isSecondScan = false;
        attendanceFaceObject.setClickable(false);
        logAsync("IsSpoof---- ", false);
    }

    @Override
    public void spoofAlertStatus(boolean status) {
        spoofAlert = status;
    }

    /**
     * In REGISTER with 1 or 2 stored faces it stays and reminds the user (2 gives "Please register
     * 3rd photo"); with 0, 3 or more, or in other modes, it leaves.
     */
    public void registerBack() {
        if (cameraType == REGISTER) {
            String candidateCardIDNO = getIntent().getStringExtra("employee_card_no");
            registeredFaceCount = registerPresenter.getRegisteredFaceCount(candidateCardIDNO);
            if (registeredFaceCount == 0) {
                finish();
                onBackPressed();
            } else if (registeredFaceCount < 3) {
                if (registeredFaceCount == 1) {
                    registerMessage = "Please register 2nd photo";
                } else if (registeredFaceCount == 2) {
                    registerMessage = "Please register 3rd photo";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(registerMessage)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            dismissDialog(dialog, which);
                        })
                        .show();
            } else {
                finish();
                onBackPressed();

            }
        } else {
            finish();
            onBackPressed();
        }
    }

    /**
     * Margins use fifths of the screen width. Example width 1080: 216 each, so REGISTER count 1
     * gives left 40 / right 472 (box to the left), count 2 mirrors it to the right, and everything
     * else is centred with bottom 40 (0 for ADMIN).
     */
    public void setFaceLimitationRectangleForCamera() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        ViewGroup.MarginLayoutParams faceCameraBorderViewLayoutParams = (ViewGroup.MarginLayoutParams) faceCameraBorderView.getLayoutParams();
        if (cameraType == REGISTER) {
            if (registeredFaceCount == 1) {
                setViewMargins(faceCameraBorderView, 40, width / 5, width / 5 + width / 5 + 40, width / 5);
            } else if (registeredFaceCount == 2) {
                setViewMargins(faceCameraBorderView, width / 5 + width / 5 + 40, width / 5, 40, width / 5);
            } else {
                setViewMargins(faceCameraBorderView, width / 5, width / 5, width / 5, 40);
            }
        } else if (cameraType == DEVICE) {
            setViewMargins(faceCameraBorderView, width / 5, width / 5, width / 5, 40);
        } else {
            setViewMargins(faceCameraBorderView, width / 5, width / 5, width / 5, 0);
        }
        faceCameraBorderView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds CENTER_IN_PARENT (-1 is RelativeLayout.TRUE) except in REGISTER with a non-zero count,
     * where the uneven margins alone place the box.
     */
    public final void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            RelativeLayout.LayoutParams faceCameraBorderViewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (cameraType == REGISTER) {
                if (registeredFaceCount == 0) {
                    faceCameraBorderViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                }
            } else {
                faceCameraBorderViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }
            faceCameraBorderViewLayoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Updates the observable message on the UI thread, which triggers update() to render it, so
     * worker threads can call it.
     */
    public final void showSnackBar(String message) {
        runOnUiThread(() -> updateAttendanceMessage(message));
        logAsync("SnackBarMessage is: " + message, false);
    }

    public final void updateAttendanceMessage(String message) {
        attendanceFaceObject.setMessage(message);
    }

    /**
     * Starts a new thread per message, so log lines may appear out of order.
     */
    public final void logAsync(String message, boolean isError) {
        new Thread(() -> logError(isError, message)).start();
    }

    /**
     * Handles presenter failures by request id: supervisor and register errors show an alert that
     * closes the screen, and clock-in errors reset scan state so the next face can try.
     * Verify-face errors resume the scanner after 500 ms. Each branch also logs an analytics event
     * tagged with customer id and name.
     */
    @Override
    public void onError(String s, int requestId) {
        if (requestId == REQUEST_CODE_SUPERVISOR) {
            AlertHandler.showAlertDialog(getString(R.string.text_authorize_failed), AntiSpoofFacialRecognition.this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean clicked) {
                    finish();
                }
            });
            FBAnalytics.setFireBaseLog(this, getString(R.string.text_authorize_failed), "faceHandle",
                    "AntispoofFacialRecognition", "Face_Authentication", "SuperVisorLogin", getCustomerId() + "-" + getCustomerName());
        } else if (requestId == API_REGISTER_REQUEST) {

            AlertHandler.showAlertDialog(s, AntiSpoofFacialRecognition.this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean clicked) {
                    AntiSpoofFacialRecognition.this.finish();
                }
            });
            FBAnalytics.setFireBaseLog(this, s, "faceHandle", "AntispoofFacialRecognition",
                    "Face_Authentication", "FaceRegister", getCustomerId() + "-" + getCustomerName());
        } else if (requestId == REQUEST_CODE_SAFE_ENTRY_CLOCK_IN) {
            AlertHandler.showAlertDialog(s, AntiSpoofFacialRecognition.this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean clicked) {
                    attendanceFaceObject.isSecondScan = false;
                    lastEmployeeCode = "";
                    faceTapped = false;
                    tapCount = 0;
                    selectedData = null;
                    nricNumber = "";
                }
            });
            FBAnalytics.setFireBaseLog(this, s, "faceHandle", "AntispoofFacialRecognition",
                    "Face_Authentication", "SafeEntryClockIn", getCustomerId() + "-" + getCustomerName());
        } else if (requestId == REQUEST_CODE_VERIFY_FACE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.resumeCameraPreview(AntiSpoofFacialRecognition.this);
                }
            }, 500);
            AlertHandler.showAlertDialog(s, AntiSpoofFacialRecognition.this);
            FBAnalytics.setFireBaseLog(this, s, "faceHandle", "AntispoofFacialRecognition",
                    "Face_Authentication", "SafeEntryFaceVerification", getCustomerId() + "-" + getCustomerName());
        }
    }

    /**
     * Handles presenter results by request id: supervisor status, registration (chains the
     * template download), download (reports progress and returns), check-in/out result, and
     * barcode face verification.
     */
    @Override
    public void onSuccess(Object data, int requestId) {
        if (requestId == REQUEST_CODE_SUPERVISOR) {
            SupervisorStatusResponse response = (SupervisorStatusResponse) data;
            if (response.isSupervisor()) {
                Toasty.success(this, "Authorized successfully", Toast.LENGTH_SHORT).show();
                Bundle bundle = new Bundle();
                if (fromEmployeeList) {
                    bundle.putBoolean("isFromEmployeeList", fromEmployeeList);
                    bundle.putString("isEmployeeCode", employeeCode);
                    bundle.putString("isEmployeeName", employeeName);
                }
                bundle.putString("employeeCode", response.empCode);
                startActivity(AdminActivity.class, bundle, null, true);
            } else {
                Toasty.error(this, "You don't have the access", Toast.LENGTH_SHORT).show();
                finish();
                FBAnalytics.setFireBaseLog(this, "You don't have the access", "faceHandle",
                        "AntispoofFacialRecognition", "Face_Authentication", "SupervisorLogin", getCustomerId() + "-" + getCustomerName());
            }
        } else if (requestId == API_REGISTER_REQUEST) {
            RegisterResponse response = (RegisterResponse) data;
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setCustomerID(registerPresenter.getCustomerId());
            registerRequest.setUserEmpCode(getIntent().getStringExtra("employee_code"));
            registerRequest.setFaceUniqueID(getIntent().getStringExtra("employee_card_no"));
            registerRequest.setEmployeeName(getIntent().getStringExtra("employee_name"));
            registerPresenter.downloadFaceTemplates(registerRequest, API_DOWNLOAD_REQUEST, response);

        } else if (requestId == API_DOWNLOAD_REQUEST) {

            RegisterResponse response = (RegisterResponse) data;
            int registeredCount = registeredFaceCount + 1;
            // Example: registeredFaceCount 2 gives "(3/3)" and isOpenCamera false; 0 gives "(1/3)"
            // and true, so the caller can reopen the camera.
            final Boolean isOpenCamera = registeredCount == 3 ? false : true;
            AlertHandler.showAlertDialog(response.getStatus() + " (" + registeredCount + "/" + "3" + ")", AntiSpoofFacialRecognition.this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean clicked) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("isOpenCamera",isOpenCamera);
                    setResult(500, resultIntent);
                    finish();
                }
            });

        } else if (requestId == REQUEST_CODE_SAFE_ENTRY_CLOCK_IN) {
            String leftSpace = " [ ";
            String rightSpace = " ]";
            String job = registerPresenter.getJobName();
            // Strips "Job:" and brackets the rest: "Job:Site A" becomes " [ Site A ]".
            String jobName = leftSpace + job.replace("Job:", "") + rightSpace;
            String employee, name, ci;
            // Builds "code - name - card", leaving out empty parts; e.g. E1, Ann, 123 gives "E1 -
            // Ann - 123". selectedData must be set.
            if (Objects.equals(this.selectedData.employeeCode, "")) {
                employee = "";
            } else {
                employee = this.selectedData.employeeCode + " - ";
            }
            if (Objects.equals(this.selectedData.name, "")) {
                name = "";
            } else {
                name = this.selectedData.name;
            }
            if (Objects.equals(this.selectedData.cardNumber, "")) {
                ci = "";
            } else {
                ci = " - " + this.selectedData.cardNumber;
            }
            dismissClockInView();
            RegisterResponse response = (RegisterResponse) data;
            boolean isSuccess = response.isSuccess;
            if (isSuccess && !response.isSafeEntryFailure) {
                if (registerPresenter.isShowNricBarcode(getApplicationContext(), cameraType)) {
                    showPopupInfo(registerPresenter.getCompanyName() + jobName, LoginUtil.newInstance().getStringFormattedDate(new Date(), "MM-dd-yyyy HH:mm a"), "NRIC : " + nricNumber, employee + name + ci, successMessage);
                } else if (registerPresenter.isShowFaceNRICAPI(cameraType)) {
                    showPopupInfo(registerPresenter.getCompanyName() + jobName, LoginUtil.newInstance().getStringFormattedDate(new Date(), "MM-dd-yyyy HH:mm a"), "NRIC : " + nricNumber, employee + name + ci, successMessage);
                } else {
                    showPopupInfo(registerPresenter.getCompanyName() + jobName, LoginUtil.newInstance().getStringFormattedDate(new Date(), "MM-dd-yyyy HH:mm a"), "", employee + name + ci, successMessage);
                }
                registerPresenter.startSpeak(successMessage);
            } else if (response.isSafeEntryFailure) {
                registerPresenter.startSpeak(response.message);
                showSuccessAlert(response.message, this.selectedData.name, this.selectedData.employeeCode, true);
            } else if (!isSuccess) {
                AlertHandler.showAlertDialog(response.message, AntiSpoofFacialRecognition.this);
            }

            // Whatever the outcome, the employee becomes lastEmployeeCode so an immediate re-scan
            // counts as repeat, the template is updated and the image uploaded before the state is
            // cleared.
            attendanceFaceObject.isSecondScan = false;
            this.lastEmployeeCode = this.selectedData.employeeCode;
            this.selectedData.punchAction = "0";
            registerPresenter.updateFaceTemplate(this.selectedData);
            registerPresenter.uploadData(this.selectedData.imageByte,this.selectedData.cardNumber,this.selectedData.percentage);
            faceTapped = false;
            tapCount = 0;
            selectedData = null;
            nricNumber = "";
            successMessage = "Clock in success";
        } else if (requestId == REQUEST_CODE_VERIFY_FACE) {
            // Resumes scanning after 3 s, builds a DataObject from the response and either opens
            // the clock-action popup or clocks in directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScannerView.resumeCameraPreview(AntiSpoofFacialRecognition.this);
                }
            }, 3000);
            VerifyFaceResponseV1 response = (VerifyFaceResponseV1) data;
            DataObject dataObject = new DataObject();
            this.lastEmployeeCode = response.getEmpCode();
            dataObject.employeeCode = response.getEmpCode();
            dataObject.cardNumber = response.getIDNumber();
            dataObject.name = response.getEmployeeName();
            this.selectedData = dataObject;
            if (registerPresenter.getClockPopupStatus()) {
                this.lastEmployeeCode = dataObject.employeeCode;
                clockPopup.setVisibility(View.VISIBLE);
                titleTextView.setText(dataObject.name);
                selectedData = dataObject;
            } else {
                clockInWithLocation(dataObject);
            }
        }

    }

    /**
     * OK opens the job picker so a job can be chosen before check-in/out.
     */
    public final void showSafeEntryJobRequired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("SafeEntry check In check Out enabled, please select job first.");
        builder.setTitle(getString(R.string.app_name));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPopup();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Acknowledging this alert closes the screen.
     */
    public final void showJobRequiredAlert() {
        AlertHandler.showAlertDialog("SafeEntry check In check Out enabled, and job required is disabled. Please enable Job required from Web portal.", AntiSpoofFacialRecognition.this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean clicked) {
                AntiSpoofFacialRecognition.this.finish();
            }
        });
    }

    /**
     * "Retry" clears processingFace, faceTapped and tapCount to allow a new capture; the other
     * choice opens LoginActivity with isFromLogin set.
     */
    public void showAuthorizationPopup() {
        AlertHandler.showAlertDialog("Face Verification failed.", "Do you want to manually Authorize?", "Retry", AntiSpoofFacialRecognition.this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean clicked) {
                if (clicked) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLogin", true);
                    if (fromEmployeeList) {
                        bundle.putBoolean("isFromEmployeeList", fromEmployeeList);
                        bundle.putString("isEmployeeCode", employeeCode);
                        bundle.putString("isEmployeeName", employeeName);
                    }
                    startActivity(LoginActivity.class, bundle, null, true);
                    processingFace = false;
                } else {
                    processingFace = false;
                    faceTapped = false;
                    tapCount = 0;
                }
            }
        });
    }

    /**
     * Each new location reruns the job-area check and refreshes the address line.
     */
    @Override
    public void locationFound(String address) {
        super.locationFound(address);
        changeAddress();
    }

    public final void stopScanner() {
        mScannerView.stopCameraPreview();
        mScannerView.stopCamera();
    }

    /**
     * Decoded barcodes are delivered to handleResult.
     */
    public void startScanner() {
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setFlash(false);
        mScannerView.setSoundEffectsEnabled(false);
        mScannerView.setAutoFocus(true);

    }

    /**
     * Check-in/out mode picks its capture mode and starts the auto-finish timer; other modes go
     * straight to startCapture.
     */
    @Override
    public void onResume() {
        super.onResume();
        showCameraInstruction();
        if (registerPresenter.getSafeEntryCheckInOut(cameraType)) {

            setupCaptureMode();
            dismissClockInView();
        } else {
            startCapture();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera(); // Stop camera on pause
        // The NRIC scanner opened by showQrScanner pauses this screen; it stays for the scan's result.
        if (selectedData == null || !nricScanPending) {
            // In every other case, going to the background backs out of the screen.
            super.onBackPressed();
        }
    }

    /**
     * Outside REGISTER, (re)starts a 30-second timer that closes the screen unless the not-you
     * dialog or a spoof alert is active when it fires.
     */
    public void dismissClockInView() {
        if (cameraType != REGISTER) {
            if (handler != null) {
                handler.removeCallbacks(dismissRunnable);
            }
            handler = new Handler();
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!notYouShown && !spoofAlert) {
                        finish();
                    }
                }
            };
            handler.postDelayed(dismissRunnable, 30 * 1000);
        }
    }

    /**
     * Same as dismissClockInView but closes after 1 s without checking the dialog flags.
     */
    public void dismissClockInView_1_1() {
        if (cameraType != REGISTER) {
            if (handler != null) {
                handler.removeCallbacks(dismissRunnable);
            }
            handler = new Handler();
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            handler.postDelayed(dismissRunnable, 1000);
        }
    }

    /**
     * Cancels the pending auto-finish; handleResult calls it while face verification runs.
     */
    public void removeDissmissClockIn() {
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
        }
    }

    /**
     * With camera hardware and permission, it wires the switch listeners, though the button stays
     * hidden, and shows the preview. The preview tap arms faceTapped only when capture is
     * clickable, idle and inside the job area. Without camera hardware, a dialog requests camera
     * permission under CAMERA_PERMISSION.
     */
    public void setupCamera() {
        if (Hardware.Camera.checkCameraHardware(this)) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                ImageButton switchCameraButton = findViewById(R.id.switch_camera_button);
                ImageView imageRotate = findViewById(R.id.image_rotate);
                switchCameraButton.setVisibility(View.GONE);
                switchCameraButton.setOnClickListener(switchCameraListener);
                imageRotate.setOnClickListener(switchCameraListener);
                prominentFaceOnly = true;
                findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);

            }
            findViewById(R.id.layoutCameraPreview).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    logAsync("Tapped on face!!", false);
                    if (attendanceFaceObject.isClickable() && !faceTapped && inJobArea) {

                        faceTapped = true;
                        try {
                            if (messageTextView.getText().equals("Face already scanned")) {
                                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
                                silenceRingerForCapture(audioManager);
                                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                            }
                        } catch (Exception e) {
                            // audio settings may be restricted on the device
                        }
                    }
                }
            });

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.text_camera_permission_title));
            builder.setMessage(getString(R.string.text_camera_permission_message));
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(AntiSpoofFacialRecognition.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Called by FaceHandler off the main thread. A successful empty list counts as no match.
     * Several DEVICE matches lead to the not-you prompt or the employee list, and otherwise the
     * first match is handled. In DEVICE, failures 1 and 2 only reset the tap and failure 3 shows
     * the alert.
     */
    @Override
    public void onFaceMatched(Object result, boolean isSuccess) {
        logAsync("OnFaceMatched:: IsSuccess - " + isSuccess + " Response: " + result, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                Boolean isValid;
                String remarks;
                ArrayList<DataObject> matches = (ArrayList<DataObject>) result;
                if (isSuccess) {
                    if (matches.size() != 0) {
                        isValid = true;
                        remarks = getString(R.string.aus_clock_in_message);
                    } else {
                        isValid = false;
                        remarks = "No face matching found";
                    }
                } else {
                    isValid = false;
                    remarks = "No face matching found. Please ensure you are a registered user.";
                }
                if (isValid) {
                    failedAttempts = 0;
                    if (matches.size() > 1 && cameraType == DEVICE) {
                        if (!isFinishing()) {
                            if(registerPresenter.getEmployeeCodeSelectStatus()){
                                showNotYouAlert(matches,isValid,remarks);
                            } else {
                                createRecyclerView();
                                showEmployeeList(matches);
                            }
                        }
                    } else {
                        if (matches.get(0) != null) {
                            handleRecognizedFace(matches.get(0), isValid, remarks);
                        }
                    }
                } else{
                    if (cameraType == DEVICE){
                        failedAttempts++;
                        if (failedAttempts >= 3) {
                            failedAttempts = 0;
                            showResultOrAuthorize(isValid,remarks);
                        } else {
                            faceTapped = false;
                            tapCount = 0;
                        }
                    }
                    else {
                        showResultOrAuthorize(isValid,remarks);
                    }
                }
            }
        });
    }

    /**
     * Starts a ZXing scan for 1D formats in ScanCardActivity; the result returns through
     * onActivityResult.
     */
    public void showQrScanner() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        scanIntegrator.setCaptureActivity(com.talverix.screen.activity.faceRegister.ScanCardActivity.class);
        scanIntegrator.setPrompt("Scan your NRIC");
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setOrientationLocked(false);
        scanIntegrator.initiateScan();
    }

    /**
     * Keeps the text before a fixed delimiter, defaulting to "NA" when nothing was scanned. Nine
     * or more characters clock in with the first nine ("ABCDEFGHIJK" gives "ABCDEFGHI"); "NA" or a
     * shorter value shows the invalid-barcode alert when a clock-in was pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        String nricValue = "NA";
        if (result != null) {
            if (result.getContents() != null) {
                String contents = result.getContents();
                String[] array = contents.split("09052019");
                nricValue = array[0];
            }
            if (nricScanPending) {
                if (nricValue.length() != 0 && nricValue.length() >= 9){
                    nricNumber = nricValue.substring(0, 9);
                    clockInWithLocation(selectedData);
                } else {
                    AlertHandler.showAlertDialog("Invalid nric barcode", AntiSpoofFacialRecognition.this);
                    attendanceFaceObject.isSecondScan = false;
                    lastEmployeeCode = "";
                    faceTapped = false;
                    tapCount = 0;
                }
            } else {
                attendanceFaceObject.isSecondScan = false;
                lastEmployeeCode = "";
            }
        }
    }

    /**
     * Success inflates the success layout with "code - name" and the time (the second setText
     * replaces the message); failure inflates a cancelable layout whose image closes it. While
     * shown, the anti-spoof engine is paused and resumed 3.5 s later, when tap state also resets
     * and the auto-finish restarts.
     */
    public void showSuccessAlert(String message, String userName,String employeeCode, Boolean isSuccess) {
        logAsync("IsFaceTapped val from showSuccessAlert " + faceTapped,false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView;
        AppCompatImageView imageView = null;
        if (isSuccess) {
            dialogView = inflater.inflate(R.layout.success_popup, null);
            TextView textViewName = dialogView.findViewById(R.id.text_view_name);
            TextView textViewTime = dialogView.findViewById(R.id.text_view_time);
            textViewName.setText(message);
            textViewName.setText(employeeCode+" - "+userName);
            textViewTime.setText(Util.getDate(new Date(), "HH:mm"));
            TextView textViewTitle = dialogView.findViewById(R.id.text_view_title);
            textViewTitle.setText(message);
            alertDialog.setView(dialogView);
        } else {
            dialogView = inflater.inflate(R.layout.failure_popup, null);
            TextView dialogTitle = dialogView.findViewById(R.id.text_view_name);
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(message);
            alertDialog.setView(dialogView);
            alertDialog.setCancelable(true);
            imageView = dialogView.findViewById(R.id.dialog_imageview);
        }
        Dialog dialog = alertDialog.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.alertDialogAnimation;
        }
        Handler handler = new Handler();
        if (!isFinishing()){
            dialog.show();
            // Tablets get a dialog half the screen width, e.g. 1200 px becomes 600 px, with
            // content height.
            if(isTablet(this)){
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                float desiredWidthPercentage = 0.5f; // 50% of the screen width
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = (int) (width * desiredWidthPercentage);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
            }
            if (previewFrameWrapper != null)
                previewFrameWrapper.pauseEngine();
            successAlertRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    if (previewFrameWrapper != null) {
                        previewFrameWrapper.resumeEngine();
                    }
                    faceTapped = false;
                    tapCount = 0;
                    dismissClockInView();
                }
            };
            handler.postDelayed(successAlertRunnable, 3500);

        }

        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    faceTapped = false;
                    tapCount = 0;
                    dismissClockInView();
                    handler.removeCallbacks(successAlertRunnable);
                }
            });
        }
    }

    /**
     * Same pattern as showSuccessAlert with a 6.5 s timeout; the success text adds time,
     * temperature and NRIC on separate lines, and the engine is not paused.
     */
    public void showSuccessAlertTemperature(String message, String userName, String employeeCode, Boolean isSuccess, String nric, String temperature) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView;
        AppCompatImageView imageView = null;
        if (isSuccess) {
            dialogView = inflater.inflate(R.layout.success_popup, null);
            TextView textViewName = dialogView.findViewById(R.id.text_view_name);
            textViewName.setText(message);
            textViewName.setText(employeeCode + " - " + userName + "\n" + Util.getDate(new Date(), "HH:mm") + "\nTemperature:" + temperature + "\nNRIC:" + nric);
            TextView textViewTitle = dialogView.findViewById(R.id.text_view_title);
            textViewTitle.setText(message);
            alertDialog.setView(dialogView);
        } else {
            dialogView = inflater.inflate(R.layout.failure_popup, null);
            TextView dialogTitle = dialogView.findViewById(R.id.text_view_name);
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(message);
            alertDialog.setView(dialogView);
            alertDialog.setCancelable(true);
            imageView = dialogView.findViewById(R.id.dialog_imageview);
        }
        Dialog dialog = alertDialog.create();
        Handler handler = new Handler();
        if (!isFinishing()) {
            dialog.show();
            successAlertRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    faceTapped = false;
                    tapCount = 0;
                    dismissClockInView();
                }
            };
            handler.postDelayed(successAlertRunnable, 6500);
        }

        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    faceTapped = false;
                    tapCount = 0;
                    dismissClockInView();
                    handler.removeCallbacks(successAlertRunnable);
                }
            });
        }
    }

    /**
     * Cancels the auto-finish, then once a temperature is read continues to showQRCode with the
     * stored match.
     */
    public void showTemperaturePopup(DataObject dataObject, Boolean isValid, String message) {
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        new PopUpTemperatureView().showPopupWindow(findViewById(R.id.layoutCameraPreview).getRootView(), new PopUpTemperatureView.TemperatureViewCallBack() {
            @Override
            public void temperatureReadCallback(String temperature) {
                showQRCode(dataObject, isValid, message);
            }
        });
    }

    public String getCustomerId() {
        return registerPresenter.getCustomerId();
    }

    public String getCustomerName() {
        return registerPresenter.getCustomerName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            registerBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes through registerBack; returning true consumes every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            registerBack();
        }
        return true;
    }

    /**
     * Filters the job list by the typed name; an empty field shows all jobs.
     */
    @OnTextChanged(R.id.editText_EmployeeName)
    public void employeeNameChangeListener() {
        try {
            if (searchEditText.getText().length() == 0) {
                populateData(registerPresenter.getJobDetails());
            } else
                populateData(registerPresenter.getJobDetailsByName(searchEditText.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.change_button)
    public void changeButtonAction(){
        showPopup();
    }

    /**
     * Shows the job picker with a fresh list and stops the camera source and detector when a
     * source exists.
     */
    public void showPopup() {
        viewGroupJobPopup.setVisibility(View.VISIBLE);
        createJobRecyclerView();
        populateData(registerPresenter.getJobDetails());
        if(cameraSource!=null){
            faceDetector.release();
            cameraSource.stop();
        }
        jobTextView.setText(registerPresenter.getJobName());
    }

    /**
     * Check-in/out mode closes the screen after saving the job; other modes restart capture.
     */
    @OnClick(R.id.save_button)
    public void saveButtonAction(){
        viewGroupJobPopup.setVisibility(View.GONE);
        if(registerPresenter.getSafeEntryCheckInOut(cameraType))
            finish();
        else
            startCapture();
        changeAddress();
    }

    /**
     * Needs selectedData from a match. Check-in/out mode sends the action to the presenter:
     * barcode mode directly, since the NRIC is already scanned, otherwise via processClockIn.
     * Other modes show the alert before saveClockIn, which clears selectedData.
     */
    @OnClick(R.id.clock_in_checkbox)
    public void clockInButtonAction(){
        this.selectedData.punchAction = "0";
        clockPopup.setVisibility(View.GONE);
        if(registerPresenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Clock in success";
            if(registerPresenter.isShowNricBarcode(this,cameraType)){
                clockInWithLocation(this.selectedData);
            } else{
                processClockIn(this.selectedData,true,"Clock in success");
            }
        } else {
            showSuccessAlert("Clock in success",this.selectedData.name,this.selectedData.employeeCode,true);
            saveClockIn(this.selectedData);
            faceTapped = false;
            tapCount = 0;
            registerPresenter.startSpeak("Clock in success");
        }
    }

    /**
     * Closes the employee list, returns to the preview and restarts the auto-finish timer.
     */
    @OnClick(R.id.button_close)
    public void closeButtonAction(){
        dismissClockInView();
        faceTapped = false;
        tapCount = 0;
        findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);
        employeeListPopup.setVisibility(View.GONE);
        employeeRecyclerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.clock_out_checkbox)
    public void clockOutButtonAction(){
        // Same flow as clock-in with punchAction "1".
        this.selectedData.punchAction = "1";
        clockPopup.setVisibility(View.GONE);
        if(registerPresenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Clock out success";
            if(registerPresenter.isShowNricBarcode(this,cameraType)){
                clockInWithLocation(this.selectedData);
            } else{
                processClockIn(this.selectedData,true,"Clock out success");
            }
        } else {
            showSuccessAlert("Clock out success",this.selectedData.name,this.selectedData.employeeCode,true);
            saveClockIn(this.selectedData);
            faceTapped = false;
            tapCount = 0;
            registerPresenter.startSpeak("Clock out success");
        }
    }

    @OnClick(R.id.break_in_checkbox)
    public void breakInButtonAction(){
        // Same flow as clock-in with punchAction "2".
        this.selectedData.punchAction = "2";
        clockPopup.setVisibility(View.GONE);
        if(registerPresenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Break in success";
            if(registerPresenter.isShowNricBarcode(this,cameraType)){
                clockInWithLocation(this.selectedData);
            } else{
                processClockIn(this.selectedData,true,"Break in success");
            }
        } else {
            showSuccessAlert("Break in success",this.selectedData.name,this.selectedData.employeeCode,true);
            saveClockIn(this.selectedData);
            faceTapped = false;
            tapCount = 0;
            registerPresenter.startSpeak("Break in success");
        }
    }

    @OnClick(R.id.break_out_checkbox)
    public void breakOutButtonAction(){
        // Same flow as clock-in with punchAction "3".
        this.selectedData.punchAction = "3";
        clockPopup.setVisibility(View.GONE);
        if(registerPresenter.getSafeEntryCheckInOut(cameraType)) {
            successMessage = "Break out success";
            if(registerPresenter.isShowNricBarcode(this,cameraType)){
                clockInWithLocation(this.selectedData);
            } else{
                processClockIn(this.selectedData,true,"Break out success");
            }
        } else {
            showSuccessAlert("Break out success",this.selectedData.name,this.selectedData.employeeCode,true);
            saveClockIn(this.selectedData);
            faceTapped = false;
            tapCount = 0;
            registerPresenter.startSpeak("Break out success");
        }
    }



    /**
     * Lets the user pick among several matches by typing an employee code or card number
     * (case-insensitive); the first hit is handled as recognised. Cancel resets tap state and
     * restarts the auto-finish timer.
     */
    public void showNotYouAlert(ArrayList<DataObject> matches, Boolean isValid, String remarks) {
        notYouShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_popup_not_you, null);
        EditText employeeCodeEditText = dialogView.findViewById(R.id.et_employee_code);
        AppCompatButton cancelButton = dialogView.findViewById(R.id.btn_cancel);
        AppCompatButton submitButton = dialogView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                String value = employeeCodeEditText.getText().toString();
                if (!value.equals("")){
                    for (DataObject dataObject : matches) {
                        if (value.equalsIgnoreCase(dataObject.cardNumber) || value.equalsIgnoreCase(dataObject.employeeCode)) {
                            notYouShown = false;
                            handleRecognizedFace(dataObject, isValid, remarks);
                            return;
                        }
                    }
                    Toast.makeText(getApplicationContext(),
                            "No records found. Please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please enter employee code / card number", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setView(dialogView);
        notYouDialog = builder.create();
        if (notYouDialog.getWindow() != null) {
            notYouDialog.getWindow().getAttributes().windowAnimations = R.style.alertDialogAnimation;
        }
        if (!isFinishing()){
            notYouDialog.show();
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notYouDialog.dismiss();
                notYouShown = false;
                faceTapped = false;
                tapCount = 0;
                dismissClockInView();
            }
        });
    }

    /**
     * REGISTER ignores real faces until the preview tap sets faceTapped, then validates the frame.
     * Other modes accept a frame only when idle: faceTapped and clickable are set first because
     * validatePicture requires clickable.
     */
    @Override
    public void onRealFaceDetected(@NonNull byte[] imageBytes) {
        if(cameraType == REGISTER && !faceTapped) {
            logAsync("Is from register, waiting for tap!!", false);
        } else {
            if (cameraType == REGISTER) {
                faceTapped = false;
                logAsync("Is from register, Face tapped..Process data!!", false);
                validatePicture(imageBytes);
            } else if (!faceTapped) {
                if (!processingFace) {
                    faceTapped = true;
                    attendanceFaceObject.setClickable(true);
                    processingFace = true;
                    validatePicture(imageBytes);
                    // validatePicture returns once the worker thread starts, so DEVICE clears
                    // processingFace while matching still runs and faceTapped alone keeps frames
                    // out; ADMIN stays blocked until reset.
                    if(cameraType != ADMIN)
                        processingFace = false;
                    logAsync("IsReal---- ", false);
                }
            }
        }
    }

    /**
     * Confirms the chosen employee, handles them as a valid match with an empty message, then
     * saves the face template for that employee.
     */
    @Override
    public void onPersonClickListener(Boolean isClicked, int position) {
        DataObject dataObject = employeeDataArrayList.get(position);
        AlertHandler.showAlertDialog("Do you want to clock in as " + dataObject.name + "?", "YES", "NO", AntiSpoofFacialRecognition.this, new AlertHandler.AlertCallBack() {
            @Override
            public void AlertOnClickSuccess(Boolean clicked) {
                if (clicked) {
                    isNeedToRegister = true;
                    dismissClockInView();
                    findViewById(R.id.layoutCameraPreview).setVisibility(View.VISIBLE);
                    employeeListPopup.setVisibility(View.GONE);
                    employeeRecyclerView.setVisibility(View.GONE);
                    handleRecognizedFace(dataObject, true, "");
                    registerPresenter.saveTemplate(dataObject);
                }
            }
        });


    }

    /**
     * Fills the list created by createRecyclerView in place so the adapter refreshes.
     */
    public final void showEmployeeList(ArrayList<DataObject> dataObjects) {
        employeeListPopup.setVisibility(View.VISIBLE);
        employeeRecyclerView.setVisibility(View.VISIBLE);
        employeeDataArrayList.clear();
        employeeDataArrayList.addAll(dataObjects);
        employeeAdaptor.notifyDataSetChanged();
    }

    /**
     * Releases the preview wrapper and stops observing the face object after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        restoreRingerMode();
        attendanceFaceObject.deleteObserver(this);
        if (previewFrameWrapper != null) {
            previewFrameWrapper.release();
        }
    }

    /**
     * Saves the tapped job, or none when deselected, then refreshes the list and the address line.
     */
    @Override
    public void onItemClicked(Boolean isClicked, int position) {
        registerPresenter.saveJob(isClicked ? (JobResult) jobList.get(position) : null);
        jobAdaptor.notifyDataSetChanged();
        changeAddress();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Takes the first nine characters of a barcode of nine or more characters, cancels the
     * auto-finish and asks the presenter to verify; the verify replies resume the scanner preview.
     */
    @Override
    public void handleResult(Result result) {
        if (!result.getText().trim().equals("")){
            String value = result.getText().trim();
            if (!(value.length() == 0) && value.length() >= 9){
                nricNumber = value.substring(0, 9);
                removeDissmissClockIn();
                registerPresenter.doVerifyFaceV1(REQUEST_CODE_VERIFY_FACE, cameraType, value.substring(0, 9));
            } else {
                AlertHandler.showAlertDialog("Invalid nric barcode", AntiSpoofFacialRecognition.this);
            }
        }
    }

    /**
     * Renders the observable state: "verifying" while tapped, "Face already scanned" on a DEVICE
     * repeat, and the tap hint in REGISTER. The warning icon appears unless a wait message shows.
     * While clickable outside REGISTER, the second update (tapCount 2) arms faceTapped without a
     * tap; losing clickability zeroes tapCount.
     */
    @Override
    public void update(Observable observable, Object arg) {
        logAsync("IsFaceTapped: " + faceTapped + " Message: " + attendanceFaceObject.getMessage(), false);
        String message;
        if (faceTapped) {
            message = " Please wait verifying face... ";
        } else {
            message = attendanceFaceObject.getMessage();
        }
        if (cameraType == DEVICE) {
            if (attendanceFaceObject.isSecondScan) {
                message = "Face already scanned";
            }
        } else if (cameraType == REGISTER && message.equalsIgnoreCase(getString(R.string.text_capture_face))) {
            message = getString(R.string.tap_on_face);
        }
        System.out.println("message----------" + message);
        messageTextView.setText(message);
        if (!messageTextView.getText().toString().equals(" Please wait verifying face... ")
                && !messageTextView.getText().toString().equals("Please wait we are capturing your face") && cameraType == DEVICE) {
            warningImageView.setImageResource(R.drawable.warning_icon);
            warningImageView.setVisibility(View.VISIBLE);
        } else {
            if (cameraType == DEVICE) {
                warningImageView.setImageResource(R.drawable.camera_scan);
                warningImageView.setVisibility(View.VISIBLE);
            } else {
                warningImageView.setVisibility(View.GONE);
            }
            setFaceLimitationRectangleForCamera();
        }
        attendanceFaceObject.isVerifiable = faceTapped;
        if (attendanceFaceObject.isClickable()) {
            if (cameraType == REGISTER) {
                cameraCaptureTextView.setText(R.string.text_tap_to_capture);
            } else if (cameraType == DEVICE) {
                if (employeeCardNo != null && !employeeCardNo.isEmpty()) {
                    cameraCaptureTextView.setText("Welcome " + welcomeName);
                } else {
                    cameraCaptureTextView.setText("");
                }
            }
            if (++tapCount > 1 && cameraType != REGISTER && !faceTapped) {
                faceTapped = true;
                try {
                    if (message.equals("Face already scanned")) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamSolo(AudioManager.STREAM_SYSTEM, false);
                        silenceRingerForCapture(audioManager);
                        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                    }
                } catch (Exception e) {
                    // audio settings may be restricted on the device
                }
            }
        } else {
            cameraCaptureTextView.setText("");
            tapCount = 0;
        }
    }

    /**
     * Opens the camera for cameraFacing; if that throws it switches to the back camera and updates
     * cameraFacing so the later rotation math matches, then attaches the surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        logAsync("***Surface Created******", false);
        try {
            camera = Camera.open(cameraFacing);
            logAsync("****Camera opened successfully****", false);
        } catch (Exception e) {
            logAsync("****Error while opening camera..trying to open back camera****", true);
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        try {
            camera.setPreviewDisplay(holder);
            logAsync("****Preview view setup successful****", false);
        } catch (IOException e) {
            logAsync("****Error while setting up preview view \n error is: " + e.getMessage() + "****", true);
            e.printStackTrace();
        }
    }

    /**
     * Sets the 640x480 preview, orientation and parameters, starts the preview and hardware face
     * detection, then installs the wrapper as frame callback; an exception at any step skips the
     * rest.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        logAsync("***Surface Changed******", false);
        if (holder.getSurface() == null) {
            logAsync("***Surface not found******", true);
            return;
        }
        if (camera == null){
            logAsync("***Camera not found******", true);
            return;
        }
        logAsync("Display Details:: Width - " + displayWidth + " Height - " + displayHeight + "\n Surface Details:: Width - " + width + " Height - " + height, false);
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(640, 480);
            setCameraDisplayOrientation();
            camera.setParameters(parameters);
            camera.startPreview();
            camera.startFaceDetection();
            camera.setPreviewCallback(getPreviewFrameWrapper());
            logAsync("***Starting preview******", false);
        } catch (Exception e) {
            logAsync("***Error while starting preview \n Error is : " + e.getMessage() + "******", true);
        }
    }

    /**
     * Clears the frame callback before release and nulls camera so the switch listener's null
     * check skips a released camera.
     */
    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        logAsync("***Surface Destroyed******", false);
        try {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            logAsync("***Destroyed camera instance and callbacks******", false);
        } catch (Exception e) {
            logAsync("***Error while destroying camera instance \n Error is " + e.getMessage() + "******", true);
        }
    }
}
