/*
 * Mirrors a key-value settings store between a local map, inherited from MapContentProvider, and a
 * remote IContentProvider reached over Binder. When a remote is set, reads go to it. Writes update
 * the local map first and then the remote, so the two copies can differ after a failed remote
 * call. Each RemoteException is printed and swallowed: typed getters then return their default,
 * contains falls back to the local map, and writes keep only the local change. The generic entry
 * points getObject, putObject and putAll pick the typed method from the value's runtime class.
 */
package com.garnovex.device.base.content;

import android.os.Bundle;
import android.os.RemoteException;

import com.garnovex.device.IContentProvider;
import com.garnovex.utils.content.MapContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AIDLContentProvider extends MapContentProvider
{
    /**
     * May be null; every method checks it and then either acts on the local map alone or returns
     * defaults.
     */
    private IContentProvider mContentProvider;

    /**
     * Null is accepted. Writes then reach only the local map, typed getters such as getInt return
     * their default, and contains and getObject consult the local map.
     */
    public AIDLContentProvider(IContentProvider contentProvider)
    {
        super();

        mContentProvider = contentProvider;
    }

    @Override
    public void clear()
    {
        // The local map is cleared even when the remote call fails.
        super.clear ();

        if (mContentProvider != null)
            try {
                mContentProvider.clear ();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public boolean contains(String key)
    {
        if (mContentProvider != null)
            try {
                // The remote answer wins; the local map is asked only when there is no remote or
                // the call throws.
                return mContentProvider.contains (key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        return super.contains (key);
    }

    @Override
    public Map<String, ?> getAll()
    {
        // Copies every Bundle entry into an insertion-ordered map. With no remote, or on failure,
        // the result is an empty map rather than the local map's contents.
        if (mContentProvider != null) {
            try {
                Bundle bundle = mContentProvider.getAll();

                Map<String, Object> map = new LinkedHashMap<> ();

                Set<String> set = bundle.keySet();

                for (String key : set) {
                    Object obj = bundle.get(key);

                    map.put(key, obj);
                }

                return map;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return Collections.emptyMap();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue)
    {
        // This getter and the other numeric and string getters share one shape: the remote value,
        // or else defValue, and never the local map.
        if (mContentProvider != null)
            try {
                return mContentProvider.getBoolean (key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        return defValue;
    }

    @Override
    public double getDouble(String key, double defValue)
    {
        if (mContentProvider != null)
            try {
                return mContentProvider.getDouble (key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        return defValue;
    }

    @Override
    public float getFloat(String key, float defValue)
    {
        if (mContentProvider != null)
            try {
                return mContentProvider.getFloat (key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        return defValue;
    }

    @Override
    public int getInt(String key, int defValue)
    {
        if (mContentProvider != null)
            try {
                return mContentProvider.getInt (key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        return defValue;
    }

    @Override
    public long getLong(String key, long defValue)
    {
        if (mContentProvider != null)
            try {
                return mContentProvider.getLong (key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        return defValue;
    }

    @Override
    public Object getObject(String key, Object defValue)
    {
        // Consults the remote only when the key exists there with a non-null value; getAll copies
        // the whole remote store just for this check. The runtime class of defValue then picks the
        // typed getter: getObject("k", 5) boxes 5 as an Integer and returns getInt("k", 5) from
        // the remote. A null defValue, an empty set, a set whose first element is not a String, or
        // any other type falls through to the local map's getObject.
        if (mContentProvider != null &&
                contains(key) && getAll().get(key) != null) {

            if (defValue instanceof Integer) {
                return getInt(key, (Integer) defValue);
            } else if (defValue instanceof String) {
                return getString(key, (String) defValue);
            } else if (defValue instanceof Set) {
                Set<?> set = (Set<?>) defValue;

                if (!set.isEmpty()) {
                    Object firstElement = set.iterator().next();

                    // Only the first element is inspected, so a set of mixed types counts as a
                    // string set when that element is a String.
                    if (firstElement != null && firstElement instanceof String) {
                        return getStringSet(key, (Set<String>) defValue);
                    }
                }
            } else if (defValue instanceof Boolean) {
                return getBoolean(key, (Boolean) defValue);
            } else if (defValue instanceof Double) {
                return getDouble(key, (Double) defValue);
            } else if (defValue instanceof Float) {
                return getFloat(key, (Float) defValue);
            } else if (defValue instanceof Long) {
                return getLong(key, (Long) defValue);
            }

            return super.getObject(key, defValue);
        }

        return super.getObject(key, defValue);
    }

    @Override
    public String getString(String key, String defValue)
    {
        if (mContentProvider != null)
            try {
                return mContentProvider.getString (key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        return defValue;
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues)
    {
        if (mContentProvider != null) {
            try {
                // The remote returns a List; only its String elements are kept, and duplicates
                // collapse in the HashSet.
                List<?> list = mContentProvider.getStringSet(key);

                Set<String> set = new HashSet<String>();

                for (Object obj : list) {
                    if (obj instanceof String)
                        set.add((String)obj);
                }

                return set;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // With no remote, or on failure, the result is an empty set.
        return Collections.emptySet();
    }

    @Override
    public void putAll(Map<String, ?> map)
    {
        // A null map is ignored on both sides.
        if (map == null)
            return;

        // With a remote, every entry goes through a typed put, so each value reaches both the
        // local map and the remote; without one, the local map takes the whole map at once.
        if (mContentProvider != null) {
            Set<String> set = map.keySet();

            for (String key : set) {
                Object obj = map.get(key);

                // Entries with null values are skipped, so they are neither stored nor removed.
                if (obj == null)
                    continue;

                if (obj instanceof Integer) {
                    putInt(key, (Integer)obj);
                } else if (obj instanceof String) {
                    putString(key, (String)obj);
                } else if (obj instanceof Set) {
                    Set<?> valueSet = (Set<?>) obj;

                    // Empty sets and sets whose first element is not a String are dropped
                    // entirely, from the local map as well as the remote.
                    if (!valueSet.isEmpty()) {
                        Object firstElement = valueSet.iterator().next();

                        if (firstElement != null && firstElement instanceof String) {
                            putStringSet(key, (Set<String>) obj);
                        }
                    }
                } else if (obj instanceof Boolean) {
                    putBoolean(key, (Boolean)obj);
                } else if (obj instanceof Double) {
                    putDouble(key, (Double)obj);
                } else if (obj instanceof Float) {
                    putFloat(key, (Float)obj);
                } else if (obj instanceof Long) {
                    putLong(key, (Long)obj);
                } else {
                    // Values of any other type go to putObject, which stores them in the local map
                    // only, because no typed remote call matches them.
                    putObject(key, obj);
                }
            }
        } else {
            super.putAll(map);
        }
    }

    @Override
    public void putBoolean(String key, boolean value)
    {
        super.putBoolean(key, value);

        if (mContentProvider != null)
            try {
                mContentProvider.putBoolean (key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void putDouble(String key, double value)
    {
        super.putDouble(key, value);

        if (mContentProvider != null)
            try {
                mContentProvider.putDouble (key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void putFloat(String key, float value)
    {
        super.putFloat(key, value);

        if (mContentProvider != null)
            try {
                mContentProvider.putFloat (key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void putInt(String key, int value)
    {
        super.putInt(key, value);

        if (mContentProvider != null)
            try {
                mContentProvider.putInt(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void putLong(String key, long value)
    {
        super.putLong(key, value);

        if (mContentProvider != null)
            try {
                mContentProvider.putLong (key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void putObject(String key, Object value) {
        // The local map always receives the value first. The remote is then fed through the typed
        // puts below, and each of those also writes its own local entry for the same key.
        super.putObject(key, value);

        // Null values, and types without a typed branch, stay local only.
        if (mContentProvider != null && value != null) {
            if (value instanceof Integer) {
                putInt(key, (Integer) value);
            } else if (value instanceof String) {
                putString(key, (String) value);
            } else if (value instanceof Set) {
                Set<?> set = (Set<?>) value;

                if (!set.isEmpty()) {
                    Object firstElement = set.iterator().next();

                    if (firstElement != null && firstElement instanceof String) {
                        putStringSet(key, (Set<String>) value);
                    }
                }
            } else if (value instanceof Boolean) {
                putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                putLong(key, (Long) value);
            }
        }
    }

    @Override
    public void putString(String key, String value)
    {
        super.putString(key, value);

        if (mContentProvider != null)
            try {
                mContentProvider.putString (key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void putStringSet(String key, Set<String> value)
    {
        super.putStringSet(key, value);

        if (mContentProvider != null && value != null) {
            // The remote interface takes a List, so the set is copied into one in the set's
            // iteration order; a null set is handed only to the local map.
            List<String> list = new ArrayList<String>(value);

            try {
                mContentProvider.putStringSet(key, list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void remove(String key)
    {
        // Removes locally first, so the key is gone from the local map even if the remote call
        // fails.
        super.remove(key);

        if (mContentProvider != null)
            try {
                mContentProvider.remove (key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }
}
