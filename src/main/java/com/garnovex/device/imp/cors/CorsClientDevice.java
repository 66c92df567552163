/*
 * A placeholder CORS device: the constructor ignores its arguments, and the data getters return
 * objects created with the instance. getAPI returns the device itself. The status queries report
 * -1, null and false, and the login, GGA and mount-point setters do nothing.
 */
package com.garnovex.device.imp.cors;

import android.content.Context;

import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.imp.cors.base.BaseCorsDevice;
import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;

public class CorsClientDevice extends BaseCorsDevice {


    CorsDeviceInfo mDeviceInfo = new CorsDeviceInfo();
    DifferentialData mDifferentialData = new DifferentialData();
    MountPointsData mMountPointsData = new MountPointsData();

    public CorsClientDevice(Context context, String hostName) {
    }

    @Override
    public DifferentialData getDifferentialData() {
        return mDifferentialData;
    }

    @Override
    public MountPointsData getMountPointsData() {
        return mMountPointsData;
    }

    @Override
    public CorsDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    @Override
    public DeviceAPI getAPI() {
        // The device is its own API object, so callers reach the getters above through the
        // DeviceAPI view.
        return this;
    }

    @Override
    public int getCmccRtcmStatus() {
        // -1 is the same value CorsServerDevice reports when it has no Cors link.
        return -1;
    }

    @Override
    public String getMountPoint() {
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void login(String mountPoint) {
    }

    @Override
    public void sendGGA(String ggaString) {
    }

    @Override
    public void setMountPoint(String mountPoint) {
    }
}
