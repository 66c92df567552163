/*
 * Runs a foreground Android service whose binder lets other processes query and control the RTK
 * receiver held by DeviceManager and receive its position updates. Each binder registers itself
 * with the RTK device for events and data changes in its constructor. On every data change it
 * copies the current NMEA data, optionally blanks the coordinates, projects the position into the
 * configured project coordinate system and pushes one Bundle to every registered remote listener
 * and, when enabled, as a system broadcast. Most binder calls first check GnssServiceUtils.isInit
 * and return a default value or do nothing while it is false.
 */
package com.garnovex.gnssservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.SPUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.about.SoftwareRegisterActivity;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.android.LogUtils;
import com.garnovex.utils.android.PackageUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.locationtech.jts.geom.Coordinate;

public class GnssService extends Service {

    private static final String TAG = GnssService.class.getSimpleName();

    /**
     * Shared by every binder of this service instance; once set it stays true, so the last-known
     * position is saved at most once for the service's lifetime.
     */
    private boolean recordFlag = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a fresh binder, and each new binder registers its own event and data
        // listeners with the RTK device.
        return new GnssServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.ed(TAG, "启动位置服务");
        // In debug builds the OkHttp logger is raised to FINE so HTTP traffic appears in the logs.
        if (PackageUtils.isBuildDebug()) {
            Logger logger = Logger.getLogger(OkHttpClient.class.getName());
            logger.setLevel(Level.FINE);
        }
        // Called with false here, while GnssServiceApi passes true.
        GnssServiceUtils.requestPermissions(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From API 26 a foreground notification must refer to an existing channel, so the channel
        // is created before the notification that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("south_gnss_service", "Foreground_Gnss_Service", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(mChannel);
            Notification notification = new NotificationCompat.Builder(this, "south_gnss_service")
                    .setContentText("GNSS Service")
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .build();
            startForeground(1008, notification);
        } else {
            // Older releases have no channels, so the builder is used without a channel id; both
            // branches use notification id 1008, so repeated starts keep a single notification.
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentText("GNSS Service")
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .build();
            startForeground(1008, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class GnssServiceBinder extends IGnssDevice.Stub implements Data.OnDataChangedListener, DeviceEventListener {

        /**
         * Remote listeners, guarded by synchronizing on the list itself; registration rejects null
         * and duplicates.
         */
        private List<IGnssDeviceListener> listeners = new LinkedList<>();

        /**
         * Copies the list under the lock so callbacks run without holding it, and a listener
         * removed during delivery cannot disturb the loop.
         */
        private List<IGnssDeviceListener> snapshotListeners() {
            synchronized (listeners) {
                return new ArrayList<>(listeners);
            }
        }

        public GnssServiceBinder() {
            DeviceManager.rtkDevice.registerEventListener(this);
            DeviceManager.rtkDevice.getGnssData().registerOnDataChangedListener(this);
        }

        @Override
        public boolean isConnected() {
            // Reports false until GnssServiceUtils.isInit is set, even if the device itself is
            // connected.
            if (!GnssServiceUtils.isInit) return false;
            return DeviceManager.rtkDevice.isConnected();
        }

        @Override
        public void startConnectedActivity() {
            if (!GnssServiceUtils.isInit) return;
            GnssServiceUtils.startActivity(0);
        }

        /**
         * Maps type 1, 2 and 3 to fully qualified activity class names; any other type returns an
         * empty string, never null.
         */
        @Override
        public String getActivityCls(int type) {
            String clzName = "";
            switch (type) {
                case 1:
                    clzName = "com.garnovex.app.component.device.setting.RtkGnssInfoActivity";
                    break;
                case 2:
                    clzName = "com.garnovex.app.component.device.connect.DeviceConnectActivity";
                    break;
                case 3:
                    clzName = "com.garnovex.app.component.device.setting.CorsSettingActivity";
                    break;
            }
            return clzName;
        }

        @Override
        public void startDeviceInfoActivity() {
            if (!GnssServiceUtils.isInit) return;
            GnssServiceUtils.startActivity(1);
        }

        @Override
        public void startDeviceSettingsActivity() {
            if (!GnssServiceUtils.isInit) return;
            GnssServiceUtils.startActivity(2);
        }

        @Override
        public boolean isUseBDSPPP() {
            if (!GnssServiceUtils.isInit) return false;
            return DeviceManager.rtkDevice.getContent().isBDSPPPEnable();
        }

        @Override
        public void setUseBDSPPP(boolean bUse) {
            if (!GnssServiceUtils.isInit) return;
            GnssServiceUtils.setBDSPPP(bUse);
        }

        @Override
        public boolean isUseTcm() {
            if (!GnssServiceUtils.isInit) return false;
            return AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt();
        }

        @Override
        public void setUseTcm(boolean bUse) {
            if (!GnssServiceUtils.isInit) return;
            // The config flag is updated before GnssServiceUtils.setTcm is called, and
            // onDataChanged reads the same flag to choose tilt-compensated coordinates.
            AdvancedSettingsManager.getInstance().getConfig().setbUseINSTilt(bUse);
            GnssServiceUtils.setTcm();
        }


        @Override
        public void startTransformParamActivity() {
            GnssServiceUtils.startActivity(6);
        }


        @Override
        public void startCoordinateSystemActivity() {
            if (!GnssServiceUtils.isInit) return;
            GnssServiceUtils.startActivity(3);
        }

        @Override
        public void startAdvancedSettingsActivity() {
            if (!GnssServiceUtils.isInit) return;
            GnssServiceUtils.startActivity(5);
        }

        @Override
        public void startAboutActivity() {
            if (!GnssServiceUtils.isInit) return;

            // The about screen is opened on the App context with the decoder's module name.
            String moduleName = DecoderManage.getInstance().getModuleName();
            SoftwareRegisterActivity.start(App.app, moduleName, 0);
        }

        @Override
        public void registerListener(IGnssDeviceListener listener) {
            if (!GnssServiceUtils.isInit) return;
            synchronized (listeners) {
                // Ignoring null and already-present listeners means each listener gets one
                // callback per event.
                if (listener != null && !listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        @Override
        public void unRegisterListener(IGnssDeviceListener listener) {
            if (!GnssServiceUtils.isInit) return;
            synchronized (listeners) {
                // Removing a listener that is not registered leaves the list unchanged.
                listeners.remove(listener);
            }
        }

        @Override
        public void onDataChanged() {
            if (!GnssServiceUtils.isInit) return;

            // Writing the device data to a parcel and reading it back yields a separate
            // Nmea0183Data, so the zeroing below changes only this copy and not the device's own
            // data.
            Parcel parcel = Parcel.obtain();
            DeviceManager.rtkDevice.getGnssData().writeToParcel(parcel, 0);
            // Rewinding to position 0 is needed so the constructor reads from the start of what
            // was just written.
            parcel.setDataPosition(0);
            Nmea0183Data data = new Nmea0183Data(parcel);
            parcel.recycle();

            // The first update with solutionState of 1 or more stores lat and lon as floats; a
            // float keeps about seven significant digits, so 31.123456789 is saved as roughly
            // 31.123457.
            if (!recordFlag && data.solutionState >= 1) {
                SPUtils.getInstance().put("sdkLastLat", (float)data.lat);
                SPUtils.getInstance().put("sdkLastLon", (float)data.lon);
                recordFlag = true;
            }

            // When output is disabled every position, standard deviation and correction offset is
            // zeroed before any of it enters the bundle; the saved last-known position above still
            // came from real values.
            if(GnssServiceUtils.isDisableGnssOutput) {
                data.lat = 0.0;
                data.lon = 0.0;
                data.alt = 0.0;
                data.lonStd = 0.0;
                data.latStd = 0.0;
                data.pppLat = 0.0;
                data.pppLon = 0.0;
                data.pppAlt = 0.0;
                data.tcmLat = 0.0;
                data.tcmLon = 0.0;
                data.tcmAlt = 0.0;
                data.rtcmEast = 0.0;
                data.rtcmNorth = 0.0;
                data.rtcmElev = 0.0;
            }

            {
                {

                    // One Bundle with fixed keys is built and used both for the broadcast and for
                    // every listener.
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", data.lat);
                    bundle.putDouble("lon", data.lon);
                    bundle.putDouble("alt", data.alt);
                    bundle.putDouble("oAlt", data.origAltitude);
                    bundle.putDouble("tcmLon", data.tcmLon);
                    bundle.putDouble("tcmLat", data.tcmLat);
                    bundle.putDouble("tcmAlt", data.tcmAlt);
                    bundle.putInt("tcmState", data.tiltMeasureFlag);
                    Coordinate cor = new Coordinate();

                    // Tilt-compensated coordinates are used only when INS tilt is enabled,
                    // tiltMeasureFlag is nonzero and both tcmLat and tcmLon are nonzero; for
                    // example tiltMeasureFlag 2 with tcmLat 0 falls back to lat, lon and alt. X
                    // holds longitude and Y latitude.
                    if(AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()
                            && 0 != data.tiltMeasureFlag && (0 != data.tcmLat) && (0 != data.tcmLon))
                    {
                        cor.setX(data.tcmLon);
                        cor.setY(data.tcmLat);
                        cor.setZ(data.tcmAlt);
                    }
                    else
                    {
                        cor.setX(data.lon);
                        cor.setY(data.lat);
                        cor.setZ(data.alt);
                    }

                    // Projects from geographic EPSG 4326 into the configured project system; e, n
                    // and h are then read from cor.
                    Proj.transform(cor, Proj.EPSG_4326, Proj.ProjectCrs);

                    bundle.putDouble("e", cor.x);
                    bundle.putDouble("n", cor.y);
                    bundle.putDouble("h", cor.z);
                    // Overwritten with zeros because projecting zeroed latitude and longitude need
                    // not give zero easting and northing in the project system.
                    if(GnssServiceUtils.isDisableGnssOutput) {
                        bundle.putDouble("e", 0.0);
                        bundle.putDouble("n", 0.0);
                        bundle.putDouble("h", 0.0);
                    }
                    bundle.putLong("utcTime", data.utcTime);
                    bundle.putInt("solutionState", data.solutionState);

                    bundle.putDouble("hrms", data.hrms);
                    bundle.putDouble("vrms", data.vrms);
                    bundle.putDouble("pdop", data.pdop);
                    bundle.putDouble("hdop", data.hdop);
                    bundle.putDouble("vdop", data.vdop);

                    bundle.putInt("viewSatNum", data.viewSatNum);
                    bundle.putInt("lockSatNum", data.lockSatNum);
                    bundle.putInt("engine", data.engine);
                    bundle.putDouble("pppLat", data.pppLat);
                    bundle.putDouble("pppLon", data.pppLon);
                    bundle.putDouble("pppAlt", data.pppAlt);
                    bundle.putDouble("diffAge", data.age);

                    //倾斜数据
                    bundle.putDouble("headingAngle", data.headingAngle);
                    bundle.putDouble("pitchAngle", data.pitchAngle);
                    bundle.putDouble("rollAngle", data.rollAngle);
                    bundle.putDouble("axis", data.axis);
                    bundle.putDouble("bubbleX", data.bubbleX);
                    bundle.putDouble("bubbleY", data.bubbleY);
                    bundle.putDouble("yawRate", data.yawRate);
                    bundle.putInt("attitudeFlag", data.attitudeFlag);
                    bundle.putInt("tiltMeasureFlag", data.tiltMeasureFlag);

                    bundle.putInt("rtcmStatus", data.rtcmStatus);
                    // The same status value is written under both rtcmStatus and rtcmState, so
                    // readers of either key receive it.
                    bundle.putInt("rtcmState", data.rtcmStatus);
                    bundle.putDouble("rtcmEast", data.rtcmEast);
                    bundle.putDouble("rtcmNorth", data.rtcmNorth);
                    bundle.putDouble("rtcmElev", data.rtcmElev);

                    bundle.putInt("utcYear", data.utcYear);
                    bundle.putInt("utcMonth", data.utcMonth);
                    bundle.putInt("utcDay", data.utcDay);
                    bundle.putInt("utcHour", data.utcHour);
                    bundle.putInt("utcMinute", data.utcMinute);
                    bundle.putDouble("utcSecond", data.utcSecond);

                    bundle.putInt("filterNum", data.filterNum);
                    bundle.putDouble("laserLat", data.laserLat);
                    bundle.putDouble("laserLon", data.laserLon);
                    bundle.putDouble("laserAlt", data.laserAlt);
                    bundle.putDouble("laserDistance", data.laserDistance);
                    bundle.putString("laserType", data.laserType);

                    bundle.putDouble("laserPointXInCamera", data.laserPointXInCamera);
                    bundle.putDouble("laserPointYInCamera", data.laserPointYInCamera);
                    bundle.putDouble("laserPointMultipleInCamera", data.laserPointMultipleInCamera);

                    bundle.putDouble("laserRoll", data.laserRoll);
                    bundle.putDouble("laserPitch", data.laserPitch);
                    bundle.putDouble("laserHeading", data.laserHeading);
                    bundle.putDouble("laserModuleLat", data.laserModuleLat);
                    bundle.putDouble("laserModuleLon", data.laserModuleLon);
                    bundle.putDouble("laserModuleAlt", data.laserModuleAlt);
                    //--------------- CORS 差分数据 ----------------//
                    boolean isConnectedCors = DeviceManager.corsDevice.isConnected();
                    // Station data is filled only when the CORS device is connected or the RTK
                    // data link is UHF; otherwise every station key is still written with empty or
                    // zero values, so readers always find it.
                    if (isConnectedCors || DeviceManager.rtkDevice.getContent().getCurDataLink().equalsIgnoreCase("UHF")) {
                        bundle.putString("stationID", data.stationID);
                        bundle.putDouble("stationLat", data.stationLat);
                        bundle.putDouble("stationLon", data.stationLon);
                        bundle.putDouble("stationAlt", data.stationAlt);
                        // Passing 0 for both heights gives the horizontal distance, while the next
                        // line with real heights gives the spatial distance.
                        double stationDistance = UnitConversion.getDistance(data.lat, data.lon, 0, data.stationLat, data.stationLon, 0);
                        double stationSpaceDistance = UnitConversion.getDistance(data.lat, data.lon, data.alt, data.stationLat, data.stationLon, data.stationAlt);

                        bundle.putDouble("stationDistance", stationDistance);
                        bundle.putDouble("stationSpaceDistance", stationSpaceDistance);
                    } else {
                        bundle.putString("stationID", "");
                        bundle.putDouble("stationLat", 0);
                        bundle.putDouble("stationLon", 0);
                        bundle.putDouble("stationAlt", 0);

                        bundle.putDouble("stationDistance", 0);
                        bundle.putDouble("stationSpaceDistance", 0);
                    }

                    bundle.putString("coordinateSys", Proj.ProjectCrs.getCoordinateSysName());

                    // The broadcast depends on the config setting; registered listeners are
                    // notified either way.
                    if(AdvancedSettingsManager.getInstance().getConfig().isEnableBroadcastLocation())
                    {
                        Intent intent = new Intent();
                        intent.setAction("south_gnss_api_on_location_change");
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                    }
                    for (IGnssDeviceListener listener : snapshotListeners()) {
                        try {
                            listener.onDataChanged(bundle);
                        } catch (DeadObjectException e) {
                            synchronized (listeners) {
                                listeners.remove(listener);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int total, Object... objects) {
            // A device exception disconnects a connected device and returns without notifying
            // anyone, even before isInit is set; if the device is not connected the event reaches
            // neither branch below and is ignored.
            if (event == DeviceEvent.DEVICE_EXCEPTION) {
                if (DeviceManager.rtkDevice.isConnected()) {
                    DeviceManager.rtkDevice.disconnect();
                    return;
                }
            }
            if (!GnssServiceUtils.isInit) return;
            // Only connected and disconnected events reach listeners, and failing listeners are
            // not removed here.
            if (DeviceEvent.DEVICE_CONNECTED == event) {
                for (IGnssDeviceListener listener : snapshotListeners()) {
                    try {
                        listener.onDeviceConnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (DeviceEvent.DEVICE_DISCONNECTED == event) {
                for (IGnssDeviceListener listener : snapshotListeners()) {
                    try {
                        listener.onDeviceDisconnected();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Converts latitude, longitude and height into the project system and returns them in the
         * first element of each output array, so each array needs length at least 1; before init
         * the arrays are left unchanged.
         */
        @Override
        public void blh2neh(double lat, double lon, double h, double[] e, double[] n, double[] h1) {
            if (!GnssServiceUtils.isInit) return;

            Coordinate coordinate = new Coordinate();
            // 设置原始数据
            coordinate.setX(lon);
            coordinate.setY(lat);
            coordinate.setZ(h);

            Coordinate newCoordinate = Proj.transform(coordinate, Proj.EPSG_4326, Proj.ProjectCrs);
            e[0] = newCoordinate.getX();
            n[0] = newCoordinate.getY();
            h1[0] = newCoordinate.getZ();
        }

        /**
         * Inverse of blh2neh: northing comes first in the arguments, but X is set from easting and
         * Y from northing; results go into the first element of lat, lon and h.
         */
        @Override
        public void neh2blh(double n, double e, double h1, double[] lat, double[] lon, double[] h) {
            if (!GnssServiceUtils.isInit) return;

            Coordinate coordinate = new Coordinate();

            // 设置原始数据
            coordinate.setX(e);
            coordinate.setY(n);
            coordinate.setZ(h1);

            Coordinate newCoordinate = Proj.transform(coordinate, Proj.ProjectCrs, Proj.EPSG_4326);
            lat[0] = newCoordinate.getY();
            lon[0] = newCoordinate.getX();
            h[0] = newCoordinate.getZ();
        }

        /**
         * Sets a static flag on AdvancedSettingsManager without the isInit check, so it takes
         * effect even before initialization.
         */
        @Override
        public void enableBroadcastAndMockLocation(boolean enable) {
            AdvancedSettingsManager.enableMockAndBroadcastOpts = enable;
        }

    }

}
