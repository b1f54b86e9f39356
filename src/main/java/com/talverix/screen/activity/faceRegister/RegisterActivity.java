/*
 * Runs the screen where a user searches for an employee, picks one and captures up to three face
 * images for that employee. initComponent wires the views, reads the intent extras and builds two
 * lists: the employee results and a horizontal strip of face slots. Presenter calls carry a
 * numeric request code, and the replies come back through onSuccess or onError, which switch on
 * that code. When presenter.getNewTalveRixStatus() is true, capture happens in another activity
 * started for result 500. Otherwise the in-screen Luxand camera opens, update() turns changes on
 * the observed luxandObject into a prompt, and onCompleted sends the registration under 205.
 * selectedFace and faceSlots are the shared state that most methods read, and loadRegisteredFaces
 * and resetFaceSlots pad faceSlots with nulls to three entries.
 */
package com.talverix.screen.activity.faceRegister;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talverix.R;
import com.talverix.adapter.AttendanceFaceAdaptor;
import com.talverix.adapter.RegisterMultipleFaceAdapter;
import com.talverix.app.BuilderApp;
import com.talverix.model.Register.RegisterModel;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.SupervisorStatusResponse;
import com.talverix.model.attendance.Register.FaceObject;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.screen.activity.RegisterHistory.RegisterHistoryActivity;
import com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.login.LoginActivity;
import com.talverix.util.AlertHandler;
import com.talverix.util.Util;
import com.talverix.util.VisionCamera.CameraHandler;
import com.talverix.util.luxandHandler.LuxandHandler;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

/**
 * Implements the presenter's view contract plus listeners for the keyboard action, employee row
 * taps, camera captures, luxandObject changes and Luxand completion, so all of these callbacks
 * arrive on this one instance.
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.View, TextView.OnEditorActionListener, AttendanceFaceAdaptor.PersonClickListener, CameraHandler.CameraHandlerListener, Observer, LuxandHandler.LuxandHandlerListener{

    @BindView(R.id.supervisor_hint_text)
    TextView supervisorHint;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressView)
    ProgressBar progressBar;

    @BindView(R.id.search_button)
    ImageButton searchButton;

    @BindView(R.id.register_button)
    Button registerButton;

    @BindView(R.id.face_user_imageView)
    ImageView faceImageView;

    @BindView(R.id.textView_EmployeeName)
    TextView employeeName;

    @BindView(R.id.textView_EmployeeId)
    TextView employeeId;

    @BindView(R.id.editText_EmployeeName)
    EditText employeeCodeEditText;

    @BindView(R.id.face_layoutCamera)
    RelativeLayout faceRelativeLayout;

    @BindView(R.id.employee_recycler_view)
    RecyclerView employeeRecyclerView;

    @BindView(R.id.face_child_layoutCamera)
    RelativeLayout faceChildRelativeLayout;

    @BindView(R.id.camera_preview)
    FrameLayout frameLayout;

    @BindView(R.id.layoutCameraPreview)
    RelativeLayout relativeLayout;

    @BindView(R.id.textViewCameraCapture)
    TextView registerTextView;

    @BindView(R.id.camera_face_limit_view)
    View cameraFaceLimitView;

    @BindView(R.id.attachment_recycler_view)
    RecyclerView multipleFaceRecyclerView;

    @BindView(R.id.camera_imageView)
    ImageView cameraImageView;

    @BindView(R.id.employee_name_layout)
    RelativeLayout employeeNameLayout;

    @BindView(R.id.face_delete_hint_textView)
    TextView faceDeleteTextView;

    @BindView(R.id.tap_text_view)
    TextView tabTextView;

    /**
     * Filled by initializeDagger, which must run before initializePresenter reads this field.
     */
    @Inject
    public RegisterPresenter presenter;

    /**
     * Read by onCreateOptionsMenu, so the register menu appears only after this is set true and
     * invalidateOptionsMenu rebuilds the menu.
     */
    public boolean menuVisible = false;
    public ArrayList<FaceObject> dataArrayList;
    public AttendanceFaceAdaptor employeeAdapter;
    public RegisterMultipleFaceAdapter faceAdapter;
    /**
     * Set by startRegistration and consumed by imageCaptured, so only the first image captured
     * after each request is kept and shown.
     */
    public boolean registrationRequested = false;
    public boolean searchViewShown = false;
    /**
     * Required by validateRegistrationInput; resetSelection and clearUI set it back to null.
     */
    public Bitmap capturedBitmap;
    public int screenHeight;
    /**
     * onRequestPermissionsResult matches this code to call startCamera again after the permission
     * prompt.
     */
    public final int cameraPermissionRequestCode = 99;
    /**
     * Observable state shared with luxandHandler; its name holds "empCode - employeeName -
     * cardNo", which registerAction, onCompleted and the 205 reply split on " - ".
     */
    public LuxandObject luxandObject;
    public LuxandHandler luxandHandler;
    public int screenWidth;
    /**
     * The employee currently chosen in the list; null means none is chosen, and most face-slot
     * code reads its cardNo.
     */
    public FaceObject selectedFace;
    /**
     * Holds File entries or nulls, one per face slot; faceAdapter is built on this same list
     * instance, so every change needs a notify call.
     */
    public ArrayList faceSlots;
    public boolean fromEmployeeList = false;
    public String initialEmployeeName = "";
    public String initialEmployeeCode = "";

    /**
     * Result of luxandHandler.initializeSDK(); startCamera opens the preview only when this is
     * true.
     */
    public boolean sdkInitialized = false;
    /**
     * Set by deleteFace when the "2" identifier is chosen and read by the 301 reply to decide
     * whether to delete again.
     */
    public Boolean deletingSecondFace = false;
    /**
     * Seeded from the supervisor_Id extra, replaced by the empCode in a positive 204 reply, and
     * sent as the creator and supervisor in onCompleted.
     */
    public String supervisorId = "";

    public Boolean photoFileExists;

    /**
     * Only a false value makes checkTmsLicense show the access dialog and close the screen.
     */
    public Boolean tmsLicenseValid = true;

    /**
     * Set from the isOpenCamera extra of a 500 result; loadRegisteredFaces then restarts
     * registration when the employee has one or two stored faces.
     */
    public Boolean openCameraOnReturn = false;

    @Override
    public void initializeDagger() {
        // Injection fills the presenter field before initializePresenter uses it.
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {
        // Hands the presenter to the base class and registers this view, so that presenter replies
        // reach onSuccess and onError.
        mPresenter = presenter;
        presenter.setView(this);
    }

    @Override
    public void initComponent() {
        // Looks up each view directly, so these fields are set even though the same ids are also
        // bound through @BindView.
        initToolBar(true, "");
        toolbar = findViewById(R.id.toolbar);
        supervisorHint = findViewById(R.id.supervisor_hint_text);
        progressBar = findViewById(R.id.progressView);
        searchButton = findViewById(R.id.search_button);
        registerButton = findViewById(R.id.register_button);
        faceImageView = findViewById(R.id.face_user_imageView);
        employeeName = findViewById(R.id.textView_EmployeeName);
        employeeId = findViewById(R.id.textView_EmployeeId);
        employeeCodeEditText = findViewById(R.id.editText_EmployeeName);
        faceRelativeLayout = findViewById(R.id.face_layoutCamera);
        employeeNameLayout = findViewById(R.id.employee_name_layout);
        employeeRecyclerView = findViewById(R.id.employee_recycler_view);
        faceChildRelativeLayout = findViewById(R.id.face_child_layoutCamera);
        faceDeleteTextView = findViewById(R.id.face_delete_hint_textView);
        relativeLayout = findViewById(R.id.layoutCameraPreview);
        frameLayout = findViewById(R.id.camera_preview);
        registerTextView = findViewById(R.id.textViewCameraCapture);
        cameraFaceLimitView = findViewById(R.id.camera_face_limit_view);
        cameraImageView = findViewById(R.id.camera_imageView);
        multipleFaceRecyclerView = findViewById(R.id.attachment_recycler_view);
        // Enter or Done on the keyboard goes to onEditorAction, which starts a search.
        employeeCodeEditText.setOnEditorActionListener(this);
        createRecyclerView();
        getTextWhenChange();
        checkTmsLicense();

        // luxandObject must exist before initializeLuxander, because the handler is constructed
        // with this object.
        luxandObject = new LuxandObject();
        luxandObject.setFromRegister(true);
        toolbar.setTitle("Register");
        luxandObject.setDatFileList(presenter.getDatFileNames());
        initializeLuxander();
        // The launching intent is expected to carry extras; getExtras() returns null without them,
        // and this call would then throw.
        supervisorId = getIntent().getExtras().getString("supervisor_Id");
        // Creates faceSlots and faceAdapter, which the prefill branch below and the later slot
        // code depend on.
        setupFaceRecycler();
        setFaceLimitationRectangleForCamera();
        fromEmployeeList = getIntent().getBooleanExtra("isFromEmployeeList", false);
        initialEmployeeName = getIntent().getStringExtra("isEmployeeName");
        initialEmployeeCode = getIntent().getStringExtra("isEmployeeCode");

        // Opened from the employee list, the field shows the passed name, but the search below
        // sends the passed code under 200; an empty name stops with an alert.
        if (fromEmployeeList) {
            employeeCodeEditText.setText(initialEmployeeName);

            if (selectedFace != null && presenter.getRegisteredFaceCount(selectedFace.cardNo) < 3) {
                AlertHandler.showAlertDialog(getString(R.string.do_you_want_to_register_now, selectedFace.employeeName), getString(R.string.Yes), getString(R.string.No), this, this::onRegisterDialogResult);
            } else {
                if (employeeCodeEditText.getText().length() == 0) {
                    AlertHandler.showAlertDialog(getString(R.string.enter_employee_name_or_code), this);
                    return;
                }
                presenter.searchEmployee(initialEmployeeCode, presenter.getEmployeeCode(), 200);
            }
        }

        // Gaining focus with text in the field shows the face strip and calls searchEmployee,
        // which may offer registration for the selected employee.
        employeeCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                employeeCodeEditText.setEnabled(true);
                if (!employeeCodeEditText.getText().toString().isEmpty() && hasFocus) {
                    multipleFaceRecyclerView.setVisibility(View.VISIBLE);
                    searchEmployee();
                }
            }
        });
    }

    @Override
    public void bindView() {
        Unbinder unbinder = ButterKnife.bind(this);
        setUnBinder(unbinder);
    }

    public void createRecyclerView() {
        dataArrayList = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        employeeRecyclerView.setLayoutManager(mLayoutManager);
        employeeRecyclerView.setNestedScrollingEnabled(false);
        employeeRecyclerView.setHasFixedSize(false);
        employeeAdapter = new AttendanceFaceAdaptor(dataArrayList, this, this);
        employeeRecyclerView.setAdapter(employeeAdapter);
    }

    /**
     * Does nothing unless the view's layout params support margins.
     */
    private void setViewMargins(View v, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_register;
    }

    /**
     * Sets all four margins of the face guide to a quarter of the screen width; at a width of 1080
     * each margin is 270 px, which leaves a 540 px box across.
     */
    public void setFaceLimitationRectangleForCamera() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cameraFaceLimitView.getLayoutParams();
        setViewMargins(cameraFaceLimitView, screenWidth / 4, screenWidth / 4, screenWidth / 4, screenWidth / 4);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter from a hardware key or the IME Done action starts a search; returning false leaves
        // the event unconsumed.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            successSearchEmployee();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        confirmToExit();
    }

    /**
     * If the selected employee has fewer than three stored faces, the user is offered
     * registration: Yes starts it and No closes the screen. In every other case the screen closes
     * at once.
     */
    public void confirmToExit() {

        if (selectedFace != null) {
            if (presenter.getRegisteredFaceCount(selectedFace.cardNo) < 3) {
                AlertHandler.showAlertDialog(getString(R.string.do_you_want_to_register_now, selectedFace.employeeName), getString(R.string.Yes), getString(R.string.No), this, confirmed -> {
                    if (confirmed) {
                        startRegistration();
                    } else {
                        finish();
                    }
                });
                return;
            }
        }

        finish();

    }

    /**
     * A No answer leaves the screen as it is.
     */
    public final void onRegisterDialogResult(Boolean confirmed) {
        if (confirmed) {
            startRegistration();
        }
    }

    @OnClick(R.id.register_button)
    public void registerButtonAction() {
        validateRegistrationInput();
    }

    @OnClick(R.id.camera_imageView)
    public void cameraButtonAction() {
        startRegistration();
    }

    /**
     * Dispatches on the label that update() last set. With "Register", a picture is taken only
     * when the Luxand id is neither 0 nor -10000. With the manual-authorize label, luxandObject
     * goes to LoginActivity for result 10001. Any other label ends the camera session and checks
     * the captured person as a supervisor.
     */
    @OnClick(R.id.textViewCameraCapture)
    public void registerAction() {
        if (registerTextView.getText().toString().equalsIgnoreCase("Register")) {
            if (luxandObject.getId() == 0 || luxandObject.getId() == -10000) {
                Toast.makeText(this, "Please Tap on the face", Toast.LENGTH_SHORT).show();
            } else {
                luxandHandler.takePicture(this);
            }
            return;
        }

        if (registerTextView.getText().toString().equalsIgnoreCase("Do you want to Manually Authorize?")) {
            // Detaching the observer here stops update() from changing the label while the login
            // screen is open.
            luxandObject.deleteObserver(this);
            luxandObject.setId(0L);
            registerTextView.setText("");
            registerTextView.setVisibility(View.GONE);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("data", luxandObject);
            startActivityForResult(intent, 10001);

            return;
        }

        resetSelection();
        stopCamera();
        // Saves the Luxand database and clears the session flags before the 204 supervisor check
        // is sent.
        luxandHandler.saveLuxandDB();
        luxandObject.setFirstTime(false);
        luxandObject.setNewRegister(false);
        luxandObject.setAfterEmployeeSelect(false);
        luxandObject.deleteObserver(this);
        luxandObject.setFirstTime(false);
        registerTextView.setVisibility(View.GONE);

        // For a name such as "E12 - Ann - 77" the parts are "E12", "Ann" and "77", and only "E12"
        // is sent to the supervisor check under 204.
        String[] strName = luxandObject.getName().split(" - ");

        if (strName.length > 0) {
            presenter.isSupervisor(strName[0], 204);
        }

    }

    @OnClick(R.id.search_button)
    public void searchButtonAction() {
        successSearchEmployee();
        hideKeyBoard();
    }

    @OnClick(R.id.employee_name_layout)
    public void employeeNameLayoutAction() {
        // Returns to the employee list and hides the face strip, the selected-employee header and
        // the tap hint.
        employeeRecyclerView.setVisibility(View.VISIBLE);
        multipleFaceRecyclerView.setVisibility(View.GONE);
        employeeNameLayout.setVisibility(View.GONE);
        tabTextView.setVisibility(View.GONE);
        hideKeyBoard();
    }

    @OnClick(R.id.employee_name_layout_actions)
    public void employeeNameLayoutActions() {

        // If the selected employee has fewer than three faces, the user is offered registration
        // first; a No answer returns to the list just as the code below does.
        if (selectedFace != null) {
            if (presenter.getRegisteredFaceCount(selectedFace.cardNo) < 3) {
                AlertHandler.showAlertDialog(getString(R.string.do_you_want_to_register_now, selectedFace.employeeName),
                        getString(R.string.Yes), getString(R.string.No), this, confirmed -> {

                            if (confirmed) {
                                startRegistration();
                            } else {
                                employeeRecyclerView.setVisibility(View.VISIBLE);
                                multipleFaceRecyclerView.setVisibility(View.GONE);
                                employeeNameLayout.setVisibility(View.GONE);
                                tabTextView.setVisibility(View.GONE);
                            }
                        });
                return;
            }
        }

        employeeRecyclerView.setVisibility(View.VISIBLE);
        multipleFaceRecyclerView.setVisibility(View.GONE);
        employeeNameLayout.setVisibility(View.GONE);
        tabTextView.setVisibility(View.GONE);
        hideKeyBoard();
    }

    @OnClick(R.id.table_textView)
    public void getRegisteredUserDetails() {
        // Opens the registration history screen.
        startActivity(RegisterHistoryActivity.class, null, null, false);
    }

    /**
     * Entry point for every capture path. Needs text in the search field and a selected employee.
     * With getNewTalveRixStatus on, a separate screen captures and returns under 500 (the
     * anti-spoof one when enabled), and three stored faces are refused. Otherwise the in-screen
     * Luxand camera opens with the employee's name preset.
     */
    public final void startRegistration() {

        if (!validateEmployeeSelection())
            return;

        hideKeyBoard();
        // Set before either capture path, so that imageCaptured accepts the next image.
        registrationRequested = true;
        if (presenter.getNewTalveRixStatus()) {
            if (presenter.getRegisteredFaceCount(selectedFace.cardNo) >= 3) {
                AlertHandler.showAlertDialog("This user already face registered. Please delete the face and try again.", this);
            } else {
                Intent intent;
                if (presenter.getAntispoofStatus()) {
                    intent = new Intent(this, AntiSpoofFacialRecognition.class);
                } else {
                    intent = new Intent(this, AttendanceFaceRegisterActivity.class);
                }
                // The capture screen receives camera type 2 and the selected employee's name, code
                // and card number.
                intent.putExtra("camera_type", 2);
                intent.putExtra("employee_name", selectedFace.employeeName);
                intent.putExtra("employee_code", selectedFace.empCode);
                intent.putExtra("employee_card_no", selectedFace.cardNo);

                startActivityForResult(intent, 500);
            }
        } else {
            luxandObject.setAfterEmployeeSelect(true);
            // Builds the three-part name that onCompleted and the 205 reply split on " - ", for
            // example "E12 - Ann - 77".
            luxandObject.setName(selectedFace.empCode + " - " + selectedFace.employeeName + " - " + selectedFace.getCardNo());
            startCamera();
        }
    }

    public void getTextWhenChange() {
        employeeCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                employeeCodeEditText.getText().length();
            }
        });
    }

    /**
     * Sends no search request. If the selected employee has fewer than three faces, it offers
     * registration; either way the face strip is hidden right away, without waiting for the
     * dialog.
     */
    public void searchEmployee() {
        if (selectedFace != null) {
            if (presenter.getRegisteredFaceCount(selectedFace.cardNo) < 3) {
                AlertHandler.showAlertDialog(getString(R.string.do_you_want_to_register_now, selectedFace.employeeName), getString(R.string.Yes), getString(R.string.No), this, confirmed -> {
                    if (confirmed) {
                        startRegistration();
                    }
                });
            }
        }

        multipleFaceRecyclerView.setVisibility(View.GONE);

    }

    /**
     * Searches with the field text and presenter.getEmployeeCode() under 200; the reply fills the
     * list through onSuccess 200 or clears it through onError 200.
     */
    public void successSearchEmployee() {
        multipleFaceRecyclerView.setVisibility(View.GONE);
        tabTextView.setVisibility(View.GONE);

        if (employeeCodeEditText.getText().length() == 0) {
            AlertHandler.showAlertDialog(getString(R.string.enter_employee_name_or_code), this);
            return;
        }

        presenter.searchEmployee(employeeCodeEditText.getText().toString(), presenter.getEmployeeCode(), 200);
    }

    // Delete Face
    public void deleteFace(String identifier) {

        String message;

        if (identifier.equals("")) {
            deletingSecondFace = false;
            message = getString(R.string.delete_first_face_msg);
        } else if (identifier.equals("2")) {
            deletingSecondFace = true;
            message = getString(R.string.delete_second_face_msg);
        } else {
            message = getString(R.string.delete_third_face_msg);
            deletingSecondFace = false;
        }

        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_delete_face, null);

        TextView dialogTitle = dialogLayout.findViewById(R.id.dialogTitle);
        dialogTitle.setText("Info Face App");

        TextView alertMessageTextView = dialogLayout.findViewById(R.id.dialogMessage);
        // The message is read as HTML with the employee's name in bold, so selectedFace must be
        // set here.
        alertMessageTextView.setText(Html.fromHtml(message + "<br><b>" + selectedFace.getEmployeeName() + "</b>?"));

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogLayout);

        final AlertDialog alert = dialogBuilder.create();
        alert.show();

        // The window is taken after show(), and its background is made transparent so the custom
        // layout's own background shows.
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button delete = dialogLayout.findViewById(R.id.deleteButton);
        Button cancel = dialogLayout.findViewById(R.id.cancelButton);

        // Delete sends the request through deleteFaceConfirmed; Cancel only dismisses the dialog.
        delete.setOnClickListener(view -> deleteFaceConfirmed(identifier, alert, view));
        cancel.setOnClickListener(view -> dismissDialog(alert, view));
    }

    // Delete Face Confirmed
    public final void deleteFaceConfirmed(String identifier, AlertDialog alert, View view) {

        // Deletes under 301; the reply reloads the header and slots and either deletes again or
        // restarts registration.
        presenter.deleteRegisteredUsers(selectedFace.getCardNo(), identifier, selectedFace.getEmpCode(), 301, true);

        int selectedPosition = 0;

        // Identifier to slot: "" is slot 0, "2" is slot 1, anything else is slot 2. This is the
        // inverse of shouldDeleteItemAtPosition when no image is missing.
        if (identifier.equalsIgnoreCase("")) {
            selectedPosition = 0;
        } else if (identifier.equalsIgnoreCase("2")) {
            selectedPosition = 1;
        } else {
            selectedPosition = 2;
        }

        // Removes the slot locally right away, so the strip has two entries until the 301 reply
        // reloads and pads it.
        faceSlots.remove(selectedPosition);
        faceAdapter.notifyItemRemoved(selectedPosition);
        faceAdapter.notifyDataSetChanged();
        alert.dismiss();
    }

    // Dismiss Dialog
    public static void dismissDialog(final AlertDialog alert, View view) {
        alert.dismiss();
    }

    @OnClick(R.id.download_template_button)
    public void downloadTemplate() {
        // A successful reply under 203 shows the template-download toast.
        presenter.downloadData(203);
    }

    // Load Registered Faces
    public final void loadRegisteredFaces() {

        cameraImageView.setVisibility(View.GONE);

        // The slots are rebuilt from the files stored for the selected employee.
        faceSlots.clear();

        File imgFile;

        // The count is read before the null check below, so callers must have set selectedFace.
        int count = presenter.getRegisteredFaceCount(selectedFace.getCardNo());

        if (selectedFace != null) {

            // Each case adds only the files that exist; a count outside 0 to 3 matches no case and
            // leaves the list empty before padding.
            switch (count) {

                case 0: {

                    break;
                }
                case 1: {
                    // With one or two stored faces, a 500 result that asked for the camera starts
                    // another capture.
                    if (openCameraOnReturn) {
                        startRegistration();
                    }
                    imgFile = presenter.getRegisteredFirstImage(selectedFace.getCardNo());
                    if (imgFile != null)
                        faceSlots.add(imgFile);
                    break;
                }
                case 2: {
                    if (openCameraOnReturn) {
                        startRegistration();
                    }
                    imgFile = presenter.getRegisteredFirstImage(selectedFace.getCardNo());
                    if (imgFile != null)
                        faceSlots.add(imgFile);
                    // With two stored faces and no second file, the third file takes the second
                    // slot; the delete listener maps slot 1 to "3" in that case.
                    imgFile = presenter.getRegisteredSecondImage(selectedFace.getCardNo());
                    if (imgFile != null)
                        faceSlots.add(imgFile);
                    else {

                        imgFile = presenter.getRegisteredThirdImage(selectedFace.getCardNo());
                        if (imgFile != null)
                            faceSlots.add(imgFile);

                    }

                    break;
                }
                case 3: {
                    imgFile = presenter.getRegisteredFirstImage(selectedFace.getCardNo());
                    if (imgFile != null)
                        faceSlots.add(imgFile);
                    imgFile = presenter.getRegisteredSecondImage(selectedFace.getCardNo());
                    if (imgFile != null)
                        faceSlots.add(imgFile);
                    imgFile = presenter.getRegisteredThirdImage(selectedFace.getCardNo());
                    if (imgFile != null)
                        faceSlots.add(imgFile);

                    break;
                }
            }

        }

        // Pads to three entries, for example [first, third] becomes [first, third, null]; the
        // adapter shows nulls as empty slots.
        if (faceSlots.isEmpty()) {
            faceSlots.add(null);
            faceSlots.add(null);
            faceSlots.add(null);
        } else if (faceSlots.size() == 1) {
            faceSlots.add(null);
            faceSlots.add(null);
        } else if (faceSlots.size() == 2) {
            faceSlots.add(null);
        }

        faceAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the selected employee, the field text and the captured image.
     * hideEmployeeNameLayout(true) then hides the header that the line above showed and empties
     * the slots.
     */
    public void resetSelection() {
        capturedBitmap = null;
        selectedFace = null;
        employeeCodeEditText.setText("");
        employeeNameLayout.setVisibility(View.VISIBLE);
        faceImageView.setVisibility(View.GONE);
        faceImageView.setImageBitmap(null);
        hideEmployeeNameLayout(true);
    }

    /**
     * true hides and clears the header and empties the slots. false shows the selected employee
     * (or the select prompt) and loads stored faces only when getNewTalveRixStatus is on and the
     * employee's media file exists; otherwise it shows three empty slots.
     */
    public void hideEmployeeNameLayout(Boolean isExpand) {

        String name = "";
        if (isExpand) {
            employeeNameLayout.setVisibility(View.GONE);
            employeeName.setText(name);
            cameraImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.attendance_camera));
            resetFaceSlots();
        } else {
            if (employeeNameLayout != null) {
                employeeNameLayout.setVisibility(View.VISIBLE);
            }

            employeeName.setText(selectedFace != null ? selectedFace.getEmployeeName() : getString(R.string.select_Employee));
            employeeId.setText(selectedFace != null ? selectedFace.getEmpCode() : name);

            if (selectedFace != null && presenter.getNewTalveRixStatus()) {
                // Stored faces are loaded only when Util.getMediaFile returns an existing file for
                // the card number.
                if (Util.getMediaFile(this, selectedFace.getCardNo()).exists()) {
                    photoFileExists = true;
                    loadRegisteredFaces();
                } else {
                    resetFaceSlots();
                    photoFileExists = false;
                    cameraImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.attendance_camera));
                }
            } else {
                resetFaceSlots();
                photoFileExists = false;
                cameraImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.attendance_camera));
            }
        }
    }

    public void downloadFaceImage() {
        // Only with getNewTalveRixStatus on; the 302 reply refreshes the header and slots.
        if (presenter.getNewTalveRixStatus()) {
            RegisterRequest downloadFaceRequest = new RegisterRequest();
            // The card number is sent as the face unique id, together with the employee's code and
            // name.
            downloadFaceRequest.setFaceUniqueID(selectedFace.getCardNo());
            downloadFaceRequest.setUserEmpCode(selectedFace.getEmpCode());
            downloadFaceRequest.setEmployeeName(selectedFace.getEmployeeName());
            presenter.downloadFaceTemplates(downloadFaceRequest, 302);
        }
    }

    // ---------- >>>>> ----------
    //  Luxand Methods.
    // ---------- >>>>> ----------

    public void initializeLuxander() {
        // The handler gets this activity as its listener and shares luxandObject with it;
        // sdkInitialized records whether the SDK started.
        luxandHandler = new LuxandHandler(this, luxandObject);
        sdkInitialized = luxandHandler.initializeSDK();
    }

    public void startCamera() {

        // Bounds are left, top, right and bottom, all taken from the width; at 1080 px this gives
        // [270, 270, 810, 810], the same box as cameraFaceLimitView.
        int[] bounds = new int[4];

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        bounds[0] = screenWidth / 4;
        bounds[1] = bounds[0];
        bounds[2] = screenWidth * 3 / 4;
        bounds[3] = bounds[2];

        // When no handler exists, this call only creates one and opens no preview, so a later call
        // is needed to show the camera.
        if (luxandHandler == null) {
            initializeLuxander();
        } else {
            if (sdkInitialized) {

                // Without permission nothing opens here; the permission result for code 99 calls
                // this method again.
                if (presenter.checkCameraPermission()) {
                    // Observing luxandObject makes update() run on each change during the session;
                    // registerAction and the 205 reply detach it again.
                    luxandObject.addObserver(this);
                    relativeLayout.setVisibility(View.VISIBLE);
                    luxandHandler.createView(frameLayout, bounds);
                }

            }
        }

    }

    public void stopCamera() {
        relativeLayout.setVisibility(View.GONE);
        // luxandHandler is created in initComponent, so it must exist before onPause or any reset
        // reaches this line.
        luxandHandler.stopPreviewing(frameLayout);
    }

    public final void setupFaceRecycler() {

        faceSlots = new ArrayList();

        // A horizontal strip whose adapter wraps faceSlots directly, using the application
        // context.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        faceAdapter = new RegisterMultipleFaceAdapter(getApplicationContext(), faceSlots);
        faceAdapter.setListener(new RegisterMultipleFaceAdapterListener() {

            @Override
            public void registerPhotoCamera(int position) {
                // Tapping an empty slot's camera starts a capture for the selected employee,
                // subject to the usual validation.
                startRegistration();
            }

            @Override
            public void didSelectItemAtPosition(int i) {

            }

            @Override
            public void shouldEditItemAtPosition(int i) {

            }

            @Override
            public void shouldDeleteItemAtPosition(int i) {

                // Slot position to delete identifier: 0 is "", 1 is "2" (or "3" when the second
                // image is missing and the third is shown there), 2 is "3"; other positions
                // are ignored.
                if (i == 0) {
                    deleteFace("");
                } else if (i == 1) {
                    deleteFace(presenter.getRegisteredSecondImage(selectedFace.getCardNo()) != null ? "2" : "3");
                } else if (i == 2) {
                    deleteFace("3");
                }

            }
        });

        multipleFaceRecyclerView.setLayoutManager(mLayoutManager);
        multipleFaceRecyclerView.setAdapter(faceAdapter);

    }

    public final void resetFaceSlots() {
        faceSlots.clear();
        faceSlots.add(null);
        faceSlots.add(null);
        faceSlots.add(null);
        faceAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestPermission() {
        // Asks for the CAMERA permission under code 99.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tries startCamera again whatever the grant result was; startCamera checks the permission
        // through the presenter once more.
        if (requestCode == cameraPermissionRequestCode) {
            startCamera();
        }
    }

    @Override
    public void imageCaptureFailed() {

    }

    @Override
    public void imageCaptured(Bitmap bitmap) {
        // Ignores captures that arrive without a pending request, and clears the flag so that only
        // one image is kept per request.
        if (registrationRequested) {
            registrationRequested = false;
            capturedBitmap = bitmap;
            faceChildRelativeLayout.setVisibility(View.VISIBLE);
            faceImageView.setVisibility(View.VISIBLE);
            faceImageView.setImageDrawable(Util.getRoundImage(this, capturedBitmap));
        }
    }

    @Override
    public void update(Observable o, Object arg) {

        // Posts the work to the UI thread because it changes views; the first matching branch
        // wins, so the order of checks decides the label.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Id -10000 outside an employee-selected session shows the manual-authorize label,
                // which registerAction turns into a LoginActivity launch.
                if (luxandObject.getId() == -10000 && !luxandObject.isAfterEmployeeSelect()) {
                    registerTextView.setText("Do you want to Manually Authorize?");
                    registerTextView.setVisibility(View.VISIBLE);

                } else if (luxandObject.isFirstTime() && !luxandObject.isNewRegister()) {
                    registerTextView.setText("Authorize");
                    registerTextView.setVisibility(View.VISIBLE);

                } else if (luxandObject.isNewRegister() && !luxandObject.isAlreadyRegistered()) {
                    registerTextView.setText("Register");
                    registerTextView.setVisibility(View.VISIBLE);

                } else if (luxandObject.isAlreadyRegistered()) {
                    registerTextView.setVisibility(View.GONE);

                    if (selectedFace != null) {
                        // For an already-registered face, the name is set back to the selected
                        // employee's three-part form.
                        luxandObject.setName(selectedFace.empCode + " - " + selectedFace.employeeName + " - " + selectedFace.getCardNo());
                    }
                } else {
                    registerTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A successful login result stores the returned "data" flag as the logged-in state, shows
        // the menu and resets the screen; a cancelled login closes the screen.
        if (requestCode == 10001 && resultCode == RESULT_OK) {

            // RESULT_OK is expected to come with a result intent; a null data here would throw.
            boolean data1 = data.getBooleanExtra("data", false);
            luxandObject.setLoggedIn(data1);
            showEmployeeSearchView();
            hideKeyBoard();
            resetSelection();
            stopCamera();

        } else if (requestCode == 10001 && resultCode == RESULT_CANCELED) {
            finish();
        } else if (requestCode == 500) {
            if (data != null) {
                openCameraOnReturn = data.getBooleanExtra("isOpenCamera", false);
            } else {
                openCameraOnReturn = false;
            }
        }
    }

    /**
     * Shows the register menu by setting menuVisible and rebuilding the options menu; the
     * supervisor hint is cleared.
     */
    public void showEmployeeSearchView() {
        searchViewShown = true;
        supervisorHint.setText("");
        menuVisible = true;
        invalidateOptionsMenu();
    }

    /**
     * Called when Luxand finishes a capture. The name needs at least a code and a name part. The
     * request is filled only while getNewTalveRixStatus is false, using the Luxand id, the image
     * and the supervisor from 204. Otherwise an empty request is sent. The reply comes under 205.
     */
    @Override
    public void onCompleted(boolean isRegistered) {
        resetSelection();
        stopCamera();
        // A name without " - " splits into one part, and then no request is sent.
        String[] name = luxandObject.getName().split(" - ");

        if (name.length >= 2) {
            RegisterRequest registerRequest = new RegisterRequest();

            if (!presenter.getNewTalveRixStatus()) {
                registerRequest.setCreatedBy(supervisorId);
                registerRequest.setCustomerID(presenter.getCustomerId());
                registerRequest.setDeviceIDN(presenter.getIMEINumber());
                registerRequest.setSuperEmpCode(supervisorId);
                registerRequest.setUserEmpCode(name[0]);
                registerRequest.setFacePersistentID(String.valueOf(luxandObject.getId()));
                // Base64.DEFAULT wraps the encoded image into lines of 76 characters.
                registerRequest.setFileAttachBase64(Base64.encodeToString(luxandObject.getImageData(), Base64.DEFAULT));
                registerRequest.setImageName("");
            }

            presenter.registerUser(registerRequest, 205);
        }
    }

    // ---------- >>>>> ----------
    //  Common Methods.
    // ---------- >>>>> ----------

    public void checkTmsLicense() {
        // Hides the progress bar and closes the screen once the access dialog is acknowledged.
        if (!this.tmsLicenseValid) {
            progressBar.setVisibility(View.GONE);
            AlertHandler.showAlertDialog(getString(R.string.text_app_access), this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean result) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onError(String message, int requestCode) {

        // Request codes not listed here produce no feedback.
        switch (requestCode) {

            case 197: {
                Toasty.error(this, getString(R.string.text_upload_failed), Toast.LENGTH_SHORT).show();
                break;
            }
            case 200: {
                isFinishing();
                // A failed search clears the list, the selection, the field and the face slots.
                dataArrayList.clear();
                employeeAdapter.notifyDataSetChanged();
                selectedFace = null;
                employeeCodeEditText.setText("");
                hideEmployeeNameLayout(true);
                break;
            }
            case 205: {
                Toasty.error(this, message, Toast.LENGTH_LONG).show();
                break;
            }
            case 302: {
                Toasty.error(this, message, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    public void clearUI(Boolean shouldResetDefaultUser) {

        if (shouldResetDefaultUser) {
            selectedFace = null;
        }

        faceImageView.setVisibility(View.GONE);
        capturedBitmap = null;
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        // Each case handles the reply for the request code that the caller passed to the
        // presenter.
        switch (requestCode) {
            case 208: {
                Toasty.success(this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                break;
            }

            // Delete Face
            case 301: {

                hideEmployeeNameLayout(false);

                // The deletingSecondFace flag stays true, so each 301 reply repeats this check.
                // Deleting the second of three faces leaves two, which sends another "2" delete;
                // the next reply sees one face and calls startRegistration.
                if (presenter.getRegisteredFaceCount(selectedFace.getCardNo()) == 2 && deletingSecondFace) {
                    presenter.deleteRegisteredUsers(selectedFace.getCardNo(), "2", selectedFace.getEmpCode(), 301, true);
                } else {
                    startRegistration();
                }

                break;
            }

            // Download Profile Picture.
            case 302: {

                // Posted to the UI thread because it rebuilds the header and slots.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideEmployeeNameLayout(false);
                    }
                });

                break;
            }

            case 204: {
                SupervisorStatusResponse supervisorStatusResponse = (SupervisorStatusResponse) data;
                // A supervisor becomes the supervisorId used by later registrations; any other
                // person closes the screen.
                if (supervisorStatusResponse.isSupervisor()) {
                    supervisorId = supervisorStatusResponse.empCode;
                    supervisorHint.setText(luxandObject.getName());
                    Toasty.success(this, "Authorized successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.error(this, "You don't have the access", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            }

            case 205: {

                // Saves the Luxand database, clears the session flags and detaches the observer
                // before the local record is built.
                luxandHandler.saveLuxandDB();

                luxandObject.setFirstTime(false);
                luxandObject.setNewRegister(false);
                luxandObject.setAfterEmployeeSelect(false);
                luxandObject.deleteObserver(this);

                String[] name = luxandObject.getName().split(" - ");
                RegisterModel registerModel = new RegisterModel();
                registerModel.setDate(luxandObject.getClockedInTime());
                // The id is read before the next line resets it to 0, so these two steps must stay
                // in this order.
                registerModel.setUserID(luxandObject.getId());
                luxandObject.setId(0L);
                // A name with at least a code and a name part, such as the three-part form built
                // in startRegistration, fills the code and user name.
                if (name.length >= 2) {
                    registerModel.setEmployeeCode(name[0]);
                    registerModel.setUserName(name[1]);
                }

                registerModel.setSupervisor(true);
                presenter.registerFace(registerModel);
                // Marks pending uploads, so the toolbar home action uploads under 202 instead of
                // leaving; the list is then refreshed under 208.
                presenter.saveFaceUploadStatus(true);
                presenter.getRegisteredUsers(208);
                break;
            }

            case 202: {
                // After templates are uploaded, the screen goes through the same exit check as the
                // back key.
                onBackPressed();
                Toasty.success(this, "Templates Uploaded Successfully", Toast.LENGTH_SHORT).show();
                break;
            }


            case 200: {

                // A new result list starts with nothing selected and the default camera icon.
                selectedFace = null;
                photoFileExists = false;
                cameraImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.attendance_camera));

                dataArrayList.clear();
                List<FaceObject> mDataArrayList = (List<FaceObject>) data;

                int limit = mDataArrayList.size();

                // Keeps at most the first 100 results; for example, 250 matches show 100 rows.
                if (mDataArrayList.size() > 100)
                    limit = 100;

                for (int j = 0; j < limit; j++) {
                    FaceObject userObject = mDataArrayList.get(j);
                    // The first row resets the header to the select-employee prompt with three
                    // empty slots.
                    if (j == 0) {
                        hideEmployeeNameLayout(false);
                        employeeName.setText(getString(R.string.select_Employee));
                    }
                    dataArrayList.add(userObject);
                }
                employeeAdapter.notifyDataSetChanged();
                employeeRecyclerView.setVisibility(View.VISIBLE);
                employeeNameLayout.setVisibility(View.GONE);
                multipleFaceRecyclerView.setVisibility(View.GONE);

                // For a normal search, a non-empty list disables the field. When opened from the
                // employee list, the first row is selected through the adapter's click listener;
                // fromEmployeeList stays true, so every later 200 reply does the same.
                if (!fromEmployeeList) {
                    if (dataArrayList.size() > 0) {
                        employeeCodeEditText.setEnabled(false);
                    }
                } else {
                    if (!dataArrayList.isEmpty()) {
                        employeeCodeEditText.setEnabled(true);
                        employeeAdapter.attendanceClickListner.onPersonClickListener(true, 0);
                    }
                }
                break;
            }
            case 198: {
                // Clears the captured image, hides the delete hint and blanks persistedFaceID, so
                // selectedFace must be set.
                clearUI(false);
                faceDeleteTextView.setVisibility(View.GONE);
                selectedFace.persistedFaceID = "";
                break;
            }
            case 197: {
                Toasty.success(this, getString(R.string.text_clockin_uploaded_success_aus), Toast.LENGTH_SHORT).show();
                break;
            }
            case 201: {
                // Resets the screen and shows the reply, which is expected to be a String, in an
                // alert.
                resetSelection();
                AlertHandler.showAlertDialog((String) data, this, new AlertHandler.AlertCallBack() {
                    @Override
                    public void AlertOnClickSuccess(Boolean result) {
                    }
                });
                break;
            }
            case 203: {
                Toasty.success(this, getString(R.string.text_template_download_success), Toast.LENGTH_SHORT).show();
                break;
            }
            case 206: {
                Toasty.success(this, getString(R.string.text_upload_success), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the register menu only after menuVisible is true; invalidateOptionsMenu calls
        // this method again.
        if (menuVisible) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_register, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Pending uploads are sent under 202, whose reply leads to the exit check; with
                // nothing pending, the exit check runs directly.
                if (presenter.getFaceUploadStatus()) {
                    presenter.uploadData(202);
                } else {
                    confirmToExit();
                }
                break;
            case R.id.action_reset:
                // Reset clears the field, the hint, the list, the selection, the slots and the
                // camera preview, and keeps the menu visible.
                hideKeyBoard();
                employeeCodeEditText.setText("");
                supervisorHint.setText("");
                menuVisible = true;
                invalidateOptionsMenu();
                clearUI(true);
                dataArrayList.clear();
                employeeAdapter.notifyDataSetChanged();
                hideEmployeeNameLayout(true);
                faceDeleteTextView.setVisibility(View.GONE);
                resetSelection();
                stopCamera();
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera preview is stopped whenever the screen leaves the foreground.
        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the template file names on every resume and reloads the face slots of a selected
        // employee.
        luxandObject.setDatFileList(presenter.getDatFileNames());
        if (selectedFace != null) {
            loadRegisteredFaces();
        }
    }

    @Override
    public void onPersonClickListener(Boolean isSelected, int position) {

        // With no selection or a row with a null card number, the tap goes through the toggle in
        // selectEmployeeInfo; a different card number also selects. Tapping the already-selected
        // card keeps the selection and only switches the view.
        if (selectedFace == null || dataArrayList.get(position).cardNo == null) {
            selectEmployeeInfo(position);
            // Fills three empty slots if nothing has filled the list yet.
            if (faceSlots.isEmpty()) {
                cameraImageView.setVisibility(View.GONE);
                faceSlots.add(null);
                faceSlots.add(null);
                faceSlots.add(null);
            }
        } else if (!Objects.equals(selectedFace.cardNo, dataArrayList.get(position).cardNo)) {
            selectEmployeeInfo(position);
        }

        employeeAdapter.notifyDataSetChanged();

        // Switches from the list to the selected-employee view with its face strip.
        employeeRecyclerView.setVisibility(View.GONE);
        tabTextView.setVisibility(View.VISIBLE);
        multipleFaceRecyclerView.setVisibility(View.VISIBLE);
        employeeNameLayout.setVisibility(View.VISIBLE);

        if (!faceSlots.isEmpty()) {
            faceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks every row: the tapped row's isSelected flips and all others are cleared. The selection
     * check runs on every pass, so the last pass decides. For example, tapping unselected row 2 of
     * 3 clears the selection on passes 0 and 1, flips the row on pass 2, then sets selectedFace
     * and shows its header.
     */
    public void selectEmployeeInfo(int position) {
        employeeCodeEditText.setEnabled(false);

        for (int i = 0; i < dataArrayList.size(); i++) {
            // A position beyond the list skips every pass, and the field stays disabled.
            if (position < dataArrayList.size()) {
                FaceObject dataObject = dataArrayList.get(i);
                FaceObject dataObject1 = dataArrayList.get(position);
                if (dataObject1.equals(dataObject)) {
                    employeeCodeEditText.setEnabled(true);
                    dataObject.isSelected = !dataObject1.isSelected;
                } else {
                    dataObject.isSelected = false;
                }

                if (dataObject1.isSelected) {
                    selectedFace = dataObject1;
                    hideEmployeeNameLayout(false);
                } else {
                    selectedFace = null;
                    employeeName.setText(getString(R.string.select_Employee));
                    clearUI(true);
                    resetFaceSlots();
                }
            }
        }
    }

    /**
     * The checks run in order and the first failure gives the alert text: empty field, no
     * employee, no captured image, then a non-empty persistedFaceID, which must not be null.
     */
    public Boolean validateRegistrationInput() {
        String message = "";
        Boolean validInput = false;
        if (employeeCodeEditText.getText().length() == 0) {
            message = getString(R.string.attendance_face_employeeid_empty);
        } else if (selectedFace == null) {
            message = getString(R.string.attendance_face_select_employee_empty);
        } else if (capturedBitmap == null) {
            message = getString(R.string.attendance_face_photo_empty);
        } else if (selectedFace.persistedFaceID.length() != 0) {
            message = getString(R.string.face_already_registered);
        } else {
            validInput = true;
        }

        if (!validInput) {
            AlertHandler.showAlertDialog(message, this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean result) {

                }
            });
        }

        return validInput;
    }

    /**
     * A lighter check used by startRegistration: it needs only field text and a selected employee,
     * not a captured image.
     */
    public Boolean validateEmployeeSelection() {
        String message = "";
        Boolean validInput = false;
        if (employeeCodeEditText.getText().length() == 0) {
            message = getString(R.string.attendance_face_employeeid_empty);
        } else if (selectedFace == null) {
            message = getString(R.string.attendance_face_select_employee_empty);
        } else {
            validInput = true;
        }

        if (!validInput) {
            AlertHandler.showAlertDialog(message, this, new AlertHandler.AlertCallBack() {
                @Override
                public void AlertOnClickSuccess(Boolean result) {

                }
            });
        }

        return validInput;
    }
}
