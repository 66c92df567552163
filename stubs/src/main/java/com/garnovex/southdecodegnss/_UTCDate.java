// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _UTCDate {
    int mNYear;
    int mNMonth;
    int mNDay;

    public int getNYear() {
        return mNYear;
    }

    public void setNYear(int value) {
        mNYear = value;
    }

    public int getNMonth() {
        return mNMonth;
    }

    public void setNMonth(int value) {
        mNMonth = value;
    }

    public int getNDay() {
        return mNDay;
    }

    public void setNDay(int value) {
        mNDay = value;
    }
}
