/*
 * Owns a single BluetoothProxyDeviceImp behind a lazily created singleton and passes its laser
 * readings on to registered listeners. setBluetoothSocket initialises and connects the device. On
 * the connected event the manager subscribes to GNSS data changes and switches the laser on. Each
 * data change is checked for usable laser fields, and every listener gets either the laser
 * latitude, longitude and height or false with zeros. The listener list is shared by these paths
 * and guarded by locking on the list itself.
 */
package com.garnovex.sdk4business.manage;

import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.impl.BluetoothProxyDeviceImp;
import com.garnovex.test.R;

import java.util.ArrayList;
import java.util.List;

public class BluetoothProxyDeviceManager {

	/**
	 * volatile so another thread never sees a half-built instance through the unlocked first
	 * check.
	 */
	private static volatile BluetoothProxyDeviceManager mManager = null;
	private final List<OnLaserDataChangedListener> mListeners = new ArrayList<OnLaserDataChangedListener>();

	private BluetoothProxyDeviceImp mBluetoothProxyDevice = null;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner one stops two threads that both passed the outer check from creating two instances.
	 */
	public static BluetoothProxyDeviceManager getInstance() {
		if (mManager == null) {
			synchronized (RegisterManage.class) {
				if (mManager == null) {
					mManager = new BluetoothProxyDeviceManager();
				}
			}
		}
		return mManager;
	}

	/**
	 * Only creates the device and registers for its events; nothing connects until
	 * setBluetoothSocket is called.
	 */
	private BluetoothProxyDeviceManager() {
		mBluetoothProxyDevice = new BluetoothProxyDeviceImp();
		mBluetoothProxyDevice.registerEventListener(new DeviceEventListener() {

			@Override
			public void onEvent(DeviceEvent event, DeviceInfo info, String message, int code, Object... args) {
				if (event == DeviceEvent.DEVICE_CONNECTED) {
					// Registers the data listener again on each connected event.
					mBluetoothProxyDevice.getGnssData().registerOnDataChangedListener(mDataListener);
					enableLaser(true);
				} else if (event == DeviceEvent.DEVICE_DISCONNECTED) {
					ToastUtils.showShort(R.string.sthlib_app_disconnect);
				}
			}
		});
	}

	/**
	 * Java runs field initializers before the constructor body, so this listener already exists
	 * when the connected event uses it.
	 */
	private Data.OnDataChangedListener mDataListener = new Data.OnDataChangedListener() {

		@Override
		public void onDataChanged() {
			Nmea0183Data data = (Nmea0183Data) mBluetoothProxyDevice.getGnssData();
			if (isLaserDataAvailable(data)) {
				double laserLat= data.laserLat;
				double laserLon= data.laserLon;
				double laserHeight= data.laserAlt;
				notifyDataChange(true,laserLat,laserLon,laserHeight);
			}else{
				// Unusable data is still reported, as false with zeros, so listeners can clear
				// earlier positions.
				notifyDataChange(false,0.0,0.0,0.0);
			}
		}
	};

	/**
	 * Data counts as usable only when it is non-null, laserType is non-empty, laserDistance and
	 * laserModuleLat are nonzero, and laserType ends in "2" or "C". For example a type ending in
	 * "2" with distance 3.1 and module latitude 30 passes, while a type ending in "1" fails.
	 */
	private boolean isLaserDataAvailable(Nmea0183Data data) {
		if (data == null) {
			return false;
		}
		if (TextUtils.isEmpty(data.laserType)) {
			return false;
		}
		if (data.laserDistance==0) {
			return false;
		}

		if(data.laserModuleLat==0){
			return false;
		}

		if (!data.laserType.endsWith("2")&&!data.laserType.endsWith("C")) {
			return false;
		}
		return true;
	}

	/**
	 * Callbacks run under the list lock on whatever thread delivered the data, so a listener must
	 * not add or remove listeners from inside its callback while the list is being iterated.
	 */
	private void notifyDataChange(boolean available, double laserLat, double laserLon, double laserHeight) {
		synchronized (mListeners) {
			for (OnLaserDataChangedListener listener : mListeners) {
				listener.onLaserDataChange(available,laserLat,laserLon,laserHeight);
			}
		}

	}

	/**
	 * Null and already-registered listeners are ignored, so each listener is called once per
	 * change.
	 */
	public void addOnLaserDataChangedListener(OnLaserDataChangedListener listener) {
		if (listener != null) {
			if (mListeners.contains(listener)) {
				return;
			}
			synchronized (mListeners) {
				mListeners.add(listener);
			}
		}
	}

	/**
	 * Returns true only if the command was sent, which needs valid connect parameters and a live
	 * connection.
	 */
	public boolean enableLaser(boolean enable) {
		if (mBluetoothProxyDevice.validateConnectParameters() && mBluetoothProxyDevice.isConnected()) {
			mBluetoothProxyDevice.enableLaser(enable);
			return true;
		}
		return false;
	}

	public void removeOnLaserDataChangedListener(OnLaserDataChangedListener listener) {
		if (listener != null) {
			synchronized (mListeners) {
				mListeners.remove(listener);
			}
		}
	}

	/**
	 * Connecting after init leads to the connected event, which subscribes to data and enables the
	 * laser.
	 */
	public void setBluetoothSocket(BluetoothSocket socket) {
		mBluetoothProxyDevice.initBluetoothDevice(socket);
		mBluetoothProxyDevice.connect();
	}

	public interface OnLaserDataChangedListener {
		void onLaserDataChange(boolean enable, double laserLat, double laserLon, double laserHeight);
	}
}
