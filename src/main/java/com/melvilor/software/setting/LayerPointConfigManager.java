package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

/**
 * Keeps the point style (the layer point config text) last given to a CAD layer.
 */
public class LayerPointConfigManager {

	private static final LayerPointConfigManager instance = new LayerPointConfigManager();

	public static LayerPointConfigManager getInstance() {
		return instance;
	}

	public void save(String pointConfig) {
		if (AppContext.context == null || pointConfig == null) {
			return;
		}
		SharedPreferences p = AppContext.context.getSharedPreferences("layer_point_config", Context.MODE_PRIVATE);
		p.edit().putString("pointConfig", pointConfig).apply();
	}
}
