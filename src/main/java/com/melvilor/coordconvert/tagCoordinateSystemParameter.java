/*
 * Presents one coordinate reference system, held in a single replaceable field, as the parameter
 * groups the exporters read. Most getters wrap a sub-object of the current CRS in a new view
 * object on each call. The datum and horizontal getters instead copy the current values into fresh
 * parameter objects. fromString swaps in a parsed CRS, so views taken before it keep reading what
 * they were built on; take new views after each successful parse. The many short-named getters
 * only forward to the main ones, so a change to a group is made in one place.
 */
package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;

/**
 * The whole parameter set of a coordinate system, read through the project's
 * CoordinateReferenceSystem: each getter gives a view of one parameter group. The text form
 * (toString / fromString) is the CRS XML that CoordinateSys.xml holds.
 */
public class tagCoordinateSystemParameter {
  /**
   * Shared by every view built from this object; fromString replaces it only after a successful
   * parse.
   */
  private CoordinateReferenceSystem crs;

  public tagCoordinateSystemParameter() {
    // Starts from an empty CRS, as the CRS class builds it.
    this(new CoordinateReferenceSystem());
  }

  public tagCoordinateSystemParameter(CoordinateReferenceSystem crs) {
    this.crs = crs;
  }

  public CoordinateReferenceSystem getCrs() {
    // Returns the held object itself, so a change made through it shows in views taken afterwards.
    return crs;
  }

  public String getName() {
    return crs.getCoordinateSysName();
  }

  public tagEllipsoidParameter getEllipsoidParameter() {
    return new tagEllipsoidParameter(crs.getEllipsoid());
  }

  public tagProjectParameter getProjectParameter() {
    return new tagProjectParameter(crs.getProjection());
  }

  public tagItrfParameter getItrfParameter() {
    return new tagItrfParameter();
  }

  /** Seven-parameter types: 0 Bursa, 1 Bursa about a base point, 2/3 strict Bursa, 4 minimalist. */
  public tagDatumTransformParameter getDatumParameter() {
    CoordinateReferenceSystem.SevenParam seven = crs.getSevenParam();
    tagDatumTransformParameter datum = new tagDatumTransformParameter();
    // Stays TYPE_DATUM_NULL while the seven-parameter group is off, yet the ten values below are
    // still copied.
    DatumType mode = DatumType.TYPE_DATUM_NULL;
    if (seven.isValid()) {
      switch (seven.getType()) {
        case 1: mode = DatumType.TYPE_DATUM_BURSA_ORIGIN; break;
        case 2:
        case 3: mode = DatumType.TYPE_DATUM_BURSA_STRICT; break;
        case 4: mode = DatumType.TYPE_DATUM_HELMERT; break;
        // Type 0 and any code not listed above land here; for example, both 0 and 7 give plain
        // Bursa.
        default: mode = DatumType.TYPE_DATUM_BURSA; break;
      }
    }
    datum.setMode(mode);
    datum.setDX(seven.getDx());
    datum.setDY(seven.getDy());
    datum.setDZ(seven.getDz());
    datum.setRX(seven.getRx());
    datum.setRY(seven.getRy());
    datum.setRZ(seven.getRz());
    datum.setK(seven.getK());
    datum.setX0(seven.getX0());
    datum.setY0(seven.getY0());
    datum.setZ0(seven.getZ0());
    return datum;
  }

  public tagHorizontalTransformParameter getHorizontalParameter() {
    CoordinateReferenceSystem.FourParam four = crs.getFourParam();
    tagHorizontalTransformParameter horizontal = new tagHorizontalTransformParameter();
    // The mode follows only the four-parameter group. The grid file below is read separately, so a
    // NULL mode can come with a grid path.
    horizontal.setMode(four.isValid() ? HorizontalType.TYPE_HORIZONTAL_FOUR : HorizontalType.TYPE_HORIZONTAL_NULL);
    // The CRS's x/y shifts fill the north/east fields, and its rotation and scale become Ca and
    // Ck.
    horizontal.setDN(four.getDx());
    horizontal.setDE(four.getDy());
    horizontal.setCa(four.getR());
    horizontal.setCk(four.getK());
    horizontal.setOrgN(four.getX0());
    horizontal.setOrgE(four.getY0());
    // Gives an empty string, not null, when the plane grid group is off.
    horizontal.setGridFile(crs.getPlaneGrid().isValid() ? crs.getPlaneGrid().getPath() : "");
    return horizontal;
  }

  public tagVerticalTransformParameter getVerticalParameter() {
    return new tagVerticalTransformParameter(crs);
  }

  public tagCorrectParameter getCorrectParameter() {
    return new tagCorrectParameter(crs.getCorrectParam());
  }

  /** Returns false, keeping the current parameters, when the text is no CRS XML. */
  public boolean fromString(String text) {
    // Null or empty text fails without calling the parser; otherwise a null from the parser also
    // means failure.
    CoordinateReferenceSystem parsed = text == null || text.isEmpty() ? null : CoordinateTransformUtil.getCrsFromXmlString(text);
    if (parsed == null)
      return false;
    crs = parsed;
    return true;
  }

  @Override
  public String toString() {
    // Serialises the CRS held now, including one installed by fromString.
    return CoordinateTransformUtil.saveCrsToXmlString(crs);
  }

  // The exporters' names for the parameter groups.
  public tagEllipsoidParameter getEllipsoid() {
    return getEllipsoidParameter();
  }

  public tagProjectParameter getProjection() {
    return getProjectParameter();
  }

  public tagDatumTransformParameter getDatum() {
    return getDatumParameter();
  }

  public tagDatumTransformParameter getDatumTransform() {
    return getDatumParameter();
  }

  public tagDatumTransformParameter getDatumTransformParameter() {
    return getDatumParameter();
  }

  public tagHorizontalTransformParameter getHorizontal() {
    return getHorizontalParameter();
  }

  public tagHorizontalTransformParameter getHorizontalTransform() {
    return getHorizontalParameter();
  }

  public tagHorizontalTransformParameter getHorizontalTransformParameter() {
    return getHorizontalParameter();
  }

  public tagVerticalTransformParameter getVertical() {
    return getVerticalParameter();
  }

  public tagVerticalTransformParameter getVerticalTransform() {
    return getVerticalParameter();
  }

  public tagVerticalTransformParameter getVerticalTransformParameter() {
    return getVerticalParameter();
  }

  /**
   * Always returns the height fit group, whatever getVerticalType reports, even when the vertical
   * adjustment group is the one in use.
   */
  public tagHeightFitParameter getHeightFitting() {
    return getVerticalParameter().getHeightFitParameter();
  }

  /** The geoid model file of the system. */
  public GridFile getGeoidModel() {
    return new GridFile(crs.getGeoid());
  }

  public GridFile getGeoidParameter() {
    return getGeoidModel();
  }

  /** The plane grid file that shifts the projected coordinates. */
  public GridFile getGridCorrection() {
    // Uses the same GridFile type as the geoid model, so an off group gives an empty path here
    // too.
    return new GridFile(crs.getPlaneGrid());
  }

  public SystemInfo getSystemInfo() {
    // Built on a new projection view, whose getMode is always 0.
    return new SystemInfo(getProjectParameter());
  }

  /** A grid file group: its path, empty while the group is off. */
  public static class GridFile {
    private final CoordinateReferenceSystem.Geoid grid;

    GridFile(CoordinateReferenceSystem.Geoid grid) {
      this.grid = grid;
    }

    public String getFilePath() {
      return grid.isValid() ? grid.getPath() : "";
    }
  }

  /** Kind of the system (its projection type) and its file mode (see tagProjectParameter.getMode()). */
  public static class SystemInfo {
    private final tagProjectParameter projection;

    SystemInfo(tagProjectParameter projection) {
      this.projection = projection;
    }

    public ProjectType getType() {
      return projection.getProjectionType();
    }

    public int getMode() {
      return projection.getMode();
    }
  }
}
