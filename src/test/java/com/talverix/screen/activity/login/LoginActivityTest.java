/*
 * Drives LoginActivity through its form and checks each outcome: field errors, alert messages, the
 * next activity started, the result returned and what LoginUtil reports afterwards. The helpers
 * login, alert and started share one pattern. Each acts on the views, waits on the main looper
 * until a dialog or a started intent appears, then consumes it so the next call in the same test
 * sees only its own outcome. Which accounts succeed or fail comes from CompanyServer, started once
 * for the class.
 */
package com.talverix.screen.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.LicensedDevice;
import com.talverix.Looping;
import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.di.component.AppComponent;
import com.talverix.model.luxand.LuxandObject;
import com.talverix.screen.activity.admin.AdminActivity;
import com.talverix.screen.activity.home.HomeActivity;
import com.talverix.screen.activity.splash.SplashActivity;
import com.talverix.util.LoginUtil;
import com.talverix.views.CountryPickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.CompanyServer;

/** Login and the country picker through LoginActivity against the company server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        CompanyServer.start();
    }

    /**
     * Fills both fields and taps login, then idles the main looper so work posted by the click has
     * run before the caller checks the result.
     */
    private static void login(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.editTextEmailAddress)).setText(email);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for a dialog that is showing and is not a ProgressDialog, because a progress dialog
     * can be the latest one while the request is still running. It then dismisses the dialog and
     * resets ShadowAlertDialog so a later call cannot return the same dialog again. The message is
     * read from the dialog captured before the reset.
     */
    private static String alert() {
        Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * peekNextStartedActivity only looks, so the wait does not consume the intent.
     * getNextStartedActivity then removes it, leaving the queue empty for a later call.
     */
    private static Intent started(Activity activity) {
        Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fieldErrorsWrongCredentialsAndSuccessToHome() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A malformed address sets the valid_email error on the email field itself.
        login(activity, "not an email", "x");
        assertEquals(activity.getString(R.string.valid_email), ((TextView) activity.findViewById(R.id.editTextEmailAddress)).getError().toString());
        // With a valid email, an empty password puts the valid_password error on the password
        // field.
        login(activity, "supervisor@northwind.example", "");
        assertEquals(activity.getString(R.string.valid_password), ((TextView) activity.findViewById(R.id.editTextPassword)).getError().toString());

        // Well-formed but wrong credentials come back as an alert, read here through alert().
        login(activity, "supervisor@northwind.example", "wrong-password");
        assertEquals(activity.getString(R.string.invalid_login_credentials), alert());

        // A successful login opens Home. LoginUtil then reports the account as logged in, with
        // customer id 101, employee code NW001 and getTmsLicense false.
        login(activity, "supervisor@northwind.example", "Nw#2024pass");
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
        LoginUtil loginUtil = new LoginUtil();
        assertTrue(loginUtil.isLoggedIn(activity));
        assertEquals(101, loginUtil.getCustomerId(activity));
        assertEquals("NW001", LoginUtil.getEmployeeCode(activity));
        assertFalse(loginUtil.getTmsLicense(activity));
    }

    @Test
    public void usersWithoutEmployeeCodeOrAccessStayLoggedOut() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An account without an employee code gets the no_user_login_error alert.
        login(activity, "nobody@northwind.example", "Nobody#1");
        assertEquals(activity.getString(R.string.no_user_login_error), alert());
        // A mobile number is accepted as the login id. This account is refused with a literal
        // message rather than a string resource.
        login(activity, "9876500001", "Mobile#77");
        assertEquals("You don't have the access", alert());
        // Neither refusal logs the user in or starts another activity.
        assertFalse(new LoginUtil().isLoggedIn(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reAuthorisationReturnsAResultOrOpensAdmin() {
        LicensedDevice.store(RuntimeEnvironment.getApplication());
        // An incoming intent that carries a LuxandObject under "data" makes a successful login
        // finish the activity with RESULT_OK and a "data" extra of true.
        Intent forResult = new Intent().putExtra("data", new LuxandObject());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, forResult).setup().get();
        login(activity, "supervisor@northwind.example", "Nw#2024pass");
        // Waits until the activity is finishing before the result code and intent it set are read.
        Looping.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("data", false));

        // With "isFromLogin" true, the same account opens AdminActivity and passes its employee
        // code, NW001.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isFromLogin", true)).setup().get();
        login(activity, "supervisor@northwind.example", "Nw#2024pass");
        Intent admin = started(activity);
        assertEquals(AdminActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals("NW001", admin.getStringExtra("employeeCode"));

        // The mobile account refused in the previous test goes back to Splash in this mode,
        // finishes, and stays logged out.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isFromLogin", true)).setup().get();
        login(activity, "9876500001", "Mobile#77");
        assertEquals(SplashActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(new LoginUtil().isLoggedIn(activity));
    }

    @Test
    public void countryPickerStoresCountryAndLogsInThroughItsRetrofit() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppComponent before = BuilderApp.getAppInstance(activity).getAppComponent();
        // Tapping the country row and idling the looper shows CountryPickerView as a fragment
        // tagged COUNTRY_PICKER.
        activity.findViewById(R.id.country_layout).performClick();
        ShadowLooper.idleMainLooper();
        CountryPickerView picker = (CountryPickerView) activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        assertNotNull(picker);
        RecyclerView rows = picker.recyclerView;
        // The list is measured and laid out by hand so that a view holder exists for adapter
        // position 2.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 2000);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // Picking position 2 stores country id 2 and shows its title. The app component is also
        // rebuilt, so getAppComponent returns a different object than before.
        assertEquals(2, new LoginUtil().getCountryId(activity));
        assertEquals("Hong kong", ((TextView) activity.findViewById(R.id.row_title)).getText().toString());
        assertNotSame(before, BuilderApp.getAppInstance(activity).getAppComponent());

        // Only the Hong Kong client is left, so the login reaches Home only through it.
        activity.mPresenter.tempRetrofit = null;
        activity.mPresenter.maRetrofit = null;
        login(activity, "supervisor@northwind.example", "Nw#2024pass");
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
