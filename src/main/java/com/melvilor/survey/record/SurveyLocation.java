/*
 * Holds one receiver epoch, or a stored observation session, as plain values so that a saved copy
 * does not change when live receiver data moves on. update() fills the position, quality, tilt and
 * precision fields from a decoded location item and resets the session to that single epoch.
 * updateCoordinates() then derives the ground point in blh and its grid coordinate in neh from the
 * working latitude, longitude, altitude, antenna height and height offset, using the shared
 * coordinate system settings. copyFrom() and clear() move every field between instances. UTC time,
 * session length, spatial RMS and the baseline to the reference station are computed on each call,
 * not stored.
 */
package com.melvilor.survey.record;

import com.melvilor.base.NumberParser;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.device.datalink.Coordinate2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.SensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.setting.AntennaOffset;
import com.melvilor.software.setting.ItrfSettings;
import com.melvilor.software.setting.PositionSolution;
import com.melvilor.project.data.ProjectData;

import common.core.device.antenna.AntennaInfo;
import gnss.receiver.link.data.MeasureType;

/// 测量位置(一个历元的定位结果及其坐标)
/**
 * One epoch of a receiver fix held in plain fields, so a snapshot stays unchanged while the live
 * location moves on. update() copies a decoded location item; updateCoordinates() turns the
 * antenna position into the ground point (antenna height and height offset taken off) and its
 * grid coordinate. Several getters are one value under the names their callers use.
 * As a stored GNSS observation (of a point, or of a session: startTime..endTime with epochCount
 * epochs) it also keeps the dilutions of precision, the RMS in north and east, the
 * receiver and antenna it was taken with, the mount point, and the position correction applied.
 */
public class SurveyLocation
{
	/**
	 * Epoch time in local time; update() gives it its own copy, while copyFrom and setDateTime
	 * keep the object they are given.
	 */
	private tagDateTime				dateTime			= new tagDateTime();
	/**
	 * Working position that updateCoordinates() reduces to the ground point; setLatitude,
	 * setLongitude and setAltitude change these but never the raw values.
	 */
	private double					latitude			= 0.0;
	private double					longitude			= 0.0;
	private double					altitude			= 0.0;
	/**
	 * Antenna position as received by update(); baseline() measures from here to the reference
	 * station.
	 */
	private double					rawLatitude			= 0.0;
	private double					rawLongitude		= 0.0;
	private double					rawAltitude			= 0.0;
	/**
	 * Stays at no data until update() or a setter supplies a fix type.
	 */
	private FixType					solutionType		= FixType.FIX_TYPE_NO_DATA;
	private float					diffAge				= 0.0f;
	private float					horizontalAccuracy	= 0.0f;
	private float					verticalAccuracy	= 0.0f;
	private float					heading				= 0.0f;
	private int						satInLock			= 0;
	private int						satInView			= 0;
	/**
	 * Returned alike by getTiltState, getInsStatus, getRtkSolution and getSolutionFlags.
	 */
	private int						tiltState			= 0;
	private SensorType				sensorType			= SensorType.TYPE_SENSOR_NULL;
	private double					roll				= 0.0;
	private double					pitch				= 0.0;
	private double					yaw					= 0.0;
	private double					tiltAngle			= 0.0;
	private double					tiltAzimuth			= 0.0;
	private float					attitudeX			= 0.0f;
	private float					attitudeY			= 0.0f;
	private float					attitudeZ			= 0.0f;
	/**
	 * Taken off altitude together with antennaHeight in updateCoordinates(); update() leaves it
	 * unchanged.
	 */
	private double					heightOffset		= 0.0;
	private int						externalCoordMode	= 0;
	private ItrfSettings			itrfSettings		= null;

	protected int					usedSatellites		= 0;
	protected int					visibleSatellites	= 0;
	protected long					epochTime			= 0;
	protected AntennaInfo			antennaInfo			= new AntennaInfo();
	protected MeasureType			heightType			= MeasureType.Upright;
	/**
	 * Vertical antenna height: updateCoordinates() takes it off altitude, and it is the h in
	 * getAltitudeCorrection.
	 */
	protected double				antennaHeight		= 0.0;
	protected transient ProjectData	projectData			= null;
	protected String				projectName			= "";
	protected tagGnssRefStationItem	refStation			= null;
	protected AntennaOffset			antennaOffset		= null;
	/**
	 * Final, so the getters always hand out this instance's own coordinate object; a caller
	 * keeping the blh reference sees it change when it is rewritten.
	 */
	protected final tagBLHCoord		blh					= new tagBLHCoord();
	protected final tagNEhCoord		neh					= new tagNEhCoord();
	protected final tagNEhCoord		offsetCoord			= new tagNEhCoord();

	private float					pdop				= 0.0f;
	private float					hdop				= 0.0f;
	private float					vdop				= 0.0f;
	private float					rmsNorth			= 0.0f;
	private float					rmsEast				= 0.0f;
	private float					undulation			= 0.0f;
	private float					velocity			= 0.0f;
	private float					bestDiffAge			= 0.0f;
	private float					worstDiffAge		= 0.0f;
	/**
	 * 1 means a single-epoch observation; update() resets it to 1 every time.
	 */
	private int						epochCount			= 1;
	/**
	 * Starts at 1 and changes only through copyFrom or clear.
	 */
	private int						sampleCount			= 1;
	private int						minSatellites		= 0;
	/**
	 * Taken from the JVM default zone when the instance is built; the raw offset leaves out
	 * daylight saving, and getUtcTime subtracts it.
	 */
	private int						timeZoneOffset		= java.util.TimeZone.getDefault().getRawOffset();
	private tagDateTime				startTime			= new tagDateTime();
	private tagDateTime				endTime				= new tagDateTime();
	private double					measuredHeight		= 0.0;
	private double					elevationMask		= 0.0;
	private String					receiverSerial		= "";
	private String					receiverType		= "";
	private String					firmwareVersion		= "";
	private String					hostImei			= "";
	private String					antennaSerial		= "";
	private String					mountPoint			= "";
	private String					extendedInfo		= "";
	/**
	 * Null means no position correction; getBaseCorrection also treats a disabled one as none.
	 */
	private PositionSolution		positionSolution	= null;

	public SurveyLocation()
	{
	}

	public void clear()
	{
		// A fresh instance carries every default, so this also resets the time zone offset to the
		// one in force now and refills blh, neh and offsetCoord in place.
		copyFrom(new SurveyLocation());
	}

	/** Copies one decoded epoch. The raw position keeps the received antenna position. */
	public void update(tagGnssLocationItem item)
	{
		// The item's time lives in the item's memory: the snapshot keeps its own copy.
		dateTime = copyOf(item.getDateTime());
		// The chained assignments leave working and raw positions equal; blh and neh are not
		// touched and follow the new position only after updateCoordinates().
		latitude = rawLatitude = item.getLatitude();
		longitude = rawLongitude = item.getLongitude();
		altitude = rawAltitude = item.getAltitude();
		solutionType = item.getSolutionType();
		diffAge = item.getAgeOfDiff();
		horizontalAccuracy = item.getHrms();
		verticalAccuracy = item.getVrms();
		heading = item.getHeading();
		satInLock = item.getGgaSatInLock();
		satInView = item.getGgaSatInView();
		tiltState = item.getTiltState();
		sensorType = item.getSensorType();
		roll = item.getSensorRoll();
		pitch = item.getSensorPitch();
		yaw = item.getSensorYaw();
		tiltAngle = item.getSensorAngle();
		tiltAzimuth = item.getSensorAzimuth();
		pdop = item.getPdop();
		hdop = item.getHdop();
		vdop = item.getVdop();
		rmsNorth = item.getNrms();
		rmsEast = item.getErms();
		undulation = item.getUndulation();
		velocity = item.getVelocity();
		// A single epoch is its own best and worst differential age and its own minimum satellite
		// count.
		bestDiffAge = worstDiffAge = diffAge;
		epochCount = 1;
		minSatellites = satInLock;
		// Start, end and dateTime become one object, so getCollectSeconds gives 0 until setSession
		// sets a span.
		startTime = endTime = dateTime;
	}

	public void copyFrom(SurveyLocation from)
	{
		// Reference fields such as dateTime, startTime, endTime, antennaInfo, refStation and the
		// settings objects end up shared with from, so mutating one of those objects affects both
		// instances.
		dateTime = from.dateTime;
		latitude = from.latitude;
		longitude = from.longitude;
		altitude = from.altitude;
		rawLatitude = from.rawLatitude;
		rawLongitude = from.rawLongitude;
		rawAltitude = from.rawAltitude;
		solutionType = from.solutionType;
		diffAge = from.diffAge;
		horizontalAccuracy = from.horizontalAccuracy;
		verticalAccuracy = from.verticalAccuracy;
		heading = from.heading;
		satInLock = from.satInLock;
		satInView = from.satInView;
		tiltState = from.tiltState;
		sensorType = from.sensorType;
		roll = from.roll;
		pitch = from.pitch;
		yaw = from.yaw;
		tiltAngle = from.tiltAngle;
		tiltAzimuth = from.tiltAzimuth;
		attitudeX = from.attitudeX;
		attitudeY = from.attitudeY;
		attitudeZ = from.attitudeZ;
		heightOffset = from.heightOffset;
		externalCoordMode = from.externalCoordMode;
		itrfSettings = from.itrfSettings;
		usedSatellites = from.usedSatellites;
		visibleSatellites = from.visibleSatellites;
		epochTime = from.epochTime;
		antennaInfo = from.antennaInfo;
		heightType = from.heightType;
		antennaHeight = from.antennaHeight;
		projectData = from.projectData;
		projectName = from.projectName;
		refStation = from.refStation;
		antennaOffset = from.antennaOffset;
		// The coordinate holders remain this instance's own: blh takes from's values field by
		// field, and neh and offsetCoord are filled through set.
		setBlhCoord(from.blh);
		neh.set(from.neh);
		offsetCoord.set(from.offsetCoord);
		pdop = from.pdop;
		hdop = from.hdop;
		vdop = from.vdop;
		rmsNorth = from.rmsNorth;
		rmsEast = from.rmsEast;
		undulation = from.undulation;
		velocity = from.velocity;
		bestDiffAge = from.bestDiffAge;
		worstDiffAge = from.worstDiffAge;
		epochCount = from.epochCount;
		sampleCount = from.sampleCount;
		minSatellites = from.minSatellites;
		timeZoneOffset = from.timeZoneOffset;
		startTime = from.startTime;
		endTime = from.endTime;
		measuredHeight = from.measuredHeight;
		elevationMask = from.elevationMask;
		receiverSerial = from.receiverSerial;
		receiverType = from.receiverType;
		firmwareVersion = from.firmwareVersion;
		hostImei = from.hostImei;
		antennaSerial = from.antennaSerial;
		mountPoint = from.mountPoint;
		extendedInfo = from.extendedInfo;
		positionSolution = from.positionSolution;
	}

	/**
	 * Ground point: the antenna altitude less antenna height and height offset, then its grid
	 * coordinate in the current coordinate system at the epoch's date.
	 */
	public void updateCoordinates()
	{
		// Reads the working latitude, longitude and altitude, not the raw ones, so setter changes
		// made before this call take effect.
		blh.setLatitude(latitude);
		blh.setLongitude(longitude);
		// Example: altitude 105.200, antennaHeight 1.800 and heightOffset 0.200 give a ground
		// height of 103.200.
		blh.setHeight(altitude - antennaHeight - heightOffset);
		// The epoch's date is passed to the conversion; without a dateTime, zeros are passed for
		// year, month and day instead.
		if (dateTime != null)
		{
			CoordSystemSettings.getInstance().blhToNeh(blh, neh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
		}
		else
		{
			CoordSystemSettings.getInstance().blhToNeh(blh, neh, 0, 0, 0);
		}
	}

	/**
	 * A pole of length h tilted by angle t holds the antenna h·cos(t) above the tip instead of h,
	 * so the tip computed with the full height is h·(1 − cos t) too low.
	 */
	public double getAltitudeCorrection()
	{
		// Example: h = 2.000 and t = 10° give 2.000 × (1 − 0.98481) ≈ 0.030, while t = 0 gives 0.
		return antennaHeight * (1.0 - Math.cos(Math.toRadians(tiltAngle)));
	}

	public String getSolutionText()
	{
		// The enum constant's name, not a localized label.
		return solutionType.name();
	}

	public tagGnssRefStationItem getRefStation()
	{
		return refStation;
	}

	public void setRefStation(tagGnssRefStationItem refStationItem)
	{
		refStation = refStationItem;
	}

	public tagNEhCoord getNEhCoord()
	{
		return neh;
	}

	/**
	 * All of these aliases return the same neh instance as getNEhCoord.
	 */
	public tagNEhCoord getCurrentNEh()
	{
		return getNEhCoord();
	}

	public tagNEhCoord getDeviceNEh()
	{
		return getNEhCoord();
	}

	public tagNEhCoord getCurrentCoord()
	{
		return getNEhCoord();
	}

	public tagNEhCoord getCoord()
	{
		return getNEhCoord();
	}

	public tagNEhCoord getCoordinate()
	{
		return getNEhCoord();
	}

	public tagBLHCoord getBlhCoord()
	{
		return blh;
	}

	public void setBlhCoord(tagBLHCoord coord)
	{
		// Copies the values, so the caller's coordinate and this blh stay independent.
		blh.setLatitude(coord.getLatitude());
		blh.setLongitude(coord.getLongitude());
		blh.setHeight(coord.getHeight());
	}

	public tagDateTime getDateTime() { return dateTime; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double value) { latitude = value; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double value) { longitude = value; }
	public double getAltitude() { return altitude; }
	public void setAltitude(double value) { altitude = value; }
	public double getRawLatitude() { return rawLatitude; }
	public double getRawLongitude() { return rawLongitude; }
	public double getRawAltitude() { return rawAltitude; }
	public FixType getSolutionType() { return solutionType; }
	public FixType getFixType() { return solutionType; }
	public void setSolutionType(FixType value) { solutionType = value; }
	public float getDiffAge() { return diffAge; }
	public void setDiffAge(float value) { diffAge = value; }
	/**
	 * Horizontal accuracy only; the vertical one has its own getters further down.
	 */
	public float getAccuracy() { return horizontalAccuracy; }
	public void setHorizontalAccuracy(float value) { horizontalAccuracy = value; }
	public void setVerticalAccuracy(float value) { verticalAccuracy = value; }
	public float getHeading() { return heading; }
	public int getUsedSatelliteCount() { return satInLock; }
	public int getVisibleSatelliteCount() { return satInView; }
	public int getTiltState() { return tiltState; }
	public int getInsStatus() { return tiltState; }
	public int getRtkSolution() { return tiltState; }
	public int getSolutionFlags() { return tiltState; }
	public void setTiltState(int value) { tiltState = value; }
	public SensorType getSensorType() { return sensorType; }
	public void setSensorType(SensorType value) { sensorType = value; }
	public double getRoll() { return roll; }
	public double getPitch() { return pitch; }
	public double getYaw() { return yaw; }
	public double getTiltAngle() { return tiltAngle; }
	public double getTiltAzimuth() { return tiltAzimuth; }
	public void setAttitudeX(float value) { attitudeX = value; }
	public void setAttitudeY(float value) { attitudeY = value; }
	public void setAttitudeZ(float value) { attitudeZ = value; }
	public void setHeightOffset(double value) { heightOffset = value; }
	public double getAntennaHeight() { return antennaHeight; }
	public double getPoleHeight() { return antennaHeight; }
	public AntennaOffset getAntennaOffset() { return antennaOffset; }
	/** The antenna offset applied to this epoch, in north/east/height. */
	public tagNEhCoord getOffsetCoord() { return offsetCoord; }
	public void setAntennaOffset(AntennaOffset value) { antennaOffset = value; }
	public int getExternalCoordMode() { return externalCoordMode; }
	public void setItrfSettings(ItrfSettings value) { itrfSettings = value; }

	// ---------------------------------------------------------------- as a stored observation

	public float getPdop() { return pdop; }
	public float getHdop() { return hdop; }
	public float getVdop() { return vdop; }
	/**
	 * The Hrms, precision and standard deviation getters all return the receiver's horizontal or
	 * vertical accuracy value.
	 */
	public float getHrms() { return horizontalAccuracy; }
	public float getVrms() { return verticalAccuracy; }
	public float getHorizontalPrecision() { return horizontalAccuracy; }
	public float getVerticalPrecision() { return verticalAccuracy; }
	public float getHorizontalStdDev() { return horizontalAccuracy; }
	public float getVerticalStdDev() { return verticalAccuracy; }
	public float getRmsNorth() { return rmsNorth; }
	public float getNrms() { return rmsNorth; }
	public float getRmsEast() { return rmsEast; }
	public float getErms() { return rmsEast; }
	public float getRmsHeight() { return verticalAccuracy; }
	/**
	 * Uses the vertical accuracy as the height term; e.g. north 0.01, east 0.02 and vertical 0.02
	 * give √0.0009 = 0.03.
	 */
	public double getRmsSpatial() { return Math.sqrt(rmsNorth * rmsNorth + rmsEast * rmsEast + verticalAccuracy * verticalAccuracy); }
	public float getDifferentialAge() { return diffAge; }
	public float getPosDelay() { return diffAge; }
	/**
	 * Best and worst differential age are equal after update(); no setter changes them, so only
	 * copyFrom carries different values in.
	 */
	public float getBestDiffDelay() { return bestDiffAge; }
	public float getDelayBest() { return bestDiffAge; }
	public float getWorstDiffDelay() { return worstDiffAge; }
	public float getDelayWorst() { return worstDiffAge; }

	// Satellites used in the solution, and tracked.
	public int getSatelliteCount() { return satInLock; }
	public int getSatellites() { return satInLock; }
	public int getUsedSatCount() { return satInLock; }
	public int getUsedSatellites() { return satInLock; }
	public int getLockedSatellites() { return satInLock; }
	public int getSolutionSatCount() { return satInLock; }
	public int getSolutionSatelliteCount() { return satInLock; }
	public int getTrackedSatCount() { return satInView; }
	public int getTrackedSatelliteCount() { return satInView; }
	public int getTrackedSatellites() { return satInView; }
	public int getVisibleSatellites() { return satInView; }
	/**
	 * Equal to satInLock after update().
	 */
	public int getMinSatellites() { return minSatellites; }

	// Epochs of the session.
	public int getEpochCount() { return epochCount; }
	public int getMeasureCount() { return epochCount; }
	public int getSmoothCount() { return epochCount; }
	public void setEpochCount(int value) { epochCount = value; }
	public int getSampleCount() { return sampleCount; }

	public String getSolutionName() { return getSolutionText(); }
	public String getSolutionStateName() { return getSolutionText(); }
	public String getSolutionState() { return getSolutionText(); }
	/**
	 * The fix type's numeric code from FixType.getCode(), unlike the name-based solution getters.
	 */
	public int getPosState() { return solutionType.getCode(); }

	// Times: the epoch in local time, its UTC, and the session.
	public tagDateTime getLocalTime() { return dateTime; }
	public tagDateTime getLocalDateTime() { return dateTime; }
	public tagDateTime getTime() { return dateTime; }
	/**
	 * The session is identified by its start time.
	 */
	public tagDateTime getSessionTime() { return startTime; }
	public tagDateTime getStartTime() { return startTime; }
	public tagDateTime getEndTime() { return endTime; }
	/**
	 * Stores the objects as given; passing the same object for both gives a zero-length session.
	 */
	public void setSession(tagDateTime start, tagDateTime end) { startTime = start; endTime = end; }
	/** Offset of the local time from UTC (milliseconds). */
	public int getTimeZoneOffset() { return timeZoneOffset; }
	public void setDateTime(tagDateTime value) { dateTime = value; }

	public tagDateTime getUtcTime()
	{
		// Example: with an offset of 28,800,000 ms, local 10:00:00 becomes 02:00:00, and the date
		// rolls back when needed; a null dateTime gives null.
		return shift(dateTime, -timeZoneOffset);
	}

	/** Length of the session (seconds). */
	public double getCollectSeconds()
	{
		// Example: start 10:00:00.500 and end 10:01:30.000 give 89.5; either end missing gives 0.
		return startTime == null || endTime == null ? 0.0 : (toMillis(endTime) - toMillis(startTime)) / 1000.0;
	}

	private static long toMillis(tagDateTime time)
	{
		// A UTC calendar keeps daylight-saving rules out, so only the stored fields count.
		java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		// clear() zeroes every field, milliseconds included, before set() fills year to second.
		calendar.clear();
		// Calendar months start at 0 while tagDateTime months start at 1, hence the − 1.
		calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute(), time.getSecond());
		return calendar.getTimeInMillis() + time.getMillisecond();
	}

	private static tagDateTime copyOf(tagDateTime time)
	{
		// A null source yields a new tagDateTime with its own defaults instead of null.
		tagDateTime copy = new tagDateTime();
		if (time != null)
		{
			copy.setYear(time.getYear());
			copy.setMonth(time.getMonth());
			copy.setDay(time.getDay());
			copy.setHour(time.getHour());
			copy.setMinute(time.getMinute());
			copy.setSecond(time.getSecond());
			copy.setMillisecond(time.getMillisecond());
		}
		return copy;
	}

	private static tagDateTime shift(tagDateTime time, long millis)
	{
		if (time == null)
		{
			return null;
		}
		java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		// Works through epoch milliseconds, so Calendar carries seconds into minutes, hours, days,
		// months and years.
		calendar.setTimeInMillis(toMillis(time) + millis);
		tagDateTime result = new tagDateTime();
		result.setYear(calendar.get(java.util.Calendar.YEAR));
		// Back from Calendar's 0-based month to tagDateTime's 1-based month.
		result.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
		result.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
		result.setHour(calendar.get(java.util.Calendar.HOUR_OF_DAY));
		result.setMinute(calendar.get(java.util.Calendar.MINUTE));
		result.setSecond(calendar.get(java.util.Calendar.SECOND));
		result.setMillisecond(calendar.get(java.util.Calendar.MILLISECOND));
		return result;
	}

	// Antenna position (as received) and the ground point's ellipsoidal height.
	public double getAntennaLatitude() { return rawLatitude; }
	public double getAntennaLongitude() { return rawLongitude; }
	public double getAntennaAltitude() { return rawAltitude; }
	/**
	 * Ellipsoidal height of the ground point, valid once updateCoordinates() has run;
	 * getAntennaAltitude gives the antenna's.
	 */
	public double getHeight() { return blh.getHeight(); }
	public double getEllipsoidHeight() { return blh.getHeight(); }
	public float getUndulation() { return undulation; }
	public float getVelocity() { return velocity; }
	public float getDirection() { return heading; }
	public float getAzimuth() { return heading; }

	// Tilt: the attitude while measuring and the antenna offset it gave (north, east, height).
	public double getRollAngle() { return roll; }
	public double getPitchAngle() { return pitch; }
	public double getRotation() { return yaw; }
	public double getAngle() { return yaw; }
	public double getInclinedAngle() { return tiltAngle; }
	public double getProjectedAngle() { return tiltAzimuth; }
	/**
	 * Components of offsetCoord, the same instance that getOffsetCoord hands out.
	 */
	public double getTiltNorth() { return offsetCoord.getNorth(); }
	public double getTiltEast() { return offsetCoord.getEast(); }
	public double getTiltHeight() { return offsetCoord.getHeight(); }

	// Antenna height: as measured (slant or vertical, heightType) and reduced to the vertical.
	public double getMeasuredHeight() { return measuredHeight; }
	public double getMeasureHeight() { return measuredHeight; }
	public double getMeasuredAntennaHeight() { return measuredHeight; }
	public double getDisplayAntennaHeight() { return measuredHeight; }
	public void setMeasuredHeight(double value) { measuredHeight = value; }
	public double getReducedHeight() { return antennaHeight; }
	public void setAntennaHeight(double value) { antennaHeight = value; }
	/** Height of the L1 phase centre above the mark. */
	public double getPhaseCenterHeight() { return antennaHeight + (antennaInfo == null ? 0.0 : antennaInfo.l1Offset); }
	public MeasureType getHeightMeasureMode() { return heightType; }
	public MeasureType getAntennaMeasureType() { return heightType; }
	public MeasureType getMeasureMode() { return heightType; }
	public void setHeightType(MeasureType value) { heightType = value; }
	public AntennaInfo getAntenna() { return antennaInfo; }
	public AntennaInfo getAntennaInfo() { return antennaInfo; }
	public void setAntennaInfo(AntennaInfo value) { antennaInfo = value; }

	/** The antenna as the survey file's antenna table takes it: label the name, east its height offset, north 0, elevation and scale the L1 and L2 offsets. */
	public Coordinate2 getAntennaConfig()
	{
		// With no antenna info the config keeps Coordinate2's defaults.
		Coordinate2 config = new Coordinate2();
		if (antennaInfo != null)
		{
			config.label = antennaInfo.name;
			config.east = antennaInfo.heightOffset;
			config.elevation = antennaInfo.l1Offset;
			config.scale = antennaInfo.l2Offset;
		}
		return config;
	}

	// Receiver and controller.
	public String getReceiverSerial() { return receiverSerial; }
	public String getDeviceSerial() { return receiverSerial; }
	public String getSerialNumber() { return receiverSerial; }
	public String getReceiverType() { return receiverType; }
	public String getFirmwareVersion() { return firmwareVersion; }
	public String getHostImei() { return hostImei; }
	public String getAntennaSerial() { return antennaSerial; }
	/**
	 * The receiver details change only here or through copyFrom; update() leaves them alone.
	 */
	public void setReceiver(String serial, String type, String firmware, String controllerImei, String antenna)
	{
		receiverSerial = serial;
		receiverType = type;
		firmwareVersion = firmware;
		hostImei = controllerImei;
		antennaSerial = antenna;
	}
	public double getElevMask() { return elevationMask; }
	public double getCutAngle() { return elevationMask; }
	public String getExtendedInfo() { return extendedInfo; }
	public void setExtendedInfo(String value) { extendedInfo = value; }

	// Reference station.
	public tagGnssRefStationItem getRefStationItem() { return refStation; }
	public tagGnssRefStationItem getBaseStation() { return refStation; }
	/**
	 * Empty string when there is no reference station, so callers need no null check.
	 */
	public String getStationId() { return refStation == null ? "" : refStation.getBaseId(); }
	public String getBaseSerial() { return getStationId(); }
	public String getMountPoint() { return mountPoint; }
	public void setMountPoint(String value) { mountPoint = value; }

	/** The reference station's position (null without one). */
	public tagBLHCoord getBaseUndulationCoord()
	{
		// A new coordinate each call, so changing it does not touch refStation.
		if (refStation == null)
		{
			return null;
		}
		tagBLHCoord coord = new tagBLHCoord();
		coord.setLatitude(refStation.getLatitude());
		coord.setLongitude(refStation.getLongitude());
		coord.setHeight(refStation.getAltitude());
		return coord;
	}

	/** Baseline from the reference station to the antenna, earth-centred (metres); 0 without a station. */
	public double getVectorX() { return baseline()[0]; }
	public double getVectorY() { return baseline()[1]; }
	public double getVectorZ() { return baseline()[2]; }

	public double getBaseDistance()
	{
		// Example: a vector of (3, 4, 12) gives 13; with no station every component is 0, so the
		// distance is 0.
		double[] vector = baseline();
		return Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2]);
	}

	public double getRefStationDistance() { return getBaseDistance(); }
	public double getDistanceToBase() { return getBaseDistance(); }

	private double[] baseline()
	{
		if (refStation == null)
		{
			// Java zero-fills new arrays, so no station means a zero vector.
			return new double[3];
		}
		// blhToXyz returns X, Y and Z through one-element arrays.
		double[] x = new double[1], y = new double[1], z = new double[1];
		// Measured from the raw antenna position, not the reduced ground point.
		NumberParser.blhToXyz(rawLatitude, rawLongitude, rawAltitude, x, y, z);
		double[] x0 = new double[1], y0 = new double[1], z0 = new double[1];
		NumberParser.blhToXyz(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude(), x0, y0, z0);
		// Antenna minus station, so the vector points from the station to the antenna.
		return new double[]{x[0] - x0[0], y[0] - y0[0], z[0] - z0[0]};
	}

	// The position correction applied and the coordinate system the grid coordinate is in.
	public PositionSolution getSolution() { return positionSolution; }
	public void setSolution(PositionSolution value) { positionSolution = value; }

	/** The position correction when one was applied; null otherwise. */
	public PositionSolution getBaseCorrection()
	{
		// A solution that is set but not enabled counts as none.
		return positionSolution != null && positionSolution.isEnabled() ? positionSolution : null;
	}

	/** The project's coordinate system, that updateCoordinates converts with. */
	public tagCoordinateSystemParameter getCoordinateSystem()
	{
		// Read from the shared settings on every call, so it follows the current settings rather
		// than a value stored with this epoch.
		return CoordSystemSettings.getInstance().getCoordinateSystem();
	}

	public tagRtcmCoordinateSystemParameter getRtcmCoordinateSystem()
	{
		return CoordSystemSettings.getInstance().getRtcmCoordinateSystem();
	}

	public tagItrfParameter getItrfParameter()
	{
		// Reached through the current coordinate system on each call.
		return getCoordinateSystem().getItrfParameter();
	}
}
