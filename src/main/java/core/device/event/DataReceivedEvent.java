package core.device.event;

import com.melvilor.device.datalink.ReceiverType;

/**
 * Bytes received from a receiver of the given work mode; the main screen counts them per second.
 */
public class DataReceivedEvent {
	private final ReceiverType receiverType;
	private final int length;

	public DataReceivedEvent(ReceiverType receiverType, int length) {
		this.receiverType = receiverType;
		this.length = length;
	}

	public ReceiverType getReceiverType() {
		return receiverType;
	}

	public int getLength() {
		return length;
	}
}
