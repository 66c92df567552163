/*
 * Streams a KML 2.2 document: open writes the head, each addFeature appends one Placemark at once,
 * and close writes the closing tags and releases the file. Features are filled through the inner
 * Feature class, whose buffer collects space-separated coordinate tuples. open must have returned
 * true before addFeature, since writer is null otherwise.
 */
package com.melvilor.project.format.writer;

import com.melvilor.coordconvert.tagBLHCoord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Writes a KML document: one Placemark per feature (type 0 point, 1 line, 2 polygon) with its
 * name, description and WGS84 coordinates (longitude,latitude,height). Texts are written as given
 * (callers escape them).
 */
public class XmlFileWriter {
	/**
	 * Null while no file is open; close sets it back to null, so a second close does nothing.
	 */
	private Writer writer = null;

	/** A placemark being filled: its kind, texts and coordinates. */
	public class Feature {
		/**
		 * Chooses the geometry in addFeature: 2 gives a polygon, 1 a line, and any other value a
		 * point.
		 */
		private int type = 0;
		private String name = "";
		private String description = "";
		private final StringBuilder coordinates = new StringBuilder();

		public void setType(int type) {
			this.type = type;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void beginCoordinates() {
			// Empties the buffer so a Feature can be reused for the next placemark.
			coordinates.setLength(0);
		}

		public void addCoordinate(tagBLHCoord coord) {
			addCoordinate(coord.getLatitude(), coord.getLongitude(), coord.getHeight());
		}

		public void addCoordinate(double latitude, double longitude, double height) {
			if (coordinates.length() > 0) {
				coordinates.append(' ');
			}
			// KML orders each tuple as longitude,latitude,height; latitude 30.5, longitude 114.25
			// and height 20 give 114.2500000000,30.5000000000,20.0000.
			coordinates.append(String.format(Locale.ENGLISH, "%.10f,%.10f,%.4f", longitude, latitude, height));
		}
	}

	/** Opens the file and writes the document head; overwrite replaces a file already there. */
	public boolean open(String path, boolean overwrite) {
		File file = new File(path);
		// An existing file is refused unless overwrite is set; an IO failure resets writer to null
		// and returns false.
		if (file.exists() && !overwrite) {
			return false;
		}
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n");
			writer.write("<name>" + file.getName().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</name>\n");
			return true;
		} catch (IOException e) {
			writer = null;
			return false;
		}
	}

	public void addFeature(Feature feature) throws IOException {
		StringBuilder text = new StringBuilder();
		text.append("<Placemark>\n<name>").append(feature.name).append("</name>\n");
		text.append("<description>").append(feature.description).append("</description>\n");
		if (feature.type == 2) {
			// a ring is closed by repeating its first coordinate
			String coordinates = feature.coordinates.toString();
			int space = coordinates.indexOf(' ');
			// With no space, the buffer holds a single tuple, which counts as the first; "1,2,0
			// 3,4,0" closes as "1,2,0 3,4,0 1,2,0".
			String first = space > 0 ? coordinates.substring(0, space) : coordinates;
			text.append("<Polygon><outerBoundaryIs><LinearRing><coordinates>").append(coordinates).append(' ').append(first)
					.append("</coordinates></LinearRing></outerBoundaryIs></Polygon>\n");
		} else if (feature.type == 1) {
			text.append("<LineString><coordinates>").append(feature.coordinates).append("</coordinates></LineString>\n");
		} else {
			text.append("<Point><coordinates>").append(feature.coordinates).append("</coordinates></Point>\n");
		}
		text.append("</Placemark>\n");
		writer.write(text.toString());
	}

	public void close() throws IOException {
		if (writer != null) {
			// The field is cleared before writing, so even a failing write leaves the writer
			// marked closed and the stream closed by the finally.
			Writer out = writer;
			writer = null;
			try {
				out.write("</Document>\n</kml>\n");
			} finally {
				out.close();
			}
		}
	}
}
