// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here); see CGnssDecoderJava.
package com.garnovex.southdecodegnss;

/**
 * One decoded line: NDataType says which member holds it (1 GGA, 2 GSA, 4 ZDA, 5 GST, 6 VTG,
 * 7 RMC, 121 GSV, 13 satellites of $PSIC,GSI, 123 PST, 125 BSI, 127 TCM, 133 TVM, 134 REC,
 * 135 CPOS, 14 ARH; 100 @SIC replies, 102-110/126/129/299/300 other $PSIC lines given as words).
 * M_Word always holds the line's comma-separated words.
 */
public class _NMEA0183Data {
    int mNDataType;
    _GGA mGGA = new _GGA();
    _GSA mGSA = new _GSA();
    _GSV mGSV = new _GSV();
    _GSVAdv mGSVAdv = new _GSVAdv();
    _GST mGST = new _GST();
    _RMC mRMC = new _RMC();
    _ZDA mZDA = new _ZDA();
    _VTG mVTG = new _VTG();
    _PST mPST = new _PST();
    _TCM mTCM = new _TCM();
    _TVMData mTVM = new _TVMData();
    _REC mREC = new _REC();
    _BSI mBSI = new _BSI();
    _ARHData mARH = new _ARHData();
    _CPOSData mCPOS = new _CPOSData();
    VectorString mWord = new VectorString();

    public int getNDataType() {
        return mNDataType;
    }

    public _GGA getM_GGA() {
        return mGGA;
    }

    public _GSA getM_GSA() {
        return mGSA;
    }

    public _GSV getM_GSV() {
        return mGSV;
    }

    public _GSVAdv getM_GSVAdv() {
        return mGSVAdv;
    }

    public _GST getM_GST() {
        return mGST;
    }

    public _RMC getM_RMC() {
        return mRMC;
    }

    public _ZDA getM_ZDA() {
        return mZDA;
    }

    public _VTG getM_VTG() {
        return mVTG;
    }

    public _PST getM_PST() {
        return mPST;
    }

    public _TCM getM_TCM() {
        return mTCM;
    }

    public _TVMData getM_TVM() {
        return mTVM;
    }

    public _REC getM_REC() {
        return mREC;
    }

    public _BSI getM_BSI() {
        return mBSI;
    }

    public _ARHData getM_ARH() {
        return mARH;
    }

    public _CPOSData getM_CPOS() {
        return mCPOS;
    }

    public VectorString getM_Word() {
        return mWord;
    }
}
