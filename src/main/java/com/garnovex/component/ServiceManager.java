package com.garnovex.component;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of service objects, looked up by an interface or class they implement.
 */
public class ServiceManager {
    private static final List<Object> services = new ArrayList<>();

    private ServiceManager() {
    }

    public static synchronized void registerService(Object service) {
        if (service == null) return;
        services.remove(service);
        services.add(0, service);
    }

    /**
     * The most recently registered service of the given type, or null when none is registered.
     */
    public static synchronized <T> T getService(Class<T> type) {
        for (Object s : services) {
            if (type.isInstance(s)) return type.cast(s);
        }
        return null;
    }
}
