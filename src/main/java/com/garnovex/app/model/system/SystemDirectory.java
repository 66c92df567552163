package com.garnovex.app.model.system;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app on external storage. getDirectory is the storage root that file pickers
 * start from; the software folder is <root>/<softwareName> and holds the others.
 */
public class SystemDirectory {
    private static String softwareDirectory;

    private SystemDirectory() {
    }

    /**
     * Sets <root>/<softwareName> as the software folder and creates it and its sub-folders.
     */
    public static void setSoftwareDirectory(String softwareName) {
        softwareDirectory = getDirectory() + "/" + softwareName;
        mkdirs(softwareDirectory);
        mkdirs(getTempDirectory());
        mkdirs(getConfigDataDirectory());
        mkdirs(getCoordSysDataDirectory());
        mkdirs(getExportDataDirectory());
        mkdirs(getInstallationDirectory());
    }

    public static String getDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSoftwareDirectory() {
        if (softwareDirectory == null) {
            return getDirectory();
        }
        return softwareDirectory;
    }

    public static String getTempDirectory() {
        return getSoftwareDirectory() + "/Temp";
    }

    public static String getConfigDataDirectory() {
        return getSoftwareDirectory() + "/Config";
    }

    public static String getCoordSysDataDirectory() {
        return getSoftwareDirectory() + "/CoordinateSystem";
    }

    public static String getExportDataDirectory() {
        return getSoftwareDirectory() + "/Export";
    }

    public static String getInstallationDirectory() {
        return getSoftwareDirectory() + "/Install";
    }

    private static void mkdirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
