package com.rtk.singlepointtracker.lib;

import android.util.Pair;

import java.util.HashMap;

/**
 * Plain stand-in for the proprietary native single-point tracker (SuperPoint ONNX model + native
 * code, no served package). It records the set-up and tracks nothing: trackAll leaves each
 * photo's seed point in the map as it was, so the caller's own checks decide which photos keep a
 * point.
 */
public class RtkSinglePointTrackerLib {
    private static int epipolarThreshold = 5;

    public static void initialize(String dir, String primaryImage, Pair<Double, Double> primaryPoint,
                                  String onnxModelPath, int imageCount, int patchSize, int levels) {
    }

    public static void setDistanceToEpipolarThreshold(int threshold) {
        epipolarThreshold = threshold;
    }

    public static void trackAll(HashMap<String, Pair<Double, Double>> points,
                                HashMap<String, Pair<Pair<Double, Double>, Pair<Double, Double>>> epipolarLines) {
    }

    public static void trackAll(HashMap<String, Pair<Double, Double>> points, int patchSize,
                                HashMap<String, Pair<Pair<Double, Double>, Pair<Double, Double>>> epipolarLines) {
    }
}
