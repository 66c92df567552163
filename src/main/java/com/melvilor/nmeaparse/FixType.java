/*
 * Maps fix kinds onto Java constants, each carrying its own integer code read from an nmealibJNI
 * getter when the enum initialises. The location items turn a raw solution-type code into a
 * constant with fromCode, and getCode gives the code back.
 */
package com.melvilor.nmeaparse;

public enum FixType {
  FIX_TYPE_OUTDATE(nmealibJNI.FIX_TYPE_OUTDATE_get()),
  FIX_TYPE_NO_DATA(nmealibJNI.FIX_TYPE_NO_DATA_get()),
  FIX_TYPE_INVALID(nmealibJNI.FIX_TYPE_INVALID_get()),
  FIX_TYPE_GPS(nmealibJNI.FIX_TYPE_GPS_get()),
  FIX_TYPE_DGPS(nmealibJNI.FIX_TYPE_DGPS_get()),
  FIX_TYPE_FIXED(nmealibJNI.FIX_TYPE_FIXED_get()),
  FIX_TYPE_FRTK(nmealibJNI.FIX_TYPE_FRTK_get()),
  FIX_TYPE_FIXEDPOS(nmealibJNI.FIX_TYPE_FIXEDPOS_get()),
  FIX_TYPE_PPP_CONVERGING(nmealibJNI.FIX_TYPE_PPP_CONVERGING_get()),
  FIX_TYPE_PPP(nmealibJNI.FIX_TYPE_PPP_get()),
  FIX_TYPE_FIXED_TAP(nmealibJNI.FIX_TYPE_FIXED_TAP_get()),
  FIX_TYPE_FRTK_TAP(nmealibJNI.FIX_TYPE_FRTK_TAP_get()),
  FIX_TYPE_RESERVED_T(nmealibJNI.FIX_TYPE_RESERVED_T_get()),
  FIX_TYPE_RESERVED_S(nmealibJNI.FIX_TYPE_RESERVED_S_get());

  public final int getCode() { return this.code; }

  FixType(int code) { this.code = code; }

  /**
   * Tries index code first, which hits only when codes match declaration positions; otherwise it
   * scans every constant and throws IllegalArgumentException if none matches, negative codes
   * included.
   */
  public static FixType fromCode(int code) {
    FixType[] arr = FixType.class.getEnumConstants();
    if (code < arr.length && code >= 0 && arr[code].code == code) return arr[code];
    for (FixType e : arr) {
      if (e.code == code) return e;
    }
    throw new IllegalArgumentException("No enum " + FixType.class + " with value " + code);
  }

  private final int code;
}
