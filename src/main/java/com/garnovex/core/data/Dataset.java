package com.garnovex.core.data;

import com.garnovex.core.geom.Bounds;
import com.garnovex.core.transform.CoordinateReferenceSystem;

/** A named set of records with an extent and a coordinate reference system. */
public interface Dataset {
    Bounds bounds();

    CoordinateReferenceSystem crs();

    String name();
}
