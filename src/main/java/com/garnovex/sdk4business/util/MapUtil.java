package com.garnovex.sdk4business.util;

import com.garnovex.sdk4business.bean.ProjectBean;

import org.locationtech.jts.geom.Coordinate;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import java.util.List;

public class MapUtil {

    /**
     * Shows the current position and the target together. Closer than one metre the map only
     * centres on the target.
     */
    public static void zoomToBoundingBox(MapView map, GeoPoint current, GeoPoint target, double distance) {
        if (map == null || target == null) {
            return;
        }
        if (current == null || distance < 1) {
            map.getController().setCenter(target);
            return;
        }
        BoundingBox box = new BoundingBox(
                Math.max(current.getLatitude(), target.getLatitude()),
                Math.max(current.getLongitude(), target.getLongitude()),
                Math.min(current.getLatitude(), target.getLatitude()),
                Math.min(current.getLongitude(), target.getLongitude()));
        map.zoomToBoundingBox(box.increaseByScale(1.5f), true);
    }

    /**
     * Control points (latitude, longitude as decimal-degree text, ellipsoidal height) in project plane
     * coordinates: x east, y north, z height.
     */
    public static Coordinate[] BLHToxyhArray(List<ProjectBean.MControlPointBean> controlPoints) {
        if (controlPoints == null) {
            return new Coordinate[0];
        }
        Coordinate[] coordinates = new Coordinate[controlPoints.size()];
        for (int i = 0; i < controlPoints.size(); i++) {
            ProjectBean.MControlPointBean point = controlPoints.get(i);
            coordinates[i] = CoordTransformService.getInstance().transformBLH2NEH(
                    Double.parseDouble(point.getMB()), Double.parseDouble(point.getML()), point.getMEarthH());
        }
        return coordinates;
    }
}
