/*
 * Shows the splash screen, asks for location, phone-state and camera access, and then opens the
 * home or login screen depending on the saved login status. On start, initComponent calls
 * requestPermissions. If the four checked permissions are all granted, it goes straight to the
 * presenter's startHandler. Otherwise a dialog leads to the system permission request, and its
 * result triggers checkLoggedInStatus. The presenter answers through onSuccess or onError, which
 * open HomeActivity or LoginActivity. initializePresenter relies on splashPresenter having been
 * filled by initializeDagger, because it copies that object into mPresenter and registers this
 * activity as its view.
 */
package com.talverix.screen.activity.splash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.home.HomeActivity;
import com.talverix.screen.activity.login.LoginActivity;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements SplashContract.View {

    @Inject
    public SplashPresenter splashPresenter;
    /**
     * Passed with the permission request and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored there.
     */
    public int permissionRequestCode = 109;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void bindView() {
        setUnBinder(ButterKnife.bind(this));
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent()
                .inject(this);
    }

    @Override
    public void initializePresenter() {
        mPresenter = splashPresenter;
        mPresenter.setView(this);
    }

    @Override
    public void initComponent() {
        requestPermissions();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void navigate() {

    }

    /**
     * Reached when the user is logged in; data and status are not read. The isFinishing guard
     * skips navigation once the activity is already closing.
     */
    @Override
    public void onSuccess(Object data, int status) {
        if (!isFinishing()) {
            startActivity(HomeActivity.class, null, null, true);
        }
    }

    /**
     * Reached when the user is not logged in; message and code are not read, and LoginActivity is
     * opened under the same finishing guard.
     */
    @Override
    public void onError(String message, int code) {
        if (!isFinishing()) {
            startActivity(LoginActivity.class, null, null, true);
        }
    }

    /**
     * Lets the presenter drop its handler whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        splashPresenter.stopHandler();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The check covers fine location, coarse location, phone state and camera. The request made
     * from the dialog lists fine location, camera, read and write external storage, and phone
     * state.
     */
    public void requestPermissions() {
        // One missing permission out of the four is enough to take the dialog path.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                ||  ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // With cancel turned off, the dialog can only be left through OK, so dismissing it
            // always leads into the system permission request.
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.permission_needed));
            builder.setMessage(getString(R.string.permission_needed_message));
            builder.setPositiveButton(getString(R.string.OK), (dialog, which) ->
                    ActivityCompat.requestPermissions(SplashActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE}, permissionRequestCode));
            builder.create().show();
        } else {
            splashPresenter.startHandler();
        }
    }

    /**
     * Moves on to the login check as soon as its own request code returns, whatever was granted or
     * denied, because grantResults is never examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            splashPresenter.checkLoggedInStatus();
        }
    }
}
