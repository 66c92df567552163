package com.melvilor.software.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;
import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.ntrip.ConnectMode;

import java.util.Arrays;
import java.util.List;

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

	/** The server logins the receiver's external Bluetooth link offers (the same for rover and base). */
	public List<ConnectMode> getBluetoothConnectModes(ReceiverType receiverType) {
		return Arrays.asList(ConnectMode.values());
	}
}
