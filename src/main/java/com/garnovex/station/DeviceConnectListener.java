package com.garnovex.station;

/**
 * Told when the total station connects or disconnects.
 */
public interface DeviceConnectListener {
	void onConnectCallBack();

	void onDisconnectCallBack();
}
