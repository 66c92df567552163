/*
 * Collects tracks in memory and writes the whole GPX document in one pass when close is called;
 * the file is untouched before that. The caller calls begin, fills tracks from createTrack with
 * segments and points, then closes. The bounds are written as given at construction, not computed
 * from the points.
 */
package com.melvilor.project.format.writer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes a GPX 1.1 file: the creator, the bounds of its points, and its tracks; with waypoints
 * set, each track point is also written as a waypoint. The file is written on close.
 */
public class GnssFileWriter {
	private final String path;
	private final String creator;
	private final boolean waypoints;
	private final double minLatitude;
	private final double maxLatitude;
	private final double minLongitude;
	private final double maxLongitude;
	private final ArrayList<GnssTrackWriter> tracks = new ArrayList<>();
	/**
	 * Set by begin and cleared only after a complete write; while false, close writes nothing, so
	 * a second close leaves the file as it is.
	 */
	private boolean begun = false;

	public GnssFileWriter(String path, String creator, boolean waypoints, double minLatitude, double maxLatitude, double minLongitude, double maxLongitude) {
		this.path = path;
		this.creator = creator;
		this.waypoints = waypoints;
		this.minLatitude = minLatitude;
		this.maxLatitude = maxLatitude;
		this.minLongitude = minLongitude;
		this.maxLongitude = maxLongitude;
	}

	public void begin() {
		begun = true;
	}

	public GnssTrackWriter createTrack() {
		GnssTrackWriter track = new GnssTrackWriter();
		tracks.add(track);
		return track;
	}

	public void close() throws IOException {
		if (!begun) {
			return;
		}
		// Replaces any file at path; try-with-resources closes the stream even when a write fails,
		// and begun then stays true.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			writer.write("<gpx version=\"1.1\" creator=\"" + creator + "\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");
			writer.write(String.format(Locale.ENGLISH, "<metadata><bounds minlat=\"%.10f\" minlon=\"%.10f\" maxlat=\"%.10f\" maxlon=\"%.10f\"/></metadata>\n",
					minLatitude, minLongitude, maxLatitude, maxLongitude));
			// Waypoints go first because GPX 1.1 puts wpt elements before trk elements; they come
			// from every track, begun or not.
			for (GnssTrackWriter track : tracks) {
				if (waypoints) {
					writer.write(track.toWaypointXml());
				}
			}
			for (GnssTrackWriter track : tracks) {
				writer.write(track.toXml());
			}
			writer.write("</gpx>\n");
		}
		begun = false;
	}
}
