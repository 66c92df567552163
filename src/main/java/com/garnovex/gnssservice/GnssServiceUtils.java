/*
 * Sets up and drives the GNSS side of the app through static state. Once storage, phone, location
 * and camera permissions are granted, init does the following: it loads advanced settings and the
 * saved project coordinate system, caches the TPI tip strings, optionally binds and starts the
 * GNSS service, preloads the decoder and may auto-connect the last device. The binder received on
 * connection is kept in gnssDevice. Other helpers open screens chosen by number, copy advanced
 * settings into the RTK device, and convert elevations through a lazily built lon/lat system crs85
 * that carries a geoid file.
 */
package com.garnovex.gnssservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemServices;
import com.garnovex.app.component.coordinatesystem.transform_parameter.services.ToolTransformParameterServices;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.setting.CorsSettingActivity;
import com.melvilor.project.ProjectManager2;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.core.data.sqlite3.Sqlite3Workspace;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.gnssservice.register.SoftwareRegisterActivity;
import com.garnovex.gnssservice.register.SoftwareRegisterActivity2;
import com.garnovex.test.R;
import com.garnovex.utils.android.ActivityUtils;

import java.io.File;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;

public class GnssServiceUtils {
    /**
     * Binder proxy for the GNSS service. It is assigned in onServiceConnected and cleared on
     * disconnect, so it stays null until binding finishes and callers must check it.
     */
    public static IGnssDevice   gnssDevice;

    /**
     * Tip strings cached by init; formatTPIMsgByCode loads them from resources itself when init
     * has not run yet.
     */
    private static  String[] tpiTips;
    /**
     * Lon/lat coordinate system with a geoid. Either set85Geoid overload creates it lazily, and
     * to85Elevation and reset85Geoid reuse it.
     */
    private static  CoordinateReferenceSystem crs85 = null;
    /**
     * Absolute path of the bundled EGM96.ggf grid. It is recorded only by the private set85Geoid,
     * when that method builds crs85 and the file exists.
     */
    private static  String defaultGeoid85 = null;

    /**
     * Binds to the service by action, restricted to this app's own package, with BIND_AUTO_CREATE
     * so that binding alone creates the service. When asked, it also starts the service so that it
     * runs independently of the binding.
     */
    private static void bindService(boolean isStarForegroundService){
        Intent i = new Intent();
        i.setAction("com.garnovex.gnssservice.GnssService");
        i.setPackage(App.app.getPackageName());
        App.app.bindService(i, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Assigned before the callback runs, so the callback can already use gnssDevice.
                gnssDevice = IGnssDevice.Stub.asInterface(service);
                if(GnssServiceApi.gnssServiceApiCallback!=null){
                    GnssServiceApi.gnssServiceApiCallback.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The callback is told before gnssDevice is cleared, so it can still see the old
                // proxy.
                if(GnssServiceApi.gnssServiceApiCallback!=null){
                    GnssServiceApi.gnssServiceApiCallback.onServiceDisconnected();
                }
                gnssDevice = null;
            }
        }, Context.BIND_AUTO_CREATE);

        if(isStarForegroundService){
            // From Android O onward the platform requires startForegroundService here for a
            // service that must keep running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                App.app.startForegroundService(i);
            }else{
                App.app.startService(i);
            }
        }
    }

    /**
     * Maps a TPI status code to its tip text by indexing into the tip array; codes with no mapping
     * come back as the number itself. For example, 17 gives tips[11], both 9 and 10 give tips[9],
     * -12 gives tips[5], and 12 or -3 return "12" or "-3".
     */
    public static String formatTPIMsgByCode(int code){
        String[] tips = tpiTips;
        if(tips==null){
            tips = App.app.getResources().getStringArray(R.array.sthlib_device_tpi_tips);
        }
        if(code<0){
            if(code == -11){
                return tips[2];
            }else if(code==-12){
                return tips[5];
            }else if(code==-10){
                return tips[0];
            }
            else{
                return String.valueOf(code);
            }
        }else{
            // Codes 0 through 8 index the array directly.
            if(code<=8){
                return tips[code];
            }else if(code == 9 || code == 10){
                return tips[9];
            }else if(code >= 16 && code <= 18){
                return tips[code-6];
            }
            else if(code == 30){
                return tips[13];
            }else if(code == 50){
                return tips[14];
            }
            else if(code == 100){
                return tips[15];
            }else{
                return String.valueOf(code);
            }
        }
    }

    private  static Sqlite3Workspace workspace = null;

    /**
     * Runs once per process, guarded by isInit, which is set only after every step below has
     * finished. The config is loaded first because the auto-connect check at the end reads it.
     */
    private static void init(boolean isBindService,boolean isStarForegroundService){
        if(!isInit){
            AdvancedSettingsManager.getInstance().loadConfig();

            // Restores the coordinate system that startActivity(3) saves. If the XML yields no
            // system, Proj.ProjectCrs keeps its current value.
            CoordinateReferenceSystem  crs = CoordinateTransformUtil.getCrsFromXml(SystemDirectory.getCoordSysDataDirectory() + "/CoordinateSys.xml");
            if(crs != null){
                Proj.ProjectCrs = crs;
            }

            tpiTips = App.app.getResources().getStringArray(R.array.sthlib_device_tpi_tips);
            if(isBindService){
                bindService(isStarForegroundService);
            }
            //提前加载解码库
            DecoderManage.getInstance().getSouthHandAsync();

            // Callbacks registered through setAutoConnectDeviceCallback replace the default
            // toasts, so they must be set before init runs for them to take effect.
            if(AdvancedSettingsManager.getInstance().getConfig().isbAutoConnectDevice()){
                Runnable successRunnable = GnssServiceUtils.autoConnectSuccessCb==null
                        ?(() -> {
                            ToastUtils.showLong(R.string.sthlib_app_connect_success);
                        }):GnssServiceUtils.autoConnectSuccessCb;
                Runnable failedRunnable = GnssServiceUtils.autoConnectFailedCb==null
                        ?(() -> {
                            ToastUtils.showLong(R.string.sthlib_app_auto_connect_failed);
                        }):GnssServiceUtils.autoConnectFailedCb;
                GnssDeviceUtils.autoConnectLastDevice(successRunnable,failedRunnable);
            }
            isInit = true;
        }
    }

    /**
     * Set by init after its first full run; once it is true, later init calls do nothing.
     */
    public static boolean isInit = false;

    /**
     * Requests the five runtime permissions and runs init from onGranted, never starting the
     * service in the foreground. onDenied does nothing, so init is not called until a later
     * request reaches onGranted.
     */
    public static void requestPermissions(boolean isBindService){
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        init(isBindService,false);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {

                    }
                }).request();
    }

    /**
     * Same request as the one-argument overload, but the caller chooses whether the bound service
     * is also started as a foreground service.
     */
    public static void requestPermissions(boolean isBindService,boolean isStarForegroundService){
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                init(isBindService,isStarForegroundService);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {

            }
        }).request();
    }

    /**
     * 重置85对应的大地水准面为全局的EGM96
     */
    public static void reset85Geoid(){
        // Makes sure crs85 exists first. If the public overload created crs85, defaultGeoid85 was
        // never recorded and the path is left as it is. Only the path is restored, not the geoid
        // name.
        set85Geoid();
        if(crs85 != null && defaultGeoid85 != null){
            crs85.getGeoid().setPath(defaultGeoid85);
        }
    }


    /**
     * Points the geoid of crs85 at a file supplied by the caller; a path that does not exist
     * leaves the current geoid untouched. When this method creates crs85, the bundled grid is not
     * looked up, so defaultGeoid85 stays null.
     */
    public static void set85Geoid(String geoidPath){
        if(crs85 == null){
            crs85 = new CoordinateReferenceSystem();
            crs85.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_LONLAT.value());
        }
        File fileGeoid85 = new File(geoidPath);
        if(fileGeoid85.exists()){
            if(crs85 != null){
                crs85.getGeoid().setValid(true);
                crs85.getGeoid().setPath(fileGeoid85.getAbsolutePath());
                crs85.getGeoid().setName(fileGeoid85.getName());
            }
        }
    }


    /**
     * Builds crs85 on first use. It copies the projection assets into the default workspace and
     * uses the bundled EGM96 grid when that file is present. If the grid is missing, crs85 still
     * exists but has no valid geoid.
     */
    private static void set85Geoid(){
        if(crs85 == null){
            String projectionDirectory = CoordinateTransformUtil.copyProjectionsAssetsToDefaultWorkspace(App.app);
            crs85 = new CoordinateReferenceSystem();
            crs85.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_LONLAT.value());
            File fileGeoid85 = new File(projectionDirectory,"projections/grids/EGM96.ggf");
            if(fileGeoid85.isFile() && fileGeoid85.exists()){
                defaultGeoid85 = fileGeoid85.getAbsolutePath();
                crs85.getGeoid().setValid(true);
                crs85.getGeoid().setPath(fileGeoid85.getAbsolutePath());
                crs85.getGeoid().setName(fileGeoid85.getName());
            }
        }
    }

    /**
     * Takes WGS84 latitude, longitude and height and returns the z that the transform produces for
     * crs85 with its current geoid. Longitude goes to x and latitude to y, so (30.5, 114.3, 50)
     * becomes x=114.3, y=30.5, z=50.
     */
    public static double to85Elevation(double dLattitude,double dLongtitude,double dzElevation) {
        set85Geoid();
        Coordinate pCoordinate = new Coordinate();
        pCoordinate.x = dLongtitude;
        pCoordinate.y = dLattitude;
        pCoordinate.z = dzElevation;
        Proj.transform(pCoordinate,Proj.EPSG_4326,crs85);
        return pCoordinate.z;
    }



    /**
     * Opens a screen by number: 0 connect, 1 device info (or connect when disconnected), 2 device
     * or CORS settings, 3 coordinate system, 4 registration, 5 advanced settings, 6 transform
     * parameters. Any other number does nothing.
     */
    public static void startActivity(int nType) {
        if(nType==0) {
            DeviceServices.getInstance().startDeviceConnectedActivity();
        }else if(nType==1) {
            if(!DeviceManager.rtkDevice.isConnected()){
                DeviceServices.getInstance().startDeviceConnectedActivity();
            } else {
                DeviceServices.getInstance().startDeviceInfoActivity();
            }
        }else if(nType==2) {
            // Bluetooth and Socket links open the device settings screen. Any other type except
            // None opens CORS settings, and None opens nothing.
            DeviceType type = DeviceManager.rtkDevice.getDataLinkType();
            if(!DeviceManager.rtkDevice.isConnected()){
                DeviceServices.getInstance().startDeviceConnectedActivity();
            } else {
                if (type == DeviceType.Bluetooth || type == DeviceType.Socket) {
                    DeviceServices.getInstance().startDeviceSettingActivity();
                } else if(type != DeviceType.None) {
                    Intent intent = new Intent(App.app, CorsSettingActivity.class);
                    ActivityUtils.startActivity(intent, App.app);
                }
            }
        }else if(nType==3) {
            CoordinateSystemServices.getInstance().setCoordinateReferenceSystem(Proj.ProjectCrs);
            // The chosen system replaces Proj.ProjectCrs and is written to the same XML file that
            // init reads.
            CoordinateSystemServices.getInstance().setCoordinateSystemListener(new CoordinateSystemServices.CoordinateSystemListener() {
                @Override
                public void onFinished(CoordinateReferenceSystem coordinateReferenceSystem) {
                    Proj.ProjectCrs = coordinateReferenceSystem;
                    CoordinateTransformUtil.saveCrsToXml(coordinateReferenceSystem,SystemDirectory.getCoordSysDataDirectory() + "/CoordinateSys.xml");
                }
            });
            CoordinateSystemServices.getInstance().startCoordinateSystemActivity();
        }else if(nType==4) {
            Class registerClass = SoftwareRegisterActivity.class;
            // SoftwareRegisterActivity2 is chosen when the decoder manager's isUseRegisterCode
            // flag is set.
            if(DecoderManage.getInstance().isUseRegisterCode) {
                registerClass = SoftwareRegisterActivity2.class;
            }
            Intent intent = new Intent(App.app, registerClass);
            ActivityUtils.startActivity(intent, App.app);
        }else if(nType == 5 ) {
            Intent intent = new Intent(App.app, AdvancedSettingsActivity.class);
            ActivityUtils.startActivity(intent, App.app);
        }else if(nType == 6 ) {
            // Needs a current project, because its config directory is read here.
            ToolTransformParameterServices.getInstance().setConfigureFilePath(ProjectManager2.getCurrentProject().getConfigDirectory());
            ToolTransformParameterServices.getInstance().setTargetCoordinateRefSystem(Proj.ProjectCrs);
            ToolTransformParameterServices.getInstance().setListener(new ToolTransformParameterServices.TransformParameterListener() {
                @Override
                public void onFinish(CoordinateReferenceSystem.SevenParam sevenParam, CoordinateReferenceSystem.FourParam fourParam, CoordinateReferenceSystem.FitParam fitParam, CoordinateReferenceSystem.VerBalanParm verBalanParm) {
                    // The parameters are set in place on the existing Proj.ProjectCrs object and
                    // are not written to the XML here.
                    Proj.ProjectCrs.setSevenParam(sevenParam);
                    Proj.ProjectCrs.setFourParam(fourParam);
                    Proj.ProjectCrs.setFitParam(fitParam);
                    Proj.ProjectCrs.setVerBalanParm(verBalanParm);
                    Toast.makeText(App.app, App.app.getResources().getString(R.string.sthlib_app_gnssService_valid_in_current_project), Toast.LENGTH_SHORT).show();
                }
            });
            ToolTransformParameterServices.getInstance().startComputeConversionActivity();
        }
    }

    /**
     * Package-private flag; in this class it is only stored, by setEmptyGnssOutput.
     */
    static boolean isDisableGnssOutput = false;

    public static void setEmptyGnssOutput(boolean isDisable) {
        isDisableGnssOutput = isDisable;
    }

    /**
     * Acts only on Bluetooth and Socket links and ignores other link types. Enabling selects
     * position engine type 1, and disabling selects type 0.
     */
    public static void setBDSPPP(boolean isEnableBDSPPP) {
        DeviceType rtkDeviceType = DeviceManager.rtkDevice.getDataLinkType();
        if (rtkDeviceType == DeviceType.Bluetooth || rtkDeviceType == DeviceType.Socket) {
            if(isEnableBDSPPP){
                DeviceManager.rtkDevice.getContent().setPositionEngineType(1);
            }
            else{
                DeviceManager.rtkDevice.getContent().setPositionEngineType(0);
            }

            DeviceManager.rtkDevice.getContent().setBDSPPP(isEnableBDSPPP);

            // The command follows the flag as read back from the device content, not the argument.
            if(DeviceManager.rtkDevice.getContent().isBDSPPPEnable()) {
                RTKSendCommand.setBDSPPP(true);
            }
            else{
                RTKSendCommand.setBDSPPP(false);
            }
        }

    }

    /**
     * Starts or stops the mock location provider to match the current advanced config.
     */
    public static void setEnableMockLocation() {
        if(AdvancedSettingsManager.getInstance().getConfig().isEnableMockLocation()){
            MockLocationProvider.getInstance().startMockLocation(false);
        }
        else{
            MockLocationProvider.getInstance().stopMockLocation(false);
        }

    }

    /**
     * Copies the RTCM setting from the advanced config into the RTK device content; no command is
     * sent here.
     */
    public static void setEnableRTCM() {
        DeviceManager.rtkDevice.getContent().setEnableRTCM(AdvancedSettingsManager.getInstance().getConfig().isbEnableRTCM());
    }

    /**
     * Copies the antenna height method and value from the advanced config into the RTK device
     * content.
     */
    public static void setGnssAntennaHeight() {
        DeviceManager.rtkDevice.getContent().setUserAntennaMethod(AdvancedSettingsManager.getInstance().getConfig().getAntennaHighType());
        DeviceManager.rtkDevice.getContent().setUserAntennaHeight(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());
    }

    /**
     * Unlike setBDSPPP, this also acts on the Demo link type. The INS tilt setting decides whether
     * TCM output is switched on or off.
     */
    public static void setTcm(){
        DeviceType rtkDeviceType = DeviceManager.rtkDevice.getDataLinkType();
        if(rtkDeviceType == DeviceType.Bluetooth || rtkDeviceType == DeviceType.Socket ||rtkDeviceType == DeviceType.Demo){
            if(AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()){
                RTKSendCommand.outputTcm(true);
            }else{
                RTKSendCommand.outputTcm(false);
            }
        }
    }

    private static Runnable autoConnectSuccessCb;
    private static Runnable autoConnectFailedCb;

    /**
     * Passing null for either callback brings back the default toast for that outcome. init reads
     * these callbacks only during its single run.
     */
    public static void setAutoConnectDeviceCallback(Runnable successCb, Runnable failedCb){
        autoConnectSuccessCb = successCb;
        autoConnectFailedCb = failedCb;
    }

}
