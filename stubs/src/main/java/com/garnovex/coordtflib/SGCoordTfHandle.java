/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

/** A transformation between a source and a target coordinate system, each with its parameter groups. */
public class SGCoordTfHandle {
    final Side src = new Side();
    final Side dst = new Side();
    SGCoordTfMode mode = SGCoordTfMode.SG_SOUTHERN;
    boolean initialized;

    Side side(boolean isDst) {
        return isDst ? dst : src;
    }

    /**
     * One side of the transformation. Its pipeline, from WGS84 geocentric coordinates: seven
     * parameters (inverse of the side's towgs84 shift), geodetic coordinates on the side's
     * ellipsoid, geoid separation, projection on the (expanded) ellipsoid, reversed axes, plane
     * grid, four parameters, height fitting and vertical adjustment (H = h + fit), correction.
     */
    static final class Side {
        String definition;
        ProjDef def;
        boolean reverse;
        Param7Handle p7;
        Param4Handle p4;
        Param3Handle p3;
        HeightFitHandle fit;
        HeightFitHandle verAdj;
        String flatGridPath;
        String geoidPath;
        GridCalcMethod gridMethod = GridCalcMethod.GCM_BILINEAR;
        double projHeight;
        double avgLat;
        EllpsExpansionM expansion = EllpsExpansionM.EEM_MS;
        boolean egStarCompatible;

        double a, b;
        org.locationtech.proj4j.proj.Projection projection;
        Geo.Grid geoid;
        Geo.Grid flatGrid;
        boolean original;

        /** A new definition drops the parameter groups set for the previous one. */
        void reset(String definition) {
            this.definition = definition;
            reverse = false;
            p7 = null;
            p4 = null;
            p3 = null;
            fit = null;
            verAdj = null;
            flatGridPath = null;
            geoidPath = null;
            gridMethod = GridCalcMethod.GCM_BILINEAR;
            projHeight = 0;
            avgLat = 0;
            expansion = EllpsExpansionM.EEM_MS;
            egStarCompatible = false;
        }

        boolean init(boolean original) {
            this.original = original;
            def = ProjDef.parse(definition);
            if (def == null) return false;
            double[] ab = def.ellipsoid();
            a = ab[0];
            b = ab[1];
            geoid = !original && geoidPath != null ? Geo.Grid.load(geoidPath, 1) : null;
            flatGrid = !original && flatGridPath != null ? Geo.Grid.load(flatGridPath, 2) : null;
            projection = null;
            if (def.isProjected()) {
                double[] e = expanded();
                projection = def.projection(e[0], e[1]);
                return projection != null;
            }
            return true;
        }

        /** The axes of the ellipsoid raised to the projection height. */
        double[] expanded() {
            double h0 = original ? 0 : projHeight;
            if (h0 == 0) return new double[]{a, b};
            switch (expansion) {
                case EEM_AB:
                    return new double[]{a + h0, b + h0};
                case EEM_MEAN_RADIUS:
                case EEM_PRIME_VERTICAL: {
                    double e2 = 1 - b * b / (a * a);
                    double r;
                    if (avgLat == 0 && egStarCompatible) {
                        r = a;
                    } else {
                        double s = Math.sin(Math.toRadians(avgLat));
                        double n = a / Math.sqrt(1 - e2 * s * s);
                        double m = a * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
                        r = expansion == EllpsExpansionM.EEM_PRIME_VERTICAL ? n : Math.sqrt(m * n);
                    }
                    double k = (r + h0) / r;
                    return new double[]{a * k, b * k};
                }
                default: {
                    double na = a + h0;
                    return new double[]{na, b * na / a};
                }
            }
        }

        Param7Handle shift() {
            if (p7 != null && !original) return p7;
            Param7Handle h = new Param7Handle();
            double[] v = def.towgs84();
            h.param.setDx(v[0]);
            h.param.setDy(v[1]);
            h.param.setDz(v[2]);
            h.param.setRx(v[3]);
            h.param.setRy(v[4]);
            h.param.setRz(v[5]);
            h.param.setK(v[6]);
            return h;
        }

        boolean czech() {
            return def.params.containsKey("czech");
        }

        double fitValue(double n, double e) {
            double v = 0;
            for (HeightFitHandle f : new HeightFitHandle[]{fit, verAdj}) {
                if (f == null || original) continue;
                FitParam p = f.param;
                double dn = n - p.getDx(), de = e - p.getDy();
                v += p.getA0() + p.getA1() * dn + p.getA2() * de + p.getA3() * dn * dn + p.getA4() * dn * de + p.getA5() * de * de;
            }
            return v;
        }

        double geoidSeparation(double lon, double lat) {
            if (geoid == null) return 0;
            double v = geoid.value(Math.toDegrees(lat), Math.toDegrees(lon), 0, gridMethod);
            return Double.isNaN(v) ? 0 : v;
        }

        /** Input of this side (type, values) to WGS84 geocentric; null when it fails. */
        double[] toWgs(SGCoordSysType type, double x, double y, double z) {
            double[] local;
            if (type == SGCoordSysType.SG_XYZ) {
                local = new double[]{x, y, z};
            } else if (type == SGCoordSysType.SG_BLH) {
                local = Geo.blhToXyz(a, b, x, y, z);
            } else {
                if (projection == null) return null;
                double n = y, e = x, hgt = z;
                if (p3 != null && !original) {
                    n -= p3.param.getDx();
                    e -= p3.param.getDy();
                    hgt -= p3.param.getDh();
                }
                hgt -= fitValue(n, e);
                if (p4 != null && !original) {
                    Param4 q = p4.param;
                    double r = Math.toRadians(q.getR());
                    double u = n - p4.x0 - q.getDx(), v = e - p4.y0 - q.getDy();
                    if (q.getK() == 0) return null;
                    n = p4.x0 + (u * Math.cos(r) + v * Math.sin(r)) / q.getK();
                    e = p4.y0 + (-u * Math.sin(r) + v * Math.cos(r)) / q.getK();
                }
                if (flatGrid != null) {
                    double n0 = n, e0 = e;
                    for (int i = 0; i < 4; i++) {
                        double dn = flatGrid.value(n0, e0, 0, GridCalcMethod.GCM_BILINEAR);
                        double de = flatGrid.value(n0, e0, 1, GridCalcMethod.GCM_BILINEAR);
                        if (Double.isNaN(dn) || Double.isNaN(de)) break;
                        n0 = n - dn;
                        e0 = e - de;
                    }
                    n = n0;
                    e = e0;
                }
                if ((reverse && !original) ^ czech()) {
                    n = -n;
                    e = -e;
                }
                org.locationtech.proj4j.ProjCoordinate out = new org.locationtech.proj4j.ProjCoordinate();
                try {
                    projection.inverseProject(new org.locationtech.proj4j.ProjCoordinate(e, n), out);
                } catch (RuntimeException ex) {
                    return null;
                }
                if (Double.isNaN(out.x) || Double.isNaN(out.y)) return null;
                double lon = Math.toRadians(out.x), lat = Math.toRadians(out.y);
                local = Geo.blhToXyz(a, b, lon, lat, hgt + geoidSeparation(lon, lat));
            }
            return Geo.shift(shift(), local, false);
        }

        /** WGS84 geocentric to this side's output type; null when it fails. */
        double[] fromWgs(double[] wgs, SGCoordSysType type) {
            double[] local = Geo.shift(shift(), wgs, true);
            if (type == SGCoordSysType.SG_XYZ) return local;
            double[] blh = Geo.xyzToBlh(a, b, local[0], local[1], local[2]);
            if (type == SGCoordSysType.SG_BLH) return blh;
            if (projection == null) return null;
            double hgt = blh[2] - geoidSeparation(blh[0], blh[1]);
            org.locationtech.proj4j.ProjCoordinate out = new org.locationtech.proj4j.ProjCoordinate();
            try {
                projection.project(new org.locationtech.proj4j.ProjCoordinate(Math.toDegrees(blh[0]), Math.toDegrees(blh[1])), out);
            } catch (RuntimeException ex) {
                return null;
            }
            if (Double.isNaN(out.x) || Double.isNaN(out.y) || Double.isInfinite(out.x) || Double.isInfinite(out.y)) return null;
            double e = out.x, n = out.y;
            if ((reverse && !original) ^ czech()) {
                n = -n;
                e = -e;
            }
            if (flatGrid != null) {
                double dn = flatGrid.value(n, e, 0, GridCalcMethod.GCM_BILINEAR);
                double de = flatGrid.value(n, e, 1, GridCalcMethod.GCM_BILINEAR);
                if (!Double.isNaN(dn) && !Double.isNaN(de)) {
                    n += dn;
                    e += de;
                }
            }
            if (p4 != null && !original) {
                Param4 q = p4.param;
                double r = Math.toRadians(q.getR());
                double u = n - p4.x0, v = e - p4.y0;
                n = p4.x0 + q.getDx() + q.getK() * (u * Math.cos(r) - v * Math.sin(r));
                e = p4.y0 + q.getDy() + q.getK() * (u * Math.sin(r) + v * Math.cos(r));
            }
            hgt += fitValue(n, e);
            if (p3 != null && !original) {
                n += p3.param.getDx();
                e += p3.param.getDy();
                hgt += p3.param.getDh();
            }
            return new double[]{e, n, hgt};
        }
    }
}
