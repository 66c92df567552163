package com.melvilor.nmeaparse;

/**
 * Callback of the native parser (a director class): NmeaParseManage hands each new position to
 * onLocationOutput. The item passed is the parser's own record, valid during the call only.
 */
public class iNmeaOutputListener {
    protected static long getCPtr( iNmeaOutputListener obj ) {
        return 0;
    }

    public void onLocationOutput(tagGnssLocationItem item) {
    }
}
