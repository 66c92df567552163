// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder; see CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _CorsData {
    int mAccount_type;
    long mAccount_overdue_time;
    long mAccount_permit_time;
    String mAccount_id = "";
    String mAccount_user = "";
    String mAccount_password = "";
    String mRet_text = "";
    String mMount = "";
    String mIP = "";
    int mPORT;

    public int getAccount_type() {
        return mAccount_type;
    }

    public void setAccount_type(int value) {
        mAccount_type = value;
    }

    public long getAccount_overdue_time() {
        return mAccount_overdue_time;
    }

    public void setAccount_overdue_time(long value) {
        mAccount_overdue_time = value;
    }

    public long getAccount_permit_time() {
        return mAccount_permit_time;
    }

    public void setAccount_permit_time(long value) {
        mAccount_permit_time = value;
    }

    public String getAccount_id() {
        return mAccount_id;
    }

    public void setAccount_id(String value) {
        mAccount_id = value;
    }

    public String getAccount_user() {
        return mAccount_user;
    }

    public void setAccount_user(String value) {
        mAccount_user = value;
    }

    public String getAccount_password() {
        return mAccount_password;
    }

    public void setAccount_password(String value) {
        mAccount_password = value;
    }

    public String getRet_text() {
        return mRet_text;
    }

    public void setRet_text(String value) {
        mRet_text = value;
    }

    public String getMount() {
        return mMount;
    }

    public void setMount(String value) {
        mMount = value;
    }

    public String getIP() {
        return mIP;
    }

    public void setIP(String value) {
        mIP = value;
    }

    public int getPORT() {
        return mPORT;
    }

    public void setPORT(int value) {
        mPORT = value;
    }
}
