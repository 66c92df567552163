// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a decrypted CORS account, filled only by a successful decryption,
// which the stand-in never reports.

package com.garnovex.southdecodegnss;

public class _CorsData {
    int mAccountType = -1;
    int mAccountPermitTime;
    int mAccountOverdueTime;
    String mAccountId = "";
    String mAccountUser = "";
    String mAccountPassword = "";
    String mIP = "";
    int mPORT;
    String mMount = "";
    String mRetText = "";

    public int getAccount_type() {
        return mAccountType;
    }

    /** yyyyMMdd */
    public int getAccount_permit_time() {
        return mAccountPermitTime;
    }

    /** yyyyMMdd */
    public int getAccount_overdue_time() {
        return mAccountOverdueTime;
    }

    public String getAccount_id() {
        return mAccountId;
    }

    public String getAccount_user() {
        return mAccountUser;
    }

    public String getAccount_password() {
        return mAccountPassword;
    }

    public String getIP() {
        return mIP;
    }

    public int getPORT() {
        return mPORT;
    }

    public String getMount() {
        return mMount;
    }

    public String getRet_text() {
        return mRetText;
    }
}
