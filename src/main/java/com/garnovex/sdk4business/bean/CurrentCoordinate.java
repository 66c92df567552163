/*
 * Holds one surveyed position as a mutable Serializable record, together with its satellite
 * quality figures, base-station data, distances from earlier points, stakeout values, tilt
 * readings and laser module readings. The constructor fills in defaults. Outside the class, each
 * private field is then reached only through its getter and setter pair, which store and return
 * the value unchanged, and toString prints every field. No setter checks ranges or nulls, and none
 * updates any other field, so the caller must keep values that depend on one another in step. With
 * no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * renaming a field changes it and older serialized copies no longer load.
 */
package com.garnovex.sdk4business.bean;

import java.io.Serializable;

/// 表示当前位置坐标信息
public class CurrentCoordinate implements Serializable {
    /**
     * The constructor starts this as an empty string, but setPointName stores whatever it is
     * given, null included, so callers should not assume the name is non-null.
     */
    private String PointName; ///点名
    private double Latitude; ///纬度
    private double Longitude; ///经度
    private double Altitude; ///大地高
    /**
     * The constructor does not set this, so it stays 0.0 until setOriginalAltitude is called; it
     * is kept apart from Altitude, and no code here copies one into the other.
     */
    private double originalAltitude;
    /**
     * Like PointName, this starts empty and can later be set to null.
     */
    private String Code; ///属性编码
    private double North; ///北坐标
    private double East; ///东坐标
    private double High; ///海拔高
    private double HeightOfAntenna; ///天线高
    /**
     * The constructor defaults this to 1 rather than 0; this class gives no meaning to the codes
     * and checks none of them.
     */
    private int SolutionType; ///解状态
    /**
     * The constructor sets neither time, so both read 0 until a caller stores a value; the class
     * does not convert between them or fix their unit.
     */
    private long UtcTime; ///GPS 时
    private long LocalTime; ///本地当前时
    /**
     * BaseSpaceDist and BaseDist are stored as given and are not computed from BaseLatitude,
     * BaseLongitude or BaseAltitude, so changing those leaves these two as they were.
     */
    private double BaseSpaceDist; ///基站间距
    private double BaseDist; ///基站距离（无空间距离）
    /**
     * Defaults to 1 and is held as an int, so a caller with a fractional delay must convert it to
     * int before calling the setter.
     */
    private int AgeOfDiff; ///差分延迟
    /**
     * HRMS and VRMS start at 0.0, so a fresh object reports zero precision values until real ones
     * are stored.
     */
    private double HRMS; ///平面方向估计精度
    private double VRMS; ///高程方向估计精度
    private double PDOP; ///几何精度因子
    /**
     * SatInSolution and SatInView are independent counts; nothing here enforces that the first is
     * no larger than the second.
     */
    private int SatInSolution; ///数据计算使用的卫星数
    private int SatInView; ///可视卫星数
    /**
     * The constructor sets none of TypeOfSave, ModeOfCoor and TypeOfCoor, so a fresh object
     * reports 0 for each.
     */
    private int TypeOfSave; ///记录类型
    private int ModeOfCoor; ///当前坐标系统
    private int TypeOfCoor; ///坐标类型
    /**
     * Reached through isDelete and setDelete, so JavaBeans-style tools see a property named delete
     * rather than IsDelete; the same holds for IsUseTiltSurvey and IsUseTPI, seen as useTiltSurvey
     * and useTPI.
     */
    private boolean IsDelete; ///标记点是否删除
    private String PhotoPath; ///照片路径
    private int TypeOfAntenna; ///测量杆类型
    /**
     * Kept separate from HeightOfAntenna; setting one never changes the other.
     */
    private double InputHeightOfAntenna; ///输入 的杆高
    private int SmoothTimes; ///平滑次数
    private double GroundEllipsoidHigh; ///地面椭球高
    /**
     * LastDist and CumulativeDist, and the spatial pair below them, are only stored.
     * setCumulativeDist replaces the total rather than adding LastDist to it, so the caller keeps
     * the running sum: after legs of 12.5 and 7.5, the total reads 20.0 only if the caller passes
     * 20.0.
     */
    private double LastDist; ///本次测量的平面距离
    private double CumulativeDist; ///本次测量的累计平面距离
    private double LastSpatialDist; ///上一点空间距离
    private double CumulatSpatialDist; ///累计空间距离
    private double LastdH; ///高程变化值
    /**
     * Kept as one opaque string that this class never parses; the constructor starts it empty.
     */
    private String SatSoluDetails; ///周边卫星信息
    /**
     * Starts empty and, like every string here, can be set to null; it is not tied to the base
     * coordinates that follow.
     */
    private String BaseStationId; ///基站 ID
    private double BaseLatitude; ///基站纬度
    private double BaseLongitude; ///基站经度
    private double BaseAltitude; ///基站大地高
    private double Offset; ///偏距
    private double Mileage; ///里程
    private double PileMileage; ///桩 里程
    /**
     * PileHigh, PileDesignHigh and PileDesignHighDiff are three independent values; changing the
     * design height does not recompute the difference.
     */
    private double PileHigh; ///填挖高
    private double PileDesignHigh; ///设计高程
    private double PileDesignHighDiff; ///与设计高程的差值
    private boolean IsUseTiltSurvey; ///是否启用倾斜测量
    private boolean IsUseTPI; ///是否启用TPI
    /**
     * HDOP and VDOP are stored apart from PDOP, and nothing checks that the three agree.
     */
    private double HDOP; ///水平精度因子(Horizontal Dilution Of Precision)
    private double VDOP; ///垂直精度因子(Vertical Dilution Of Precision)
    /**
     * A second set of coordinates, held apart from Latitude, Longitude and Altitude; the
     * constructor zeroes it, and no setter here copies between the two sets.
     */
    private double PPPLatitude; ///纬度
    private double PPPLongitude; ///经度
    private double PPPAltitude; ///大地高
    private int TiltMode; ///倾斜测量模式
    /**
     * A boxed Long that the constructor leaves null, so unboxing getSurveyBaseId() into a long
     * throws NullPointerException until an id is set.
     */
    private Long SurveyBaseId; ///测量数据归属基准 ID
    /**
     * The constructor sets none of the tilt fields from here to YawRate, so they start at 0.0.
     */
    private double Axis; ///测量杆式
    private double Roll; ///倾斜测量横滚角
    private double Pitch; ///俯仰角
    private double Heading; ///航向角
    private double BubbleX; ///气泡 X 偏移量
    private double BubbleY; ///气泡 Y 偏移量
    private double YawRate; ///航线偏角
    /**
     * The constructor sets this to 0; the class attaches no meaning to particular values.
     */
    private int Remark; /// 标记
    private int Key; ///默认值为-1
    /**
     * laser module information
     */
    private String laserType;
    /**
     * The laser fields keep Java defaults because the constructor sets none of them: laserType is
     * null and every number is 0.0.
     */
    private double laserRoll;
    private double laserPitch;
    private double laserHeading;
    private double laserDistance;
    private double laserLatitude;
    private double laserLongitude;
    private double laserAltitude;

    /**
     * These six are public, so code can write them directly as well as through their setters; both
     * paths touch the same field.
     */
    public double laserModuleLat;
    public double laserModuleLon;
    public double laserModuleAlt;
    public double laserPointXInCamera;
    public double laserPointYInCamera;
    public double laserPointMultipleInCamera;

    /**
     * Sets the string fields to empty strings and most numbers to 0.0, but gives SolutionType,
     * AgeOfDiff, TypeOfAntenna and SmoothTimes the value 1 and Key the value -1; any field not
     * named here keeps its Java default.
     */
    public CurrentCoordinate() {
        PointName = "";
        Code = "";
        HeightOfAntenna = 0.0;
        SolutionType = 1;
        BaseSpaceDist = 0.0;
        BaseDist = 0.0;
        AgeOfDiff = 1;
        HRMS = 0.0;
        VRMS = 0.0;
        PDOP = 0.0;
        SatInSolution = 0;
        SatInView = 0;
        IsDelete = false;
        PhotoPath = "";
        TypeOfAntenna = 1;
        InputHeightOfAntenna = 0.0;
        SmoothTimes = 1;
        GroundEllipsoidHigh = 0.0;
        LastDist = 0.0;
        CumulativeDist = 0.0;
        LastSpatialDist = 0.0;
        CumulatSpatialDist = 0.0;
        LastdH = 0.0;
        SatSoluDetails = "";
        BaseStationId = "";
        BaseLatitude = 0.0;
        BaseLongitude = 0.0;
        BaseAltitude = 0.0;
        Offset = 0.0;
        Mileage = 0.0;
        PileMileage = 0.0;
        PileHigh = 0.0;
        PileDesignHigh = 0.0;
        PileDesignHighDiff = 0.0;
        HDOP = 0.0;
        VDOP = 0.0;
        PPPLatitude = 0.0;
        PPPLongitude = 0.0;
        PPPAltitude = 0.0;
        Remark = 0;
        Key = -1;
    }

    public String getPointName() {
        return PointName;
    }

    /**
     * Stores the reference as is, with no trimming or null check.
     */
    public void setPointName(String pointName) {
        this.PointName = pointName;
    }

    public double getLatitude() {
        return Latitude;
    }

    /**
     * No range check is made on latitude, longitude or any other coordinate; out-of-range values
     * are kept as given.
     */
    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public double getAltitude() {
        return Altitude;
    }

    public void setAltitude(double altitude) {
        this.Altitude = altitude;
    }

    public double getOriginalAltitude() {
        return originalAltitude;
    }

    public void setOriginalAltitude(double originalAltitude) {
        this.originalAltitude = originalAltitude;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    /**
     * North, East and High are plain stored values; nothing here derives them from Latitude and
     * Longitude.
     */
    public double getNorth() {
        return North;
    }

    public void setNorth(double north) {
        this.North = north;
    }

    public double getEast() {
        return East;
    }

    public void setEast(double east) {
        this.East = east;
    }

    public double getHigh() {
        return High;
    }

    public void setHigh(double high) {
        this.High = high;
    }

    public double getHeightOfAntenna() {
        return HeightOfAntenna;
    }

    public void setHeightOfAntenna(double heightOfAntenna) {
        this.HeightOfAntenna = heightOfAntenna;
    }

    public int getSolutionType() {
        return SolutionType;
    }

    public void setSolutionType(int solutionType) {
        this.SolutionType = solutionType;
    }

    public long getUtcTime() {
        return UtcTime;
    }

    public void setUtcTime(long utcTime) {
        this.UtcTime = utcTime;
    }

    public long getLocalTime() {
        return LocalTime;
    }

    public void setLocalTime(long localTime) {
        this.LocalTime = localTime;
    }

    public double getBaseSpaceDist() {
        return BaseSpaceDist;
    }

    public void setBaseSpaceDist(double baseSpaceDist) {
        this.BaseSpaceDist = baseSpaceDist;
    }

    public double getBaseDist() {
        return BaseDist;
    }

    public void setBaseDist(double baseDist) {
        this.BaseDist = baseDist;
    }

    public int getAgeOfDiff() {
        return AgeOfDiff;
    }

    public void setAgeOfDiff(int ageOfDiff) {
        this.AgeOfDiff = ageOfDiff;
    }

    public double getHRMS() {
        return HRMS;
    }

    public void setHRMS(double hRMS) {
        this.HRMS = hRMS;
    }

    public double getVRMS() {
        return VRMS;
    }

    public void setVRMS(double vRMS) {
        this.VRMS = vRMS;
    }

    public double getPDOP() {
        return PDOP;
    }

    public void setPDOP(double pDOP) {
        this.PDOP = pDOP;
    }

    public int getSatInSolution() {
        return SatInSolution;
    }

    public void setSatInSolution(int satInSolution) {
        this.SatInSolution = satInSolution;
    }

    public int getSatInView() {
        return SatInView;
    }

    public void setSatInView(int satInView) {
        this.SatInView = satInView;
    }

    public int getTypeOfSave() {
        return TypeOfSave;
    }

    public void setTypeOfSave(int typeOfSave) {
        this.TypeOfSave = typeOfSave;
    }

    public int getModeOfCoor() {
        return ModeOfCoor;
    }

    public void setModeOfCoor(int modeOfCoor) {
        this.ModeOfCoor = modeOfCoor;
    }

    public int getTypeOfCoor() {
        return TypeOfCoor;
    }

    public void setTypeOfCoor(int typeOfCoor) {
        this.TypeOfCoor = typeOfCoor;
    }

    public boolean isDelete() {
        return IsDelete;
    }

    /**
     * Sets IsDelete only; no other field is cleared or changed.
     */
    public void setDelete(boolean isDelete) {
        this.IsDelete = isDelete;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.PhotoPath = photoPath;
    }

    public int getTypeOfAntenna() {
        return TypeOfAntenna;
    }

    public void setTypeOfAntenna(int typeOfAntenna) {
        this.TypeOfAntenna = typeOfAntenna;
    }

    public double getInputHeightOfAntenna() {
        return InputHeightOfAntenna;
    }

    public void setInputHeightOfAntenna(double inputHeightOfAntenna) {
        this.InputHeightOfAntenna = inputHeightOfAntenna;
    }

    public int getSmoothTimes() {
        return SmoothTimes;
    }

    public void setSmoothTimes(int smoothTimes) {
        this.SmoothTimes = smoothTimes;
    }

    public double getGroundEllipsoidHigh() {
        return GroundEllipsoidHigh;
    }

    public void setGroundEllipsoidHigh(double groundEllipsoidHigh) {
        this.GroundEllipsoidHigh = groundEllipsoidHigh;
    }

    public double getLastDist() {
        return LastDist;
    }

    public void setLastDist(double lastDist) {
        this.LastDist = lastDist;
    }

    public double getCumulativeDist() {
        return CumulativeDist;
    }

    public void setCumulativeDist(double cumulativeDist) {
        this.CumulativeDist = cumulativeDist;
    }

    public double getLastSpatialDist() {
        return LastSpatialDist;
    }

    public void setLastSpatialDist(double lastSpatialDist) {
        this.LastSpatialDist = lastSpatialDist;
    }

    public double getCumulatSpatialDist() {
        return CumulatSpatialDist;
    }

    public void setCumulatSpatialDist(double cumulatSpatialDist) {
        this.CumulatSpatialDist = cumulatSpatialDist;
    }

    public double getLastdH() {
        return LastdH;
    }

    public void setLastdH(double lastdH) {
        this.LastdH = lastdH;
    }

    public String getSatSoluDetails() {
        return SatSoluDetails;
    }

    public void setSatSoluDetails(String satSoluDetails) {
        this.SatSoluDetails = satSoluDetails;
    }

    public String getBaseStationId() {
        return BaseStationId;
    }

    public void setBaseStationId(String baseStationId) {
        this.BaseStationId = baseStationId;
    }

    public double getBaseLatitude() {
        return BaseLatitude;
    }

    public void setBaseLatitude(double baseLatitude) {
        this.BaseLatitude = baseLatitude;
    }

    public double getBaseLongitude() {
        return BaseLongitude;
    }

    public void setBaseLongitude(double baseLongitude) {
        this.BaseLongitude = baseLongitude;
    }

    public double getBaseAltitude() {
        return BaseAltitude;
    }

    public void setBaseAltitude(double baseAltitude) {
        this.BaseAltitude = baseAltitude;
    }

    public double getOffset() {
        return Offset;
    }

    public void setOffset(double offset) {
        this.Offset = offset;
    }

    public double getMileage() {
        return Mileage;
    }

    public void setMileage(double mileage) {
        this.Mileage = mileage;
    }

    public double getPileMileage() {
        return PileMileage;
    }

    public void setPileMileage(double pileMileage) {
        this.PileMileage = pileMileage;
    }

    public double getPileHigh() {
        return PileHigh;
    }

    public void setPileHigh(double pileHigh) {
        this.PileHigh = pileHigh;
    }

    public double getPileDesignHigh() {
        return PileDesignHigh;
    }

    public void setPileDesignHigh(double pileDesignHigh) {
        this.PileDesignHigh = pileDesignHigh;
    }

    public double getPileDesignHighDiff() {
        return PileDesignHighDiff;
    }

    public void setPileDesignHighDiff(double pileDesignHighDiff) {
        this.PileDesignHighDiff = pileDesignHighDiff;
    }

    /**
     * Returns false on a fresh object, and storing a TiltMode does not switch it on.
     */
    public boolean isUseTiltSurvey() {
        return IsUseTiltSurvey;
    }

    public void setUseTiltSurvey(boolean useTiltSurvey) {
        this.IsUseTiltSurvey = useTiltSurvey;
    }

    public boolean isUseTPI() {
        return IsUseTPI;
    }

    public void setUseTPI(boolean useTPI) {
        this.IsUseTPI = useTPI;
    }

    public double getHDOP() {
        return HDOP;
    }

    public void setHDOP(double HDOP) {
        this.HDOP = HDOP;
    }

    public double getVDOP() {
        return VDOP;
    }

    public void setVDOP(double VDOP) {
        this.VDOP = VDOP;
    }

    public double getPPPLatitude() {
        return PPPLatitude;
    }

    public void setPPPLatitude(double PPPLatitude) {
        this.PPPLatitude = PPPLatitude;
    }

    public double getPPPLongitude() {
        return PPPLongitude;
    }

    public void setPPPLongitude(double PPPLongitude) {
        this.PPPLongitude = PPPLongitude;
    }

    public double getPPPAltitude() {
        return PPPAltitude;
    }

    public void setPPPAltitude(double PPPAltitude) {
        this.PPPAltitude = PPPAltitude;
    }

    /**
     * Independent of IsUseTiltSurvey, so a non-zero mode with the flag false is stored without
     * complaint.
     */
    public int getTiltMode() {
        return TiltMode;
    }

    public void setTiltMode(int tiltMode) {
        this.TiltMode = tiltMode;
    }

    public Long getSurveyBaseId() {
        return SurveyBaseId;
    }

    /**
     * Accepts null, which returns the field to the unset state of a fresh object.
     */
    public void setSurveyBaseId(Long surveyBaseId) {
        this.SurveyBaseId = surveyBaseId;
    }

    public double getAxis() {
        return Axis;
    }

    public void setAxis(double axis) {
        this.Axis = axis;
    }

    public double getRoll() {
        return Roll;
    }

    public void setRoll(double roll) {
        this.Roll = roll;
    }

    public double getPitch() {
        return Pitch;
    }

    public void setPitch(double pitch) {
        this.Pitch = pitch;
    }

    public double getHeading() {
        return Heading;
    }

    public void setHeading(double heading) {
        this.Heading = heading;
    }

    public double getBubbleX() {
        return BubbleX;
    }

    public void setBubbleX(double bubbleX) {
        this.BubbleX = bubbleX;
    }

    public double getBubbleY() {
        return BubbleY;
    }

    public void setBubbleY(double bubbleY) {
        this.BubbleY = bubbleY;
    }

    public double getYawRate() {
        return YawRate;
    }

    public void setYawRate(double yawRate) {
        this.YawRate = yawRate;
    }

    public int getRemark() {
        return Remark;
    }

    public void setRemark(int remark) {
        this.Remark = remark;
    }

    public int getKey() {
        return Key;
    }

    public void setKey(int key) {
        this.Key = key;
    }

    public String getLaserType() {
        return laserType;
    }

    /**
     * Accepts null, which is also the value on a fresh object; toString then prints
     * laserType='null'.
     */
    public void setLaserType(String laserType) {
        this.laserType = laserType;
    }

    public double getLaserRoll() {
        return laserRoll;
    }

    public void setLaserRoll(double laserRoll) {
        this.laserRoll = laserRoll;
    }

    public double getLaserPitch() {
        return laserPitch;
    }

    public void setLaserPitch(double laserPitch) {
        this.laserPitch = laserPitch;
    }

    public double getLaserHeading() {
        return laserHeading;
    }

    public void setLaserHeading(double laserHeading) {
        this.laserHeading = laserHeading;
    }

    public double getLaserDistance() {
        return laserDistance;
    }

    public void setLaserDistance(double laserDistance) {
        this.laserDistance = laserDistance;
    }

    public double getLaserLatitude() {
        return laserLatitude;
    }

    public void setLaserLatitude(double laserLatitude) {
        this.laserLatitude = laserLatitude;
    }

    public double getLaserLongitude() {
        return laserLongitude;
    }

    public void setLaserLongitude(double laserLongitude) {
        this.laserLongitude = laserLongitude;
    }

    public double getLaserAltitude() {
        return laserAltitude;
    }

    public void setLaserAltitude(double laserAltitude) {
        this.laserAltitude = laserAltitude;
    }

    /**
     * Returns the public field, so it reflects any direct write made without the setter.
     */
    public double getLaserModuleLat() {
        return laserModuleLat;
    }

    public void setLaserModuleLat(double laserModuleLat) {
        this.laserModuleLat = laserModuleLat;
    }

    public double getLaserModuleLon() {
        return laserModuleLon;
    }

    public void setLaserModuleLon(double laserModuleLon) {
        this.laserModuleLon = laserModuleLon;
    }

    public double getLaserModuleAlt() {
        return laserModuleAlt;
    }

    public void setLaserModuleAlt(double laserModuleAlt) {
        this.laserModuleAlt = laserModuleAlt;
    }

    public double getLaserPointXInCamera() {
        return laserPointXInCamera;
    }

    public void setLaserPointXInCamera(double laserPointXInCamera) {
        this.laserPointXInCamera = laserPointXInCamera;
    }

    public double getLaserPointYInCamera() {
        return laserPointYInCamera;
    }

    public void setLaserPointYInCamera(double laserPointYInCamera) {
        this.laserPointYInCamera = laserPointYInCamera;
    }

    public double getLaserPointMultipleInCamera() {
        return laserPointMultipleInCamera;
    }

    public void setLaserPointMultipleInCamera(double laserPointMultipleInCamera) {
        this.laserPointMultipleInCamera = laserPointMultipleInCamera;
    }

    /**
     * Builds the text by concatenating every field, SurveyBaseId first and the rest in declaration
     * order. String fields are wrapped in single quotes and nulls print as null. A new field must
     * be added here by hand, or it will not appear.
     */
    @Override
    public String toString() {
        return "CurrentCoordinate{" +
                "SurveyBaseId=" + SurveyBaseId +
                ", PointName='" + PointName + '\'' +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", Altitude=" + Altitude +
                ", originalAltitude=" + originalAltitude +
                ", Code='" + Code + '\'' +
                ", North=" + North +
                ", East=" + East +
                ", High=" + High +
                ", HeightOfAntenna=" + HeightOfAntenna +
                ", SolutionType=" + SolutionType +
                ", UtcTime=" + UtcTime +
                ", LocalTime=" + LocalTime +
                ", BaseSpaceDist=" + BaseSpaceDist +
                ", BaseDist=" + BaseDist +
                ", AgeOfDiff=" + AgeOfDiff +
                ", HRMS=" + HRMS +
                ", VRMS=" + VRMS +
                ", PDOP=" + PDOP +
                ", SatInSolution=" + SatInSolution +
                ", SatInView=" + SatInView +
                ", TypeOfSave=" + TypeOfSave +
                ", ModeOfCoor=" + ModeOfCoor +
                ", TypeOfCoor=" + TypeOfCoor +
                ", IsDelete=" + IsDelete +
                ", PhotoPath='" + PhotoPath + '\'' +
                ", TypeOfAntenna=" + TypeOfAntenna +
                ", InputHeightOfAntenna=" + InputHeightOfAntenna +
                ", SmoothTimes=" + SmoothTimes +
                ", GroundEllipsoidHigh=" + GroundEllipsoidHigh +
                ", LastDist=" + LastDist +
                ", CumulativeDist=" + CumulativeDist +
                ", LastSpatialDist=" + LastSpatialDist +
                ", CumulatSpatialDist=" + CumulatSpatialDist +
                ", LastdH=" + LastdH +
                ", SatSoluDetails='" + SatSoluDetails + '\'' +
                ", BaseStationId='" + BaseStationId + '\'' +
                ", BaseLatitude=" + BaseLatitude +
                ", BaseLongitude=" + BaseLongitude +
                ", BaseAltitude=" + BaseAltitude +
                ", Offset=" + Offset +
                ", Mileage=" + Mileage +
                ", PileMileage=" + PileMileage +
                ", PileHigh=" + PileHigh +
                ", PileDesignHigh=" + PileDesignHigh +
                ", PileDesignHighDiff=" + PileDesignHighDiff +
                ", IsUseTiltSurvey=" + IsUseTiltSurvey +
                ", IsUseTPI=" + IsUseTPI +
                ", HDOP=" + HDOP +
                ", VDOP=" + VDOP +
                ", PPPLatitude=" + PPPLatitude +
                ", PPPLongitude=" + PPPLongitude +
                ", PPPAltitude=" + PPPAltitude +
                ", TiltMode=" + TiltMode +
                ", Axis=" + Axis +
                ", Roll=" + Roll +
                ", Pitch=" + Pitch +
                ", Heading=" + Heading +
                ", BubbleX=" + BubbleX +
                ", BubbleY=" + BubbleY +
                ", YawRate=" + YawRate +
                ", Remark=" + Remark +
                ", Key=" + Key +
                ", laserType='" + laserType + '\'' +
                ", laserRoll=" + laserRoll +
                ", laserPitch=" + laserPitch +
                ", laserHeading=" + laserHeading +
                ", laserDistance=" + laserDistance +
                ", laserLatitude=" + laserLatitude +
                ", laserLongitude=" + laserLongitude +
                ", laserAltitude=" + laserAltitude +
                ", laserModuleLat=" + laserModuleLat +
                ", laserModuleLon=" + laserModuleLon +
                ", laserModuleAlt=" + laserModuleAlt +
                ", laserPointXInCamera=" + laserPointXInCamera +
                ", laserPointYInCamera=" + laserPointYInCamera +
                ", laserPointMultipleInCamera=" + laserPointMultipleInCamera +
                '}';
    }
}
