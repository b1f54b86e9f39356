package com.talverix.screen.activity.faceRegister;

import android.os.Bundle;

import com.talverix.R;
import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Barcode capture screen that keeps the scanner behaviour but uses its own layout.
 */
public class ScanCardActivity extends CaptureActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenner_card);
    }
}
