package event.bus.data;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.RefreshRequestEvent;

/**
 * Notices about the selected instrument.
 */
public class DeviceEvents {

	/** The selected device changed: the screens refresh their connection state. */
	public static void notifyDeviceChanged() {
		EventBus.getDefault().post(new RefreshRequestEvent());
	}
}
