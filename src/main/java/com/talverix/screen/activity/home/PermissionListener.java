/*
 * Receives the outcome of the Dexter request made in HomeActivity.requestCameraPermissions and
 * reports back to the activity instance passed in.
 */
package com.talverix.screen.activity.home;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Listener between Dexter and HomeActivity.
 * Shows the settings dialog when a permission is not granted or permanently denied.
 */
public class PermissionListener implements MultiplePermissionsListener {

    public final HomeActivity homeActivity;

    public PermissionListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // When all permissions are granted, nothing runs here, and the user must tap clock-in or
        // register again.
        if (!report.areAllPermissionsGranted()) {
            homeActivity.showSettingsPermissionDialog();
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            homeActivity.showSettingsPermissionDialog();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues without a rationale screen, so the system permission prompt appears straight
        // away.
        token.continuePermissionRequest();
    }
}
