/*
 * Projects survey points into camera pixels through ArRtkAlgorithm, working from latitude and
 * longitude offsets relative to the project origin. setCameraPara must be called before
 * setCameraData, because setCameraData copies the frame size into the stored parameters and only
 * then creates the algorithm. Until that happens, every projection method returns null. setOrigin
 * converts a north/east/height point to latitude/longitude/height and keeps its difference from
 * the project origin, which getCurrentPixel projects. The inherited bodyPixel and targetPixel
 * objects are overwritten and returned, so callers get the same object on each call.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.sxyz.arrtksdk.algo.ArRtkAlgorithm;
import com.sxyz.arrtksdk.algo.ArRtkCameraData;
import com.sxyz.arrtksdk.algo.ArRtkCameraPara;
import com.sxyz.arrtksdk.algo.ArRtkPoint2D;
import com.sxyz.arrtksdk.algo.ArRtkPoint3D;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.SettingsHolder;
import java.util.ArrayList;

public class ArRtkOverlay extends ArOverlayBase
{
    /**
     * Degree and height difference between the point given to setOrigin and the project origin;
     * null until setOrigin runs.
     */
    private tagBLHCoord offset = null;
    private ArRtkAlgorithm algorithm = null;
    private ArRtkCameraData cameraData = null;
    private ArRtkCameraPara cameraPara = null;

    @Override
    public PointF getDeviceOrigin()
    {
        if(algorithm == null)
            return null;

        // The device point sits at the configured device height straight above the frame origin,
        // so the result is where that point lands in the image.
        ArRtkPoint3D dev = new ArRtkPoint3D(0, 0, SettingsHolder.getInstance().getDeviceHeight());
        ArRtkPoint2D pixel = algorithm.calcDev2Pix(cameraPara, dev);
        bodyPixel.x = (float)pixel.getX();
        bodyPixel.y = (float)pixel.getY();

        // Returns the shared bodyPixel, which each call overwrites.
        return bodyPixel;
    }

    @Override
    public PointF getCurrentPixel()
    {
        if(algorithm == null || offset == null)
            return null;

        if(targetPixel == null)
        {
            targetPixel = new PointF();
        }
        // Latitude and longitude offsets are in degrees and are converted to radians for the
        // algorithm; a 0.001° offset becomes about 1.745e-5 rad, while the height passes through
        // unchanged.
        ArRtkPoint3D blh = new ArRtkPoint3D(offset.getLatitude() * Math.PI / 180.0, offset.getLongitude() * Math.PI / 180.0, offset.getHeight());
        ArRtkPoint2D pixel = algorithm.calcBlh2Pix(cameraPara, cameraData, blh);
        targetPixel.x = (float)pixel.getX();
        targetPixel.y = (float)pixel.getY();

        return targetPixel;
    }

    @Override
    public PointF toPixel(double north, double east, double height)
    {
        if(algorithm == null)
            return null;

        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(north,east,height);
        double elev = blh.getHeight() - origin.getHeight();
        // Once an origin is set, the projected height is the origin offset's height rather than
        // this point's own height difference from the project origin.
        if(offset != null)
            elev = offset.getHeight();

        ArRtkPoint3D pos = new ArRtkPoint3D((blh.getLatitude() - origin.getLatitude()) * Math.PI / 180.0f, (blh.getLongitude() - origin.getLongitude()) * Math.PI / 180.0f, elev);
        ArRtkPoint2D pixel = algorithm.calcBlh2Pix(cameraPara, cameraData, pos);
        return new PointF((float)pixel.getX(), (float)pixel.getY());
    }

    @Override
    public PointF[] toPixels(ArrayList<tagNEhCoord> arrayList)
    {
        if(algorithm == null)
            return null;

        // One pixel per input, in the same order; the project origin is read once for the whole
        // list.
        PointF[] points = new PointF[arrayList.size()];
        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        for(int i=0; i<arrayList.size(); ++i)
        {
            tagNEhCoord pt = arrayList.get(i);
            tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(pt.getNorth(),pt.getEast(),pt.getHeight());
            double elev = blh.getHeight() - origin.getHeight();
            if(offset != null)
                elev = offset.getHeight();

            ArRtkPoint3D pos = new ArRtkPoint3D((blh.getLatitude() - origin.getLatitude()) * Math.PI / 180.0f, (blh.getLongitude() - origin.getLongitude()) * Math.PI / 180.0f, elev);
            ArRtkPoint2D pixel = algorithm.calcBlh2Pix(cameraPara, cameraData, pos);
            points[i] = new PointF((float)pixel.getX(), (float)pixel.getY());
        }

        return points;
    }

    @Override
    public void setOrigin(double north, double east, double height)
    {
        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        //计算BLH
        tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(north,east,height);
        // The offset object is created once and then updated in place on later calls.
        if(offset == null)
            offset = new tagBLHCoord();
        offset.setLatitude(blh.getLatitude() - origin.getLatitude());
        offset.setLongitude(blh.getLongitude() - origin.getLongitude());
        offset.setHeight(blh.getHeight() - origin.getHeight());
    }

    public void setCameraData(ArRtkCameraData cameraData)
    {
        this.cameraData = cameraData;

        // Without stored parameters the frame data is kept but the algorithm stays unset, so the
        // projection methods keep returning null.
        if(this.cameraPara != null)
        {
            cameraPara.setWidth( cameraData.getWidth());
            cameraPara.setHeight( cameraData.getHeight());
            if(algorithm == null)
            {
                algorithm = new ArRtkAlgorithm();
            }

            // The algorithm receives parameters only here; setCameraPara alone does not pass them
            // on, although the calc calls always pass the current cameraPara field.
            algorithm.setCameraPara(cameraPara);
        }
    }

    public void setCameraPara(ArRtkCameraPara cameraPara)
    {
        this.cameraPara = cameraPara;
    }

}
