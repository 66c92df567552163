/*
 * Converts a target's geodetic position into pixel coordinates for a camera mounted on a vehicle.
 * setCameraAttitude stores the mounting offset and builds the IMU-to-camera rotation.
 * setCameraInfo builds the Projection from sensor size and focal length. getTargetPosition chains
 * them in order: combined rotation, then camera position, then projection. Both setters must run
 * before getTargetPosition, which returns null until they have.
 */
package com.garnovex.rtk.camera;

import com.garnovex.rtk.camera.base.Projection;

import org.joml.Matrix3d;
import org.joml.Vector2d;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.proj4j.datum.Ellipsoid;

public class BaseCameraLocationConvert {

    private double cameraOffsetX;
    private double cameraOffsetY;
    private double cameraOffsetZ;

    private double cameraRotateX;
    private double cameraRotateY;
    private double cameraRotateZ;

    private double CCD_W, CCD_H;
    private double CCD_W_P, CCD_H_P;
    private double focalLength;

    private Projection projection;
    private double[] cameraOffset;
    private Matrix3d imu2Camera;

    public double getCCD_H_P() {
        return CCD_H_P;
    }

    public double getCCD_W_P() {
        return CCD_W_P;
    }


    public BaseCameraLocationConvert() {
    }

    public Vector2d getTargetPosition(double[] attitude, Ellipsoid ellipsoid, Coordinate vehicle, Coordinate target) {
        // Null here means a setter has not run yet. The method also returns null when
        // Projection.project finds the target's camera-frame z is not below zero.
        if (projection == null || cameraOffset == null || imu2Camera == null) return null;
        //坐标转换，计算相机位置
        Matrix3d rotateMatrix = projection.getRotatedProjectionMatrix(attitude, imu2Camera);
        Coordinate cameraLocation = projection.getCameraLocation(ellipsoid, vehicle, cameraOffset, attitude);
        return projection.project(ellipsoid, cameraLocation, target, rotateMatrix);
    }

    public void setCameraAttitude(double offsetX, double offsetY, double offsetZ, double rotateX, double rotateY, double rotateZ) {
        cameraOffsetX = offsetX;
        cameraOffsetY = offsetY;
        cameraOffsetZ = offsetZ;
        cameraRotateX = rotateX;
        cameraRotateY = rotateY;
        cameraRotateZ = rotateZ;
        cameraOffset = new double[3];
        cameraOffset[0] = cameraOffsetX;
        cameraOffset[1] = cameraOffsetY;
        cameraOffset[2] = cameraOffsetZ;

        // Angles arrive in degrees. JOML post-multiplies each rotation, so the stored matrix
        // equals Rx * Ry * Rz.
        imu2Camera = new Matrix3d();
        imu2Camera.rotateX(Math.toRadians(rotateX));
        imu2Camera.rotateY(Math.toRadians(rotateY));
        imu2Camera.rotateZ(Math.toRadians(rotateZ));
    }

    public void setCameraInfo(double CCD_W, double CCD_H, double CCD_W_P, double CCD_H_P, double center_U_P, double center_V_P, double focalLength) {
        this.CCD_W = CCD_W;
        this.CCD_H = CCD_H;
        this.CCD_W_P = CCD_W_P;
        this.CCD_H_P = CCD_H_P;
        this.focalLength = focalLength;
        // Focal length is converted to pixels per axis as focal * pixels / sensor size. For
        // example, 8 mm with 1280 px across 6.4 mm gives fx = 1600. A zero sensor size makes the
        // factor infinite.
        projection = new Projection(focalLength * CCD_W_P / CCD_W, focalLength * CCD_H_P / CCD_H, center_U_P, center_V_P, CCD_W_P, CCD_H_P);
    }
}
