/*
 * Keeps one stake-out line for the app and computes positions against it. BLH points are converted
 * to plane north, east and height, and each consecutive pair is added to a CStakeLineManage as one
 * segment. StakeCalculate finds the nearest segment and fills the caller's result, adding that
 * segment's mileage. It then stores the target position, converted back to BLH, in curBlh. The
 * start and end getters convert the first and last segment ends back to BLH. setLineCoordinateList
 * must run before the other calls can find any segment.
 */
package com.garnovex.sdk4business.manage;

import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.sdk4business.util.CoordTransformService;

import java.util.List;

import org.locationtech.jts.geom.Coordinate;

public class LineStakeManager {
    private CStakeLineManage cStakeLineManage;
    private List<Coordinate> coordinateList;
    private static volatile LineStakeManager instance;
    /**
     * Height from the latest StakeCalculate call, compared with curBlh's height in the start and
     * end getters.
     */
    private double currentLocationH;

    private Coordinate startCoordinate;
    private Coordinate endCoordinate;
    /**
     * Latest target as latitude, longitude and height; null after a call whose target index is out
     * of range.
     */
    private double[] curBlh =new double[3] ;

    public static LineStakeManager getInstance(){
        if(instance == null){
            synchronized (LineStakeManager.class){
                if(instance == null){
                    instance = new LineStakeManager();
                }
            }
        }
        return instance;
    }

    private LineStakeManager(){
        currentLocationH = 0;
        cStakeLineManage = new CStakeLineManage();
    }

	/**
	 * Adds deltaN to the first argument and deltaE to the second, then passes the sums to
	 * transformNEH2BLH as north and east. The values given here as latitude and longitude are
	 * therefore used as plane coordinates. An index below zero or at least the segment count
	 * leaves no target, so curBlh becomes null.
	 */
	private void caBLH(double Latitude, double Longitude, double Altitude, tagStakeResult tagStakeresult, boolean status) {
		if ((tagStakeresult.getTargetIndex() < 0) || (tagStakeresult.getTargetIndex() >= cStakeLineManage.GetPolylineCount())) {
			curBlh = null;
		} else {
            double[] ne = new double[] {tagStakeresult.getDetalN() + Latitude, tagStakeresult.getDetalE() +Longitude};
            double h = tagStakeresult.getDetalH() + Altitude;

            Coordinate coordinate = new Coordinate(ne[1], ne[0],h);
            coordinate = CoordTransformService.getInstance().transformNEH2BLH(coordinate);
            // a previous call with an invalid target may have cleared the array
            if (curBlh == null) {
                curBlh = new double[3];
            }
            // Coordinate keeps east in x and north in y, so after transformation y is latitude and
            // x is longitude.
            curBlh[0] = coordinate.y;
            curBlh[1] = coordinate.x;
            curBlh[2] = coordinate.z;
		}
	}

    public double[] getCurBlh() {
        return curBlh;
    }

    /**
     * 整条线的起点坐标
     * @return BLH数组
     */
    public double[] getStartCoordinate(){
        // With no segments GetPolylineItem(0) fails and null is returned.
        double[] blh = new double[3];
        tagPolylineItem item = new tagPolylineItem();
        if(! cStakeLineManage.GetPolylineItem(0,item)) {
            return null;
        }else {
            Coordinate coordinate = new Coordinate(item.getStartEast(),item.getStartNorth(),item.getStartHeight());
            startCoordinate = CoordTransformService.getInstance().transformNEH2BLH(coordinate);
            if(startCoordinate != null) {
                // Height is kept only when the last located height lies within 0.7 of the target
                // height. With 10.2 and 10.6 the gap is 0.4, so z is kept; with 10.2 and 11.0 the
                // gap is 0.8, so height becomes 0. A null curBlh also gives 0.
                if(curBlh != null && Math.abs(currentLocationH - curBlh[2]) < 0.7){
                    blh[0] = startCoordinate.y;
                    blh[1] = startCoordinate.x;
                    blh[2] = startCoordinate.z;
                }else{
                    blh[0] = startCoordinate.y;
                    blh[1] = startCoordinate.x;
                    blh[2] = 0;
                }
                return blh;
            }else{
                return null;
            }
        }
    }

    /**
     * 整条线的终点坐标
     * @return BLH数组
     */
    public double[] getEndCoordinate(){
        double[] blh = new double[3];
        tagPolylineItem item = new tagPolylineItem();
        int count = cStakeLineManage.GetPolylineCount();
        // Checked first, because count-1 would otherwise ask for index -1.
        if(count == 0){
            return null;
        }
        if(! cStakeLineManage.GetPolylineItem(count-1,item)) {
            return null;
        }else {
            Coordinate coordinate = new Coordinate(item.getEndEast(),item.getEndNorth(),item.getEndHeight());
            endCoordinate = CoordTransformService.getInstance().transformNEH2BLH(coordinate);
            if(endCoordinate != null) {
                if(curBlh != null && Math.abs(currentLocationH - curBlh[2]) < 0.7){
                    blh[0] = endCoordinate.y;
                    blh[1] = endCoordinate.x;
                    blh[2] = endCoordinate.z;
                }else{
                    blh[0] = endCoordinate.y;
                    blh[1] = endCoordinate.x;
                    blh[2] = 0;
                }
                return blh;
            }else{
                return null;
            }
        }
    }

    public eFileError StakeCalculate(double lat, double lon, double hei,tagStakeResult result){
        // When no nearest segment is found, -1 is replaced with the first segment.
        int index = cStakeLineManage.GetLatestPolyline(lat,lon);
		if(index == -1) {
			index = 0;
		}
        eFileError eFileError = cStakeLineManage.StakeCalculate(index, lat, lon, hei, result);
        tagPolylineItem tagPolylineItem = new tagPolylineItem();
        // Set before the result is checked, so the height changes even when the calculation fails.
        currentLocationH = hei;
        if (eFileError.SCD_SUCCEED == eFileError) {
            if(!cStakeLineManage.GetPolylineItem(result.getTargetIndex(), tagPolylineItem)) {
                // Returns before caBLH, so curBlh keeps its previous value on this path.
                return eFileError.SCD_ERROR_FILE_ID_WRONG;
            } else {
                // Converts the mileage within the segment into mileage along the whole line, so
                // 12.5 into a segment that starts at 100 becomes 112.5.
                result.setMileage(result.getMileage() + tagPolylineItem.getMileage());
            }
        }

        // Also runs when the calculation fails, using whatever target index the result then holds.
        caBLH(lat, lon, hei, result, true);

        return eFileError;
    }

    public void setLineCoordinateList(List<Coordinate> coordinateList) {
        // A new manager drops all earlier segments, so each call replaces the line rather than
        // adding to it.
        cStakeLineManage = new CStakeLineManage();
        this.coordinateList = coordinateList;
        // n points give n-1 segments; a list with zero or one point gives none.
        for (int i = 0; i < coordinateList.size()-1; i++) {
            tagPolylineItem item = new tagPolylineItem();
            Coordinate coordinateStart = coordinateList.get(i);
            Coordinate coordinateEnd = coordinateList.get(i + 1);
            // Points store longitude in x and latitude in y, so y is passed first as latitude.
            Coordinate coordinateStartXYZ = CoordTransformService.getInstance().transformBLH2NEH(coordinateStart.y,coordinateStart.x,coordinateStart.z);
            Coordinate coordinateEndXYZ = CoordTransformService.getInstance().transformBLH2NEH(coordinateEnd.y,coordinateEnd.x,coordinateEnd.z);
            item.setStartEast(coordinateStartXYZ.x);
            item.setStartNorth(coordinateStartXYZ.y);
            item.setStartHeight(coordinateStartXYZ.z);
            item.setEndEast(coordinateEndXYZ.x);
            item.setEndNorth(coordinateEndXYZ.y);
            item.setEndHeight(coordinateEndXYZ.z);
            cStakeLineManage.AddPolylineItem(item);
        }
    }

    public List<Coordinate> getLineCoordinateList() {
        return coordinateList;
    }

}
