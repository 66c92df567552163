package com.melvilor.layer.image;

import android.graphics.BitmapFactory;

import com.melvilor.layer.LayerDataType;
import com.melvilor.layer.LayerObject;

/// 图像图层
/**
 * A raster image placed on the map by its georeference (ImageGeoConfig). A new layer reads its
 * pixel size from the image file and starts with the image centre at 0/0, one map unit per pixel.
 */
public class ImageLayerObject extends LayerObject {

	private final ImageGeoConfig geoConfig = new ImageGeoConfig();

	public ImageLayerObject(String filePath) {
		this.filePath = filePath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		geoConfig.imageWidth = Math.max(0, options.outWidth);
		geoConfig.imageHeight = Math.max(0, options.outHeight);
	}

	@Override
	public LayerDataType getDataType() {
		return LayerDataType.DATA_TYPE_FILE_TIFF_IMAGE;
	}

	@Override
	public String getImageConfig() {
		return geoConfig.toString();
	}

	@Override
	public void setImageConfig(String config) {
		geoConfig.parse(config);
	}

	public ImageGeoConfig getGeoConfig() {
		return geoConfig;
	}

	/** Pixel column (left) and row (top) of a map point. */
	public void mapToPixel(double north, double east, float[] left, float[] top) {
		double[] pixel = geoConfig.mapToPixel(north, east);
		left[0] = (float) pixel[0];
		top[0] = (float) pixel[1];
	}

	@Override
	public boolean getLocalBounds(double[] minN, double[] maxN, double[] minE, double[] maxE, boolean refresh) {
		if (geoConfig.imageWidth <= 0 || geoConfig.imageHeight <= 0) {
			return false;
		}
		double[][] corners = {geoConfig.pixelToMap(0, 0), geoConfig.pixelToMap(geoConfig.imageWidth, 0),
				geoConfig.pixelToMap(0, geoConfig.imageHeight), geoConfig.pixelToMap(geoConfig.imageWidth, geoConfig.imageHeight)};
		minN[0] = minE[0] = Double.MAX_VALUE;
		maxN[0] = maxE[0] = -Double.MAX_VALUE;
		for (double[] corner : corners) {
			minN[0] = Math.min(minN[0], corner[0]);
			maxN[0] = Math.max(maxN[0], corner[0]);
			minE[0] = Math.min(minE[0], corner[1]);
			maxE[0] = Math.max(maxE[0], corner[1]);
		}
		return true;
	}
}
