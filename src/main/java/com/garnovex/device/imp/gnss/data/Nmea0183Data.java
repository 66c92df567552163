/*
 * Extends the base position with a full receiver snapshot (fix and precision values, satellite
 * counts and per-satellite entries, attitude and tilt, PPP, camera, laser, multi-station and BDSMC
 * values) and carries it across Android Parcels. writeToParcel first lets GnssData write its six
 * doubles and then appends this class's fields in a fixed order. readFromParcel consumes the same
 * stream in the same order, so a new field must go at the same position in both. Satellite entries
 * travel as a typed list of GnssSatInfo, and each entry carries its GnssSatType as a nested
 * Parcelable. writeToParcel, clearSataInfos and getSataInfos all lock this object, so a parcel
 * write cannot run while the list is cleared or copied through those methods.
 */
package com.garnovex.device.imp.gnss.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Nmea0183Data extends GnssData implements Parcelable {
    /**
     * Parcels as its ordinal, so reordering or inserting constants changes how values already
     * written decode; for example BDS is written as 2 and read back as values()[2].
     */
    public enum GnssSatType implements Parcelable {
        GPS, GLO, BDS, GAL, QZS, SBS, NONE;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Creator<GnssSatType> CREATOR = new Creator<GnssSatType>() {
            @Override
            public GnssSatType createFromParcel(Parcel source) {
                // An int outside 0..6 makes the array index throw ArrayIndexOutOfBoundsException.
                return GnssSatType.values()[source.readInt()];
            }

            @Override
            public GnssSatType[] newArray(int size) {
                return new GnssSatType[size];
            }
        };
    }

    /**
     * One satellite's entry. Its fields are written and read in declaration order, so both methods
     * must be edited together.
     */
    public static class GnssSatInfo implements Parcelable {
        public GnssSatType sataType;
        public int prn;          // 卫星prn号，自己生成
        public int statue;       // 卫星状态[0:未定位 1:已定位] 自己生成
        public int trackStatue;  // 卫星追踪状态[0:未追踪 1:已追踪]
        public String statePrn;  // 卫星状态prn号
        public double snr1, snr2, snr3, snr4; // 卫星信噪比
        public double elev;      // 卫星高度角[-90, 90]
        public double azimuth;   // 卫星方位角[0, 360]

        public GnssSatInfo() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the enum's class name before its ordinal, which is why the
            // Parcel constructor passes a class loader to readParcelable; a null sataType is
            // written as a null marker and read back as null.
            dest.writeParcelable(sataType, flags);
            dest.writeInt(prn);
            dest.writeInt(statue);
            dest.writeInt(trackStatue);
            dest.writeString(statePrn);
            dest.writeDouble(snr1);
            dest.writeDouble(snr2);
            dest.writeDouble(snr3);
            dest.writeDouble(snr4);
            dest.writeDouble(elev);
            dest.writeDouble(azimuth);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; a mismatch shifts every
         * later value.
         */
        protected GnssSatInfo(Parcel in) {
            sataType = in.readParcelable(GnssSatType.class.getClassLoader());
            prn = in.readInt();
            statue = in.readInt();
            trackStatue = in.readInt();
            statePrn = in.readString();
            snr1 = in.readDouble();
            snr2 = in.readDouble();
            snr3 = in.readDouble();
            snr4 = in.readDouble();
            elev = in.readDouble();
            azimuth = in.readDouble();
        }

        public static final Creator<GnssSatInfo> CREATOR = new Creator<GnssSatInfo>() {
            @Override
            public GnssSatInfo createFromParcel(Parcel in) {
                return new GnssSatInfo(in);
            }

            @Override
            public GnssSatInfo[] newArray(int size) {
                return new GnssSatInfo[size];
            }
        };
    }

    /**
     * Values for dataType, matching the codes listed on that field.
     */
    public static final int DATA_TYPE_GGA = 0;
    public static final int DATA_TYPE_PST = 1;
    public static final int DATA_TYPE_TCX = 2;
    public static final int DATA_TYPE_TVM = 3;

    public String GGA;// 原生GGA
    public double stationLat;//纬度，来自 GGA，[原始卫星数据]
    public double stationLon;//经度，来自 GGA，[原始卫星数据]
    public double stationAlt;//高度，来自 GGA，[原始卫星数据]
    public double velocity; // 速度 单位m/s
    public double bearing; // 地面航向[0, 360]度计算的航向角
    public double origAltitude;  // 原始海拔高度
    public long utcTime = 0; // utc 时间  java时间戳
    public long locationTime = 0; // 定位时间
    public double hdop, pdop, vdop; // 空间精度因子 hdop[0.5 1] pdop != vdop + hdop
    public double vrms, hrms, rms; // 水平 垂直 综合精度因子
    public double lonStd, latStd, altStd; // x y z 标准差
    public int viewSatNum; // 可视卫星数
    public int lockSatNum; // 使用卫星数
    public int gpsLockNum, gloLockNum, bdsLockNum, galLockNum, qzsLockNum, sbsLockNum; // 各类卫星数目 GPS GLO BDS GAL QZS SBS
    /**
     * The synchronized wrapper serializes single calls such as add and clear; the copy in
     * getSataInfos goes through toArray, which the wrapper also locks.
     */
    public List<GnssSatInfo> sataInfos = Collections.synchronizedList(new LinkedList<GnssSatInfo>()); // 卫星信息 帮助函数 getSataInfos()
    /**
     * Synchronized on this object so it cannot run in the middle of writeToParcel's list write.
     */
    public synchronized void clearSataInfos() {sataInfos.clear();}
    /**
     * Returns a new ArrayList, so callers can iterate or modify it without affecting the shared
     * list or being affected by later changes to it.
     */
    public synchronized List<GnssSatInfo> getSataInfos() {
        return new ArrayList<>(sataInfos);
    }
    public int utcYear, utcMonth, utcDay, utcHour, utcMinute;   // utc 时间 年 月 日 时 分 秒
    public double utcSecond;
    public int solutionState;  // 定位状态 0：没有有效的定位结果 1：使用气压计差分定位 2：使用码相位差分定位 3：固定解 4：浮点解 5：单点解 6：PPP 7：IN_OPERATE 8：外推解
    public double age;         // 差分年龄
    public String stationID;   // 基准站ID
    public double headingAngle, pitchAngle, rollAngle; // 航向角 俯仰角 翻滚角
    public double axis;
    public double bubbleX;     // 气泡x
    public double bubbleY;     // 气泡y
    public double yawRate;     // 偏航角速率
    /**
     * Starts at -1, outside the listed 0-4 states, until it is assigned or read from a parcel.
     */
    public int attitudeFlag = -1;   // 姿态状态 0初始化，1搜索，2收敛，3计算，4稳定
    public int tiltMeasureFlag; // 测倾斜状态 0:可用，1:不可用
    public long lastTcmDataTime; // 上次Tcm数据时间
    public double tcmLat;      // 倾斜纬度，来自 倾斜，[原始卫星数据]
    public double tcmLon;      // 倾斜经度，来自 倾斜，[原始卫星数据]
    public double tcmAlt;      // 倾斜高度，来自 倾斜，[原始卫星数据]

    public int engine;     // 0 来源 内置RTK  1来源外接RTK
    public String engineInfo;

    // ppp数据
    public double pppLat;      // [原始卫星数据]
    public double pppLon;
    public double pppAlt;
    public double rtcmEast;     // [原始卫星数据]
    public double rtcmNorth;
    public double rtcmElev;
    /**
     * Defaults to 2, the not-converged state, until it is assigned or read from a parcel.
     */
    public int rtcmStatus = 2; // ppp 0--收敛中 1--收敛完成   2 -- 未收敛  ppp收敛状态


    public double cameraLon;//经度，来自 相机，[原始卫星数据]
    public double cameraLat;//纬度，来自 相机，[原始卫星数据]
    public double cameraAlt;//高度，来自 相机，[原始卫星数据]
    public double cameraTrueQuaterniondX, cameraTrueQuaterniondY, cameraTrueQuaterniondZ, cameraTrueQuaterniondW;//四元素
    public double cameraHeight;//相机高度
    public double antennaHeight;//天线高，来自 相机，[原始卫星数据]
    public int filterNum;// 0 平滑后数据  1 滤波后数据 2 原始未处理 [原始卫星数据]
    public int dataType;// 0 GGA 1 PST 2 TCX 3 TVM

    // 激光测距仪数据
    public long lastLaserDataTime; // 激光的数据更新时间
    /**
     * staticFileName and staticRecordStatus are neither written nor read by the parcel methods, so
     * an unparcelled copy keeps the empty name and 0.
     */
    public String staticFileName = ""; // 静态数据文件名称
    public int staticRecordStatus; // static recording status, not parcelled either

    public double laserDistance; // 激光测距仪测量距离
    public String laserType; // 激光测距仪的类型[motorola12-D] 激光测距的类型 [hanyu 汉宇]
    public double laserPointXInCamera; // 激光测量点在相机中的位置X
    public double laserPointYInCamera; // 激光测量点在相机中的位置Y

    public double laserPointMultipleInCamera; // 激光测量点在相机中的放大倍数
    public double laserRoll, laserPitch, laserHeading; // 激光对应点的姿态
    public double laserLon, laserLat, laserAlt; // 激光对应点的卫星位置
    public double laserModuleLon, laserModuleLat, laserModuleAlt; // 作废

    // 多站点数据
    public int psxSolutionState, ggaSolutionState; // psx解状态  gga解状态
    public int psxSatNum, psxSatLockNum;           // psx可视  psx锁定

    // BDSMC数据
    public long lastBDSMCTime;
    public int bdmscSolutionState; // bdmsc的接收机是差分还是本机
    public double bdsmcModuleLon,bdsmcModuleLat,bdsmcModuleAlt; // BDSMC 接收机位置

    public double  laserSignalQuality;  // 信号质量
    public double  laserAimTime;//瞄准时间
    public double  laserReliability;// 可靠性

    /**
     * Leaves every field at its initializer value; sataInfos starts as an empty synchronized list.
     */
    public Nmea0183Data() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        GGA = in.readString();
        velocity = in.readDouble();
        bearing = in.readDouble();
        origAltitude = in.readDouble();
        utcTime = in.readLong();
        locationTime = in.readLong();
        hrms = in.readDouble();
        vrms = in.readDouble();
        rms = in.readDouble();
        lonStd = in.readDouble();
        latStd = in.readDouble();
        altStd = in.readDouble();
        pdop = in.readDouble();
        hdop = in.readDouble();
        vdop = in.readDouble();
        utcYear = in.readInt();
        utcMonth = in.readInt();
        utcDay = in.readInt();
        utcHour = in.readInt();
        utcMinute = in.readInt();
        utcSecond = in.readDouble();
        solutionState = in.readInt();
        age = in.readDouble();
        viewSatNum = in.readInt();
        lockSatNum = in.readInt();
        gpsLockNum = in.readInt();
        gloLockNum = in.readInt();
        bdsLockNum = in.readInt();
        galLockNum = in.readInt();
        qzsLockNum = in.readInt();
        sbsLockNum = in.readInt();
        // createTypedArrayList returns a plain ArrayList, which replaces the synchronized list set
        // by the field initializer; a list written as null comes back as null.
        sataInfos = in.createTypedArrayList(GnssSatInfo.CREATOR);
        stationID = in.readString();
        stationLon = in.readDouble();
        stationLat = in.readDouble();
        stationAlt = in.readDouble();
        headingAngle = in.readDouble();
        pitchAngle = in.readDouble();
        rollAngle = in.readDouble();
        axis = in.readDouble();
        bubbleX = in.readDouble();
        bubbleY = in.readDouble();
        yawRate = in.readDouble();
        attitudeFlag = in.readInt();
        tiltMeasureFlag = in.readInt();
        lastTcmDataTime = in.readLong();
        tcmLat = in.readDouble();
        tcmLon = in.readDouble();
        tcmAlt = in.readDouble();
        engine = in.readInt();
        engineInfo = in.readString();

        pppLat = in.readDouble();
        pppLon = in.readDouble();
        pppAlt = in.readDouble();
        // rtcmStatus sits between the PPP coordinates and the RTCM offsets both here and in
        // writeToParcel, and it must keep that position in both.
        rtcmStatus = in.readInt();
        rtcmEast = in.readDouble();
        rtcmNorth = in.readDouble();
        rtcmElev = in.readDouble();

        cameraLon = in.readDouble();
        cameraLat = in.readDouble();
        cameraAlt = in.readDouble();
        cameraTrueQuaterniondX = in.readDouble();
        cameraTrueQuaterniondY = in.readDouble();
        cameraTrueQuaterniondZ = in.readDouble();
        cameraTrueQuaterniondW = in.readDouble();
        cameraHeight = in.readDouble();
        antennaHeight = in.readDouble();
        filterNum = in.readInt();
        dataType = in.readInt();

        // 激光信息
        lastLaserDataTime = in.readLong();

        laserLat = in.readDouble();
        laserLon = in.readDouble();
        laserAlt = in.readDouble();
        laserDistance = in.readDouble();

        laserType = in.readString();
        laserPointXInCamera = in.readDouble();
        laserPointYInCamera = in.readDouble();
        laserPointMultipleInCamera = in.readDouble();

        laserRoll = in.readDouble();
        laserPitch = in.readDouble();
        laserHeading = in.readDouble();

        laserModuleLat = in.readDouble();
        laserModuleLon = in.readDouble();
        laserModuleAlt = in.readDouble();

        // 多站点数据
        psxSolutionState = in.readInt();
        ggaSolutionState = in.readInt();
        psxSatNum = in.readInt();
        psxSatLockNum = in.readInt();

        lastBDSMCTime = in.readLong();
        bdmscSolutionState = in.readInt();
        bdsmcModuleLat = in.readDouble();
        bdsmcModuleLon = in.readDouble();
        bdsmcModuleAlt = in.readDouble();

        // These are the last reads and must stay aligned with the final writes in writeToParcel.
        laserSignalQuality = in.readDouble();
        laserAimTime  = in.readDouble();
        laserReliability = in.readDouble();
    }

    @Override
    public synchronized void writeToParcel(Parcel out, int flags) {
        // Base fields go first, because readFromParcel reads them first.
        super.writeToParcel(out, flags);
        out.writeString(GGA);
        out.writeDouble(velocity);
        out.writeDouble(bearing);
        out.writeDouble(origAltitude);
        out.writeLong(utcTime);
        out.writeLong(locationTime);
        out.writeDouble(hrms);
        out.writeDouble(vrms);
        out.writeDouble(rms);
        out.writeDouble(lonStd);
        out.writeDouble(latStd);
        out.writeDouble(altStd);
        out.writeDouble(pdop);
        out.writeDouble(hdop);
        out.writeDouble(vdop);
        out.writeInt(utcYear);
        out.writeInt(utcMonth);
        out.writeInt(utcDay);
        out.writeInt(utcHour);
        out.writeInt(utcMinute);
        out.writeDouble(utcSecond);
        out.writeInt(solutionState);
        out.writeDouble(age);
        out.writeInt(viewSatNum);
        out.writeInt(lockSatNum);
        out.writeInt(gpsLockNum);
        out.writeInt(gloLockNum);
        out.writeInt(bdsLockNum);
        out.writeInt(galLockNum);
        out.writeInt(qzsLockNum);
        out.writeInt(sbsLockNum);
        // Writes the entry count and then each entry through GnssSatInfo.writeToParcel, which
        // matches createTypedArrayList with GnssSatInfo.CREATOR on the read side.
        out.writeTypedList(sataInfos);
        out.writeString(stationID);
        out.writeDouble(stationLon);
        out.writeDouble(stationLat);
        out.writeDouble(stationAlt);
        out.writeDouble(headingAngle);
        out.writeDouble(pitchAngle);
        out.writeDouble(rollAngle);
        out.writeDouble(axis);
        out.writeDouble(bubbleX);
        out.writeDouble(bubbleY);
        out.writeDouble(yawRate);
        out.writeInt(attitudeFlag);
        out.writeInt(tiltMeasureFlag);
        out.writeLong(lastTcmDataTime);
        out.writeDouble(tcmLat);
        out.writeDouble(tcmLon);
        out.writeDouble(tcmAlt);
        out.writeInt(engine);
        out.writeString(engineInfo);

        out.writeDouble(pppLat);
        out.writeDouble(pppLon);
        out.writeDouble(pppAlt);
        out.writeInt(rtcmStatus);
        out.writeDouble(rtcmEast);
        out.writeDouble(rtcmNorth);
        out.writeDouble(rtcmElev);

        out.writeDouble(cameraLon);
        out.writeDouble(cameraLat);
        out.writeDouble(cameraAlt);
        out.writeDouble(cameraTrueQuaterniondX);
        out.writeDouble(cameraTrueQuaterniondY);
        out.writeDouble(cameraTrueQuaterniondZ);
        out.writeDouble(cameraTrueQuaterniondW);
        out.writeDouble(cameraHeight);
        out.writeDouble(antennaHeight);
        out.writeInt(filterNum);
        out.writeInt(dataType);

        // 激光数据
        out.writeLong(lastLaserDataTime);

        out.writeDouble(laserLat);
        out.writeDouble(laserLon);
        out.writeDouble(laserAlt);
        out.writeDouble(laserDistance);

        out.writeString(laserType);
        out.writeDouble(laserPointXInCamera);
        out.writeDouble(laserPointYInCamera);
        out.writeDouble(laserPointMultipleInCamera);

        out.writeDouble(laserRoll);
        out.writeDouble(laserPitch);
        out.writeDouble(laserHeading);

        out.writeDouble(laserModuleLat);
        out.writeDouble(laserModuleLon);
        out.writeDouble(laserModuleAlt);

        // 多站点数据
        out.writeInt(psxSolutionState);
        out.writeInt(ggaSolutionState);
        out.writeInt(psxSatNum);
        out.writeInt(psxSatLockNum);

        // BDSMC数据
        out.writeLong(lastBDSMCTime);
        out.writeInt(bdmscSolutionState);
        out.writeDouble(bdsmcModuleLat);
        out.writeDouble(bdsmcModuleLon);
        out.writeDouble(bdsmcModuleAlt);

        // The three laser quality values end the stream; any new field appended after them needs a
        // matching read after laserReliability.
        out.writeDouble(laserSignalQuality);
        out.writeDouble(laserAimTime);
        out.writeDouble(laserReliability);
    }

    /**
     * The implicit super() runs GnssData's no-argument constructor, and field initializers run
     * before this body. The stream is therefore read once, through this class's readFromParcel
     * override, which reads the base fields first and then overwrites the defaults.
     */
    public Nmea0183Data(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The framework looks up CREATOR by name on the class, so declaring it here makes unparcelling
     * produce a Nmea0183Data rather than the base type.
     */
    public static final Creator<Nmea0183Data> CREATOR = new Creator<Nmea0183Data>() {
        @Override
        public Nmea0183Data createFromParcel(Parcel in) {
            return new Nmea0183Data(in);
        }

        @Override
        public Nmea0183Data[] newArray(int size) {
            return new Nmea0183Data[size];
        }
    };
}
