/*
 * Login screen that checks an email or mobile number and a password, asks LoginPresenter to
 * authenticate, then routes the user by the app rights in the returned UserResult. Intent extras
 * set the mode. A "data" LuxandObject or the "isFromLogin" flag makes it a re-authorization: it
 * shows the stored country, then either returns a result with setResult or opens AdminActivity. A
 * plain start opens HomeActivity on success. Dagger injection must run before the presenter is
 * attached and before initComponent reads the stored country from it; the presenter answers
 * through onSuccess and onError.
 */
package com.talverix.screen.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.model.User.UserAppRightList;
import com.talverix.model.User.UserResult;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.home.HomeActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.util.AlertHandler;
import com.talverix.util.PreferenceUtil;
import com.talverix.util.SharedPreferences;
import com.talverix.util.Util;
import com.talverix.views.CountryPickerModel;
import com.talverix.views.CountryPickerView;
import com.talverix.views.TextInputEditText;

import es.dmoral.toasty.Toasty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    @Inject
    LoginPresenter mPresenter;
    @BindView(R.id.buttonForgotPassword)
    Button forgotPasswordButton;
    @BindView(R.id.editTextEmailAddress)
    TextInputEditText emailAddressEditText;
    @BindView(R.id.editTextPassword)
    TextInputEditText passwordEditText;
    @BindView(R.id.textviewPrivacyPolicy)
    TextView privacyPolicyTextView;
    @BindView(R.id.row_icon)
    AppCompatImageView countryImageView;
    @BindView(R.id.row_title)
    TextView countryName;

    /**
     * Gates the last check in validateInputs; every assignment in this class sets it true, both
     * when the stored country is shown and when a country is picked.
     */
    Boolean countrySelected = true;
    /**
     * True when this screen re-authorizes a session. It disables the country picker, makes the
     * presenter skip saving user details, and selects the first branch of onSuccess.
     */
    private boolean isFromLogin;
    /**
     * The employee fields are forwarded to AdminActivity only when isFromEmployeeList is set; the
     * name and code stay null if the intent has no such string extras.
     */
    private boolean isFromEmployeeList = false;
    private String employeeName = "";
    private String employeeCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));

    }

    @Override
    public void initComponent() {
        // Looks up by id the same views that ButterKnife already bound in bindView.
        forgotPasswordButton = findViewById(R.id.buttonForgotPassword);
        emailAddressEditText = findViewById(R.id.editTextEmailAddress);
        passwordEditText = findViewById(R.id.editTextPassword);
        privacyPolicyTextView = findViewById(R.id.textviewPrivacyPolicy);
        countryImageView = findViewById(R.id.row_icon);
        countryName = findViewById(R.id.row_title);
        // Makes links inside the privacy-policy text respond to taps.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromLogin = bundle.getBoolean("isFromLogin");
            // A missing boolean extra reads as false here and in the bundle lookup above.
            isFromEmployeeList = getIntent().getBooleanExtra("isFromEmployeeList", false);
            employeeName = getIntent().getStringExtra("isEmployeeName");
            employeeCode = getIntent().getStringExtra("isEmployeeCode");
            LuxandObject luxandObject = (LuxandObject) bundle.get("data");
            // A caller that passes a LuxandObject is treated as re-authorization even without the
            // flag; onSuccess later reads the same "data" extra to decide whether to return a
            // result.
            if (!isFromLogin && luxandObject != null)
                isFromLogin = true;
            if (isFromLogin) {
                countrySelected = true;
                countryImageView.setVisibility(View.VISIBLE);
                // Shows the country the presenter has stored instead of letting the user pick one,
                // since countryLayoutAction ignores taps in this mode.
                countryImageView.setImageResource(mPresenter.getCountryImageId());
                countryName.setText(mPresenter.getCountryName());
            }
        }
    }

    @Override
    public void initializeDagger() {
        // Injects mPresenter first, because the next lines save a default country through it:
        // India, endpoint id 3, and the flag_in drawable looked up by name (getIdentifier returns
        // 0 if no such drawable exists).
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
        CountryPickerModel countryPickerModel = new CountryPickerModel();
        countryPickerModel.name = "India";
        countryPickerModel.endPointId = 3;
        countryPickerModel.imageResourceId =
                getResources().getIdentifier("flag_in", "drawable", getPackageName());
        mPresenter.saveCountry(countryPickerModel);
    }

    @Override
    public void initializePresenter() {
        // Gives BaseActivity the same presenter and attaches this activity as its view, so login
        // results arrive in onSuccess and onError.
        super.mPresenter = mPresenter;
        mPresenter.setView(this);
    }

    @OnClick(R.id.buttonLogin)
    public void loginButtonAction() {
        // The sync time is written on every tap, before validation, so a form that fails the
        // checks still updates it.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");
        String dateString = df.format(Calendar.getInstance().getTime());
        SharedPreferences.set(this, getString(R.string.sp_app), "template_sync_time", dateString);
        // Only a form that passes every check reaches the presenter; isFromLogin tells it whether
        // to save user details.
        if (validateInputs())
            mPresenter.login(emailAddressEditText.getText().toString(), passwordEditText.getText().toString(), isFromLogin);
    }

    @OnClick(R.id.country_layout)
    public void countryLayoutAction() {
        if (!isFromLogin)
            showCountryPicker();
    }

    public boolean validateInputs() {
        // Checks run in order and stop at the first failure, so only one problem is flagged per
        // tap. The identifier must be a valid email or mobile number, then the password must be
        // non-empty, then a country must be selected.
        if (!Util.isValidEmail(emailAddressEditText.getText().toString()) && !Util.isValidMobile(emailAddressEditText.getText().toString())) {
            emailAddressEditText.setError(getString(R.string.valid_email));
            return false;
        } else if (passwordEditText.getText().toString().length() == 0) {
            passwordEditText.setError(getString(R.string.valid_password));
            return false;
    }else if(!countrySelected){
            AlertHandler.showAlertDialog(getString(R.string.text_select_country), this);
            return false;
        }
        return true;
    }

    @Override
    public void onError(String msg, int requestCode) {
        // requestCode is ignored; every error from the presenter is shown as a dialog.
        AlertHandler.showAlertDialog(msg, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        // isAuthorized ends as the verdict of the last right whose app id is 1 or 3. For example,
        // rights [appID 1 "ADMIN", appID 3 "EMPLOYEE"] give false, and a list with neither id also
        // gives false.
        Boolean isAuthorized = false;
        if (isFromLogin) {

            UserResult userResult = (UserResult) result;
            for (UserAppRightList userAppRightList : userResult.userAuthorization.userAppRightList) {
                if (userAppRightList.appID == 1 || userAppRightList.appID == 3) {
                    isAuthorized = !userAppRightList.appRightCode.equalsIgnoreCase("EMPLOYEE");
                }
            }

            // The employee code is stored as the super employee code only when it is present and
            // non-empty.
            if (userResult.userAuthorization.empCode != null && (!userResult.userAuthorization.empCode.isEmpty())) {
                SharedPreferences.set(this, getString(R.string.sp_app), getString(R.string.sp_super_employee_code), userResult.userAuthorization.empCode);
            }

            if (isAuthorized) {
                Toasty.success(this, "Authorized successfully", Toast.LENGTH_SHORT).show();
            } else {
                // A refused user is logged out; a caller that asked for a result gets RESULT_CANCELED
                // below, anyone else starts again at Splash instead of AdminActivity.
                Toasty.error(this, "You don't have the access", Toast.LENGTH_SHORT).show();
                PreferenceUtil.logout(this);
                finish();
            }

            // A LuxandObject caller receives RESULT_OK or RESULT_CANCELED, with the boolean
            // verdict under "data", and this screen closes.
            LuxandObject luxandObject = (LuxandObject) getIntent().getExtras().get("data");
            if (luxandObject != null) {
                Intent intent = new Intent();
                intent.putExtra("data", isAuthorized);
                setResult(isAuthorized ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
                finish();
            } else if (isAuthorized) {
                Bundle bundle = new Bundle();
                // The selected employee's code and name are added only when the screen was opened
                // from the employee list; the logged-in user's own code is always added below.
                if (isFromEmployeeList) {
                    bundle.putBoolean("isFromEmployeeList", isFromEmployeeList);
                    bundle.putString("isEmployeeCode", employeeCode);
                    bundle.putString("isEmployeeName", employeeName);
                }
                bundle.putString("employeeCode", userResult.userAuthorization.empCode);

                startActivity(AdminActivity.class, bundle, null, true);
            } else {
                // Clearing the task removes this screen and the ones under it, so the refused user
                // starts over from Splash.
                startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        } else {

            // A plain login uses the same last-matching-right rule. Only an authorized user
            // reaches HomeActivity; anyone else is logged out and sees a dialog on this screen.
            UserResult userResult = (UserResult) result;
            for (UserAppRightList userAppRightList : userResult.userAuthorization.userAppRightList) {
                if (userAppRightList.appID == 1 || userAppRightList.appID == 3) {
                    isAuthorized = !userAppRightList.appRightCode.equalsIgnoreCase("EMPLOYEE");
                }
            }
            if (isAuthorized) {
                startActivity(HomeActivity.class, null, null, true);
            } else {
                PreferenceUtil.logout(this);
                AlertHandler.showAlertDialog("You don't have the access", this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the country dialog. A pick updates the country row and is saved through the presenter
     * before reInjectDagger runs on the app instance.
     */
    public void showCountryPicker() {
        CountryPickerView countryPicker = CountryPickerView.newInstance("Select Country");
        countryPicker.setListener(new CountryPickerView.CountyPickerViewClickListner() {
            @Override
            public void onItemClicked(CountryPickerModel countryPickerModel) {
                countryImageView.setVisibility(View.VISIBLE);
                countryImageView.setImageResource(countryPickerModel.imageResourceId);
                countryName.setText(countryPickerModel.name);
                mPresenter.saveCountry(countryPickerModel);

                BuilderApp.getAppInstance(LoginActivity.this).reInjectDagger();

                countrySelected = true;
            }
        });
        countryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
