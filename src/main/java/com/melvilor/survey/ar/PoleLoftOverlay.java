/*
 * Projects survey points into the camera image through the native routines of a
 * PointLoftMapFragment, using pole geometry and camera poses supplied from outside. Poses arrive
 * through addSample into a bounded, locked history, and selectSampleAt picks the one that matches
 * a shot time. toPixel, toPixels and getCurrentPixel return null until a pose is picked and
 * setPoleAttitude has been called. setOrigin turns a north/east/height point into a local
 * east/north/up origin and a height offset relative to the project origin. getDeviceOrigin writes
 * the inherited bodyPixel, and the other methods reflect points behind the camera through that
 * pixel, so getDeviceOrigin should run first for the current frame.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.tbd.survey.fragment.PointLoftMapFragment;
import com.melvilor.base.NumberParser;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import java.util.ArrayList;

public class PoleLoftOverlay extends ArOverlayBase
{
    /**
     * One pose: a timestamp for matching against shot time, an x/y/z position and three rotation
     * values, passed to the native call in that order.
     */
    public class PoseSample
    {
        long timestamp = 0;
        double x = 0;
        double y = 0;
        double z = 0;
        double rotX = 0;
        double rotY = 0;
        double rotZ = 0;
    }

    /**
     * Used here only for its native conversion calls, each of which reports success by returning
     * 0.
     */
    private PointLoftMapFragment loftMap = new PointLoftMapFragment();

    private boolean mirrored = false;

    /**
     * The pole base, axis and attitude arrays are stored by reference, not copied; getDeviceOrigin
     * needs all three.
     */
    private double[] poleBase = null;
    private double[] poleAxis = null;

    private double[] poleAttitude = null;

    private double[] cameraMatrix = null;

    /**
     * Pose history, holding at most 16 entries, guarded by locking on the list itself.
     */
    private ArrayList<PoseSample> samples = new ArrayList<>();
    private PoseSample currentSample = null;

    /**
     * Height difference from the project origin, computed by setOrigin; once an origin is set it
     * replaces each point's own height.
     */
    private double heightOffset = 0.0;
    /**
     * Local east/north/up position (x, y, z) of the point given to setOrigin.
     */
    private tagXYZCoord origin = null;


    @Override
    public PointF getDeviceOrigin()
    {
        double[] position = new double[3];
        // The point starts pole height below the frame origin. With behind view enabled, it is
        // shifted by 2.0 along the second axis when mirrored, or by -2.0 along the first axis
        // otherwise.
        position[2] = - SolutionLocation.getInstance().getPoleHeight();
        if(isBehindViewEnabled())
        {
            if(mirrored)
            {
                position[0] = 0;
                position[1] = 2.0;
            }
            else
            {
                position[0] = -2.0;
            }
        }

        if( poleBase == null || poleAxis == null || poleAttitude == null)
        {
            return null;
        }

        double[] cameraFramePoint = new double[3];
        // The pole-frame point goes to the camera frame and then to pixels through the camera
        // matrix; a nonzero return from either step yields null and leaves bodyPixel unchanged.
        if(0 != loftMap.jniPLTGetPoleCameraFrame(position, poleBase, poleAxis, poleAttitude, cameraFramePoint))
            return null;

        double[] pixelPoint = new double[2];
        if(0 != loftMap.jniPLTConvertCameraToImageFrame(cameraFramePoint, 0, cameraMatrix, pixelPoint))
            return null;

        bodyPixel.x = (float)pixelPoint[0];
        bodyPixel.y = (float)pixelPoint[1];
        return bodyPixel;
    }

    @Override
    public PointF getCurrentPixel()
    {
        if(origin == null || currentSample == null || poleAttitude == null)
            return null;

        double[] originPoint = {origin.getX(), origin.getY(), origin.getZ()};
        double[] position = new double[3];
        position[0] = currentSample.x;
        position[1] = currentSample.y;
        position[2] = currentSample.z;
        double[] rotation = new double[3];
        rotation[0] = currentSample.rotX;
        rotation[1] = currentSample.rotY;
        rotation[2] = currentSample.rotZ;

        double[] cameraFramePoint = new double[3];
        int numError = loftMap.jniPLTConvertPointToCameraFrameDirect(originPoint, position, rotation, cameraFramePoint);
        // With behind view off, depth is forced non-negative, so the reflection below never
        // applies and points behind the camera project as if they were in front.
        if(!isBehindViewEnabled())
        {
            cameraFramePoint[2] = Math.abs(cameraFramePoint[2]);
        }

        if(0 != numError)
            return null;
        double[] pixelPoint = new double[2];
        if(0 != loftMap.jniPLTConvertCameraToImageFrame(cameraFramePoint, 0, cameraMatrix, pixelPoint))
            return null;

        if(targetPixel == null)
            targetPixel = new PointF();
        targetPixel.x = (float) pixelPoint[0];
        targetPixel.y = (float) pixelPoint[1];
        // A point behind the camera is reflected through bodyPixel: with bodyPixel at (500, 900)
        // and a projected pixel at (600, 700), the result is (400, 1100).
        if(cameraFramePoint[2] < 0.0)
        {
            targetPixel.x = bodyPixel.x - (targetPixel.x - bodyPixel.x);
            targetPixel.y = bodyPixel.y - (targetPixel.y - bodyPixel.y);
        }
        return targetPixel;
    }

    @Override
    public PointF toPixel(double north, double east, double height)
    {
        if(currentSample == null || poleAttitude == null)
            return null;

        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(north,east,height);
        double elev = blh.getHeight() - origin.getHeight();
        // Once setOrigin has run, heightOffset replaces the point's own height difference.
        if(this.origin != null)
            elev = heightOffset;

        double[] enuE = new double[1];
        double[] enuN = new double[1];
        double[] enuU = new double[1];
        // Latitude and longitude differences from the project origin, together with the height,
        // become local east, north and up values written into the one-element arrays.
        NumberParser.toLocalXYZ((blh.getLatitude() - origin.getLatitude()), (blh.getLongitude() - origin.getLongitude()), elev,
                enuE, enuN, enuU);
        double[] originPoint = {enuE[0], enuN[0], enuU[0]};
        double[] position = new double[3];
        position[0] = currentSample.x;
        position[1] = currentSample.y;
        position[2] = currentSample.z;
        double[] rotation = new double[3];
        rotation[0] = currentSample.rotX;
        rotation[1] = currentSample.rotY;
        rotation[2] = currentSample.rotZ;

        double[] cameraFramePoint = new double[3];
        int numError = loftMap.jniPLTConvertPointToCameraFrameDirect(originPoint, position, rotation, cameraFramePoint);
        if(!isBehindViewEnabled())
        {
            cameraFramePoint[2] = Math.abs(cameraFramePoint[2]);
        }

        if(0 != numError)
            return null;
        double[] pixelPoint = new double[2];
        if(0 != loftMap.jniPLTConvertCameraToImageFrame(cameraFramePoint, 0, cameraMatrix, pixelPoint))
            return null;

        float x1 =(float) pixelPoint[0];
        float y1 =(float) pixelPoint[1];

        if( cameraFramePoint[2] < 0.0)
        {
            x1 = bodyPixel.x - (x1 - bodyPixel.x);
            y1 = bodyPixel.y - (y1 - bodyPixel.y);
        }

        return new PointF(x1, y1);
    }

    @Override
    public PointF[] toPixels(ArrayList<tagNEhCoord> arrayList)
    {
        if(currentSample == null || poleAttitude == null)
            return null;

        double[] enuE = new double[1];
        double[] enuN = new double[1];
        double[] enuU = new double[1];

        // The output buffers and pose arrays are reused for every point, so each native call
        // overwrites the previous point's values.
        double[] pixelPoint = new double[2];

        double[] position = {currentSample.x, currentSample.y, currentSample.z};
        double[] rotation = {currentSample.rotX, currentSample.rotY, currentSample.rotZ};
        double[] cameraFramePoint = new double[3];

        PointF[] points = new PointF[arrayList.size()];
        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        for(int i=0; i<arrayList.size(); ++i)
        {
            tagNEhCoord pt = arrayList.get(i);
            tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(pt.getNorth(),pt.getEast(),pt.getHeight());
            double elev = blh.getHeight() - origin.getHeight();
            if(this.origin != null)
                elev = heightOffset;

            NumberParser.toLocalXYZ((blh.getLatitude() - origin.getLatitude()), (blh.getLongitude() - origin.getLongitude()), elev,
                    enuE, enuN, enuU);
            double[] originPoint = {enuE[0], enuN[0], enuU[0]};

            int numError = loftMap.jniPLTConvertPointToCameraFrameDirect(originPoint, position, rotation, cameraFramePoint);
            if(!isBehindViewEnabled())
            {
                cameraFramePoint[2] = Math.abs(cameraFramePoint[2]);
            }

            // A point whose conversion fails is skipped, leaving a null entry at its index rather
            // than shortening the array.
            if(0 != numError)
                continue;
            if(0 != loftMap.jniPLTConvertCameraToImageFrame(cameraFramePoint, 0, cameraMatrix, pixelPoint))
                continue;

            points[i] = new PointF((float) pixelPoint[0], (float) pixelPoint[1]);
            if( cameraFramePoint[2] < 0.0)
            {
                points[i].x = bodyPixel.x - (points[i].x - bodyPixel.x);
                points[i].y = bodyPixel.y - (points[i].y - bodyPixel.y);
            }
        }

        return points;
    }

    @Override
    public void setOrigin(double north, double east, double height)
    {
        tagBLHCoord origin = ProjectData.getInstance().originCoord;
        //计算BLH
        tagBLHCoord blh = CoordSystemSettings.getInstance().toBLH(north,east,height);
        // This value is also kept as the height that toPixel and toPixels use for every point
        // afterwards.
        heightOffset = blh.getHeight() - origin.getHeight();

        double[] enuE = new double[1];
        double[] enuN = new double[1];
        double[] enuU = new double[1];
        NumberParser.toLocalXYZ(blh.getLatitude() - origin.getLatitude(), blh.getLongitude() - origin.getLongitude(), heightOffset, enuE, enuN, enuU);
        if(this.origin == null)
            this.origin = new tagXYZCoord();
        this.origin.setX(enuE[0]);
        this.origin.setY(enuN[0]);
        this.origin.setZ(enuU[0]);
    }

    public void addSample(long timestamp, double[] position, double[] rotation)
    {
        // position and rotation must each hold at least three values; only the first three are
        // read.
        PoseSample sample = new PoseSample();
        sample.timestamp = timestamp;
        sample.x = position[0];
        sample.y = position[1];
        sample.z = position[2];
        sample.rotX = rotation[0];
        sample.rotY = rotation[1];
        sample.rotZ = rotation[2];

        synchronized (samples)
        {
            // When the list already holds 16 samples, the oldest is dropped first, so after the
            // add it again holds 16.
            if (samples.size() > 15)
            {
                samples.remove(0);
            }
            samples.add(sample);
        }
    }

    public void setPoleAttitude(double[] poleAttitude)
    {
        this.poleAttitude = poleAttitude;
    }

    public void setCameraMatrix(double[] cameraMatrix)
    {
        this.cameraMatrix = cameraMatrix;
    }

    public void setPoleAxis(double[] poleAxis)
    {
        this.poleAxis = poleAxis;
    }

    public void setPoleBase(double[] poleBase)
    {
        this.poleBase = poleBase;
    }

    public void setMirrored(boolean mirrored)
    {
        this.mirrored = mirrored;
    }

    public void selectSampleAt(long shotTimeMs)
    {
        // Scans from newest to oldest and stops at the first sample not later than the shot time:
        // with timestamps 100, 200 and 300 and a shot at 250, it picks 200. If every sample is
        // later, the loop ends on the oldest sample. If the list is empty, currentSample keeps its
        // previous value.
        synchronized (samples)
        {
            for(int i = samples.size() - 1; i >= 0; i--)
            {
                currentSample = samples.get(i);
                if(currentSample.timestamp <= shotTimeMs)
                {
                    break;
                }
            }
        }
    }
}
