package com.southtslib.manage;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import app.instrument.config.KeyType;

/**
 * Stand-in for the total-station pad's vendor library (not served by any registry): the pad's
 * manager, with only the members the link layer calls, named as called. s(Context) gives the
 * manager, l(key, on) switches one of the pad's keys (e.g. the receiver's power), x(address) hands
 * over the Bluetooth address of the built-in receiver. This host has no pad: the stand-in keeps
 * what it was told.
 */
public class a {
    private static a instance;

    private final Map<KeyType, Boolean> keys = new EnumMap<>(KeyType.class);
    private String address = "";

    public static synchronized a s(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public synchronized void l(KeyType key, boolean on) {
        keys.put(key, on);
    }

    public synchronized void x(String address) {
        this.address = address == null ? "" : address;
    }
}
