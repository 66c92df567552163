// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here); see CGnssDecoderJava.
package com.garnovex.southdecodegnss;

/**
 * Output channel of the decoder; each decoded message goes to one of these methods.
 */
public class GnssOutputListener {
    public void OnGnssLocationCallBack(_NMEA0183Data data) {
    }

    public void OnGnssEnhancedSolCallBack(zGPST tstamp, _EnhancedSolPosition p) {
    }

    public void OnGnssAntennaCallBack(_Rtcm30Antenna rtcm30Antenna) {
    }

    public void OnGnssDiffCallBack(_GnssDiffData gnssDiffData) {
    }

    public void OnGnssStationCallBack(_Rtcm30Station rtcm30Station) {
    }

    public void OnGnssRtcmProjectionCallBack(int packetParseType, _Rtcm_Projection rtcmProjection) {
    }

    public void OnRegisterCallBack(_RegisterNetCode registerNetCode) {
    }
}
