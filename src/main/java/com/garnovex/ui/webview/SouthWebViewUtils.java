package com.garnovex.ui.webview;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers carried in a Bundle, so they can travel in intent extras and fragment arguments.
 */
public class SouthWebViewUtils {

    private SouthWebViewUtils() {
    }

    /**
     * null gives null.
     */
    public static Bundle headersToBundle(Map<String, String> headers) {
        if (headers == null) return null;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    /**
     * null gives an empty map.
     */
    public static Map<String, String> bundleToHeaders(Bundle bundle) {
        Map<String, String> headers = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                headers.put(key, bundle.getString(key));
            }
        }
        return headers;
    }
}
