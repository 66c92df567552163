package com.garnovex.utils.content;

import java.util.Map;
import java.util.Set;

/**
 * Typed key-value store behind a device content. Each typed getter answers its default when the
 * key is absent or holds another type.
 */
public abstract class BaseContentProvider {

    public abstract void clear();

    public abstract boolean contains(String key);

    public abstract Map<String, ?> getAll();

    public abstract boolean getBoolean(String key, boolean defValue);

    public abstract double getDouble(String key, double defValue);

    public abstract float getFloat(String key, float defValue);

    public abstract int getInt(String key, int defValue);

    public abstract long getLong(String key, long defValue);

    public abstract Object getObject(String key, Object defValue);

    public abstract String getString(String key, String defValue);

    public abstract Set<String> getStringSet(String key, Set<String> defValues);

    public abstract void putAll(Map<String, ?> map);

    public abstract void putBoolean(String key, boolean value);

    public abstract void putDouble(String key, double value);

    public abstract void putFloat(String key, float value);

    public abstract void putInt(String key, int value);

    public abstract void putLong(String key, long value);

    public abstract void putObject(String key, Object value);

    public abstract void putString(String key, String value);

    public abstract void putStringSet(String key, Set<String> value);

    public abstract void remove(String key);

    /**
     * The stored object when it is of defValue's class (or a subclass), else defValue.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object obj = getObject(key, defValue);
        if (defValue == null) return (T) obj;
        if (obj != null && defValue.getClass().isAssignableFrom(obj.getClass())) return (T) obj;
        return defValue;
    }
}
