/*
 * Projects survey points into screen pixels with TestProjection, using the camera position and
 * orientation in the GNSS device's latest NMEA data. getCurrentPixel creates the projection lazily
 * from the device's camera calibration values, so toPixel and toPixels return null until it has
 * run once. setOrigin stores the chosen point's latitude, longitude and height difference from the
 * project origin. getCurrentPixel projects that offset, and the other methods use its height in
 * place of each point's own. Raw projection output is scaled to the size set by setScreenSize,
 * with a different pair of divisors depending on whether behind view is enabled.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.ar.TestProjection;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import java.util.ArrayList;

import org.joml.Quaterniond;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.proj4j.datum.Ellipsoid;

public class SensorArOverlay extends ArOverlayBase
{
    /**
     * These defaults apply until setScreenSize is called; all pixel scaling multiplies by them.
     */
    private int screenWidth = 720;      // screen width
    private int screenHeight = 1280;    // screen height
    private TestProjection projection = null;
    /**
     * Degree and height difference of the setOrigin point from the project origin; null until
     * setOrigin runs.
     */
    private tagBLHCoord offset = null;

    @Override
    public PointF getCurrentPixel()
    {
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        if(nmea0183Data == null)
            return null;

        // The projection is built once, from calibration values read on the first call, and then
        // kept for later calls and for toPixel and toPixels.
        if(projection == null)
        {
            GpsDefaultContent gpsDefaultContent = (GpsDefaultContent) GnssDeviceUtils.getGnss().getContent();
            //设置投影参数
            projection = new TestProjection(
                    gpsDefaultContent.getCameraCalibrationParaFx(),
                    gpsDefaultContent.getCameraCalibrationParaFy(),
                    gpsDefaultContent.getCameraCalibrationParaU(),
                    gpsDefaultContent.getCameraCalibrationParaV());
        }

        // This check comes after the projection is created, so the projection is set up even
        // before any origin exists.
        if(offset == null)
            return null;

        // The camera quaternion from the NMEA data is passed as x, y, z, w and conjugated before
        // use.
        Quaterniond orientation = new Quaterniond(nmea0183Data.cameraTrueQuaterniondX,
                nmea0183Data.cameraTrueQuaterniondY,
                nmea0183Data.cameraTrueQuaterniondZ,
                nmea0183Data.cameraTrueQuaterniondW).conjugate();

        Coordinate offsetView = new Coordinate(offset.getLongitude(),offset.getLatitude(), offset.getHeight());//三维视点坐标，lon lat ele
        Coordinate currentGps = new Coordinate(nmea0183Data.cameraLon,nmea0183Data.cameraLat,nmea0183Data.cameraAlt);//三维视点坐标，lon lat ele

        // The body position comes from the projection alone, independent of the target.
        Vector2d projectedBody = projection.BLH2Camera2();
        Vector3d projected = projection.BLH2Camera(Ellipsoid.WGS84, currentGps, offsetView, orientation);
        if (targetPixel == null)
        {
            targetPixel =  new PointF();
        }
        // With behind view on, bodyPixel is pinned at the horizontal centre and three screen
        // heights down, which is (360, 3840) on a 720×1280 screen. The target is scaled by 1920
        // and 1080, so a projected x of 960 gives 360 on a 720-wide screen.
        if(isBehindViewEnabled())
        {
            //bodyView的位置
            bodyPixel.x = (float) (screenWidth / 2);
            bodyPixel.y = (float) (screenHeight * 3);
            targetPixel.x = (float) (screenWidth * projected.x/1920.0);
            targetPixel.y = (float) (screenHeight *projected.y/1080.0);

            //这里判定一下Z，如果是负数，说明了它在你的背后或者前下方，坐标用2倍处理。
            if(projected.z < 0){
                targetPixel.x = targetPixel.x * 2;
                targetPixel.y = targetPixel.y * 2;
            }
        }else{
            //bodyView的位置
            bodyPixel.x = (float) (screenWidth*projectedBody.x/640.0);
            bodyPixel.y = (float) (screenHeight *projectedBody.y/960.0);
            targetPixel.x = (float) (screenWidth * projected.x/640.0);
            targetPixel.y = (float) (screenHeight *projected.y/960.0);
        }

        return targetPixel;
    }

    @Override
    public PointF toPixel(double north, double east, double height)
    {
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        // Returns null until getCurrentPixel has created the projection; bodyPixel is not updated
        // here.
        if(nmea0183Data == null || projection == null)
            return null;

        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(north,east,height);
        double latOffset = blh.getLatitude() - origin.getLatitude();
        double lonOffset = blh.getLongitude() - origin.getLongitude();
        double elev = blh.getHeight() - origin.getHeight();
        // Once an origin is set, its height replaces this point's own height difference.
        if(offset != null)
            elev = offset.getHeight();

        Quaterniond orientation = new Quaterniond(nmea0183Data.cameraTrueQuaterniondX,
                nmea0183Data.cameraTrueQuaterniondY,
                nmea0183Data.cameraTrueQuaterniondZ,
                nmea0183Data.cameraTrueQuaterniondW).conjugate();

        // Unlike in getCurrentPixel, the offset passed here is this point's own difference from
        // the project origin.
        Coordinate offsetView = new Coordinate(lonOffset,latOffset, elev);//三维视点坐标，lon lat ele
        Coordinate currentGps = new Coordinate(nmea0183Data.cameraLon,nmea0183Data.cameraLat,nmea0183Data.cameraAlt);//三维视点坐标，lon lat ele

        Vector3d projected = projection.BLH2Camera(Ellipsoid.WGS84, currentGps, offsetView, orientation);
        float x = 0.0f;
        float y = 0.0f;
        if(isBehindViewEnabled())
        {
            x = (float) (screenWidth * projected.x / 1920.0);
            y = (float) (screenHeight * projected.y / 1080.0);

            //这里判定一下Z，如果是负数，说明了它在你的背后或者前下方，坐标用2倍处理。
            if (projected.z < 0) {
                x = x * 2;
                y = y * 2;
            }
        }
        else
        {
            x = (float) (screenWidth * projected.x/640.0);
            y = (float) (screenHeight * projected.y/960.0);
        }

        return new PointF(x, y);
    }

    @Override
    public PointF[] toPixels(ArrayList<tagNEhCoord> arrayList)
    {
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        if(nmea0183Data == null || projection == null)
            return null;

        PointF[] points = new PointF[arrayList.size()];
        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        // The orientation is read once for the whole list, from the same NMEA snapshot.
        Quaterniond orientation = new Quaterniond(nmea0183Data.cameraTrueQuaterniondX,
                nmea0183Data.cameraTrueQuaterniondY,
                nmea0183Data.cameraTrueQuaterniondZ,
                nmea0183Data.cameraTrueQuaterniondW).conjugate();
        for(int i=0; i<arrayList.size(); ++i)
        {
            Coordinate currentGps = new Coordinate(nmea0183Data.cameraLon,nmea0183Data.cameraLat,nmea0183Data.cameraAlt);//三维视点坐标，lon lat ele
            tagNEhCoord pt = arrayList.get(i);
            tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(pt.getNorth(),pt.getEast(),pt.getHeight());
            double latOffset = blh.getLatitude() - origin.getLatitude();
            double lonOffset = blh.getLongitude() - origin.getLongitude();
            double elev = blh.getHeight() - origin.getHeight();
            if(offset != null)
                elev = offset.getHeight();

            Coordinate offsetView = new Coordinate(lonOffset,latOffset, elev);//三维视点坐标，lon lat ele
            Vector3d projected = projection.BLH2Camera(Ellipsoid.WGS84, currentGps, offsetView, orientation);

            float x = 0.0f;
            float y = 0.0f;
            if(isBehindViewEnabled())
            {
                x = (float) (screenWidth * projected.x / 1920.0);
                y = (float) (screenHeight * projected.y / 1080.0);

                //这里判定一下Z，如果是负数，说明了它在你的背后或者前下方，坐标用2倍处理。
                if (projected.z < 0) {
                    x = x * 2;
                    y = y * 2;
                }
            }
            else
            {
                x = (float) (screenWidth * projected.x/640.0);
                y = (float) (screenHeight * projected.y/960.0);
            }

            // Every index is filled; a point behind the camera is doubled only when behind view is
            // on, as in toPixel.
            points[i] = new PointF(x, y);
        }

        return points;
    }

    @Override
    public void setScreenSize(int width, int height)
    {
        // Affects only later scaling; bodyPixel and targetPixel keep the values computed with the
        // previous size until they are recomputed.
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void setOrigin(double north, double east, double height)
    {
        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        //计算BLH
        tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(north,east,height);
        if(offset == null)
            offset = new tagBLHCoord();
        offset.setLatitude(blh.getLatitude() - origin.getLatitude());
        offset.setLongitude(blh.getLongitude() - origin.getLongitude());
        offset.setHeight(blh.getHeight() - origin.getHeight());
    }

    /**
     * Returns true unconditionally for this overlay type.
     */
    @Override
    public boolean isSensorBased()
    {
        return true;
    }
}
