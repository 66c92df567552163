/*
 * Implements DeviceContent on top of a replaceable BaseContentProvider that starts as an in-memory
 * MapContentProvider. Every operation is delegated to the current provider, and get adds a type
 * check on the returned value.
 */
package com.garnovex.device.base.content;

import com.garnovex.utils.content.BaseContentProvider;
import com.garnovex.utils.content.MapContentProvider;

import java.util.Map;

public class BaseDeviceContent implements DeviceContent
{
    protected BaseContentProvider mContentProvider = new MapContentProvider();

    public BaseDeviceContent()
    {
        super();
    }

    public BaseDeviceContent(BaseContentProvider contentProvider)
    {
        super ();

        mContentProvider = contentProvider;
    }

    @Override
    public void clear()
    {
        mContentProvider.clear();
    }

    @Override
    public <T> T get(String key, T defValue)
    {
        // A stored value is returned only when its class equals defValue's class or extends it;
        // otherwise defValue comes back. For example, get("n", 0) with an Integer default yields 0
        // if the provider hands back a Long. With a null defValue, any non-null stored value is
        // returned, and a missing one gives null.
        Object obj = mContentProvider.getObject(key, defValue);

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
        return this.mContentProvider.getAll();
    }

    public BaseContentProvider getContentProvider()
    {
        return this.mContentProvider;
    }

    @Override
    public void put(String key, Object value)
    {
        this.mContentProvider.putObject (key, value);
    }

    @Override
    public void putAll(Map<String, ?> map)
    {
        this.mContentProvider.putAll(map);
    }

    @Override
    public void remove(String key) {
        this.mContentProvider.remove (key);
    }

    public synchronized void setContentProvider(BaseContentProvider contentProvider)
    {
        this.mContentProvider = contentProvider;
    }
}
