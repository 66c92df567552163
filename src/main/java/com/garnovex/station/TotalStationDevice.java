/*
 * Holds one TotalStation created in the constructor and forwards its connection events and raw
 * string replies to listeners the app registers. Connect, disconnect and command calls pass
 * straight through to it.
 */
package com.garnovex.station;

import android.content.Context;
import android.os.Bundle;

import app.leica.station.LeicaStation;

public class TotalStationDevice {
	public TotalStation totalStation;

	/**
	 * Listeners are read when each event fires, so registering after construction still works;
	 * while none is set, events are dropped.
	 */
	public TotalStation.OnTotalStationConnectListener onTotalStationConnectListener = new TotalStation.OnTotalStationConnectListener() {

		@Override
		public void onDisconnect() {
			if (null != deviceConnectListener) {
				deviceConnectListener.onDisconnectCallBack();

			}
		}

		@Override
		public void onConnect() {
			if (null != deviceConnectListener) {
				deviceConnectListener.onConnectCallBack();

			}
		}
	};

	public DeviceConnectListener deviceConnectListener;
	public LeicaReceiveListener leicaReceiveListener;

	public TotalStationDevice(Context m_context) {
		// The adapter field is already set here, because field initializers run before the
		// constructor body.
		totalStation = new LeicaStation(m_context);
		totalStation.setOnTotalStationConnectListener(onTotalStationConnectListener);
		totalStation.setLeicaCallbackListener(new TotalStation.OnLeicaCallbackListener() {
			
			@Override
			public void onLeicaCallback(String data) {
				if (null != leicaReceiveListener) {
					leicaReceiveListener.onLeicaReceive(data);

				}
			}
		});
	}

	public void registerDeviceConnectListener(
			DeviceConnectListener m_deviceConnectListener) {
		deviceConnectListener = m_deviceConnectListener;

	}

	public void registerLeicaReceiveListener(LeicaReceiveListener m_leicaReceiveListener) {
		leicaReceiveListener = m_leicaReceiveListener;

	}

	public TotalStation getTotalStation() {
		return totalStation;
	}

	public void connect() {
		totalStation.connect();
	}

	public void disconnect() {
		totalStation.disconnect();
	}

	/**
	 * Encodes the command with the platform default charset and wraps it under the key "data", the
	 * Bundle form that sendCMD receives here.
	 */
	public void notifyService(String command) {
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", command.getBytes());
		totalStation.sendCMD(bundle);
	}
}
