package com.garnovex.ui.scanner;

/**
 * Front of a scanner for the screens that scan codes: starts its scan and names the extra in which
 * the result comes back.
 */
public class ScanManager {
    private final IScanner mScanner;

    public ScanManager(IScanner scanner) {
        mScanner = scanner;
    }

    public void startScan() {
        mScanner.startScan();
    }

    public String getRequestString() {
        return mScanner.getExtraString();
    }
}
