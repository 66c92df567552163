package com.garnovex.utils.android;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the crash folder, then hands it to the handler that
 * was installed before.
 */
public class CrashUtils {

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    private static String crashDir;
    private static String logFilePath;
    private static OnCrashListener listener;
    private static Thread.UncaughtExceptionHandler defaultHandler;

    private CrashUtils() {
    }

    /**
     * A null crashDir uses the app's cache folder "crash".
     */
    public static synchronized void init(String crashDir, OnCrashListener onCrashListener, Application app) {
        if (crashDir == null && app != null) {
            crashDir = new File(app.getCacheDir(), "crash").getAbsolutePath();
        }
        CrashUtils.crashDir = crashDir;
        CrashUtils.listener = onCrashListener;
        if (crashDir != null) {
            new File(crashDir).mkdirs();
        }
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                String info = write(e);
                if (listener != null) listener.onCrash(info, e);
                if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
            });
        }
    }

    /**
     * The crash is also appended to this file when set.
     */
    public static void setLogFilePath(String path) {
        logFilePath = path;
    }

    private static String write(Throwable e) {
        java.io.StringWriter sw = new java.io.StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH).format(new Date());
        String info = time + "\n" + sw;
        if (crashDir != null) append(new File(crashDir, "crash_" + time + ".txt"), info);
        if (logFilePath != null) append(new File(logFilePath), info);
        return info;
    }

    private static void append(File file, String text) {
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(text);
        } catch (Exception ignored) {
        }
    }
}
