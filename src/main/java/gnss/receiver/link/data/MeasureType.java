package gnss.receiver.link.data;

/**
 * How the antenna height of a position was measured: upright (vertical) or slant.
 */
public enum MeasureType {
	Upright,
	Slant
}
