package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

/**
 * Stand-in for OpenCV's Android loader (the Android SDK's libopencv_java4.so cannot load on this
 * host): loads the same OpenCV Java bindings from the served JavaCPP build for the JVM
 * (org.bytedeco:opencv), whose natives run on Linux x86_64 and arm64.
 */
public class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                Loader.load(opencv_java.class);
                loaded = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return loaded;
    }
}
