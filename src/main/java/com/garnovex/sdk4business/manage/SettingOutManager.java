/*
 * Computes stake-out guidance: the offset between the current position and a chosen target point,
 * with its azimuth and horizontal distance. A single shared instance holds the target. setTarPoint
 * also caches the target's design height, converting through CoordTransformService when the target
 * is not in NEH form, and getCurBlh converts the other way. calPointSettingOutResult refills one
 * reused result object on every call.
 */
package com.garnovex.sdk4business.manage;

import com.garnovex.sdk4business.bean.PointSettingOutResult;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.sdk4business.util.CoordTransformService;

import org.locationtech.jts.geom.Coordinate;

//放样管理类

public class SettingOutManager {
    /**
     * Reused by every call, so a result returned earlier changes when the next one is computed.
     */
    private PointSettingOutResult result = new PointSettingOutResult();
    private TargetPoint tarPoint;
    private double tarPointDesignH;

    private static volatile SettingOutManager instance;

    private SettingOutManager(){}

    public static SettingOutManager getInstance(){
        if (instance == null){
            synchronized (SettingOutManager.class){
                if (instance == null){
                    instance = new SettingOutManager();
                }
            }
        }

        return  instance;
    }

    /**
     * Converts atan2(dy, dx) to degrees in [0, 360). Called with dN as x and dE as y, it measures
     * from north toward east. For example, dN 0 and dE 1 give 90; dN -1 and dE 0 give 180; dN 0
     * and dE -1 give -90 + 360 = 270.
     */
    public static double getAzimuth(double begin_x, double begin_y, double end_x, double end_y){

        double deltaX = end_x-begin_x;
        double deltaY = end_y-begin_y;
        double angle = Math.atan2(deltaY,deltaX)*180.0 / Math.PI;

        if (angle<0.0){
            angle += 360.0;
        }

        return (angle>360.0) ? angle-360.0 : angle;
    }

    //计算设计点的设计高程
    private double getTargetPointDesignH() {
        // For NEH targets the stored altitude already is the height; otherwise the point is
        // transformed and its z part is used. No target gives 0.
        if (tarPoint == null) {
            return 0;
        }
        double tarNORHBLH;
        if (tarPoint.isNEH()) {
            tarNORHBLH = tarPoint.getGeoPoint().getAltitude();
        } else {
            Coordinate tarBLH = CoordTransformService.getInstance().transformBLH2NEH(tarPoint.getGeoPoint().getLatitude(), tarPoint.getGeoPoint().getLongitude(), tarPoint.getGeoPoint().getAltitude());
            tarNORHBLH = tarBLH.z;
        }
        return tarNORHBLH;
    }

    /**
     * Offsets are current minus target, so the azimuth points from the target toward the current
     * position. Target coordinates come from the arguments; tarPoint supplies only the name.
     */
    public PointSettingOutResult calPointSettingOutResult(double curN, double curE, double curH, double tarN, double tarE, double tarH){

        if (tarPoint != null) {
            if (tarPoint.getPointName() == null) {
                result.setName("");
            } else {
                result.setName(tarPoint.getPointName());
            }
        } else {
            result.setName("");
        }

        result.setdN(curN-tarN);
        result.setdE(curE-tarE);
        result.setdH(curH-tarH);

        result.setAzimuth(getAzimuth(0,0,result.getDetalN(),result.getDetalE()));
        // Heights are passed as 0, so only the horizontal offsets enter the distance.
        result.setDistance(CommonFunction.getDistance(0,0,0,result.getDetalN(),result.getDetalE(),0));

        return result;
    }


    public TargetPoint getTarPoint() {
        return tarPoint;
    }

    public double getTarPointDesignH() {
        return tarPointDesignH;
    }

    /**
     * The design height is computed once here and not refreshed afterwards.
     */
    public void setTarPoint(TargetPoint tarPoint) {
        this.tarPoint = tarPoint;
        tarPointDesignH = getTargetPointDesignH();
    }

    /**
     * For NEH targets the latitude, longitude and altitude fields hold N, E and H and are
     * converted. The result is ordered latitude, longitude, height (Coordinate y, x, z), or null
     * without a target.
     */
    public double[] getCurBlh() {
        if (tarPoint == null) {
            return null;
        }

        double[] blh = new double[3];
        if (tarPoint.isNEH()){
            Coordinate coordinate = CoordTransformService.getInstance().transformNEH2BLH(tarPoint.getGeoPoint().getLatitude(), tarPoint.getGeoPoint().getLongitude(), tarPoint.getGeoPoint().getAltitude());
            blh[0] = coordinate.y;
            blh[1] = coordinate.x;
            blh[2] = coordinate.z;
        } else {
            blh[0] = tarPoint.getGeoPoint().getLatitude();
            blh[1] = tarPoint.getGeoPoint().getLongitude();
            blh[2] = tarPoint.getGeoPoint().getAltitude();
        }
        return blh;
    }
}
