/*
 * Holds device settings in one provider shared by the whole process. The static field backs both
 * the static typed accessors and the DeviceContent methods of every instance, so a write through
 * any of them is seen by all. Static getters return fixed defaults until a value is stored: 1024
 * for the buffer size, 10000 for both waiting times, an empty proxy host and proxy port 0. Most
 * access goes through sLocker, which also guards replacing the provider.
 */
package com.garnovex.device.base.content;

import com.garnovex.utils.content.BaseContentProvider;
import com.garnovex.utils.content.MapContentProvider;

import java.util.Map;

public class GlobalDeviceContent implements DeviceContent
{
    /**
     * Starts as an in-memory map and can be replaced, never with null, through setContentProvider.
     */
    private static BaseContentProvider sContentProvider = new MapContentProvider();

    private static final Object sLocker = new Object();

    public GlobalDeviceContent()
    {
        super();
    }

    public static long getDefaultBufferSize()
    {
        synchronized (sLocker) {
            return sContentProvider.getLong ("DEFAULT_BUFFER_SIZE", 1024);
        }
    }

    public static long getMaxConnectionWaitingTime()
    {
        synchronized (sLocker) {
            return sContentProvider.getLong ("DEVICE_CONNECTION_WAITING_TIME", 10000);
        }
    }

    public static long getSocketMaxConnectionWaitingTime()
    {
        synchronized (sLocker) {
            return sContentProvider.getLong ("SOCKET_CONNECTION_WAITING_TIME", 10000);
        }
    }

    public static String getSocketProxyHost()
    {
        synchronized (sLocker) {
            return sContentProvider.getString ("SOCKET_PROXY_HOST", "");
        }
    }

    public static int getSocketProxyPort()
    {
        synchronized (sLocker) {
            return sContentProvider.getInt ("SOCKET_PROXY_PORT", 0);
        }
    }

    /**
     * Replaces the store behind every instance and every static accessor at once; nothing is
     * copied from the old provider, so values held there are no longer visible.
     */
    public static void setContentProvider(BaseContentProvider contentProvider)
    {
        if (contentProvider == null)
            return;

        synchronized (sLocker) {
            sContentProvider = contentProvider;
        }
    }

    public static void setDefaultBufferSize(long size)
    {
        synchronized (sLocker) {
            sContentProvider.putLong ("DEFAULT_BUFFER_SIZE", size);
        }
    }

    public static void setMaxConnectionWaitingTime(long millis)
    {
        synchronized (sLocker) {
            sContentProvider.putLong ("DEVICE_CONNECTION_WAITING_TIME", millis);
        }
    }

    public static void setSocketMaxConnectionWaitingTime(long millis)
    {
        synchronized (sLocker) {
            sContentProvider.putLong ("SOCKET_CONNECTION_WAITING_TIME", millis);
        }
    }

    public static void setSocketProxyHost(String host)
    {
        synchronized (sLocker) {
            sContentProvider.putString ("SOCKET_PROXY_HOST", host);
        }
    }

    public static void setSocketProxyPort(int port)
    {
        synchronized (sLocker) {
            sContentProvider.putInt ("SOCKET_PROXY_PORT", port);
        }
    }

    @Override
    public void clear()
    {
        synchronized (sLocker) {
            sContentProvider.clear();
        }
    }

    @Override
    public <T> T get(String key, T defValue)
    {
        // Applies the same type check as BaseDeviceContent.get: the value is returned only if its
        // class equals or extends defValue's class. So if the provider hands back an Integer for a
        // Long default, the default is returned.
        Object obj = sContentProvider.getObject(key, defValue);

        if (defValue == null && obj != null)
            return (T)obj;

        if (obj != null && (obj.getClass() == defValue.getClass() ||
                defValue.getClass ().isAssignableFrom(obj.getClass()))) {
            return (T)obj;
        }

        return defValue;
    }

    @Override
    public Map<String, ?> getAll()
    {
        synchronized (sLocker) {
            return sContentProvider.getAll ();
        }
    }

    @Override
    public void put(String key, Object value)
    {
        sContentProvider.putObject (key, value);
    }

    @Override
    public void putAll(Map<String, ?> map)
    {
        synchronized (sLocker) {
            sContentProvider.putAll(map);
        }
    }

    @Override
    public void remove(String key)
    {
        synchronized (sLocker) {
            sContentProvider.remove(key);
        }
    }
}
