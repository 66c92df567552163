package app.instrument.config;

/**
 * How an instrument of the app.device link layer is connected.
 */
public enum ConnectionMode {
    BLUETOOTH
}
