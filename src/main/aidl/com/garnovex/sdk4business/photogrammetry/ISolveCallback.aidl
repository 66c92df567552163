package com.garnovex.sdk4business.photogrammetry;

// Solve service -> client: JSON of SolveResultEvent / SolveProgressEvent.
interface ISolveCallback {
    void solveResultCallback(String json);
    void solveProgressCallback(String json);
}
