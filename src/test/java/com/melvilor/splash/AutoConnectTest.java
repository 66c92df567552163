package com.melvilor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppContext;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.command.SouthSicCommand;
import com.melvilor.software.config.ConnectState;
import com.south.survx.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import devicecore.ReceiverServer;

/**
 * Auto-connect of the selected receiver: the main screen (begun behind its licence check, with its
 * permissions not granted) builds the link string of the saved connect page, keeps the saved link
 * type, hands a South receiver to the SIC protocol and, at the end of the start's countdown, opens
 * the link (the receiver's replies over it: SouthSicCommandTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoConnectTest {
	private ActivityController<MainNavigationActivity> screen;
	private ReceiverServer receiver;
	private final ConnectionType typeBefore = CommandSender.getInstance().getConnectionType();
	private final String paramBefore = ReflectionHelpers.getField(CommandSender.getInstance(), "connectionParam");

	@After
	public void tearDown() {
		screen.pause().stop().destroy();
		DeviceConnectManager.setDevice(new DeviceConnectManager());
		// the next test starts from a fresh install's connect page
		ReflectionHelpers.setStaticField(ConnectState.class, "instance", null);
		// no later screen may find this test's link and try it
		CommandSender.getInstance().stop();
		CommandSender.getInstance().setConnectionType(typeBefore);
		CommandSender.getInstance().setConnectionParam(paramBefore);
		if (receiver != null) receiver.close();
		// a fresh bus: the main screen's start posts from worker threads, whose main-thread delivery
		// would be left pending for later tests when the looper is reset
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
	}

	/** The start behind the licence check: the main screen's services and layout, then message 0 and its countdown. */
	private void start() throws InterruptedException {
		screen = Robolectric.buildActivity(MainNavigationActivity.class).setup();
		ReflectionHelpers.callInstanceMethod(screen.get(), "initServices");
		screen.get().setContentView(R.layout.activity_main_navigation);
		screen.get().handler.sendEmptyMessage(0);
		for (int i = 0; i < 100 && !(Boolean) ReflectionHelpers.getField(screen.get(), "hasStarted"); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue((Boolean) ReflectionHelpers.getField(screen.get(), "hasStarted"));
	}

	@Test
	public void freshInstallStartsWithTheAppsFirstMaker() throws InterruptedException {
		ReflectionHelpers.setStaticField(ConnectState.class, "instance", null);
		start();
		assertEquals(AppContext.getAppId().getFactoryTypes(ConnectState.getInstance().getSurveyMode()).get(0),
				CommandSender.getInstance().getDeviceType());
	}

	@Test
	public void startOpensTheSavedTcpLinkToTheReceiver() throws Exception {
		receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
		ConnectState page = ConnectState.getInstance();
		page.setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
		page.setConnectionType(ConnectionType.NETWORK_TCP);
		ReflectionHelpers.setField(page, "tcpPort", receiver.getPort());
		start();

		CommandSender sender = CommandSender.getInstance();
		for (int i = 0; i < 250 && !sender.isConnected(); i++) Thread.sleep(20);
		assertTrue(sender.isConnected());
		assertEquals("127.0.0.1:" + receiver.getPort(), ReflectionHelpers.getField(sender, "connectionParam"));
		assertTrue(DeviceConnectManager.getDevice() instanceof SouthSicCommand);
	}

	@Test
	public void savedUdpLinkKeepsItsType() {
		ConnectState page = ConnectState.getInstance();
		page.setConnectionType(ConnectionType.NETWORK_UDP);
		screen = Robolectric.buildActivity(MainNavigationActivity.class).setup();

		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(screen.get(), "connectSelectedDevice"));
		assertEquals(ConnectionType.NETWORK_UDP, CommandSender.getInstance().getConnectionType());
		assertEquals("127.0.0.1:9001:9002", ReflectionHelpers.getField(CommandSender.getInstance(), "connectionParam"));
	}
}
