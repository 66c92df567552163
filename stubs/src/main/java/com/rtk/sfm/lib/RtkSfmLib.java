package com.rtk.sfm.lib;

import java.io.File;

/**
 * Plain stand-in for the proprietary native structure-from-motion solver (RtkSfmLib, an .so with
 * no served package). A real bundle adjustment would outgrow its one caller (PhotoSolveService),
 * so this stand-in solves nothing: it answers "failed" and leaves no RtkSfmFile.txt /
 * RtkLmFile.bin, so the photo group is marked "solve failed" as after a real failure.
 */
public class RtkSfmLib {
    public static String a(String dir) {
        File folder = new File(dir);
        if (!folder.isDirectory()) {
            return "failed: no such directory " + dir;
        }
        return "failed: offline solver not available on this host";
    }
}
