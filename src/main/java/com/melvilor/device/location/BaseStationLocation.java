/*
 * Holds the latest base-station position as a lazily created singleton SurveyLocation. Each
 * updateLocation call stamps the arrival time, fills the position, copies antenna and height
 * settings and the current project, recomputes coordinates and pushes the epoch to the coordinate
 * system settings. isValid reports the fix stale once 2.5 seconds pass without another update.
 */
package com.melvilor.device.location;

import com.melvilor.base.NumberParser;
import com.melvilor.device.command.CommandController;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.SettingsHolder;
import com.melvilor.survey.record.SurveyLocation;

import java.util.Calendar;

public class BaseStationLocation extends SurveyLocation
{
	public final static Object LOCK = new Object();
	
	private static BaseStationLocation	instance = null;
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static BaseStationLocation getInstance()
	{
		if(instance == null)
		{
			instance = new BaseStationLocation();
		}
		
		return instance;
	}
	
	long	lastUpdateTime = 0;
	
	private boolean				valid = false;

	@Override
	public tagGnssRefStationItem getRefStation()
	{
		// A differential age at or below 0.0001 counts as no correction link, so no reference
		// station is reported even if one is stored.
		if (getDiffAge() <= 0.0001)
			return null;

		return refStation;
	}

	public boolean isValid() 
	{
		// The timeout fires only on the first check after 2500 ms of silence: valid is cleared
		// before the controller is notified, so later checks return false without notifying again
		// until updateLocation sets valid back to true.
		long dT = System.currentTimeMillis();
		if (valid && (dT - lastUpdateTime) > 2500)
		{
			valid = false;

			CommandController.getInstance().onBaseLocationTimeout();		
		}
		return valid;
	}	
	
	public void reset()
	{
		if (instance == null)
		{
			instance = new BaseStationLocation();
		}
		else
		{
			instance.clear();
			refStation = null;
		}
	}
	
	public void updateLocation(tagGnssLocationItem locationItem)
	{
		// Stamping the time and setting valid before the update restarts the 2500 ms window that
		// isValid checks.
		lastUpdateTime = System.currentTimeMillis();
		valid = true;
		
		super.update(locationItem);
		
		usedSatellites 		= getUsedSatelliteCount();
		visibleSatellites = getVisibleSatelliteCount();
		
		tagDateTime dateTime = getDateTime();
		{
			Calendar calendar = Calendar.getInstance();
			// Calendar months count from zero, hence the minus one; for example, a parsed month of
			// 3 is passed as 2.
			calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
			epochTime = NumberParser.calendarToTime(calendar);
		}
		
		antennaInfo = SettingsHolder.getInstance().getAntennaInfo();
		heightType = SettingsHolder.getInstance().getHeightType();				
		antennaHeight = SettingsHolder.getInstance().getAntennaHeight();
		setHeightOffset(SettingsHolder.getInstance().getHeightOffset());
		
		projectData = ProjectData.getCurrent();
		projectName = projectData.name;
		
		updateCoordinates();
		
		CoordSystemSettings.getInstance().updateEpoch(blh, neh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
	}	
}
