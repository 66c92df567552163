/*
 * Declares the contract for an object that stores a GNSS receiver's settings and device details as
 * typed properties, on top of DeviceContent. Getters read the stored values and the setters below
 * write them, so what a getter returns depends on which setters have run before it. Option lists
 * pass as Set, which holds no duplicates and has no defined order. Defaults, and what a getter
 * returns before its setter has run, are left to the implementation.
 */
package com.garnovex.device.imp.gnss.content;

import com.garnovex.device.base.content.DeviceContent;

import java.util.Set;

public interface GnssContent extends DeviceContent {
    //getter

    // 仪器设置
    String getLanguage();
    /**
     * A Set filled by setAvailableLanguage, while getLanguage returns a single String written by
     * setLanguage.
     */
    Set<String> getAvailableLanguage();
    /**
     * Written by setPerformanceMode and setDataLogSwitch; the log time is a String set by
     * setDataLogTime.
     */
    boolean getPerformanceMode();
    boolean getDataLogSwitch();
    String getDataLogTime();
    /**
     * Set order is not defined, so a caller that needs a stable order must sort.
     */
    Set<String> getAvailableFunction();

    // 情景模式
    String getCurSysMode();
    /**
     * Written by setCameraUseful; the mode String comes from setCurSysMode.
     */
    boolean isCameraUseful();

    // 接收机设置
    boolean getUseGGAData();
    /**
     * needParseGGAData and getUseGGAData are separate flags with separate setters; the frequency
     * is a double.
     */
    boolean needParseGGAData();
    double getUseGGAFrequency();
    boolean getEleAlarmEnable();
    /**
     * Both are Strings, set by setEleAuthCode and setEleAuthScope.
     */
    String getEleAuthCode();
    String getEleAuthScope();
    boolean getGnssRmscEnable();
    boolean getSicAesEncryption();


    /**
     * The two Xfill flags have their own setters, and the expiry date is kept as a String.
     */
    boolean isGnssXfillEnable();
    boolean getXFILLAvailable();
    String getGnssXfillExpireDate();

    // 基准站设置
    String getBaseStartMode();
    String getBaseDevicePower();
    /**
     * getBaseInterval is an int, while getBasePdop is a double.
     */
    int getBaseInterval();
    String getBaseDifftype();
    double getBasePdop();
    /**
     * The three position values are separate doubles with their own setters, and nothing here
     * updates them together.
     */
    double getBaseStartPositionLa();
    double getBaseStartPositionLo();
    double getBaseStartPositionAl();
    /**
     * The method is an int and the height a double; getUserAntennaMethod and getUserAntennaHeight
     * further down are separate properties.
     */
    int getAntennaMeasurementMethod();
    double getAntennaMeasurementHeight();
    /**
     * The four dimensions are doubles; the type is a String.
     */
    double getAntennaInfoL();
    double getAntennaInfoHL1();
    double getAntennaInfoHL2();
    double getAntennaInfoH();
    String getAntennaInfoType();

    // 数据链设置
    Set<String> getAvailableDatalink();
    Set<String> getAvailableDifftype();
    /**
     * Returns the Set passed to setUhfFrequency.
     */
    Set<String> getUhfFrequency();
    int getUhfChannelNum();
    int getUhfBaudrateAir();
    /**
     * A Set of WifiApPara values, written by setNetworkWifiClientAplist.
     */
    Set<WifiApPara> getNetworkWifiClientAplist();
    String getNetworkCellularNetApn();
    String getNetworkCellularNetApnUser();
    String getNetworkCellularNetApnPassword();
    String getNetworkCellularNetConnectType();
    String getNetworkCellularNetIccid();
    String getNetworkCellularNetSimChoose();
    /**
     * Spelled with ist; written by setNtripWorkparaConnect, and the Wi-Fi flag further down by
     * setNtripWorkparaWifiConnect.
     */
    boolean istNtripWorkparaConnect();
    String getNtripWorkparaMode();
    String getNtripWorkparaIP();
    /**
     * The port is held as a String, not a number.
     */
    String getNtripWorkparaPort();
    String getNtripWorkparaUserName();
    String getNtripWorkparaPassword();
    String getNtripWorkparaMountPoint();
    boolean istNtripWorkparaWifiConnect();

    // 关于仪器
    AboutMachine.DeviceAboutInfo getDeviceAboutInfo();
    /**
     * getDeviceAboutInfo above returns a whole DeviceAboutInfo, which setDeviceAboutInfo replaces
     * as one value.
     */
    String getDeviceInfoBootver();
    String getDeviceInfoModel();
    String getDeviceInfoBrand();
    String getDeviceInfoAppver();
    String getDeviceInfoHid();
    String getDeviceInfoPid();
    String getDeviceInfoSn();
    String getSpecificCmccInfo();
    String getSpecificCmccInfoUser();
    String getDeviceRegCode();
    String getDeviceRegCodeDecode();
    String getDeviceRegCodeMode();
    String getDevicePowerSource();
    String getDevicePowerBattery2();
    /**
     * A String, while DeviceAboutInfo carries its own int powerFree.
     */
    String getDevicePowerFree();
    boolean getSpecificPowerAlarmEnable();


    /**
     * Written by setCurDataLink.
     */
    String getCurDataLink();
    Set<String> getTransportationNtripSourcetableEncode();
    String getRTKExpireDate();
    /**
     * Route comes in two forms, text from getDeviceRadioRoute and a flag from isDeviceRadioRoute,
     * written by the two setDeviceRadioRoute overloads.
     */
    String getDeviceRadioRoute();
    boolean isDeviceRadioRoute();
    boolean isDeviceRadioRepeater();
    boolean isDeviceWiselinkRoute();
    String getNetworkWifiClientWorkpara();

    /**
     * Written by setSicVersion.
     */
    String getSicVersion();

    double getUserAntennaHeight();
    String getFixMode();
    /**
     * An int; the filter flag below is set by setPositionEngineFilterEnable.
     */
    int getPositionEngineType();
    int getUserAntennaMethod();
    /**
     * A boolean, set by setShortMessage.
     */
    boolean getShortMessage();

    String getUhfBandFrequency();
    /**
     * Protocols come as a Set, while getUhfProtocol holds a single one as a String.
     */
    Set<String> getUhfAvailableProtocol();
    String getUhfBaseId();
    /**
     * An int index set by setUhfCurChannel, kept apart from getUhfChannelNum.
     */
    int getUhfCurChannel();
    /**
     * Power and channel frequency are Strings.
     */
    String getUhfPower();
    String getUhfChFrequency();
    String getUhfProtocol();
    String getUhfInfoModel();
    String getUhfInfoFirmwareVer();

    /**
     * The interval is a double, but the choices are a Set of String, so matching one against the
     * other needs a conversion.
     */
    double getRecordInterval();
    Set<String> getRecordAvailableInterval();
    boolean isRecordAutoRec();
    String getRecordPointName();
    /**
     * Start and stop base are separate flags, each with its own setter.
     */
    boolean isGnssBaseStopBase();
    boolean isGnssBaseStartBase();

    String getPosMode();
    /**
     * An int, set by setNmeaParseType.
     */
    int getNmeaParseType();
    double getCutAngle();
    boolean isVoiceEnable();
    /**
     * Kept apart from getBasePdop.
     */
    double getGnssPdop();
    int getDeviceIonrestrain();

    String getGnssDecoderSoftwareVer();
    String getGnssDecoderAuthorization();
    String getGnssInfoFirmwareVer();
    /**
     * One general flag plus one for each message number, each with its own setter.
     */
    boolean getEnableRTCM();
    boolean getEnableRTCM1023();
    boolean getEnableRTCM1021();
    boolean getEnableRTCM1025();

    boolean isRTKSpecificCmcc();
    boolean isDeviceRecordRtkRecord();
    /**
     * Written by setBDSPPP.
     */
    boolean isBDSPPPEnable();
    boolean isThirdCamera();
    boolean isTwoCamera();
    /**
     * Enable and track values are Strings per constellation, not booleans.
     */
    String getSatelliteEnableGPS();
    String getSatelliteEnableGLONASS();
    String getSatelliteEnableGALILEO();
    String getSatelliteEnableBDS();
    String getSatelliteEnableQZSS();
    String getSatelliteEnableSBAS();
    String getSatelliteTrackGPS();
    String getSatelliteTrackGLONASS();
    String getSatelliteTrackGALILEO();
    String getSatelliteTrackBDS();
    String getSatelliteTrackQZSS();
    String getSatelliteTrackSBAS();

    boolean isSupportLaser();
    boolean isSupportSlam();
    boolean isSupportPhotogrammetry();
    /**
     * isSlamRecording is written by setSlamRecord, and the work mode is an int set by
     * setSlamWorkMode.
     */
    boolean isSlamEnable();
    int getSlamWorkMode();
    boolean isSlamRecording();
    boolean isShowPublicSatellite();
    boolean isSupportTcm();
    boolean isRecordStartRecord();
    boolean isRecordPointNameAdv();
    boolean isRecordBaseRecord();
    /**
     * Written by setIsRecordStopRecord.
     */
    boolean isRecordStopRecord();
    boolean isPositionEngineFilterEnable();
    /**
     * Written by setUhfBaseFix.
     */
    boolean isUhfBaseFix();

    // 相机标定参数
    double getCameraCcdWidth();
    /**
     * Calibration values are single doubles read one at a time, and nothing here reads them
     * together.
     */
    double getCameraCalibrationParaFx();
    double getCameraCalibrationParaFy();
    double getCameraCalibrationParaU();
    double getCameraCalibrationParaV();
    double getCameraCalibrationParaRadial1();
    double getCameraCalibrationParaRadial2();
    double getCameraCalibrationParaTangential1();
    double getCameraCalibrationParaTangential2();
    /**
     * The I2c group has W, X, Y, Z and three Z offsets; the I2p group has W, X, Y, Z and three
     * offsets.
     */
    double getCameraCalibrationI2cParaImuW();
    double getCameraCalibrationI2cParaImuX();
    double getCameraCalibrationI2cParaImuY();
    double getCameraCalibrationI2cParaImuZ();
    double getCameraCalibrationI2cParaImuZOffsetX();
    double getCameraCalibrationI2cParaImuZOffsetY();
    double getCameraCalibrationI2cParaImuZOffsetZ();
    double getCameraCalibrationI2pParaW();
    double getCameraCalibrationI2pParaX();
    double getCameraCalibrationI2pParaY();
    double getCameraCalibrationI2pParaZ();
    double getCameraCalibrationI2pParaOffsetX();
    double getCameraCalibrationI2pParaOffsetY();
    double getCameraCalibrationI2pParaOffsetZ();


    //根据一个get命令返回的命令进行数据填充
    void setNetworkWifiClientAplist(Set<WifiApPara> networkWifiClientAplist);
    /**
     * These setters take whole Sets; whether a Set is copied or kept as passed is up to the
     * implementation.
     */
    void setAvailableLanguage(Set<String> availableLanguage);
    void setAvailableDatalink(Set<String> availableDatalink);
    /**
     * The parameter keeps the name availableDatalink, and the value is read back through
     * getUhfFrequency.
     */
    void setUhfFrequency(Set<String> availableDatalink);
    void setAvailableDifftype(Set<String> availableDifftype);
    void setCurDataLink(String datalink);
    void setTransportationNtripSourcetableEncode(Set<String> sourceTableList);
    void setRTKExpireDate(String date);
    /**
     * The String overload backs getDeviceRadioRoute and the boolean overload backs
     * isDeviceRadioRoute.
     */
    void setDeviceRadioRoute(String msg);
    void setDeviceRadioRoute(boolean isRoute);
    void setDeviceRadioRepeater(boolean isRepeater);
    void setDeviceWiselinkRoute(boolean isRoute);
    void setNetworkWifiClientWorkpara(String msg);

    void setNeedParseGGAData(boolean needParse);
    void setUseGGAData(boolean useGGAData);
    void setUseGGAFrequency(double useGGAFrequency);

    void setSicVersion(String msg);

    void setFixMode(String msg);
    void setPositionEngineType(int positionEngineType);
    void setPositionEngineFilterEnable(boolean enable);
    void setUserAntennaHeight(double antennaHeight);
    /**
     * index is the int read back by getUserAntennaMethod.
     */
    void setUserAntennaMethod(int index);
    void setShortMessage(boolean msgEnable);
    void setEleAlarmEnable(boolean enable);

    void setUhfBandFrequency(String msg);
    void setUhfProtocol(String msg);
    void setUhfAvailableProtocol(Set<String> protocols);
    void setUhfBaseId(String msg);
    /**
     * index is the int read back by getUhfCurChannel.
     */
    void setUhfCurChannel(int index);
    void setUhfChannelNum(int num);
    void setUhfBaudrateAir(int baudrate);
    void setUhfPower(String msg);
    void setUhfChFrequency(String msg);
    void setUhfInfoModel(String msg);
    void setUhfInfoFirmwareVer(String msg);

    /**
     * Takes a double even though the parameter is named msg.
     */
    void setRecordInterval(double msg);

    void setRecordPointName(String msg);
    void setRecordPointNameAdv(boolean enable);
    void setRecordStartRecord(boolean enable);
    void setRecordBaseRecord(boolean enable);
    void setCurSysMode(String msg);
    void setCameraUseful(boolean enable);
    void setGnssPdop(double msg);
    /**
     * Takes an int even though the parameter is named msg.
     */
    void setDeviceIonrestrain(int msg);

    void setGnssDecoderSoftwareVer(String msg);
    void setGnssDecoderAuthorization(String msg);
    void setGnssInfoFirmwareVer(String msg);
    void setEnableRTCM(boolean enable);
    void setEnableRTCM1023(boolean enable);
    void setEnableRTCM1021(boolean enable);
    void setEnableRTCM1025(boolean enable);
    void setBDSPPP(boolean enable);
    void setThirdCamera(boolean enable);
    void setTwoCamera(boolean enable);
    void setSatelliteEnableGPS(String msg);
    void setSatelliteEnableGLONASS(String msg);
    void setSatelliteEnableGALILEO(String msg);
    void setSatelliteEnableBDS(String msg);
    void setSatelliteEnableQZSS(String msg);
    void setSatelliteEnableSBAS(String msg);
    void setSatelliteTrackGPS(String msg);
    void setSatelliteTrackGLONASS(String msg);
    void setSatelliteTrackGALILEO(String msg);
    void setSatelliteTrackBDS(String msg);
    void setSatelliteTrackQZSS(String msg);
    void setSatelliteTrackSBAS(String msg);
    void setShowPublicSatellite(boolean enable);
    void setGnssXfillEnable(boolean enable);
    void setXFILLAvailable(boolean enable);
    void setGnssXfillExpireDate(String msg);
    void setGnssRmscEnable(boolean enable);
    void setSicAesEncryption(boolean enable);
    void setRTKSpecificCmcc(boolean enable);
    void setSupportLaser(boolean enable);
    void setSupportSlam(boolean enable);
    void setSupportPhotogrammetry(boolean enable);
    void setSupportTcm(boolean enable);
    void setDeviceRecordRtkRecord(boolean enable);
    void setSlamEnable(boolean enable);
    void setSlamWorkMode(int index);
    void setSlamRecord(boolean whetherRecord);
    /**
     * Backs isRecordStopRecord.
     */
    void setIsRecordStopRecord(boolean enable);
    void setVoiceEnable(boolean enable);

    void setLanguage(String msg);
    void setPosMode(String msg);
    void setNmeaParseType(int msg);
    void setCutAngle(double msg);
    void setRecordAutoRec(boolean enable);
    void setSpecificCmccInfo(String msg);
    void setEleAuthCode(String msg);
    void setEleAuthScope(String msg);
    void setDeviceRegCode(String msg);
    void setDeviceRegCodeDecode(String msg);
    void setDeviceRegCodeMode(String msg);

    void setDeviceInfoBootver(String msg);
    void setDeviceInfoModel(String msg);
    void setDeviceInfoBrand(String msg);
    void setDeviceInfoAppver(String msg);
    void setDeviceInfoHid(String msg);
    void setDeviceInfoPid(String msg);
    void setDeviceInfoSn(String msg);
    void setSpecificCmccInfoUser(String msg);
    void setSpecificPowerAlarmEnable(boolean enable);
    void setNetworkCellularNetApn(String msg);
    void setNetworkCellularNetApnUser(String msg);
    void setNetworkCellularNetApnPassword(String msg);
    void setNetworkCellularNetConnectType(String msg);
    void setNetworkCellularNetIccid(String msg);
    void setNetworkCellularNetSimChoose(String msg);
    void setNtripWorkparaMode(String msg);
    void setNtripWorkparaIP(String msg);
    void setNtripWorkparaPort(String msg);
    void setNtripWorkparaUserName(String msg);
    void setNtripWorkparaPassword(String msg);
    void setNtripWorkparaMountPoint(String msg);
    void setNtripWorkparaConnect(boolean connect);
    /**
     * Takes a boolean even though the parameter is named msg.
     */
    void setNtripWorkparaWifiConnect(boolean msg);
    void setAvailableFunction(Set<String> availableFunction);

    void setBaseStartMode(String msg);
    void setBaseDevicePower(String msg);
    void setBaseInterval(int msg);
    void setBasePdop(double msg);
    void setBaseStartPositionLa(double position);
    void setBaseStartPositionLo(double position);
    void setBaseStartPositionAl(double position);
    void setBaseDifftype(String msg);
    void setAntennaMeasurementMethod(int msg);
    void setAntennaMeasurementHeight(double msg);
    void setAntennaInfoL(double msg);
    void setAntennaInfoHL1(double msg);
    void setAntennaInfoHL2(double msg);
    void setAntennaInfoH(double msg);
    void setAntennaInfoType(String msg);
    void setGnssBaseStartBase(boolean msg);
    void setGnssBaseStopBase(boolean msg);

    void setRecordAvailableInterval(Set<String>availableRecortInterval);
    void setDataLogSwitch(boolean enable);
    void setDataLogTime(String msg);
    void setPerformanceMode(boolean enable);
    /**
     * Replaces the whole DeviceAboutInfo returned by getDeviceAboutInfo.
     */
    void setDeviceAboutInfo(AboutMachine.DeviceAboutInfo deviceAboutInfo);
    void setDevicePowerSource(String msg);
    void setDevicePowerBattery2(String battery);
    /**
     * Takes a String, while DeviceAboutInfo stores powerFree as an int.
     */
    void setDevicePowerFree(String free);
    void setUhfBaseFix(boolean isFix);

    // 相机标定参数
    void setCameraCcdWidth(double msg);
    /**
     * Each calibration setter takes one double and backs the getter with the same suffix above.
     */
    void setCameraCalibrationParaFx(double msg);
    void setCameraCalibrationParaFy(double msg);
    void setCameraCalibrationParaU(double msg);
    void setCameraCalibrationParaV(double msg);
    void setCameraCalibrationParaRadial1(double msg);
    void setCameraCalibrationParaRadial2(double msg);
    void setCameraCalibrationParaTangential1(double msg);
    void setCameraCalibrationParaTangential2(double msg);
    void setCameraCalibrationI2cParaImuW(double msg);
    void setCameraCalibrationI2cParaImuX(double msg);
    void setCameraCalibrationI2cParaImuY(double msg);
    void setCameraCalibrationI2cParaImuZ(double msg);
    void setCameraCalibrationI2cParaImuZOffsetX(double msg);
    void setCameraCalibrationI2cParaImuZOffsetY(double msg);
    void setCameraCalibrationI2cParaImuZOffsetZ(double msg);
    void setCameraCalibrationI2pParaW(double msg);
    void setCameraCalibrationI2pParaX(double msg);
    void setCameraCalibrationI2pParaY(double msg);
    void setCameraCalibrationI2pParaZ(double msg);
    void setCameraCalibrationI2pParaOffsetX(double msg);
    void setCameraCalibrationI2pParaOffsetY(double msg);
    void setCameraCalibrationI2pParaOffsetZ(double msg);

}
