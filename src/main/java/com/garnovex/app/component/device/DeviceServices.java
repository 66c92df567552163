/*
 * Acts as a lazily created shared hub for the device component: it holds the theme id passed to
 * launched screens, an optional view modifier and point-setting service, and two listener lists.
 * Point selection results go through notifySelectPoint to each registered OnSelectPointListener in
 * the order they were added, and the deprecated DeviceListener list is notified the same way for
 * device changes. Each start method builds an Intent against App.app, adds the theme under the
 * extra key sth_theme and hands it to ActivityUtils to launch.
 */
package com.garnovex.app.component.device;

import android.content.Intent;

import com.garnovex.app.App;
import com.garnovex.app.component.device.connect.DeviceConnectActivity;
import com.garnovex.app.component.device.setting.RtkGnssInfoActivity;
import com.garnovex.device.Device;
import com.garnovex.utils.android.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeviceServices {
    private SettingPointService settingPointService;
    private DeviceComponentViewModifier modifier;
    /**
     * Stays 0 until setComponentThemeID is called; each start method sends whatever value is
     * current at that moment.
     */
    private int themeID = 0;
    private static volatile DeviceServices deviceServices;
    /**
     * Duplicate and null entries are refused on add here, while deviceListeners accepts anything.
     */
    private List<OnSelectPointListener> onSelectPointListeners = new ArrayList<>();
    List<DeviceListener> deviceListeners = new LinkedList<>();

    /**
     * Same double-checked locking as the config wrapper: the inner check stops two threads from
     * each creating an instance.
     */
    public static DeviceServices getInstance()
    {
        if(deviceServices == null){
            synchronized(DeviceServices.class)
            {
                if(deviceServices == null)
                {
                    deviceServices = new DeviceServices();
                }
            }
        }
        return deviceServices;
    }

    /**
     * Null listeners and ones already present by equals are ignored, so each listener is notified
     * at most once per result.
     */
    public void addOnSelectPointListener(OnSelectPointListener onSelectPointListener) {
        if (onSelectPointListener != null) {
            if (!onSelectPointListeners.contains(onSelectPointListener)) {
                onSelectPointListeners.add(onSelectPointListener);
            }
        }
    }

    public int getComponentThemeID() {
        return themeID;
    }

    public DeviceComponentViewModifier getModifier() {
        return modifier;
    }

    public SettingPointService getSettingPointService() {
        return settingPointService;
    }

    @Deprecated
    public void notifyDeviceChanged(Device device) {
        for (DeviceListener deviceListener : deviceListeners) {
            deviceListener.onDeviceChanged(device);
        }
    }

    /**
     * The same Result object is handed to every listener in turn, so a change one listener makes
     * to it is seen by the listeners after it.
     */
    public void notifySelectPoint(DeviceServices.Result result) {
        for (OnSelectPointListener onSelectPointListener : onSelectPointListeners) {
            onSelectPointListener.onSelectResult(result);
        }
    }

    @Deprecated
    public void registerDeviceListener(DeviceListener deviceListener) {
        // No null or duplicate check: a listener added twice is notified twice and needs two
        // removals.
        deviceListeners.add(deviceListener);
    }

    public void removeOnSelectPointListener(OnSelectPointListener onSelectPointListener) {
        if (onSelectPointListener != null) {
            onSelectPointListeners.remove(onSelectPointListener);
        }
    }

    public void setComponentThemeID(int themeID) {
        this.themeID = themeID;
    }

    public void setModifier(DeviceComponentViewModifier deviceComponentViewModifier) {
        modifier = deviceComponentViewModifier;
    }

    public void setSettingPointService(SettingPointService settingPointService) {
        this.settingPointService = settingPointService;
    }

    /**
     * Generic launcher for any component screen class, carrying the current theme id.
     */
    public void startDeviceComponentActivity(Class<?> cls) {
        Intent intent = new Intent(App.app, cls);
        intent.putExtra("sth_theme", themeID);
        ActivityUtils.startActivity(intent, App.app);
    }

    public void startDeviceConnectedActivity() {
        Intent intent = new Intent(App.app, DeviceConnectActivity.class);
        intent.putExtra("sth_theme", themeID);
        ActivityUtils.startActivity(intent, App.app);
    }

    public void startDeviceInfoActivity() {
        Intent intent = new Intent(App.app, RtkGnssInfoActivity.class);
        intent.putExtra("sth_theme", themeID);
        ActivityUtils.startActivity(intent, App.app);
    }

    public void startDeviceSettingActivity() {
        Intent intent = new Intent(App.app, DeviceActivity.class);
        intent.putExtra("sth_theme", themeID);
        ActivityUtils.startActivity(intent, App.app);
    }

    @Deprecated
    public void unRegisterDeviceListener(DeviceListener deviceListener) {
        deviceListeners.remove(deviceListener);
    }

    /**
     * After this, getSettingPointService returns null until a new service is set.
     */
    public void unSetSettingPointService() {
        settingPointService = null;
    }


    /**
     * Lets the host supply the brand view text and visibility, the GPS data link name and whether
     * the satellite map switch is shown.
     */
    public interface DeviceComponentViewModifier {

        public String onSetBrandViewValue();
        public boolean onSetBrandViewVisibility();

        public String onSetGPSDataLinkName();

        public boolean onSetSatelliteMapSwitchVisibility();
    }


    @Deprecated
    public interface DeviceListener {
        void onDeviceChanged(Device device);
    }



    /**
     * Holds both geodetic and plane coordinates plus an isBLH flag; setters return this so calls
     * chain, e.g. new Result(true).setLat(30.5).setLon(114.3), and fields never set stay 0.0 or
     * false.
     */
    public static class Result {
        private double alt;
        private double east;
        private double high;
        private boolean isBLH;
        private double lat;
        private double lon;
        private double north;
        private boolean isSucceed;

        public double getAlt() {
            return alt;
        }

        public double getEast() {
            return east;
        }

        public double getHigh() {
            return high;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public double getNorth() {
            return north;
        }

        public boolean isBLH() {
            return isBLH;
        }

        public boolean isSucceed() {
            return isSucceed;
        }

        public DeviceServices.Result setAlt(double alt) {
            this.alt = alt;
            return this;
        }

        public DeviceServices.Result setEast(double east) {
            this.east = east;
            return this;
        }

        public DeviceServices.Result setHigh(double high) {
            this.high = high;
            return this;
        }

        public DeviceServices.Result setIsBLH(boolean isBLH) {
            this.isBLH = isBLH;
            return this;
        }

        public DeviceServices.Result setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public DeviceServices.Result setLon(double lon) {
            this.lon = lon;
            return this;
        }

        public DeviceServices.Result setNorth(double north) {
            this.north = north;
            return this;
        }

        public DeviceServices.Result setSucceed(boolean isSucceed) {
            this.isSucceed = isSucceed;
            return this;
        }


        /**
         * Sets only the success flag; every coordinate starts at 0.0 and isBLH at false.
         */
        public Result(boolean isSucceed) {
            this.isSucceed = isSucceed;
        }

        public Result() {
        }
    }


    public interface OnSelectPointListener {
        void onSelectResult(DeviceServices.Result result);
    }

    /**
     * Single callback stored through setSettingPointService; only its holder is shown here, not
     * where execute is called.
     */
    public interface SettingPointService{
        void execute();
    }
}
