package com.garnovex.device;

import android.os.Bundle;

// Remote key-value store of a device's content (GnssServerService serves it, AIDLContentProvider
// reads and writes it).
interface IContentProvider {
    void clear();
    boolean contains(String key);
    Bundle getAll();
    boolean getBoolean(String key, boolean defValue);
    double getDouble(String key, double defValue);
    float getFloat(String key, float defValue);
    int getInt(String key, int defValue);
    long getLong(String key, long defValue);
    String getString(String key, String defValue);
    List<String> getStringSet(String key);
    void putBoolean(String key, boolean value);
    void putDouble(String key, double value);
    void putFloat(String key, float value);
    void putInt(String key, int value);
    void putLong(String key, long value);
    void putString(String key, String value);
    void putStringSet(String key, in List<String> value);
    void remove(String key);
}
