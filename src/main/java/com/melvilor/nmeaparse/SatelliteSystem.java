/*
 * Names satellite systems, giving SATSYS_NULL the code read from nmealibJNI and each later
 * constant the previous code plus one.
 */
package com.melvilor.nmeaparse;

public enum SatelliteSystem {
  SATSYS_NULL(nmealibJNI.SATSYS_NULL_get()),
  SATSYS_GPS,
  SATSYS_GLONASS,
  SATSYS_SBAS,
  SATSYS_GALILEO,
  SATSYS_BD,
  SATSYS_QZSS,
  SATSYS_IRNSS;

  public final int getCode() { return this.code; }

  SatelliteSystem() { this.code = SatelliteSystemCounter.next++; }
  SatelliteSystem(int code) { this.code = code; SatelliteSystemCounter.setNext(code + 1); }

  /**
   * If SATSYS_NULL's code is 0, code 3 is read straight from index 3 as SATSYS_SBAS; with any
   * other start the loop scans all eight constants, and an unmatched code throws
   * IllegalArgumentException.
   */
  public static SatelliteSystem fromCode(int code) {
    SatelliteSystem[] arr = SatelliteSystem.class.getEnumConstants();
    if (code < arr.length && code >= 0 && arr[code].code == code) return arr[code];
    for (SatelliteSystem e : arr) {
      if (e.code == code) return e;
    }
    throw new IllegalArgumentException("No enum " + SatelliteSystem.class + " with value " + code);
  }

  private final int code;
  private static class SatelliteSystemCounter {
    private static int next = 0;
    static void setNext(int next) { SatelliteSystemCounter.next = next; }
  }
  
}
