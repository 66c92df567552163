/*
 * Mutable holder of one coordinate reference system definition: identity fields plus one object
 * per parameter group. Each field has a usable default: the WGS84 ellipsoid, a Gauss projection
 * with scale 1 and false easting 500000, and every other group invalid. Equality and hashing cover
 * the code, name, work path, ellipsoid expansion and every group, but not Area, country, geodetic
 * name or datum name. Each nested group compares through an ordered list of its fields, while the
 * ellipsoid compares within a tolerance. The hash follows mutable fields, so an instance must not
 * change while it is a key in a hash-based collection.
 */
package com.garnovex.core.transform;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Objects;

/**
 * A coordinate reference system: ellipsoid, projection and the parameter groups (datum shift,
 * plane transform, height fitting, vertical adjustment, correction, geoid and plane grid).
 * Serializable for deep copies and intent extras; saved with XStream as
 * CoordinateReferenceSystem_1_0_0.
 */
@XStreamAlias("CoordinateReferenceSystem_1_0_0")
public class CoordinateReferenceSystem implements Serializable {
    /**
     * A fixed serial version stops Java serialization from rejecting saved copies on class shape
     * alone; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** When true, an all-zero seven-parameter group is not pushed as an explicit zero shift. */
    public static boolean SET_USE_EMPTY_SEVEN_PARAMETER = false;

    /**
     * Area is public and outside equals and hashCode, so two systems that differ only in Area
     * compare equal.
     */
    public String Area = "";
    private long code = 0;
    /**
     * A null name reads back as "" through the getter, which equals and calHashCode use, so a null
     * name and an empty name match.
     */
    private String coordinateSysName = "";
    /**
     * country, geodeticName and datumName are descriptive only: none of them takes part in equals
     * or hashCode.
     */
    private String country = "";
    private String geodeticName = "";
    private String datumName = "";
    /**
     * Follows the same null-to-"" rule as the name; the work path is part of equality.
     */
    private String workPath = "";
    private int ellpsExpansionM = 0;
    /**
     * Same values as Ellipsoid(): a = 6378137, b = 6356752.314245179, an inverse flattening of
     * about 298.257.
     */
    private Ellipsoid ellipsoid = new Ellipsoid("WGS84", 6378137, 6356752.314245179);
    private Projection projection = new Projection();
    /**
     * Every group from here down starts with valid false and its numbers at their defaults.
     */
    private SevenParam sevenParam = new SevenParam();
    private FourParam fourParam = new FourParam();
    private FitParam fitParam = new FitParam();
    private VerBalanParm verBalanParm = new VerBalanParm();
    private CorrectParam correctParam = new CorrectParam();
    /**
     * The geoid and planeGrid share one class but are separate objects, compared and hashed
     * separately.
     */
    private Geoid geoid = new Geoid();
    /**
     * planeGrid is a second, independent Geoid instance, so by default the two groups share no
     * state.
     */
    private Geoid planeGrid = new Geoid();
    /**
     * Holds the last value from calHashCode. As a transient field it is not serialized and starts
     * at 0 in a deserialized copy; hashCode recomputes instead of reading it.
     */
    private transient int hash;

    public long getCode() { return code; }
    public void setCode(long code) { this.code = code; }
    /**
     * Only the name and work path getters turn null into ""; the other getters return the field as
     * is, including the group objects themselves, so edits through them change this system.
     */
    public String getCoordinateSysName() { return coordinateSysName == null ? "" : coordinateSysName; }
    public void setCoordinateSysName(String name) { this.coordinateSysName = name; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getGeodeticName() { return geodeticName; }
    public void setGeodeticName(String geodeticName) { this.geodeticName = geodeticName; }
    public String getDatumName() { return datumName; }
    public void setDatumName(String datumName) { this.datumName = datumName; }
    public String getWorkPath() { return workPath == null ? "" : workPath; }
    public void setWorkPath(String workPath) { this.workPath = workPath; }
    public int getEllpsExpansionM() { return ellpsExpansionM; }
    public void setEllpsExpansionM(int m) { this.ellpsExpansionM = m; }
    public Ellipsoid getEllipsoid() { return ellipsoid; }
    /**
     * Setters store the object passed in, not a copy. Null groups still work in equals and
     * calHashCode, which use the null-aware Objects helpers.
     */
    public void setEllipsoid(Ellipsoid ellipsoid) { this.ellipsoid = ellipsoid; }
    public Projection getProjection() { return projection; }
    public void setProjection(Projection projection) { this.projection = projection; }
    public SevenParam getSevenParam() { return sevenParam; }
    public void setSevenParam(SevenParam p) { this.sevenParam = p; }
    public FourParam getFourParam() { return fourParam; }
    public void setFourParam(FourParam p) { this.fourParam = p; }
    public FitParam getFitParam() { return fitParam; }
    public void setFitParam(FitParam p) { this.fitParam = p; }
    public VerBalanParm getVerBalanParm() { return verBalanParm; }
    public void setVerBalanParm(VerBalanParm p) { this.verBalanParm = p; }
    public CorrectParam getCorrectParam() { return correctParam; }
    public void setCorrectParam(CorrectParam p) { this.correctParam = p; }
    public Geoid getGeoid() { return geoid; }
    public void setGeoid(Geoid geoid) { this.geoid = geoid; }
    public Geoid getPlaneGrid() { return planeGrid; }
    public void setPlaneGrid(Geoid planeGrid) { this.planeGrid = planeGrid; }

    /** Recomputes and returns the hash of all the fields that define the system. */
    public int calHashCode() {
        // Objects.hash combines these values in this order, so each group's own hashCode feeds in,
        // and the getters make a null name or work path hash like "".
        hash = Objects.hash(code, getCoordinateSysName(), getWorkPath(), ellpsExpansionM, ellipsoid, projection,
                sevenParam, fourParam, fitParam, verBalanParm, correctParam, geoid, planeGrid);
        return hash;
    }

    @Override
    public int hashCode() {
        // Recomputes on every call, so the hash always reflects the current values.
        return calHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof CoordinateReferenceSystem)) return false;
        CoordinateReferenceSystem c = (CoordinateReferenceSystem) o;
        // Primitives compare with ==, strings through the null-safe getters and groups through
        // Objects.equals, which calls each group's equals. Example: two systems that differ only
        // in datumName compare equal and hash alike.
        return code == c.code && ellpsExpansionM == c.ellpsExpansionM
                && getCoordinateSysName().equals(c.getCoordinateSysName()) && getWorkPath().equals(c.getWorkPath())
                && Objects.equals(ellipsoid, c.ellipsoid) && Objects.equals(projection, c.projection)
                && Objects.equals(sevenParam, c.sevenParam) && Objects.equals(fourParam, c.fourParam)
                && Objects.equals(fitParam, c.fitParam) && Objects.equals(verBalanParm, c.verBalanParm)
                && Objects.equals(correctParam, c.correctParam) && Objects.equals(geoid, c.geoid)
                && Objects.equals(planeGrid, c.planeGrid);
    }

    /**
     * Projection stores the type as this int value rather than as the enum, so these numbers, not
     * the constant order, are what a stored projection holds.
     */
    public enum ProjectType {
        PT_GAUSS(0), PT_UTM(1), PT_MKT_TANG(2), PT_MKT_CUT(3), PT_OBLIQUE_MERCATOR_RSO(4), PT_STEREO_GRAPHIC(5),
        PT_STEREO_GRAPHIC_3070(6), PT_DUAL_STEREO(7), PT_LAMBERT(8), PT_LAMBERT_DUAL_LAT(9),
        PT_OBLIQUE_MERCATOR_TWO(10), PT_CASSINI(11), PT_MERCATOR_MALAYSIA(12), PT_TMERCATOR(13),
        PT_STEREO_GRAPHIC_70(14), PT_STEREO_GRAPHIC_30(15), PT_CZECH_REPUBLIC(16), PT_HT_MKT(17), PT_KROVAK(18),
        PT_TMERCATOR_SOUTH(19), PT_UTM_SOUTH(20), PT_LONLAT(21), PT_GEOCENT(22), PT_HT_MKT_variantB(23),
        PT_MKT_variantB(24);

        private final int value;

        ProjectType(int value) { this.value = value; }

        public int value() { return value; }

        /** An unknown value gives PT_GAUSS. */
        public static ProjectType valueOf(int value) {
            // Scans the 25 constants linearly and matches on the value field, not the ordinal.
            // Example: valueOf(21) gives PT_LONLAT, while valueOf(99) falls back to PT_GAUSS. This
            // int overload sits beside the enum's built-in valueOf(String).
            for (ProjectType t : values()) {
                if (t.value == value) return t;
            }
            return PT_GAUSS;
        }
    }

    public static class Ellipsoid implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name = "";
        private String description = "";
        /**
         * a and b are the two axes; getF and setF tie them together through the inverse flattening
         * a / (a - b).
         */
        private double a;
        private double b;

        public Ellipsoid() {
            // The no-argument constructor gives WGS84, so an ellipsoid built this way never has
            // zero axes.
            this("WGS84", 6378137, 6356752.314245179);
        }

        public Ellipsoid(String name, double a, double b) {
            this.name = name;
            this.a = a;
            this.b = b;
        }

        /**
         * getName turns a null name into "", but getDescription has no such guard.
         */
        public String getName() { return name == null ? "" : name; }
        public void setName(String name) { this.name = name; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public double getA() { return a; }
        /** Keeps the inverse flattening: b follows a. */
        public void setA(double a) {
            // Example: a = 300 and b = 299 give f = 300; setA(600) then sets b = 600 - 600/300 =
            // 598. When a was 0, getF returns 0 and b is left unchanged.
            double f = getF();
            this.a = a;
            if (f != 0) setF(f);
        }
        public double getB() { return b; }
        /**
         * setB changes b alone and so changes the inverse flattening; setA is the setter that
         * keeps it.
         */
        public void setB(double b) { this.b = b; }
        /** Inverse flattening 1/f = a / (a - b); infinite for a sphere. */
        public double getF() { return a == 0 ? 0 : a / (a - b); }
        /** Sets the inverse flattening; 0 or infinity gives a sphere. */
        public void setF(double rf) {
            // Example: a = 300 and rf = 300 give b = 299. A sphere read back through getF yields
            // infinity, which maps back to b = a.
            this.b = (rf == 0 || Double.isInfinite(rf)) ? a : a - a / rf;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Ellipsoid)) return false;
            Ellipsoid e = (Ellipsoid) o;
            // Axes within 0.0001 of each other count as equal; the name and description are
            // ignored.
            return Math.abs(a - e.a) < 1e-4 && Math.abs(b - e.b) < 1e-4;
        }

        @Override
        public int hashCode() {
            // Hashes the axes scaled by 1000 and rounded, e.g. a = 6378137 becomes 6378137000.
            return Objects.hash(Math.round(a * 1000), Math.round(b * 1000));
        }
    }

    public static class Projection implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Defaults: Gauss type, scale k0 = 1, false easting 500000, and every other value 0.
         */
        private int projectType = ProjectType.PT_GAUSS.value();
        private double lon0, lat0, lat1, lat2, lon1, lon2;
        private double k0 = 1;
        private double falseEast = 500000, falseNorth;
        private double alpha, gridAngle, cuttingRadius, projectHeight, averageLat;
        private boolean useEGStartProjHeightAlg;
        /**
         * unitFactor starts at 1 and takes part in equality and hashing.
         */
        private double unitFactor = 1;

        public int getProjectType() { return projectType; }
        public void setProjectType(int t) { projectType = t; }
        public double getLon0() { return lon0; }
        public void setLon0(double v) { lon0 = v; }
        public double getLat0() { return lat0; }
        public void setLat0(double v) { lat0 = v; }
        public double getLat1() { return lat1; }
        public void setLat1(double v) { lat1 = v; }
        public double getLat2() { return lat2; }
        public void setLat2(double v) { lat2 = v; }
        public double getLon1() { return lon1; }
        public void setLon1(double v) { lon1 = v; }
        public double getLon2() { return lon2; }
        public void setLon2(double v) { lon2 = v; }
        public double getK0() { return k0; }
        public void setK0(double v) { k0 = v; }
        public double getFalseEast() { return falseEast; }
        public void setFalseEast(double v) { falseEast = v; }
        public double getFalseNorth() { return falseNorth; }
        public void setFalseNorth(double v) { falseNorth = v; }
        public double getAlpha() { return alpha; }
        public void setAlpha(double v) { alpha = v; }
        public double getGridAngle() { return gridAngle; }
        public void setGridAngle(double v) { gridAngle = v; }
        public double getCuttingRadius() { return cuttingRadius; }
        public void setCuttingRadius(double v) { cuttingRadius = v; }
        public double getProjectHeight() { return projectHeight; }
        public void setProjectHeight(double v) { projectHeight = v; }
        public double getAverageLat() { return averageLat; }
        public void setAverageLat(double v) { averageLat = v; }
        public boolean isUseEGStartProjHeightAlg() { return useEGStartProjHeightAlg; }
        public void setUseEGStartProjHeightAlg(boolean v) { useEGStartProjHeightAlg = v; }
        public double getUnitFactor() { return unitFactor; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Projection)) return false;
            // Both sides build the same ordered list of fields. List equality then compares
            // element by element with Double.equals semantics: NaN matches NaN, while 0.0 and -0.0
            // differ.
            return Objects.equals(key(), ((Projection) o).key());
        }

        @Override
        public int hashCode() { return key().hashCode(); }

        /**
         * The list is built fresh on each call, boxing every primitive, so every equals and
         * hashCode call pays for that allocation.
         */
        private java.util.List<Object> key() {
            // The order of this list defines both equality and hash; a new field must be added
            // here to take part in either.
            return java.util.Arrays.asList(projectType, lon0, lat0, lat1, lat2, lon1, lon2, k0, falseEast, falseNorth,
                    alpha, gridAngle, cuttingRadius, projectHeight, averageLat, useEGStartProjHeightAlg, unitFactor);
        }
    }

    public static class SevenParam implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean valid;
        private int type, type2;
        private double dx, dy, dz, rx, ry, rz, k, x0, y0, z0;

        public boolean isValid() { return valid; }
        public void setValid(boolean v) { valid = v; }
        public int getType() { return type; }
        public void setType(int v) { type = v; }
        public int getType2() { return type2; }
        public void setType2(int v) { type2 = v; }
        public double getDx() { return dx; }
        public void setDx(double v) { dx = v; }
        public double getDy() { return dy; }
        public void setDy(double v) { dy = v; }
        public double getDz() { return dz; }
        public void setDz(double v) { dz = v; }
        public double getRx() { return rx; }
        public void setRx(double v) { rx = v; }
        public double getRy() { return ry; }
        public void setRy(double v) { ry = v; }
        public double getRz() { return rz; }
        public void setRz(double v) { rz = v; }
        public double getK() { return k; }
        public void setK(double v) { k = v; }
        public double getX0() { return x0; }
        public void setX0(double v) { x0 = v; }
        public double getY0() { return y0; }
        public void setY0(double v) { y0 = v; }
        public double getZ0() { return z0; }
        public void setZ0(double v) { z0 = v; }

        @Override
        public boolean equals(Object o) {
            // Compares the key lists of both sides with the valid flag included, so an invalid
            // group with different numbers is still unequal.
            return o instanceof SevenParam && key().equals(((SevenParam) o).key());
        }

        @Override
        public int hashCode() { return key().hashCode(); }

        private java.util.List<Object> key() {
            // Holds all thirteen fields, including both type codes.
            return java.util.Arrays.asList(valid, type, type2, dx, dy, dz, rx, ry, rz, k, x0, y0, z0);
        }
    }

    public static class FourParam implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean valid;
        /**
         * Unlike the seven-parameter group, the scale k defaults to 1 here; the offsets, r and the
         * origin start at 0 and valid starts false.
         */
        private double dx, dy, r, k = 1, x0, y0;

        public boolean isValid() { return valid; }
        public void setValid(boolean v) { valid = v; }
        public double getDx() { return dx; }
        public void setDx(double v) { dx = v; }
        public double getDy() { return dy; }
        public void setDy(double v) { dy = v; }
        public double getR() { return r; }
        public void setR(double v) { r = v; }
        public double getK() { return k; }
        public void setK(double v) { k = v; }
        public double getX0() { return x0; }
        public void setX0(double v) { x0 = v; }
        public double getY0() { return y0; }
        public void setY0(double v) { y0 = v; }

        @Override
        public boolean equals(Object o) {
            return o instanceof FourParam && key().equals(((FourParam) o).key());
        }

        @Override
        public int hashCode() { return key().hashCode(); }

        private java.util.List<Object> key() {
            // Follows the same rule as the seven-parameter group: every field, valid first, in
            // this order.
            return java.util.Arrays.asList(valid, dx, dy, r, k, x0, y0);
        }
    }

    public static class FitParam implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean valid;
        /**
         * a0 to a5, x0 and y0 start at 0 and valid starts false.
         */
        private double a0, a1, a2, a3, a4, a5, x0, y0;

        public boolean isValid() { return valid; }
        public void setValid(boolean v) { valid = v; }
        public double getA0() { return a0; }
        public void setA0(double v) { a0 = v; }
        public double getA1() { return a1; }
        public void setA1(double v) { a1 = v; }
        public double getA2() { return a2; }
        public void setA2(double v) { a2 = v; }
        public double getA3() { return a3; }
        public void setA3(double v) { a3 = v; }
        public double getA4() { return a4; }
        public void setA4(double v) { a4 = v; }
        public double getA5() { return a5; }
        public void setA5(double v) { a5 = v; }
        public double getX0() { return x0; }
        public void setX0(double v) { x0 = v; }
        public double getY0() { return y0; }
        public void setY0(double v) { y0 = v; }

        @Override
        public boolean equals(Object o) {
            return o instanceof FitParam && key().equals(((FitParam) o).key());
        }

        @Override
        public int hashCode() { return key().hashCode(); }

        private java.util.List<Object> key() {
            return java.util.Arrays.asList(valid, a0, a1, a2, a3, a4, a5, x0, y0);
        }
    }

    public static class VerBalanParm implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean valid;
        private int mode;
        /**
         * All values start at 0 and valid starts false; mode takes part in equality alongside the
         * five doubles.
         */
        private double h, northSlope, eastSlope, orgN, orgE;

        public boolean isValid() { return valid; }
        public void setValid(boolean v) { valid = v; }
        public int getMode() { return mode; }
        public void setMode(int v) { mode = v; }
        public double getH() { return h; }
        public void setH(double v) { h = v; }
        public double getNorthSlope() { return northSlope; }
        public void setNorthSlope(double v) { northSlope = v; }
        public double getEastSlope() { return eastSlope; }
        public void setEastSlope(double v) { eastSlope = v; }
        public double getOrgN() { return orgN; }
        public void setOrgN(double v) { orgN = v; }
        public double getOrgE() { return orgE; }
        public void setOrgE(double v) { orgE = v; }

        @Override
        public boolean equals(Object o) {
            return o instanceof VerBalanParm && key().equals(((VerBalanParm) o).key());
        }

        @Override
        public int hashCode() { return key().hashCode(); }

        private java.util.List<Object> key() {
            return java.util.Arrays.asList(valid, mode, h, northSlope, eastSlope, orgN, orgE);
        }
    }

    public static class CorrectParam implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean valid;
        /**
         * The three offsets default to 0, and equality covers them together with valid.
         */
        private double dx, dy, dh;

        public boolean isValid() { return valid; }
        public void setValid(boolean v) { valid = v; }
        public double getDx() { return dx; }
        public void setDx(double v) { dx = v; }
        public double getDy() { return dy; }
        public void setDy(double v) { dy = v; }
        public double getDh() { return dh; }
        public void setDh(double v) { dh = v; }

        @Override
        public boolean equals(Object o) {
            return o instanceof CorrectParam && key().equals(((CorrectParam) o).key());
        }

        @Override
        public int hashCode() { return key().hashCode(); }

        private java.util.List<Object> key() {
            return java.util.Arrays.asList(valid, dx, dy, dh);
        }
    }

    /** A grid file: the geoid model, or the plane grid that shifts projected coordinates. */
    public static class Geoid implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean valid;
        /**
         * path and name start as "", but the setters accept null, which key() carries into the
         * list, where null matches null.
         */
        private String path = "";
        private String name = "";
        private int method;

        public boolean isValid() { return valid; }
        public void setValid(boolean v) { valid = v; }
        public String getPath() { return path; }
        public void setPath(String v) { path = v; }
        public String getName() { return name; }
        public void setName(String v) { name = v; }
        public int getMethod() { return method; }
        public void setMethod(int v) { method = v; }

        @Override
        public boolean equals(Object o) {
            return o instanceof Geoid && key().equals(((Geoid) o).key());
        }

        @Override
        public int hashCode() { return key().hashCode(); }

        private java.util.List<Object> key() {
            // The hash comes from this same list, so it stays consistent with equals.
            return java.util.Arrays.asList(valid, path, name, method);
        }
    }
}
