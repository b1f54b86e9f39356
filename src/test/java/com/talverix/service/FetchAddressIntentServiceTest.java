/*
 * Follows a known location from LocationManager through AdminActivity and
 * FetchAddressIntentService back to the screen's fields. The Geocoder is shadowed to return one
 * fixed two-line address for any coordinates. The test takes the intent that AdminActivity
 * started, runs onHandleIntent itself, and idles the main looper so the reply reaches the screen.
 */
package com.talverix.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talverix.LicensedDevice;
import com.talverix.screen.activity.admin.AdminActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.server.CompanyServer;

/** The device's last location goes through FetchAddressIntentService to the screen's address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FetchAddressIntentServiceTest.Bengaluru.class)
public class FetchAddressIntentServiceTest {

    /** The device's geocoder knows one place. */
    @Implements(Geocoder.class)
    public static class Bengaluru {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "MG Road");
            address.setAddressLine(1, "Bengaluru");
            return Collections.singletonList(address);
        }
    }

    static {
        CompanyServer.start();
    }

    @Test
    public void lastLocationBecomesTheScreensAddress() {
        Application app = RuntimeEnvironment.getApplication();
        LicensedDevice.store(app);
        // Fine location is granted and GPS is enabled with a last-known fix stamped with the
        // current time, so checkGPSStatus has a location to use.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9716);
        location.setLongitude(77.5946);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // AdminActivity is started with the "employeeCode" extra that the login flow passes to it.
        AdminActivity screen = Robolectric.buildActivity(AdminActivity.class, new Intent().putExtra("employeeCode", "NW001")).setup().get();
        screen.checkGPSStatus();
        // Robolectric records the service intent that checkGPSStatus started instead of running
        // it, so the test reads it back here.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), intent.getComponent().getClassName());
        // The service is built with the same intent the activity sent, so everything it carries
        // reaches onHandleIntent.
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().get().onHandleIntent(intent);
        // Idling lets the result posted back reach AdminActivity before its fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(12.9716, screen.mLastLocation.getLatitude(), 0);
        // The two address lines are joined with the platform line separator: "MG Road", the
        // separator, then "Bengaluru".
        assertEquals("MG Road" + System.getProperty("line.separator") + "Bengaluru", screen.mLastLocationAddress);
    }
}
