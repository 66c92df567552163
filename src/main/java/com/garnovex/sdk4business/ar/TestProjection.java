/*
 * Projects points given as JTS Coordinates into pixel positions of a pinhole camera, with optional
 * lens distortion added or removed. Most projection methods pass the point and a start point to
 * Transformations3D.geodetic2enu, rotate the resulting offset with a caller-supplied quaternion or
 * matrix, divide x and y by z, scale by fx and fy and add cx and cy. The constructor reads
 * intrinsics, distortion coefficients and the camera and antenna-phase offsets from the GNSS
 * device content, refreshCameraParam reads them again, and the projection methods share these
 * fields. BLH2Camera2 and getPointInEnu instead place a point straight below the IMU at the
 * current antenna or camera height and carry it through the calibrated IMU-camera rotation.
 */
package com.garnovex.sdk4business.ar;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.rtk.camera.base.Transformations3D;

import org.joml.Matrix3d;
import org.joml.Quaterniond;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.proj4j.datum.Ellipsoid;

public class TestProjection {
    /**
     * Rebuilt from device calibration at the start of each BLH2Camera2 call, so the in-place
     * conjugate there does not carry over to the next call.
     */
    private Quaterniond r_imu_cam;
    /**
     * Scratch vector written by BLH2Camera2 and getPointInEnu; JOML sub and add change it in
     * place, so afterwards it holds the offset point rather than the height vector.
     */
    private Vector3d pointInImu;
    //带畸变
    private double[] cameraMatrix = new double[4];
    /**
     * Only indexes 0 to 3 are ever filled, so k3 to k6 stay 0.0, and in both distortion methods
     * the rational factor is 1.
     */
    private double[] distortionCoeff = new double[8];
    private Vector3d camInImu;//相机在GPS坐标系的偏移
    private Vector3d phaseInImu;//天线相位中心在GPS坐标系的偏移
    /**
     * Pinhole intrinsics used directly by the projection methods; cameraMatrix mirrors them for
     * the distortion helpers, and both are set together in the constructor and refreshCameraParam.
     */
    private double fx,fy,cx,cy;
    public TestProjection(double fx, double fy, double cx, double cy){
        this.fx = fx;
        this.fy = fy;
        this.cx = cx;
        this.cy = cy;
        cameraMatrix[0] = fx;
        cameraMatrix[1] = fy;
        cameraMatrix[2] = cx;
        cameraMatrix[3] = cy;
        // The cast fails with ClassCastException if the device content is not a GpsDefaultContent.
        GpsDefaultContent content = (GpsDefaultContent) (GnssDeviceUtils.getGnss().getContent());
        distortionCoeff[0] = content.getCameraCalibrationParaRadial1();
        distortionCoeff[1] = content.getCameraCalibrationParaRadial2();
        distortionCoeff[2] = content.getCameraCalibrationParaTangential1();
        distortionCoeff[3] = content.getCameraCalibrationParaTangential2();
        camInImu = new Vector3d(
                content.getCameraCalibrationI2cParaImuZOffsetX(),
                content.getCameraCalibrationI2cParaImuZOffsetY(),
                content.getCameraCalibrationI2cParaImuZOffsetZ());
        phaseInImu = new Vector3d(
                content.getCameraCalibrationI2pParaOffsetX(),
                content.getCameraCalibrationI2pParaOffsetY(),
                content.getCameraCalibrationI2pParaOffsetZ());
    }
    private Vector2d  distortPoints(Vector2d src, double[] K, double[] D) {
        double fx = K[0];
        double fy = K[1];
        double cx = K[2];
        double cy = K[3];


        double k1 = D[0];
        double k2 = D[1];
        double p1 = D[2];
        double p2 = D[3];
        double k3 = D[4];
        double k4 = D[5];
        double k5 = D[6];
        double k6 = D[7];
        // Converts the pixel back to normalized image coordinates, so callers pass an already
        // projected pixel. Example: with k1=0.1 and the other coefficients 0, x=0.5 and y=0 give
        // r2=0.25, kr=1.025 and a distorted x of 0.5125 before it is scaled back to pixels.
        double x = (src.x - cx) / fx;
        double y = (src.y - cy) / fy;
        double r2 = x*x + y *y;
        double kr = 1 + k1*r2 + k2*r2*r2 + k3*r2*r2*r2;
        double kd = 1 / (1 + k4*r2 + k5*r2*r2 + k6*r2*r2*r2);

        // the rational factor kd scales only the radial term, not the tangential one
        double xDistorted = (x*kr*kd + (2.0*p1*x*y + p2*(r2+2*x*x)))*fx+cx;
        double yDistorted = (y*kr*kd + (p1*(r2+2*y*y) + 2*p2*x*y))*fy+cy;
        return new Vector2d(xDistorted, yDistorted);
    }

    public Vector3d BLH2Camera(Ellipsoid ellipsoid, Coordinate startPoint, Coordinate point, Quaterniond r){
        Vector3d p = null;
        double x0,y0;
        try{
            // If the conversion or rotation throws, p is still null and null is returned.
            double[] xyz = Transformations3D.geodetic2enu(ellipsoid,
                    point.x, point.y, point.z, startPoint.x, startPoint.y, startPoint.z);
            p = r.transform(new Vector3d(xyz[0], xyz[1], xyz[2]));
        }catch (Exception e){
            return p;
        }
        //camera coordinates
        if(p.z > 0.0){
            // A point in front of the camera gets a plain pinhole projection, and z is returned as
            // the third component so callers can tell which side it lies on.
            x0 = p.x * fx / p.z;
            y0 = p.y * fy / p.z;
            x0 += cx;
            y0 += cy;
            return new Vector3d(x0, y0, p.z);
        }else if (p.z == 0){
            return new Vector3d(cx, cy, p.z);
        }else if (p.z < 0){
            // Dividing by a negative z flips the signs, so both are negated back. Example:
            // p=(1,2,-4), fx=fy=100, cx=cy=50 gives x0=-25, then 25, then 75, so the point mirrors
            // onto the same side as one in front.
            x0 = p.x * fx / p.z;
            y0 = p.y * fy / p.z;
            x0*=-1;
            y0*=-1;
            x0 += cx;
            y0 += cy;
            return new Vector3d(x0, y0, p.z);
        }
        return null;
    }

    public Vector2d BLH2Camera2(){
        GpsDefaultContent content = (GpsDefaultContent) (GnssDeviceUtils.getGnss().getContent());
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        // The JOML constructor takes the quaternion components in x, y, z, w order.
        r_imu_cam = new Quaterniond(content.getCameraCalibrationI2cParaImuX(),
                content.getCameraCalibrationI2cParaImuY(),
                content.getCameraCalibrationI2cParaImuZ(),
                content.getCameraCalibrationI2cParaImuW());
        // Height priority: the NMEA antenna height, then the NMEA camera height, then the device's
        // HL1 antenna height; a value of exactly zero counts as unset.
        if(nmea0183Data.antennaHeight != 0){
            pointInImu = new Vector3d(
                    0.0, 0.0, -nmea0183Data.antennaHeight);
        }else if(nmea0183Data.cameraHeight != 0){
            pointInImu = new Vector3d(
                    0.0, 0.0, -nmea0183Data.cameraHeight);
        }else{
            pointInImu = new Vector3d(
                    0.0, 0.0, -content.getAntennaInfoHL1());
        }
        // Moves the point from the IMU frame to the camera origin and adds the antenna
        // phase-centre offset.
        Vector3d xyz = pointInImu.sub(camInImu).add(phaseInImu);
        // Calling conjugate() without a destination changes r_imu_cam itself, and the conjugate
        // rotation takes the point from the IMU frame into the camera frame.
        Vector3d p = r_imu_cam.conjugate().transform(xyz);
        //camera coordinates
        if(p.z != 0.0){
            double x0 = p.x * fx / p.z;
            double y0 = p.y * fy / p.z;
            x0 += cx;
            y0 += cy;
            return new Vector2d(x0, y0);
        }else if (p.x == 0 && p.y == 0 ){
            return new Vector2d(cx, cy);
        }
        return null;
    }

    public Vector2d  BLH2CameraAddDistort(Ellipsoid ellipsoid, Coordinate startPoint, Coordinate point, Quaterniond r){

        // Has no try block, so exceptions from the conversion or a null argument reach the caller.
        double []xyz = Transformations3D.geodetic2enu(ellipsoid,
                point.x, point.y, point.z, startPoint.x, startPoint.y, startPoint.z);
        Vector3d p = r.transform(new Vector3d(xyz[0], xyz[1], xyz[2]));
        //camera coordinates
        if(p.z != 0.0){
            double x0 = p.x * fx / p.z;
            double y0 = p.y * fy / p.z;
            x0 += cx;
            y0 += cy;
            //calculate distortion
            return distortPoints(new Vector2d(x0, y0), cameraMatrix, distortionCoeff);
        }else if (p.z == 0 && p.x == 0 && p.y == 0){
            return new Vector2d(cx, cy);
        }
        return null;
    }
    /**
     * blh转换到相机坐标系
     */
    public Vector2d BLH2CameraUnDistort(Ellipsoid ellipsoid, Coordinate startPoint, Coordinate point, Quaterniond r){
        Vector3d p;
        try {
            double []xyz = Transformations3D.geodetic2enu(ellipsoid,
                    point.x, point.y, point.z, startPoint.x, startPoint.y, startPoint.z);
            p = r.transform(new Vector3d(xyz[0], xyz[1], xyz[2]));
        }catch (Exception e){
            return null;
        }
        //camera coordinates
        if(p.z != 0.0){
            double x0 = p.x * fx / p.z;
            double y0 = p.y * fy / p.z;
            x0 += cx;
            y0 += cy;
            //remove distortion
            return undistortPoints(new Vector2d(x0, y0), cameraMatrix, distortionCoeff);
        }else if (p.z == 0 && p.x == 0 && p.y == 0){
            return new Vector2d(cx, cy);
        }
        return null;
    }

    public Coordinate getCameraLocation(Ellipsoid ellipsoid, Coordinate startPoint, double[] rotate, double[] offset){
        // The start point is passed with zero offsets, and the rotation angles and offset come
        // from the caller; both arrays must hold at least three entries.
        double xyz[] = Transformations3D.vehicle2geodetic(ellipsoid,
                startPoint.x, startPoint.y, startPoint.z, 0.0,0.0, 0.0,
                rotate[0],rotate[1],rotate[2],offset[0],offset[1],offset[2]);
        return new Coordinate(xyz[0], xyz[1], xyz[2]);
    }
    /**
     * Returns the rotated ENU offset without projecting, so the sign of z stays visible.
     */
    public Vector3d getPointInCamera(Ellipsoid ellipsoid, Coordinate startPoint, Coordinate point, Quaterniond r){
        double []xyz = Transformations3D.geodetic2enu(ellipsoid,
                point.x, point.y, point.z, startPoint.x, startPoint.y, startPoint.z);
        return r.transform(new Vector3d(xyz[0],xyz[1],xyz[2]));
    }

    public double[] getPointInENU(Ellipsoid ellipsoid, Coordinate startPoint, Coordinate point){
        return Transformations3D.geodetic2enu(ellipsoid, point.x, point.y, point.z, startPoint.x, startPoint.y, startPoint.z);
    }

    public Vector3d getPointInEnu(Quaterniond r){
        GpsDefaultContent content = (GpsDefaultContent) (GnssDeviceUtils.getGnss().getContent());
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        // Local quaternion, unlike BLH2Camera2, so the later mul leaves no field changed.
        Quaterniond r_imu_cam = new Quaterniond(content.getCameraCalibrationI2cParaImuX(),
                content.getCameraCalibrationI2cParaImuY(),
                content.getCameraCalibrationI2cParaImuZ(),
                content.getCameraCalibrationI2cParaImuW());
        // Unlike BLH2Camera2, this method does not fall back to the NMEA camera height.
        if(nmea0183Data.antennaHeight != 0){
            pointInImu = new Vector3d(
                    0.0, 0.0, -nmea0183Data.antennaHeight);
        }else{
            pointInImu = new Vector3d(
                    0.0, 0.0, -content.getAntennaInfoHL1());
        }
        Vector3d xyz = pointInImu.sub(camInImu).add(phaseInImu);
        // r is inverted into a new quaternion, so the caller's r is left as it was. mul gives
        // r_imu_cam * r^-1, which applies r^-1 to a vector first.
        Quaterniond imu2enu = r_imu_cam.mul(r.invert(new Quaterniond()));
        return imu2enu.transform(xyz);
    }

    public Matrix3d getRotatedProjectionMatrixZXY(double[] rotate, Matrix3d matrix){
        Vector3d euler = new Vector3d(rotate[0], rotate[1],rotate[2]);
        // The Euler rotation is applied after the given matrix. JOML mul changes the new Euler
        // matrix, not the argument.
        return Transformations3D.eulerAngle2Matrix3d(euler, Transformations3D.EulerAnglesType.ZXY).mul(matrix);
    }

    public Matrix3d getRotatedProjectionMatrixZYX(double[] rotate, Matrix3d matrix){
        Vector3d euler = new Vector3d(rotate[0], rotate[1],rotate[2]);
        return Transformations3D.eulerAngle2Matrix3d(euler, Transformations3D.EulerAnglesType.ZYX).mul(matrix);
    }

    public Vector3d getTransform3d(Ellipsoid ellipsoid, Coordinate startPoint, Coordinate point, Quaterniond r){
        double []xyz = Transformations3D.geodetic2enu(ellipsoid,
                point.x, point.y, point.z, startPoint.x, startPoint.y, startPoint.z);
        return r.transform(new Vector3d(xyz[0], xyz[1], xyz[2]));
    }

    public Vector2d project(Ellipsoid ellipsoid, Coordinate startPoint, Coordinate point, Matrix3d matrix3d){
        double []xyz = Transformations3D.geodetic2enu(ellipsoid,
                point.x, point.y, point.z, startPoint.x, startPoint.y, startPoint.z);
        // The ENU offset is shifted by subtracting one fixed offset and adding another before the
        // rotation.
        Vector3d origin = new Vector3d(-0.028759, -0.015833, -0.02702);
        Vector3d cam0 = new Vector3d(-0.02948, 0.023477, 0.02504);
        Vector3d p = matrix3d.transform(new Vector3d(xyz[0], xyz[1], xyz[2]).sub(origin).add(cam0));

        //camera coordinates
        if(p.z < 0){
            double x0 = p.x * fx / p.z;
            double y0 = p.y * fy / p.z;
            x0 += cx;
            y0 += cy;
            return new Vector2d(x0, y0);
        }
        return null;
    }

    /**
     * Must run after intrinsics change, or the projection and distortion methods keep the old
     * values; it reloads the distortion and offsets from the device as the constructor does.
     */
    public void refreshCameraParam(double fx, double fy, double cx, double cy){
        this.fx = fx;
        this.fy = fy;
        this.cx = cx;
        this.cy = cy;
        this.cameraMatrix[0] = fx;
        this.cameraMatrix[1] = fy;
        this.cameraMatrix[2] = cx;
        this.cameraMatrix[3] = cy;
        GpsDefaultContent content = (GpsDefaultContent) (GnssDeviceUtils.getGnss().getContent());
        this.distortionCoeff[0] = content.getCameraCalibrationParaRadial1();
        this.distortionCoeff[1] = content.getCameraCalibrationParaRadial2();
        this.distortionCoeff[2] = content.getCameraCalibrationParaTangential1();
        this.distortionCoeff[3] = content.getCameraCalibrationParaTangential2();
        camInImu = new Vector3d(
                content.getCameraCalibrationI2cParaImuZOffsetX(),
                content.getCameraCalibrationI2cParaImuZOffsetY(),
                content.getCameraCalibrationI2cParaImuZOffsetZ());
        phaseInImu = new Vector3d(
                content.getCameraCalibrationI2pParaOffsetX(),
                content.getCameraCalibrationI2pParaOffsetY(),
                content.getCameraCalibrationI2pParaOffsetZ());
    }

    public Vector2d undistortPoints(Vector2d dst, double[] K, double[] D){
        double fx = K[0];
        double fy = K[1];
        double cx = K[2];
        double cy = K[3];
        double k1 = D[0];
        double k2 = D[1];
        double p1 = D[2];
        double p2 = D[3];
        double k3 = D[4];
        double k4 = D[5];
        double k5 = D[6];
        double k6 = D[7];
        // Also the public inverse of distortPoints, and it likewise starts from a pixel and
        // returns a pixel.
        double xd=(dst.x - cx)/fx, yd=(dst.y - cy)/fy;
        // iterative inversion starts from the distorted normalized point
        double xud=xd,yud=yd;
        double kc = 0;
        double r2 = 0;
        double kd = 0;
        double kx = 0;
        double ky = 0;
        // Fixed-point iteration: each pass removes the tangential term found at the current
        // estimate and divides by the radial factor there. Example: k1=0.1 and the others 0, with
        // xd=0.5, give 0.4878 after one pass and settle near 0.4884, which distorts back to
        // 0.5000.
        for(int i = 0; i < 10; i++){
            r2 = xud*xud+yud*yud;
            kc = 1 / (1 + k1*r2 + k2*r2*r2 + k3*r2*r2*r2);
            kd = 1 + k4*r2 + k5*r2*r2 + k6*r2*r2*r2;
            kx = 2*p1*xud*yud+p2*(r2 + 2*xud*xud);
            ky = p1*(r2+2*yud*yud)+2*p2*xud*yud;
            xud = (xd - kx)*kc*kd;
            yud = (yd - ky)*kc*kd;
        }
        // Ten passes are a fixed count with no convergence check, so strong distortion far from
        // the centre may not settle.
        return new Vector2d(xud * fx + cx, yud * fy + cy);
    }

}
