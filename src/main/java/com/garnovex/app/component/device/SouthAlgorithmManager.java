/*
 * Feeds decoded GNSS observations into the AppSouthRtk positioning solver and broadcasts the
 * resulting fix. One lazily created instance opens the solver handle, registers two decoder
 * listeners and starts a timer that logs the solver fix and the receiver fix side by side. MSM
 * messages from the decoder's GNSS stream and from its RTCM stream load two observation sets, a
 * station message sets the base coordinates, and the last GNSS-stream message of an epoch triggers
 * a solve. init() must run first, because it builds the serial device that supplies the receiver's
 * NMEA data. The decode algorithm index picks the output: 0 passes the receiver's own data
 * through, and 1 uses the solver.
 */
package com.garnovex.app.component.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcel;
import android.text.TextUtils;

import com.garnovex.app.component.device.connect.FileManage;
import com.garnovex.app.component.device.network.EasyFtpUtils;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.component.AppInfo;
import com.garnovex.device.Device;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.device.imp.gnss.imp.GpsSerialPortDeviceBuilder;
import com.garnovex.libappsouthrtk.ANDROIDPOS_GNSSSVOBS;
import com.garnovex.libappsouthrtk.ANDROIDPOS_HANDLE;
import com.garnovex.libappsouthrtk.ANDROIDPOS_RESULTS;
import com.garnovex.libappsouthrtk.AppSouthRtk;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.southdecodegnss.GarnoVexDecodeListener;
import com.garnovex.southdecodegnss.SouthRTCMDecodeListener;
import com.garnovex.southdecodegnss.VectorGnssOBS40;
import com.garnovex.southdecodegnss._EnhancedSolPosition;
import com.garnovex.southdecodegnss._GnssDiffData;
import com.garnovex.southdecodegnss._GnssOBS40;
import com.garnovex.southdecodegnss._GnssSVObs;
import com.garnovex.southdecodegnss._NMEA0183Data;
import com.garnovex.southdecodegnss._RegisterNetCode;
import com.garnovex.southdecodegnss._Rtcm30Antenna;
import com.garnovex.southdecodegnss._Rtcm30Station;
import com.garnovex.southdecodegnss._RtcmMSM;
import com.garnovex.southdecodegnss._Rtcm_Projection;
import com.garnovex.southdecodegnss.zGPST;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SouthAlgorithmManager {

    /**
     * Volatile so the double-checked lazy creation in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SouthAlgorithmManager instance;
    /**
     * Serialises solver handle calls and writes to the two location objects across the timer
     * thread, the decoder callbacks and the ephemeris task.
     */
    private final Object mAndroidPosLocker = new Object();

    private Calendar calendar;
    private Timer mAndroidPosProcessTimer;
    /**
     * Null until init() runs; gnss is the same object seen through the Gnss interface, and the
     * timer and processAndroidPos return early while it is null.
     */
    Device device;
    Gnss gnss;

    private CGnssDecoderJava mDecoderJava = GarnoVexDecodeConfig.getDecoderJava();

    /**
     * Field initialisers, including saveLogTime declared further down, run before this body, so
     * the log folder name is already set when it is used here.
     */
    private SouthAlgorithmManager() {

        calendar = Calendar.getInstance();
        mAndroidPosProcessTimer = new Timer();

        initDecoderListener();

        saveLogFile = true;
        new File(SystemDirectory.getTempDirectory() + "/11log/" + saveLogTime + "/").mkdirs();

        // The returned handle is passed to every later AppSouthRtk call; the solver is given the
        // same timestamped folder that the position log uses.
        androidpos_handle = AppSouthRtk.androidpos_init(SystemDirectory.getTempDirectory() + "/11log/" + saveLogTime + "/", 55);
        AppSouthRtk.androidpos_set_global_log(1);
        AppSouthRtk.androidpos_set_imu_sample_rate_by_idx(androidpos_handle, 2);
        AppSouthRtk.androidpos_set_use_geo_hash_smooth(androidpos_handle, 0);
        AppSouthRtk.androidpos_set_scene(androidpos_handle, 3);

        // Precise ephemerides are loaded only for index 1; with index 0 the solver output is never
        // broadcast.
        if (DeviceLibConfigWrapper.getInstance().getDecodeAlgSelectIndex() == 1) {
            updateEphemerisFile(0);
        }

        // saveLogFile was set true just above, so the timer is always scheduled: the first run is
        // after 5000 ms, then every 500 ms.
        if (saveLogFile) {
            mAndroidPosProcessTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (gnss == null) {
                        return;
                    }

                    synchronized (mAndroidPosLocker) {
                        locationStatus = (Nmea0183Data) gnss.getGnssData();
                        if (locationStatus == null) {
                            locationStatus = new Nmea0183Data();
                        }

                        // The log file is created lazily on the first tick, and the header row is
                        // written only once.
                        if (positionLogFile == null) {
                            positionLogFile = new FileManage();
                            positionLogFile.Create(SystemDirectory.getTempDirectory() + "/11log/" + saveLogTime + "/position.txt");
                            String title = "lat1\tlon1\talt1\tlat2\tlon2\talt2\r\n";
                            positionLogFile.Write(title.getBytes(), title.getBytes().length);
                        }

                        // Each row holds the solver fix first and the receiver fix second,
                        // matching the lat1/lat2 header columns.
                        String message = rtcmLocationStatus.lat + "\t" + rtcmLocationStatus.lon + "\t" + rtcmLocationStatus.alt + "\t" +
                                locationStatus.lat + "\t" + locationStatus.lon + "\t" + locationStatus.alt + "\r\n";
                        positionLogFile.Write(message.getBytes(), message.getBytes().length);
                    }
                }
            }, 5000, 500);
        }
    }

    /**
     * Double-checked locking, with the lock taken only while the instance is still null.
     */
    public static SouthAlgorithmManager getInstance() {
        if (instance == null) {
            synchronized (DeviceLibConfigWrapper.class) {
                if (instance == null) {
                    instance = new SouthAlgorithmManager();
                }
            }
        }
        return instance;
    }

    private GarnoVexDecodeListener mGnssOutputListener;
    private SouthRTCMDecodeListener mGnssRTCMOutputListener;
    /**
     * Builds both decoder listeners and registers them; init() later unregisters and re-registers
     * the same objects.
     */
    private void initDecoderListener() {

        mGnssOutputListener =  new GarnoVexDecodeListener() {
            @Override
            public void OnGnssAntennaCallBack(_Rtcm30Antenna rtcm30Antenna) {

            }

            @Override
            public void OnGnssDiffCallBack(_GnssDiffData gnssDiffData) {
                if (DeviceLibConfigWrapper.getInstance().getDecodeAlgSelectIndex() == 1) {
                    synchronized (mAndroidPosLocker) {
                        // In RTCM 3 MSM, a zero multiple-message bit marks the last message of an
                        // epoch, so the solve runs once per complete epoch, after every
                        // constellation's observations have been loaded with flag 0.
                        char maskMessageBit = gnssDiffData.getM_RTCM30().getM_RtcmMSM().getMultipleMessageBit();
                        setGNSSVObs(androidpos_handle, gnssDiffData, 0);
                        if (maskMessageBit == 0) {
                            processAndroidPos(androidpos_handle);
                        }
                    }
                }
            }

            @Override
            public void OnGnssEnhancedSolCallBack(zGPST gpst, _EnhancedSolPosition enhancedSolPosition) {

            }

            @Override
            public void OnGnssLocationCallBack(_NMEA0183Data nmea0183Data) {

            }

            @Override
            public void OnGnssRtcmProjectionCallBack(int i, _Rtcm_Projection rtcm_projection) {

            }

            @Override
            public void OnGnssStationCallBack(_Rtcm30Station rtcm30Station) {

            }

            @Override
            public void OnRegisterCallBack(_RegisterNetCode registerNetCode) {

            }
        };

        mGnssRTCMOutputListener = new SouthRTCMDecodeListener() {
            @Override
            public void OnGnssEnhancedSolCallBack(zGPST gpst, _EnhancedSolPosition enhancedSolPosition) {

            }

            @Override
            public void OnGnssAntennaCallBack(_Rtcm30Antenna rtcm30Antenna) {

            }

            @Override
            public void OnGnssStationCallBack(_Rtcm30Station rtcm30Station) {
                if (DeviceLibConfigWrapper.getInstance().getDecodeAlgSelectIndex() == 1) {
                    synchronized (mAndroidPosLocker) {
                        // Hands the station's X, Y, Z and ID to the solver as the base position,
                        // under the same lock as the observation loads.
                        AppSouthRtk.androidpos_set_base_coord(androidpos_handle, rtcm30Station.getX(),
                                rtcm30Station.getY(),
                                rtcm30Station.getZ(),
                                rtcm30Station.getID());
                    }
                }
            }

            @Override
            public void OnGnssDiffCallBack(_GnssDiffData gnssDiffData) {
                if (DeviceLibConfigWrapper.getInstance().getDecodeAlgSelectIndex() == 1) {
                    synchronized (mAndroidPosLocker) {
                        // Flag 1 keeps these observations apart from the flag-0 set loaded by the
                        // GNSS-stream listener; no solve is triggered here.
                        setGNSSVObs(androidpos_handle, gnssDiffData, 1);
                    }
                }
            }

            @Override
            public void OnGnssRtcmProjectionCallBack(int i, _Rtcm_Projection rtcm_projection) {

            }

            @Override
            public void OnRegisterCallBack(_RegisterNetCode registerNetCode) {

            }

            @Override
            public void OnGnssLocationCallBack(_NMEA0183Data data) {

            }
        };

        GarnoVexDecodeConfig.registerGnssListener(mGnssOutputListener);
        GarnoVexDecodeConfig.registerRTCMListener(mGnssRTCMOutputListener);
    }

    /**
     * Called only from the GNSS-stream diff callback while mAndroidPosLocker is held, so the timer
     * never logs a half-updated rtcmLocationStatus.
     */
    private void processAndroidPos(ANDROIDPOS_HANDLE androidPosHandle) {

        if (gnss == null) {
            return;
        }

        // The Parcel round trip copies every field of the receiver's data into rtcmLocationStatus,
        // so fields the solver does not set keep the receiver's values.
        Parcel localparcel = Parcel.obtain();
        localparcel.setDataPosition(0);

        locationStatus = (Nmea0183Data) gnss.getGnssData();
        if (locationStatus == null) {
            locationStatus = new Nmea0183Data();
        }

        locationStatus.writeToParcel(localparcel, 0);
        // The read position is rewound to 0, because after the write it sits at the end of the
        // data.
        localparcel.setDataPosition(0);
        rtcmLocationStatus.readFromParcel(localparcel);
        localparcel.recycle();

        ANDROIDPOS_RESULTS androidpos_results = new ANDROIDPOS_RESULTS();
        AppSouthRtk.androidpos_process(androidPosHandle, androidpos_results);

        double[] pos = androidpos_results.getBlh();
        rtcmLocationStatus.pdop = (float)androidpos_results.getPdop();
        rtcmLocationStatus.hdop =  (float) androidpos_results.getHdop();
        rtcmLocationStatus.vdop =  (float) androidpos_results.getVdop();
        rtcmLocationStatus.hrms = (float) androidpos_results.getHrms();
        rtcmLocationStatus.vrms = (float)androidpos_results.getVrms();
        // Ages up to 1.0 are reported as 1.0, and larger ages are rounded up to whole seconds; for
        // example, 2.3 becomes 3.
        if (androidpos_results.getDiffage() <= 1.0f)
        {
            rtcmLocationStatus.age = 1.0;
        }
        else {
            rtcmLocationStatus.age = (int)Math.ceil(androidpos_results.getDiffage());
        }

        // The solver returns latitude and longitude in radians, so they are converted to degrees
        // here; the altitude is copied unchanged.
        rtcmLocationStatus.lat = Math.toDegrees(pos[0]);
        rtcmLocationStatus.lon = Math.toDegrees(pos[1]);
        rtcmLocationStatus.alt = pos[2];
        int solutionType = androidpos_results.getQuality();

        // Map the solver's quality codes to solution states
        if (solutionType >= 8) {
            solutionType = 4;
        } else if (solutionType >= 4) {
            solutionType = 5;
        }

        locationStatus = (Nmea0183Data) gnss.getGnssData();
        if (locationStatus == null) {
            locationStatus = new Nmea0183Data();
        }

        rtcmLocationStatus.solutionState = solutionType;
        rtcmLocationStatus.notifyDataChanged();

        // This uses the same action and extra key as dataChangedListener, so receivers get one
        // stream whichever algorithm index is active.
        Intent intent = new Intent();
        intent.setAction("location_receiver_device_send_data_action");
        intent.putExtra("location_receiver_device_location", rtcmLocationStatus);
        AppInfo.app.sendBroadcast(intent);

    }

    /**
     * bObs selects the observation set: 0 for the GNSS stream and 1 for the RTCM stream.
     */
    private void setGNSSVObs(ANDROIDPOS_HANDLE androidpos_handle, _GnssDiffData gnssDiffData, int bObs) {

        // Only RTCM 3 MSM message types, 1071 to 1127, carry per-satellite observations; any other
        // type is ignored.
        if (gnssDiffData.getM_RTCM30().getType() < 1071 || gnssDiffData.getM_RTCM30().getType() > 1127) {
            return;
        }

        _RtcmMSM m_RtcmMSM = gnssDiffData.getM_RTCM30().getM_RtcmMSM();
        double secondsOfWeek;
        int indexOffset;
        // Each satellite system code picks an index offset and a seconds-of-week conversion; any
        // unlisted code drops the message.
        switch (m_RtcmMSM.getM_SatelliteSystem()) {
            case 1:
                indexOffset = 0;
                secondsOfWeek = m_RtcmMSM.getGNSS_EpochTime();
                break;
            case 2:
                indexOffset = 37;
                // Worked example: day 0 with epoch time 3600 gives 3600 - 10800 + 18 = -7182,
                // which wraps to -7182 + 604800 = 597618.
                secondsOfWeek = m_RtcmMSM.getDayofWeek() * 24 * 3600 + m_RtcmMSM.getGNSS_EpochTime() - 10800 + 18;
                if (secondsOfWeek < 0) {
                    secondsOfWeek += 7 * 24 * 3600;
                }
                break;
            case 3:
                indexOffset = 1024;
                secondsOfWeek = m_RtcmMSM.getGNSS_EpochTime();
                break;
            case 4:
            case 5:
            case 6:
                indexOffset = 256;
                // For example, an epoch time of 100000 becomes 100014.
                secondsOfWeek = m_RtcmMSM.getGNSS_EpochTime() + 14;
                break;
            default:
                return;
        }

        // GPS week counted from the GPS epoch (1980-01-06)
        int weekOfgpsWeek = (int) ((System.currentTimeMillis() - 315964800L * 1000) / (86400 * 7 * 1000));
        AppSouthRtk.androidpos_set_time(androidpos_handle, bObs, weekOfgpsWeek, secondsOfWeek);
        // The entries are copied into a new list, so the loop walks a snapshot of the satellite
        // map.
        List<Map.Entry<Integer, _GnssSVObs>> list = new ArrayList<Map.Entry<Integer, _GnssSVObs>>(m_RtcmMSM.getM_GnssSvObs().entrySet());

        for (Map.Entry<Integer, _GnssSVObs> gnssSVObs : list) {

            _GnssSVObs gnssSVObs1 = gnssSVObs.getValue();
            VectorGnssOBS40 vectorGnssOBS40 = gnssSVObs1.getM_GnssOBS();

            ANDROIDPOS_GNSSSVOBS gnsssvobs = new ANDROIDPOS_GNSSSVOBS();

            // These are fixed 70-slot arrays: only the first nobs40 slots are filled, and the rest
            // stay zero.
            int[] obs_type = new int[70];
            int[] track_mode = new int[70];
            double[] values = new double[70];
            for (int i = 0; i < vectorGnssOBS40.size(); i++) {
                _GnssOBS40 ob = vectorGnssOBS40.get(i);
                obs_type[i] = ob.getOBS_Type();
                track_mode[i] = ob.getTrackMode();
                values[i] = ob.getValue();
            }

            gnsssvobs.setUsed(gnssSVObs1.getM_Used());
            gnsssvobs.setGlofreq((byte) gnssSVObs1.getGlofreq());
            gnsssvobs.setSv(gnssSVObs1.getSV());
            gnsssvobs.setNobs40(vectorGnssOBS40.size());
            gnsssvobs.setObstype(obs_type);
            gnsssvobs.setTrackmode(track_mode);
            gnsssvobs.setValue(values);
            // The satellite index is the system offset plus the map key; for example, system 3
            // with key 5 gives 1024 + 5 = 1029.
            AppSouthRtk.androidpos_set_gnsssvobs(androidpos_handle, indexOffset + gnssSVObs.getKey(), bObs, gnsssvobs);
        }

        // After each batch of satellites, a call with index -1 and a null object is issued for the
        // same observation set.
        AppSouthRtk.androidpos_set_gnsssvobs(androidpos_handle, -1, bObs, null);

    }

    @SuppressLint("SimpleDateFormat")
    private String saveLogTime = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(System.currentTimeMillis()));

    private ANDROIDPOS_HANDLE androidpos_handle;

    private Nmea0183Data locationStatus;
    /**
     * Holds the solver fix; it is filled by processAndroidPos and read by the timer and by
     * getRtcmLocation.
     */
    private Nmea0183Data rtcmLocationStatus = new Nmea0183Data();

    private boolean saveLogFile = false;
    FileManage positionLogFile;
    FileManage baseRtcmLogFile;

    public Device getDevice() {
        return device;
    }

    /**
     * Registered on the receiver's data in init(); with index 0 it broadcasts the receiver fix
     * directly, while with index 1 broadcasting is left to processAndroidPos.
     */
    Data.OnDataChangedListener dataChangedListener = new Data.OnDataChangedListener(){

        @Override
        public void onDataChanged() {
            locationStatus = (Nmea0183Data) gnss.getGnssData();
            if ((DeviceLibConfigWrapper.getInstance().getDecodeAlgSelectIndex()) == 0) {
                if (locationStatus != null) {
                    Intent intent = new Intent();
                    intent.setAction("location_receiver_device_send_data_action");
                    intent.putExtra("location_receiver_device_location", locationStatus);
                    AppInfo.app.sendBroadcast(intent);
                }
            }
        }
    };

    /**
     * With index 0 this returns the latest receiver data, which can be null before the first
     * update arrives.
     */
    public Nmea0183Data getRtcmLocation()
    {
        if (( DeviceLibConfigWrapper.getInstance().getDecodeAlgSelectIndex() == 0)) {
            return locationStatus;
        }
        return rtcmLocationStatus;
    }

    /**
     * The serial device is built only on the first call; later calls reconnect the existing device
     * and re-attach the listeners.
     */
    public void init() {

        if (device == null)
        {
            BaseDeviceContent content = new BaseDeviceContent();
            content.put("SERIALPORT_PATH", "/dev/ttyS1");
            content.put("SERIALPORT_BAUD", 115200);
            content.put("NMEA_PARSE_TYPE", 94);

            GnssDeviceUtils.setBaseProviderDeviceContent(content);

            // 创建GPS串口数据源
            device = new GpsSerialPortDeviceBuilder().content(content).build();

            device.connect();

            gnss = (Gnss) device;
        }

        device.connect();

        gnss.getGnssData().registerOnDataChangedListener(dataChangedListener);

        // Unregistering before registering keeps a repeated init(), or the registration already
        // made in the constructor, from adding each listener twice.
        GarnoVexDecodeConfig.unRegisterGnssListener(mGnssOutputListener);
        GarnoVexDecodeConfig.unRegisterRTCMListener(mGnssRTCMOutputListener);
        GarnoVexDecodeConfig.registerGnssListener(mGnssOutputListener);
        GarnoVexDecodeConfig.registerRTCMListener(mGnssRTCMOutputListener);
    }

    /**
     * Detaches the data listener and both decoder listeners; the device and the solver handle are
     * kept for a later init().
     */
    public void unInit() {

        if (device != null) {
            device.disconnect();
            gnss = (Gnss) device;
            gnss.getGnssData().unRegisterOnDataChangedListener(dataChangedListener);
        }

        GarnoVexDecodeConfig.unRegisterGnssListener(mGnssOutputListener);
        GarnoVexDecodeConfig.unRegisterRTCMListener(mGnssRTCMOutputListener);
    }

    /**
     * Runs in the background: it loads already downloaded ephemeris files into the solver, then
     * downloads new ones over FTP and loads each one as it arrives.
     */
    public void updateEphemerisFile(int duration) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String ephemerisPath = SystemDirectory.getTempDirectory() + "/ephemeris";
                try {
                    File file = new File(ephemerisPath);
                    if (file.exists()) {
                        // Files saved in earlier runs are handed to the solver first, one lock
                        // acquisition per file.
                        for (File file1 : file.listFiles()) {
                            synchronized (mAndroidPosLocker) {
                                AppSouthRtk.androidpos_set_prec_eph(androidpos_handle, file1.getAbsolutePath());
                            }
                        }
                    }

                    EasyFtpUtils easyFtpUtils = new EasyFtpUtils();
                    easyFtpUtils.connect("203.0.113.1", 21, "sp3", "FTP_PASSWORD_PLACEHOLDER");
                    String ephemerisBase = new File(ephemerisPath).getCanonicalPath() + File.separator;
                    for (String str : easyFtpUtils.lastFilePath()) {
                        if (TextUtils.isEmpty(str)) {
                            continue;
                        }

                        file = new File(ephemerisPath, str);
                        // Names that resolve outside the ephemeris folder are skipped, as are
                        // names already on disk, so each file is downloaded once.
                        if (!file.getCanonicalPath().startsWith(ephemerisBase)) {
                            continue;
                        }
                        if (file.exists()) {
                            continue;
                        }

                        String afterDecompressed = file.getAbsolutePath();
                        // A file is passed to the solver only when the download reports success
                        // and the file exists afterwards.
                        if (easyFtpUtils.downloadFile(str, afterDecompressed) && file.exists()) {
                            synchronized (mAndroidPosLocker) {
                                AppSouthRtk.androidpos_set_prec_eph(androidpos_handle, afterDecompressed);
                            }
                        }
                    }

                    // Only the sign of duration is read: a positive value queues this same
                    // Runnable again at once, and an exception ends the cycle.
                    if (duration > 0) {
                        AsyncTask.execute(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
