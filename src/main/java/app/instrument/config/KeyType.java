package app.instrument.config;

/**
 * Keys of an instrument that the link layer switches on or off (G_POWER: the receiver's power).
 */
public enum KeyType {
    G_POWER
}
