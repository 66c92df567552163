package core.device.event;

/**
 * Posted when a new solution of the receiver has been decoded and formatted into the current
 * location; screens refresh their position and status from SolutionLocation.
 */
public class FormatField {
}
