package com.melvilor.layer;

import cad.drawing.entity.CadLayerItem;

import java.util.ArrayList;

/// DXF背景图层
/** A DXF drawing shown as a background layer: its drawing layers, each shown or hidden, selectable or not. */
public class DxfLayer extends LayerObject {

	private final ArrayList<CadLayerItem> layerItems = new ArrayList<CadLayerItem>();

	@Override
	public LayerDataType getDataType() {
		return LayerDataType.DATA_TYPE_FILE_DXF;
	}

	@Override
	public boolean getLocalBounds(double[] minN, double[] maxN, double[] minE, double[] maxE, boolean refresh) {
		return false;
	}

	public int getLayerCount() {
		return layerItems.size();
	}

	public CadLayerItem getLayerItem(int index) {
		return layerItems.get(index);
	}
}
