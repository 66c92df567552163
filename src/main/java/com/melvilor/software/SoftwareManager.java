package com.melvilor.software;

import android.content.Intent;

import com.melvilor.base.AppContext;

/**
 * The software's own background part: made ready at the start; on exit it stops SoftwareService,
 * which otherwise keeps the process alive in the background.
 */
public class SoftwareManager {

	private static SoftwareManager instance = null;

	public static synchronized void init() {
		if (instance == null) {
			instance = new SoftwareManager();
		}
	}

	public static synchronized SoftwareManager getInstance() {
		init();
		return instance;
	}

	public void release() {
		if (AppContext.context != null) {
			AppContext.context.stopService(new Intent(AppContext.context, SoftwareService.class));
		}
	}
}
