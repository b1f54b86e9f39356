/*
 * Reverse-geocodes a Location from the intent extras into at most one address on the IntentService
 * worker thread and reports to a ResultReceiver also read from the extras. Success sends code 0
 * with the address lines joined by the platform line separator; failure sends code 1 with a short
 * error text, and geocoding errors are logged instead of thrown.
 */
package com.talverix.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {

    /**
     * Set by the two-argument constructor but replaced by the receiver extra on each handled
     * intent.
     */
    protected ResultReceiver mReceiver;

    /**
     * The no-argument form lets the system create the service; the name is used for its worker
     * thread.
     */
    public FetchAddressIntentService() {
        super("");
    }

    public FetchAddressIntentService(String name,ResultReceiver receiver) {
        super(name);
        mReceiver = receiver;
    }

    public final void deliverResult(int resultCode, String message) {

        Bundle bundle = new Bundle();
        bundle.putString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", message);
        mReceiver.send(resultCode, bundle);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        String errorMessage = "";

        if (intent == null) {
            return;
        }

        // The intent must carry extras holding both the receiver and the location.
        mReceiver = (ResultReceiver) intent.getExtras().get("com.google.android.gms.location.sample.locationaddress.RECEIVER");

        // Get the location passed to this service through an extra.
        Location location = intent.getParcelableExtra(
                "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");


        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Get just a single address.
                    1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = "Service not available";
            Log.e("VK", "Service not available", ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = "Invalid lat and long";
            Log.e("VK", "Invalid lat and long" + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size()  == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = "No address found";
                Log.e("VK", errorMessage);
            }

            deliverResult(1, errorMessage);
        } else {
            Address address = addresses.get(0);

            ArrayList<String> addressFragments = new ArrayList<>();

            // Fetch the address lines using getAddressLine,
            // join them, and send them to the receiver.
            for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            Log.e("VK", "Address Found");
            deliverResult(0, TextUtils.join( System.getProperty("line.separator"), addressFragments)
            );
        }
    }


}
