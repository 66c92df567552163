/*
 * Static helpers built around the shared rtkDevice receiver: they sort receiver name strings, turn
 * fix-status codes into display text, read the live NMEA position and time, and build, connect and
 * disconnect the device from a DeviceManager.Builder whose content is filled per data link.
 * autoConnectLastDevice rebuilds the last link from values saved in SpStorageManage and reports
 * the outcome through one-shot callbacks. The CORS helpers compare yyyyMMdd integers with the
 * current date to decide whether an account has lapsed, and the last two methods read Android
 * location settings.
 */
package com.garnovex.app.component.device;

import static com.garnovex.device.DeviceManager.rtkDevice;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.decoder.HandbookOnlineRegister;
import com.garnovex.app.component.device.config.ConnectConfigInfo;
import com.garnovex.app.component.device.config.ConnectConfigManager;
import com.garnovex.app.component.device.connect.DeviceConnectActivity;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.AdapterDevicesManager;
import com.garnovex.device.AdapterDevicesManager.DeviceModelDefine;
import com.garnovex.device.BaseAdapterDeviceModel;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceManager.Builder;
import com.garnovex.device.DeviceManager.DeviceBuilderDefine;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.device.utils.StringUtil;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.test.R;
import com.garnovex.utils.object.ObjectConverter;

import java.sql.Date;
import java.text.SimpleDateFormat;

import org.locationtech.jts.geom.Coordinate;

public class GnssDeviceUtils {
    /**
     * Accepts a receiver status or name string by its first characters. Strings shorter than 10
     * characters and any containing "Android" or "ANDROID" are rejected before the prefix test. A
     * null argument is not guarded against.
     */
    public static  boolean isSouthRTK(String status){
        if(status.length()<10){
            return false;
        }
        if(status.contains("Android")){
            return false;
        }
        if(status.contains("ANDROID")){
            return false;
        }

        // Only the three-character prefix "P30" is accepted for P, so a ten-character name
        // starting "P20" returns false while one starting "Q" returns true.
        if((status.startsWith("S")||status.startsWith("K")||status.startsWith("A")||status.startsWith("C")||status.startsWith("D")||
                status.startsWith("R")||status.startsWith("P30")||status.startsWith("Q")||status.startsWith("N")||status.startsWith("G"))){
            return true;
        }

        return false;
    }
    /**
     * Maps the first letter of a name to a brand label with the same prefix letters that
     * isSouthRTK accepts, except P. K and A give the same label, as do S and Q. Any other first
     * letter, including P, leaves the empty string.
     */
    public  static String getRTKWIFIName1(String name){
       String brand ="";
        if(      name.startsWith("S")) {
            brand="SOUTH";
        }else if(name.startsWith("K") || name.startsWith("A") )
        {
           brand="KOLIDA";

        }else if(  name.startsWith("C") )

        {
            brand="TIANYU";
        }

        else if( name.startsWith("D") )
        {
            brand="SANDING";
        }

        else if( name.startsWith("R") )
        {
            brand="RENTALIX";
        }else if( name.startsWith("Q") )
        {
            brand="SOUTH";
        }

        else if( name.startsWith("N") )
        {
            brand="NMP";
        }else if( name.startsWith("G") )
        {
            brand="GINTEC";
        }
        return brand;
    }



    /**
     * Turns a numeric fix status into a localized label. Codes 2 and 3 share the
     * sthlib_app_status_limit_diff text, and any code not listed keeps the "none" label set just
     * above, so 0 or 6 both show that.
     */
    public static String getStatus(int status){
        String strStatus = null;
        strStatus = App.app.getString(R.string.sthlib_app_status_limit_none);
        if(App.app != null){
            switch (status){
                case 4:
                    strStatus =App.app.getString(R.string.sthlib_app_status_limit_fix);
                    break;
                case 5:
                    strStatus =App.app.getString(R.string.sthlib_app_status_limit_float);
                    break;
                case 3:
                    strStatus =App.app.getString(R.string.sthlib_app_status_limit_diff);
                    break;
                case 1:
                    strStatus =App.app.getString(R.string.sthlib_app_status_limit_3d);
                    break;
                case 2:
                    strStatus =App.app.getString(R.string.sthlib_app_status_limit_diff);
                    break;
                case 8:
                    strStatus =App.app.getString(R.string.sthlib_app_status_rtx);
                    break;
                case 7:
                    strStatus =App.app.getString(R.string.sthlib_app_status_fixedpos);
                    break;
                default:
                    break;
            }
        }
        return strStatus;
    }
    
    /**
     * 获取NMEA0183数据
     * @return
     */
    public static Nmea0183Data getNmea0183Data(){
        // Returns null whenever getGnss finds no connected receiver on a supported link, so
        // callers such as getLocationTime and getxyhCoordinate must handle null.
        Gnss gnss = GnssDeviceUtils.getGnss();
        if(gnss != null){
            // The receiver's GnssData is cast to Nmea0183Data here, so the device API is expected
            // to hand back NMEA 0183 data.
            return (Nmea0183Data) gnss.getGnssData();
        }
        return null;
    }
    /**
     * 写入解码器版本和授权信息
     * @return 始终返回true
     */
    public static boolean setBaseProviderDeviceContent(BaseDeviceContent deviceContent){

        deviceContent.put("GNSS_DECODER_SOFTWARE_VER",DecoderManage.getInstance().getModuleVersion());
        // The authorization entry is written only when the decoder reports a non-empty value, so
        // the content may hold the version key alone.
        String auth=DecoderManage.getInstance().getModuleAuth();
        if(!TextUtils.isEmpty(auth)) {
            deviceContent.put("GNSS_DECODER_AUTHORIZATION",auth);
        }

        return true;
    }

    /**
     * Returns 0 when no receiver data is available, so 0 stands for an unknown location time.
     */
    public static long getLocationTime(){
        Nmea0183Data nmea0183Data = getNmea0183Data();
        if(nmea0183Data != null){
            return  nmea0183Data.locationTime;
        }
        return  0;
    }

    /**
     * Builds a coordinate with X as longitude, Y as latitude and Z as altitude, in that order,
     * because the transform from EPSG:4326 reads X as longitude.
     */
    public static Coordinate getxyhCoordinate(){
        GnssData gnssData = GnssDeviceUtils.getNmea0183Data();
        if(gnssData != null){
            Coordinate coordinate = new Coordinate();
            coordinate.setX(gnssData.lon);
            coordinate.setY(gnssData.lat);
            coordinate.setZ(gnssData.alt);
            // The transform works on the coordinate in place, so the returned object holds
            // projected values in Proj.ProjectCrs, not degrees.
            Proj.transform(coordinate, Proj.EPSG_4326, Proj.ProjectCrs);
            return coordinate;
        }
        return null;
    }

    /**
     * Hands out the device API only while rtkDevice is connected over one of the six listed links;
     * a BroadcastReceiver or WLAN link yields null.
     */
    public static Gnss getGnss(){
        if(rtkDevice.isConnected() && (rtkDevice.getDataLinkType() == DeviceType.Bluetooth
                || rtkDevice.getDataLinkType() == DeviceType.Socket
                || rtkDevice.getDataLinkType() == DeviceType.Demo
                || rtkDevice.getDataLinkType() == DeviceType.LocalGps
                || rtkDevice.getDataLinkType() == DeviceType.SerialPort
                || rtkDevice.getDataLinkType() == DeviceType.LocationReceiver)){
            return  rtkDevice.getAPI();
        }
        return null;
    }

    /**
     * 获取差分数据服务有效的设备
     * @return
     */
    public static Gnss getGnssWithDiffServices(){
        // Accepts the same six links as getGnss. GnssRadioManager uses it to choose where radio
        // correction data is sent.
        if(rtkDevice.isConnected() && (rtkDevice.getDataLinkType() == DeviceType.Bluetooth
                || rtkDevice.getDataLinkType() == DeviceType.Socket
                || rtkDevice.getDataLinkType() == DeviceType.LocalGps
                || rtkDevice.getDataLinkType() == DeviceType.SerialPort
                || rtkDevice.getDataLinkType() == DeviceType.Demo
                || rtkDevice.getDataLinkType() == DeviceType.LocationReceiver
        )){
            return  rtkDevice.getAPI();
        }
        return null;
    }

    /**
     * 获取蓝牙和socket连接的rtk对象
     * @return
     */
    public static Gnss getRTKGnss(){
        // Narrower than getGnss: only Bluetooth and Socket links count, matching isConnectRTK.
        if(rtkDevice.isConnected() && (rtkDevice.getDataLinkType() == DeviceType.Bluetooth
                || rtkDevice.getDataLinkType() == DeviceType.Socket)){
            return  rtkDevice.getAPI();
        }
        return null;
    }

    /**
     * Does nothing unless the decoder reports that a register code is in use. Otherwise it picks a
     * latitude and longitude and starts the online registration, whose answer arrives through the
     * listener.
     */
    public static void getOnlineRegisterCode(HandbookOnlineRegister.RegisterCodeListener listener) {
        if (DecoderManage.getInstance().isUseRegisterCode) {
            double lat;
            double lon;
            // A live fix is used only when the device is connected and has NMEA data. Otherwise
            // the last position stored under sdkLastLat and sdkLastLon is read, with fixed
            // defaults when nothing was stored.
            if (rtkDevice.isConnected()) {
                Nmea0183Data nmea0183Data = getNmea0183Data();
                if (nmea0183Data != null) {
                    lat  = nmea0183Data.lat;
                    lon = nmea0183Data.lon;
                }else{
                    //使用上次的位置
                    lat  = SPUtils.getInstance().getFloat("sdkLastLat", (float) 23);
                    lon = SPUtils.getInstance().getFloat("sdkLastLon", (float) 113);
                }
            }else{
                //使用上次的位置
                lat  = SPUtils.getInstance().getFloat("sdkLastLat", (float) 23);
                lon = SPUtils.getInstance().getFloat("sdkLastLon", (float) 113);
            }
            // The listener is set before the request starts so that a quick reply is not lost.
            HandbookOnlineRegister.getInstance().setRegisterCodeListener(listener);
            HandbookOnlineRegister.getInstance().setOnlineRegister(lat, lon, "", "", 0, "");
        }
    }

    /**
     *
     * @param success 自动连接成功会执行：success
     * @param failed 自动连接失败会执行：failed
     */
    synchronized public static void autoConnectLastDevice(
            @Nullable Runnable success,
            @Nullable Runnable failed){
        // Skipped entirely while the device is connecting or connected, and in that case neither
        // callback runs. The method is synchronized, so two callers cannot both pass this check
        // and build the device at once.
        if(!(rtkDevice.connectionStatus() == Device.ConnectionStatus.CONNECTING
                || rtkDevice.connectionStatus() == Device.ConnectionStatus.CONNECTED)){
            SpStorageManage spStorageManage = SpStorageManage.getInstance();
            // These keys hold enum names and the brand from the last connection; the product type
            // may be empty, as only brand, data link and device type are required below.
            final String lastDeviceDefineBrand = spStorageManage.getDecodeString("strLastDeviceDefineBrand");
            final String lastDeviceDefineDataLink = spStorageManage.getDecodeString("strLastDeviceDefineDataLink");
            final String lastDeviceDefineProductType = spStorageManage.getDecodeString("strLastDeviceDefineProductType");
            final String lastDeviceDefineDeviceType = spStorageManage.getDecodeString("strLastDeviceDefineDeviceType");
            if(!TextUtils.isEmpty(lastDeviceDefineBrand)
                    && !TextUtils.isEmpty(lastDeviceDefineDataLink)
                    && !TextUtils.isEmpty(lastDeviceDefineDeviceType)){
                try {
                    // valueOf throws IllegalArgumentException for an unknown or renamed enum name,
                    // which lands in the catch below and runs failed.
                    DeviceType deviceType = DeviceType.valueOf(lastDeviceDefineDeviceType);
                    DeviceType connectType = DeviceType.valueOf(lastDeviceDefineDataLink);
                    BaseDeviceContent baseDeviceContent = new BaseDeviceContent();
                    // Each data link needs its own content keys: a Bluetooth address, demo
                    // position values, an Android context, a serial path and baud rate (default
                    // 38400), or a TCP host and port.
                    if(connectType == DeviceType.Bluetooth){
                        String btAddress = spStorageManage.getDecodeString("strLastDeviceBluetoothAddress");
                        baseDeviceContent.put("bt_address", btAddress);
                    }else if(connectType == DeviceType.Demo){
                        ConnectConfigInfo.DemoConfig config = ConnectConfigManager.getInstance().getConfig().getDemoConfig();
                        baseDeviceContent.put("DEMO_B", config.getB());
                        baseDeviceContent.put("DEMO_L", config.getL());
                        baseDeviceContent.put("DEMO_H", config.getH());
                        baseDeviceContent.put("DEMO_S", config.getSpeed());
                        baseDeviceContent.put("DEMO_A", config.getAzimuth());
                    }else if(connectType == DeviceType.LocalGps){
                        baseDeviceContent.put("context", App.app);
                        baseDeviceContent.put("NMEA_PARSE_TYPE", 10);
                    }else if(connectType == DeviceType.SerialPort){
                        String serialPath = spStorageManage.getDecodeString("strLastDeviceSerialPath");
                        int serialBaud = spStorageManage.getDecodeInt("intLastDeviceSerialBaud", 38400);
                        baseDeviceContent.put("SERIALPORT_PATH", serialPath);
                        baseDeviceContent.put("SERIALPORT_BAUD", serialBaud);
                        baseDeviceContent.put("NMEA_PARSE_TYPE", 10);
                    }else if(connectType == DeviceType.WLAN){
                        String server_host = spStorageManage.getDecodeString("strLastDeviceTcpHost", "10.1.1.1");
                        int server_port = spStorageManage.getDecodeInt("intLastDeviceTcpPort", 65432);
                        baseDeviceContent.put("host", server_host);
                        baseDeviceContent.put("port", server_port);
                    }else if(connectType == DeviceType.IOAdapter){
                        // For an IO adapter the content is replaced by the adapter model's own
                        // content; if no model matches the two saved names, the empty content made
                        // above is kept.
                        String model_name = spStorageManage.getDecodeString("last_device_mode_name", null);
                        String model_second_name = spStorageManage.getDecodeString("last_device_mode_second_name", null);
                        DeviceModelDefine deviceModelDefine = new DeviceModelDefine(model_name, model_second_name);
                        BaseAdapterDeviceModel adapterDeviceModel = AdapterDevicesManager.getInstance().getDeviceModelInstance(deviceModelDefine);
                        if(adapterDeviceModel != null){
                            baseDeviceContent = adapterDeviceModel.getContent();
                            adapterDeviceModel.init();
                        }
                    }
                    DeviceBuilderDefine deviceBuilderDefine = new DeviceBuilderDefine(lastDeviceDefineBrand,
                            lastDeviceDefineProductType, deviceType, connectType);
                    // Decoder version and authorization are added last so that they also reach
                    // content taken from an adapter model.
                    setBaseProviderDeviceContent(baseDeviceContent);
                    Builder builder = new Builder()
                            .content(baseDeviceContent)
                            .brand(lastDeviceDefineBrand)
                            .deviceBuilderDefine(deviceBuilderDefine)
                            .deviceType(DeviceType.Gnss)
                            .dataLink(connectType);
                    // The builder and the define are stored before connect, because connect uses
                    // the builder and other code reads DeviceManager.rtkDeviceBuilderDefine.
                    rtkDevice.setBuilder(builder);
                    DeviceManager.rtkDeviceBuilderDefine = deviceBuilderDefine;
                    // One-shot listener: it removes itself on the first connected or failed event,
                    // so repeated auto-connect calls do not pile up listeners or run callbacks
                    // twice.
                    DeviceEventListener connectDeviceEventListener = new DeviceEventListener() {
                        @Override
                        public void onEvent(DeviceEvent event, DeviceInfo info, String message, int arg1, Object... args) {
                            if(event == DeviceEvent.DEVICE_CONNECTED){
                                DeviceServices.getInstance().notifyDeviceChanged(rtkDevice);
                                rtkDevice.unRegisterEventListener(this);
                                // Only Bluetooth, WLAN and serial links get initDevice after
                                // connecting; demo, local GPS and adapter links skip it.
                                if(connectType == DeviceType.Bluetooth
                                        || connectType == DeviceType.WLAN
                                        || connectType == DeviceType.SerialPort){
                                    rtkDevice.getAPI().initDevice();
                                }
                                if(success != null){
                                    success.run();
                                }
                            }else if(event == DeviceEvent.DEVICE_CONNECT_FAILED){
                                rtkDevice.unRegisterEventListener(this);
                                if(failed != null){
                                    failed.run();
                                }
                            }

                        }
                    };
                    // The listener is registered before connect so that a connection event raised
                    // quickly is not missed.
                    rtkDevice.registerEventListener(connectDeviceEventListener);
                    rtkDevice.connect();
                } catch(Exception e){
                    // Any exception while building or connecting is logged with the saved values
                    // and reported through failed; the event listener may already be registered at
                    // that point.
                    Log.e(DeviceConnectActivity.class.getSimpleName(), "自动连接失败，品牌："+lastDeviceDefineBrand
                            +"，数据链："+lastDeviceDefineDataLink+"，产品型号："+lastDeviceDefineProductType
                            +"设备类型："+lastDeviceDefineDeviceType);
                    if(failed != null){
                        failed.run();
                    }
                }
            }else{
                // Reached when brand, data link or device type was never saved, such as on first
                // start, so failed runs without a connect attempt.
                Log.e(DeviceConnectActivity.class.getSimpleName(), "自动连接失败，品牌："+lastDeviceDefineBrand
                        +"，数据链："+lastDeviceDefineDataLink+"，产品型号："+lastDeviceDefineProductType
                        +"设备类型："+lastDeviceDefineDeviceType);
                if(failed != null){
                    failed.run();
                }
            }
        }
    }

    /**
     * 连接广播设备
     * @param context
     */
    public static void connectBroadcastReceiverDevice(Context context){
        // The shared rtkDevice holds one link at a time, so an existing connection is closed
        // before the broadcast-receiver builder replaces it.
        if(rtkDevice.isConnected()){
            rtkDevice.disconnect();
        }
        // The broadcast link needs only the caller's context in its content, plus the decoder
        // details added below; no event listener is registered here.
        DeviceManager.DeviceBuilderDefine deviceBuilderDefine = new DeviceBuilderDefine("South", "",
                DeviceType.Gnss, DeviceType.BroadcastReceiver);
        BaseDeviceContent baseDeviceContent = new BaseDeviceContent();
        baseDeviceContent.put("context", context);
        setBaseProviderDeviceContent(baseDeviceContent);
        Builder builder = new Builder()
                .content(baseDeviceContent)
                .deviceBuilderDefine(deviceBuilderDefine)
                .brand("South")
                .deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.BroadcastReceiver);
        rtkDevice.setBuilder(builder);
        rtkDevice.connect();
    }

    /**
     * 断开广播设备
     */
    public static void disConnectBroadcastReceiverDevice(){
        // Disconnects only if the current link is the broadcast receiver, so a Bluetooth or other
        // connection is left alone.
        if(rtkDevice.isConnected()){
            if(rtkDevice.getDataLinkType() == DeviceType.BroadcastReceiver){
                rtkDevice.disconnect();
            }
        }
    }

    /**
     * The link type is checked before the connection, so a connected local GPS or demo device
     * still returns false.
     */
    public static boolean isConnectRTK(){
        if(rtkDevice.getDataLinkType() == DeviceType.Bluetooth
                || rtkDevice.getDataLinkType() == DeviceType.Socket){
            return rtkDevice.isConnected();
        }
        return false;
    }

    /**
     * Returns true when the CORS account counts as lapsed. Both dates are yyyyMMdd integers, and 0
     * means no date set.
     */
    public static boolean getCorsTimeOver(_CorsData corsData, Long nowSystemTime) {
        // With no dates at all, an account of type 1 or 2 with a user name, or of type 0 with an
        // id, counts as not lapsed.
        if(corsData.getAccount_overdue_time()==0&&corsData.getAccount_permit_time()==0){
            if(corsData.getAccount_type()==1 || corsData.getAccount_type()==2){
                if(!TextUtils.isEmpty(corsData.getAccount_user())) {
                    return false;
                }
            }else if(corsData.getAccount_type()==0 ) {
                if (!TextUtils.isEmpty(corsData.getAccount_id())) {
                    return false;
                }
            }
        }
        // Any other account without an overdue date counts as lapsed.
        if(corsData.getAccount_overdue_time()==0){
            return true;
        }
        // Today is formatted as yyyyMMdd and parsed to an int so it can be compared numerically
        // with the stored dates.
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyyMMdd");
        int currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        // A zero result means the formatted date could not be parsed; it is recomputed once from
        // SystemClock.currentThreadTimeMillis.
        if(currentDate == 0){
            nowSystemTime = Long.valueOf(SystemClock.currentThreadTimeMillis());
            currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        }
        
        if(currentDate > 0){
            // Uses the permit date, not the overdue date. Because the test is >=, a permit date
            // equal to today still counts as not lapsed.
            if(corsData.getAccount_permit_time() >= currentDate){
                return false;
            }else{
                return  true;
            }
        }
        return  false;
    }

    /**
     * Same no-date checks as getCorsTimeOver but without the rule that an overdue date of 0 means
     * lapsed; here the overdue date is compared with today.
     */
    public static boolean getCorsTimeOverShow(_CorsData corsData, Long nowSystemTime) {
        if(corsData.getAccount_overdue_time()==0&&corsData.getAccount_permit_time()==0){
            if(corsData.getAccount_type()==1 || corsData.getAccount_type()==2){
                if(!TextUtils.isEmpty(corsData.getAccount_user())) {
                    return false;
                }
            }else if(corsData.getAccount_type()==0 ) {
                if (!TextUtils.isEmpty(corsData.getAccount_id())) {
                    return false;
                }
            }
        }
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyyMMdd");
        int currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        if(currentDate == 0){
            nowSystemTime = Long.valueOf(SystemClock.currentThreadTimeMillis());
            currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        }
        
        if(currentDate > 0){
            // With an overdue date of 0 and any positive current date, this comparison fails, so
            // such accounts report lapsed unless the no-date rule above returned false first.
            if(corsData.getAccount_overdue_time() >= currentDate){
                return false;
            }else{
                return  true;
            }
        }
        return  false;
    }
    /**
     * Chooses the later of the overdue and permit dates, comparing day counts from
     * StringUtil.dateConvertDay, and checks it against today.
     */
    public static String getRTKCorsTimeOverShow(String AccountOverdueTime,String AccountPermitTime, Long nowSystemTime) {
        String rtkEndTime = AccountOverdueTime;
        if(!TextUtils.isEmpty(AccountPermitTime))
        {
        // The permit date wins only when it is strictly later; an empty permit date keeps the
        // overdue date.
        if((StringUtil.dateConvertDay(AccountPermitTime)-StringUtil.dateConvertDay(AccountOverdueTime)) > 0){
            rtkEndTime=AccountPermitTime;
        }
        }
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyyMMdd");
        int currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        if(currentDate == 0){
            nowSystemTime = Long.valueOf(SystemClock.currentThreadTimeMillis());
            currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        }
        
        if(currentDate > 0){
            // Returns the chosen end date string while it is today or later; once it is past it
            // returns "-1".
            if(ObjectConverter.toInt(rtkEndTime) >= currentDate){
                return rtkEndTime;
            }else{
                return  "-1";
            }
        }
        // An empty string means today's date could not be computed as a positive number.
        return  "";
    }
    /**
     * Returns true only when the permit date is both before today and before the overdue date;
     * either condition failing gives false.
     */
    public static boolean getCorsTimeAgain(_CorsData corsData, Long nowSystemTime){
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("yyyyMMdd");
        int currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        if(currentDate == 0){
            nowSystemTime = Long.valueOf(SystemClock.currentThreadTimeMillis());
            currentDate = ObjectConverter.toInt(simpleDateFormat.format(new Date(nowSystemTime)));
        }
        if(currentDate > 0){
            if(corsData.getAccount_permit_time() >= currentDate
                    || corsData.getAccount_permit_time() >= corsData.getAccount_overdue_time()){
                return  false;
            }else{
                return true;
            }
        }
        return  false;
    }
    /**
     * Reads the system location mode; a missing setting reads as 0, which equals
     * LOCATION_MODE_OFF, so it returns false.
     */
    public static boolean isGPSOpen(Context context){
        if(context!=null) {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else {
            return false;
        }
    }

    /**
     * Reports whether the device's own GPS provider is enabled. A null context returns true,
     * unlike isGPSOpen.
     */
    public static boolean isSelfGpsEnable(Context context) {

        if(context!=null) {
            // Above API 30 the provider is asked through LocationManager; older versions search
            // the LOCATION_PROVIDERS_ALLOWED setting string for the gps provider name.
            if (Build.VERSION.SDK_INT > 30) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } else {
                String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return str.contains(LocationManager.GPS_PROVIDER);
            }
        }else {
            return true;
        }

    }

}
