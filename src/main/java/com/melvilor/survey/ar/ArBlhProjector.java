/*
 * Projects project coordinates onto screen pixels from the current location fix and attitude. Each
 * projection call adds the project origin to the fixed latitude, longitude and altitude. It
 * converts that sum to north/east/height through the coordinate system settings, using the date of
 * the fix, and turns heading, pitch and roll from degrees into radians. Those values, the point
 * and the view size then go to VisualSurvey.calculatePixelLocation. getTargetPixel returns nothing
 * until setTargetCoord has run, and setPixelText decides whether originPixel is recomputed from
 * the antenna offset or kept from the text.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.txkj.visual.surveying.VisualSurvey;
import com.melvilor.base.DelimitedText;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import java.util.ArrayList;

public class ArBlhProjector extends ArOverlayBase
{
	/**
	 * Target in north/east/height, null until setTargetCoord runs. Once it is set, its height also
	 * replaces the height given to toPixel and toPixels.
	 */
	protected tagNEhCoord	target = null;
    /**
     * Non-empty only after setPixelText received text with a '|' after its first character. While
     * it is empty, getTargetPixel recomputes originPixel on every call.
     */
    protected String pixelText = "";
	
	/**
	 * View size used by every projection; these defaults apply until setViewSize is called.
	 */
	private int viewWidth = 720;
	private int viewHeight = 1280;
	/**
	 * Passed unchanged as the first argument of each calculatePixelLocation call.
	 */
	private int projectionMode	= 2;
	
	@Override
	public PointF getTargetPixel()
	{
		// Without a target there is nothing to project, so no pixel is computed.
		if (null == target)
		{
			return null;
		}

		//新建的当前位置经纬度坐标对象，当前位置是: 定位结果 + 项目中的相对原点 的和
		tagBLHCoord blhOffset = ProjectData.getInstance().originCoord;	//项目中的相对原点
		tagBLHCoord blhCurrent = new tagBLHCoord();
		blhCurrent.setLatitude(SolutionLocation.getInstance().getLatitude() + blhOffset.getLatitude());
		blhCurrent.setLongitude(SolutionLocation.getInstance().getLongitude() + blhOffset.getLongitude());
		blhCurrent.setHeight(SolutionLocation.getInstance().getAltitude() + blhOffset.getHeight());

		//将上述bl构建、构建当前位置的东北高坐标,此坐标是相对原点的坐标bl 转 相对原点的NEh 坐标
		tagNEhCoord neh = new tagNEhCoord();
		tagDateTime dateTime = SolutionLocation.getInstance().getDateTime();
		CoordSystemSettings.getInstance().blhToNeh(blhCurrent, neh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

		// Attitude arrives in degrees and is converted to radians before projection, e.g. a
		// heading of 90 becomes about 1.5708.
		double heading = SolutionLocation.getInstance().getHeading() * Math.PI / 180.0;
		double pitch = SolutionLocation.getInstance().getPitch() * Math.PI / 180.0;
		double roll = SolutionLocation.getInstance().getRoll() * Math.PI / 180.0;

        // The origin pixel is projected from the antenna offset only when no pixel text fixed it.
        // The result is stored only if at least two values come back; otherwise the previous
        // originPixel stays.
        if(this.pixelText.isEmpty())
        {
            //传递天线的偏移
            tagNEhCoord antennaOffset = SolutionLocation.getInstance().getOffsetCoord();
            double[] px = VisualSurvey.getInstance().calculatePixelLocation(projectionMode,
                    neh.getNorth(), neh.getEast(), neh.getHeight(),
                    pitch, heading, roll,
                    antennaOffset.getNorth(), antennaOffset.getEast(), antennaOffset.getHeight(),
                    viewWidth, viewHeight);
            if (px != null && px.length >= 2)
            {
                originPixel.x = (float) px[0];
                originPixel.y = (float) px[1];
            }
        }

        double[] px = VisualSurvey.getInstance().calculatePixelLocation(projectionMode,
                neh.getNorth(), neh.getEast(), neh.getHeight(),
                pitch, heading, roll,
                target.getNorth(), target.getEast(), target.getHeight(),
                viewWidth, viewHeight);
		// currentPixel is reused across calls, and a failed projection sets it to null, so callers
		// get null rather than a stale position.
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
		//新建的当前位置经纬度坐标对象，当前位置是: 定位结果 + 项目中的相对原点 的和
		tagBLHCoord blhOffset = ProjectData.getInstance().originCoord;	//项目中的相对原点
		tagBLHCoord blhCurrent = new tagBLHCoord();
		blhCurrent.setLatitude(SolutionLocation.getInstance().getLatitude() + blhOffset.getLatitude());
		blhCurrent.setLongitude(SolutionLocation.getInstance().getLongitude() + blhOffset.getLongitude());
		blhCurrent.setHeight(SolutionLocation.getInstance().getAltitude() + blhOffset.getHeight());

		//将上述bl构建、构建当前位置的东北高坐标,此坐标是相对原点的坐标bl 转 相对原点的NEh 坐标
		tagNEhCoord neh = new tagNEhCoord();
		tagDateTime dateTime = SolutionLocation.getInstance().getDateTime();
		CoordSystemSettings.getInstance().blhToNeh(blhCurrent, neh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

		double heading = SolutionLocation.getInstance().getHeading() * Math.PI / 180.0;
		double pitch = SolutionLocation.getInstance().getPitch() * Math.PI / 180.0;
		double roll = SolutionLocation.getInstance().getRoll() * Math.PI / 180.0;

        // A set target's height replaces the given height, so points are drawn at the target's
        // level; e.g. with target height 12.5, toPixel(100, 200, 3) projects (100, 200, 12.5).
        double[] px = VisualSurvey.getInstance().calculatePixelLocation(projectionMode,
                neh.getNorth(), neh.getEast(), neh.getHeight(),
                pitch, heading, roll,
                north, east, (target != null) ? target.getHeight() : height,
                viewWidth, viewHeight);
		if (px != null && px.length >= 2)
		{
			return new PointF((float) px[0], (float) px[1]);
		}
		
		return null;
	}

	@Override
	public PointF[] toPixels(ArrayList<tagNEhCoord> coords)
	{
        // One slot per input coordinate. Slots whose projection fails stay null, so callers must
        // check each entry.
        PointF[] pixels = new PointF[coords.size()];
		
		//新建的当前位置经纬度坐标对象，当前位置是: 定位结果 + 项目中的相对原点 的和
		tagBLHCoord blhOffset = ProjectData.getInstance().originCoord;	//项目中的相对原点
		tagBLHCoord blhCurrent = new tagBLHCoord();
		blhCurrent.setLatitude(SolutionLocation.getInstance().getLatitude() + blhOffset.getLatitude());
		blhCurrent.setLongitude(SolutionLocation.getInstance().getLongitude() + blhOffset.getLongitude());
		blhCurrent.setHeight(SolutionLocation.getInstance().getAltitude() + blhOffset.getHeight());

		//将上述bl构建、构建当前位置的东北高坐标,此坐标是相对原点的坐标bl 转 相对原点的NEh 坐标
		tagNEhCoord neh = new tagNEhCoord();
		tagDateTime dateTime = SolutionLocation.getInstance().getDateTime();
		CoordSystemSettings.getInstance().blhToNeh(blhCurrent, neh, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

		double heading = SolutionLocation.getInstance().getHeading() * Math.PI / 180.0;
		double pitch = SolutionLocation.getInstance().getPitch() * Math.PI / 180.0;
		double roll = SolutionLocation.getInstance().getRoll() * Math.PI / 180.0;
		
		// Device position and attitude are computed once above and reused for every coordinate in
		// the loop.
		for (int i = 0; i < coords.size(); ++i)
		{
			tagNEhCoord coord = coords.get(i);

	        double[] px = VisualSurvey.getInstance().calculatePixelLocation(projectionMode,
	                neh.getNorth(), neh.getEast(), neh.getHeight(),
	                pitch, heading, roll,
	                coord.getNorth(), coord.getEast(), (target != null) ? target.getHeight() : coord.getHeight(),
	                viewWidth, viewHeight);
			if (px != null && px.length >= 2)
			{
				pixels[i] = new PointF((float) px[0], (float) px[1]);
			}
		}
		
		return pixels;
	}

	@Override
	public void setViewSize(int w, int h)
	{
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public void setTargetCoord(double north, double east, double height)
	{
		// Once created, the same target object is updated in place.
		if (null == target)
		{
			target = new tagNEhCoord();
		}
		
		target.setNorth(north);
		target.setEast(east);
		target.setHeight(height);
	}
	
	public void setProjectionMode(int nMode)
	{
		projectionMode = nMode;
	}
	
	public void setPixelText(String text)
	{
		// The text needs a '|' after its first character. For example, "360|640" sets originPixel
		// to (360, 640) and stops getTargetPixel from overwriting it, while other text clears
		// pixelText so the antenna-offset projection resumes.
		if (text.indexOf('|') > 0)
		{
		    this.pixelText = text;
		    
			DelimitedText parser = new DelimitedText();
			parser.split(text, "\\|");

	        originPixel.x = (float) parser.getDouble(0);
	        originPixel.y = (float) parser.getDouble(1);
		}
		else
        {
		    this.pixelText = "";
        }
	}
}
