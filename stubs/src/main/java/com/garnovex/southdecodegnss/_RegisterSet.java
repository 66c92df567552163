// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _RegisterSet {
    String mAuthorization = "";
    String mSoftawreVer = "";
    int mLanguage;

    public String getAuthorization() {
        return mAuthorization;
    }

    public void setAuthorization(String value) {
        mAuthorization = value;
    }

    public String getSoftawreVer() {
        return mSoftawreVer;
    }

    public void setSoftawreVer(String value) {
        mSoftawreVer = value;
    }

    public int getLanguage() {
        return mLanguage;
    }

    public void setLanguage(int value) {
        mLanguage = value;
    }
}
