/*
 * Groups the segments from createSegment under one trk element, rendered in creation order for
 * GnssFileWriter.
 */
package com.melvilor.project.format.writer;

import java.util.ArrayList;

/**
 * A track of a GPX file: its name and segments.
 */
public class GnssTrackWriter {
	private String name = null;
	private boolean begun = false;
	private final ArrayList<GnssPointWriter> segments = new ArrayList<>();

	public void setName(String name) {
		this.name = name;
	}

	public void begin() {
		begun = true;
	}

	public GnssPointWriter createSegment() {
		GnssPointWriter segment = new GnssPointWriter();
		segments.add(segment);
		return segment;
	}

	String toWaypointXml() {
		StringBuilder xml = new StringBuilder();
		for (GnssPointWriter segment : segments) {
			xml.append(segment.toWaypointXml());
		}
		return xml.toString();
	}

	String toXml() {
		// A track whose begin was never called yields no trk element, though its points still feed
		// the waypoint output.
		if (!begun) {
			return "";
		}
		StringBuilder xml = new StringBuilder("<trk>\n");
		if (name != null) {
			// Ampersand is escaped before less-than; the reverse order would turn &lt; into
			// &amp;lt;.
			xml.append("<name>").append(name.replace("&", "&amp;").replace("<", "&lt;")).append("</name>\n");
		}
		for (GnssPointWriter segment : segments) {
			xml.append(segment.toXml());
		}
		return xml.append("</trk>\n").toString();
	}
}
