package com.melvilor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.device.command.SouthSicCommand;
import com.melvilor.software.config.ConnectState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Auto-connect of the selected receiver: the main screen (begun behind its licence check, with its
 * permissions not granted) builds the link string of the saved connect page and hands a South
 * receiver to the SIC protocol (its replies over that link: SouthSicCommandTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoConnectTest {
	private ActivityController<MainNavigationActivity> screen;
	private final ConnectionType typeBefore = CommandSender.getInstance().getConnectionType();
	private final String paramBefore = ReflectionHelpers.getField(CommandSender.getInstance(), "connectionParam");

	@After
	public void tearDown() {
		screen.pause().stop().destroy();
		DeviceConnectManager.setDevice(new DeviceConnectManager());
		ConnectState.getInstance().setFactoryType(null);
		// no later screen may find this test's link and try it
		CommandSender.getInstance().setConnectionType(typeBefore);
		CommandSender.getInstance().setConnectionParam(paramBefore);
		// a fresh bus: the main screen's start posts from worker threads, whose main-thread delivery
		// would be left pending for later tests when the looper is reset
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
	}

	@Test
	public void selectedSouthReceiverGetsItsTcpLinkAndProtocol() {
		ConnectState page = ConnectState.getInstance();
		page.setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
		page.setConnectionType(ConnectionType.NETWORK_TCP);
		ReflectionHelpers.setField(page, "tcpPort", 9100);
		screen = Robolectric.buildActivity(MainNavigationActivity.class).setup();

		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(screen.get(), "connectSelectedDevice"));
		CommandSender sender = CommandSender.getInstance();
		assertEquals(ConnectionType.NETWORK_TCP, sender.getConnectionType());
		assertEquals("127.0.0.1:9100", ReflectionHelpers.getField(sender, "connectionParam"));
		assertTrue(DeviceConnectManager.getDevice() instanceof SouthSicCommand);
	}
}
