package com.github.mikephil.charting.matrix;

/** Stand-in for MPAndroidChart's Vector3 (the library is not served by a registry): three floats. */
public class Vector3 {
    public float x;
    public float y;
    public float z;
}
