/*
 * Forwards a chosen target to the connected device instead of drawing it. setTargetCoord turns
 * north/east/height into latitude, longitude and height differences from the project origin.
 * Depending on the command type, it either sends them as a SET command or queues them for
 * takePendingTarget.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.base.StringUtils2;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.project.data.ProjectData;
import java.util.ArrayList;

public class ArTargetSender extends ArOverlayBase
{
	private tagBLHCoord 	pendingTarget = null;

	private double fixedHeight = 0.0;
	private ArrayList<PointF> 	pixelPoints = new ArrayList<>();
	
	@Override
	public double getAngleLimit()
	{
	    // For the alpha command type the angle limit is reported as -1.0; other types use the base
	    // limit.
	    if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
	    {
	        return -1.0;
	    }

	    return super.getAngleLimit();
	}

	@Override
    public double getFixedHeight()
    {
	    // The stored height applies only while fixed height is enabled; otherwise the base value
	    // is returned.
	    if (isFixedHeightEnabled())
	    {
	        return this.fixedHeight;
	    }

	    return super.getFixedHeight();
    }

    @Override
	public boolean isActive()
	{
		// isActive always reports false, and toPixel and toPixels return null.
		return false;
	}

	@Override
	public PointF toPixel(double north, double east, double height)
	{
		return null;
	}

	@Override
	public PointF[] toPixels(ArrayList<tagNEhCoord> coords)
	{
		return null;
	}

	@Override
	public void setTargetCoord(double north, double east, double height)
	{
		tagBLHCoord blhOrigin = ProjectData.getInstance().originCoord;
        tagBLHCoord blhTarget = CoordSystemSettings.getInstance().nehToBlh(north, east, height);

        double x = blhTarget.getLatitude() - blhOrigin.getLatitude();
        double y = blhTarget.getLongitude() - blhOrigin.getLongitude();
        double h = blhTarget.getHeight() - blhOrigin.getHeight();

	    // Alpha devices get the differences right away, formatted with nine decimals for latitude
	    // and longitude and four for height. ZX devices get a pending target, and any other
	    // command type does nothing.
	    if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
	    {
	    	CommandSender.getInstance().sendCommand(StringUtils2.format("SET,AR.TARGET,%.9f|%.9f|%.4f\r\n", x, y, h));
	    }
	    else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
	    {
	    	pendingTarget = new tagBLHCoord();
	    	pendingTarget.setLatitude(x);
	    	pendingTarget.setLongitude(y);
	    	pendingTarget.setHeight(h);
	    }
	}
	
	public void addPixelPoint(PointF pt)
	{
		pixelPoints.add(pt);
	}
	
	public void clearPixelPoints()
	{
		pixelPoints.clear();
	}
	
	public tagBLHCoord takePendingTarget()
	{
		// Hands out the pending target once and clears it, so a second call returns null until
		// setTargetCoord queues another.
		tagBLHCoord p = pendingTarget;
		pendingTarget = null;
		return p;
	}
	
	public void setOriginPixel(float x, float y)
	{
		// Incoming pixels are scaled and shifted, e.g. x of 100 with scaleX 1.5 and offsetX 20
		// gives 170.
		originPixel.x = x * scaleX + offsetX;
		originPixel.y = y * scaleY + offsetY;
	}
	
	public void setCurrentPixel(float x, float y)
	{
		if (null == currentPixel)
		{
			currentPixel = new PointF();
		}
		
		currentPixel.x = x * scaleX + offsetX;
		currentPixel.y = y * scaleY + offsetY;
	}

	public void setFixedHeight(double height)
	{
		this.fixedHeight = height;
	}
}
