// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here); see CGnssDecoderJava.
package com.garnovex.southdecodegnss;

public interface SouthRTCMDecodeListener {
    void OnGnssLocationCallBack(_NMEA0183Data data);

    void OnGnssEnhancedSolCallBack(zGPST tstamp, _EnhancedSolPosition p);

    void OnGnssAntennaCallBack(_Rtcm30Antenna rtcm30Antenna);

    void OnGnssDiffCallBack(_GnssDiffData gnssDiffData);

    void OnGnssStationCallBack(_Rtcm30Station rtcm30Station);

    void OnGnssRtcmProjectionCallBack(int packetParseType, _Rtcm_Projection rtcmProjection);

    void OnRegisterCallBack(_RegisterNetCode registerNetCode);
}
