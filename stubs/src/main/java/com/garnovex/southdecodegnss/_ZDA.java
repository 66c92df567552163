// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _ZDA {
    _UTCDate mUTCDate = new _UTCDate();
    _UTCTime mUTCTime = new _UTCTime();

    public _UTCDate getUTCDate() {
        return mUTCDate;
    }

    public void setUTCDate(_UTCDate value) {
        mUTCDate = value;
    }

    public _UTCTime getUTCTime() {
        return mUTCTime;
    }

    public void setUTCTime(_UTCTime value) {
        mUTCTime = value;
    }
}
