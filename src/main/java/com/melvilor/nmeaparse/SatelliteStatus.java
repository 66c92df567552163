/*
 * Names satellite states with codes starting at the value nmealibJNI gives for SATSTA_VISIBLE and
 * rising by one, so SATSTA_LOCK and SATSTA_RESOLVE follow directly. fromCode maps a raw code back
 * and throws IllegalArgumentException when nothing matches.
 */
package com.melvilor.nmeaparse;

public enum SatelliteStatus {
  SATSTA_VISIBLE(nmealibJNI.SATSTA_VISIBLE_get()),
  SATSTA_LOCK,
  SATSTA_RESOLVE;

  public final int getCode() { return this.code; }

  SatelliteStatus() { this.code = SatelliteStatusCounter.next++; }
  SatelliteStatus(int code) { this.code = code; SatelliteStatusCounter.setNext(code + 1); }

  public static SatelliteStatus fromCode(int code) {
    SatelliteStatus[] arr = SatelliteStatus.class.getEnumConstants();
    if (code < arr.length && code >= 0 && arr[code].code == code) return arr[code];
    for (SatelliteStatus e : arr) {
      if (e.code == code) return e;
    }
    throw new IllegalArgumentException("No enum " + SatelliteStatus.class + " with value " + code);
  }

  private final int code;

  private static class SatelliteStatusCounter {
    private static int next = 0;
    static void setNext(int next) { SatelliteStatusCounter.next = next; }
  }

}
