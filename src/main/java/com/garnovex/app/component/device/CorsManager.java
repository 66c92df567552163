/*
 * Manages the phone-side correction-data link that feeds an RTK receiver. It configures and
 * connects the shared cors device either as an NTRIP client or through the CMCC account path, then
 * relays the differential bytes it receives to the GNSS device. One lazily created instance holds
 * the NTRIP settings in mDeviceContent, mirrors them into NetworkManager and SPUtils, and keeps
 * the current account record in m_CorsData, with isCorsDataValidate marking whether loginCMCC may
 * use it. A Timer started by the constructor polls every three seconds to auto-login, push GGA
 * positions upstream or drop expired account data. Account lookups finish in callbacks that
 * publish through corsDataLiveData, and onDestroy stops the timer and unregisters both listeners.
 */
package com.garnovex.app.component.device;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.SPUtils;
import com.garnovex.app.component.decoder.CmccAccountManage;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.decoder.HandbookOnlineRegister;
import com.garnovex.app.component.device.config.NetworkConfigInfo;
import com.garnovex.app.component.device.config.NetworkManager;
import com.garnovex.app.component.device.network.SendDataHelper;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.corscmcc.imp.CorsCMCCHelper;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.utils.content.MapContentProvider;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state lives in the one instance from GetInstance, and the cors and rtk devices are the
 * static ones held by DeviceManager, so every method here acts on the same connection.
 */
public class CorsManager {
    /**
     * NTRIP parameters (host, port, user, password, mount point, CMCC flag, heartbeat) handed to
     * the cors device builder by loginNtrip and loginCMCCNtrip; saveLastConnectConfig persists
     * them, and sendCorsStatue reads the username from them.
     */
    private BaseDeviceContent mDeviceContent;
    /**
     * Volatile so the double-checked locking in GetInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile CorsManager corsManager = null;
    /**
     * Differential buffer of the cors device, kept so the change listener can read the newest
     * bytes; onDestroy fetches it again before unregistering.
     */
    private DifferentialData differentialData;
    private Timer timer = null;
    /**
     * Current account record; getM_CorsData, both query callbacks and clearData replace the
     * object, so a reference taken earlier can go stale.
     */
    private _CorsData m_CorsData = new _CorsData();
    private boolean isCorsDataValidate;
    /**
     * Read by executeCMCCLogin: while false, expired data that getCorsTimeAgain accepts triggers a
     * throttled account query. loginCMCC resets it to false whenever the status is neither 1 nor
     * 2.
     */
    private boolean isUseCorsData;

    /**
     * Account label written into the CMCC status report; Close clears it to an empty string.
     */
    private String accountInfo = "";

    /**
     * elapsedRealtime of the last throttled query in executeCMCCLogin; with the 20000 ms window, a
     * query at 5000 ms blocks further queries until elapsed time passes 25000 ms.
     */
    private long oneTime = 0;

    /**
     * Posted with postValue because it is set from register callbacks rather than the main thread;
     * the Boolean is false from queryCorsAccount and true from queryRTKCorsAccount.
     */
    private MutableLiveData<Pair<_CorsData, Boolean>> corsDataLiveData = new MutableLiveData<Pair<_CorsData, Boolean>>();

    /**
     * Reset to false on every new NTRIP connect; while false, the source-table event makes the
     * event listener log in to the stored mount point.
     */
    private boolean isUpdateMountPoint;

    /**
     * SPUtils keys for the last connection, written by saveLastConnectConfig and read back by
     * connectLastCorsOrCMCC.
     */
    public final static String HOST_KEY = "host_key";
    public final static String PORT_KEY = "port_key";
    public final static String USERNAME_KEY = "username_key";
    public final static String PASSWD_KEY = "passwd_key";
    public final static String MOUNTPOINT_KEY = "mountpoint_key";
    public final static String ISCMCC_KEY = "iscmcc_key";

    /**
     * Loads the account record first, which may start an account query, then seeds the NTRIP
     * content from the saved network config, registers listeners and starts polling, so the first
     * tick already sees both listeners in place.
     */
    private CorsManager() {
        getM_CorsData();
        mDeviceContent = new BaseDeviceContent();
        NetworkConfigInfo netInfo = NetworkManager.getInstance().getConfig();
        mDeviceContent.put("NTRIP_SERVER_HOST", netInfo.getIp());
        mDeviceContent.put("NTRIP_SERVER_PORT", netInfo.getPort());
        mDeviceContent.put("NTRIP_USERNAME", netInfo.getUserName());
        mDeviceContent.put("NTRIP_PASSWORD", DeviceLibConfigWrapper.getInstance().getCorsClientNtripPsw());
        mDeviceContent.put("NTRIP_MOUNTPOINT", netInfo.getAcceptPoint());
        mDeviceContent.put("HEART_BEAT_MILLI", -1L);
        initListener();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // First run after 1 s, then every 3 s on the Timer's own background thread, not the main
        // thread.
        timer.schedule(getTimerTask(), 1000, 3000);
    }

    /**
     * The first caller builds the instance, which also starts the timer and registers the device
     * listeners; later callers get the same object.
     */
    public static CorsManager GetInstance() {
        if (corsManager == null) {
            synchronized (CorsManager.class) {
                if (corsManager == null) {
                    corsManager = new CorsManager();
                }
            }
        }

        return corsManager;
    }

    @SuppressLint("SimpleDateFormat")
    private int executeCMCCLogin(_CorsData corsData) {
        if (corsData != null) {
            //检测定位时间与校正数据有效期的时间对比
            Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
            if (nmea0183Data == null) {
                return 3;
            }
            // Expiry is judged against the receiver's fix time from NMEA, not the phone clock.
            if (GnssDeviceUtils.getCorsTimeOver(corsData, nmea0183Data.locationTime)) {
                if (!isUseCorsData && GnssDeviceUtils.getCorsTimeAgain(corsData, nmea0183Data.locationTime)) {
                    //更新数据
                    long twoTime = SystemClock.elapsedRealtime();
                    // Limits queries to one per 20 s even though the timer and user actions can
                    // call this far more often.
                    if ((twoTime - oneTime) > 20000) {
                        oneTime = SystemClock.elapsedRealtime();
                        queryCorsAccount();
                    }
                    return 3;
                }
                return 2;
            } else {
                // Types 0 to 4 go through the CMCC data link; type 5 uses the account as an NTRIP
                // caster with the configured CMCC mount point.
                if (corsData.getAccount_type() >= 0 && corsData.getAccount_type() <= 4) {
                    if (corsData.getAccount_id().equalsIgnoreCase("CMCC")) {
                        return 1;
                    }
                    return onCorsCMCCLogin(corsData);
                }
                if (corsData.getAccount_type() == 5) {
                    accountInfo = corsData.getAccount_user();
                    // setCorsInfo also saves these values into the network config and disconnects
                    // the cors device before loginCMCCNtrip connects it again.
                    setCorsInfo(corsData.getIP(), String.valueOf(corsData.getPORT()), corsData.getAccount_user(), corsData.getAccount_password(), DeviceLibConfigWrapper.getInstance().getCMCCNtripMountPoint(), true);
                    loginCMCCNtrip();
                }
            }
        }
        return 0;
    }

    /**
     * Each tick: tear down the correction link if the receiver is gone, otherwise auto-login when
     * logged out or forward the latest GGA when logged in.
     */
    private TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // With the receiver disconnected there is nowhere to deliver corrections, so the
                // cors link is dropped too.
                if (!DeviceManager.rtkDevice.isConnected()) {
                    disconnect();
                    return;
                }
                Gnss gnss = GnssDeviceUtils.getGnssWithDiffServices();
                if (gnss == null) {
                    return;
                }
                if (!isCorsLogin()) {
                    if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneNtrip.getValue()) {
                        // Auto-login happens only with auto connect enabled and the receiver's
                        // current data link either BLUETOOTH or empty; any other link skips it.
                        if (!NetworkManager.getInstance().getConfig().isAutoConnect() || !(DeviceManager.rtkDevice.getContent().getCurDataLink().equals("BLUETOOTH") || DeviceManager.rtkDevice.getContent().getCurDataLink().isEmpty())) {
                            return;
                        }

                        if (!(gnss.getGnssData() instanceof Nmea0183Data)) {
                            return;
                        }
                        Nmea0183Data nmea0183Data = (Nmea0183Data) gnss.getGnssData();

                        // Logging in waits until solutionState is at least 1, so a receiver
                        // without a solution does not start a connect on every tick.
                        if (nmea0183Data.solutionState >= 1) {
                            loginNtrip();
                        }
                    }
                } else {
                    // NTRIP sessions get the GGA on every tick; CMCC sessions also recheck expiry
                    // and call clearData once the account has run out, which disconnects and
                    // invalidates the record.
                    if (isCorsNtripLogin()) {
                        if (!(gnss.getGnssData() instanceof Nmea0183Data)) {
                            return;
                        }
                        Nmea0183Data nmea0183Data = (Nmea0183Data) gnss.getGnssData();
                        sendGGA(nmea0183Data.GGA);
                    } else if (isCorsCMCCLogin()) {
                        if (!(gnss.getGnssData() instanceof Nmea0183Data)) {
                            return;
                        }
                        Nmea0183Data nmea0183Data = (Nmea0183Data) gnss.getGnssData();
                        if (!GnssDeviceUtils.getCorsTimeOverShow(m_CorsData, GnssDeviceUtils.getLocationTime())) {
                            sendGGA(nmea0183Data.GGA);
                        } else {
                            clearData();
                        }
                    }
                }
            }
        };
    }

    /**
     * The same differentialData object must stay registered, since the listener reads its bytes
     * and onDestroy unregisters from it.
     */
    private void initListener() {
        DeviceManager.corsDevice.registerEventListener(corsDeviceEventListener);
        differentialData = DeviceManager.corsDevice.getDifferentialData();
        differentialData.registerOnDataChangedListener(onDifferentialDataChangedListener);
    }

    /**
     * Same connect sequence as loginNtrip, but the network type is recorded as PhoneCMCC, which
     * isCorsCMCCLogin uses to treat an NTRIP link as a CMCC login.
     */
    private void loginCMCCNtrip() {
        Close();
        if (mDeviceContent == null || TextUtils.isEmpty(mDeviceContent.get("NTRIP_SERVER_HOST", ""))) {
            return;
        }
        // Skips the connect while the device is still connected or a connect is in flight, so two
        // connects never overlap.
        if (!DeviceManager.corsDevice.isConnected() && DeviceManager.corsDevice.connectionStatus() != Device.ConnectionStatus.CONNECTING) {
            isUpdateMountPoint = false;
            DeviceManager.Builder builder = new DeviceManager.Builder()
                    .brand("South").deviceType(DeviceType.Cors).dataLink(DeviceType.Ntrip)
                    .content(mDeviceContent);
            DeviceManager.corsDevice.setBuilder(builder);
            DeviceManager.corsDevice.connect();

            //保存最近一次连接配置
            saveLastConnectConfig();
            DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.PhoneCMCC.ordinal());
        }
    }

    /**
     * Type 0 needs account_id, types 1 and 2 need user and password, and other types pass
     * unchecked; returns 1 on a missing field and 0 once connect has been requested.
     */
    private int onCorsCMCCLogin(_CorsData corsData) {
        if ((corsData.getAccount_type() == 0) && TextUtils.isEmpty(corsData.getAccount_id())) {
            return 1;
        }
        if ((corsData.getAccount_type() == 1 || corsData.getAccount_type() == 2) &&
                (TextUtils.isEmpty(corsData.getAccount_user()) || TextUtils.isEmpty(corsData.getAccount_password()))) {
            return 1;
        }

        if ((corsData.getAccount_type() == 1 || corsData.getAccount_type() == 2)) {
            accountInfo = corsData.getAccount_user();
        } else {
            accountInfo = corsData.getAccount_id();
        }

        // A separate map-backed content is built, so mDeviceContent and its NTRIP settings stay
        // untouched by a CMCC login.
        BaseDeviceContent content = new BaseDeviceContent(new MapContentProvider());
        content.put("ACCOUNT_TYPE", corsData.getAccount_type());
        content.put("ACCOUNT_USER", corsData.getAccount_user());
        content.put("ACCOUNT_PASSWORD", corsData.getAccount_password());
        content.put("ACCOUNT_ID", corsData.getAccount_id());
        content.put("MOUNT_POINT", DeviceLibConfigWrapper.getInstance().getCMCCSourceNode());
        content.put("CMCC_SYSTEM_TYPE", DeviceLibConfigWrapper.getInstance().getCMCCSystemType());

        DeviceManager.Builder builder = new DeviceManager.Builder()
                .brand("South").deviceType(DeviceType.Cors).dataLink(DeviceType.CMCC)
                .content(content);
        DeviceManager.corsDevice.setBuilder(builder);
        DeviceManager.corsDevice.connect();
        return 0;
    }

    /**
     * Stores whatever mDeviceContent holds now; NTRIP_IS_CMCC falls back to false when setCorsInfo
     * has never set it.
     */
    private void saveLastConnectConfig() {
        SPUtils.getInstance().put(HOST_KEY, mDeviceContent.get("NTRIP_SERVER_HOST", ""));
        SPUtils.getInstance().put(PORT_KEY, mDeviceContent.get("NTRIP_SERVER_PORT", 0));
        SPUtils.getInstance().put(USERNAME_KEY, mDeviceContent.get("NTRIP_USERNAME", ""));
        SPUtils.getInstance().put(PASSWD_KEY, mDeviceContent.get("NTRIP_PASSWORD", ""));
        SPUtils.getInstance().put(MOUNTPOINT_KEY, mDeviceContent.get("NTRIP_MOUNTPOINT", ""));
        SPUtils.getInstance().put(ISCMCC_KEY, mDeviceContent.get("NTRIP_IS_CMCC", false));
    }

    /**
     * Unlike disconnect, which acts only when isConnected, this disconnects in any state other
     * than unconnected, such as CONNECTING.
     */
    public void Close() {
        if (!DeviceManager.corsDevice.isUnConnected()) {
            DeviceManager.corsDevice.disconnect();
        }
        accountInfo = "";
    }

    /**
     * With isCorsDataValidate false, loginCMCC does nothing until a later query marks fresh data
     * valid.
     */
    public void clearData() {
        Close();
        m_CorsData = new _CorsData();
        isCorsDataValidate = false;
    }

    /**
     * 连接上次cors或者cmcc
     */
    public void connectLastCorsOrCMCC() {
        // The port is stored as an int and turned into a String only because setCorsInfo takes a
        // String and parses it back.
        setCorsInfo(SPUtils.getInstance().getString(HOST_KEY, ""), String.valueOf(SPUtils.getInstance().getInt(PORT_KEY, 0)), SPUtils.getInstance().getString(USERNAME_KEY, ""),
                SPUtils.getInstance().getString(PASSWD_KEY, ""), SPUtils.getInstance().getString(MOUNTPOINT_KEY, ""), SPUtils.getInstance().getBoolean(ISCMCC_KEY, false));
        // The stored network type picks the login path; other values leave the restored settings
        // unused until a later login.
        if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneNtrip.ordinal()) {
            loginNtrip();
        } else if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneCMCC.ordinal()) {
            loginCMCC();
        }
    }

    public void disconnect() {
        if (DeviceManager.corsDevice.isConnected()) {
            DeviceManager.corsDevice.disconnect();
        }
    }

    /**
     * Exposed as LiveData so observers can read but not post values.
     */
    public LiveData<Pair<_CorsData, Boolean>> getCorsDataLiveData() {
        return corsDataLiveData;
    }

    /**
     * Never returns null: callers get an empty array before any correction bytes arrive.
     */
    public byte[] getDifferentialData() {
        byte[] dataArry = DeviceManager.corsDevice.getDifferentialData().differentialData;
        if (dataArry != null) {
            return dataArry;
        }
        return new byte[0];
    }

    /**
     * A null record is replaced by an empty one and queried; an expired record is kept and
     * re-queried without clearing the validity flag; only a current record sets it to true.
     */
    public _CorsData getM_CorsData() {
        m_CorsData = DecoderManage.getInstance().getM_CorsData();
        if (m_CorsData == null) {
            m_CorsData = new _CorsData();
            queryCorsAccount();
        } else {
            if (GnssDeviceUtils.getCorsTimeOver(m_CorsData, GnssDeviceUtils.getLocationTime())) {
                queryCorsAccount();
            } else {
                setCorsDataValidate(true);
            }
        }
        return m_CorsData;
    }

    /**
     * 获取挂载点
     */
    @Deprecated
    public ArrayList<String> getMountPoints() {
        // Copied into a new list so callers can change it without touching the device's data.
        return new ArrayList<>(DeviceManager.corsDevice.getMountPointsData().getMountPoints());
    }

    public ArrayList<MountPointsData.Point> getMountPointsDetail() {
        return new ArrayList<>(DeviceManager.corsDevice.getMountPointsData().getMountPointsDetail());
    }

    /**
     * Counts as a CMCC login either on the CMCC data link or on an NTRIP link opened with network
     * type PhoneCMCC, as loginCMCCNtrip sets.
     */
    public boolean isCorsCMCCLogin() {
        if (DeviceManager.corsDevice.getDataLinkType() == DeviceType.CMCC) {
            return DeviceManager.corsDevice.isLogin();
        } else if (DeviceManager.corsDevice.getDataLinkType() == DeviceType.Ntrip && DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneCMCC.getValue()) {
            return DeviceManager.corsDevice.isLogin();
        }
        return false;
    }

    public boolean isCorsDataValidate() {
        return isCorsDataValidate;
    }

    public boolean isCorsLogin() {
        return DeviceManager.corsDevice.isLogin();
    }

    /**
     * Requiring PhoneNtrip keeps this exclusive with the NTRIP branch of isCorsCMCCLogin.
     */
    public boolean isCorsNtripLogin() {
        if (DeviceManager.corsDevice.getDataLinkType() == DeviceType.Ntrip && DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneNtrip.getValue()) {
            return DeviceManager.corsDevice.isLogin();
        }
        return false;
    }

    /**
     * Returns the executeCMCCLogin status, or 0 without connecting when the data is not validated;
     * network type and config are saved even when no connect was started.
     */
    public int loginCMCC() {
        Close();
        int status = 0;
        if (isCorsDataValidate) {
            status = executeCMCCLogin(m_CorsData);
            DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.PhoneCMCC.ordinal());
            //保存最近一次连接配置
            saveLastConnectConfig();
            if (status != 1 && status != 2) {
                isUseCorsData = false;
            }
        }
        return status;
    }

    /**
     * An empty host means nothing was ever configured, so no connect is attempted.
     */
    public void loginNtrip() {
        Close();
        if (mDeviceContent == null || TextUtils.isEmpty(mDeviceContent.get("NTRIP_SERVER_HOST", ""))) {
            return;
        }

        if (!DeviceManager.corsDevice.isConnected() && DeviceManager.corsDevice.connectionStatus() != Device.ConnectionStatus.CONNECTING) {
            isUpdateMountPoint = false;
            DeviceManager.Builder builder = new DeviceManager.Builder()
                    .brand("South").deviceType(DeviceType.Cors).dataLink(DeviceType.Ntrip)
                    .content(mDeviceContent);
            DeviceManager.corsDevice.setBuilder(builder);
            DeviceManager.corsDevice.connect();
            saveLastConnectConfig();
            DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.PhoneNtrip.ordinal());
        }
    }

    /**
     * The singleton stays alive afterwards, and GetInstance keeps returning it without a timer or
     * listeners.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        disconnect();
        DeviceManager.corsDevice.unRegisterEventListener(corsDeviceEventListener);
        differentialData = DeviceManager.corsDevice.getDifferentialData();
        differentialData.unRegisterOnDataChangedListener(onDifferentialDataChangedListener);
    }

    /**
     * Two ways to get an account: online registration when register codes are in use, otherwise
     * decrypting the decoder's data after an upgrade check.
     */
    public void queryCorsAccount() {
        if (DecoderManage.getInstance().isUseRegisterCode) {
            // Only CMCC code callbacks matter; the record is posted even when expired, and only a
            // current record is marked valid.
            CmccAccountManage.GetInstance().segRegisterCodeListener(new HandbookOnlineRegister.RegisterCodeListener() {
                @Override
                public void OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType code_type, String code) {
                    if (code_type == HandbookOnlineRegister.CodeType.CMCC) {
                        m_CorsData = DecoderManage.getInstance().getM_CorsData();
                        Pair<_CorsData, Boolean> pair = new Pair<>(m_CorsData, false);
                        if (!GnssDeviceUtils.getCorsTimeOver(m_CorsData, GnssDeviceUtils.getLocationTime())) {
                            setCorsDataValidate(true);
                        }
                        corsDataLiveData.postValue(pair);
                    }
                }
            });

            // Registration uses the live fix when the receiver is connected and has NMEA data,
            // otherwise the last stored position with defaults of 23 and 113.
            double lat, lon;
            if (DeviceManager.rtkDevice.isConnected()) {
                GnssData gnssData = GnssDeviceUtils.getNmea0183Data();
                if (gnssData != null) {
                    lat = gnssData.lat;
                    lon = gnssData.lon;
                } else {
                    lat = SPUtils.getInstance().getFloat("sdkLastLat", 23);
                    lon = SPUtils.getInstance().getFloat("sdkLastLon", 113);
                }
            } else {
                lat = SPUtils.getInstance().getFloat("sdkLastLat", 23);
                lon = SPUtils.getInstance().getFloat("sdkLastLon", 113);
            }
            String SN = HandbookOnlineRegister.getInstance().getMachineID();
            String PCode = HandbookOnlineRegister.getInstance().getProductID();
            CmccAccountManage.GetInstance().OnlineRegister(lat, lon, SN, PCode);
        } else {
            // Starts from an empty record that DecryptSDKCMCC fills; a return of 0 marks it valid,
            // and the listener removes itself after the first callback with id 6 or 7.
            m_CorsData = new _CorsData();
            DecoderManage.getInstance().checkUpgrade();
            DecoderManage.getInstance().registerListener(new DecoderManage.RegisterCallBackListener() {
                @Override
                public void onRegisterCallBack(int id, String code, String message, Object... params) {
                    if (id == 6 || id == 7) {
                        if (DecoderManage.getInstance().getCGnssDecoderJava().DecryptSDKCMCC(m_CorsData) == 0) {
                            setCorsDataValidate(true);
                        }
                        Pair<_CorsData, Boolean> pair = new Pair<>(m_CorsData, false);
                        corsDataLiveData.postValue(pair);
                        DecoderManage.getInstance().unRegisterListener(this);
                    }
                }
            });
        }
    }

    /**
     * Runs only for receivers linked by socket or Bluetooth, registering with the receiver's own
     * serial number and product ID rather than the handset's.
     */
    public void queryRTKCorsAccount() {
        if (!DeviceManager.rtkDevice.isConnected()) {
            return;
        }
        if (DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.Socket) || DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.Bluetooth)) {
            CmccAccountManage.GetInstance().segRegisterCodeListener(new HandbookOnlineRegister.RegisterCodeListener() {
                @Override
                public void OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType code_type, String code) {
                    // Validity is judged by expiry in register-code mode and by a zero
                    // DecryptSDKCMCC result otherwise; observers get true as the Boolean to tell
                    // this query apart.
                    if (code_type == HandbookOnlineRegister.CodeType.CMCC) {
                        m_CorsData = DecoderManage.getInstance().getM_CorsData();
                        if (DecoderManage.getInstance().isUseRegisterCode) {
                            if (!GnssDeviceUtils.getCorsTimeOver(m_CorsData, GnssDeviceUtils.getLocationTime())) {
                                setCorsDataValidate(true);
                            }
                        } else {
                            if (DecoderManage.getInstance().getCGnssDecoderJava().DecryptSDKCMCC(m_CorsData) == 0) {
                                setCorsDataValidate(true);
                            }
                        }
                        Pair<_CorsData, Boolean> pair = new Pair<>(m_CorsData, true);
                        corsDataLiveData.postValue(pair);
                    }
                }
            });

            double lat, lon;
            if (DeviceManager.rtkDevice.isConnected()) {
                GnssData gnssData = GnssDeviceUtils.getNmea0183Data();
                if (gnssData != null) {
                    lat = gnssData.lat;
                    lon = gnssData.lon;
                } else {
                    lat = SPUtils.getInstance().getFloat("sdkLastLat", 23);
                    lon = SPUtils.getInstance().getFloat("sdkLastLon", 113);
                }
            } else {
                lat = SPUtils.getInstance().getFloat("sdkLastLat", 23);
                lon = SPUtils.getInstance().getFloat("sdkLastLon", 113);
            }
            String SN = DeviceManager.rtkDevice.getContent().getDeviceInfoSn();
            String PCode = DeviceManager.rtkDevice.getContent().getDeviceInfoPid();
            int status = CmccAccountManage.GetInstance().OnlineRegister(lat, lon, SN, PCode);
            // A nonzero result triggers one retry after 10 s on the main thread, whose result is
            // not checked.
            if (status != 0) {
                double finalLat = lat;
                double finalLon = lon;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CmccAccountManage.GetInstance().OnlineRegister(finalLat, finalLon, SN, PCode);
                    }
                }, 10000);
            }
        }
    }

    /**
     * Builds SN|module version|account|SDK version|status|expire date|SN|SN|lat:lon; status 3099
     * is dropped, and other receiver link types send nothing.
     */
    public void sendCMCCStatue(Integer status) {
        if ((int) status == 3099) {
            return;
        }
        if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
            double latitude = DeviceManager.rtkDevice.getGnssData().lat;
            double longitude = DeviceManager.rtkDevice.getGnssData().lon;
            String SDKVersion = CorsCMCCHelper.getCmccSdkVersion();
            StringBuffer info = new StringBuffer().append(DecoderManage.getInstance().getSouthHand().getSN()).append("|").append(DecoderManage.getInstance().getModuleVersion()).append("|")
                    .append(accountInfo).append("|")
                    .append(SDKVersion).append("|")
                    .append(status).append("|")
                    .append(CorsCMCCHelper.getCmccExpireDate()).append("|")
                    .append(DecoderManage.getInstance().getSouthHand().getSN()).append("|")
                    .append(DecoderManage.getInstance().getSouthHand().getSN()).append("|")
                    .append(latitude).append(":").append(longitude);
            SendDataHelper.getInstance().sendCMCCStatue(info.toString());
        } else if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.LocalGps || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.SerialPort || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.LocationReceiver) {
            double latitude = DeviceManager.rtkDevice.getGnssData().lat;
            double longitude = DeviceManager.rtkDevice.getGnssData().lon;
            String SDKVersion = CorsCMCCHelper.getCmccSdkVersion();
            // Local receivers fall back to getHandSN when getSN is empty, so the record never
            // starts with an empty serial.
            String SN = DecoderManage.getInstance().getSouthHand().getSN();
            if (TextUtils.isEmpty(SN)) {
                SN = DecoderManage.getInstance().getSouthHand().getHandSN();
            }
            StringBuffer info = new StringBuffer().append(SN).append("|").append(DecoderManage.getInstance().getModuleVersion()).append("|")
                    .append(accountInfo).append("|")
                    .append(SDKVersion).append("|")
                    .append(status).append("|")
                    .append(CorsCMCCHelper.getCmccExpireDate()).append("|")
                    .append(SN).append("|")
                    .append(SN).append("|")
                    .append(latitude).append(":").append(longitude);
            SendDataHelper.getInstance().sendCMCCStatue(info.toString());
        }
    }

    /**
     * Same layout as sendCMCCStatue with the NTRIP username in the third field and an empty expire
     * field, e.g. SN1|v2|user|sdk|2||SN1|SN1|23.1:113.2.
     */
    public void sendCorsStatue(Integer status) {
        if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
            double latitude = DeviceManager.rtkDevice.getGnssData().lat;
            double longitude = DeviceManager.rtkDevice.getGnssData().lon;
            String SDKVersion = CorsCMCCHelper.getCmccSdkVersion();
            String mountPoint = mDeviceContent.get("NTRIP_USERNAME", "");
            StringBuffer info = new StringBuffer().append(DecoderManage.getInstance().getSouthHand().getSN()).append("|").append(DecoderManage.getInstance().getModuleVersion()).append("|")
                    .append(mountPoint).append("|")
                    .append(SDKVersion).append("|")
                    .append(status).append("|")
                    .append("").append("|")
                    .append(DecoderManage.getInstance().getSouthHand().getSN()).append("|")
                    .append(DecoderManage.getInstance().getSouthHand().getSN()).append("|")
                    .append(latitude).append(":").append(longitude);
            SendDataHelper.getInstance().sendCMCCStatue(info.toString());
        } else if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.LocalGps || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.SerialPort || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.LocationReceiver) {
            double latitude = DeviceManager.rtkDevice.getGnssData().lat;
            double longitude = DeviceManager.rtkDevice.getGnssData().lon;
            String SDKVersion = CorsCMCCHelper.getCmccSdkVersion();
            String mountPoint = mDeviceContent.get("NTRIP_USERNAME", "");
            String SN = DecoderManage.getInstance().getSouthHand().getSN();
            if (TextUtils.isEmpty(SN)) {
                SN = DecoderManage.getInstance().getSouthHand().getHandSN();
            }
            StringBuffer info = new StringBuffer().append(SN).append("|").append(DecoderManage.getInstance().getModuleVersion()).append("|")
                    .append(mountPoint).append("|")
                    .append(SDKVersion).append("|")
                    .append(status).append("|")
                    .append("").append("|")
                    .append(SN).append("|")
                    .append(SN).append("|")
                    .append(latitude).append(":").append(longitude);
            SendDataHelper.getInstance().sendCMCCStatue(info.toString());
        }

    }

    /**
     * Ignores empty or shorter than 4-character sentences and appends CRLF when missing, so
     * "$GPGGA,..." goes out as "$GPGGA,...\r\n".
     */
    public void sendGGA(String gga) {
        if (!TextUtils.isEmpty(gga) && gga.length() >= 4) {
            if (!gga.endsWith("\r\n")) {
                gga += "\r\n";
            }
            DeviceManager.corsDevice.sendGGA(gga);
        }
    }

    public void setCorsDataValidate(boolean flag) {
        this.isCorsDataValidate = flag;
    }

    /**
     * Updates both mDeviceContent and the saved network config, then disconnects so the next login
     * connects with the new values.
     */
    public void setCorsInfo(String host, String port, String accountUser, String accountPassword, String mountPoint, boolean isCmcc) {
        mDeviceContent.put("NTRIP_SERVER_HOST", host);
        mDeviceContent.put("NTRIP_SERVER_PORT", ObjectConverter.toInt(port));
        mDeviceContent.put("NTRIP_USERNAME", accountUser);
        mDeviceContent.put("NTRIP_PASSWORD", accountPassword);
        mDeviceContent.put("NTRIP_MOUNTPOINT", mountPoint);
        mDeviceContent.put("NTRIP_IS_CMCC", isCmcc);
        mDeviceContent.put("HEART_BEAT_MILLI", -1L);

        NetworkManager.getInstance().getConfig().setIp(host);
        NetworkManager.getInstance().getConfig().setPort(ObjectConverter.toInt(port));
        NetworkManager.getInstance().getConfig().setUserName(accountUser);
        DeviceLibConfigWrapper.getInstance().setCorsClientNtripPsw(accountPassword);
        NetworkManager.getInstance().getConfig().setAcceptPoint(mountPoint);
        NetworkManager.getInstance().saveConfig();
        disconnect();
    }

    /**
     * Every update of the correction bytes is passed straight to the GNSS device that accepts
     * differential data; with no bytes or no such device it is skipped.
     */
    Data.OnDataChangedListener onDifferentialDataChangedListener = new Data.OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            Gnss gnss = GnssDeviceUtils.getGnssWithDiffServices();
            if (differentialData.differentialData != null && gnss != null) {
                gnss.sendDifferentialData(differentialData.differentialData);
            }
        }
    };

    /**
     * Failures, exceptions and write errors all drop the link; a successful connect disconnects
     * the radio so only one correction source stays active.
     */
    DeviceEventListener corsDeviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String extraMessage, int extraCode, Object... args) {
            switch (event) {
                case DEVICE_CONNECT_FAILED:
                    disconnect();
                    break;
                case DEVICE_CONNECTED:
                    GnssRadioManager.getInstance().disconnectRadioDevice();
                    break;
                case DEVICE_DISCONNECTED:
                    break;
                case DEVICE_EXCEPTION:
                case DATA_WRITE_FAILED:
                    disconnect();
                    break;
                case DEVICE_DEFINED_EVENT:
                    // Login results, both success and failure codes, are logged for known codes
                    // and reported through sendCorsStatue.
                    if (extraMessage.equals("NTRIP MOUNTPOINT LOGIN SUCCESS")) {
                        if (extraCode == 1) {
                            Log.d("CorsClientNtripManage", DeviceManager.corsDevice.getDeviceAPI().getDeviceInfo().deviceName + ":" + "NTRIP_EVENT_ICY_200_OK");
                        }
                        sendCorsStatue(extraCode);
                    } else if (extraMessage.equals("NTRIP MOUNTPOINT LOGIN FAILED")) {
                        if (extraCode == -1) {
                            Log.d("CorsClientNtripManage", DeviceManager.corsDevice.getDeviceAPI().getDeviceInfo().deviceName + ":" + "NTRIP_EVENT_401_UNANTH");
                        } else if (extraCode == -4) {
                            Log.d("CorsClientNtripManage", DeviceManager.corsDevice.getDeviceAPI().getDeviceInfo().deviceName + ":" + "NTRIP_INVALID_LOGIN_COMMAND");
                        }
                        sendCorsStatue(extraCode);
                    } else if (extraMessage.equals("NTRIP MOUNTPOINTS FETCH SUCCESS")) {
                        // Code 2 after fetching the source table triggers login to the stored
                        // mount point, unless isUpdateMountPoint is set.
                        if (extraCode == 2) {
                            // 获取到源列表后登录挂载点
                            if (!isUpdateMountPoint) {
                                Log.d("CorsClientNtripManage", DeviceManager.corsDevice.getDeviceAPI().getDeviceInfo().deviceName + ":" + "CORS_NTRIP_SOURCETABLE");
                                DeviceManager.corsDevice.login(mDeviceContent.get("NTRIP_MOUNTPOINT", ""));
                            }
                        }
                        sendCorsStatue(extraCode);
                    } else if (extraMessage.equals("DEVICE.CMCC.RESULT") || extraMessage.equals("DEVICE.CMCC.CHANGE")) {
                        sendCMCCStatue(extraCode);
                    }
                    break;
            }
        }
    };
}
