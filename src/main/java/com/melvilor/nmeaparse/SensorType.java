/*
 * Names sensor kinds numbered from TYPE_SENSOR_NULL's code read from nmealibJNI, rising by one per
 * constant. tagGnssLocationItem converts its stored sensor type through fromCode and sends getCode
 * when setting it.
 */
package com.melvilor.nmeaparse;

public enum SensorType {
    TYPE_SENSOR_NULL(nmealibJNI.TYPE_SENSOR_NULL_get()),
    TYPE_SENSOR_BUBBLE,
    TYPE_SENSOR_INCLINE,
    TYPE_SENSOR_TILT,
    TYPE_SENSOR_TILT_COMVAV,
    TYPE_SENSOR_TILT_ICEGPS,
    TYPE_SENSOR_UNICORE,
    TYPE_SENSOR_TILT_TERSUS,
    TYPE_SENSOR_TILT_EMILID,
    TYPE_SENSOR_TILT_SOUTH;

    public final int getCode() { return this.code; }

    SensorType() { this.code = SensorTypeCounter.next++; }
    SensorType(int code) { this.code = code; SensorTypeCounter.setNext(code + 1); }
  
    public static SensorType fromCode(int code) {
        SensorType[] arr = SensorType.class.getEnumConstants();
        if (code < arr.length && code >= 0 && arr[code].code == code) return arr[code];
        for (SensorType e : arr) {
        if (e.code == code) return e;
        }
        throw new IllegalArgumentException("No enum " + SensorType.class + " with value " + code);
    }
  
    private final int code;

    /**
     * The counter sits in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields; a constant inserted mid-list renumbers every constant after it.
     */
    private static class SensorTypeCounter {
        private static int next = 0;
        static void setNext(int next) { SensorTypeCounter.next = next; }
    } 
}
