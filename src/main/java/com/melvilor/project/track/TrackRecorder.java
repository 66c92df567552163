package com.melvilor.project.track;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * The rover's track in the open project: each solution the receiver gives is appended as one line
 * to the project's Data/Track.txt
 * (date time, latitude, longitude, height, north, east, height, solution, diff age, satellites).
 */
public class TrackRecorder {

	public static final String TRACK_FILE_NAME = "Track.txt";

	private static TrackRecorder instance = null;

	public static TrackRecorder getInstance() {
		if (instance == null) {
			instance = new TrackRecorder();
		}
		return instance;
	}

	/** The track file of the open project, or null when none is open. */
	public File getTrackFile() {
		ProjectManager2 project = ProjectManager2.getCurrentProject();
		if (project == null) {
			return null;
		}
		return new File(project.getDataDirectory(), TRACK_FILE_NAME);
	}

	public synchronized void addPoint(tagDateTime dateTime, tagBLHCoord blh, tagNEhCoord neh, FixType solutionType, float diffAge, int satelliteCount) {
		File file = getTrackFile();
		if (file == null) {
			return;
		}
		String line = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d.%03d,%.10f,%.10f,%.4f,%.4f,%.4f,%.4f,%s,%.1f,%d\r\n",
				dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), dateTime.getMillisecond(),
				blh.getLatitude(), blh.getLongitude(), blh.getHeight(), neh.getNorth(), neh.getEast(), neh.getHeight(),
				solutionType == null ? "" : solutionType.name(), diffAge, satelliteCount);
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
