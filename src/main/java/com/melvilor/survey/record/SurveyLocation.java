package com.melvilor.survey.record;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.SensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.setting.AntennaOffset;
import com.melvilor.software.setting.ItrfSettings;
import com.melvilor.project.data.ProjectData;

import common.core.device.antenna.AntennaInfo;
import gnss.receiver.link.data.MeasureType;

/// 测量位置(一个历元的定位结果及其坐标)
/**
 * One epoch of a receiver fix held in plain fields, so a snapshot stays unchanged while the live
 * location moves on. update() copies a decoded location item; updateCoordinates() turns the
 * antenna position into the ground point (antenna height and height offset taken off) and its
 * grid coordinate. Several getters are one value under the names their callers use.
 */
public class SurveyLocation
{
	private tagDateTime				dateTime			= null;
	private double					latitude			= 0.0;
	private double					longitude			= 0.0;
	private double					altitude			= 0.0;
	private double					rawLatitude			= 0.0;
	private double					rawLongitude		= 0.0;
	private double					rawAltitude			= 0.0;
	private FixType					solutionType		= FixType.FIX_TYPE_NO_DATA;
	private float					diffAge				= 0.0f;
	private float					horizontalAccuracy	= 0.0f;
	private float					verticalAccuracy	= 0.0f;
	private float					heading				= 0.0f;
	private int						satInLock			= 0;
	private int						satInView			= 0;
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
	private double					heightOffset		= 0.0;
	private int						externalCoordMode	= 0;
	private ItrfSettings			itrfSettings		= null;

	protected int					usedSatellites		= 0;
	protected int					visibleSatellites	= 0;
	protected long					epochTime			= 0;
	protected AntennaInfo			antennaInfo			= null;
	protected MeasureType			heightType			= MeasureType.Upright;
	protected double				antennaHeight		= 0.0;
	protected transient ProjectData	projectData			= null;
	protected String				projectName			= "";
	protected tagGnssRefStationItem	refStation			= null;
	protected AntennaOffset			antennaOffset		= null;
	protected final tagBLHCoord		blh					= new tagBLHCoord();
	protected final tagNEhCoord		neh					= new tagNEhCoord();
	protected final tagNEhCoord		offsetCoord			= new tagNEhCoord();

	public SurveyLocation()
	{
	}

	public void clear()
	{
		copyFrom(new SurveyLocation());
	}

	/** Copies one decoded epoch. The raw position keeps the received antenna position. */
	public void update(tagGnssLocationItem item)
	{
		dateTime = item.getDateTime();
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
	}

	public void copyFrom(SurveyLocation from)
	{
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
		setBlhCoord(from.blh);
		neh.set(from.neh);
		offsetCoord.set(from.offsetCoord);
	}

	/**
	 * Ground point: the antenna altitude less antenna height and height offset, then its grid
	 * coordinate in the current coordinate system at the epoch's date.
	 */
	public void updateCoordinates()
	{
		blh.setLatitude(latitude);
		blh.setLongitude(longitude);
		blh.setHeight(altitude - antennaHeight - heightOffset);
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
		return antennaHeight * (1.0 - Math.cos(Math.toRadians(tiltAngle)));
	}

	public String getSolutionText()
	{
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
}
