package com.melvilor.setting.coordsystem;

import com.journeyapps.barcodescanner.CaptureActivity;

/** QR code scanner screen opened through the zxing IntentIntegrator (registration codes). */
public class ScanActivity extends CaptureActivity {
}
