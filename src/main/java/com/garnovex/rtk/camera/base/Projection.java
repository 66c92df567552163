package com.garnovex.rtk.camera.base;

import org.joml.Matrix3d;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.proj4j.datum.Ellipsoid;

public class Projection {

    private double fx, fy;
    private double u0, v0;
    private double w, h;

    public Projection(double fx, double fy, double u0, double v0, double w, double h) {
        this.fx = fx;
        this.fy = fy;
        this.u0 = u0;
        this.v0 = v0;
        this.w = w;
        this.h = h;
    }



    /**
     * vehicle x, y and z are passed on as lat0, lon0 and h0. The camera offset is rotated by the
     * attitude and added in the local east-north-up frame.
     */
    public Coordinate getCameraLocation( Ellipsoid ellipsoid,Coordinate vehicle,double[] cameraOffset,double[] offsetAngle) {
        // Compute the camera's geodetic position from the vehicle position, camera offset and attitude
        double[] result = Transformations3D.vehicle2geodetic(ellipsoid, vehicle.x, vehicle.y,vehicle.z,0,0,0,cameraOffset[0],cameraOffset[1], cameraOffset[2], offsetAngle[0], offsetAngle[1], offsetAngle[2]);
        return new Coordinate(result[0], result[1], result[2]);
    }

    public Matrix3d getRotatedProjectionMatrix(double[] offsetAngle,Matrix3d imu2Camera) {
        // Calculate combined rotation matrix
        Matrix3d matrixImu = Transformations3D.eulerAngle2Matrix3d(new Vector3d(offsetAngle[0], offsetAngle[1], offsetAngle[2]), Transformations3D.EulerAnglesType.ZYX);

        // mul overwrites matrixImu. The product applies imu2Camera first and then the IMU
        // attitude.
        Matrix3d rotateMatrix = matrixImu.mul(imu2Camera);

        return rotateMatrix;
    }

    public Vector2d project(Ellipsoid ellipsoid,Coordinate camera,Coordinate target,Matrix3d rotateMatrix) {
        // Transform target position from geodetic to ENU coordinates relative to the camera
        double[] enu = Transformations3D.geodetic2enu(ellipsoid, target.x, target.y,target.z, camera.x, camera.y, camera.z);

        Vector3d point = new Vector3d(enu[0], enu[1], enu[2]);
        // Rotate the ENU point into the camera frame
        Vector3d transformedPoint = rotateMatrix.transform(point);

        // Only negative z is projected, which also keeps z = 0 out of the division. Example: fx =
        // 2400, x = 1, z = -10 and u0 = 960 give u = 720. The result is not checked against w or
        // h.
        if (transformedPoint.z < 0) {
            // Project 3D point to 2D image plane
            double x_2d = fx * transformedPoint.x / transformedPoint.z;
            double y_2d = fy * transformedPoint.y / transformedPoint.z;
            double u = x_2d + u0;
            double v = y_2d + v0;
            // Return the projected 2D point
            return new Vector2d(u, v);
        }else {
            return null;
        }
    }
}
