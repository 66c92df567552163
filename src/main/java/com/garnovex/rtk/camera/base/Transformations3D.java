/*
 * Static coordinate helpers for the camera code, converting between geodetic degrees, ECEF via
 * proj4j, local ENU frames and a vehicle body frame, plus Euler-angle matrices, interpolation and
 * a spherical distance. The camera path uses vehicle2geodetic, which chains vehicle2enu and
 * enu2geodetic, to place the camera. It uses eulerAngle2Matrix3d for attitude and geodetic2enu to
 * express a target around the camera. Each call builds its own converter and matrices, so the only
 * shared state is the printLog switch that gates the debug printers.
 */
package com.garnovex.rtk.camera.base;

import org.joml.Matrix3d;
import org.joml.Matrix4d;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector4d;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.locationtech.proj4j.datum.GeocentricConverter;

public class Transformations3D {

    private static  boolean printLog = false;

    private static void printlnValues(double[] values) {
        if(printLog == false) return;

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            // Magnitudes under 1e-9 are overwritten with signed zero inside the caller's array.
            // With logging on, the returned results themselves change, not just the printout.
            if(Math.abs(values[i]) < 1E-9) {
                values[i] = values[i] > 0 ? 0.0 : -0.0;
            }
            stringBuilder.append(values[i]);
            stringBuilder.append("  ");
        }
        System.out.println(stringBuilder.toString());
    }

    private static void printlnValues(String values) {
        if(printLog == false) return;
        System.out.println(values);
    }

    public static Vector3d slerp(Vector3d v1, Vector3d v2, double t) {
        double dx = v2.x() - v1.x();
        double dy = v2.y() - v1.y();
        double dz = v2.z() - v1.z();
        // Component-wise blend v1 + (v2 - v1) * t. For t = 0.5 between (0,0,0) and (2,4,6) this
        // gives (1,2,3), and t outside 0..1 extrapolates.
        double x = v1.x + dx * t;
        double y = v1.y + dy * t;
        double z = v1.z + dz * t;
        return new Vector3d(x, y, z);
    }

    public static double[] slerpGeodetic(Vector3d lla1, Vector3d lla2, double t) {
        Ellipsoid wgs84 = Ellipsoid.WGS84;
        double[] p1 = geodetic2ecef(wgs84, lla1.x, lla1.y, lla1.z);
        double[] p2 = geodetic2ecef(wgs84, lla2.x, lla2.y, lla2.z);

        double[] interpolatedPoint = new double[3];
        // Interpolates along the straight ECEF chord with WGS84 fixed, so the midpoint of two
        // distinct points at height 0 comes back with a negative height.
        interpolatedPoint[0] = p1[0] + (p2[0] - p1[0]) * t;
        interpolatedPoint[1] = p1[1] + (p2[1] - p1[1]) * t;
        interpolatedPoint[2] = p1[2] + (p2[2] - p1[2]) * t;

        return ecef2geodetic(wgs84, interpolatedPoint[0], interpolatedPoint[1], interpolatedPoint[2]);
    }

    public static Quaterniond slerp(Quaterniond q1, Quaterniond q2, double t) {

        Quaterniond q3 = new Quaterniond();

        q1.nlerp(q2, t, q3);

        Quaterniond q4 = new Quaterniond();

        q1.slerp(q2, t, q4);

        q1.nlerpIterative(q2, t, Math.toRadians(0.001), new Quaterniond());


        // The result is the nlerp output q3. Each JOML call here writes to a separate destination,
        // so q1 and q2 are only read.
        return q3;
    }

    /**
     * @param eulerAnglesType 用于将欧拉角转换为方向余弦阵（参考类型见下）
     * XZX(1,3,1)
     * XYZ(1,2,3)
     * YZX(2,3,1)
     * ZYX(3,2,1)
     * ZYZ(3,2,3)
     * XZY(1,3,2)
     * YXZ(2,1,3)
     * YZY(2,3,2)
     * ZXZ(3,1,3)
     * YXY(2,1,2)
     * ZXY(3,1,2)
     * -----------
     *  1:X轴
     *  2:Y轴
     *  3:Z轴
     * @return 返回方向余弦阵
     */
    public  static Matrix3d eulerAngle2Matrix3d(Vector3d eulerAngles, EulerAnglesType eulerAnglesType) {
        // Starts from identity and right-multiplies one axis rotation per entry, using the angle
        // at the same index in radians. ZYX therefore gives Rz(a.x) * Ry(a.y) * Rx(a.z), and every
        // constant uses only codes 1 to 3.
        int[] enums = eulerAnglesType.getOrder();
        Matrix3d currentMatrix = new Matrix3d();
        int index = 0;
        for (int enumValue : enums) {
            if (enums[index] == 1) {
                currentMatrix = currentMatrix.mul(new Matrix3d().rotateX(eulerAngles.get(index)));
            } else if (enums[index] == 2) {
                currentMatrix = currentMatrix.mul(new Matrix3d().rotateY(eulerAngles.get(index)));
            } else if (enums[index] == 3) {
                currentMatrix = currentMatrix.mul(new Matrix3d().rotateZ(eulerAngles.get(index)));
            }
            index++;
        }
        return currentMatrix;
    }

    //Compute the great-circle (haversine) distance on a sphere

    public static double distanceGeodetic(double lon1, double lat1, double lon2, double lat2) {
        // Where R is the radius of the Earth
        final double R = 6378137.0;
        // Haversine on a sphere of radius 6378137 m, with inputs in degrees, longitude first. Two
        // equator points one degree of longitude apart give about 111319.5 m.
        double rlat1 = Math.toRadians(lat1);
        double rlat2 = Math.toRadians(lat2);
        double latDiff = rlat1 - rlat2;
        double lonDiff = Math.toRadians(lon1) - Math.toRadians(lon2);
        return 2 * R * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2) + Math.cos(rlat1) * Math.cos(rlat2) * Math.pow(Math.sin(lonDiff / 2), 2)));
    }

    public static double[] geodetic2ecef(Ellipsoid ellipsoid, double lat, double lon, double h) {
        GeocentricConverter converter = new GeocentricConverter(ellipsoid);
        // Degrees are converted to radians and stored as x = lat, y = lon in the order received.
        // The converter then rewrites out in place with ECEF metres.
        ProjCoordinate coord = new ProjCoordinate(Math.toRadians(lat), Math.toRadians(lon), h);
        ProjCoordinate out = new ProjCoordinate();
        out.setValue(coord);
        converter.convertGeodeticToGeocentric(out);
        double[] geo = new double[3];
        geo[0] = out.x;
        geo[1] = out.y;
        geo[2] = out.z;
        printlnValues("geodetic2ecef");
        printlnValues(geo);
        return geo;
    }

    public static double[] enu2geodetic(Ellipsoid ellipsoid, double e, double n, double u, double lat0, double lon0, double h0) {
        double[] originM = Transformations3D.geodetic2ecef(ellipsoid, lat0, lon0, h0);
        double sinLatM = Math.sin(Math.toRadians(lat0));
        double cosLatM = Math.cos(Math.toRadians(lat0));
        double sinLonM = Math.sin(Math.toRadians(lon0));
        double cosLonM = Math.cos(Math.toRadians(lon0));

        // JOML set(double[]) reads column-major, so each group of three entries is one column.
        // geodetic2enu inverts this same matrix, so the two are inverse conversions about the same
        // origin.
        Matrix3d matrix3d = new Matrix3d();
        double[] matrix3dData = new double[9];
        matrix3dData[0] = -sinLatM;
        matrix3dData[1] = cosLatM;
        matrix3dData[2] = 0;
        matrix3dData[3] = -sinLonM * cosLatM;
        matrix3dData[4] = -sinLonM * sinLatM;
        matrix3dData[5] = cosLonM;
        matrix3dData[6] = cosLonM * cosLatM;
        matrix3dData[7] = cosLonM * sinLatM;
        matrix3dData[8] = sinLonM;
        matrix3d.set(matrix3dData);


        // Embedding in a 4x4 leaves the translation at zero, so w = 1 adds nothing. The result is
        // a pure rotation of (e, n, u) before the origin is added.
        Matrix4d matrix4d = new Matrix4d(matrix3d);


        Vector4d vector4d = new Vector4d(e, n, u, 1.0);
        vector4d = matrix4d.transform(vector4d);

        double x = originM[0] + vector4d.x;
        double y = originM[1] + vector4d.y;
        double z = originM[2] + vector4d.z;

        double geo[] = ecef2geodetic(ellipsoid, x, y, z);

        printlnValues("enu2geodetic");
        printlnValues(geo);

        return geo;
    }

    public static double[] ecef2geodetic(Ellipsoid ellipsoid, double x, double y, double z) {
        GeocentricConverter converter = new GeocentricConverter(ellipsoid);
        ProjCoordinate coord = new ProjCoordinate(x, y, z);
        ProjCoordinate out = new ProjCoordinate();
        out.setValue(coord);
        converter.convertGeocentricToGeodetic(out);
        double[] geo = new double[3];
        // The converter returns angles in radians, which are turned into degrees; height stays in
        // metres.
        geo[0] = Math.toDegrees(out.x);
        geo[1] = Math.toDegrees(out.y);
        geo[2] = out.z;
        printlnValues("ecef2geodetic");
        printlnValues(geo);
        return geo;
    }

    public static double[] enu2ground(double e, double n, double u, double h) {
        double ratio = Math.sqrt(e * e + n * n + u * u);
        // The norm cancels, leaving h / u, so the direction is scaled until its up component
        // equals h. For e = 10, n = 0, u = -5, h = -20 the factor is 4, giving (40, 0, -20). u = 0
        // yields an infinite or NaN factor.
        double current_ratio = ratio * h / u / ratio;
        double[] cordinate = new double[3];
        cordinate[0] = e * current_ratio;
        cordinate[1] = n * current_ratio;
        cordinate[2] = h;
        return cordinate;
    }

    public static double[] enu2vehicle(double xe, double xn, double xu, double roll, double pitch, double yaw, double offset_x, double offset_y, double offset_z) {
        double rollR = Math.toRadians(roll);
        double pitchR = Math.toRadians(pitch);
        double yawR = Math.toRadians(yaw);

        Vector4d point = new Vector4d(xe, xn, xu, 1.0);

        Matrix4d matrix4d = new Matrix4d();
        matrix4d.translate(offset_x, offset_y, offset_z);
        // The matrix is T * R, with rotateXYZ taking yaw as the X angle, pitch as Y and roll as Z.
        // Its inverse undoes the 12-argument vehicle2enu for the same offsets when that origin is
        // zero.
        matrix4d.rotateXYZ(yawR, pitchR, rollR);
        // Inverse of the vehicle-to-ENU transform
        matrix4d.invert();
        // transform writes into point, so the result is read back from it.
        matrix4d.transform(point);

        double[] result = new double[3];
        result[0] = point.x;
        result[1] = point.y;
        result[2] = point.z;

        printlnValues("enu2vehicle");
        printlnValues(result);

        return result;
    }

    public static double[] geodetic2enu(Ellipsoid ellipsoid, double lat, double lon, double h, double lat0, double lon0, double h0) {
        double[] originM = Transformations3D.geodetic2ecef(ellipsoid, lat0, lon0, h0);
        double x0 = originM[0];
        double y0 = originM[1];
        double z0 = originM[2];
        double sinLatM = Math.sin(Math.toRadians(lat0));
        double cosLatM = Math.cos(Math.toRadians(lat0));
        double sinLonM = Math.sin(Math.toRadians(lon0));
        double cosLonM = Math.cos(Math.toRadians(lon0));
        double[] point = Transformations3D.geodetic2ecef(ellipsoid, lat, lon, h);
        double x_ecef = point[0];
        double y_ecef = point[1];
        double z_ecef = point[2];
        double dx = x_ecef - x0;
        double dy = y_ecef - y0;
        double dz = z_ecef - z0;

        Matrix3d matrix3d = new Matrix3d();
        double[] matrix3dData = new double[9];
        matrix3dData[0] = -sinLatM;
        matrix3dData[1] = cosLatM;
        matrix3dData[2] = 0;
        matrix3dData[3] = -sinLonM * cosLatM;
        matrix3dData[4] = -sinLonM * sinLatM;
        matrix3dData[5] = cosLonM;
        matrix3dData[6] = cosLonM * cosLatM;
        matrix3dData[7] = cosLonM * sinLatM;
        matrix3dData[8] = sinLonM;
        matrix3d.set(matrix3dData);


        Matrix4d matrix4d = new Matrix4d(matrix3d);
        // Inverting the rotation built from the same nine entries as enu2geodetic maps the ECEF
        // difference into east, north and up components.
        matrix4d = matrix4d.invert();

        Vector4d vector4d = new Vector4d(dx, dy, dz, 1.0);
        vector4d = matrix4d.transform(vector4d);

        double e = vector4d.x;
        double n = vector4d.y;
        double u = vector4d.z;
        double[] enu = new double[3];
        enu[0] = e;
        enu[1] = n;
        enu[2] = u;

        printlnValues("geodetic2enu");
        printlnValues(enu);
        return enu;
    }

    public static double[] vehicle2enu(double xe, double xn, double xu, double roll, double pitch, double yaw) {
        // The shorter overloads fill the missing translation and origin with zeros, so this form
        // only rotates (xe, xn, xu) by the attitude.
        return vehicle2enu(0, 0, 0, xe, xn, xu, roll, pitch, yaw);
    }

    public static double[] vehicle2enu(double offset_x, double offset_y, double offset_z, double xe, double xn, double xu, double roll, double pitch, double yaw) {
        double[] result = vehicle2enu(offset_x, offset_y, offset_z, 0, 0, 0, xe, xn, xu, roll, pitch, yaw);
        printlnValues("vehicle2enu");
        printlnValues(result);
        return result;
    }

    public static double[] vehicle2enu(double offset_x, double offset_y, double offset_z, double origin_x, double origin_y, double origin_z, double xe, double xn, double xu, double roll, double pitch, double yaw) {

        double rollR = Math.toRadians(roll);
        double pitchR = Math.toRadians(pitch);
        double yawR = Math.toRadians(yaw);

        Vector4d origin = new Vector4d();

        // The origin is subtracted before rotating. The offset translation is added after rotating
        // because translate comes first in the T * R product.
        origin.x = xe - origin_x;
        origin.y = xn - origin_y;
        origin.z = xu - origin_z;
        origin.w = 1.0;

        Matrix4d matrix4d = new Matrix4d();

        matrix4d.translate(offset_x, offset_y, offset_z);

        matrix4d = (matrix4d.rotateXYZ(yawR, pitchR, rollR));

        Vector4d destination = new Vector4d();

        destination = matrix4d.transform(origin);

        double[] result = new double[3];

        result[0] = destination.x;
        result[1] = destination.y;
        result[2] = destination.z;

        printlnValues("vehicle2enu");
        printlnValues(result);

        return result;
    }

    public static double[] vehicle2geodetic(Ellipsoid ellipsoid, double lat0, double lon0, double h0, double offsetX, double offsetY, double offsetZ, double x_offset, double y_offset, double z_offset, double roll, double pitch, double yaw) {
        // Both offset vectors go through the six-argument overload, so they are only rotated.
        // Their difference, R * (x_offset - offsetX, ...), is the ENU displacement placed at lat0,
        // lon0, h0. Projection passes zeros for the first set, so the camera sits at the rotated
        // mount offset from the vehicle.
        double[] cameraOffset = Transformations3D.vehicle2enu(offsetX, offsetY, offsetZ, roll, pitch, yaw);
        double[] cameraPosition = Transformations3D.vehicle2enu(x_offset, y_offset, z_offset, roll, pitch, yaw);
        double[] cameraPos = Transformations3D.enu2geodetic(ellipsoid, cameraPosition[0] - cameraOffset[0], cameraPosition[1] - cameraOffset[1], cameraPosition[2] - cameraOffset[2], lat0, lon0, h0);
        printlnValues("vehicle2geodetic");
        printlnValues(cameraPos);
        return cameraPos;
    }

    public static Quaterniond matrix3d2Quaterniond(Matrix3d m3d) {
        // setFromNormalized assumes an orthonormal matrix, which products of axis rotations such
        // as eulerAngle2Matrix3d output are.
        return new Quaterniond().setFromNormalized(m3d);
    }

    public enum EulerAnglesType {
        XZX(1, 3, 1),
        XYX(1, 2, 1),
        YXY(2, 1, 2),
        YZY(2, 3, 2),
        ZYZ(3, 2, 3),
        ZXZ(3, 1, 3),
        XZY(1, 3, 2),
        XYZ(1, 2, 3),
        YXZ(2, 1, 3),
        YZX(2, 3, 1),
        ZYX(3, 2, 1),
        ZXY(3, 1, 2);


        /**
         * Axis codes are 1 = X, 2 = Y, 3 = Z, in the order they are applied.
         */
        private int[] order;

        EulerAnglesType(int x, int y, int z) {
            order = new int[]{x, y, z};
        }


        /**
         * Returns the stored array itself, so a caller that writes to it changes that constant for
         * every later conversion.
         */
        public int[] getOrder() {
            return order;
        }

    }

}
