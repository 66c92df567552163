package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.device.datalink.DataLinkType;

/**
 * The chosen connect mode of the rover and the data link it brings (radio, network, external…).
 */
public class ConnectModeManager {

	private static ConnectModeManager instance = null;

	private DataLinkType dataLinkType = DataLinkType.None;

	public static synchronized ConnectModeManager getInstance() {
		if (instance == null) {
			instance = new ConnectModeManager();
			SharedPreferences p = AppContext.context == null ? null : AppContext.context.getSharedPreferences("connect_mode", Context.MODE_PRIVATE);
			if (p != null) {
				try {
					instance.dataLinkType = DataLinkType.valueOf(p.getString("dataLinkType", DataLinkType.None.name()));
				} catch (IllegalArgumentException e) {
					instance.dataLinkType = DataLinkType.None;
				}
			}
		}
		return instance;
	}

	public DataLinkType getDataLinkType() {
		return dataLinkType;
	}
}
