package com.melvilor.layer;

import com.melvilor.layer.wfs.WfsLayerItem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/// WFS背景图层
/**
 * A WFS layer: its feature types (sublayers) and the features it got, kept as the GML document at
 * filePath. loadData reads the document's coordinates (gml:pos, gml:posList, gml:coordinates;
 * latitude before longitude, as WFS 2.0 with EPSG:4326 gives them) and keeps their bounds.
 */
public class WfsLayer extends LayerObject {

	private static final Pattern COORDINATES = Pattern.compile("<(?:\\w+:)?(pos|posList|coordinates)\\b[^>]*>([^<]*)<");

	private final ArrayList<WfsLayerItem> layerItems = new ArrayList<WfsLayerItem>();
	private double minLatitude, maxLatitude, minLongitude, maxLongitude;
	private boolean loaded = false;

	@Override
	public LayerDataType getDataType() {
		return LayerDataType.DATA_TYPE_FILE_WFS;
	}

	@Override
	public boolean getLocalBounds(double[] minN, double[] maxN, double[] minE, double[] maxE, boolean refresh) {
		return false;
	}

	public int getLayerCount() {
		return layerItems.size();
	}

	public WfsLayerItem getLayerItem(int index) {
		return layerItems.get(index);
	}

	/** Latitude/longitude bounds of the loaded features; false before any were loaded. */
	public synchronized boolean getShapeBounds(double[] minN, double[] maxN, double[] minE, double[] maxE) {
		if (!loaded) {
			return false;
		}
		minN[0] = minLatitude;
		maxN[0] = maxLatitude;
		minE[0] = minLongitude;
		maxE[0] = maxLongitude;
		return true;
	}

	public synchronized boolean loadData() {
		String text;
		try {
			text = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return false;
		}
		loaded = false;
		Matcher matcher = COORDINATES.matcher(text);
		while (matcher.find()) {
			// gml:coordinates separates a pair by a comma and pairs by blanks; pos/posList use blanks only.
			String[] values = matcher.group(2).trim().split("coordinates".equals(matcher.group(1)) ? "[\\s,]+" : "\\s+");
			for (int i = 0; i + 1 < values.length; i += 2) {
				double latitude;
				double longitude;
				try {
					latitude = Double.parseDouble(values[i]);
					longitude = Double.parseDouble(values[i + 1]);
				} catch (NumberFormatException e) {
					continue;
				}
				if (!loaded) {
					minLatitude = maxLatitude = latitude;
					minLongitude = maxLongitude = longitude;
					loaded = true;
				}
				minLatitude = Math.min(minLatitude, latitude);
				maxLatitude = Math.max(maxLatitude, latitude);
				minLongitude = Math.min(minLongitude, longitude);
				maxLongitude = Math.max(maxLongitude, longitude);
			}
		}
		return loaded;
	}
}
