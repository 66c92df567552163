package com.garnovex.sdk4business.photogrammetry;

import com.garnovex.sdk4business.photogrammetry.ISolveCallback;

// Client -> PhotoSolveService: start the offline solve of one photo group (PhotoDirBean JSON).
interface IAidlSolve {
    void startSolve(String currentProjectName, String dirJson, int type, int solveType, boolean debug);
    void registerCallback(ISolveCallback callback);
    int getProcess(String dirPath);
}
