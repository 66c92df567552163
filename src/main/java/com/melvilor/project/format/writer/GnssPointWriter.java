package com.melvilor.project.format.writer;

import java.util.ArrayList;

/**
 * A track segment of a GPX file: its points in order.
 */
public class GnssPointWriter {
	private final ArrayList<GnssPointRecord> points = new ArrayList<>();

	public void addPoint(double latitude, double longitude) {
		points.add(new GnssPointRecord(latitude, longitude));
	}

	/** The point added last, to set its elevation and time; null before the first. */
	public GnssPointRecord getCurrentPoint() {
		return points.isEmpty() ? null : points.get(points.size() - 1);
	}

	String toWaypointXml() {
		StringBuilder xml = new StringBuilder();
		for (GnssPointRecord point : points) {
			xml.append(point.toXml().replace("<trkpt", "<wpt").replace("</trkpt>", "</wpt>")).append('\n');
		}
		return xml.toString();
	}

	String toXml() {
		StringBuilder xml = new StringBuilder("<trkseg>\n");
		for (GnssPointRecord point : points) {
			xml.append(point.toXml()).append('\n');
		}
		return xml.append("</trkseg>\n").toString();
	}
}
