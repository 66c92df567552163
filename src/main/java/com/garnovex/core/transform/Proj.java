/*
 * Static hub for angle-format helpers, for the shared CRS state that other classes read, and for
 * cached transform lookups. The angle helpers cover decimal degrees, radians and packed D.MMSS,
 * where 30.3015 means 30°30'15". getCoordinateTransform and getRTCMCoordinateTransform build a
 * transform for a src/dst pair and keep it in a map keyed by both CRS hash codes when
 * applyCoordSystem succeeds. Later calls for that pair get the same instance back, so every caller
 * of a pair shares one object. The transform overloads run a coordinate, each coordinate of a
 * geometry, or two corners of a Bounds through such a transform.
 */
package com.garnovex.core.transform;

import com.garnovex.core.geom.Bounds;
import com.garnovex.core.transform.extension.RTCMTransformImp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class Proj {
    /**
     * Packs decimal degrees as D.MMSS, working on the magnitude and reapplying the sign at the
     * end. Example: 30.5 leaves 1800 s below the degree, giving 30 whole minutes and 0 s, so the
     * result is 30.30.
     */
    public static double Ddd2Dms(double d) {
        double dd = 0;
        int sign = 1;
        if(d < 0)
        {
            dd = d;
            dd = -dd;
            sign = -1;
        }
        else
        {
            dd = d;
        }
        int degree = (int)(dd);
        // 度以下的剩余秒数
        dd = dd * 3600 - 3600.0 * degree;
        // The 1E-4 nudge rounds up minutes that floating-point error left just short of a whole
        // number, and seconds driven slightly negative are clamped to 0 below. If the nudge
        // reaches 60, a degree is carried: 10.99999999 yields 11.0.
        int wholeMinutes = (int)(dd / 60 + 1E-4);
        if (wholeMinutes >= 60)
        {
            degree += 1;
            wholeMinutes = 0;
            dd -= 3600.0;
        }
        double miniute = wholeMinutes;
        dd -= 60 * miniute;
        if (dd < 0)
        {
            dd = 0.0;
        }
        double second = dd;
        return (degree + miniute / 100.0 + second / 10000.0) * sign;
    }

    public static double Ddd2Rad(double d)
    {
        return Math.toRadians(d);
    }

    public static double Dms2Ddd(double dd) {
        return Rad2Ddd(Dms2Rad(dd));
    }

    public static double Rad2Ddd(double r) {
        return Math.toDegrees(r);
    }

    public static double Rad2Dms(double d) {
        return Ddd2Dms(Rad2Ddd(d));
    }

    /**
     * Unpacks D.MMSS. The cast truncates toward zero, so a negative input gives all-negative parts
     * and a consistent sum. If minutes truncates one low, seconds carries the rest, so the total is
     * kept.
     */
    public static double Dms2Rad(double d) {
        // Example: 30.3015 gives 30 degrees, 30 minutes and 15 seconds.
        int degrees = (int)d;
        int minutes = (int)(d*100 - 100*degrees);
        double seconds = d*10000-10000*degrees-100*minutes;
        return degrees * Math.PI /180 + minutes * Math.PI / 180/60+ seconds * Math.PI/180/3600;
    }

    /**
     * These CRS instances are built once at class load. ProjectCrs starts as a default-constructed
     * CRS and is read directly by Grid2GroundTool and ProjectCrsTransformUtils, so reassigning it
     * changes their results.
     */
    public static CoordinateReferenceSystem EPSG_4326 = CoordinateTransformUtil.getCrsFromEPSG(4326);
    public static CoordinateReferenceSystem EPSG_3857 = CoordinateTransformUtil.getCrsFromEPSG(3857);
    public static CoordinateReferenceSystem UNKNOWN = CoordinateTransformUtil.getCrsFromEPSG(-1);
    public static CoordinateReferenceSystem ProjectCrs = new CoordinateReferenceSystem();
    public static CoordinateReferenceSystem ProjectCrsRtcm = new CoordinateReferenceSystem();
    /**
     * When true, getCurrentProjectCrs returns ProjectCrsRtcm instead of ProjectCrs.
     */
    public static boolean ProjectCrsRtcmEnabled = false;
    static Class<? extends CoordinateTransform> externalTransformImp = null;
    /**
     * Transform caches keyed by "srcHash+dstHash"; no method here ever removes an entry.
     */
    static Map<String, CoordinateTransform> txFactory = new LinkedHashMap<String, CoordinateTransform>();
    static Map<String, RTCMTransformImp> rtcmTransFormFactory = new LinkedHashMap<String, RTCMTransformImp>();

    public static CoordinateTransform getCoordinateTransform(CoordinateReferenceSystem src, CoordinateReferenceSystem dst) {
        // The key joins the two hashCodes, so pairs with matching hashes share one entry, and
        // swapping src and dst gives a different key.
        String txCrsHashCode = src.hashCode() + "+" + dst.hashCode();
        if (txFactory.containsKey(txCrsHashCode)) {
            return txFactory.get(txCrsHashCode);
        }

        CoordinateTransform coordinateTransform = null;
        //当前JAR应用的时候如果外部有设置第三方转换对象实现类class
        if (externalTransformImp != null) {
            // newInstance needs an accessible no-argument constructor. If it fails, the stack
            // trace is printed and the built-in CoordinateTransformImp is used instead.
            try {
                coordinateTransform = externalTransformImp.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        if (coordinateTransform == null){
            coordinateTransform = new CoordinateTransformImp();
        }
        coordinateTransform.setSrcCrs(src);
        coordinateTransform.setDstCrs(dst);

        // Only a transform whose applyCoordSystem returns true is cached. Otherwise a new,
        // uncached instance is returned on every call.
        if (coordinateTransform.applyCoordSystem()){
            txFactory.put(txCrsHashCode, coordinateTransform);
        }
        return coordinateTransform;
    }

    public static CoordinateReferenceSystem getCurrentProjectCrs() {
        return ProjectCrsRtcmEnabled?ProjectCrsRtcm:ProjectCrs;
    }

    public static RTCMTransformImp getRTCMCoordinateTransform(CoordinateReferenceSystem src, CoordinateReferenceSystem dst, RTCMTransformImp.RTCMData1021_1022 rtcmData1021_1022, RTCMTransformImp.RTCMGridData1023 data1023, RTCMTransformImp.RTCMGridData1024 data1024) {
        String txCrsHashCode = src.hashCode() + "+" +dst.hashCode();
        // A cached RTCM transform is reused but receives this call's RTCM data, replacing whatever
        // earlier callers set on the same shared instance.
        if (rtcmTransFormFactory.containsKey(txCrsHashCode)) {
            RTCMTransformImp rtcmTransformImp = rtcmTransFormFactory.get(txCrsHashCode);
            if (null != rtcmTransformImp) {
                rtcmTransformImp.setRTCMGridData1021_1022(rtcmData1021_1022);
                rtcmTransformImp.setRTCMGridData1023(data1023);
                rtcmTransformImp.setRTCMGridData1024(data1024);
            }
            return rtcmTransformImp;
        }

        RTCMTransformImp rtcmTransformImp = new RTCMTransformImp();
        rtcmTransformImp.setSrcCrs(src);
        rtcmTransformImp.setDstCrs(dst);
        rtcmTransformImp.setRTCMGridData1021_1022(rtcmData1021_1022);
        rtcmTransformImp.setRTCMGridData1023(data1023);
        rtcmTransformImp.setRTCMGridData1024(data1024);
        if (rtcmTransformImp.applyCoordSystem()) {
            rtcmTransFormFactory.put(txCrsHashCode, rtcmTransformImp);
        }
        return rtcmTransformImp;
    }

    public static CoordinateTransform getUTMTransform(double longitude, double latitude) {
        // The zone comes from the longitude. Only negative latitudes select the southern variant,
        // so the equator counts as north.
        return getUTMTransform(CoordinateTransformUtil.getUTMZone(longitude), latitude < 0);
    }

    public static CoordinateTransform getUTMTransform(int zone, boolean south) {
        CoordinateReferenceSystem crsDes = CoordinateTransformUtil.getCRSFromUTM(zone, south);
        // Returns null when no CRS exists for the zone, so callers must check.
        if (null != crsDes) {
            return getCoordinateTransform(EPSG_4326, crsDes);
        }
        return null;
    }

    public static void setExternalTransformImp(Class<? extends CoordinateTransform> clazz) {
        Proj.externalTransformImp = clazz;
    }

    /**
     * Mutates srcCoord and returns the same object.
     */
    public static Coordinate transform(Coordinate srcCoord, CoordinateTransform coordinateTransform) {
        coordinateTransform.transform(srcCoord);
        return srcCoord;
    }

    public static Coordinate transform(Coordinate srcCoord, CoordinateReferenceSystem src, CoordinateReferenceSystem dst) {
        return transform(srcCoord, getCoordinateTransform(src, dst));
    }

    public static Geometry transform(Geometry srcGeometry, CoordinateTransform coordinateTransform) {
        Coordinate[] coordinates = srcGeometry.getCoordinates();
        for (Coordinate coordinate : coordinates) {
            coordinateTransform.transform(coordinate);
        }
        // geometryChanged makes JTS drop cached state such as the envelope after the coordinates
        // have been edited.
        srcGeometry.geometryChanged();
        return srcGeometry;
    }

    public static Bounds transform(Bounds rect, CoordinateReferenceSystem src, CoordinateReferenceSystem dst) {
        // This is a reference comparison: only the identical CRS object skips the transform, and
        // an equal but distinct CRS still goes through it.
        if (src == dst) {
            return rect;
        }
        CoordinateTransform coordinateTransform = getCoordinateTransform(src, dst);
        // Only the min and max corners are transformed, so the result spans those two points and
        // ignores the other two corners.
        Coordinate coord_p1 = new Coordinate(rect.getMinX(), rect.getMinY());
        Coordinate coord_p2 = new Coordinate(rect.getMaxX(), rect.getMaxY());
        coordinateTransform.transform(coord_p1);
        coordinateTransform.transform(coord_p2);
        return new Bounds(coord_p1.x, coord_p2.x, coord_p1.y, coord_p2.y);
    }

    public static Geometry transform(Geometry srcGeometry, CoordinateReferenceSystem src, CoordinateReferenceSystem dst) {
        if (src == dst) {
            return srcGeometry;
        }
        return transform(srcGeometry, getCoordinateTransform(src, dst));
    }
}
