/*
 * Customizes the ZXing capture screen with its own layout, and returns the barcode view with id
 * zxing_barcode_scanner for the capture logic to drive.
 */
package com.talverix.screen.activity.faceRegister;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talverix.R;

public class ScanCardActivity extends CaptureActivity {
    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_scenner_card);
        return findViewById(R.id.zxing_barcode_scanner);
    }
}
