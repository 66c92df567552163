/*
 * Keeps a list of change listeners for parsed data and calls each of them when notifyDataChanged
 * runs. Every access to the list takes the list's own lock, but the callbacks run outside it.
 */
package com.garnovex.device.base.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Data produced by a parser; listeners hear of each change.
 */
public class Data {
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private final List<OnDataChangedListener> mListeners = new ArrayList<>();

    public void notifyDataChanged() {
        List<OnDataChangedListener> listeners;
        synchronized (mListeners) {
            // A copy is taken under the lock so that a callback can register or unregister
            // listeners without breaking the loop. The lock is also not held while listener code
            // runs.
            listeners = new ArrayList<>(mListeners);
        }
        for (OnDataChangedListener listener : listeners) {
            listener.onDataChanged();
        }
    }

    public void registerOnDataChangedListener(OnDataChangedListener listener) {
        synchronized (mListeners) {
            // Null and duplicate listeners are ignored, so each listener is called at most once
            // per notification.
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unRegisterOnDataChangedListener(OnDataChangedListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void clearListeners() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }
}
