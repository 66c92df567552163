/*
 * Sets up process-wide state when the application starts and offers helpers that post work to a
 * looper. onCreate first stores the Application and software name in App's static fields and in
 * AppInfo, and may initialize MMKV. It then sets the software directory, puts the crash and SQLite
 * temp directories under SystemDirectory's temp directory, and initializes the module manager and
 * the coordinate-transform workspace. It ends by broadcasting an app-start intent. onCreate must
 * run before anything reads App.app or uses registered modules.
 */
package com.garnovex.app;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;

import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.component.AppInfo;
import com.garnovex.component.Module;
import com.garnovex.component.ModuleManager;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.utils.android.CrashUtils;
import com.garnovex.utils.android.PackageUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

public class App {

	public static Application app;
	public static String SoftwareName = "RTK_SURVEY";
	public static int productNumber = 20001;
	public static ModuleManager moduleManager = ModuleManager.instance;
	
	public static boolean isBuildDebug() {
        return AppInfo.debug;
	}

    private App() {}

    public static void onCreate(Application app, String softwareName, boolean debug) {
	    onCreate(app, softwareName, debug, true);
	}

    /**
     * Passing initMmkv as false skips only MMKV.initialize; every other step runs the same way.
     */
    public static void onCreate(Application app, String softwareName, boolean debug, boolean initMmkv) {
        // Assigned first because setCrashTmpDir, called further down, passes the static app field
        // to CrashUtils.init.
        App.app = app;
        App.SoftwareName = softwareName;

        AppInfo.app = app;
        AppInfo.debug = debug;
        // Copies App's static product number, which is 20001 unless a caller changed it before
        // onCreate.
        AppInfo.productNumber = App.productNumber;
        AppInfo.softwareName = softwareName;
        PackageUtils.setBuildDebug(debug);

        if (initMmkv) {
            MMKV.initialize(app);
        }

        // Runs before the two temp paths below are built from SystemDirectory.getTempDirectory().
        SystemDirectory.setSoftwareDirectory(AppInfo.softwareName);
        setCrashTmpDir(SystemDirectory.getTempDirectory() + "/CRASH_TMPDIR");
        setSqliteTmpDir(SystemDirectory.getTempDirectory() + "/SQLITE_TMPDIR");

        moduleManager.init(app);
        CoordinateTransformUtil.initCRSDefaultWorkspace(app,null);
        App.app.sendBroadcast(new Intent("com.garnovex.APP_START"));
    }

	public static void registerModule(Module module) {
		moduleManager.register(module);
	}

    public static void onTerminate(Application app) {
        moduleManager.unInit(app);
    }

	public static void setSqliteTmpDir(String sqliteTmpDir) {
	    // Os.setenv exists only from API 21, so on older devices this method does nothing.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            File file = new File(sqliteTmpDir);
            // exists() short-circuits, so mkdirs is tried only when the directory is missing; if
            // creation fails, the variable is left unset.
            boolean result = file.exists() || file.mkdirs();
            if (result) {
                try {
                    // Overwrite is true, so any SQLITE_TMPDIR already in the process environment
                    // is replaced; SQLite reads this variable to choose where it puts temporary
                    // files.
                    Os.setenv("SQLITE_TMPDIR", sqliteTmpDir, true);
                } catch (ErrnoException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static void setCrashTmpDir(String  crashTmpDir) {  
        CrashUtils.init(crashTmpDir, null, app);
    }

    public static void setLogFilePath(String logFilePath) {
        CrashUtils.setLogFilePath(logFilePath);
    }
    
    public static boolean post(Runnable runnable) {
    	return post(Looper.getMainLooper(), runnable);
    }
    
    public static boolean post(Looper looper, Runnable runnable) {
    	// Returns false for a null looper or runnable. Otherwise it returns Handler.post's result,
    	// which is false when the looper is quitting. Each call builds a new Handler.
    	if(looper != null && runnable != null) 
    		return (new Handler(looper)).post(runnable);
    	return false;
    }
    
    public static boolean postDelayed(Runnable runnable, long delayMillis) {
		return postDelayed(Looper.getMainLooper(), runnable, delayMillis);
    }
    
    public static boolean postDelayed(Looper looper, Runnable runnable, long delayMillis) {
    	if(looper != null && runnable != null) 
    		return (new Handler(looper)).postDelayed(runnable, delayMillis);
    	return false;
    }
}
