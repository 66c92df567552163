package com.melvilor.splash;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.garnovex.app.App;
import com.garnovex.app.component.about.AboutModule;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemManagerModule;
import com.garnovex.app.component.decoder.DecoderManageModule;
import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.device.corscmcc.imp.CorsCMCCModule;
import com.garnovex.device.radio.RadioDeviceModule;
import com.garnovex.devicemodel.handbooks2023.Handbooks2023Module;
import com.garnovex.devicemodel.handbooks2024.Handbooks2024Module;
import com.garnovex.sdk4business.SouthSDK;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;

/**
 * The manifest's Application: app-wide setup before the launcher activity starts.
 */
public class ProgramApplication extends Application {

	/** Package of the QX positioning service that the QX device SDK talks to. */
	private static final String QX_SERVICE_PACKAGE = "com.qx.wz.device";

	/** Set by the main screen once the user agrees to analytics. */
	public static boolean analyticsEnabled = false;

	private static Application instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppContext.context = this;
		// The component library's modules; App.onCreate starts them in this order.
		App.registerModule(new DecoderManageModule());
		App.registerModule(new DeviceConnectModule());
		App.registerModule(new CoordinateSystemManagerModule());
		App.registerModule(new Handbooks2023Module());
		App.registerModule(new Handbooks2024Module());
		App.registerModule(new CorsCMCCModule());
		App.registerModule(new RadioDeviceModule());
		App.registerModule(new AboutModule());
		// The component library: app info, storage folders, crash log, modules, CRS workspace. The
		// software is named after the app this build is.
		App.onCreate(this, AppId.getCurrentApp().getAndroidName(), (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		// The add-on modules (SDK screens, photogrammetry, SLAM) take the Application from here.
		SouthSDK.init(this, "", "");
	}

	/** True on a handheld with the built-in QX positioning module (its service is installed). */
	public static boolean isQxDevice() {
		if (instance == null) {
			return false;
		}
		try {
			instance.getPackageManager().getPackageInfo(QX_SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
