package com.github.mikephil.charting.matrix;

/**
 * Stand-in for MPAndroidChart's Vector3 (the library is not served by Maven Central): the three
 * public float components the AR view (ARFrameLayout) fills with Euler angles.
 */
public final class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {
    }
}
