/*
 * Keeps a list of WFS feature-type items, readable by count and index, and reports the file WFS
 * data type. It offers no local bounds.
 */
package com.melvilor.layer;

import com.melvilor.layer.wfs.WfsLayerItem;

import java.util.ArrayList;

/// WFS图层集合
/** Several WFS feature types shown as one background layer. */
public class WfsLayerCollection extends LayerObject {

	private final ArrayList<WfsLayerItem> layerItems = new ArrayList<WfsLayerItem>();

	@Override
	public LayerDataType getDataType() {
		return LayerDataType.DATA_TYPE_FILE_WFS;
	}

	@Override
	public boolean getLocalBounds(double[] minN, double[] maxN, double[] minE, double[] maxE, boolean refresh) {
		// Returning false means no bounds are given, whatever refresh is.
		return false;
	}

	public int getLayerCount() {
		return layerItems.size();
	}

	public WfsLayerItem getLayerItem(int index) {
		return layerItems.get(index);
	}
}
