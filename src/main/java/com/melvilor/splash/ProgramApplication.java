package com.melvilor.splash;

import android.app.Application;

import com.melvilor.base.AppContext;

/**
 * The manifest's Application: app-wide setup before the launcher activity starts.
 */
public class ProgramApplication extends Application {

	/** Set by the main screen once the user agrees to analytics. */
	public static boolean analyticsEnabled = false;

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.context = this;
	}

	/** True on a handheld with the built-in QX positioning module. */
	public static boolean isQxDevice() {
		return false;
	}
}
