package com.melvilor.layer;

/// 图层数据类型
/**
 * Kind of file behind a map layer. getValue ≡ getCode.
 */
public enum LayerDataType {
	DATA_TYPE_FILE_TXT(0),
	DATA_TYPE_FILE_SHP(1),
	DATA_TYPE_FILE_TIFF_IMAGE(2),
	DATA_TYPE_FILE_WFS(3),
	DATA_TYPE_FILE_DXF(4),
	DATA_TYPE_FILE_GML(5);

	private final int code;

	LayerDataType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getValue() {
		return code;
	}
}
