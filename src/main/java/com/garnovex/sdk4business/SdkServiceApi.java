/*
 * Static facade that lets a host app drive a GNSS receiver and the SDK's survey screens without
 * calling the device managers directly. Launchers for AR stake-out, photogrammetry, laser survey
 * and combined SLAM first check license expiry in RegisterManage; on expiry they show a toast and
 * return without starting anything. Device calls go through GnssServiceApi.getGnssDevice() or the
 * static DeviceManager devices, and many wrappers print any exception and return a default such as
 * false or null instead of rethrowing. Coordinate helpers return their results through one-element
 * arrays and use an SDK-side transform when one is configured.
 */
package com.garnovex.sdk4business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemServices;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.gnssservice.AdvanceSettingsConfig;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.gnssservice.GnssServiceApi;
import com.garnovex.gnssservice.GnssServiceUtils;
import com.garnovex.gnssservice.IGnssDevice;
import com.garnovex.gnssservice.IGnssDeviceListener;
import com.garnovex.gnssservice.register.SoftwareRegisterActivity2;
import com.garnovex.sdk4business.activity.ARSettingOutActivity;
import com.garnovex.sdk4business.activity.DeviceConnectExtActivity;
import com.garnovex.sdk4business.activity.PointLoftActivity;
import com.garnovex.sdk4business.activity.SoftwareRegisterActivity;
import com.garnovex.sdk4business.activity.ToolCalculateCorrectParameterCalculateActivity;
import com.garnovex.sdk4business.activity.correct.CorrectActivity;
import com.garnovex.sdk4business.ar.ARServices;
import com.garnovex.sdk4business.bean.SdkGnssLocation;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.sdk4business.config.Configs;
import com.garnovex.sdk4business.coordinateconversion.CoordinateConversionActivity;
import com.garnovex.sdk4business.impl.GarnoVexDeviceListener;
import com.garnovex.sdk4business.laser.LaserSurveyActivity;
import com.garnovex.sdk4business.manage.RegisterManage;
import com.garnovex.sdk4business.photogrammetry.PhotogrammetryActivity;
import com.garnovex.sdk4business.photogrammetry.PhotogrammetryAlbumActivity;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage;
import com.garnovex.sdk4business.slam.WqSlamStateManager;
import com.garnovex.sdk4business.slam.combine.WqCombineDialogActivity;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.ElevationFitUtils;
import com.garnovex.sdk4business.util.PhotoCommandUtil;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.util.List;

import org.locationtech.jts.geom.Coordinate;

/**
 * All members are static and the class has no fields, so any state lives in the singletons it
 * calls.
 */
public class SdkServiceApi {


    /**
     * need apply for the authorization from SOUTH company,then you can use the ToolsService.
     */
    public static void startARSettingOutActivity(Activity activity, TargetPoint targetPoint, int flag, final ARSettingOutActivity.OnSurveyingBtnClickListener onSurveyingBtnClickListener, final ARSettingOutActivity.OnSurveyingResultListener onSurveyingResultListener, final ARSettingOutActivity.OnARFrameLayoutClickListener onARFrameLayoutClickListener) {
        // When Configs.isWhite() is true the AR expiry check is skipped; otherwise an expired AR
        // license shows the unregistered toast and nothing is launched.
        if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered  );
            return;
        }
        // Any exception from the launch is printed and swallowed, so the caller gets no signal
        // that the screen did not open.
        try {
            ARSettingOutActivity.startPointAR(activity, targetPoint, flag, onSurveyingBtnClickListener, onSurveyingResultListener, onARFrameLayoutClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * need apply for the authorization from SOUTH company,then you can use the ToolsService.
     */
    public static void startARSettingOutActivity(Activity activity, List<TargetPoint> targetPointList, int flag, int nearbyStationFlag, final ARSettingOutActivity.OnSurveyingBtnClickListener onSurveyingBtnClickListener, final ARSettingOutActivity.OnSurveyingResultListener onSurveyingResultListener, final ARSettingOutActivity.OnPointListItemClickListener onPointListItemClickListener, final ARSettingOutActivity.OnARFrameLayoutClickListener onARFrameLayoutClickListener) {
        // Same gate as the single-point overload; the list, flag and nearby-station flag go to
        // startMultiPointsAR unchanged, along with an item-click listener that the single-point
        // form does not take.
        if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered  );
            return;
        }
        try {
            ARSettingOutActivity.startMultiPointsAR(activity, targetPointList, flag, nearbyStationFlag, onSurveyingBtnClickListener, onSurveyingResultListener, onPointListItemClickListener, onARFrameLayoutClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * need apply for the authorization from SOUTH company,then you can use the ToolsService.
     */
    public static void startLineARSettingOutActivity(Activity activity, List<Coordinate> lineCoordinateList, boolean islooped, int nearbyStationFlag, final ARSettingOutActivity.OnSurveyingBtnClickListener onSurveyingBtnClickListener, final ARSettingOutActivity.OnSurveyingResultListener onSurveyingResultListener, final ARSettingOutActivity.OnARFrameLayoutClickListener onARFrameLayoutClickListener) {
        // Line stake-out uses the same AR license gate; the coordinate list and islooped are
        // passed through to startLineAR.
        if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered  );
            return;
        }
        try {
            ARSettingOutActivity.startLineAR(activity, lineCoordinateList, islooped, nearbyStationFlag, onSurveyingBtnClickListener, onSurveyingResultListener, onARFrameLayoutClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * need apply for the authorization from SOUTH company,then you can use the ToolsService.
     */
    public static void startARSettingOutActivity(Activity activity, TargetPoint targetPoint, int flag) {
        // Convenience overload with the same gate, but all three callbacks are passed as null, so
        // no button, result or frame-click events reach the caller.
        if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered  );
            return;
        }
        try {
            ARSettingOutActivity.startPointAR(activity, targetPoint, flag, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * need apply for the authorization from SOUTH company,then you can use the ToolsService.
     */
    public static void startLineARSettingOutActivity(Activity activity, List<Coordinate> lineCoordinateList, boolean islooped, int nearbyStationFlag) {
        // Same gate and null callbacks as the short point overload, applied to line stake-out.
        if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered  );
            return;
        }
        try {
            ARSettingOutActivity.startLineAR(activity, lineCoordinateList, islooped, nearbyStationFlag, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an updated target list and flag to the ARServices singleton; no license check is
     * made on this path.
     */
    public static void notifyARTargetDataChange(List<TargetPoint> targetPointList, int flag) {
        ARServices.getInstance().notifyARTargetDataChange(targetPointList, flag);
    }


    /**
     * Serial number as reported by the DecoderManage singleton.
     */
    public static String getHandSN() {
        return DecoderManage.getInstance().getSN();
    }



    /**
     * Reads the serial from the RTK device's content object without checking isConnected first.
     */
    public static String getRtkDeviceSn() {
        return DeviceManager.rtkDevice.getContent().getDeviceInfoSn();
    }


    /**
     * Writes the height into the shared advanced-settings config with antenna height type 2, saves
     * the config, then asks GnssServiceUtils to apply the antenna height.
     */
    public static void setRodHeight(double deviceHight) {
        AdvanceSettingsConfig item = AdvancedSettingsManager.getInstance().getConfig();
        item.setAntennaHighType(2);
        item.setAntennaHigh(deviceHight);
        AdvancedSettingsManager.getInstance().saveConfig();

        // setGnssAntennaHeight takes no value, so it is called only after the config has been
        // updated and saved.
        GnssServiceUtils.setGnssAntennaHeight();
    }

    /**
     * Returns the height held in the advanced-settings config, the same field setRodHeight writes.
     */
    public static double getRodHeight() {
        return  AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh();
    }

    /**
     * Connection state of the CORS device held by DeviceManager.
     */
    public static boolean isCorsConnected() {
        return DeviceManager.corsDevice.isConnected();
    }

    /**
     * All five thresholds must pass, each with a strict comparison: more than 10 satellites,
     * latitude RMS below 0.15, longitude RMS below 0.2, PDOP below 5.0 and convergence time above
     * 600. For example 12, 0.10, 0.15, 3.0, 601 gives true, while the same values with a time of
     * exactly 600 give false.
     */
    public static boolean isAvailablePPP(int satelliteNum,double latRMS,double lonRMS,double PDOP,int continuousConvergenceTime) {
        boolean isPPP = false;
        if(satelliteNum > 10 && latRMS < 0.15 && lonRMS < 0.2 && PDOP <5.0 && continuousConvergenceTime > 600) {
            isPPP = true;
        }

        return  isPPP;
    }

    /**
     * Passes the BDS PPP switch to the current GNSS device; if getting the device or the call
     * throws, the error is printed and nothing is reported to the caller.
     */
    public static void setBDSPPPEnabled(boolean enabled){

        try {
            GnssServiceApi.getGnssDevice().setUseBDSPPP(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the device is disconnected and when obtaining it throws, so callers
     * cannot tell the two cases apart.
     */
    public static boolean isConnected(){
        try{
            return GnssServiceApi.getGnssDevice().isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Switches TCM use on the current device without touching rod height; the two-argument
     * overload sets both.
     */
    public static void setUseTcm(boolean useTcm){
        try{
            GnssServiceApi.getGnssDevice().setUseTcm(useTcm);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Falls back to false on any exception, in the same way as isConnected.
     */
    public static boolean isUseTcm(){
        try{
            return GnssServiceApi.getGnssDevice().isUseTcm();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Delegates to the device's own screen launcher; failures are only printed.
     */
    public static void startCoordinateSystemActivity(){
        try{
            GnssServiceApi.getGnssDevice().startCoordinateSystemActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * @deprecated use the {@link GarnoVexDeviceListener} overload instead.
     */
    @Deprecated
    public static void registerListener(IGnssDeviceListener listener){
        try{
            GnssServiceApi.getGnssDevice().registerListener(listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * @deprecated use the {@link GarnoVexDeviceListener} overload instead.
     */
    @Deprecated
    public static void unRegisterListener(IGnssDeviceListener listener){
        try{
            GnssServiceApi.getGnssDevice().unRegisterListener(listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The listener is handed to the current device; if obtaining the device throws, the listener
     * is not registered and only a stack trace is printed.
     */
    public static void registerListener(GarnoVexDeviceListener listener){
        try{
            GnssServiceApi.getGnssDevice().registerListener(listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of registerListener; pass the same instance that was registered to remove it
     * from the current device.
     */
    public static void unRegisterListener(GarnoVexDeviceListener listener){
        try{
            GnssServiceApi.getGnssDevice().unRegisterListener(listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rod height is stored and applied before TCM is switched; both steps share one try block, so
     * if setRodHeight throws, the TCM setting is not changed.
     */
    public static void setUseTcm(boolean useTcm,double rodHeight){
        try{
            setRodHeight(rodHeight);
            GnssServiceApi.getGnssDevice().setUseTcm(useTcm);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delegates the permission request and initialisation to GnssServiceApi.
     */
    public static void requestPermissionsAndInit(){
        GnssServiceApi.requestPermissionsAndInit();
    }

    /**
     * Same as the no-argument form, with the power-save flag passed through.
     */
    public static void requestPermissionsAndInit(boolean isPowerSaveMode){
        GnssServiceApi.requestPermissionsAndInit(isPowerSaveMode);
    }

    /**
     * Exposes the device for calls this class does not wrap; returns null if obtaining it throws,
     * so callers must check for null.
     */
    public static IGnssDevice getGnssDevice(){
        try{
           return GnssServiceApi.getGnssDevice();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This and the two launchers below each ask the current device to open its own screen and take
     * no Activity.
     */
    public static void startDeviceInfoActivity(){
        try{
            GnssServiceApi.getGnssDevice().startDeviceInfoActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startDeviceSettingsActivity(){
        try{
            GnssServiceApi.getGnssDevice().startDeviceSettingsActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startAdvancedSettingsActivity(){
        try{
            GnssServiceApi.getGnssDevice().startAdvancedSettingsActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the device's transform-parameter screen launcher.
     */
    public static void startTransformParamActivity(Activity activity){
        try{
            GnssServiceApi.getGnssDevice().startTransformParamActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks the registration screen by a Configs flag: when it is set, the SDK's
     * SoftwareRegisterActivity is started through its helper; otherwise SoftwareRegisterActivity2
     * from the GNSS service module is started with a plain intent.
     */
    public static void startAboutActivity(Activity activity){
        try{
            if(Configs.isUseSouthCloudRegisterAPI()){
                SoftwareRegisterActivity.start(activity);
            }else {
                Intent intent=new Intent(activity,SoftwareRegisterActivity2.class);
                activity.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the conversion screen directly, with no license check on this path.
     */
    public static void startCoordinateConversionActivity(Activity activity){
        try{
            CoordinateConversionActivity.start(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The task string and both flags go to CorrectActivity.start unchanged.
     */
    public static void startCorrectActivity(Activity activity,String task,int flag1,int flag2){
        try{
            CorrectActivity.start(activity, task, flag1, flag2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Search, loft and measure all open PointLoftActivity and differ only in the boolean
     * arguments: search passes false plus an extra true, loft passes false and measure passes
     * true.
     */
    public static void startPointSearchActivity(Activity activity, TargetPoint targetPoint ,int flag){
        try{
            PointLoftActivity.start(activity, targetPoint, flag,false,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startPointLoftActivity(Activity activity,TargetPoint targetPoint,int flag){
        try{
            PointLoftActivity.start(activity, targetPoint, flag,false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startPointMeasureActivity(Activity activity,TargetPoint targetPoint,int flag){
        try{
            PointLoftActivity.start(activity, targetPoint, flag,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Launched with a plain intent and no extras.
     */
    public static void startToolCalculateCorrectParameterCalculateActivity(Activity activity){
        try{
            Intent intent=new Intent(activity,ToolCalculateCorrectParameterCalculateActivity.class);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever ElevationFitUtils.applyParameters reports for the given parameter string;
     * no exception handling is added here.
     */
    public static boolean setCorrectParameters(String strCorrect){
        return ElevationFitUtils.applyParameters(strCorrect);
    }

    /**
     * Both this method and startConnectedExtActivity call DeviceConnectExtActivity.start(), so
     * they open the same screen.
     */
    public static void startConnectedActivity(){
        try{
            DeviceConnectExtActivity.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startConnectedExtActivity(){
        try{
            DeviceConnectExtActivity.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Installs a view modifier on the DeviceServices singleton before launching: it fixes the
     * brand view text to a constant, shows the brand view and the satellite map switch, and
     * returns null for the GPS data link name. Unlike the other connect launchers this one has no
     * try block, so exceptions reach the caller.
     */
    public static void startConnectedExtActivity3(){
        DeviceServices.getInstance().setModifier(new DeviceServices.DeviceComponentViewModifier() {
            @Override
            public String onSetBrandViewValue() {
                return "RT300";
            }

            @Override
            public boolean onSetBrandViewVisibility() {
                return true;
            }

            @Override
            public String onSetGPSDataLinkName() {
                return  null;
            }

            @Override
            public boolean onSetSatelliteMapSwitchVisibility() {
                return  true;
            }
        });
        DeviceConnectExtActivity.start();
    }

    /**
     * Passes the menu listener to start2; failures are printed and swallowed.
     */
    public static void startConnectedExtActivity2(DeviceConnectExtActivity.OnSetDeviceMenuListener deviceMenuListener){
        try{
            DeviceConnectExtActivity.start2(deviceMenuListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delegates to GnssServiceUtils.to85Elevation with latitude, longitude and altitude in that
     * order.
     */
    public static double get85Elevation(double lat, double lon, double alt) {
        return GnssServiceUtils.to85Elevation(lat,lon,alt);
    }

    /**
     * Applies one theme id to both the device component and the coordinate-system component.
     */
    public static void setSDKTheme(int themeValue) {
        DeviceServices.getInstance().setComponentThemeID(themeValue);
        CoordinateSystemServices.getInstance().setCoordinateSystemComponentTheme(themeValue);
    }

    /**
     * When CoordTransformService holds an SDK transform, that transform is used and its Y, X and Z
     * are written to N, E and H; otherwise the device's blh2neh fills the arrays. Each array needs
     * at least one element, and if the device path throws, the arrays keep their previous
     * contents.
     */
    public static void blh2neh(double BLH_B, double BLH_L, double BLH_H,
                               double[] N, double[] E, double[] H){
        if(CoordTransformService.getInstance().getSDKCoordTransform() != null){
            Coordinate coordinate = CoordTransformService.getInstance().transformBLH2NEH(BLH_B, BLH_L, BLH_H);
            N[0] = coordinate.getY();
            E[0] = coordinate.getX();
            H[0] = coordinate.getZ();
        }
        else {
            try {
                // E is passed before N in this device call, the reverse of this method's own
                // parameter order.
                GnssServiceApi.getGnssDevice().blh2neh(BLH_B,BLH_L,BLH_H,E,N,H);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of blh2neh: with an SDK transform, Y becomes latitude B, X becomes longitude L and Z
     * the height; without one, the device's neh2blh fills B, L and gstH in the order given here.
     */
    public static void neh2blh(double N, double E, double H,
                               double[] B, double[] L, double[] gstH){
        if(CoordTransformService.getInstance().getSDKCoordTransform() != null){
            Coordinate coordinate = CoordTransformService.getInstance().transformNEH2BLH(N, E, H);
            B[0] = coordinate.getY();
            L[0] = coordinate.getX();
            gstH[0] = coordinate.getZ();
        }
        else {
            try {
                GnssServiceApi.getGnssDevice().neh2blh(N,E,H,B,L,gstH);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the outputs only when the RTK device is connected, its NMEA data is present, and CORS
     * is connected or the current data link equals UHF (ignoring case); otherwise every array is
     * left untouched, so callers should pre-fill defaults.
     */
    public static void getBaseStationCoorAndDis(double[] baseStationLat, double[] baseStationLon, double[] baseStationAlt,
                                                double[] horizontalDis, double[] slopDis) {
        double baseStationL = 0, baseStationB = 0, baseStationH = 0;
        double slopeDistance = 0;
        if (DeviceManager.rtkDevice.isConnected()) {
            Nmea0183Data NmeaData = (Nmea0183Data) DeviceManager.rtkDevice.getGnssData();
            if (NmeaData != null && (DeviceManager.corsDevice.isConnected() || DeviceManager.rtkDevice.getContent().getCurDataLink().equalsIgnoreCase("UHF"))) {
                baseStationL = NmeaData.stationLon;
                baseStationB = NmeaData.stationLat;
                baseStationH = NmeaData.stationAlt;
                baseStationLat[0] = baseStationB;
                baseStationLon[0] = baseStationL;
                baseStationAlt[0] = baseStationH;
                // Horizontal distance calls getDistance with both altitudes set to 0, while the
                // slope distance below uses the real rover and station altitudes.
                horizontalDis[0] = UnitConversion.getDistance(NmeaData.lat, NmeaData.lon, 0d, NmeaData.stationLat, NmeaData.stationLon, 0d);
                slopeDistance = UnitConversion.getDistance(NmeaData.lat, NmeaData.lon, NmeaData.alt, NmeaData.stationLat, NmeaData.stationLon, NmeaData.stationAlt);
                slopDis[0] = slopeDistance;
            }
        }
    }

    /**
     * Copies the base start position stored in the RTK device content into the three arrays; the
     * values are written whether or not the device is connected or in BASE mode.
     */
    public static void getBaseStationStartCoordinate(double[] baseStationStartLat, double[] baseStationStartLon, double[] baseStationStartAlt) {
        if (DeviceManager.rtkDevice.isConnected()) {
            if (DeviceManager.rtkDevice.getContent().getCurSysMode().equals("BASE")) {

            }
        }
        baseStationStartLat[0] = DeviceManager.rtkDevice.getContent().getBaseStartPositionLa();
        baseStationStartLon[0] = DeviceManager.rtkDevice.getContent().getBaseStartPositionLo();
        baseStationStartAlt[0] = DeviceManager.rtkDevice.getContent().getBaseStartPositionAl();
    }

    /**
     * 判断激光是否可用
     */
    public static boolean isLaserDataAvailable(SdkGnssLocation extraLocation) {
        // A null location or an empty laser type means no laser data.
        if (extraLocation == null)
            return false;
        if (TextUtils.isEmpty(extraLocation.laserType) == true)
            return false;
        // A zero distance or a zero module latitude counts as no reading, and the type must also
        // end in 2 or C. For example a type ending in C with distance 12.5 and a non-zero latitude
        // gives true, while the same reading with a type ending in 1 gives false.
        boolean isLaserAvailable = (extraLocation.laserDistance != 0.0) && (extraLocation.laserModuleLat != 0.0);
        return isLaserAvailable && (extraLocation.laserType.endsWith("2") ||extraLocation.laserType.endsWith("C"));
    }

    /**
     * Acts only when the RTK device is connected and reports laser support: the user's choice is
     * recorded in TiltStatusManager before the output command is sent. In any other case the call
     * does nothing.
     */
    public static void enableLaser(boolean isEnable) {
        if (DeviceManager.rtkDevice.isConnected()) {
            if (DeviceManager.rtkDevice.getContent().isSupportLaser()) {
                TiltStatusManager.INSTANCE.enableLaserByUser(isEnable);
                PhotoCommandUtil.INSTANCE.outputLaser(isEnable);
            }
        }
    }

    /**
     * @param activity 上下文
     * @return 0 表示已开启，负数表示失败原因
     */
    public static int openSlamMix(Activity activity) {
        // Checks run in a fixed order and the first failure decides the code: -4 for an expired
        // composite-solution license (toast shown), -1 if RTK is not connected, -2 if the data
        // link is neither Socket nor WLAN, -3 if there is no NMEA data or the solution state is
        // not 4. A result of 0 means the combine dialog was started.
        if (RegisterManage.GetInstance(activity).isCompositeSolutionOverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered  );
            return -4;
        }
        //判断 gnss 是否链接
        if (!DeviceManager.rtkDevice.isConnected()) {
            return -1;
        }
        //判断连接方式是否是 Socket 或 WLAN
        if (DeviceManager.rtkDevice.getDataLinkType() != DeviceType.Socket &&
                DeviceManager.rtkDevice.getDataLinkType() != DeviceType.WLAN) {
            return -2;
        }
        //判断解状态是否为 4
        if (DeviceManager.rtkDevice.getGnssData() == null ||
                !(DeviceManager.rtkDevice.getGnssData() instanceof Nmea0183Data)) {
            return -3;
        } else {
            if (((Nmea0183Data) DeviceManager.rtkDevice.getGnssData()).solutionState != 4) {
                return -3;
            }
        }
        // The dialog activity is started only after every check has passed.
        Intent intent = new Intent(activity, WqCombineDialogActivity.class);
        activity.startActivity(intent);
        return 0;
    }
    /**
     * Stops recording and closes through the WqSlamStateManager singleton.
     */
    public static void closeSlamMix(Activity activity) {
        WqSlamStateManager.INSTANCE.stopRecordAndClose();
    }
    /**
     * Reports the SLAM accuracy state from the same manager.
     */
    public static boolean isSlamMixAvailable() {
        return WqSlamStateManager.INSTANCE.isSlamAccuracy();
    }


    /**
     * A null activity makes this a no-op. The listeners are added to PictureStatueManage and also
     * set on the activity's companion before launch, so both places hold them when the screen
     * starts.
     */
    public static void startPhotogrammetryActivity(Activity activity, PictureStatueManage.OnResultListener onResultListener, PictureStatueManage.OnClickPointLibListener onClickPointLibListener) {
        if (activity != null) {
            if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isAROverDate()) {
                ToastUtils.showShort(R.string.sdk_no_registered  );
                return;
            }
            PictureStatueManage.addOnResultListener(onResultListener);
            PictureStatueManage.addOnClickPointLibListener(onClickPointLibListener);
            Intent intent = new Intent(activity, PhotogrammetryActivity.class);
            PhotogrammetryActivity.Companion.setOnResultListener(onResultListener);
            PhotogrammetryActivity.Companion.setOnClickPointLibListener(onClickPointLibListener);
            activity.startActivity(intent);
        }
    }

    /**
     * Same as startPhotogrammetryActivity, plus the save-result dialog flag on PictureStatueManage
     * and a true small-font extra on the intent.
     */
    public static void startPhotogrammetryActivity2(Activity activity, PictureStatueManage.OnResultListener onResultListener, PictureStatueManage.OnClickPointLibListener onClickPointLibListener, boolean isShowSavePointResultDialog) {
        if (activity != null) {
            if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isAROverDate()) {
                ToastUtils.showShort(R.string.sdk_no_registered  );
                return;
            }
            PictureStatueManage.addOnResultListener(onResultListener);
            PictureStatueManage.addOnClickPointLibListener(onClickPointLibListener);
            PictureStatueManage.setShowSavePointResultDialog(isShowSavePointResultDialog);
            Intent intent = new Intent(activity, PhotogrammetryActivity.class);
            intent.putExtra(PhotogrammetryActivity.Companion.getKEY_FONT_LITTLE_SIZE(), true);
            PhotogrammetryActivity.Companion.setOnResultListener(onResultListener);
            PhotogrammetryActivity.Companion.setOnClickPointLibListener(onClickPointLibListener);
            activity.startActivity(intent);
        }
    }

    /**
     * The album launcher checks AR expiry without the Configs.isWhite() bypass used by the camera
     * launcher, so the toast-and-return path applies even when that flag is true.
     */
    public static void startPhotogrammetryAlbumActivity(Activity activity, PictureStatueManage.OnResultListener onResultListener, PictureStatueManage.OnClickPointLibListener onClickPointLibListener) {
        if (activity != null) {
            if (RegisterManage.GetInstance(activity).isAROverDate()) {
                ToastUtils.showShort(R.string.sdk_no_registered  );
                return;
            }
            PictureStatueManage.addOnResultListener(onResultListener);
            PictureStatueManage.addOnClickPointLibListener(onClickPointLibListener);
            Intent intent = new Intent(activity, PhotogrammetryAlbumActivity.class);
            PhotogrammetryAlbumActivity.Companion.setOnResultListener(onResultListener);
            PhotogrammetryAlbumActivity.Companion.setOnClickPointLibListener(onClickPointLibListener);
            // A true boolean extra under the key isStartByPhotogrammetryAlbumActivity is attached
            // before launch.
            intent.putExtra("isStartByPhotogrammetryAlbumActivity", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Album variant that also stores the save-result dialog flag; unlike
     * startPhotogrammetryActivity2 it adds no small-font extra.
     */
    public static void startPhotogrammetryAlbumActivity2(Activity activity, PictureStatueManage.OnResultListener onResultListener, PictureStatueManage.OnClickPointLibListener onClickPointLibListener, boolean isShowSavePointResultDialog) {
        if (activity != null) {
            if (RegisterManage.GetInstance(activity).isAROverDate()) {
                ToastUtils.showShort(R.string.sdk_no_registered  );
                return;
            }
            PictureStatueManage.addOnResultListener(onResultListener);
            PictureStatueManage.addOnClickPointLibListener(onClickPointLibListener);
            PictureStatueManage.setShowSavePointResultDialog(isShowSavePointResultDialog);
            Intent intent = new Intent(activity, PhotogrammetryAlbumActivity.class);
            PhotogrammetryAlbumActivity.Companion.setOnResultListener(onResultListener);
            PhotogrammetryAlbumActivity.Companion.setOnClickPointLibListener(onClickPointLibListener);
            intent.putExtra("isStartByPhotogrammetryAlbumActivity", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses its own laser license expiry check, skipped when Configs.isWhite() is true; the
     * customer name goes straight to startLaserSurvey.
     */
    public static void startLaserSurveyActivity(Activity activity, LaserSurveyActivity.OnLaserResultListener onLaserResultListener, LaserSurveyActivity.OnClickPointLibListener onClickPointLibListener, String customerName) {
        if (!Configs.isWhite() && RegisterManage.GetInstance(activity).isLaserOverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered  );
            return;
        }
        LaserSurveyActivity.startLaserSurvey(activity, onLaserResultListener, onClickPointLibListener, customerName);
    }
}
