/*
 * Keeps device-library settings in one private SharedPreferences file, behind a lazily created
 * shared instance built from App.app. Three values, network connect type, cloud IP and cloud port,
 * are read into fields in the constructor and written through on set, so their getters return the
 * cached copy; every other value is read from preferences on each call. Setters save with commit,
 * which writes synchronously, and the string setters for the password and CMCC values ignore null
 * or empty input, so those values cannot be cleared through them. Two static helpers translate
 * between a correction format name and a source node code.
 */
package com.garnovex.app.component.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnovex.app.App;

public class DeviceLibConfigWrapper {
    private ContextWrapper mWrapper=null;
    private SharedPreferences mPreferences=null;

    private int networkConnectType = 0;
    private String cloudIP = "";
    private int cloudPort = 0;
    private String mPointFilter = "";

    /**
     * Volatile so that, with the double-checked lock in getInstance, other threads see a fully
     * built instance.
     */
    private static  volatile  DeviceLibConfigWrapper m_ProgramConfig=null;
    /**
     * The three cached fields are loaded only here; later writes made through another instance are
     * not reflected in getNetWorkType, getCloudIP or getCloudPort.
     */
    public DeviceLibConfigWrapper(Context context) {
        mWrapper=new ContextWrapper(context);
        mPreferences=mWrapper.getSharedPreferences("south_app", Context.MODE_PRIVATE);


        networkConnectType = mPreferences.getInt("Config_NetConnectType", 0);
        cloudIP = mPreferences.getString("Config_cloudIP", "");
        cloudPort = mPreferences.getInt("Config_cloudPort", 0);
    }

    public static DeviceLibConfigWrapper getInstance(){
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed it from each creating one.
        if (m_ProgramConfig == null){
            synchronized (DeviceLibConfigWrapper.class) {
                if(m_ProgramConfig == null) {
                    m_ProgramConfig=new DeviceLibConfigWrapper(App.app);
                }
            }
        }
        return m_ProgramConfig;
    }

    /**
     * Returns an empty string when no password has been saved.
     */
    public String getCorsClientNtripPsw() {
        if(mPreferences!=null) {
            return mPreferences.getString("CorsClientNtripPsw", "");
        }
        else {
            return "";
        }
    }

    public void setCorsClientNtripPsw(String value) {
        // Null or empty input is ignored, leaving any earlier password in place.
        if(!TextUtils.isEmpty(value)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("CorsClientNtripPsw", value);
            editor.commit();
        }
    }

    public String getCMCCNtripMountPoint() {
        if(mPreferences!=null) {
            return mPreferences.getString("Config_CMCCNtripMount", "");
        }
        else {
            return "";
        }
    }

    /**
     * Maps a format name to a node code; any unlisted name, including RTCM33_GRCEpro, yields
     * NODE4, and a null value throws NullPointerException because a String switch calls hashCode.
     */
    public static String getSourceNode(String value){
        switch (value) {
            case "RTCM33_GRC":
                return "NODE1";
            case "RTCM30_GR":
                return "NODE8";
            case "RTCM33_GRCEJ":
                return "NODE11";
            case "RTCM33_GRCEpro":
            default:
                return "NODE4";
        }
    }

    /**
     * Inverse of getSourceNode, so the four listed names survive a round trip, e.g. RTCM30_GR to
     * NODE8 and back; an unknown node code yields RTCM33_GRCEJ.
     */
    public static String getSourceNodeShow(String value){
        switch (value) {
            case "NODE1":
                return "RTCM33_GRC";
            case "NODE8":
                return "RTCM30_GR";
            case "NODE4":
                return "RTCM33_GRCEpro";
            case "NODE11":
            default:
                return "RTCM33_GRCEJ";
        }
    }



    /**
     * Falls back to CGCS2000 when nothing has been stored.
     */
    public String getCMCCSystemType() {
        if(mPreferences!=null) {
            return mPreferences.getString("Config_CMCCSystemType", "CGCS2000");
        }
        else {
            return "CGCS2000";
        }
    }

    public void setCMCCNtripMountPoint(String value) {
        if(!TextUtils.isEmpty(value)){
            SharedPreferences.Editor editor=mPreferences.edit();
            editor.putString("Config_CMCCNtripMount", value);
            editor.commit();
        }
    }

    public void setCMCCSourceNode(String value){
        if(!TextUtils.isEmpty(value)){
            SharedPreferences.Editor editor=mPreferences.edit();
            editor.putString("Config_CMCCSourceNode", value);
            editor.commit();
        }
    }

    public void setCMCCSystemType(String value) {
        if(!TextUtils.isEmpty(value)){
            SharedPreferences.Editor editor=mPreferences.edit();
            editor.putString("Config_CMCCSystemType", value);
            editor.commit();
        }
    }

    /**
     * Falls back to NODE11, which getSourceNodeShow displays as RTCM33_GRCEJ.
     */
    public String getCMCCSourceNode() {
        if(mPreferences!=null) {
            return mPreferences.getString("Config_CMCCSourceNode", "NODE11");
        }
        else {
            return "NODE11";
        }
    }


    /**
     * The cached field changes even when preferences are null, so getNetWorkType reflects the new
     * value for this instance either way.
     */
    public void setNetWorkType(int nNetWorkType)
    {
        networkConnectType = nNetWorkType;
        if(mPreferences != null){
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt("Config_NetConnectType",networkConnectType);
            editor.commit();
        }
    }


    public int getNetWorkType()
    {
        // Values above 5 read as 0 while negatives pass through unchanged: a stored 7 gives 0, a
        // stored 3 gives 3.
        if(networkConnectType > 5)
            return 0;
        else
            return networkConnectType;
    }

    /**
     * Unlike the CMCC setters, this saves any value, empty or null included.
     */
    public void setCloudIP(String cloudIP) {
        this.cloudIP = cloudIP;
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString("Config_cloudIP", cloudIP);
        editor.commit();
    }

    /**
     * Returns the value loaded at construction or the last one passed to setCloudIP.
     */
    public String getCloudIP() {
        return cloudIP;
    }

    public void setCloudPort(int cloudPort) {
        this.cloudPort = cloudPort;
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putInt("Config_cloudPort", cloudPort);
        editor.commit();
    }

    public int getCloudPort() {
        return cloudPort;
    }

    /**
     * 是否显示所有adapter
     */
    public void setShowAllAdapter(boolean showAll) {
        if(mPreferences != null) {
            SharedPreferences.Editor editor=mPreferences.edit();
            editor.putBoolean("Config_ShowAllAdapter", showAll);
            editor.commit();
        }
    }

    /**
     * Defaults to false when the flag was never saved.
     */
    public boolean isShowAllAdapter() {
        if(mPreferences != null) {
            return mPreferences.getBoolean("Config_ShowAllAdapter", false);
        }
        else{
            return false;
        }
    }

    public void setShowAllBluetooth(boolean showAll) {
        if(mPreferences != null) {
            SharedPreferences.Editor editor=mPreferences.edit();
            editor.putBoolean("Config_ShowAllBluetooth", showAll);
            editor.commit();
        }
    }

    public boolean isShowAllBluetooth() {
        if(mPreferences != null) {
            return mPreferences.getBoolean("Config_ShowAllBluetooth", false);
        }
        else{
            return false;
        }
    }


    /**
     * Returns 0 when no index has been stored.
     */
    public int getDecodeAlgSelectIndex() {
        return mPreferences.getInt("Config_DecodeAlgSelectIndex",0);
    }

    public void setDecodeAlgSelectIndex(int decodeAlgSelectIndex) {
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putInt("Config_DecodeAlgSelectIndex", decodeAlgSelectIndex);
        editor.commit();
    }
}
