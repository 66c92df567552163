/*
 * Reads projection parameters from a CRS projection object on each call. It maps the CRS's
 * projection type onto the library's smaller ProjectType set, where several CRS types share one
 * value and anything unlisted falls back to Gauss. The mode getters, under several names, all
 * return 0.
 */
package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;

/** View of a CRS projection; angles in degrees. */
public class tagProjectParameter {
  private final CoordinateReferenceSystem.Projection projection;

  public tagProjectParameter(CoordinateReferenceSystem.Projection projection) {
    this.projection = projection;
  }

  /** The CRS projection type as the library's ProjectType. */
  public ProjectType getProjectionType() {
    // The CRS code goes through the CRS enum first. For example, PT_UTM_SOUTH gives PRJ_UTM,
    // dropping the south variant, while PT_TMERCATOR_SOUTH keeps it.
    switch (CoordinateReferenceSystem.ProjectType.valueOf(projection.getProjectType())) {
      case PT_UTM:
      case PT_UTM_SOUTH: return ProjectType.PRJ_UTM;
      case PT_TMERCATOR: return ProjectType.PRJ_TRANSVERSE_MERCATOR;
      case PT_TMERCATOR_SOUTH: return ProjectType.PRJ_TRANSVERSE_MERCATOR_SOUTH;
      case PT_MKT_TANG:
      case PT_MKT_CUT:
      // PT_MKT_TANG, PT_MKT_CUT and PT_MKT_variantB all become one PRJ_MERCATOR, so these variants
      // cannot be told apart afterwards.
      case PT_MKT_variantB: return ProjectType.PRJ_MERCATOR;
      case PT_OBLIQUE_MERCATOR_RSO:
      case PT_OBLIQUE_MERCATOR_TWO:
      case PT_MERCATOR_MALAYSIA:
      case PT_HT_MKT:
      case PT_HT_MKT_variantB: return ProjectType.PRJ_OMERC;
      case PT_STEREO_GRAPHIC: return ProjectType.PRJ_STERE;
      case PT_DUAL_STEREO: return ProjectType.PRJ_STEREA;
      case PT_STEREO_GRAPHIC_3070:
      // PT_STEREO_GRAPHIC_3070 is mapped with PT_STEREO_GRAPHIC_70, not with PT_STEREO_GRAPHIC_30.
      case PT_STEREO_GRAPHIC_70: return ProjectType.ProjectType_Romania_70;
      case PT_STEREO_GRAPHIC_30: return ProjectType.ProjectType_Romania_30;
      case PT_LAMBERT: return ProjectType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP;
      case PT_LAMBERT_DUAL_LAT: return ProjectType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP;
      case PT_CASSINI: return ProjectType.PRJ_CASSINI;
      case PT_CZECH_REPUBLIC:
      // PT_CZECH_REPUBLIC and PT_KROVAK share PRJ_KROVAK, so the reverse direction cannot recover
      // which one it was.
      case PT_KROVAK: return ProjectType.PRJ_KROVAK;
      case PT_LONLAT: return ProjectType.PRJ_LONLAT;
      case PT_GEOCENT: return ProjectType.PRJ_GEOCENTRIC;
      // Any CRS type not listed above comes back as ProjectType_Gauss rather than as an error.
      default: return ProjectType.ProjectType_Gauss;
    }
  }

  public double getCentralMeridian() {
    return projection.getLon0();
  }

  public double getOriginLatitude() {
    return projection.getLat0();
  }

  public double getFalseEasting() {
    return projection.getFalseEast();
  }

  public double getFalseNorthing() {
    return projection.getFalseNorth();
  }

  public double getParallel1() {
    return projection.getLat1();
  }

  public double getParallel2() {
    return projection.getLat2();
  }

  public double getScale() {
    return projection.getK0();
  }

  public double getGridAngle() {
    return projection.getGridAngle();
  }

  public double getAzimuth() {
    return projection.getAlpha();
  }

  public double getProjectionHeight() {
    return projection.getProjectHeight();
  }

  public double getReferenceLatitude() {
    return projection.getAverageLat();
  }

  public ProjectType getType() {
    return getProjectionType();
  }

  /**
   * The reports leave the geoid file out in mode 1 (a system read from a coordinate-system file
   * that brings its own heights). The project CRS keeps no such mode: its systems are mode 0.
   */
  public int getMode() {
    // Constant: nothing in the projection is read, so every system gets mode 0.
    return 0;
  }

  /**
   * This and the four getters below are other names for getMode and share its constant 0.
   */
  public int getCoordinateMode() {
    return getMode();
  }

  public int getFileMode() {
    return getMode();
  }

  public int getDisplayMode() {
    return getMode();
  }

  public int getProjectionMode() {
    return getMode();
  }

  public int getLocalMode() {
    return getMode();
  }
}
