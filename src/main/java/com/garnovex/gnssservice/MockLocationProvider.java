/*
 * Publishes positions from an external GNSS receiver into Android's location system by registering
 * test providers and pushing Location objects to them. startMockLocation registers a test provider
 * for each enabled provider other than passive and, on success, sets isMockLocationAllowed and
 * isStartMock. updateMockLocation then builds one Location per enabled provider from an
 * Nmea0183Data record and attaches a Bundle holding the full record and projected coordinates.
 * stopMockLocation removes the providers and clears the flags. The LocationManager and the flags
 * are static and shared by all callers, and isStartByMockService keeps a session started in forced
 * mode from being ended by a non-forced stop.
 */
package com.garnovex.gnssservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Toast;

import com.garnovex.app.App;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.test.R;

import java.util.List;

import org.locationtech.jts.geom.Coordinate;

public class MockLocationProvider {
    /**
     * Set only when a forced start succeeds and cleared only when a forced stop succeeds; while it
     * is true, stopMockLocation ignores non-forced calls.
     */
    public static boolean isStartByMockService = false;
    /**
     * Becomes true after a successful startMockLocation and false after a successful
     * stopMockLocation; without forceMock, updateMockLocation pushes positions only while it is
     * true.
     */
    public static boolean isStartMock = false;

    static final String MOCK_LOCATION_PROVIDER = LocationManager.GPS_PROVIDER;
    private static MockLocationProvider instance;
    private static LocationManager locationManager;

    /**
     * Records whether the last add or remove of test providers succeeded; isMockSettingsON also
     * requires it, so it stays false until a start succeeds.
     */
    private static boolean isMockLocationAllowed = false;

    /**
     * Throws when no provider is enabled, and any failure from LocationManager propagates to
     * startMockLocation. Capability flags differ by name: GPS requires network and satellite,
     * supports altitude, speed and bearing, and runs at high power. Network requires network and
     * cell, supports none of the three, and runs at low power. Any other name takes the GPS flags
     * without satellite, at low power.
     */
    private void addTestProvider() throws Exception {
        if (locationManager == null) {
            locationManager = (LocationManager) App.app.getSystemService(Context.LOCATION_SERVICE);
        }
        // getProviders(true) lists only enabled providers, so a disabled provider gets no test
        // provider.
        List<String> providers = locationManager.getProviders(true);
        if (providers.isEmpty()) {
            throw new Exception("GPS provider is EMPTY");
        }
        for (String provider : providers) {
            if (provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                continue;
            }
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
                locationManager.addTestProvider(provider, true, true, false,
                        false, true, true, true,
                        Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
            } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                locationManager.addTestProvider(provider, true, false, true,
                        false, false, false, false,
                        Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            } else {
                locationManager.addTestProvider(provider, true, false, false,
                        false, true, true, true,
                        Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            }
            // A test provider has to be enabled before locations pushed to it are delivered.
            locationManager.setTestProviderEnabled(provider, true);
        }
    }

    /**
     * Lazily creates the single shared instance, with a second null check inside the lock so two
     * racing threads still create only one.
     */
    public static MockLocationProvider getInstance() {
        if (instance == null) {
            synchronized (MockLocationProvider.class) {
                if (instance == null) {
                    instance = new MockLocationProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the system LocationManager on first use and caches it in the static field that every
     * other method also fills lazily.
     */
    public static LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) App.app.getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }

    /**
     * The e/n/h triple comes from the tilt-compensated tcm position only when the INS tilt setting
     * is on, tiltMeasureFlag is nonzero and both tcmLat and tcmLon are nonzero. For example,
     * tiltMeasureFlag 1 with tcmLat 0 falls back to lon, lat and alt.
     */
    private static Bundle getNmeaBundle(Nmea0183Data data) {
        Bundle bundle = new Bundle();
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        parcel.writeParcelable(data, 0);
        // marshall copies the written bytes out before recycle returns the parcel to the pool, so
        // the parcel is not touched afterwards.
        bundle.putByteArray("gnssserviceNmeaByte", parcel.marshall());
        parcel.recycle();

        bundle.putDouble("oAlt",data.origAltitude);
        bundle.putDouble("tcmLon",data.tcmLon);
        bundle.putDouble("tcmLat",data.tcmLat);
        bundle.putDouble("tcmAlt",data.tcmAlt);
        bundle.putInt("tcmState",data.tiltMeasureFlag);

        Coordinate coordinate = new Coordinate();
        if(AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt() && data.tiltMeasureFlag != 0 && data.tcmLat != 0 && data.tcmLon != 0)
        {
            // x holds longitude and y latitude, the axis order this Coordinate is given in when
            // passed to Proj.transform as EPSG_4326 input.
            coordinate.setX(data.tcmLon);
            coordinate.setY(data.tcmLat);
            coordinate.setZ(data.tcmAlt);
        }
        else {
            coordinate.setX(data.lon);
            coordinate.setY(data.lat);
            coordinate.setZ(data.alt);
        }
        // The e, n and h keys below are read from coordinate after this call, so they carry the
        // position in the project CRS rather than in degrees.
        Proj.transform(coordinate, Proj.EPSG_4326, Proj.ProjectCrs);
        bundle.putDouble("e", coordinate.x);
        bundle.putDouble("n", coordinate.y);
        bundle.putDouble("h", coordinate.z);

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
        bundle.putInt("rtcmStatus", data.rtcmStatus);
        bundle.putInt("rtcmState", data.rtcmStatus);
        bundle.putDouble("rtcmEast", data.rtcmEast);
        bundle.putDouble("rtcmNorth", data.rtcmNorth);
        bundle.putDouble("rtcmElev", data.rtcmElev);

        bundle.putString("coordinateSys", Proj.ProjectCrs.getCoordinateSysName());
        return bundle;
    }

    /**
     * A missing developer-options setting counts as 0, so the result is false; it is also false
     * whenever the last provider add or remove failed.
     */
    public static boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1 && isMockLocationAllowed;
    }

    /**
     * Removes the test provider for each enabled non-passive provider; a SecurityException
     * propagates to stopMockLocation, which catches only that type.
     */
    private void removeTestProvider() {
        if (locationManager == null) {
            locationManager = (LocationManager) App.app.getSystemService(Context.LOCATION_SERVICE);
        }
        List<String> providers = locationManager.getProviders(true);

        for (String provider : providers) {
            if (provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                continue;
            }
            locationManager.removeTestProvider(provider);
        }
    }

    /**
     * Returns at once unless mock location is enabled in the advanced settings or forceMock is
     * set. Without forceMock it pushes only when isMockSettingsON holds and a start succeeded;
     * with forceMock those checks are skipped. Each enabled non-passive provider gets its own
     * Location carrying the raw lon, lat and alt, with hrms as accuracy.
     */
    public static void updateMockLocation(Nmea0183Data data, boolean forceMock) {
        if(!AdvancedSettingsManager.getInstance().getConfig().isEnableMockLocation() && !forceMock)
            return;
        //不是开发者模式不模拟定位

        boolean isMockON = isMockSettingsON(App.app) && isStartMock;

        if(forceMock)
            isMockON = true;
        if (isMockON) {
            if (locationManager == null) {
                locationManager = (LocationManager) App.app.getSystemService(Context.LOCATION_SERVICE);
            }
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                if (provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                    continue;
                }
                Location location = new Location(provider);
                location.setLongitude(data.lon);
                location.setLatitude(data.lat);
                location.setAltitude(data.alt);
                location.setSpeed((float)data.velocity);
                location.setAccuracy((float)data.hrms);
                location.setBearing((float)data.bearing);
                // Time and elapsed realtime are stamped at push time, not taken from data.utcTime;
                // setTestProviderLocation rejects a Location that lacks either.
                location.setTime(System.currentTimeMillis());
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                location.setExtras(getNmeaBundle(data));

                locationManager.setTestProviderLocation(provider, location);
            }
        }
    }

    /**
     * Without forceMock it requires developer options and shows a toast otherwise. If adding
     * providers fails, isMockLocationAllowed becomes false and only a non-forced call shows a
     * toast. On success it sets isMockLocationAllowed and isStartMock, and also
     * isStartByMockService when forced.
     */
    @SuppressLint("WrongConstant")
    public void startMockLocation(boolean forceMock) {
        boolean isOpenTest = Settings.Secure.getInt(App.app.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED ,0) == 1;
        if (!isOpenTest && !forceMock) {
            Toast.makeText(App.app, R.string.sthlib_app_ErrorNoOpenTestLocationProvider, Toast.LENGTH_LONG).show();
            return;
        }

        Exception exception = null;
        if (locationManager == null) {
            locationManager = (LocationManager) App.app.getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            addTestProvider();
        } catch (Exception e) {
            exception = e;
            if(!forceMock)
                Toast.makeText(App.app, R.string.sthlib_app_ErrorNoOpenTestLocationProvider, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        if(exception != null){
            isMockLocationAllowed = false;
        }
        else
        {
            isMockLocationAllowed = true;

            isStartMock=true;
            if(forceMock)
                isStartByMockService=true;
        }

    }

    /**
     * Does nothing unless a start succeeded, and a non-forced call is ignored while a forced start
     * owns the session. Only a SecurityException from removal is caught, and on that failure
     * isStartMock stays true. On success isStartMock clears, and a forced call also clears
     * isStartByMockService.
     */
    public void stopMockLocation(boolean forceMock) {
        if(!isStartMock)
            return;
        if(!forceMock && isStartByMockService)
            return;

        boolean isOpenTest = Settings.Secure.getInt(App.app.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED ,0) == 1;
        if (!isOpenTest && !forceMock) {
            Toast.makeText(App.app, R.string.sthlib_app_ErrorNoOpenTestLocationProvider, Toast.LENGTH_LONG).show();
            return;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) App.app.getSystemService(Context.LOCATION_SERVICE);
        }
        Exception exception = null;
        try {
            removeTestProvider();
        } catch (SecurityException e) {
            exception = e;
            if(!forceMock)
                Toast.makeText(App.app, exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        if(exception != null){
            isMockLocationAllowed = false;
        }
        else
        {
            isMockLocationAllowed = true;

            isStartMock=false;
            if(forceMock)
                isStartByMockService=false;

        }
    }
}
