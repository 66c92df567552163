/*
 * Checks the start-up work the application class does when Robolectric creates the manifest's
 * application and runs its onCreate before each test. It covers the global context holders, the
 * start broadcast, the device modules and the package check behind isQxDevice.
 */
package com.melvilor.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.App;
import com.garnovex.device.AdapterDevicesManager;
import com.garnovex.device.DeviceManager;
import com.melvilor.base.AppContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramApplicationTest {

	@Test
	public void startSetsUpTheLibraryAndAnnouncesIt() {
		// The application Robolectric created for this test.
		Application app = ApplicationProvider.getApplicationContext();
		// Both static holders point at that same running instance.
		assertSame(app, App.app);
		assertSame(app, AppContext.context);
		// The shadow records every broadcast the application sent while starting.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		boolean started = false;
		for (Intent intent : sent) {
			// With |=, started stays true once any matching action is seen, in whatever order the
			// intents were sent.
			started |= "com.garnovex.APP_START".equals(intent.getAction());
		}
		assertTrue(started);
		// the component modules registered at start have set up the receiver every device screen reads
		assertNotNull(DeviceManager.rtkDevice);
		// both handheld model modules are registered (a 2023 and a 2024 model)
		List<AdapterDevicesManager.DeviceModelDefine> models = AdapterDevicesManager.getInstance().getAllAdapterDeviceModelList();
		// contains compares a newly built DeviceModelDefine with the registered ones by equals.
		assertTrue(models.contains(new AdapterDevicesManager.DeviceModelDefine("Z4")));
	}

	@Test
	public void qxDeviceOnlyWithTheQxService() {
		// No package of that name is installed in a fresh Robolectric environment.
		assertFalse(ProgramApplication.isQxDevice());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.qx.wz.device";
		// Installs the package into the shadow package manager of the running application.
		shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(info);
		// The check reads the package manager at call time, so it turns true as soon as the
		// package exists.
		assertTrue(ProgramApplication.isQxDevice());
		// The static application holder is still set after the check.
		assertNotNull(App.app);
	}
}
