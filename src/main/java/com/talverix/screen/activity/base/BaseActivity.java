/*
 * Forms the shared lifecycle of the app's screens, plus helpers that subclasses call. Subclasses
 * supply the layout, view binding, injection and setup; the base class keeps the Unbinder and
 * releases it in onDestroy. It also offers a lazily created loading dialog, a navigation helper,
 * and window touch blocking. It also runs a last-known-location lookup whose address comes back
 * through AddressResultReceiver into mLastLocationAddress. Finally, it saves and restores the
 * ringer mode around a capture. locationConnected and savedRingerMode are state shared between
 * calls: the first decides whether address results are kept, and the second whether there is a
 * mode to restore.
 */
package com.talverix.screen.activity.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.talverix.R;
import com.talverix.service.FetchAddressIntentService;

import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate sets the layout, then runs bindView, initializeDagger,
 * initializePresenter and initComponent in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Extra keys shared by the intent sent to FetchAddressIntentService and the result bundle read
     * in AddressResultReceiver. Both sides must use the same strings.
     */
    public static final String RECEIVER = "com.google.android.gms.location.sample.locationaddress.RECEIVER";
    public static final String RESULT_DATA_KEY = "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA";

    /**
     * Left null here; subclasses assign it in initializePresenter.
     */
    public Presenter mPresenter;
    public Unbinder unbinder;
    public ProgressDialog progressDialog;
    public Location mLastLocation;
    /**
     * Stays empty until an address result is accepted by AddressResultReceiver.
     */
    public String mLastLocationAddress = "";
    /**
     * Set by connectGoogleApiClient and cleared by disConnectGoogleApiClient; results that arrive
     * while it is false are dropped.
     */
    public boolean locationConnected;

    public abstract int getLayoutId();

    public abstract void bindView();

    public abstract void initializeDagger();

    public abstract void initializePresenter();

    public abstract void initComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before bindView, because binding looks views up in it.
        setContentView(getLayoutId());
        bindView();
        // Injection comes before initializePresenter, which uses the injected presenter, and
        // initComponent comes last because it needs both the views and the presenter.
        initializeDagger();
        initializePresenter();
        initComponent();
    }

    public void setUnBinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // The reference is cleared after unbinding, because ButterKnife's unbind throws when
        // called a second time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public void initToolBar(boolean showBack, String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar id are skipped, so the same call works on every screen.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startActivity(Class<?> screen, Bundle extras, ActivityOptionsCompat options, boolean finish) {
        Intent intent = new Intent(this, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Null options start the screen with the default transition, and finish runs only after
        // the start request has been made.
        startActivity(intent, options != null ? options.toBundle() : null);
        if (finish) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so that presenter callbacks on other threads can call it. A
        // finishing activity gets no dialog, because showing one on a closing window would fail.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // One dialog is created per activity and reused, and the isShowing check stops repeat
            // calls from stacking dialogs.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * No-op defaults; screens that start presenter requests override these to react to the codes.
     */
    @Override
    public void onSuccess(Object data, int code) {
    }

    @Override
    public void onError(String message, int code) {
    }

    public void hideKeyBoard() {
        // With nothing focused there is no window token, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void disableUserInteraction() {
        // The window ignores every touch until enableUserInteraction clears the same flag, so each
        // disable needs a matching enable.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableUserInteraction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * With GPS on, the last location is read; otherwise the user is asked to turn it on.
     */
    public void checkGPSStatus() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. If it is off, the non-cancelable dialog sends the user
        // to location settings and does not check again on return.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            connectGoogleApiClient();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("GPS is off. Please turn on location to continue.")
                    .setCancelable(false)
                    .setPositiveButton(R.string.OK, (dialog, which) ->
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .show();
        }
    }

    /**
     * Takes the newest last-known location of the device's providers and asks
     * FetchAddressIntentService for its address, which arrives through locationFound.
     */
    public void connectGoogleApiClient() {
        // The flag is set before the permission check, so it stays true even when the method
        // returns early.
        locationConnected = true;
        // Either fine or coarse permission is enough; only when both are missing does it stop.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are polled, and the newest fix wins: fixes stamped 1000 and 2000
        // leave the 2000 one.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // With no fix from any provider, mLastLocation keeps its old value and no address is
        // requested.
        if (best == null) {
            return;
        }
        mLastLocation = best;
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        // The handler is bound to the main looper, so onReceiveResult and locationFound run on the
        // UI thread.
        intent.putExtra(RECEIVER, new AddressResultReceiver(new Handler(Looper.getMainLooper())));
        intent.putExtra(LOCATION_DATA_EXTRA, best);
        startService(intent);
    }

    public void disConnectGoogleApiClient() {
        locationConnected = false;
    }

    public void locationFound(String address) {
        mLastLocationAddress = address;
    }

    public class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only result code 0 is used, and it is dropped after a disconnect or once the
            // activity is destroyed.
            if (resultCode == 0 && locationConnected && !isDestroyed()) {
                locationFound(resultData.getString(RESULT_DATA_KEY));
            }
        }
    }

    /**
     * Asks for an employee code; the code entered goes to saveClockException.
     */
    public void showEditEmployeeCodePopUp(String message, String buttonText) {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setView(editText)
                .setPositiveButton(buttonText, (dialog, which) -> {
                    // The input is trimmed, so blank or whitespace-only input never reaches
                    // saveClockException.
                    String pin = editText.getText().toString().trim();
                    if (pin.length() != 0) {
                        saveClockException(pin);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The base version only hides the keyboard; screens that save the code override it.
     */
    public void saveClockException(String pin) {
        hideKeyBoard();
    }

    /**
     * -1 means no mode is saved, so there is nothing to restore.
     */
    private int savedRingerMode = -1;

    /**
     * Silences the ringer for a capture, keeping the mode it had for restoreRingerMode. A device
     * that refuses the change keeps its mode.
     */
    protected void silenceRingerForCapture(AudioManager audioManager) {
        try {
            // Only the first silence records the mode: normal is silenced and saved, and a second
            // call keeps that normal mode rather than saving silent.
            if (savedRingerMode == -1) {
                savedRingerMode = audioManager.getRingerMode();
            }
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } catch (SecurityException e) {
            // If the change is refused, the saved mode is forgotten, so restoreRingerMode does
            // nothing.
            savedRingerMode = -1;
        }
    }

    /** Puts back the ringer mode that silenceRingerForCapture replaced, if any. */
    protected void restoreRingerMode() {
        if (savedRingerMode != -1) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            try {
                audioManager.setRingerMode(savedRingerMode);
            } catch (SecurityException e) {
            }
            // Reset even when restoring fails, so the next capture records the mode the device has
            // at that time.
            savedRingerMode = -1;
        }
    }
}
