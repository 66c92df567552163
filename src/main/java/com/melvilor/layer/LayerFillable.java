package com.melvilor.layer;

/// 可填充图层
/** A layer whose shapes may be closed areas: those get a fill colour and transparency. */
public interface LayerFillable {
	boolean isFillable();
}
