package com.melvilor.layer.wfs;

import com.melvilor.layer.LayerObject;

import java.util.ArrayList;

/// WFS图层管理
/** The WFS layers of the session (a WfsLayer or a WfsLayerCollection each). */
public class WfsLayerManager {

	private static WfsLayerManager instance = null;

	private final ArrayList<LayerObject> layers = new ArrayList<LayerObject>();

	public static WfsLayerManager getInstance() {
		if (instance == null) {
			instance = new WfsLayerManager();
		}
		return instance;
	}

	/** The layer at index, or null. */
	public LayerObject getLayer(int index) {
		return index >= 0 && index < layers.size() ? layers.get(index) : null;
	}
}
