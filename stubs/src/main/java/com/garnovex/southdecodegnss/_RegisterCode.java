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
}
