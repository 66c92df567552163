package com.garnovex.utils.android;

import com.garnovex.utils.object.ObjectConverter;

/**
 * Small helpers shared by the network code.
 */
public class CommonUtil {
    private CommonUtil() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String getStrMd5(String text) {
        return ObjectConverter.getMd5(text);
    }
}
