/*
 * Projects project coordinates onto screen pixels through VisualSurvey.calculatePointPixel, using
 * latitude, longitude and height differences from the project origin. Device position and attitude
 * come either from the current location fix or, when configText is set, from six '|'-separated
 * numbers in that text, parsed again on every call. setTargetCoord stores the target as such a
 * difference in offset. getTargetPixel projects that offset, and toPixel and toPixels substitute
 * its height difference for each point's own. One DelimitedText instance is shared by all parsing,
 * so each method splits its text right before reading fields.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.txkj.visual.surveying.VisualSurvey;
import com.melvilor.base.DelimitedText;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import java.util.ArrayList;

public class ArPointProjector extends ArOverlayBase
{
    /**
     * Shared parser whose fields reflect whichever text was split last, so every read must follow
     * its own split.
     */
    private DelimitedText textParser = new DelimitedText();
    /**
     * Target as latitude, longitude and height differences from the project origin; null until
     * setTargetCoord runs.
     */
    protected double[] offset = null;
    /**
     * Empty means the live fix is used. Otherwise the text is read as
     * latitude|longitude|altitude|heading|pitch|roll, e.g. "30.1|120.2|15.0|90|0|0".
     */
    protected String configText = "";

    @Override
    public PointF getTargetPixel()
    {
        if (null == offset)
        {
            return null;
        }

        double[] devicePosition = new double[3];
        double[] deviceAngle = new double[3];

        // The position is passed as the raw fix, without the project origin added. The angles go
        // in as read, with no conversion to radians.
        if (this.configText.isEmpty())
        {
            //当前定位的位置和姿态
            devicePosition[0] = SolutionLocation.getInstance().getLatitude();
            devicePosition[1] = SolutionLocation.getInstance().getLongitude();
            devicePosition[2] = SolutionLocation.getInstance().getAltitude();
            deviceAngle[0] = SolutionLocation.getInstance().getHeading();
            deviceAngle[1] = SolutionLocation.getInstance().getPitch();
            deviceAngle[2] = SolutionLocation.getInstance().getRoll();
        }
        else
        {
            textParser.split(this.configText, "\\|");

            //从配置文本中解析位置和姿态
            devicePosition[0] = textParser.getDouble(0);
            devicePosition[1] = textParser.getDouble(1);
            devicePosition[2] = textParser.getDouble(2);
            deviceAngle[0] = textParser.getDouble(3);
            deviceAngle[1] = textParser.getDouble(4);
            deviceAngle[2] = textParser.getDouble(5);
        }

        double[] px = VisualSurvey.getInstance().calculatePointPixel(offset, devicePosition, deviceAngle);
        // If the projection returns fewer than two values, currentPixel is cleared, so a null
        // result means no pixel rather than the last one.
        if (px != null && px.length >= 2)
        {
            if (null == currentPixel)
            {
                currentPixel = new PointF();
            }

            currentPixel.x = (float) px[0];
            currentPixel.y = (float) px[1];
        }
        else
        {
            currentPixel = null;
        }

        return currentPixel;
    }

    @Override
    public PointF toPixel(double north, double east, double height)
    {
        //项目中的相对原点
        tagBLHCoord blhOrigin = ProjectData.getInstance().originCoord;
        tagBLHCoord blhTarget = CoordSystemSettings.getInstance().nehToBlh(north, east, height);

        //目标点相对于项目原点的经纬高差
        double[] pointCoord = new double[3];
        pointCoord[0] = blhTarget.getLatitude() - blhOrigin.getLatitude();
        pointCoord[1] = blhTarget.getLongitude() - blhOrigin.getLongitude();
        pointCoord[2] = blhTarget.getHeight() - blhOrigin.getHeight();

        //已设置目标时使用目标的高度
        if (null != offset)
        {
            pointCoord[2] = offset[2];
        }

        double[] devicePosition = new double[3];
        double[] deviceAngle = new double[3];
        if (this.configText.isEmpty())
        {
            //当前定位的位置和姿态
            devicePosition[0] = SolutionLocation.getInstance().getLatitude();
            devicePosition[1] = SolutionLocation.getInstance().getLongitude();
            devicePosition[2] = SolutionLocation.getInstance().getAltitude();
            deviceAngle[0] = SolutionLocation.getInstance().getHeading();
            deviceAngle[1] = SolutionLocation.getInstance().getPitch();
            deviceAngle[2] = SolutionLocation.getInstance().getRoll();
        }
        else
        {
            textParser.split(this.configText, "\\|");

            //从配置文本中解析位置和姿态
            devicePosition[0] = textParser.getDouble(0);
            devicePosition[1] = textParser.getDouble(1);
            devicePosition[2] = textParser.getDouble(2);
            deviceAngle[0] = textParser.getDouble(3);
            deviceAngle[1] = textParser.getDouble(4);
            deviceAngle[2] = textParser.getDouble(5);
        }

        double[] px = VisualSurvey.getInstance().calculatePointPixel(pointCoord, devicePosition, deviceAngle);
        if (px != null && px.length >= 2)
        {
            return new PointF((float) px[0], (float) px[1]);
        }

        return null;
    }

    @Override
    public PointF[] toPixels(ArrayList<tagNEhCoord> coords)
    {
        // Slots whose projection fails stay null, so callers must check each entry.
        PointF[] pixels = new PointF[coords.size()];

        //项目中的相对原点
        tagBLHCoord blhOrigin = ProjectData.getInstance().originCoord;

        double[] devicePosition = new double[3];
        double[] deviceAngle = new double[3];

        // Position and attitude are read or parsed once here and shared by every point in the
        // loop.
        if (this.configText.isEmpty())
        {
            //当前定位的位置和姿态
            devicePosition[0] = SolutionLocation.getInstance().getLatitude();
            devicePosition[1] = SolutionLocation.getInstance().getLongitude();
            devicePosition[2] = SolutionLocation.getInstance().getAltitude();
            deviceAngle[0] = SolutionLocation.getInstance().getHeading();
            deviceAngle[1] = SolutionLocation.getInstance().getPitch();
            deviceAngle[2] = SolutionLocation.getInstance().getRoll();
        }
        else
        {
            textParser.split(this.configText, "\\|");

            //从配置文本中解析位置和姿态
            devicePosition[0] = textParser.getDouble(0);
            devicePosition[1] = textParser.getDouble(1);
            devicePosition[2] = textParser.getDouble(2);
            deviceAngle[0] = textParser.getDouble(3);
            deviceAngle[1] = textParser.getDouble(4);
            deviceAngle[2] = textParser.getDouble(5);
        }

        for (int i = 0; i < coords.size(); ++i)
        {
            tagNEhCoord coord = coords.get(i);
            // Each point is converted from north/east/height to latitude, longitude and height
            // before its difference from the origin is taken.
            tagBLHCoord blhTarget = CoordSystemSettings.getInstance().nehToBlh(coord.getNorth(), coord.getEast(), coord.getHeight());

            //目标点相对于项目原点的经纬高差
            double[] pointCoord = new double[3];
            pointCoord[0] = blhTarget.getLatitude() - blhOrigin.getLatitude();
            pointCoord[1] = blhTarget.getLongitude() - blhOrigin.getLongitude();
            pointCoord[2] = blhTarget.getHeight() - blhOrigin.getHeight();

            //已设置目标时使用目标的高度
            if (null != offset)
            {
                pointCoord[2] = offset[2];
            }
            double[] px = VisualSurvey.getInstance().calculatePointPixel(pointCoord, devicePosition, deviceAngle);
            if (px != null && px.length >= 2)
            {
                pixels[i] = new PointF((float) px[0], (float) px[1]);
            }
        }

        return pixels;
    }

    @Override
    public void setTargetCoord(double north, double east, double height)
    {
        //项目中的相对原点
        tagBLHCoord blhOrigin = ProjectData.getInstance().originCoord;
        tagBLHCoord blhTarget = CoordSystemSettings.getInstance().nehToBlh(north, east, height);

        // The offset array is allocated once and then overwritten in place on later calls.
        if (null == offset)
        {
            offset = new double[3];
        }

        //目标点相对于项目原点的经纬高差
        offset[0] = blhTarget.getLatitude() - blhOrigin.getLatitude();
        offset[1] = blhTarget.getLongitude() - blhOrigin.getLongitude();
        offset[2] = blhTarget.getHeight() - blhOrigin.getHeight();
    }

    public void setPixelText(String text)
    {
        // The text needs a '|' after its first character, e.g. "360|640" sets originPixel to (360,
        // 640). Other text leaves originPixel unchanged and is not stored.
        if (text.indexOf('|') > 0)
        {
            textParser.split(text, "\\|");

            originPixel.x = (float) textParser.getDouble(0);
            originPixel.y = (float) textParser.getDouble(1);
        }
    }

    public void setConfigText(String text)
    {
        // Takes effect on the next projection call, since each call checks and parses configText
        // again. An empty string returns to the live fix.
        this.configText = text;
    }
}
