/*
 * Maps between the oldest flat record and the current system in both directions. convertTo builds
 * a new current system and writes the flat fields into its ellipsoid, projection, seven-parameter,
 * four-parameter, fit and correction groups. convertFrom reads the same groups back into a new
 * flat record. Both methods handle the same field list, so code, country, datum, VerBalanParm,
 * geoid and plane-grid data are neither brought in nor written out by this class.
 */
package com.garnovex.core.transform.compatible;

/**
 * The system as saved under the oldest root tag "CoordinateSystem": one flat record of the name,
 * ellipsoid, projection and the parameter groups.
 */
public class CoordinateSystem {
    public String Name = "";
    public String EllipsoidName = "";
    public double A = 6378137;
    /**
     * F is the inverse flattening, so the default A and F are the WGS84 ellipsoid values, in
     * metres and as 1/f.
     */
    public double F = 298.257223563;
    public int ProjectType;
    /**
     * K0 starts at 1 and FalseEast at 500000, and the other projection values start at 0. These
     * defaults only show in a record built with new, and convertFrom overwrites all of them.
     */
    public double Lon0, Lat0, Lat1, Lat2, K0 = 1, FalseEast = 500000, FalseNorth, ProjectHeight, AverageLat;
    public boolean SevenValid;
    public int SevenType;
    public double SevenDx, SevenDy, SevenDz, SevenRx, SevenRy, SevenRz, SevenK;
    public boolean FourValid;
    /**
     * FourK starts at 1, a scale factor that leaves distances unchanged.
     */
    public double FourDx, FourDy, FourR, FourK = 1;
    public boolean FitValid;
    public double FitA0, FitA1, FitA2, FitA3, FitA4, FitA5, FitX0, FitY0;
    public boolean CorrectValid;
    public double CorrectDx, CorrectDy, CorrectDh;

    /**
     * Writes into the group objects that a new current system returns from its getters. Those
     * getters must give non-null objects, or these calls throw NullPointerException, and a null cs
     * also throws.
     */
    public static com.garnovex.core.transform.CoordinateReferenceSystem convertTo(CoordinateSystem cs) {
        com.garnovex.core.transform.CoordinateReferenceSystem crs = new com.garnovex.core.transform.CoordinateReferenceSystem();
        crs.setCoordinateSysName(cs.Name);
        crs.getEllipsoid().setName(cs.EllipsoidName);
        crs.getEllipsoid().setA(cs.A);
        crs.getEllipsoid().setF(cs.F);
        // Values go into the returned Projection, and it is never set back on crs. The result
        // therefore depends on getProjection returning the object that crs holds, and the same
        // holds for the four groups below.
        com.garnovex.core.transform.CoordinateReferenceSystem.Projection p = crs.getProjection();
        p.setProjectType(cs.ProjectType);
        p.setLon0(cs.Lon0);
        p.setLat0(cs.Lat0);
        p.setLat1(cs.Lat1);
        p.setLat2(cs.Lat2);
        p.setK0(cs.K0);
        p.setFalseEast(cs.FalseEast);
        p.setFalseNorth(cs.FalseNorth);
        p.setProjectHeight(cs.ProjectHeight);
        p.setAverageLat(cs.AverageLat);
        com.garnovex.core.transform.CoordinateReferenceSystem.SevenParam s = crs.getSevenParam();
        s.setValid(cs.SevenValid);
        s.setType(cs.SevenType);
        s.setDx(cs.SevenDx);
        s.setDy(cs.SevenDy);
        s.setDz(cs.SevenDz);
        s.setRx(cs.SevenRx);
        s.setRy(cs.SevenRy);
        s.setRz(cs.SevenRz);
        s.setK(cs.SevenK);
        com.garnovex.core.transform.CoordinateReferenceSystem.FourParam f = crs.getFourParam();
        f.setValid(cs.FourValid);
        f.setDx(cs.FourDx);
        f.setDy(cs.FourDy);
        f.setR(cs.FourR);
        f.setK(cs.FourK);
        com.garnovex.core.transform.CoordinateReferenceSystem.FitParam h = crs.getFitParam();
        h.setValid(cs.FitValid);
        h.setA0(cs.FitA0);
        h.setA1(cs.FitA1);
        h.setA2(cs.FitA2);
        h.setA3(cs.FitA3);
        h.setA4(cs.FitA4);
        h.setA5(cs.FitA5);
        h.setX0(cs.FitX0);
        h.setY0(cs.FitY0);
        com.garnovex.core.transform.CoordinateReferenceSystem.CorrectParam c = crs.getCorrectParam();
        c.setValid(cs.CorrectValid);
        c.setDx(cs.CorrectDx);
        c.setDy(cs.CorrectDy);
        c.setDh(cs.CorrectDh);
        return crs;
    }

    /**
     * Starts from a new record and replaces each default with the matching value from crs, group
     * by group. A null crs or a null group object throws NullPointerException.
     */
    public static CoordinateSystem convertFrom(com.garnovex.core.transform.CoordinateReferenceSystem crs) {
        CoordinateSystem cs = new CoordinateSystem();
        cs.Name = crs.getCoordinateSysName();
        cs.EllipsoidName = crs.getEllipsoid().getName();
        cs.A = crs.getEllipsoid().getA();
        cs.F = crs.getEllipsoid().getF();
        com.garnovex.core.transform.CoordinateReferenceSystem.Projection p = crs.getProjection();
        cs.ProjectType = p.getProjectType();
        cs.Lon0 = p.getLon0();
        cs.Lat0 = p.getLat0();
        cs.Lat1 = p.getLat1();
        cs.Lat2 = p.getLat2();
        cs.K0 = p.getK0();
        cs.FalseEast = p.getFalseEast();
        cs.FalseNorth = p.getFalseNorth();
        cs.ProjectHeight = p.getProjectHeight();
        cs.AverageLat = p.getAverageLat();
        com.garnovex.core.transform.CoordinateReferenceSystem.SevenParam s = crs.getSevenParam();
        cs.SevenValid = s.isValid();
        cs.SevenType = s.getType();
        cs.SevenDx = s.getDx();
        cs.SevenDy = s.getDy();
        cs.SevenDz = s.getDz();
        cs.SevenRx = s.getRx();
        cs.SevenRy = s.getRy();
        cs.SevenRz = s.getRz();
        cs.SevenK = s.getK();
        com.garnovex.core.transform.CoordinateReferenceSystem.FourParam f = crs.getFourParam();
        cs.FourValid = f.isValid();
        cs.FourDx = f.getDx();
        cs.FourDy = f.getDy();
        cs.FourR = f.getR();
        cs.FourK = f.getK();
        com.garnovex.core.transform.CoordinateReferenceSystem.FitParam h = crs.getFitParam();
        cs.FitValid = h.isValid();
        cs.FitA0 = h.getA0();
        cs.FitA1 = h.getA1();
        cs.FitA2 = h.getA2();
        cs.FitA3 = h.getA3();
        cs.FitA4 = h.getA4();
        cs.FitA5 = h.getA5();
        cs.FitX0 = h.getX0();
        cs.FitY0 = h.getY0();
        com.garnovex.core.transform.CoordinateReferenceSystem.CorrectParam c = crs.getCorrectParam();
        cs.CorrectValid = c.isValid();
        cs.CorrectDx = c.getDx();
        cs.CorrectDy = c.getDy();
        cs.CorrectDh = c.getDh();
        return cs;
    }
}
