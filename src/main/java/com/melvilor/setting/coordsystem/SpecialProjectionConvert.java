/*
 * Builds a stereographic reference system from a projection type, an optional geoid file and an
 * optional shift, and hands it to one CCoordinateConvert. getScaleFactor then computes with the
 * parameters most recently set.
 */
package com.melvilor.setting.coordsystem;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.ProjectType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;

/**
 * The Romanian Stereo 70 and Stereo 30 systems, which the transform engine computes with their own
 * datum, grids and geoid (the Stereo extension transforms).
 */
public class SpecialProjectionConvert {
	private final CCoordinateConvert convert = new CCoordinateConvert();

	public void setParameters(ProjectType type, String geoidFile, tagCorrectParameter correct) {
		CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
		// Every type other than ProjectType_Romania_30 selects Stereo 70.
		crs.getProjection().setProjectType(type == ProjectType.ProjectType_Romania_30
				? CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_30.value()
				: CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_70.value());
		// A null or empty path leaves the geoid off.
		if (geoidFile != null && !geoidFile.isEmpty()) {
			crs.getGeoid().setValid(true);
			crs.getGeoid().setPath(geoidFile);
		}
		// A disabled or null shift leaves the correction off.
		if (correct != null && correct.isEnabled()) {
			crs.getCorrectParam().setValid(true);
			// North goes to Dx and east to Dy.
			crs.getCorrectParam().setDx(correct.getNorth());
			crs.getCorrectParam().setDy(correct.getEast());
			crs.getCorrectParam().setDh(correct.getHeight());
		}
		convert.setCoordinateSystem(new tagCoordinateSystemParameter(crs));
	}

	public double getScaleFactor(double latitude, double longitude, double height) {
		return convert.getScaleFactor(latitude, longitude, height);
	}
}
