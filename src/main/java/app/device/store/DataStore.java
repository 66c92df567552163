package app.device.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The device layer's saved values (e.g. the last location), kept in memory once loaded and
 * written back by save().
 */
public class DataStore {
    private static final String PREFS_NAME = "DeviceDataStore";

    private static DataStore instance;

    private final Map<String, String> values = new HashMap<>();

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        Context context = AppContext.context;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the saved values; what was in memory before is dropped. */
    public synchronized void load() {
        values.clear();
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Drops the values in memory; the saved ones stay until the next save. */
    public synchronized void clear() {
        values.clear();
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    /** Writes the values in memory. */
    public synchronized boolean save() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        return editor.commit();
    }
}
