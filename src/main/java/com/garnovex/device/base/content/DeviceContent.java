package com.garnovex.device.base.content;

import java.util.Map;

/**
 * Key-value settings of a device.
 */
public interface DeviceContent {
    void clear();

    <T> T get(String key, T defValue);

    Map<String, ?> getAll();

    void put(String key, Object value);

    void putAll(Map<String, ?> map);

    void remove(String key);
}
