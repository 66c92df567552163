package gnss.receiver.link.data;

/**
 * Posted when data arrived from the receiver's link; the location takes note of it.
 */
public class DataEvent {
}
