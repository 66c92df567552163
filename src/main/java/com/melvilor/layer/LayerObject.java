package com.melvilor.layer;

/// 背景图层
/**
 * One background map layer: its file, display settings and, for layers that need it, a
 * georeference text. Subclasses give the data type and bounds.
 */
public abstract class LayerObject {
	public String name = "";
	public String layerName = "";
	public String filePath = "";
	public boolean visible = true;
	public int borderColor = 0xFF0000FF;
	public int fillColor = 0xFF00FF00;
	public int fillTransparency = 0;
	public int labelIndex = -1;
	public int labelColor = 0xFF000000;
	public boolean forceCalculate = false;

	public abstract LayerDataType getDataType();

	/**
	 * Plan bounds of the layer in local coordinates; false when unknown. refresh asks to recompute
	 * them even when cached (forceCalculate does the same).
	 */
	public abstract boolean getLocalBounds(double[] minN, double[] maxN, double[] minE, double[] maxE, boolean refresh);

	public String getImageConfig() {
		return "";
	}

	public void setImageConfig(String config) {
	}
}
