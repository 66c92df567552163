package core.cad.projection;

import com.garnovex.coordtflib.WKTType;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.melvilor.project.ProjectManager2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The .prj file beside an exported shapefile (ESRI WKT): WGS84 for geographic coordinates, or the
 * open project's coordinate system (its CoordinateSys.xml) for grid coordinates.
 */
public class ProjectionFiles {

	public static final String WGS84_WKT = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
			+ "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";

	private static boolean write(String path, String wkt) {
		try {
			Files.write(new File(path).toPath(), wkt.getBytes(StandardCharsets.US_ASCII));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean writeGeographicPrj(String path) {
		return write(path, WGS84_WKT);
	}

	/** False (and no file) when the project has no coordinate system the WKT writer can express. */
	public static boolean writeProjectedPrj(String path) {
		String sysFile = ProjectManager2.getInstance().getSysFilePath();
		if (!new File(sysFile).isFile()) {
			return false;
		}
		CoordinateReferenceSystem crs = CoordinateTransformUtil.getCrsFromXml(sysFile);
		if (crs == null || crs.getEllipsoid() == null || crs.getProjection() == null) {
			return false;
		}
		String wkt = CoordinateTransformUtil.getWktDefine(CoordinateTransformUtil.getProjDefine(crs.getEllipsoid(), crs.getProjection()), WKTType.WKT1_ESRI, false, false);
		return wkt != null && !wkt.isEmpty() && write(path, wkt);
	}
}
