/*
 * Static conversions between latitude/longitude in degrees with height H and ECEF x, y, z
 * coordinates, run in native code, with results returned through the array arguments.
 */
package com.garnovex.pointcalculation;

public class PointCalLib {

  public static void wgs84_lla_to_ecef(double degree_Lat, double degree_Lon, double H, double[] x, double[] y, double[] z) {
    PointCalLibJNI.wgs84_lla_to_ecef(degree_Lat, degree_Lon, H, x, y, z);
  }

  public static void ecef_to_wgs84_lla(double x, double y, double z, double[] degree_Lat, double[] degree_Lon, double[] H) {
    PointCalLibJNI.ecef_to_wgs84_lla(x, y, z, degree_Lat, degree_Lon, H);
  }

}
