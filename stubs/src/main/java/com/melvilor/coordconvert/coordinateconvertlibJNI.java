/* Stand-in for coordinateconvertlibJNI, the JNI class of the native "coordinateconvertlib" library, which
 * cannot be had. The structs live in a Java table keyed by their handle; parseString and toString
 * read and write the fields as comma-separated values in declaration order. */
package com.melvilor.coordconvert;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class coordinateconvertlibJNI {
  private static final Map<Long, Object[]> structs = new HashMap<>();
  /**
   * Handles count up from 1 and are never handed out again, whereas the native library's handles
   * are memory addresses that its allocator may reuse.
   */
  private static final AtomicLong next = new AtomicLong(1);

  private static synchronized long alloc(Object... defaults) {
    long ptr = next.getAndIncrement();
    structs.put(ptr, defaults);
    return ptr;
  }

  private static synchronized Object[] of(long ptr) {
    Object[] s = structs.get(ptr);
    // A freed or unknown handle throws here; the native library has no such check and would read
    // whatever memory the pointer names.
    if (s == null) throw new IllegalStateException("struct freed or never allocated: " + ptr);
    return s;
  }

  private static synchronized void free(long ptr) {
    // Freeing the same handle twice does nothing here, where a second native delete of one pointer
    // is undefined behaviour.
    structs.remove(ptr);
  }

  private static String join(long ptr) {
    StringBuilder sb = new StringBuilder();
    for (Object o : of(ptr)) {
      if (sb.length() > 0) sb.append(',');
      sb.append(o);
    }
    return sb.toString();
  }

  /** Reads comma-separated values into the fields in order; a missing or unreadable value keeps the field. */
  private static void parse(long ptr, String text) {
    if (text == null) return;
    Object[] s = of(ptr);
    String[] parts = text.split(",", -1);
    for (int i = 0; i < s.length && i < parts.length; i++) {
      String p = parts[i].trim();
      try {
        if (s[i] instanceof Integer) s[i] = Integer.parseInt(p);
        else if (s[i] instanceof Double) s[i] = Double.parseDouble(p);
        else s[i] = parts[i];
      } catch (NumberFormatException ignored) {
      }
    }
  }

  /**
   * These constant getters return fixed numbers in this stub, while the native class fetches each
   * constant from the C library.
   */
  public static int TYPE_DATUM_NULL_get() {
    return 0;
  }

  public static int TYPE_HORIZONTAL_NULL_get() {
    return 0;
  }

  public static int TYPE_ITRF_NULL_get() {
    return 0;
  }

  public static int TYPE_ITRF2000ToETRF2000_get() {
    return 15;
  }

  public static int TYPE_ITRF1994To2000_get() {
    return 17;
  }

  public static int TYPE_ITRF_CUSTOM_get() {
    return 18;
  }

  public static int PRJ_ALBERS_get() {
    return 0;
  }

  public static int ProjectType_Gauss_get() {
    return 145;
  }

  public static int ProjectType_Romania_30_get() {
    return 147;
  }

  public static long new_tagConvertCalculateParameter() {
    return alloc(0.0, 0.0, 0, "", 0, "", 0, 0);
  }

  public static void delete_tagConvertCalculateParameter(long ptr) {
    free(ptr);
  }

  /**
   * Every accessor ignores its obj argument; in a SWIG JNI class that proxy is passed only so the
   * garbage collector keeps it alive during the native call.
   */
  public static double tagConvertCalculateParameter_dLimitH_get(long ptr, tagConvertCalculateParameter obj) {
    return (Double) of(ptr)[0];
  }

  public static void tagConvertCalculateParameter_dLimitH_set(long ptr, tagConvertCalculateParameter obj, double value) {
    of(ptr)[0] = value;
  }

  public static double tagConvertCalculateParameter_dLimitV_get(long ptr, tagConvertCalculateParameter obj) {
    return (Double) of(ptr)[1];
  }

  public static void tagConvertCalculateParameter_dLimitV_set(long ptr, tagConvertCalculateParameter obj, double value) {
    of(ptr)[1] = value;
  }

  public static int tagConvertCalculateParameter_datumMode_get(long ptr, tagConvertCalculateParameter obj) {
    return (Integer) of(ptr)[2];
  }

  public static void tagConvertCalculateParameter_datumMode_set(long ptr, tagConvertCalculateParameter obj, int value) {
    of(ptr)[2] = value;
  }

  public static String tagConvertCalculateParameter_geoidFile_get(long ptr, tagConvertCalculateParameter obj) {
    return (String) of(ptr)[3];
  }

  public static void tagConvertCalculateParameter_geoidFile_set(long ptr, tagConvertCalculateParameter obj, String value) {
    of(ptr)[3] = value;
  }

  public static int tagConvertCalculateParameter_geoidMode_get(long ptr, tagConvertCalculateParameter obj) {
    return (Integer) of(ptr)[4];
  }

  public static void tagConvertCalculateParameter_geoidMode_set(long ptr, tagConvertCalculateParameter obj, int value) {
    of(ptr)[4] = value;
  }

  public static String tagConvertCalculateParameter_gridFile_get(long ptr, tagConvertCalculateParameter obj) {
    return (String) of(ptr)[5];
  }

  public static void tagConvertCalculateParameter_gridFile_set(long ptr, tagConvertCalculateParameter obj, String value) {
    of(ptr)[5] = value;
  }

  public static int tagConvertCalculateParameter_horizontalMode_get(long ptr, tagConvertCalculateParameter obj) {
    return (Integer) of(ptr)[6];
  }

  public static void tagConvertCalculateParameter_horizontalMode_set(long ptr, tagConvertCalculateParameter obj, int value) {
    of(ptr)[6] = value;
  }

  public static int tagConvertCalculateParameter_verticalMode_get(long ptr, tagConvertCalculateParameter obj) {
    return (Integer) of(ptr)[7];
  }

  public static void tagConvertCalculateParameter_verticalMode_set(long ptr, tagConvertCalculateParameter obj, int value) {
    of(ptr)[7] = value;
  }

  public static long new_tagDatumTransformParameter() {
    return alloc(0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
  }

  public static void delete_tagDatumTransformParameter(long ptr) {
    free(ptr);
  }

  public static int tagDatumTransformParameter_mode_get(long ptr, tagDatumTransformParameter obj) {
    return (Integer) of(ptr)[0];
  }

  public static void tagDatumTransformParameter_mode_set(long ptr, tagDatumTransformParameter obj, int value) {
    of(ptr)[0] = value;
  }

  public static double tagDatumTransformParameter_DX_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[1];
  }

  public static void tagDatumTransformParameter_DX_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[1] = value;
  }

  public static double tagDatumTransformParameter_DY_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[2];
  }

  public static void tagDatumTransformParameter_DY_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[2] = value;
  }

  public static double tagDatumTransformParameter_DZ_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[3];
  }

  public static void tagDatumTransformParameter_DZ_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[3] = value;
  }

  public static double tagDatumTransformParameter_RX_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[4];
  }

  public static void tagDatumTransformParameter_RX_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[4] = value;
  }

  public static double tagDatumTransformParameter_RY_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[5];
  }

  public static void tagDatumTransformParameter_RY_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[5] = value;
  }

  public static double tagDatumTransformParameter_RZ_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[6];
  }

  public static void tagDatumTransformParameter_RZ_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[6] = value;
  }

  public static double tagDatumTransformParameter_K_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[7];
  }

  public static void tagDatumTransformParameter_K_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[7] = value;
  }

  public static double tagDatumTransformParameter_X0_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[8];
  }

  public static void tagDatumTransformParameter_X0_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[8] = value;
  }

  public static double tagDatumTransformParameter_Y0_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[9];
  }

  public static void tagDatumTransformParameter_Y0_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[9] = value;
  }

  public static double tagDatumTransformParameter_Z0_get(long ptr, tagDatumTransformParameter obj) {
    return (Double) of(ptr)[10];
  }

  public static void tagDatumTransformParameter_Z0_set(long ptr, tagDatumTransformParameter obj, double value) {
    of(ptr)[10] = value;
  }

  public static void tagDatumTransformParameter_parseString(long ptr, tagDatumTransformParameter obj, String text) {
    parse(ptr, text);
  }

  public static String tagDatumTransformParameter_toString(long ptr, tagDatumTransformParameter obj) {
    return join(ptr);
  }

  public static long new_tagHorizontalTransformParameter() {
    return alloc(0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "");
  }

  public static void delete_tagHorizontalTransformParameter(long ptr) {
    free(ptr);
  }

  public static int tagHorizontalTransformParameter_mode_get(long ptr, tagHorizontalTransformParameter obj) {
    return (Integer) of(ptr)[0];
  }

  public static void tagHorizontalTransformParameter_mode_set(long ptr, tagHorizontalTransformParameter obj, int value) {
    of(ptr)[0] = value;
  }

  public static double tagHorizontalTransformParameter_DN_get(long ptr, tagHorizontalTransformParameter obj) {
    return (Double) of(ptr)[1];
  }

  public static void tagHorizontalTransformParameter_DN_set(long ptr, tagHorizontalTransformParameter obj, double value) {
    of(ptr)[1] = value;
  }

  public static double tagHorizontalTransformParameter_DE_get(long ptr, tagHorizontalTransformParameter obj) {
    return (Double) of(ptr)[2];
  }

  public static void tagHorizontalTransformParameter_DE_set(long ptr, tagHorizontalTransformParameter obj, double value) {
    of(ptr)[2] = value;
  }

  public static double tagHorizontalTransformParameter_Ca_get(long ptr, tagHorizontalTransformParameter obj) {
    return (Double) of(ptr)[3];
  }

  public static void tagHorizontalTransformParameter_Ca_set(long ptr, tagHorizontalTransformParameter obj, double value) {
    of(ptr)[3] = value;
  }

  public static double tagHorizontalTransformParameter_Ck_get(long ptr, tagHorizontalTransformParameter obj) {
    return (Double) of(ptr)[4];
  }

  public static void tagHorizontalTransformParameter_Ck_set(long ptr, tagHorizontalTransformParameter obj, double value) {
    of(ptr)[4] = value;
  }

  public static double tagHorizontalTransformParameter_orgN_get(long ptr, tagHorizontalTransformParameter obj) {
    return (Double) of(ptr)[5];
  }

  public static void tagHorizontalTransformParameter_orgN_set(long ptr, tagHorizontalTransformParameter obj, double value) {
    of(ptr)[5] = value;
  }

  public static double tagHorizontalTransformParameter_orgE_get(long ptr, tagHorizontalTransformParameter obj) {
    return (Double) of(ptr)[6];
  }

  public static void tagHorizontalTransformParameter_orgE_set(long ptr, tagHorizontalTransformParameter obj, double value) {
    of(ptr)[6] = value;
  }

  public static String tagHorizontalTransformParameter_gridFile_get(long ptr, tagHorizontalTransformParameter obj) {
    return (String) of(ptr)[7];
  }

  public static void tagHorizontalTransformParameter_gridFile_set(long ptr, tagHorizontalTransformParameter obj, String value) {
    of(ptr)[7] = value;
  }

  public static void tagHorizontalTransformParameter_parseString(long ptr, tagHorizontalTransformParameter obj, String text) {
    parse(ptr, text);
  }

  public static String tagHorizontalTransformParameter_toString(long ptr, tagHorizontalTransformParameter obj) {
    return join(ptr);
  }

  public static long new_tagBLHCoord() {
    return alloc(0.0, 0.0, 0.0);
  }

  public static void delete_tagBLHCoord(long ptr) {
    free(ptr);
  }

  public static double tagBLHCoord_Latitude_get(long ptr, tagBLHCoord obj) {
    return (Double) of(ptr)[0];
  }

  public static void tagBLHCoord_Latitude_set(long ptr, tagBLHCoord obj, double value) {
    of(ptr)[0] = value;
  }

  public static double tagBLHCoord_Longitude_get(long ptr, tagBLHCoord obj) {
    return (Double) of(ptr)[1];
  }

  public static void tagBLHCoord_Longitude_set(long ptr, tagBLHCoord obj, double value) {
    of(ptr)[1] = value;
  }

  public static double tagBLHCoord_Height_get(long ptr, tagBLHCoord obj) {
    return (Double) of(ptr)[2];
  }

  public static void tagBLHCoord_Height_set(long ptr, tagBLHCoord obj, double value) {
    of(ptr)[2] = value;
  }

  public static long new_tagNEhCoord() {
    return alloc(0.0, 0.0, 0.0);
  }

  public static void delete_tagNEhCoord(long ptr) {
    free(ptr);
  }

  public static double tagNEhCoord_North_get(long ptr, tagNEhCoord obj) {
    return (Double) of(ptr)[0];
  }

  public static void tagNEhCoord_North_set(long ptr, tagNEhCoord obj, double value) {
    of(ptr)[0] = value;
  }

  public static double tagNEhCoord_East_get(long ptr, tagNEhCoord obj) {
    return (Double) of(ptr)[1];
  }

  public static void tagNEhCoord_East_set(long ptr, tagNEhCoord obj, double value) {
    of(ptr)[1] = value;
  }

  public static double tagNEhCoord_Height_get(long ptr, tagNEhCoord obj) {
    return (Double) of(ptr)[2];
  }

  public static void tagNEhCoord_Height_set(long ptr, tagNEhCoord obj, double value) {
    of(ptr)[2] = value;
  }

  public static long new_tagXYZCoord() {
    return alloc(0.0, 0.0, 0.0);
  }

  public static void delete_tagXYZCoord(long ptr) {
    free(ptr);
  }

  public static double tagXYZCoord_X_get(long ptr, tagXYZCoord obj) {
    return (Double) of(ptr)[0];
  }

  public static void tagXYZCoord_X_set(long ptr, tagXYZCoord obj, double value) {
    of(ptr)[0] = value;
  }

  public static double tagXYZCoord_Y_get(long ptr, tagXYZCoord obj) {
    return (Double) of(ptr)[1];
  }

  public static void tagXYZCoord_Y_set(long ptr, tagXYZCoord obj, double value) {
    of(ptr)[1] = value;
  }

  public static double tagXYZCoord_Z_get(long ptr, tagXYZCoord obj) {
    return (Double) of(ptr)[2];
  }

  public static void tagXYZCoord_Z_set(long ptr, tagXYZCoord obj, double value) {
    of(ptr)[2] = value;
  }
}
