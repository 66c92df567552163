package com.garnovex.ui.scanner;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A QR code scanner: builds the scan intent, starts the scan (request code 1000) and names the
 * result extra that holds the scanned text.
 */
public interface IScanner {
    Intent generateIntent();

    void openAlbumScan();

    Bitmap generateQRCode(String content, int width, int height, Bitmap logo);

    void setScanOptions();

    void setCustomView();

    void startScan();

    String getExtraString();
}
