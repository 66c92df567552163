/*
 * Lists map projection kinds as ints shared with native code. Numbering runs in blocks:
 * PRJ_ALBERS, ProjectType_Gauss and ProjectType_Romania_30 take their values from native getters,
 * and each constant declared after one of them gets the previous value plus one through the
 * SwigNext counter. getValue hands the int to native setters and fromValue turns a native int back
 * into a constant.
 */
package com.melvilor.coordconvert;

public enum ProjectType {
  /**
   * Starts the first block; PRJ_AZIMUTHAL is this value plus one, PRJ_AIRY plus two, and so on
   * down to PRJ_WINKEL_TRIPEL.
   */
  PRJ_ALBERS(coordinateconvertlibJNI.PRJ_ALBERS_get()),
  PRJ_AZIMUTHAL,
  PRJ_AIRY,
  PRJ_AITOFF,
  PRJ_ALSK,
  PRJ_APIAN,
  PRJ_AUGUST,
  PRJ_BACON,
  PRJ_BIPC,
  PRJ_BOGGS,
  PRJ_BONNE,
  PRJ_CALCOFI,
  PRJ_CASSINI,
  PRJ_CENTRAL_CYLINDRICAL,
  PRJ_CYLINDRICAL_EQUAL_AREA,
  PRJ_CHAMB,
  PRJ_COLLIGNON,
  PRJ_COMPACT_MILLER,
  PRJ_CRASTER_PARABOLIC,
  PRJ_DENOYER,
  PRJ_ECKERT_I,
  PRJ_ECKERT_II,
  PRJ_ECKERT_III,
  PRJ_ECKERT_IV,
  PRJ_ECKERT_V,
  PRJ_ECKERT_VI,
  PRJ_EQUIDISTANT_CYLINDRICAL,
  PRJ_EQUIDISTANT_CONIC,
  PRJ_EULER,
  PRJ_ETMERC,
  PRJ_FAHEY,
  PRJ_FOUCAUT,
  PRJ_FOUCAUT_SINUSOIDAL,
  PRJ_GALL_STEREOGRAPHIC,
  PRJ_GEOCENTRIC,
  PRJ_GEOS,
  PRJ_GINS8,
  PRJ_GN_SINU,
  PRJ_GNOMONIC,
  PRJ_GOODE_HOMOLOSINE,
  PRJ_GS48,
  PRJ_GS50,
  PRJ_HAMMER,
  PRJ_HATANO,
  PRJ_HEALPIX,
  PRJ_RHEALPIX,
  PRJ_IGH,
  PRJ_IMW_P,
  PRJ_ISEA,
  PRJ_KAVRAISKY_V,
  PRJ_KAVRAISKY_VII,
  PRJ_KROVAK,
  PRJ_LABRODE,
  PRJ_LAMBERT_AZIMUTHAL_EQUAL_AREA,
  PRJ_LAGRANGE,
  PRJ_LARRIVEE,
  PRJ_LASKOWSKI,
  PRJ_LONLAT,
  PRJ_LATLON,
  PRJ_LATLONG,
  PRJ_LONGLAT,
  PRJ_LAMBERT_CONFORMAL_CONIC_1SP,
  PRJ_LAMBERT_CONFORMAL_CONIC_2SP,
  PRJ_LAMBERT_CONFORMAL_CONIC_ALTERNATIVE,
  PRJ_LAMBERT_EQUAL_AREA_CONIC,
  PRJ_LEE_OBLATED_STEREOGRAPHIC,
  PRJ_LOXIMUTHAL,
  PRJ_LSAT,
  PRJ_MBT_S,
  PRJ_MBT_FPS,
  PRJ_MBTFPP,
  PRJ_MBTFPQ,
  PRJ_MBTFPS,
  PRJ_MERCATOR,
  PRJ_MIL_OS,
  PRJ_MILLER_CYLINDRICAL,
  PRJ_MISRSOM,
  PRJ_MOLLWEIDE,
  PRJ_MURDOCH_I,
  PRJ_MURDOCH_II,
  PRJ_MURDOCH_III,
  PRJ_NATURAL_EARTH,
  PRJ_NATURAL_EARTH_II,
  PRJ_NELL,
  PRJ_NELL_HAMMER,
  PRJ_NICOL,
  PRJ_NSPER,
  PRJ_NZMG,
  PRJ_OB_TRAN,
  PRJ_OCEA,
  PRJ_OEA,
  PRJ_OMERC,
  PRJ_ORTEL,
  PRJ_ORTHO,
  PRJ_PCONIC,
  PRJ_PATTERSON,
  PRJ_POLY,
  PRJ_PUTNINS_P1,
  PRJ_PUTNINS_P2,
  PRJ_PUTNINS_P3,
  PRJ_PUTNINS_P3P,
  PRJ_PUTNINS_P4P,
  PRJ_PUTNINS_P5,
  PRJ_PUTNINS_P5P,
  PRJ_PUTNINS_P6,
  PRJ_PUTNINS_P6P,
  PRJ_QUA_AUT,
  PRJ_QSC,
  PRJ_ROBINSON,
  PRJ_ROUSS,
  PRJ_RPOLY,
  PRJ_SCH,
  PRJ_SINU,
  PRJ_SOMERC,
  PRJ_STERE,
  PRJ_STEREA,
  PRJ_GSTMERC,
  PRJ_TCC,
  PRJ_TCEA,
  PRJ_TIMES,
  PRJ_TISSOT,
  PRJ_TRANSVERSE_MERCATOR,
  PRJ_TRANSVERSE_MERCATOR_SOUTH,
  PRJ_TWO_POINT_EQUIDISTANT,
  PRJ_TILTED_PERSPECTIVE,
  PRJ_UPS,
  PRJ_URMAEV_V,
  PRJ_URMFPS,
  PRJ_UTM,
  PRJ_VANDG,
  PRJ_VANDG_II,
  PRJ_VANDG_III,
  PRJ_VANDG_IV,
  PRJ_VITK_I,
  PRJ_WAGNER_I,
  PRJ_WAGNER_II,
  PRJ_WAGNER_III,
  PRJ_WAGNER_IV,
  PRJ_WAGNER_V,
  PRJ_WAGNER_VI,
  PRJ_WAGNER_VII,
  PRJ_WEREN,
  PRJ_WINKEL_I,
  PRJ_WINKEL_II,
  PRJ_WINKEL_TRIPEL,
  /**
   * Starts a second block whose value need not follow PRJ_WINKEL_TRIPEL; ProjectType_Gauss_6 is
   * this value plus one.
   */
  ProjectType_Gauss(coordinateconvertlibJNI.ProjectType_Gauss_get()),
  ProjectType_Gauss_6,
  /**
   * Starts a third block; ProjectType_Romania_70 is this value plus one.
   */
  ProjectType_Romania_30(coordinateconvertlibJNI.ProjectType_Romania_30_get()),
  ProjectType_Romania_70;

  public final int getValue() {
    return value;
  }

  public static ProjectType fromValue(int value) {
    ProjectType[] values = ProjectType.class.getEnumConstants();
    // Fast path: fromValue(3) reads values[3], PRJ_AITOFF, and returns it only if its value is 3,
    // which holds when PRJ_ALBERS starts at 0.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    // Values that differ from their position, as in the Gauss and Romania blocks unless a native
    // start happens to equal its index, are found by this scan, and the first match in declaration
    // order wins.
    for (ProjectType item : values)
      if (item.value == value)
        return item;

    throw new IllegalArgumentException("No enum " + ProjectType.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private ProjectType() {
    this.value = ProjectType.SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ProjectType(int swigValue) {
    this.value = swigValue;
    // The counter is static and shared, so this reset is what makes the next constant continue
    // from the native value rather than from the previous block.
    ProjectType.SwigNext.next = swigValue+1;
  }

  private final int value;

  // Holds the value given to the next constant without an explicit value.
  private static class SwigNext {
    private static int next = 0;
  }
}
