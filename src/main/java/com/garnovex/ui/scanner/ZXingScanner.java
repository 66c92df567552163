/*
 * An IScanner built on the journeyapps ScanOptions. startScan sets the options, builds an intent
 * for CaptureCompatibleActivity and starts it with request code 1000. The caller then reads the
 * decoded text from the result under the key that getExtraString returns. QR images are created
 * through CodeUtils.
 */
package com.garnovex.ui.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.client.android.CodeUtils;
import com.journeyapps.barcodescanner.ScanOptions;

public class ZXingScanner implements IScanner {
    private Activity mActivity;

    private ScanOptions mScanOptions;

    public ZXingScanner(Activity activity) {
        this.mActivity = activity;
        mScanOptions = new ScanOptions();
    }

    @Override
    public Intent generateIntent() {
        // The options are applied here as well, so an intent built directly, without startScan,
        // carries the same settings.
        setScanOptions();
        return mScanOptions.createScanIntent(mActivity);
    }

    @Override
    public void openAlbumScan() {

    }

    @Override
    public Bitmap generateQRCode(String content, int width, int height,  Bitmap logo) {
        return CodeUtils.createImage(content, width, height, logo);
    }

    @Override
    public void setScanOptions() {
        mScanOptions.setBeepEnabled(false);
        mScanOptions.setBarcodeImageEnabled(true);
        // Camera index 0 is chosen, and the timeout of 60 * 1000 ms closes the scan screen after
        // 60 seconds.
        mScanOptions.setCameraId(0);
        mScanOptions.setCaptureActivity(CaptureCompatibleActivity.class);
        mScanOptions.setPrompt("请对准二维码扫描");
        mScanOptions.setOrientationLocked(false);
        mScanOptions.setTimeout(60 * 1000L);
        mScanOptions.setTorchEnabled(false);
    }

    @Override
    public void setCustomView() {

    }

    @Override
    public void startScan() {
        // With no activity the call does nothing, because the scan is started for a result from
        // that activity.
        if (mActivity != null) {
            setScanOptions();
            Intent intent = generateIntent();
            // 使用Zxing扫描二维码;
            mActivity.startActivityForResult(intent, 1000);
        }
    }

    @Override
    public String getExtraString() {
        return "SCAN_RESULT";
    }
}
