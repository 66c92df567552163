/*
 * Tracks the rover's live solution as a lazily created singleton that also listens to
 * CommandSender. updateLocation is the main path: it fills the inherited fields from a parsed fix,
 * rescales accuracies and satellite counts per command type, and applies height, ITRF and tilt
 * rules. It then refreshes the spoken status, recomputes coordinates, feeds the azimuth smoother,
 * epoch and track recorder, applies the antenna offset and refreshes any laser snapshot record.
 * checkFixTimeout, also reached through createSnapshot, drops the fix and invalidates correction
 * data after 2.5 seconds of silence. Readers copy state out through getNEhCoord, copyBaseCoord and
 * createSnapshot, which synchronize on LOCK while copying.
 */
package com.melvilor.device.location;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.ParseType;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.SensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.project.track.TrackRecorder;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.setting.AntennaOffset;
import com.melvilor.software.setting.AzimuthSourceType;
import com.melvilor.software.setting.HeadingSettings;
import com.melvilor.software.setting.ItrfSettings;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.SettingsHolder;
import com.melvilor.software.setting.SettingsManager;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.software.setting.VoiceSettings;
import com.melvilor.software.setting.SpeechPlayer;
import com.melvilor.survey.record.LaserRecord;
import com.melvilor.survey.record.SurveyLocation;

import gnss.receiver.link.data.DataEvent;
import gnss.receiver.link.data.FormatType;
import gnss.receiver.link.data.MeasureType;
import com.melvilor.device.datalink.ReceiverType;
import gnss.receiver.link.data.RtkSolutionInfo;

import java.util.Calendar;

public class SolutionLocation extends SurveyLocation implements CommandSender.SolutionListener {

	public final static Object 							LOCK 					= new Object();	
	public static String								voiceTextCache			= "";
	public static String								statusTextCache			= "";
	// Laser type of the last laser fix (GnssDeviceLocationListener) and status text of the last
	// laser snapshot (SouthSicCommand).
	public static String								laserType				= "";
	public static String								snapshotStatus			= "";
	
	private static SolutionLocation	instance = null;
	
	/**
	 * The listener is registered only when the instance is first built, so CommandSender always
	 * points at this one shared object.
	 */
	public static SolutionLocation getInstance()
	{
		if(instance == null)
		{
			instance = new SolutionLocation();
			CommandSender.getInstance().setSolutionListener(instance);
		}
		
		return instance;
	}
	
	/**
	 * Builds a "|"-joined status string from the tilt-state bit mask, adding one localized text
	 * per set bit in ascending order, with some texts chosen by the active command type. For
	 * example, 10 (bits 2 and 8) on an ordinary command type yields the ready text and then the
	 * tilt-reject text, while 11 also puts the bit-1 text in front. A zero mask gives the no-data
	 * text only while connected; otherwise it returns an empty string.
	 */
	public static String describeInsStatus(int tiltState)
	{
		String status = "";
		if (tiltState != 0)
		{
			if ((tiltState & 2) > 0)
				status += AppContext.getString(R.string.string_ins_status_Ready);
			
			if ((tiltState & 4) > 0)
			{
				if (!status.isEmpty())
					status += "|";

				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_NMEA_GIM_MINI || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3 || CommandManager.getInstance().getCommandType().isImuCommand())
				{
					status += AppContext.getString(R.string.string_ins_status_not_Ready);
				}
				else
				{
					status += AppContext.getString(R.string.string_ins_status_Inaccurate);
				}
			}

			if ((tiltState & 8) > 0)
			{
				if (!status.isEmpty())
					status += "|";
				
				status += AppContext.getString(R.string.string_ins_status_TiltReject);
			}
			
			if ((tiltState & 16) > 0)
			{
				if (!status.isEmpty())
					status += "|";
				
				if (CommandManager.getInstance().getCommandType().isImuCommand())
				{
					status += AppContext.getString(R.string.string_ins_status_non_rtk_compensation);
				}
				else
				{
					status += AppContext.getString(R.string.string_ins_status_GnssReject);
				}
			}
			
			if ((tiltState & 32) > 0)
			{
				if (!status.isEmpty())
					status += "|";
				
				status += AppContext.getString(R.string.string_ins_status_GyrOverRange);
			}
			
			if ((tiltState & 64) > 0)
			{
				if (!status.isEmpty())
					status += "|";
				
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
				{
					status += AppContext.getString(R.string.string_ins_status_MovingToFast);
				}
				else
				{
					status += AppContext.getString(R.string.string_ins_status_NeedMoving);
				}
			}
			
			if ((tiltState & 128) > 0)
			{
				if (!status.isEmpty())
					status += "|";
				
				status += AppContext.getString(R.string.string_ins_status_GnssLost);
			}
			
			if ((tiltState & 256) > 0)
			{
				if (!status.isEmpty())
					status += "|";
				
				status += AppContext.getString(R.string.string_ins_status_AccOverRange);
			}

			if ((tiltState & 512) > 0)
			{
				if (!status.isEmpty())
					status += "|";
				
				status += AppContext.getString(R.string.string_ins_status_MemsOnly);
			}
			
			if ((tiltState & 1024) > 0)
			{
				if (!status.isEmpty())
					status += "|";

				status += AppContext.getString(R.string.string_ins_status_MagEnvChange);
			}

			// For these two command types bit 1 is ignored and the init text appears only when no
			// other bit produced text. For the command type checked next, a waiting text fills
			// that gap instead.
			if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_JMS)
			{
				if (status.isEmpty())
				{
					status += AppContext.getString(R.string.string_ins_status_Finit);
				}
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
			{
				if (status.isEmpty())
				{
					status = AppContext.getString(R.string.string_record_wait);
				}
			}
			else if ((tiltState & 1) > 0)
			{
				if (status.isEmpty())
					status += AppContext.getString(R.string.string_ins_status_Finit);
				else
					status = AppContext.getString(R.string.string_ins_status_Finit) + "|" + status;
			}
			
			// Bit 0x8000 without the ready bit replaces everything gathered above; updateLocation
			// sets that bit under certain tilt conditions.
			if ((tiltState & 2) <= 0 && (tiltState & 0x8000) > 0)
			{
				status = AppContext.getString(R.string.string_ins_status_not_ready_center);
			}
		}
		else if(CommandSender.getInstance().isConnected())
		{
			status += AppContext.getString(R.string.string_solution_no_data);
		}

		return status;
	}
	
	/**
	 * Arrival times of the last fix and of the last correction data, compared against the 2500 ms
	 * timeouts in checkFixTimeout; both setDiffData and setRtkSolution refresh lastDiffTime.
	 */
	long	lastFixTime = 0;
	long	lastDiffTime = 0;

	/**
	 * Receives every position from updateLocation and supplies the course and AR azimuths used by
	 * heightMode 1 and 2.
	 */
	private AzimuthTracker				smoother				= new AzimuthTracker();
		
	/**
	 * The last announcement handed to the speech player, kept so that repeats are skipped.
	 */
	private String						lastSpokenText			= "";
	String							voiceText				= "";

	/**
	 * Externally supplied coordinate; it is non-null only while external coordinate mode is above
	 * zero (see setPendingCoord).
	 */
	private tagNEhCoord				pendingCoord			= null;
	/**
	 * Reused result buffers: getNEhCoord and copyBaseCoord return these same objects on every
	 * call, so a caller that keeps one sees it overwritten by the next call.
	 */
	private tagNEhCoord				copyCoord				= new tagNEhCoord();	
	private tagNEhCoord				baseCoord				= new tagNEhCoord();
	
	private boolean						active					= false;
	
	private tagSatelliteInfoListItem	satelliteInfo			= null;	
	private FormatType					diffData				= null;
	private RtkSolutionInfo			rtkSolution					= null;

	/**
	 * Selects how getSelectedHeight answers: 0 returns heightValue as stored, 1 returns the
	 * smoother's course azimuth and 2 returns its AR azimuth.
	 */
	private int							heightMode				= 0;
	private double						heightValue				= 0.0;
	
	/**
	 * Laser snapshot shared across the app. While it is set, each updateLocation copies the
	 * current snapshot and offsets into it, and getNEhCoord may return its target coordinate.
	 */
	public static LaserRecord			snapshotRecord;
	public static long					snapshotTime			= 0;
	public static double 				snapshotAltitude		= 0.0;

	
	/**
	 * Returns whether a fix arrived within the last 2500 ms. The fix branch runs once per outage:
	 * active is cleared first, so later calls skip it until updateLocation sets active again. Diff
	 * data and the RTK solution share lastDiffTime, so refreshing either one keeps both from
	 * expiring.
	 */
	public boolean checkFixTimeout()
	{
		long dT = System.currentTimeMillis();
		if (active && (dT - lastFixTime) > 2500)
		{
			active = false;

			// With this parse type a base receiver keeps a fixed-position solution on timeout
			// instead of falling to no data.
			if (DeviceConnectManager.getInstance().getParseType() == ParseType.PARSE_TYPE_ALLYNAV)
			{
				if (DeviceConnectManager.getInstance().dataLink.receiverType == ReceiverType.Base)
				{
					setSolutionType(FixType.FIX_TYPE_FIXEDPOS);
				}
				else
				{
					if (DeviceConnectManager.getInstance().dataLink.receiverType == ReceiverType.Static)
					{
						setSolutionType(FixType.FIX_TYPE_NO_DATA);
					}
					else
					{
						setSolutionType(FixType.FIX_TYPE_NO_DATA);
					}
				}
			}
			else
			{
				setSolutionType(FixType.FIX_TYPE_NO_DATA);
			}
			// The voice text is rebuilt after the solution type changes and before the sender is
			// told, so the announcement matches the new no-data or fixed-position state.
			updateVoiceText();
			CommandSender.getInstance().onSolutionTimeout();
		}
		
		if (diffData != null && diffData.valid && (dT - lastDiffTime) > 2500)
		{
			diffData.valid = false;
		}

		if (rtkSolution != null && rtkSolution.valid && (dT - lastDiffTime) > 2500)
		{
			rtkSolution.valid = false;
		}

		return active;
	}
	
	/**
	 * Clears the inherited state but carries the antenna offset across the clear, so a configured
	 * virtual antenna survives a reset. Correction data, satellite info, smoother history and the
	 * azimuth selection all return to their defaults.
	 */
	public void reset()
	{
		if (instance == null)
		{
			instance = new SolutionLocation();
			CommandSender.getInstance().setSolutionListener(instance);
		}
		else
		{
			AntennaOffset		virtualAntenna = instance.getAntennaOffset();

			instance.clear();
			
			instance.setAntennaOffset(virtualAntenna);

			satelliteInfo = null;
			diffData = null;
			rtkSolution = null;
			smoother.reset();
			refStation = null;
			heightMode = 0;
			heightValue = 0.0;
		}
	}

	public void resetSmoother()
	{
		smoother.reset();
	}
	
	/**
	 * Stores the correction-data status and restarts its 2500 ms validity window.
	 */
	public void setDiffData(FormatType diffData)
	{
		lastDiffTime = System.currentTimeMillis();
		this.diffData = diffData;
	}

	public void updateLocation(tagGnssLocationItem locationItem)
	{
		// The timestamp and active flag are set first, so checkFixTimeout, reached through
		// getSnapshot near the end of this method, sees a fresh fix.
		lastFixTime = System.currentTimeMillis();
		active = true;
		
		super.update(locationItem);
		
		// Fixed and float solutions report a differential age of at least 1.0; for example, a
		// fixed fix reporting age 0.0 is stored as 1.0.
		if (getDiffAge() < 1.0F && (getSolutionType() == FixType.FIX_TYPE_FIXED || getSolutionType() == FixType.FIX_TYPE_FRTK))
		{
			setDiffAge(1.0F);
		}
		
		// receivers report their accuracy values on different scales
		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_V2 || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10 || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
		{
			// Both accuracies are halved for these types, so an hrms of 0.04 becomes 0.02.
			setHorizontalAccuracy((float) (locationItem.getHrms() * 0.5));
			setVerticalAccuracy((float) (locationItem.getVrms() * 0.5));
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
		{
			if (AppContext.getAppId().usesHalfAccuracyScale() || AppContext.getAppId() == AppId.APP_ID_SURVEY_TX_GEORISE)
			{
				setHorizontalAccuracy((float) (locationItem.getHrms() * 0.5));
				setVerticalAccuracy((float) (locationItem.getVrms() * 0.5));
			}
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
		{
			// Only horizontal accuracy is rescaled here, for example hrms 0.16 × 0.3125 = 0.05;
			// vertical accuracy keeps the inherited value.
			setHorizontalAccuracy((float) (locationItem.getHrms() * 0.3125));
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV && AppContext.getAppId().usesComNavAccuracyScale())
		{
			// Divides by 2.176, so an hrms of 2.176 becomes 1.0.
			setHorizontalAccuracy((float) (locationItem.getHrms() / 2.176));
		}
		
		usedSatellites = getUsedSatelliteCount();
		// For these two types the satellite-list count replaces the fix's used count, unless the
		// setting asks for the NMEA count.
		if ((CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) && !SoftwareSettings.getInstance().isUseNmeaSatelliteCount())
		{
			if (satelliteInfo != null)
			{
				usedSatellites = satelliteInfo.getUsedCount();
			}
		}
		visibleSatellites = getVisibleSatelliteCount();
		
		// Counts missing from the fix (zero or below) fall back to the satellite list, and visible
		// is raised to at least used; for example, used 12 with a list visible count of 10 gives
		// visible 12.
		if (usedSatellites <= 0)
		{
			if (satelliteInfo != null)
			{
				usedSatellites = satelliteInfo.getUsedCount();
			}
		}
		
		if (visibleSatellites <= 0)
		{
			if (satelliteInfo != null)
			{
				visibleSatellites = satelliteInfo.getVisibleCount();
				if (visibleSatellites < usedSatellites)
				{
					visibleSatellites = usedSatellites;
				}
			}
		}
		
		tagDateTime dateTime = getDateTime();
		{
			Calendar calendar = Calendar.getInstance();
			// Calendar months count from zero, so the parsed month is shifted down by one before
			// the time is computed.
			calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
			epochTime = NumberParser.calendarToTime(calendar);
		}
		
		antennaInfo = SettingsHolder.getInstance().getAntennaInfo();
		heightType = SettingsHolder.getInstance().getHeightType();
		antennaHeight = SettingsHolder.getInstance().getAntennaHeight();
		setHeightOffset(SettingsHolder.getInstance().getHeightOffset());
		
		// With the laser enabled on this command type, the height settings are zeroed and the raw
		// position is restored, so no antenna height is applied to this fix.
		if (LaserSettings.enabled && CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
		{
			heightType = MeasureType.Upright;
			antennaHeight = 0.0;
			setHeightOffset(0.0);
			setLatitude(getRawLatitude());
			setLongitude(getRawLongitude());
			setAltitude(getRawAltitude());
		}
		
		// Under this ITRF mode the transformation is attached only to the two TAP solution types;
		// any other fix gets no ITRF settings.
		if (ItrfSettings.getInstance().getItrfType() == ItrfType.TYPE_ITRF2014To1997_TAP)
		{
			if (getSolutionType() != FixType.FIX_TYPE_FIXED_TAP && getSolutionType() != FixType.FIX_TYPE_FRTK_TAP)
			{
				setItrfSettings(null);
			}
			else
			{
				setItrfSettings(ItrfSettings.getInstance());
			}
		}
		else
		{
			setItrfSettings(ItrfSettings.getInstance());
		}
		
		projectData = ProjectData.getCurrent();
		projectName = projectData.name;
		
		// Applies only to the listed tilt sensors when they report a tilt state with neither bit 1
		// nor bit 2 set.
		if (getTiltState() > 0 && (getTiltState() & 1) <= 0 && (getSensorType() == SensorType.TYPE_SENSOR_TILT || getSensorType() == SensorType.TYPE_SENSOR_TILT_COMVAV || getSensorType() == SensorType.TYPE_SENSOR_TILT_TERSUS || getSensorType() == SensorType.TYPE_SENSOR_TILT_EMILID) && (getTiltState() & 2) <= 0)
		{
			if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO)
			{
				super.setAltitude(getAltitude() + getAltitudeCorrection());
			}
			
			// Setting 0x8000 here is what lets createSnapshot drop the tilt data and lets
			// describeInsStatus show the not-ready-center text.
			if (Math.abs(getTiltAngle()) < SoftwareSettings.getInstance().getTiltThreshold() && CommandManager.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALLYNAV && CommandManager.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALLYNAV_V2 && CommandManager.getInstance().getCommandType() != CommandType.TYPE_COMMAND_NMEA_GIM_MINI && CommandManager.getInstance().getCommandType() != CommandType.TYPE_COMMAND_QXWZ)
			{
				super.setTiltState(locationItem.getTiltState() | 0x8000);
			}
		}
		
		updateVoiceText();
		
		// neh does not yet include the antenna offset, and that is the value the smoother, the
		// epoch update and the track recorder receive; the offset is added further down.
		updateCoordinates();
		smoother.addPosition(neh);
		
		CoordSystemSettings.getInstance().updateEpoch(blh, neh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
		
		TrackRecorder.getInstance().addPoint(dateTime, blh, neh, getSolutionType(), getDiffAge(), getUsedSatelliteCount());
		
		// Azimuth source for inclined or higher sensor types, in priority order: a laser snapshot
		// with ready tilt, receiver yaw plus heading offset, tilt azimuth turned 180° when the
		// tilt exceeds 5°, AR azimuth, and otherwise course azimuth. Lower sensor types always use
		// the course azimuth.
		if (getSensorType().getCode() >= SensorType.TYPE_SENSOR_INCLINE.getCode())
		{
			if (snapshotRecord != null && LaserSettings.enabled && snapshotRecord.distance > 0.0001 && (snapshotRecord.location.getTiltState() & 2) > 0)
			{
				heightMode = 0;
				heightValue = snapshotRecord.getAzimuth();
			}
			else if (SettingsManager.getInstance().getAzimuthSource() == AzimuthSourceType.TYPE_RTK_TILT_HEADING)
			{
				heightMode = 0;
				heightValue = getYaw() + DeviceConnectManager.getInstance().getHeadingOffset();
			}
			else if (SettingsManager.getInstance().getAzimuthSource() == AzimuthSourceType.TYPE_RTK_TILT_AZIMUTH && getTiltAngle() > 5.0)
			{
				heightMode = 0;
				heightValue = getTiltAzimuth() + 180.0;
			}
			else if (SettingsManager.getInstance().getAzimuthSource() == AzimuthSourceType.TYPE_AR_AZIMUTH)
			{
				heightMode = 2;
				heightValue = smoother.getArAzimuth();
			}
			else
			{
				heightMode = 1;
				heightValue = smoother.getCourseAzimuth();
			}
		}
		else
		{
			heightMode = 1;
			heightValue = smoother.getCourseAzimuth();
		}
		
		if (antennaOffset != null)
		{
			float heading = getHeading();
			// A non-zero offset mode uses the configured fixed heading instead of the live
			// heading.
			float offsetHeading = antennaOffset.mode != 0 ? (float) HeadingSettings.getInstance().getFixedHeading() : heading;
			offsetCoord.set(antennaOffset.getOffset(offsetHeading));
			
			neh.setN(neh.getN() + offsetCoord.getN());
			neh.setE(neh.getE() + offsetCoord.getE());
			neh.setH(neh.getH() + offsetCoord.getH());
		}
		else
		{
			// Without an offset, offsetCoord is zeroed so that readers never see a value left over
			// from an earlier fix.
			offsetCoord.setN(0.0);
			offsetCoord.setE(0.0);
			offsetCoord.setH(0.0);
		}
		
		// getSnapshot returns null for an invalid solution; the record then keeps its previous
		// location but still receives the current offsets.
		if (snapshotRecord != null)
		{
			SurveyLocation current = getSnapshot();
			if (current != null)
				snapshotRecord.location.copyFrom(current);
			
			if (ProjectSettings.getInstance().isOffsetEnabled())
			{
				snapshotRecord.horizontalOffset = ProjectSettings.getInstance().getHorizontalOffset();
				snapshotRecord.verticalOffset = ProjectSettings.getInstance().getVerticalOffset();
			}
			else
			{
				snapshotRecord.horizontalOffset = 0.0;
				snapshotRecord.verticalOffset = 0.0;
			}
			
			// A valid laser attitude overrides this location's attitude angles, so later snapshots
			// carry it.
			if (snapshotRecord.attitude.isValid())
			{
				double[] values = new double[3];
				snapshotRecord.getAttitude(values);
				setAttitudeX((float) values[0]);
				setAttitudeY((float) values[1]);
				setAttitudeZ((float) values[2]);
			}
		}
	}

	public void setSatelliteInfo(tagSatelliteInfoListItem satelliteInfo)
	{
		this.satelliteInfo = satelliteInfo;
	}
	
	/**
	 * Keeps the coordinate only while external coordinate mode is above zero, reusing one object
	 * across calls; when the mode is off the coordinate is dropped.
	 */
	public void setPendingCoord(double n, double e, double h)
	{	
		if(getExternalCoordMode() >0)
		{
			if (pendingCoord == null)
			{
				pendingCoord = new tagNEhCoord();
			}
			
			pendingCoord.setN(n);
			pendingCoord.setE(e);
			pendingCoord.setH(h);
		}
		else
		{
			pendingCoord = null;
		}
	}

	/**
	 * Also restarts the 2500 ms window that diff data shares.
	 */
	public void setRtkSolution(RtkSolutionInfo rtkSolution)
	{
		lastDiffTime = System.currentTimeMillis();
		this.rtkSolution = rtkSolution;
	}
	
	/**
	 * Builds the displayed solution text and the announcement. RTK text, used only for a valid
	 * fixed solution, takes precedence over diff-data text. When both are empty, the displayed
	 * text comes from the base class and a per-type phrase is spoken.
	 */
	public void updateVoiceText()
	{
		String speakText = "";
		String text;
		
		if (getSolutionType() != FixType.FIX_TYPE_NO_DATA && getSolutionType() != FixType.FIX_TYPE_INVALID)
		{
			if (diffData != null && diffData.valid)
			{
				text = diffData.text;
			}
			else
			{
				text = "";
			}
			
			if (rtkSolution != null && rtkSolution.valid && rtkSolution.fixType == FixType.FIX_TYPE_FIXED)
			{
				text = rtkSolution.text;
			}
		}
		else
		{
			text = "";
		}
		
		voiceText = text;
		
		if (text.isEmpty())
		{
			voiceText = super.getSolutionText();
			
			switch (getSolutionType())
			{
			case FIX_TYPE_OUTDATE:
				text = AppContext.getString(R.string.string_device_expired);
				break;
			case FIX_TYPE_NO_DATA:
				text = AppContext.getString(R.string.string_solution_voice_no_data);
				break;
			case FIX_TYPE_INVALID:
				text = AppContext.getString(R.string.string_solution_voice_no_signal);
				break;
			case FIX_TYPE_GPS:
				text = AppContext.getString(R.string.string_solution_voice_single);
				break;
			case FIX_TYPE_DGPS:
				text = AppContext.getString(R.string.string_solution_voice_dgnss);
				break;
			case FIX_TYPE_FRTK:
				text = AppContext.getString(R.string.string_solution_voice_float);
				break;
			case FIX_TYPE_FIXED:
				text = AppContext.getString(R.string.string_solution_voice_fixed);
				break;
			case FIX_TYPE_FIXEDPOS:
				text = AppContext.getString(R.string.string_solution_voice_base);
				break;
			case FIX_TYPE_PPP_CONVERGING:
			case FIX_TYPE_FRTK_TAP:
				text = AppContext.getString(R.string.string_solution_voice_ppp_converging);
				break;
			case FIX_TYPE_PPP:
			case FIX_TYPE_FIXED_TAP:
				text = AppContext.getString(R.string.string_solution_voice_ppp);
				break;
			default:
				break;
			}
		}
		
		if (VoiceSettings.getInstance().isSolutionVoiceEnabled())
		{
			speakText = text;
		}
		
		// A fixed solution with tilt voice on gets a ready or not-ready suffix; when solution
		// voice is off, speakText is only that suffix.
		if (getTiltState() != 0 && getSolutionType() == FixType.FIX_TYPE_FIXED && VoiceSettings.getInstance().isTiltVoiceEnabled())
		{
			if ((getTiltState() & 2) > 0)
			{
				speakText += StringUtils2.format("(%s)", AppContext.getString(R.string.string_ins_status_Ready));
			}
			else
			{
				speakText += StringUtils2.format("(%s)", AppContext.getString(R.string.string_ins_status_not_Ready));
			}
		}
		
		// speak only when the announcement changes
		if (!lastSpokenText.equalsIgnoreCase(speakText))
		{
			SpeechPlayer.getInstance().speak(speakText);
			lastSpokenText = speakText;
		}
	}
	
	@Override
	public tagNEhCoord getNEhCoord()
	{
		// Source priority: the external coordinate when enabled, then a laser target with a
		// measured distance and ready tilt, and otherwise the live position.
		synchronized (LOCK)
		{
			if (CommandSender.getInstance().isExternalCoordEnabled() && pendingCoord != null)
			{
				copyCoord.set(pendingCoord);
			}
			else if(snapshotRecord != null && LaserSettings.enabled && snapshotRecord.distance > 0.0001 && (snapshotRecord.location.getTiltState() & 2) > 0)
			{
				copyCoord.set(snapshotRecord.targetCoord);
			}
			else
			{
				copyCoord.set(neh);
			}
		}
		
		return copyCoord;
	}

	@Override
	public tagGnssRefStationItem getRefStation()
	{
		// Returns null when there is no correction age unless the solution is fixed or float, and
		// always for PPP and TAP solution types.
		if (getDiffAge() <= 0.0001 && getSolutionType() != FixType.FIX_TYPE_FIXED && getSolutionType() != FixType.FIX_TYPE_FRTK)
			return null;
		
		if (getSolutionType() == FixType.FIX_TYPE_PPP_CONVERGING || getSolutionType() == FixType.FIX_TYPE_PPP || getSolutionType() == FixType.FIX_TYPE_FIXED_TAP || getSolutionType() == FixType.FIX_TYPE_FRTK_TAP)
			return null;
		
		return refStation;
	}
	
	/**
	 * Returns the text built by updateVoiceText rather than the base class's text.
	 */
	@Override
	public String getSolutionText()
	{
		return voiceText;
	}
	
	@Override
	public void setRefStation(tagGnssRefStationItem refStationItem)
	{
		// The station object is allocated once and then refilled through set on each call.
		if (refStation == null)
		{
			refStation = new tagGnssRefStationItem();
		}
		refStation.set(refStationItem);
	}
	
	public tagNEhCoord copyBaseCoord()
	{
		synchronized (LOCK)
		{
			baseCoord.set(neh);
		}
		
		return baseCoord;
	}

	public String getStatusText()
	{
		// Appends the decoded tilt status in parentheses whenever any tilt bit is set.
		return getTiltState() != 0 ? voiceText + StringUtils2.format("(%s)", describeInsStatus(getTiltState())) : voiceText;
	}

	public double getSelectedHeight()
	{
		// Modes 1 and 2 read the smoother live, so their value can change between fixes; mode 0
		// returns the value fixed at the last updateLocation.
		switch (heightMode)
		{
		case 1:
			return smoother.getCourseAzimuth();
		case 2:
			return smoother.getArAzimuth();
		default:
			return heightValue;
		}
	}

	public float getHeightScaled()
	{
		// With an antenna offset, the heading passes through the offset's transform.
		if (antennaOffset != null)
		{
			return (float) antennaOffset.transformHeading(getHeading());
		}
		return getHeading();
	}

	public SurveyLocation getSnapshot()
	{
		return createSnapshot(true);
	}

	/**
	 * Returns null when no fix arrived within 2500 ms or, with the filter on, when the solution is
	 * invalid. The copy is taken under LOCK. The filter strips tilt data marked 0x8000 when bits 1
	 * and 2 are both clear. For an RTCM coordinate system, latitude and longitude are replaced
	 * only when transformRtcm succeeds.
	 */
	public SurveyLocation createSnapshot(boolean includeInsFilter)
	{
		if (!checkFixTimeout() || (includeInsFilter && getSolutionType() == FixType.FIX_TYPE_INVALID))
			return null;

		SurveyLocation location;
		synchronized (LOCK)
		{
			location = new SurveyLocation();
			location.copyFrom(this);
		}

		if (includeInsFilter && location.getSensorType().getCode() >= SensorType.TYPE_SENSOR_TILT.getCode() && location.getTiltState() > 0 && (location.getTiltState() & 3) <= 0 && (location.getTiltState() & 0x8000) > 0)
		{
			location.setTiltState(0);
			location.setSensorType(SensorType.TYPE_SENSOR_NULL);
		}

		if (ProjectManager2.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM)
		{
			tagBLHCoord blh = location.getBlhCoord();
			tagBLHCoord rtcmLatLon = new tagBLHCoord();
			if (CoordSystemSettings.getInstance().transformRtcm(blh.getLatitude(), blh.getLongitude(), rtcmLatLon))
				location.setBlhCoord(rtcmLatLon);
		}

		return location;
	}

	public com.melvilor.nmeaparse.tagSatelliteInfoListItem getSatelliteInfo()
	{
		return satelliteInfo;
	}
	
	public void onDataEvent(DataEvent data) {
	}
}
