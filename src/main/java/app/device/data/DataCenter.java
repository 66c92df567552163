package app.device.data;

import app.device.store.DataStore;

import java.util.Locale;

/**
 * Values that the device layer hands on (the current location); they go to the DataStore and
 * are written out on flush.
 */
public class DataCenter {
    public static final String KEY_LATITUDE = "Latitude";
    public static final String KEY_LONGITUDE = "Longitude";

    public static void setLocation(double latitude, double longitude) {
        DataStore.getInstance().put(KEY_LATITUDE, String.format(Locale.ENGLISH, "%.9f", latitude));
        DataStore.getInstance().put(KEY_LONGITUDE, String.format(Locale.ENGLISH, "%.9f", longitude));
    }

    /** Writes what was set to the store's file. */
    public static boolean flush() {
        return DataStore.getInstance().save();
    }
}
