// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _RegisterCode {
    int mMode;
    String mPrompt = "";
    String mDOC = "";

    public int getMode() {
        return mMode;
    }

    public void setMode(int value) {
        mMode = value;
    }

    public String getPrompt() {
        return mPrompt;
    }

    public void setPrompt(String value) {
        mPrompt = value;
    }

    public String getDOC() {
        return mDOC;
    }

    public void setDOC(String value) {
        mDOC = value;
    }

    // Licence details; a stand-in that registers nothing leaves them empty.
    String mJSH = "";
    String mPID = "";
    String mHandJSH = "";
    String mHandPID = "";
    String mDecodeMsg = "";
    int mLicDate;
    int mLastDate;

    public String getJSH() {
        return mJSH;
    }

    public String getPID() {
        return mPID;
    }

    public String getHandJSH() {
        return mHandJSH;
    }

    public String getHandPID() {
        return mHandPID;
    }

    public String getDecode_MSG() {
        return mDecodeMsg;
    }

    /** Licence date, yyyyMMdd. */
    public int getM_Lic_Date() {
        return mLicDate;
    }

    /** Last day of use, yyyyMMdd. */
    public int getM_Last_Date() {
        return mLastDate;
    }
}
