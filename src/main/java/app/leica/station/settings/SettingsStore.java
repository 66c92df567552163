/*
 * Saves and loads the survey settings of each total-station slot in a private preferences file,
 * with one int key per field named "<slot>.<field>".
 */
package app.leica.station.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the total-station settings per slot in the app's preferences.
 */
public class SettingsStore {
    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("total_station_settings", Context.MODE_PRIVATE);
    }

    public Setting load(int slot) {
        // Defaults come from a fresh Setting, so a slot never saved gives times 1 and 0 for the
        // rest; for slot 2 the keys read are "2.mode", "2.times" and so on.
        Setting setting = new Setting();
        setting.mode = preferences.getInt(slot + ".mode", setting.mode);
        setting.times = preferences.getInt(slot + ".times", setting.times);
        setting.target = preferences.getInt(slot + ".target", setting.target);
        setting.crossLight = preferences.getInt(slot + ".crossLight", setting.crossLight);
        setting.laserDown = preferences.getInt(slot + ".laserDown", setting.laserDown);
        setting.laserIndication = preferences.getInt(slot + ".laserIndication", setting.laserIndication);
        return setting;
    }

    public void save(int slot, Setting setting) {
        // apply writes to disk in the background, but a load in this process right after save
        // already sees the new values.
        preferences.edit()
                .putInt(slot + ".mode", setting.mode)
                .putInt(slot + ".times", setting.times)
                .putInt(slot + ".target", setting.target)
                .putInt(slot + ".crossLight", setting.crossLight)
                .putInt(slot + ".laserDown", setting.laserDown)
                .putInt(slot + ".laserIndication", setting.laserIndication)
                .apply();
    }
}
