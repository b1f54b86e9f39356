/*
 * Lists the face templates that still need enrollment, lets the user search them by name or
 * employee code, and on a confirmed tap runs a chain of checks before opening a face capture
 * screen. initComponent builds the list, loads templates through the presenter, keeps only
 * incomplete ones and wires the search field. templateList holds that full set, while the adapter
 * holds whatever subset is currently shown. After confirmation, registerProcess either starts
 * capture, opens AdminActivity or logs out, and missing camera permission leads to a Dexter
 * request and, on denial, a dialog pointing at the app's settings page.
 */
package com.talverix.screen.activity.template;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talverix.R;
import com.talverix.adapter.EmployeeAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.db.model.FaceTemplate;
import com.talverix.db.model.FaceTemplateEmployee;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.util.AlertHandler;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class TemplateEmployeeListActivity extends BaseActivity implements
        EmployeeContract.View, EmployeeAdaptor.EmployeeClickListener {

    /**
     * Permission set used below API 33; permissions() picks between this array and
     * storge_permissions_33 at runtime.
     */
    public static String[] storge_permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * On API 33 and above, storage access is requested as media image and media video permissions
     * alongside the camera.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static String[] storge_permissions_33 = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Set by the injector during initializeDagger; initializePresenter and populateData both
     * depend on it being present.
     */
    @Inject
    public EmployeePresenter employeePresenter;
    @BindView(R.id.search_button)
    ImageButton searchButton;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.editText_employeeName)
    EditText employeeCodeEditText;
    /**
     * Holds every incomplete FaceTemplate loaded by populateData. The adapter receives this same
     * instance when it is created, and applyFilter builds new lists instead of modifying this one.
     */
    public ArrayList templateList;
    public EmployeeAdaptor adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_list;
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    /**
     * The position comes from the adapter, so it indexes the list currently displayed.
     * Registration starts only when the user picks Yes.
     */
    @Override
    public void onEmployeeClicked(View view, int position) {
        AlertHandler.showAlertDialog("Do you want to register?", "Yes","No", this, success -> {
            if (success) {
                this.registerProcess(position);
            }
        });
    }

    @Override
    public void initComponent() {
        initToolBar(true, "");
        recyclerView = findViewById(R.id.recycler_view);
        searchButton = findViewById(R.id.search_button);
        employeeCodeEditText = findViewById(R.id.editText_employeeName);
        // createRecyclerView must run before populateData, because populateData clears
        // templateList and calls the adapter, and both are created there.
        createRecyclerView();
        populateData();
        employeeCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty query restores the full incomplete list instead of filtering, so
                // clearing the field shows every row again.
                if (charSequence.toString().isEmpty()) {
                    adapter.filterList(templateList);
                } else {
                    // The query is lower-cased and trimmed before matching. A query of only spaces
                    // reaches applyFilter as an empty string, which every string contains, so all
                    // rows show.
                    TemplateEmployeeListActivity.this.applyFilter(charSequence.toString().toLowerCase().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Case-insensitive substring match on either the name or the employee code. For example, "ra"
     * keeps a template named "Tara" and one with the code "RA102". The result is always a new list
     * handed to the adapter.
     */
    public final void applyFilter(String text) {
        ArrayList<FaceTemplate> filteredList = new ArrayList<>();
        for (FaceTemplate item : ((ArrayList<FaceTemplate>) templateList)) {
            if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getEmployeeCode().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        adapter.filterList(filteredList);
    }

    public void createRecyclerView() {
        // A fresh list on each call; the adapter built below is given this same instance, and
        // populateData later refills it in place.
        templateList = new ArrayList();
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off and the size is not fixed, so the list can grow or shrink as
        // filtering changes it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        adapter = new EmployeeAdaptor(templateList, this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initializeDagger() {
        // Injects employeePresenter; this must run before initializePresenter reads it.
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {
        // Exposes the presenter to BaseActivity through mPresenter and attaches this screen as its
        // view.
        this.mPresenter = this.employeePresenter;
        employeePresenter.setView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's Realm is closed after the base class teardown.
        employeePresenter.closeRealm();
    }

    public void populateData() {
        // Clearing first stops repeated calls from duplicating rows.
        templateList.clear();

        List<FaceTemplate> templateEmployees = employeePresenter.getFaceTemplateDetails();
        // Keeps only templates that still need enrollment; see isIncompleteTemplate.
        List<FaceTemplate> filteredList = templateEmployees.stream().filter(item -> isIncompleteTemplate(item)).collect(Collectors.toList());
        templateList.addAll(filteredList);
        adapter.filterList(templateList);
    }

    private void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.text_camera_permission_title));
        builder.setMessage(getString(R.string.text_camera_permission_message));
        builder.setPositiveButton(getString(R.string.OK), (dialog, which) -> {
            // Resolves the permission set for the running API level.
            String[] permissions = com.talverix.screen.activity.template.TemplateEmployeeListActivity.permissions();

            // PermissionsListener reacts only when something is denied. After a full grant,
            // nothing further happens here, so the user taps the row again to continue.
            Dexter.withActivity(this)
                    .withPermissions(permissions)
                    .withListener(new PermissionsListener(this)).check();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns the API 33+ list on Tiramisu or later, otherwise the older storage list.
     */
    public static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return storge_permissions_33;
        } else {
            return storge_permissions;
        }
    }

    /**
     * A template counts as incomplete when any of its three template slots is null or its failed
     * flag is set. For example, a record with all three templates present but marked as failed is
     * still listed.
     */
    public static boolean isIncompleteTemplate(FaceTemplate item) {
        return item.getTemplate() == null || item.getSecondTemplate() == null || item.getThirdTemplate() == null || item.getIsfailed();
    }

    /**
     * Checks run in order: camera permission, then TMS license, then device status, then
     * getNewTalveRixStatus. A failed license or device check logs out. A false
     * getNewTalveRixStatus opens AdminActivity without employee extras.
     */
    public void registerProcess(int position) {

        // Only CAMERA is checked here, although the dialog path requests the full permission set
        // from permissions().
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (employeePresenter.getTmsLicense()) {
                if (employeePresenter.getDeviceStatus()) {
                    if (employeePresenter.getNewTalveRixStatus()) {
                        Bundle extras = new Bundle();
                        // The extras tell the capture screen which employee is being enrolled and
                        // that the request came from this list. camera_type is always 1 from this
                        // screen.
                        extras.putBoolean("isFromEmployeeList", true);
                        // Position indexes the list the adapter shows, which may be filtered.
                        extras.putString("isEmployeeCode", ((FaceTemplate) adapter.employees.get(position)).getEmployeeCode());
                        extras.putString("isEmployeeName", ((FaceTemplate) adapter.employees.get(position)).getName());
                        extras.putInt("camera_type", 1);
                        // The antispoof flag only selects which capture screen receives the same
                        // extras.
                        if (employeePresenter.getAntispoofStatus()) {
                            startActivity(AntiSpoofFacialRecognition.class, extras, null, false);

                        } else {
                            startActivity(AttendanceFaceRegisterActivity.class, extras, null, false);
                        }

                    } else {
                        startActivity(AdminActivity.class, null, null, false);
                    }
                } else {
                    // The callback ignores its status argument, so any response to this alert logs
                    // out and re-enables interaction.
                    AlertHandler.showAlertDialog(getString(R.string.text_app_access), this, new AlertHandler.AlertCallBack() {
                        @Override
                        public void AlertOnClickSuccess(Boolean status) {
                            logout();
                            enableUserInteraction();
                        }
                    });
                }
            } else {
                // TMS License is Missing
                AlertHandler.showAlertDialog(getString(R.string.text_app_access), this, new AlertHandler.AlertCallBack() {
                    @Override
                    public void AlertOnClickSuccess(Boolean status) {
                        logout();

                        enableUserInteraction();
                    }
                });
            }
        } else {
            // Request for camera permission
            showCameraPermissionDialog();
        }
    }

    /**
     * Uploads any stored clock-in history through the presenter before logging out, then sends the
     * user back to the splash screen.
     */
    private void logout() {
        // Check if there are entries in the list
        List<FaceTemplateEmployee> clockInDetailsList = employeePresenter.fetchHistoryClockInDetails();
        if (!clockInDetailsList.isEmpty()) {
            // Save the list to Firebase
            employeePresenter.saveListToFirebase(clockInDetailsList);
        }
        employeePresenter.doLogout();
        // Return to the splash screen
        startActivity(SplashActivity.class, null, null, true);
    }

    /**
     * Static nested class holding the activity explicitly rather than through an implicit outer
     * reference. It only ever opens the settings dialog, on denial.
     */
    static class PermissionsListener implements MultiplePermissionsListener {
        private final TemplateEmployeeListActivity activity;

        PermissionsListener(TemplateEmployeeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                       PermissionToken token) {
            // Continues straight to the system prompt without showing a custom rationale.
            token.continuePermissionRequest();
        }

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (!report.areAllPermissionsGranted()) {
                activity.showSettingsDialog();
            } else if (report.isAnyPermissionPermanentlyDenied()) {
                activity.showSettingsDialog();
            }
        }
    }

    /**
     * Static so it can serve as the negative-button callback; it only cancels the dialog.
     */
    public static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The dialog is cancelled first, then the settings page is opened.
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openAppSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> cancelDialog(dialog, which));
        builder.show();
    }

    private void openAppSettings() {
        // Targets this app's own details page in system Settings through a package URI built from
        // the running package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Launched for a result with request code 101.
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.search_button)
    public void searchButtonAction() {
        // Uses the trimmed text as typed, and applyFilter lower-cases it. Unlike the text watcher,
        // an empty query still goes through applyFilter, which matches every row.
        this.applyFilter(employeeCodeEditText.getText().toString().trim());
    }

}
