/*
 * Keeps typed user settings in the app's default SharedPreferences behind one shared instance.
 * Each getter returns a per-key default constant when the key has never been written. Each setter
 * writes through an editor with apply(), so the in-memory value changes at once and the disk write
 * happens in the background. Each key must be read with the same typed getter it was written with,
 * since SharedPreferences throws ClassCastException on a type mismatch. The Context from the first
 * getInstance call builds the instance, and later calls ignore their argument.
 */
package com.garnovex.sdk4business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    /**
     * Public, so callers can read or write any key directly; they share one store with the typed
     * accessors below.
     */
    public final SharedPreferences prefs;

    private AppPrefs(Context context) {
        // The default preferences file is shared with any other code that calls
        // PreferenceManager.getDefaultSharedPreferences on the same app, so those callers see
        // these keys too.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static AppPrefs instance;

    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public static final String PREF_SCREEN_ZOOM_METHOD = "pref_screen_zoom_method";
    public static final String PREF_CORRECT_PARAMKNOWX = "pref_correct_paramknowx";
    public static final String PREF_CORRECT_PARAMKNOWY = "pref_correct_paramknowy";
    public static final String PREF_CORRECT_PARAMKNOWH = "pref_correct_paramknowh";
    public static final String PREF_CORRECT_PARAM_ANTENNA_TYPE = "pref_correct_param_antenna_type";
    public static final String PREF_CORRECT_PARAM_ANTENNA_HEIGHT = "pref_correct_param_antenna_height";

    /**
     * Unwritten string keys read back as these defaults rather than null.
     */
    private static final String DEFAULT_CORRECT_PARAMKNOWX = "";
    private static final String DEFAULT_CORRECT_PARAMKNOWY = "";
    private static final String DEFAULT_CORRECT_PARAMKNOWH = "";
    /**
     * An unwritten antenna type reads as 2, unlike the other integer defaults here, which are 0 or
     * 1.
     */
    private static final int DEFAULT_CORRECT_PARAM_ANTENNA_TYPE = 2;
    private static final String DEFAULT_CORRECT_PARAM_ANTENNA_HEIGHT = "";
    private static final int DEFAULT_SCREEN_ZOOM_METHOD = 0;

    public int getScreenZoomMethod() {
        return prefs.getInt(PREF_SCREEN_ZOOM_METHOD, DEFAULT_SCREEN_ZOOM_METHOD);
    }

    public void setScreenZoomMethod(int screenZoomMethod) {
        // apply() does not report failure, and a getter called right after sees the new value even
        // before it reaches disk.
        prefs.edit().putInt(PREF_SCREEN_ZOOM_METHOD, screenZoomMethod).apply();
    }


    public void setCorrectParamKnowX(String knowX) {
        // Passing null to putString removes the key, so the getter then returns the default again.
        prefs.edit().putString(PREF_CORRECT_PARAMKNOWX, knowX).apply();
    }

    public String getCorrectParamKnowX() {
        return prefs.getString(PREF_CORRECT_PARAMKNOWX, DEFAULT_CORRECT_PARAMKNOWX);
    }

    public void setCorrectParamKnowY(String knowY) {
        prefs.edit().putString(PREF_CORRECT_PARAMKNOWY, knowY).apply();
    }

    public String getCorrectParamKnowY() {
        return prefs.getString(PREF_CORRECT_PARAMKNOWY, DEFAULT_CORRECT_PARAMKNOWY);
    }

    public void setCorrectParamAntennaType(int antennaType) {
        prefs.edit().putInt(PREF_CORRECT_PARAM_ANTENNA_TYPE, antennaType).apply();
    }

    public int getCorrectParamAntennaType() {
        return prefs.getInt(PREF_CORRECT_PARAM_ANTENNA_TYPE, DEFAULT_CORRECT_PARAM_ANTENNA_TYPE);
    }

    public void setCorrectParamKnowH(String knowH) {
        prefs.edit().putString(PREF_CORRECT_PARAMKNOWH, knowH).apply();
    }

    public String getCorrectParamKnowH() {
        return prefs.getString(PREF_CORRECT_PARAMKNOWH, DEFAULT_CORRECT_PARAMKNOWH);
    }

    public void setCorrectParamAntennaHeight(String antennaHeight) {
        prefs.edit().putString(PREF_CORRECT_PARAM_ANTENNA_HEIGHT, antennaHeight).apply();
    }

    public String getCorrectParamAntennaHeight() {
        return prefs.getString(PREF_CORRECT_PARAM_ANTENNA_HEIGHT, DEFAULT_CORRECT_PARAM_ANTENNA_HEIGHT);
    }


    public static final String PREF_DIRECTION_INDEX = "pref_direction_index";

    private static final int DEFAULT_DIRECTION_INDEX = 0;

    public int getDirectionIndex() {
        return prefs.getInt(PREF_DIRECTION_INDEX, DEFAULT_DIRECTION_INDEX);
    }

    public void setDirectionIndex(int directionIndex) {
        prefs.edit().putInt(PREF_DIRECTION_INDEX, directionIndex).apply();
    }


    public static final String PREF_COORDINATE_DISPLAY = "pref_coordinate_display";
    public static final String PREF_PRODUCT_NUMBER = "pref_product_number";
    public static final String PREF_HORIZONTAL_ACCURACY = "pref_horizontal_accuracy";
    public static final String PREF_VERTICAL_ACCURACY = "pref_vertical_accuracy";
    public static final String PREF_LOCAL_TIME = "pref_local_time";
    public static final String PREF_SMOOTHING_TIME = "pref_smoothing_time";
    public static final String PREF_ROD_HEIGHT = "pref_rod_height";
    public static final String PREF_PROMPT_RANGE = "pref_prompt_range";

    private static final int DEFAULT_COORDINATE_DISPLAY = 0;
    private static final String DEFAULT_PRODUCT_NUMBER = "";
    /**
     * Accuracy values are stored as floats, so getters return float precision.
     */
    private static final float DEFAULT_HORIZONTAL_ACCURACY = 0.02f;
    private static final float DEFAULT_VERTICAL_ACCURACY = 0.05f;
    /**
     * A local time of 0 means none has been stored.
     */
    private static final long DEFAULT_LOCAL_TIME = 0;
    private static final int DEFAULT_SMOOTHING_TIME = 1;
    private static final float DEFAULT_ROD_HEIGHT = 0;
    private static final float DEFAULT_PROMPT_RANGE = 0.5f;


    public int getCoordinateDisplay() {
        return prefs.getInt(PREF_COORDINATE_DISPLAY, DEFAULT_COORDINATE_DISPLAY);
    }

    public void setCoordinateDisplay(int coordinateDisplay) {
        prefs.edit().putInt(PREF_COORDINATE_DISPLAY, coordinateDisplay).apply();
    }

    public String getProductNumber() {
        return prefs.getString(PREF_PRODUCT_NUMBER, DEFAULT_PRODUCT_NUMBER);
    }

    public void setProductNumber(String productNumber) {
        prefs.edit().putString(PREF_PRODUCT_NUMBER, productNumber).apply();
    }

    public float getHorizontalAccuracy() {
        return prefs.getFloat(PREF_HORIZONTAL_ACCURACY, DEFAULT_HORIZONTAL_ACCURACY);
    }

    public void setHorizontalAccuracy(float horizontalAccuracy) {
        prefs.edit().putFloat(PREF_HORIZONTAL_ACCURACY, horizontalAccuracy).apply();
    }

    public float getVerticalAccuracy() {
        return prefs.getFloat(PREF_VERTICAL_ACCURACY, DEFAULT_VERTICAL_ACCURACY);
    }

    public void setVerticalAccuracy(float verticalAccuracy) {
        prefs.edit().putFloat(PREF_VERTICAL_ACCURACY, verticalAccuracy).apply();
    }

    public long getLocalTime() {
        return prefs.getLong(PREF_LOCAL_TIME, DEFAULT_LOCAL_TIME);
    }

    public void setLocalTime(long localTime) {
        prefs.edit().putLong(PREF_LOCAL_TIME, localTime).apply();
    }

    public int getSmoothingTime() {
        return prefs.getInt(PREF_SMOOTHING_TIME, DEFAULT_SMOOTHING_TIME);
    }

    public void setSmoothingTime(int smoothingTime) {
        prefs.edit().putInt(PREF_SMOOTHING_TIME, smoothingTime).apply();
    }

    /**
     * The float is widened to double on return, so a stored 0.5 reads back exactly, but 0.1 reads
     * back as about 0.10000000149.
     */
    public double getPromptRange() {
        return prefs.getFloat(PREF_PROMPT_RANGE, DEFAULT_PROMPT_RANGE);
    }

    public void setPromptRange(double promptRange) {
        // The narrowing cast keeps only about seven significant digits, so precision a caller
        // passes beyond that is lost on the next read.
        prefs.edit().putFloat(PREF_PROMPT_RANGE, (float) promptRange).apply();
    }


    public static final String PREF_AUTO_CONNECT_DEVICE = "pref_auto_connect_device";
    /**
     * An unwritten key reads as true, so auto-connect is on until a caller turns it off.
     */
    private static final boolean DEFAULT_AUTO_CONNECT_DEVICE = true;

    public boolean getAutoConnectDevice() {
        return prefs.getBoolean(PREF_AUTO_CONNECT_DEVICE, DEFAULT_AUTO_CONNECT_DEVICE);
    }

    public void setAutoConnectDevice(boolean autoConnectDevice) {
        prefs.edit().putBoolean(PREF_AUTO_CONNECT_DEVICE, autoConnectDevice).apply();
    }
}
