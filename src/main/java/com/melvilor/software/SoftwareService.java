package com.melvilor.software;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the app is in the background (started when its screen stops, stopped when one
 * starts again), so that the system keeps the process and its instrument links alive.
 */
public class SoftwareService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
