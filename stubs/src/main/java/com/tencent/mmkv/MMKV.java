package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/**
 * STAND-IN for com.tencent:mmkv (its store is native code, which cannot load on this host JVM).
 * Only the call the app makes: initialize(Context) sets up the store's folder and returns it.
 */
public class MMKV {

    private static String rootDir = null;

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
