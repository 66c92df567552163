/*
 * Converts between geodetic latitude/longitude/height and projected north/east/height through one
 * shared service. A caller-set ISDKCoordTransform takes over when present; otherwise a built-in
 * default calls ProjectCrsTransformUtils. Every public conversion returns a (0,0,0) Coordinate
 * instead of null when the input Coordinate is null or the transform returns null. Coordinate
 * objects carry x = longitude or east and y = latitude or north.
 */
package com.garnovex.sdk4business.util;

import com.garnovex.core.transform.ProjectCrsTransformUtils;

import org.locationtech.jts.geom.Coordinate;

public class CoordTransformService {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CoordTransformService mCoordTransformService;
    /**
     * While this is null, every conversion uses the default transform; setting it back to null
     * restores the default.
     */
    private ISDKCoordTransform mISDKCoordTransform;
    private final ISDKCoordTransform mDefaultISDKCoordTransform = new ISDKCoordTransform() {
        @Override
        public Coordinate onTransformBLH2NEH(double b, double l, double h) {
            // The library takes x = longitude and y = latitude, so b and l are swapped into
            // Coordinate order here.
            return ProjectCrsTransformUtils.transform(new Coordinate(l, b, h));
        }

        @Override
        public Coordinate onTransformNEH2BLH(double n, double e, double h) {
            // East goes into x and north into y.
            return ProjectCrsTransformUtils.transformxyhToBLH(new Coordinate(e, n, h));
        }
    };

    private CoordTransformService() {
    }

    public static CoordTransformService getInstance() {
        if (mCoordTransformService == null) {
            synchronized (CoordTransformService.class) {
                if(mCoordTransformService == null){
                    mCoordTransformService = new CoordTransformService();
                }
            }
        }
        return mCoordTransformService;
    }

    public ISDKCoordTransform getSDKCoordTransform() {
        return mISDKCoordTransform;
    }

    public void setISDKCoordTransform(ISDKCoordTransform mISDKCoordTransform) {
        this.mISDKCoordTransform = mISDKCoordTransform;
    }

    public Coordinate transformBLH2NEH(double b, double l, double h) {
        // Reading the field once means a concurrent setISDKCoordTransform(null) between the check
        // and the call cannot cause a NullPointerException.
        ISDKCoordTransform transform = mISDKCoordTransform;
        Coordinate coordinate;
        if (transform != null) {
            coordinate = transform.onTransformBLH2NEH(b, l, h);
        } else {
            coordinate = mDefaultISDKCoordTransform.onTransformBLH2NEH(b, l, h);
        }
        // A null result becomes the origin, so callers cannot tell a failed transform from a true
        // (0,0,0).
        if (coordinate == null) {
            coordinate = new Coordinate(0, 0, 0);
        }
        return coordinate;
    }

    public Coordinate transformNEH2BLH(double n, double e, double h) {
        ISDKCoordTransform transform = mISDKCoordTransform;
        Coordinate coordinate;
        if (transform != null) {
            coordinate = transform.onTransformNEH2BLH(n, e, h);
        } else {
            coordinate = mDefaultISDKCoordTransform.onTransformNEH2BLH(n, e, h);
        }
        if (coordinate == null) {
            coordinate = new Coordinate(0, 0, 0);
        }
        return coordinate;
    }

    public Coordinate transformBLH2NEH(Coordinate coordinateBLH) {
        if (coordinateBLH == null) {
            return new Coordinate(0, 0, 0);
        }
        ISDKCoordTransform transform = mISDKCoordTransform;
        Coordinate coordinate;
        if (transform != null) {
            // The input is read as y = latitude, x = longitude and z = height, then passed in (b,
            // l, h) order.
            coordinate = transform.onTransformBLH2NEH(coordinateBLH.getY(), coordinateBLH.getX(), coordinateBLH.getZ());
        } else {
            coordinate = mDefaultISDKCoordTransform.onTransformBLH2NEH(coordinateBLH.getY(), coordinateBLH.getX(), coordinateBLH.getZ());
        }
        if (coordinate == null) {
            coordinate = new Coordinate(0, 0, 0);
        }
        return coordinate;
    }

    public Coordinate transformNEH2BLH(Coordinate coordinateNEH) {
        if (coordinateNEH == null) {
            return new Coordinate(0, 0, 0);
        }
        ISDKCoordTransform transform = mISDKCoordTransform;
        Coordinate coordinate;
        if (transform != null) {
            // The input is read as y = north, x = east and z = height.
            coordinate = transform.onTransformNEH2BLH(coordinateNEH.getY(), coordinateNEH.getX(), coordinateNEH.getZ());
        } else {
            coordinate = mDefaultISDKCoordTransform.onTransformNEH2BLH(coordinateNEH.getY(), coordinateNEH.getX(), coordinateNEH.getZ());
        }
        if (coordinate == null) {
            coordinate = new Coordinate(0, 0, 0);
        }
        return coordinate;
    }

    /**
     * Implementations receive latitude before longitude and north before east, and may return
     * null, which the service replaces with the origin.
     */
    public interface ISDKCoordTransform {
        Coordinate onTransformBLH2NEH(double b, double l, double h);

        Coordinate onTransformNEH2BLH(double n, double e, double h);
    }
}
