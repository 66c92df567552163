/*
 * Holds one fix and renders it as a trkpt element; an English locale keeps the decimal point, with
 * ten decimals for latitude and longitude and four for elevation.
 */
package com.melvilor.project.format.writer;

import java.util.Locale;

/**
 * A GPX track point: latitude and longitude (WGS84 degrees), elevation and time where set.
 */
public class GnssPointRecord {
	private final double latitude;
	private final double longitude;
	private Double elevation = null;
	/**
	 * Null until setTime; the text goes verbatim inside the time element, so the caller supplies
	 * the GPX timestamp.
	 */
	private String time = null;

	public GnssPointRecord(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public void setElevation(double elevation) {
		this.elevation = elevation;
	}

	public void setTime(String time) {
		this.time = time;
	}

	String toXml() {
		StringBuilder xml = new StringBuilder(String.format(Locale.ENGLISH, "<trkpt lat=\"%.10f\" lon=\"%.10f\">", latitude, longitude));
		if (elevation != null) {
			xml.append(String.format(Locale.ENGLISH, "<ele>%.4f</ele>", elevation));
		}
		if (time != null) {
			xml.append("<time>").append(time).append("</time>");
		}
		return xml.append("</trkpt>").toString();
	}
}
