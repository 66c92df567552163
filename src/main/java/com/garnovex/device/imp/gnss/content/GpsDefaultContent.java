/*
 * Keeps a GNSS receiver's device state and settings as key/value entries in the content provider
 * given to the constructor, and exposes them as the typed getter and setter pairs of GnssContent.
 * Each getter makes one provider read of one literal key, passing a default argument. Its setter
 * writes the same literal, so a pair stays linked only while both sides spell the key the same
 * way. The entries cover device identity, power, networking, recording, satellite tracking, base
 * station, NTRIP, UHF radio, laser and SLAM, camera calibration and feature flags. setBDSPPP is
 * the one method that writes two keys, the BDS PPP flag and the position engine type. Apart from
 * the provider, no state is shared.
 */
package com.garnovex.device.imp.gnss.content;

import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.utils.content.BaseContentProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements GnssContent by delegating every call to mContentProvider. That field is not declared
 * in this class and so is inherited through BaseDeviceContent. The class keeps no fields of its
 * own, so all of its state lives in the provider.
 */
public class GpsDefaultContent extends BaseDeviceContent implements GnssContent {

    /**
     * Passes the provider to BaseDeviceContent, which makes it reachable as mContentProvider for
     * every accessor below. This constructor writes no keys, so nothing is seeded with initial
     * values here.
     */
    public GpsDefaultContent(BaseContentProvider contentProvider) {
        super(contentProvider);
    }

    /**
     * The brand key is spelled with underscores ("DEVICE_INFO_BRAND"), while the other device-info
     * keys use dots. The setter below repeats this exact literal, and changing only one side would
     * make reads and writes use two different entries.
     */
    @Override
    public String getDeviceInfoBrand() {
        return mContentProvider.getString("DEVICE_INFO_BRAND","");
    }

    @Override
    public void setDeviceInfoBrand(String brand) {
        mContentProvider.putString("DEVICE_INFO_BRAND",brand);
    }

    /**
     * Reads the hardware id string under DEVICE.INFO.HID with an empty string as the default
     * argument. Like all the string getters here, it performs no parsing or conversion.
     */
    @Override
    public String getDeviceInfoHid() {
        return mContentProvider.getString("DEVICE.INFO.HID","");
    }

    @Override
    public void setDeviceInfoHid(String hid) {
        mContentProvider.putString("DEVICE.INFO.HID",hid);
    }

    /**
     * The model, PID, serial, boot version and app version entries follow the same pattern: one
     * dotted DEVICE.INFO.* string key each, read with "" as the default argument.
     */
    @Override
    public String getDeviceInfoModel() {
        return mContentProvider.getString("DEVICE.INFO.MODEL","") ;
    }

    @Override
    public void setDeviceInfoModel(String model) {
        mContentProvider.putString("DEVICE.INFO.MODEL",model);
    }

    @Override
    public String getDeviceInfoPid() {
        return mContentProvider.getString("DEVICE.INFO.PID","");
    }

    @Override
    public void setDeviceInfoPid(String pid) {
        mContentProvider.putString("DEVICE.INFO.PID",pid);
    }

    @Override
    public String getDeviceInfoSn() {
        return mContentProvider.getString("DEVICE.INFO.SN","");
    }

    /**
     * Writes the serial number exactly as passed. This method does no trimming, validation or null
     * check before the put.
     */
    @Override
    public void setDeviceInfoSn(String sn) {

        mContentProvider.putString("DEVICE.INFO.SN",sn);
    }

    /**
     * The boot version and the app version are two separate keys. Updating one leaves the other at
     * whatever the provider already holds.
     */
    @Override
    public String getDeviceInfoBootver() {
        return mContentProvider.getString("DEVICE.INFO.BOOTVER","");
    }

    @Override
    public void setDeviceInfoBootver(String bootver) {

        mContentProvider.putString("DEVICE.INFO.BOOTVER",bootver);
    }

    @Override
    public String getDeviceInfoAppver() {
        return mContentProvider.getString("DEVICE.INFO.APPVER","");
    }

    @Override
    public void setDeviceInfoAppver(String appver) {

        mContentProvider.putString("DEVICE.INFO.APPVER",appver);
    }

    /**
     * The SIC version lives under DEVICE.SIC_VERSION, apart from the DEVICE.INFO.* version keys.
     * It is also unrelated to the ENABLE_SIC_AES_ENCRYPTION flag further down.
     */
    @Override
    public String getSicVersion() {
        return mContentProvider.getString("DEVICE.SIC_VERSION","") ;
    }

    @Override
    public void setSicVersion(String sicVersion) {
        mContentProvider.putString("DEVICE.SIC_VERSION",sicVersion);
    }

    /**
     * Unlike the other set getters, which pass a new empty HashSet, this one passes null as the
     * default argument. Callers must therefore be ready for a null result instead of an empty set.
     */
    @Override
    public Set<String> getAvailableLanguage() {
        return mContentProvider.getStringSet("DEVICE.AVAILABLE_LANGUAGE",null);
    }

    @Override
    public void setAvailableLanguage(Set<String> availableLanguage) {
        mContentProvider.putStringSet("DEVICE.AVAILABLE_LANGUAGE",availableLanguage);
    }

    /**
     * The current language is its own string key and is separate from the available-language set.
     * No check is made that the stored language is one of the available ones.
     */
    @Override
    public String getLanguage() {
        return mContentProvider.getString("DEVICE.CUR_LANGUAGE","") ;
    }

    @Override
    public void setLanguage(String language) {
        mContentProvider.putString("DEVICE.CUR_LANGUAGE",language);
    }

    /**
     * The current system mode is stored as a free string. No set of allowed modes is enforced
     * here.
     */
    @Override
    public String getCurSysMode() {
        return mContentProvider.getString("DEVICE.CUR_SYSMODE","");
    }

    @Override
    public void setCurSysMode(String curSysMode) {
        mContentProvider.putString("DEVICE.CUR_SYSMODE",curSysMode);
    }

    /**
     * The current data link lives under DEVICE.CUR_DATALINK. The list of available links is a
     * separate set key, and writing one does not touch the other.
     */
    @Override
    public String getCurDataLink() {
        return mContentProvider.getString("DEVICE.CUR_DATALINK","") ;
    }

    @Override
    public void setCurDataLink(String curDataLink) {
         mContentProvider.putString("DEVICE.CUR_DATALINK",curDataLink);
    }

    /**
     * A new HashSet is built as the default argument on every call, so no default instance is
     * shared between callers or between calls.
     */
    @Override
    public Set<String> getAvailableFunction() {
        return mContentProvider.getStringSet("DEVICE.AVAILABLE_FUNCTION",new HashSet<String>());
    }

    @Override
    public void setAvailableFunction(Set<String> availableFunction) {
        mContentProvider.putStringSet("DEVICE.AVAILABLE_FUNCTION",availableFunction);
    }

    @Override
    public Set<String> getAvailableDatalink() {
        return mContentProvider.getStringSet("DEVICE.AVAILABLE_DATALINK",new HashSet<String>());
    }

    @Override
    public void setAvailableDatalink(Set<String> availableDatalink) {
        mContentProvider.putStringSet("DEVICE.AVAILABLE_DATALINK",availableDatalink);
    }

    /**
     * The power source, the second battery and the free-power values are all kept as strings. Any
     * numeric interpretation is left to callers.
     */
    @Override
    public String getDevicePowerSource() {
        return mContentProvider.getString("DEVICE.POWER_SOURCE","");
    }

    @Override
    public void setDevicePowerSource(String devicePowerSource) {
       mContentProvider.putString("DEVICE.POWER_SOURCE",devicePowerSource);
    }

    @Override
    public String getDevicePowerBattery2() {
        return mContentProvider.getString("DEVICE.POWER_BATTERY2","");
    }

    @Override
    public void setDevicePowerBattery2(String devicePowerBattery2) {
        mContentProvider.putString("DEVICE.POWER_BATTERY2",devicePowerBattery2);
    }

    /**
     * Free power uses DEVICE.POWER_FREE with "" as the default argument, in the same way as the
     * other two power keys.
     */
    @Override
    public String getDevicePowerFree() {
        return mContentProvider.getString("DEVICE.POWER_FREE","");
    }

    @Override
    public void setDevicePowerFree(String devicePowerFree) {
        mContentProvider.putString("DEVICE.POWER_FREE",devicePowerFree);
    }

    /**
     * The Wi-Fi client working parameters are held as one string under
     * NETWORK.WIFI.CLIENT.WORKPARA. This class does not split the string into fields.
     */
    @Override
    public String getNetworkWifiClientWorkpara() {
        return mContentProvider.getString("NETWORK.WIFI.CLIENT.WORKPARA","");
    }

    @Override
    public void setNetworkWifiClientWorkpara(String networkWifiClientWorkpara) {
        mContentProvider.putString("NETWORK.WIFI.CLIENT.WORKPARA",networkWifiClientWorkpara);
    }

    /**
     * getObject returns an untyped value that is cast to Set<WifiApPara>. At run time the cast
     * checks only that the object is a Set, so an element of another type shows up only when that
     * element is used. The default argument is a new empty HashSet on each call.
     */
    @Override
    public Set<WifiApPara> getNetworkWifiClientAplist() {
        return (Set<WifiApPara>)mContentProvider.getObject("NETWORK.WIFI.CLIENT.APLIST",new HashSet<WifiApPara>());
    }

    /**
     * Stores the access-point set with putObject rather than putStringSet, because its elements
     * are WifiApPara objects and not strings.
     */
    @Override
    public void setNetworkWifiClientAplist(Set<WifiApPara> networkWifiClientAplist) {
        mContentProvider.putObject("NETWORK.WIFI.CLIENT.APLIST",networkWifiClientAplist);
    }

    /**
     * The connection type, APN, APN user, APN password, SIM choice and ICCID are six independent
     * string keys under NETWORK.CELLULAR_NET. Each one is written only through its own setter.
     */
    @Override
    public String getNetworkCellularNetConnectType() {
        return mContentProvider.getString("NETWORK.CELLULAR_NET.CONNECT_TYPE","");
    }

    @Override
    public void setNetworkCellularNetConnectType(String networkCellularNetConnectType) {
         mContentProvider.putString("NETWORK.CELLULAR_NET.CONNECT_TYPE",networkCellularNetConnectType);
    }

    @Override
    public String getNetworkCellularNetApn() {
        return mContentProvider.getString("NETWORK.CELLULAR_NET.APN","");
    }

    @Override
    public void setNetworkCellularNetApn(String networkCellularNetApn) {
        mContentProvider.putString("NETWORK.CELLULAR_NET.APN",networkCellularNetApn);
    }

    @Override
    public String getNetworkCellularNetApnUser() {
        return mContentProvider.getString("NETWORK.CELLULAR_NET.APN_USER","");
    }

    @Override
    public void setNetworkCellularNetApnUser(String networkCellularNetApnUser) {
         mContentProvider.putString("NETWORK.CELLULAR_NET.APN_USER",networkCellularNetApnUser);
    }

    /**
     * The APN password is handled like the other cellular strings: it is read and written as given
     * under NETWORK.CELLULAR_NET.APN_PASSWORD.
     */
    @Override
    public String getNetworkCellularNetApnPassword() {
        return mContentProvider.getString("NETWORK.CELLULAR_NET.APN_PASSWORD","");
    }

    @Override
    public void setNetworkCellularNetApnPassword(String networkCellularNetApnPassword) {
        mContentProvider.putString("NETWORK.CELLULAR_NET.APN_PASSWORD",networkCellularNetApnPassword);
    }

    @Override
    public String getNetworkCellularNetSimChoose() {
        return mContentProvider.getString("NETWORK.CELLULAR_NET.SIM_CHOOSE","");
    }

    @Override
    public void setNetworkCellularNetSimChoose(String networkCellularNetSimChoose) {
        mContentProvider.putString("NETWORK.CELLULAR_NET.SIM_CHOOSE",networkCellularNetSimChoose);
    }

    /**
     * The ICCID string is kept under NETWORK.CELLULAR_NET.ICCID, and nothing here checks its
     * length or format.
     */
    @Override
    public String getNetworkCellularNetIccid() {
        return mContentProvider.getString("NETWORK.CELLULAR_NET.ICCID","");
    }

    @Override
    public void setNetworkCellularNetIccid(String networkCellularNetIccid) {
        mContentProvider.putString("NETWORK.CELLULAR_NET.ICCID",networkCellularNetIccid);
    }

    /**
     * The String form of radio route uses DEVICE.RADIO_ROUTE_TYPE. The boolean
     * isDeviceRadioRoute/setDeviceRadioRoute pair further down uses DEVICE.RADIO_ROUTE_OPEN
     * instead.
     */
    @Override
    public String getDeviceRadioRoute() {
        return mContentProvider.getString("DEVICE.RADIO_ROUTE_TYPE","");
    }

    /**
     * This is one of two setDeviceRadioRoute overloads, and the argument type picks the key.
     * setDeviceRadioRoute("x") writes the route-type string, while setDeviceRadioRoute(true)
     * writes the open flag, so neither call changes the other entry.
     */
    @Override
    public void setDeviceRadioRoute(String deviceRadioRoute) {
          mContentProvider.putString("DEVICE.RADIO_ROUTE_TYPE",deviceRadioRoute);
    }

    /**
     * The Wiselink route flag is independent of both radio-route keys and has false as its default
     * argument.
     */
    @Override
    public boolean isDeviceWiselinkRoute() {
        return mContentProvider.getBoolean("DEVICE.WISELINK_ROUTE",false);
    }

    @Override
    public void setDeviceWiselinkRoute(boolean deviceWiselinkRoute) {
        mContentProvider.putBoolean("DEVICE.WISELINK_ROUTE",deviceWiselinkRoute);
    }

    @Override
    public boolean isDeviceRadioRoute() {
        return mContentProvider.getBoolean("DEVICE.RADIO_ROUTE_OPEN",false);
    }

    /**
     * The boolean overload writes DEVICE.RADIO_ROUTE_OPEN only, and it is read back by
     * isDeviceRadioRoute.
     */
    @Override
    public void setDeviceRadioRoute(boolean deviceRadioRoute) {
        mContentProvider.putBoolean("DEVICE.RADIO_ROUTE_OPEN",deviceRadioRoute);
    }

    /**
     * The repeater flag is kept separately from the route flags. Enabling it does not change
     * either radio-route entry.
     */
    @Override
    public boolean isDeviceRadioRepeater() {
        return mContentProvider.getBoolean("DEVICE.RADIO_REPEATER",false);
    }

    @Override
    public void setDeviceRadioRepeater(boolean deviceRadioRepeater) {
        mContentProvider.putBoolean("DEVICE.RADIO_REPEATER",deviceRadioRepeater);
    }

    /**
     * The voice flag lives under DEVICE.VOICE_ENABLE with false as the default argument.
     */
    @Override
    public boolean isVoiceEnable() {
        return mContentProvider.getBoolean("DEVICE.VOICE_ENABLE",false);
    }

    @Override
    public void setVoiceEnable(boolean voiceEnable) {
        mContentProvider.putBoolean("DEVICE.VOICE_ENABLE",voiceEnable);
    }

    /**
     * The registration code, its decoded form and its mode are three separate keys. Storing a new
     * code does not clear or recompute DEVICE.REGI.DECODE, so callers keep the two consistent by
     * writing both.
     */
    @Override
    public String getDeviceRegCode() {
        return mContentProvider.getString("DEVICE.REGI","");
    }

    @Override
    public void setDeviceRegCode(String deviceRegCode) {
        mContentProvider.putString("DEVICE.REGI",deviceRegCode);
    }

    @Override
    public String getDeviceRegCodeDecode() {
        return mContentProvider.getString("DEVICE.REGI.DECODE","");
    }

    @Override
    public void setDeviceRegCodeDecode(String deviceRegCodeDecode) {
        mContentProvider.putString("DEVICE.REGI.DECODE",deviceRegCodeDecode);
    }

    /**
     * The registration mode is a plain string under DEVICE.REGI.MODE. No allowed values are
     * checked here.
     */
    @Override
    public String getDeviceRegCodeMode() {
        return mContentProvider.getString("DEVICE.REGI.MODE","");
    }

    @Override
    public void setDeviceRegCodeMode(String deviceRegCodeMode) {
        mContentProvider.putString("DEVICE.REGI.MODE",deviceRegCodeMode);
    }

    /**
     * The RTK record flag is one of several independent DEVICE.RECORD.* booleans, and each has
     * false as its default argument.
     */
    @Override
    public boolean isDeviceRecordRtkRecord() {
        return mContentProvider.getBoolean("DEVICE.RECORD.RTK_RECORD",false);
    }

    @Override
    public void setDeviceRecordRtkRecord(boolean deviceRecordRtkRecord) {
        mContentProvider.putBoolean("DEVICE.RECORD.RTK_RECORD",deviceRecordRtkRecord);
    }

    /**
     * The record interval is a double, but the available intervals below are a set of strings.
     * Matching one against the other needs a conversion by the caller.
     */
    @Override
    public double getRecordInterval() {
        return mContentProvider.getDouble("DEVICE.RECORD.INTERVAL",0.0);
    }

    @Override
    public void setRecordInterval(double recordInterval) {
       mContentProvider.putDouble("DEVICE.RECORD.INTERVAL",recordInterval);
    }

    /**
     * The available-interval set is read with a new empty HashSet as the default argument, built
     * on each call.
     */
    @Override
    public Set<String> getRecordAvailableInterval() {
        return mContentProvider.getStringSet("DEVICE.RECORD.AVAILABLE_INTERVAL",new HashSet<String>());
    }

    @Override
    public void setRecordAvailableInterval(Set<String> recordAvailableInterval) {
         mContentProvider.putStringSet("DEVICE.RECORD.AVAILABLE_INTERVAL",recordAvailableInterval);
    }

    /**
     * The base-record and auto-record flags are separate booleans. Setting either one does not
     * touch the start or stop record keys.
     */
    @Override
    public boolean isRecordBaseRecord() {
        return mContentProvider.getBoolean("DEVICE.RECORD.BASE_RECORD",false);
    }

    @Override
    public void setRecordBaseRecord(boolean recordBaseRecord) {
        mContentProvider.putBoolean("DEVICE.RECORD.BASE_RECORD",recordBaseRecord);
    }

    @Override
    public boolean isRecordAutoRec() {
        return mContentProvider.getBoolean("DEVICE.RECORD.AUTO_REC",false);
    }

    @Override
    public void setRecordAutoRec(boolean recordAutoRec) {
        mContentProvider.putBoolean("DEVICE.RECORD.AUTO_REC",recordAutoRec);
    }

    /**
     * Start and stop record are two separate booleans, not one toggle. Writing start as true
     * leaves the stop flag at its earlier stored value.
     */
    @Override
    public boolean isRecordStartRecord() {
        return mContentProvider.getBoolean("DEVICE.RECORD.START_RECORD",false);
    }

    @Override
    public void setRecordStartRecord(boolean recordStartRecord) {
        mContentProvider.putBoolean("DEVICE.RECORD.START_RECORD",recordStartRecord);
    }

    @Override
    public boolean isRecordStopRecord() {
        return mContentProvider.getBoolean("DEVICE.RECORD.STOP_RECORD",false);
    }

    /**
     * This setter has an "Is" in its name, unlike the others, but it writes the same
     * DEVICE.RECORD.STOP_RECORD key that isRecordStopRecord reads.
     */
    @Override
    public void setIsRecordStopRecord(boolean recordStopRecord) {
         mContentProvider.putBoolean("DEVICE.RECORD.STOP_RECORD",recordStopRecord);
    }

    /**
     * The point name string and the POINTNAME_ADV flag below are stored under separate keys, so
     * changing the flag keeps the stored name.
     */
    @Override
    public String getRecordPointName() {
        return mContentProvider.getString("DEVICE.RECORD.POINT_NAME","");
    }

    @Override
    public void setRecordPointName(String recordPointName) {
        mContentProvider.putString("DEVICE.RECORD.POINT_NAME",recordPointName);
    }

    @Override
    public boolean isRecordPointNameAdv() {
        return mContentProvider.getBoolean("DEVICE.RECORD.POINTNAME_ADV",false);
    }

    @Override
    public void setRecordPointNameAdv(boolean recordPointNameAdv) {
        mContentProvider.putBoolean("DEVICE.RECORD.POINTNAME_ADV",recordPointNameAdv);
    }

    /**
     * The data-log switch is a boolean read through a get-prefixed getter. It sits under
     * DEVICE.RECORD next to the data-log time string.
     */
    @Override
    public boolean getDataLogSwitch() {
        return mContentProvider.getBoolean("DEVICE.RECORD.DATALOG_SWITCH",false);
    }

    @Override
    public void setDataLogSwitch(boolean dataLogSwitch) {

        mContentProvider.putBoolean("DEVICE.RECORD.DATALOG_SWITCH",dataLogSwitch);
    }

    /**
     * The data-log time is stored as text, and no parsing into a time value happens here.
     */
    @Override
    public String getDataLogTime() {
        return mContentProvider.getString("DEVICE.RECORD.DATALOG_TIME","");
    }

    @Override
    public void setDataLogTime(String dataLogTime) {
         mContentProvider.putString("DEVICE.RECORD.DATALOG_TIME",dataLogTime);
    }

    /**
     * Expiry values are strings, so no date parsing happens here. The RTK expiry and the XFILL
     * expiry use different keys, DEVICE.EXPIRE_DATE and GNSS.XFILL.EXPIRE_DATE.
     */
    @Override
    public String getRTKExpireDate() {
        return mContentProvider.getString("DEVICE.EXPIRE_DATE","");
    }

    @Override
    public void setRTKExpireDate(String RTKExpireDate) {
        mContentProvider.putString("DEVICE.EXPIRE_DATE",RTKExpireDate);

    }

    @Override
    public String getGnssXfillExpireDate() {
        return mContentProvider.getString("GNSS.XFILL.EXPIRE_DATE","");
    }

    @Override
    public void setGnssXfillExpireDate(String gnssXfillExpireDate) {
        mContentProvider.putString("GNSS.XFILL.EXPIRE_DATE",gnssXfillExpireDate);

    }

    /**
     * The decoder software version and decoder authorization keys use underscores with no dotted
     * prefix. Both are strings with "" as the default argument.
     */
    @Override
    public String getGnssDecoderSoftwareVer() {
        return mContentProvider.getString("GNSS_DECODER_SOFTWARE_VER","");
    }

    @Override
    public void setGnssDecoderSoftwareVer(String gnssDecoderSoftwareVer) {
        mContentProvider.putString("GNSS_DECODER_SOFTWARE_VER",gnssDecoderSoftwareVer);
    }

    @Override
    public String getGnssDecoderAuthorization() {
        return mContentProvider.getString("GNSS_DECODER_AUTHORIZATION","");
    }

    @Override
    public void setGnssDecoderAuthorization(String gnssDecoderAuthorization) {
        mContentProvider.putString("GNSS_DECODER_AUTHORIZATION",gnssDecoderAuthorization);
    }

    /**
     * The antenna info group is a type string plus four doubles (H, L, HL1 and HL2), each with 0
     * as the default argument. It is separate from the ANTENNA.MEASUREMENT.* and USER_ANTENNA.*
     * groups further down.
     */
    @Override
    public String getAntennaInfoType() {
        return mContentProvider.getString("ANTENNA.INFO.TYPE","");
    }

    @Override
    public void setAntennaInfoType(String antennaInfoType) {
        mContentProvider.putString("ANTENNA.INFO.TYPE",antennaInfoType);
    }

    @Override
    public double getAntennaInfoH() {
        return mContentProvider.getDouble("ANTENNA.INFO.H",0);
    }

    @Override
    public void setAntennaInfoH(double antennaInfoH) {
        mContentProvider.putDouble("ANTENNA.INFO.H",antennaInfoH);
    }

    @Override
    public double getAntennaInfoL() {
        return mContentProvider.getDouble("ANTENNA.INFO.L",0);
    }

    @Override
    public void setAntennaInfoL(double antennaInfoL) {
        mContentProvider.putDouble("ANTENNA.INFO.L",antennaInfoL);
    }

    @Override
    public double getAntennaInfoHL1() {
        return mContentProvider.getDouble("ANTENNA.INFO.HL1",0);
    }

    @Override
    public void setAntennaInfoHL1(double antennaInfoHL1) {
         mContentProvider.putDouble("ANTENNA.INFO.HL1",antennaInfoHL1);
    }

    @Override
    public double getAntennaInfoHL2() {
        return mContentProvider.getDouble("ANTENNA.INFO.HL2",0);
    }

    @Override
    public void setAntennaInfoHL2(double antennaInfoHL2) {
        mContentProvider.putDouble("ANTENNA.INFO.HL2",antennaInfoHL2);
    }

    /**
     * The GNSS firmware version string is independent of the UHF firmware version key near the end
     * of the file.
     */
    @Override
    public String getGnssInfoFirmwareVer() {
        return mContentProvider.getString("GNSS.INFO.FIRMWARE_VER","");
    }

    @Override
    public void setGnssInfoFirmwareVer(String gnssInfoFirmwareVer) {
        mContentProvider.putString("GNSS.INFO.FIRMWARE_VER",gnssInfoFirmwareVer);
    }

    /**
     * The position mode and the fix mode are both free strings under GNSS.*. Neither one is
     * derived from the other.
     */
    @Override
    public String getPosMode() {
        return mContentProvider.getString("GNSS.POS_MODE","");
    }

    @Override
    public void setPosMode(String posMode) {
         mContentProvider.putString("GNSS.POS_MODE",posMode);
    }

    @Override
    public String getFixMode() {
        return mContentProvider.getString("GNSS.FIX_MODE","");
    }

    @Override
    public void setFixMode(String fixMode) {
        mContentProvider.putString("GNSS.FIX_MODE",fixMode);

    }

    /**
     * Reads only the flag. The engine type written alongside it by setBDSPPP is read through
     * getPositionEngineType.
     */
    @Override
    public boolean isBDSPPPEnable() {
        return mContentProvider.getBoolean("GNSS.BDSPPP_ENABLE",false);
    }

    /**
     * Writes the BDS PPP flag and then derives the position engine type from it: true stores 1 and
     * false stores 0. For example, setBDSPPP(true) leaves GNSS.BDSPPP_ENABLE set to true and makes
     * getPositionEngineType read 1.
     */
    @Override
    public void setBDSPPP(boolean isBDSPPPEnable) {
        mContentProvider.putBoolean("GNSS.BDSPPP_ENABLE",isBDSPPPEnable);
        // Starting from 0 means the disabled case also writes a value, which replaces any type
        // stored earlier instead of leaving it in place.
        int positionEngineType = 0;
        if(isBDSPPPEnable)
            positionEngineType = 1;
        // The type goes through the public setter, so it uses the same POSITION_ENGINE_TYPE
        // literal as the getter. A later direct setPositionEngineType call replaces this value
        // without changing the BDS PPP flag.
        setPositionEngineType(positionEngineType);
    }

    /**
     * The cut angle is a double with 0 as the default argument. No range check is applied before
     * storing it.
     */
    @Override
    public double getCutAngle() {
        return mContentProvider.getDouble("GNSS.CUTANGLE",0);
    }

    @Override
    public void setCutAngle(double cutAngle) {
        mContentProvider.putDouble("GNSS.CUTANGLE",cutAngle);
    }

    /**
     * The default argument here is 2. Every other int getter in this class passes 0, except
     * getNmeaParseType.
     */
    @Override
    public int getDeviceIonrestrain() {
        return mContentProvider.getInt("GNSS.IONRESTRAIN",2);
    }

    @Override
    public void setDeviceIonrestrain(int deviceIonrestrain) {
        mContentProvider.putInt("GNSS.IONRESTRAIN",deviceIonrestrain);
    }

    /**
     * The GNSS PDOP key is separate from GNSS.BASE.PDOP, which is kept for base mode further down.
     */
    @Override
    public double getGnssPdop() {
        return mContentProvider.getDouble("GNSS.PDOP",0.0);
    }

    @Override
    public void setGnssPdop(double gnssPdop) {
        mContentProvider.putDouble("GNSS.PDOP",gnssPdop);
    }

    /**
     * The RMSC enable flag is a boolean under GNSS.RMSC.ENABLE, read through a get-prefixed
     * getter.
     */
    @Override
    public boolean getGnssRmscEnable() {
        return mContentProvider.getBoolean("GNSS.RMSC.ENABLE",false);
    }

    @Override
    public void setGnssRmscEnable(boolean gnssRmscEnable) {
        mContentProvider.putBoolean("GNSS.RMSC.ENABLE",gnssRmscEnable);
    }

    /**
     * Each constellation has a TRACK string here and a separate ENABLE string further down. The
     * two are not linked, so writing one leaves the other unchanged.
     */
    @Override
    public String getSatelliteTrackGPS() {
        return mContentProvider.getString("GNSS.SATELLITE.TRACK.GPS","");
    }

    @Override
    public void setSatelliteTrackGPS(String satelliteTrackGPS) {
        mContentProvider.putString("GNSS.SATELLITE.TRACK.GPS",satelliteTrackGPS);
    }

    @Override
    public String getSatelliteTrackBDS() {
        return mContentProvider.getString("GNSS.SATELLITE.TRACK.BDS","");
    }

    @Override
    public void setSatelliteTrackBDS(String satelliteTrackBDS) {
        mContentProvider.putString("GNSS.SATELLITE.TRACK.BDS",satelliteTrackBDS);
    }

    @Override
    public String getSatelliteTrackGLONASS() {
        return mContentProvider.getString("GNSS.SATELLITE.TRACK.GLONASS","");
    }

    @Override
    public void setSatelliteTrackGLONASS(String satelliteTrackGLONASS) {
        mContentProvider.putString("GNSS.SATELLITE.TRACK.GLONASS",satelliteTrackGLONASS);
    }

    @Override
    public String getSatelliteTrackGALILEO() {
        return mContentProvider.getString("GNSS.SATELLITE.TRACK.GALILEO","");
    }

    @Override
    public void setSatelliteTrackGALILEO(String satelliteTrackGALILEO) {
        mContentProvider.putString("GNSS.SATELLITE.TRACK.GALILEO",satelliteTrackGALILEO);
    }

    @Override
    public String getSatelliteTrackQZSS() {
        return mContentProvider.getString("GNSS.SATELLITE.TRACK.QZSS","");
    }

    @Override
    public void setSatelliteTrackQZSS(String satelliteTrackQZSS) {
        mContentProvider.putString("GNSS.SATELLITE.TRACK.QZSS",satelliteTrackQZSS);
    }

    @Override
    public String getSatelliteTrackSBAS() {
        return mContentProvider.getString("GNSS.SATELLITE.TRACK.SBAS","");
    }

    @Override
    public void setSatelliteTrackSBAS(String satelliteTrackSBAS) {
        mContentProvider.putString("GNSS.SATELLITE.TRACK.SBAS",satelliteTrackSBAS);
    }

    /**
     * The ENABLE entries are strings, not booleans, so what counts as enabled is decided by the
     * code that reads them.
     */
    @Override
    public String getSatelliteEnableGPS() {
        return mContentProvider.getString("GNSS.SATELLITE.ENABLE.GPS","");
    }

    @Override
    public void setSatelliteEnableGPS(String satelliteEnableGPS) {
        mContentProvider.putString("GNSS.SATELLITE.ENABLE.GPS",satelliteEnableGPS);
    }

    @Override
    public String getSatelliteEnableBDS() {
        return mContentProvider.getString("GNSS.SATELLITE.ENABLE.BDS","");
    }

    @Override
    public void setSatelliteEnableBDS(String satelliteEnableBDS) {
        mContentProvider.putString("GNSS.SATELLITE.ENABLE.BDS",satelliteEnableBDS);
    }

    @Override
    public String getSatelliteEnableGLONASS() {
        return mContentProvider.getString("GNSS.SATELLITE.ENABLE.GLONASS","");
    }

    @Override
    public void setSatelliteEnableGLONASS(String satelliteEnableGLONASS) {
        mContentProvider.putString("GNSS.SATELLITE.ENABLE.GLONASS",satelliteEnableGLONASS);
    }

    @Override
    public String getSatelliteEnableGALILEO() {
        return mContentProvider.getString("GNSS.SATELLITE.ENABLE.GALILEO","");
    }

    @Override
    public void setSatelliteEnableGALILEO(String satelliteEnableGALILEO) {
        mContentProvider.putString("GNSS.SATELLITE.ENABLE.GALILEO",satelliteEnableGALILEO);
    }

    @Override
    public String getSatelliteEnableQZSS() {
        return mContentProvider.getString("GNSS.SATELLITE.ENABLE.QZSS","");
    }

    @Override
    public void setSatelliteEnableQZSS(String satelliteEnableQZSS) {
        mContentProvider.putString("GNSS.SATELLITE.ENABLE.QZSS",satelliteEnableQZSS);
    }

    @Override
    public String getSatelliteEnableSBAS() {
        return mContentProvider.getString("GNSS.SATELLITE.ENABLE.SBAS","");
    }

    @Override
    public void setSatelliteEnableSBAS(String satelliteEnableSBAS) {
        mContentProvider.putString("GNSS.SATELLITE.ENABLE.SBAS",satelliteEnableSBAS);
    }

    /**
     * The view-mode flag is stored under GNSS.SATELLITE.VIEW_MODE, a key named differently from
     * its accessors. It has false as its default argument.
     */
    @Override
    public boolean isShowPublicSatellite() {
        return mContentProvider.getBoolean("GNSS.SATELLITE.VIEW_MODE",false);
    }

    @Override
    public void setShowPublicSatellite(boolean showPublicSatellite) {
        mContentProvider.putBoolean("GNSS.SATELLITE.VIEW_MODE",showPublicSatellite);
    }

    /**
     * The measurement method is an int with 0 as the default argument. It pairs with the
     * measurement height double below, which also has 0 as its default argument.
     */
    @Override
    public int getAntennaMeasurementMethod() {
        return mContentProvider.getInt("ANTENNA.MEASUREMENT.METHOD",0);
    }

    @Override
    public void setAntennaMeasurementMethod(int antennaMeasurementMethod) {
        mContentProvider.putInt("ANTENNA.MEASUREMENT.METHOD",antennaMeasurementMethod);
    }

    @Override
    public double getAntennaMeasurementHeight() {
        return mContentProvider.getDouble("ANTENNA.MEASUREMENT.HEIGHT",0);
    }

    @Override
    public void setAntennaMeasurementHeight(double antennaMeasurementHeight) {
        mContentProvider.putDouble("ANTENNA.MEASUREMENT.HEIGHT",antennaMeasurementHeight);
    }

    /**
     * Start base and stop base are two separate booleans, like the record start and stop flags.
     * Writing one does not reset the other.
     */
    @Override
    public boolean isGnssBaseStartBase() {
        return mContentProvider.getBoolean("GNSS.BASE.START_BASE",false);
    }

    @Override
    public void setGnssBaseStartBase(boolean gnssBaseStartBase) {
        mContentProvider.putBoolean("GNSS.BASE.START_BASE",gnssBaseStartBase);
    }

    @Override
    public boolean isGnssBaseStopBase() {
        return mContentProvider.getBoolean("GNSS.BASE.STOP_BASE",false);
    }

    @Override
    public void setGnssBaseStopBase(boolean gnssBaseStopBase) {
        mContentProvider.putBoolean("GNSS.BASE.STOP_BASE",gnssBaseStopBase);
    }

    /**
     * The available diff types are a set, while the chosen base diff type is a single string. No
     * check is made that the chosen type appears in the set.
     */
    @Override
    public Set<String> getAvailableDifftype() {
        return mContentProvider.getStringSet("GNSS.AVAILABLE_DIFFTYPE",new HashSet<String>());
    }

    @Override
    public void setAvailableDifftype(Set<String> availableDifftype) {
        mContentProvider.putStringSet("GNSS.AVAILABLE_DIFFTYPE",availableDifftype);
    }

    @Override
    public String getBaseDifftype() {
        return mContentProvider.getString("GNSS.BASE.DIFFTYPE","");
    }

    @Override
    public void setBaseDifftype(String baseDifftype) {
        mContentProvider.putString("GNSS.BASE.DIFFTYPE",baseDifftype);
    }

    /**
     * The base start mode string lives under GNSS.BASE.START_MODE and does not change any base
     * position key.
     */
    @Override
    public String getBaseStartMode() {
        return mContentProvider.getString("GNSS.BASE.START_MODE","");
    }

    @Override
    public void setBaseStartMode(String baseStartMode) {
        mContentProvider.putString("GNSS.BASE.START_MODE",baseStartMode);

    }

    /**
     * The base start position is split across three doubles, with key suffixes _Al, _Lo and _La.
     * Storing a full position therefore takes three separate setter calls.
     */
    @Override
    public double getBaseStartPositionAl() {
        return mContentProvider.getDouble("GNSS.BASE.START_POSITION_Al",0);
    }

    @Override
    public void setBaseStartPositionAl(double baseStartPositionAl) {
        mContentProvider.putDouble("GNSS.BASE.START_POSITION_Al",baseStartPositionAl);
    }

    @Override
    public double getBaseStartPositionLo() {
        return mContentProvider.getDouble("GNSS.BASE.START_POSITION_Lo",0);
    }

    @Override
    public void setBaseStartPositionLo(double baseStartPositionLo) {
        mContentProvider.putDouble("GNSS.BASE.START_POSITION_Lo",baseStartPositionLo);
    }

    @Override
    public double getBaseStartPositionLa() {
        return mContentProvider.getDouble("GNSS.BASE.START_POSITION_La",0);
    }

    @Override
    public void setBaseStartPositionLa(double baseStartPositionLa) {
        mContentProvider.putDouble("GNSS.BASE.START_POSITION_La",baseStartPositionLa);
    }

    /**
     * The base interval is an int with 0 as the default argument, unlike the record interval,
     * which is a double.
     */
    @Override
    public int getBaseInterval() {
        return mContentProvider.getInt("GNSS.BASE.INTERVAL",0);
    }

    @Override
    public void setBaseInterval(int baseInterval) {
       mContentProvider.putInt("GNSS.BASE.INTERVAL",baseInterval);
    }

    /**
     * The base PDOP is its own double key with 0.0 as the default argument, apart from GNSS.PDOP.
     */
    @Override
    public double getBasePdop() {
        return mContentProvider.getDouble("GNSS.BASE.PDOP",0.0);
    }

    @Override
    public void setBasePdop(double basePdop) {
        mContentProvider.putDouble("GNSS.BASE.PDOP",basePdop);
    }

    /**
     * The NTRIP working parameters are kept as separate strings. The port is a string rather than
     * an int, so any numeric check belongs to callers.
     */
    @Override
    public String getNtripWorkparaIP() {
        return mContentProvider.getString("TRANSPORTATION.NTRIP.WORKPARA_IP","");
    }

    @Override
    public void setNtripWorkparaIP(String ntripWorkparaIP) {
         mContentProvider.putString("TRANSPORTATION.NTRIP.WORKPARA_IP",ntripWorkparaIP);
    }

    @Override
    public String getNtripWorkparaPort() {
        return mContentProvider.getString("TRANSPORTATION.NTRIP.WORKPARA_Port","");
    }

    @Override
    public void setNtripWorkparaPort(String ntripWorkparaPort) {
         mContentProvider.putString("TRANSPORTATION.NTRIP.WORKPARA_Port",ntripWorkparaPort) ;
    }

    @Override
    public String getNtripWorkparaUserName() {
        return mContentProvider.getString("TRANSPORTATION.NTRIP.WORKPARA_UserName","");
    }

    @Override
    public void setNtripWorkparaUserName(String ntripWorkparaUserName) {
        mContentProvider.putString("TRANSPORTATION.NTRIP.WORKPARA_UserName",ntripWorkparaUserName) ;
    }

    @Override
    public String getNtripWorkparaPassword() {
        return mContentProvider.getString("TRANSPORTATION.NTRIP.WORKPARA_Password","");
    }

    @Override
    public void setNtripWorkparaPassword(String ntripWorkparaPassword) {
        mContentProvider.putString("TRANSPORTATION.NTRIP.WORKPARA_Password",ntripWorkparaPassword);
    }

    /**
     * The mount point string is stored under TRANSPORTATION.NTRIP.WORKPARA_MountPoint with
     * mixed-case key text. The setter must keep the same spelling.
     */
    @Override
    public String getNtripWorkparaMountPoint() {
        return mContentProvider.getString("TRANSPORTATION.NTRIP.WORKPARA_MountPoint","");
    }

    @Override
    public void setNtripWorkparaMountPoint(String ntripWorkparaMountPoint) {
        mContentProvider.putString("TRANSPORTATION.NTRIP.WORKPARA_MountPoint",ntripWorkparaMountPoint);
    }

    /**
     * The source-table encode set is read with a new empty HashSet as the default argument on each
     * call.
     */
    @Override
    public Set<String> getTransportationNtripSourcetableEncode() {
        return mContentProvider.getStringSet("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE",new HashSet<String>());
    }

    @Override
    public void setTransportationNtripSourcetableEncode(Set<String> transportationNtripSourcetableEncode) {
        mContentProvider.putStringSet("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE",transportationNtripSourcetableEncode);
    }

    /**
     * The NTRIP mode string is kept separately from the connection flags below.
     */
    @Override
    public String getNtripWorkparaMode() {
        return mContentProvider.getString("TRANSPORTATION.NTRIP.WORKPARA_Mode","");
    }

    @Override
    public void setNtripWorkparaMode(String ntripWorkparaMode) {
        mContentProvider.putString("TRANSPORTATION.NTRIP.WORKPARA_Mode",ntripWorkparaMode);
    }

    /**
     * This getter reads the connection flag stored under WORKPARA_STATUE. The Wi-Fi variant below
     * uses its own key, so the two connection states are tracked separately.
     */
    @Override
    public boolean istNtripWorkparaConnect() {
        return mContentProvider.getBoolean("TRANSPORTATION.NTRIP.WORKPARA_STATUE",false);
    }

    @Override
    public void setNtripWorkparaConnect(boolean ntripWorkparaConnect) {
        mContentProvider.putBoolean("TRANSPORTATION.NTRIP.WORKPARA_STATUE",ntripWorkparaConnect);
    }

    @Override
    public boolean istNtripWorkparaWifiConnect() {
        return mContentProvider.getBoolean("TRANSPORTATION.NTRIP.WORKPARA_WIFI_STATUE",false);
    }

    @Override
    public void setNtripWorkparaWifiConnect(boolean ntripWorkparaWifiConnect) {
        mContentProvider.putBoolean("TRANSPORTATION.NTRIP.WORKPARA_WIFI_STATUE",ntripWorkparaWifiConnect);
    }

    /**
     * The SIC AES flag is a top-level key with false as its default argument.
     */
    @Override
    public boolean getSicAesEncryption() {
        return mContentProvider.getBoolean("ENABLE_SIC_AES_ENCRYPTION",false);
    }

    @Override
    public void setSicAesEncryption(boolean isSicAesEncryption) {
        mContentProvider.putBoolean("ENABLE_SIC_AES_ENCRYPTION",isSicAesEncryption);
    }

    /**
     * GNSS.XFILL.ENABLE is a separate key from ENABLE_XFILL_AVAILABLE further down. Neither flag
     * sets the other here.
     */
    @Override
    public boolean isGnssXfillEnable() {
        return mContentProvider.getBoolean("GNSS.XFILL.ENABLE",false);
    }

    @Override
    public void setGnssXfillEnable(boolean gnssXfillEnable) {
        mContentProvider.putBoolean("GNSS.XFILL.ENABLE",gnssXfillEnable);
    }

    /**
     * This is one of three boolean getters whose default argument is true. The other two are
     * needParseGGAData and getEnableRTCM.
     */
    @Override
    public boolean isPositionEngineFilterEnable() {
        return mContentProvider.getBoolean("POSITION_ENGINE_FILTER_ENABLE",true);
    }

    @Override
    public void setPositionEngineFilterEnable(boolean status) {
        mContentProvider.putBoolean("POSITION_ENGINE_FILTER_ENABLE",status);
    }

    /**
     * This key is also written by setBDSPPP, so reading it gives whichever write came last,
     * whether from that method or from setPositionEngineType.
     */
    @Override
    public int getPositionEngineType() {
        return mContentProvider.getInt("POSITION_ENGINE_TYPE",0);
    }

    @Override
    public void setPositionEngineType(int positionEngineType) {
        mContentProvider.putInt("POSITION_ENGINE_TYPE",positionEngineType);
    }

    /**
     * The GGA frequency is a double with 1 as the default argument, not 0.
     */
    @Override
    public double getUseGGAFrequency() {
        return mContentProvider.getDouble("USE_GGA_FREQUENCY",1);
    }

    @Override
    public void setUseGGAFrequency(double useGGAFrequency) {
        mContentProvider.putDouble("USE_GGA_FREQUENCY",useGGAFrequency);
    }

    /**
     * The parse-GGA flag has true as its default argument, while USE_GGA_DATA below has false. The
     * two keys are independent.
     */
    @Override
    public boolean needParseGGAData() {
        return mContentProvider.getBoolean("PARSE_GGA_DATA",true);
    }

    @Override
    public void setNeedParseGGAData(boolean needParseGGAData) {
        mContentProvider.putBoolean("PARSE_GGA_DATA",needParseGGAData);
    }

    @Override
    public boolean getUseGGAData() {
        return mContentProvider.getBoolean("USE_GGA_DATA",false);
    }

    @Override
    public void setUseGGAData(boolean useGGAData) {
        mContentProvider.putBoolean("USE_GGA_DATA",useGGAData);
    }

    /**
     * The setter appears before the getter here. Both use ENABLE_XFILL_AVAILABLE, with false as
     * the getter's default argument.
     */
    @Override
    public void setXFILLAvailable(boolean status) {
        mContentProvider.putBoolean("ENABLE_XFILL_AVAILABLE",status);
    }

    @Override
    public boolean getXFILLAvailable() {
        return mContentProvider.getBoolean("ENABLE_XFILL_AVAILABLE",false);
    }

    @Override
    public void setNmeaParseType(int nmeaParseType) {
        mContentProvider.putInt("NMEA_PARSE_TYPE",nmeaParseType);
    }

    /**
     * Passes 98 as the default argument. Once a value has been stored with setNmeaParseType, that
     * stored value is what the provider holds under the key.
     */
    @Override
    public int getNmeaParseType() {
        return mContentProvider.getInt("NMEA_PARSE_TYPE",98);
    }

    /**
     * The master RTCM flag has true as its default argument, while the 1021, 1023 and 1025 flags
     * below default to false. No code here links the per-message flags to the master flag.
     */
    @Override
    public boolean getEnableRTCM() {
        return mContentProvider.getBoolean("ENABLE_RTCM",true);
    }

    @Override
    public void setEnableRTCM(boolean enableRTCM) {
        mContentProvider.putBoolean("ENABLE_RTCM",enableRTCM);
    }

    @Override
    public boolean getEnableRTCM1021() {
        return mContentProvider.getBoolean("ENABLE_RTCM_1021",false);
    }

    @Override
    public void setEnableRTCM1021(boolean enable) {
        mContentProvider.putBoolean("ENABLE_RTCM_1021",enable);
    }

    @Override
    public boolean getEnableRTCM1023() {
        return mContentProvider.getBoolean("ENABLE_RTCM_1023",false);
    }

    @Override
    public void setEnableRTCM1023(boolean enable) {
        mContentProvider.putBoolean("ENABLE_RTCM_1023",enable);
    }

    @Override
    public boolean getEnableRTCM1025() {
        return mContentProvider.getBoolean("ENABLE_RTCM_1025",false);
    }

    @Override
    public void setEnableRTCM1025(boolean enable) {
        mContentProvider.putBoolean("ENABLE_RTCM_1025",enable);
    }

    /**
     * The power alarm flag is kept under SPECIFIC.POWER_ALARM, next to the other SPECIFIC.*
     * entries.
     */
    @Override
    public boolean getSpecificPowerAlarmEnable() {
        return mContentProvider.getBoolean("SPECIFIC.POWER_ALARM",false);
    }

    @Override
    public void setSpecificPowerAlarmEnable(boolean powerAlarmEnable) {
        mContentProvider.putBoolean("SPECIFIC.POWER_ALARM",powerAlarmEnable);
    }

    /**
     * The base device power is a string stored under ALR_BASE_POWER. It is separate from the
     * DEVICE.POWER_* keys above.
     */
    @Override
    public String getBaseDevicePower() {
        return mContentProvider.getString("ALR_BASE_POWER","");
    }

    @Override
    public void setBaseDevicePower(String baseDevicePower) {
        mContentProvider.putString("ALR_BASE_POWER",baseDevicePower);
    }

    /**
     * The two SPECIFIC.CMCC_INFO* strings and the RTK boolean are three independent keys. Writing
     * one does not update the others.
     */
    @Override
    public String getSpecificCmccInfo() {
        return mContentProvider.getString("SPECIFIC.CMCC_INFO","");
    }

    @Override
    public void setSpecificCmccInfo(String specificCmccInfo) {
        mContentProvider.putString("SPECIFIC.CMCC_INFO",specificCmccInfo);
    }

    @Override
    public String getSpecificCmccInfoUser() {
        return mContentProvider.getString("SPECIFIC.CMCC_INFO_USER","");
    }

    @Override
    public void setSpecificCmccInfoUser(String specificCmccInfoUser) {
          mContentProvider.putString("SPECIFIC.CMCC_INFO_USER",specificCmccInfoUser);
    }

    @Override
    public boolean isRTKSpecificCmcc() {
        return mContentProvider.getBoolean("SPECIFIC.CMCC_INFO_RTK",false);
    }

    @Override
    public void setRTKSpecificCmcc(boolean rTKSpecificCmcc) {
        mContentProvider.putBoolean("SPECIFIC.CMCC_INFO_RTK",rTKSpecificCmcc);
    }

    /**
     * The available protocols are a set, while the current protocol is a single string. No
     * membership check ties the two together.
     */
    @Override
    public Set<String> getUhfAvailableProtocol() {
        return mContentProvider.getStringSet("UHF.AVAILABLE_PROTOCOL",new HashSet<String>());
    }

    @Override
    public void setUhfAvailableProtocol(Set<String> uhfAvailableProtocol) {
        mContentProvider.putStringSet("UHF.AVAILABLE_PROTOCOL",uhfAvailableProtocol);

    }

    @Override
    public String getUhfProtocol() {
        return mContentProvider.getString("UHF.PROTOCOL","");
    }

    @Override
    public void setUhfProtocol(String uhfProtocol) {
         mContentProvider.putString("UHF.PROTOCOL",uhfProtocol);
    }

    /**
     * The UHF frequency is a set of strings, while the band frequency and channel frequency are
     * single strings under their own keys.
     */
    @Override
    public Set<String> getUhfFrequency() {
        return mContentProvider.getStringSet("UHF.FREQUENCY",new HashSet<String>());
    }

    @Override
    public void setUhfFrequency(Set<String> uhfFrequency) {
        mContentProvider.putStringSet("UHF.FREQUENCY",uhfFrequency);
    }

    /**
     * The channel count and the current channel are ints, each with 0 as the default argument.
     * Nothing here limits the current channel to the count.
     */
    @Override
    public int getUhfChannelNum() {
        return mContentProvider.getInt("UHF.CHANNEL_NUM",0);
    }

    @Override
    public void setUhfChannelNum(int uhfChannelNum) {
        mContentProvider.putInt("UHF.CHANNEL_NUM",uhfChannelNum);

    }

    @Override
    public String getUhfBandFrequency() {
        return mContentProvider.getString("UHF.BAND_FREQUENCY","");
    }

    @Override
    public void setUhfBandFrequency(String uhfBandFrequency) {
        mContentProvider.putString("UHF.BAND_FREQUENCY",uhfBandFrequency);
    }

    @Override
    public int getUhfCurChannel() {
        return mContentProvider.getInt("UHF.CUR_CHANNEL",0);
    }

    @Override
    public void setUhfCurChannel(int uhfCurChannel) {
        mContentProvider.putInt("UHF.CUR_CHANNEL",uhfCurChannel);
    }

    @Override
    public String getUhfChFrequency() {
        return mContentProvider.getString("UHF.CH_FREQUENCY","");
    }

    @Override
    public void setUhfChFrequency(String uhfChFrequency) {
         mContentProvider.putString("UHF.CH_FREQUENCY",uhfChFrequency);
    }

    /**
     * The UHF power is stored as a string, and no numeric conversion happens here.
     */
    @Override
    public String getUhfPower() {
        return mContentProvider.getString("UHF.POWER","");
    }

    @Override
    public void setUhfPower(String uhfPower) {

        mContentProvider.putString("UHF.POWER",uhfPower);
    }

    /**
     * The base-fix flag and the base id string are separate UHF keys.
     */
    @Override
    public boolean isUhfBaseFix() {
        return mContentProvider.getBoolean("UHF.BASE_FIX",false);
    }

    @Override
    public void setUhfBaseFix(boolean uhfBaseFix) {

        mContentProvider.putBoolean("UHF.BASE_FIX",uhfBaseFix);
    }

    @Override
    public String getUhfBaseId() {
        return mContentProvider.getString("UHF.BASE_ID","");
    }

    @Override
    public void setUhfBaseId(String uhfBaseId) {

        mContentProvider.putString("UHF.BASE_ID",uhfBaseId);
    }

    /**
     * The air baud rate is an int with 0 as the default argument, stored as given.
     */
    @Override
    public int getUhfBaudrateAir() {
        return mContentProvider.getInt("UHF.BAUDRATE.AIR",0);
    }

    @Override
    public void setUhfBaudrateAir(int uhfBaudrateAir) {

        mContentProvider.putInt("UHF.BAUDRATE.AIR",uhfBaudrateAir);
    }

    @Override
    public String getUhfInfoModel() {
        return mContentProvider.getString("UHF.INFO.MODEL","");
    }

    @Override
    public void setUhfInfoModel(String uhfInfoModel) {

        mContentProvider.putString("UHF.INFO.MODEL",uhfInfoModel);
    }

    /**
     * The UHF model and firmware version strings are independent of the DEVICE.INFO.* and
     * GNSS.INFO.* keys.
     */
    @Override
    public String getUhfInfoFirmwareVer() {
        return mContentProvider.getString("UHF.INFO.FIRMWARE_VER","");
    }

    @Override
    public void setUhfInfoFirmwareVer(String uhfInfoFirmwareVer) {
        mContentProvider.putString("UHF.INFO.FIRMWARE_VER",uhfInfoFirmwareVer);
    }

    /**
     * The performance mode boolean is kept under UHF.PERFORMANCE_MODE and read through a
     * get-prefixed getter.
     */
    @Override
    public boolean getPerformanceMode() {
        return mContentProvider.getBoolean("UHF.PERFORMANCE_MODE",false);
    }

    @Override
    public void setPerformanceMode(boolean performanceMode) {
        mContentProvider.putBoolean("UHF.PERFORMANCE_MODE",performanceMode);
    }

    /**
     * The whole about-info object is stored under the short key "STA" and cast back on read, so a
     * non-DeviceAboutInfo value there throws ClassCastException. The default argument is new
     * DeviceAboutInfo(false), built on each call.
     */
    @Override
    public AboutMachine.DeviceAboutInfo getDeviceAboutInfo() {
        return (AboutMachine.DeviceAboutInfo) mContentProvider.getObject("STA",new AboutMachine.DeviceAboutInfo(false));
    }

    @Override
    public void setDeviceAboutInfo(AboutMachine.DeviceAboutInfo DeviceAboutInfo) {
        mContentProvider.putObject("STA",DeviceAboutInfo);
    }

    /**
     * The SUPPORT_* keys record capabilities. The LASER.SLAM.* keys below hold the run-time SLAM
     * state, and neither group writes the other.
     */
    @Override
    public boolean isSupportLaser() {
        return mContentProvider.getBoolean("SUPPORT_LASER",false);
    }

    @Override
    public void setSupportLaser(boolean supportLaser) {
        mContentProvider.putBoolean("SUPPORT_LASER",supportLaser);
    }

    @Override
    public boolean isSlamEnable() {
        return mContentProvider.getBoolean("LASER.SLAM.ENABLE",false);
    }

    @Override
    public void setSlamEnable(boolean slamEnable) {
        mContentProvider.putBoolean("LASER.SLAM.ENABLE",slamEnable);
    }

    /**
     * isSlamRecording reads LASER.SLAM.RECORD, the key that setSlamRecord writes. The two method
     * names differ, but the key is the same.
     */
    @Override
    public boolean isSlamRecording() {
        return mContentProvider.getBoolean("LASER.SLAM.RECORD",false);
    }

    @Override
    public void setSlamRecord(boolean slamRecord) {
        mContentProvider.putBoolean("LASER.SLAM.RECORD",slamRecord);
    }

    @Override
    public boolean isSupportTcm() {
        return mContentProvider.getBoolean("SUPPORT_TCM",false);
    }

    @Override
    public void setSupportTcm(boolean supportTcm) {
        mContentProvider.putBoolean("SUPPORT_TCM",supportTcm);
    }

    /**
     * The SLAM work mode is an int with 0 as the default argument. No allowed values are checked
     * here.
     */
    @Override
    public int getSlamWorkMode() {
        return mContentProvider.getInt("LASER.SLAM.WORK_MODE",0);
    }

    @Override
    public void setSlamWorkMode(int slamWorkMode) {
        mContentProvider.putInt("LASER.SLAM.WORK_MODE",slamWorkMode);
    }

    @Override
    public boolean isSupportSlam() {
        return mContentProvider.getBoolean("SUPPORT_SLAM",false);
    }

    @Override
    public void setSupportSlam(boolean supportSlam) {
         mContentProvider.putBoolean("SUPPORT_SLAM",supportSlam);
    }

    /**
     * The photogrammetry support flag uses the key SUPPORT_PHOTO_GRAMMETRY, whose spelling differs
     * from the method name.
     */
    @Override
    public boolean isSupportPhotogrammetry() {
        return mContentProvider.getBoolean("SUPPORT_PHOTO_GRAMMETRY",false);
    }

    @Override
    public void setSupportPhotogrammetry(boolean supportPhotogrammetry) {
        mContentProvider.putBoolean("SUPPORT_PHOTO_GRAMMETRY",supportPhotogrammetry);

    }

    /**
     * The default argument here is 1.8, while ANTENNA.MEASUREMENT.HEIGHT uses 0. The user antenna
     * keys form a group separate from the measurement keys.
     */
    @Override
    public double getUserAntennaHeight() {
        return mContentProvider.getDouble("USER_ANTENNA.HEIGHT",1.8);
    }

    @Override
    public void setUserAntennaHeight(double userAntennaHeight) {
        mContentProvider.putDouble("USER_ANTENNA.HEIGHT",userAntennaHeight);

    }

    /**
     * The user antenna method is an int with 0 as the default argument, under USER_ANTENNA.METHOD.
     */
    @Override
    public int getUserAntennaMethod() {
        return mContentProvider.getInt("USER_ANTENNA.METHOD",0);
    }

    @Override
    public void setUserAntennaMethod(int userAntennaMethod) {

        mContentProvider.putInt("USER_ANTENNA.METHOD",userAntennaMethod);
    }

    /**
     * The ELECFENCE.* keys (alarm flag, auth code and auth scope) are stored independently. No
     * code here checks the code or the scope.
     */
    @Override
    public boolean getEleAlarmEnable() {
        return mContentProvider.getBoolean("ELECFENCE.ALARM_ENABLE",false);
    }

    @Override
    public void setEleAlarmEnable(boolean eleAlarmEnable) {
        mContentProvider.putBoolean("ELECFENCE.ALARM_ENABLE",eleAlarmEnable);
    }

    @Override
    public String getEleAuthCode() {
        return mContentProvider.getString("ELECFENCE.AUTH_CODE","");
    }

    @Override
    public void setEleAuthCode(String eleAuthCode) {
        mContentProvider.putString("ELECFENCE.AUTH_CODE",eleAuthCode);
    }

    @Override
    public String getEleAuthScope() {
        return mContentProvider.getString("ELECFENCE.AUTH_SCOPE","");
    }

    @Override
    public void setEleAuthScope(String eleAuthScope) {
        mContentProvider.putString("ELECFENCE.AUTH_SCOPE",eleAuthScope);
    }

    /**
     * The camera flags use camelCase keys that match the method names ("isCameraUseful",
     * "isTwoCamera", "isThirdCamera"), unlike the dotted keys elsewhere.
     */
    @Override
    public void setCameraUseful(boolean isCameraUseful) {
        mContentProvider.putBoolean("isCameraUseful",isCameraUseful);
    }

    @Override
    public boolean isCameraUseful() {
       return mContentProvider.getBoolean("isCameraUseful",false);
    }

    @Override
    public boolean isTwoCamera() {
        return mContentProvider.getBoolean("isTwoCamera",false);
    }

    @Override
    public void setTwoCamera(boolean isTwoCamera){
        mContentProvider.putBoolean("isTwoCamera",isTwoCamera);
    }

    @Override
    public boolean isThirdCamera() {
        return mContentProvider.getBoolean("isThirdCamera",false);
    }

    @Override
    public void setThirdCamera(boolean isThirdCamera){
        mContentProvider.putBoolean("isThirdCamera",isThirdCamera);
    }

    /**
     * Every camera calibration value is a double with 0.0 as the default argument under
     * CAMERA.CALIBRATION.*. A full calibration is saved by calling each setter separately, because
     * there is no single grouped write.
     */
    @Override
    public double getCameraCcdWidth() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_CCD_WIDTH",0.0);
    }

    @Override
    public void setCameraCcdWidth(double cameraCcdWidth) {
         mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_CCD_WIDTH",cameraCcdWidth);
    }

    @Override
    public double getCameraCalibrationParaU() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_U",0.0);
    }

    @Override
    public void setCameraCalibrationParaU(double cameraCalibrationParaU) {

        mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_U",cameraCalibrationParaU);
    }

    @Override
    public double getCameraCalibrationParaV() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_V",0.0);
    }

    @Override
    public void setCameraCalibrationParaV(double cameraCalibrationParaV) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_V",cameraCalibrationParaV);
    }

    @Override
    public double getCameraCalibrationParaFx() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_FX",0.0);
    }

    @Override
    public void setCameraCalibrationParaFx(double cameraCalibrationParaFx) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_FX",cameraCalibrationParaFx);
    }

    @Override
    public double getCameraCalibrationParaFy() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_FY",0.0);
    }

    @Override
    public void setCameraCalibrationParaFy(double cameraCalibrationParaFy) {
         mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_FY",cameraCalibrationParaFy);
    }

    /**
     * The two radial and two tangential coefficients are four separate keys, with case-mixed
     * suffixes Radial1, Radial2, Tangential1 and Tangential2.
     */
    @Override
    public double getCameraCalibrationParaRadial1() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_Radial1",0.0);
    }

    @Override
    public void setCameraCalibrationParaRadial1(double cameraCalibrationParaRadial1) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_Radial1",cameraCalibrationParaRadial1);
    }

    @Override
    public double getCameraCalibrationParaRadial2() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_Radial2",0.0);
    }

    @Override
    public void setCameraCalibrationParaRadial2(double cameraCalibrationParaRadial2) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_Radial2",cameraCalibrationParaRadial2);
    }

    @Override
    public double getCameraCalibrationParaTangential1() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_Tangential1",0.0);
    }

    @Override
    public void setCameraCalibrationParaTangential1(double cameraCalibrationParaTangential1) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_Tangential1",cameraCalibrationParaTangential1);
    }

    @Override
    public double getCameraCalibrationParaTangential2() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.PARA_Tangential2",0.0);
    }

    @Override
    public void setCameraCalibrationParaTangential2(double cameraCalibrationParaTangential2) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.PARA_Tangential2",cameraCalibrationParaTangential2);
    }

    /**
     * The I2P group holds four components, X, Y, Z and W, plus three offsets. Each is written and
     * read independently.
     */
    @Override
    public double getCameraCalibrationI2pParaX() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2P_PARA_X",0.0);
    }

    @Override
    public void setCameraCalibrationI2pParaX(double cameraCalibrationI2pParaX) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2P_PARA_X",cameraCalibrationI2pParaX);
    }

    @Override
    public double getCameraCalibrationI2pParaY() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2P_PARA_Y",0.0);
    }

    @Override
    public void setCameraCalibrationI2pParaY(double cameraCalibrationI2pParaY) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2P_PARA_Y",cameraCalibrationI2pParaY);
    }

    @Override
    public double getCameraCalibrationI2pParaZ() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2P_PARA_Z",0.0);
    }

    @Override
    public void setCameraCalibrationI2pParaZ(double cameraCalibrationI2pParaZ) {

        mContentProvider.putDouble("CAMERA.CALIBRATION.I2P_PARA_Z",cameraCalibrationI2pParaZ);
    }

    @Override
    public double getCameraCalibrationI2pParaW() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2P_PARA_W",0.0);
    }

    @Override
    public void setCameraCalibrationI2pParaW(double cameraCalibrationI2pParaW) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2P_PARA_W",cameraCalibrationI2pParaW);
    }

    @Override
    public double getCameraCalibrationI2pParaOffsetX() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2P_PARA_OffsetX",0.0);
    }

    @Override
    public void setCameraCalibrationI2pParaOffsetX(double cameraCalibrationI2pParaOffsetX) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2P_PARA_OffsetX",cameraCalibrationI2pParaOffsetX);
    }

    @Override
    public double getCameraCalibrationI2pParaOffsetY() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2P_PARA_OffsetY",0.0);
    }

    @Override
    public void setCameraCalibrationI2pParaOffsetY(double cameraCalibrationI2pParaOffsetY) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2P_PARA_OffsetY",cameraCalibrationI2pParaOffsetY);
    }

    @Override
    public double getCameraCalibrationI2pParaOffsetZ() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2P_PARA_OffsetZ",0.0);
    }

    @Override
    public void setCameraCalibrationI2pParaOffsetZ(double cameraCalibrationI2pParaOffsetZ) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2P_PARA_OffsetZ",cameraCalibrationI2pParaOffsetZ);
    }

    /**
     * The I2C group repeats this layout with ImuX through ImuW and three offset keys.
     */
    @Override
    public double getCameraCalibrationI2cParaImuX() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2C_PARA_ImuX",0.0);
    }

    @Override
    public void setCameraCalibrationI2cParaImuX(double cameraCalibrationI2cParaImuX) {
         mContentProvider.putDouble("CAMERA.CALIBRATION.I2C_PARA_ImuX",cameraCalibrationI2cParaImuX);
    }

    @Override
    public double getCameraCalibrationI2cParaImuY() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2C_PARA_ImuY",0.0);
    }

    @Override
    public void setCameraCalibrationI2cParaImuY(double cameraCalibrationI2cParaImuY) {

        mContentProvider.putDouble("CAMERA.CALIBRATION.I2C_PARA_ImuY",cameraCalibrationI2cParaImuY);
    }

    @Override
    public double getCameraCalibrationI2cParaImuZ() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2C_PARA_ImuZ",0.0);
    }

    @Override
    public void setCameraCalibrationI2cParaImuZ(double cameraCalibrationI2cParaImuZ) {
         mContentProvider.putDouble("CAMERA.CALIBRATION.I2C_PARA_ImuZ",cameraCalibrationI2cParaImuZ);
    }

    @Override
    public double getCameraCalibrationI2cParaImuW() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2C_PARA_ImuW",0.0);
    }

    @Override
    public void setCameraCalibrationI2cParaImuW(double cameraCalibrationI2cParaImuW) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2C_PARA_ImuW",cameraCalibrationI2cParaImuW);
    }

    /**
     * The method names contain "ImuZOffset", but the keys are CAMERA.CALIBRATION.I2C_PARA_OffsetX,
     * OffsetY and OffsetZ. Any rename should keep those key literals.
     */
    @Override
    public double getCameraCalibrationI2cParaImuZOffsetX() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2C_PARA_OffsetX",0.0);
    }

    @Override
    public void setCameraCalibrationI2cParaImuZOffsetX(double cameraCalibrationI2cParaImuZOffsetX) {

        mContentProvider.putDouble("CAMERA.CALIBRATION.I2C_PARA_OffsetX",cameraCalibrationI2cParaImuZOffsetX);
    }

    @Override
    public double getCameraCalibrationI2cParaImuZOffsetY() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2C_PARA_OffsetY",0.0);
    }

    @Override
    public void setCameraCalibrationI2cParaImuZOffsetY(double cameraCalibrationI2cParaImuZOffsetY) {
        mContentProvider.putDouble("CAMERA.CALIBRATION.I2C_PARA_OffsetY",cameraCalibrationI2cParaImuZOffsetY);
    }

    @Override
    public double getCameraCalibrationI2cParaImuZOffsetZ() {
        return mContentProvider.getDouble("CAMERA.CALIBRATION.I2C_PARA_OffsetZ",0.0);
    }

    @Override
    public void setCameraCalibrationI2cParaImuZOffsetZ(double cameraCalibrationI2cParaImuZOffsetZ) {
            mContentProvider.putDouble("CAMERA.CALIBRATION.I2C_PARA_OffsetZ",cameraCalibrationI2cParaImuZOffsetZ);
    }

    /**
     * The short-message support flag is kept under SUPPORT_BD_SHORT_MESSAGE and read through a
     * get-prefixed getter, with false as the default argument.
     */
    @Override
    public boolean getShortMessage() {
        return mContentProvider.getBoolean("SUPPORT_BD_SHORT_MESSAGE",false);
    }

    @Override
    public void setShortMessage(boolean shortMessage) {
        mContentProvider.putBoolean("SUPPORT_BD_SHORT_MESSAGE",shortMessage);
    }

}
