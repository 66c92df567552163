/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

import java.util.ArrayList;
import java.util.List;

/**
 * Estimation of transformation parameters from control points (WGS84 B, L, h against known N, E, H)
 * by least squares: seven parameters (type 0 and 2; type 3 translations only), four parameters
 * (type 1 and 2) and height fitting, with the residuals of every point.
 */
public class CalcTransfParamHandle {
    ConfigParam config = new ConfigParam();
    final List<ControlCoordData> points = new ArrayList<>();
    Param7 p7 = new Param7();
    Param4 p4 = new Param4();
    FitParam fit = new FitParam();

    boolean calculate(ProjHandle srcProj, ProjHandle dstProj, CalParamConfig cpc) {
        p7 = new Param7();
        p4 = new Param4();
        fit = new FitParam();
        if (srcProj == null || dstProj == null || points.isEmpty()) return false;
        SGCoordTfHandle.Side src = side(srcProj, cpc.isIsSrcReverse(), cpc.getSrcEllpsExpansion(), cpc.getSrcProjHeight(),
                cpc.getSrcAvgLat(), cpc.isSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero());
        SGCoordTfHandle.Side dst = side(dstProj, cpc.isIsDstReverse(), cpc.getDstEllpsExpansion(), cpc.getDstProjHeight(),
                cpc.getDstAvgLat(), cpc.isDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero());
        if (src == null || dst == null || dst.projection == null) return false;
        dst.p7 = new Param7Handle();

        int type = config.getType();
        List<ControlCoordData> plane = new ArrayList<>();
        List<ControlCoordData> height = new ArrayList<>();
        List<double[]> wgs = new ArrayList<>();
        for (ControlCoordData c : points) {
            if (c.isUseH()) plane.add(c);
            if (c.isUseV()) height.add(c);
            double[] w = src.toWgs(SGCoordSysType.SG_BLH, c.getL(), c.getB(), c.getGeodeticH());
            if (w == null) return false;
            wgs.add(w);
        }

        if (type == 0 || type == 2 || type == 3) {
            if (!solveSeven(dst, plane, type == 3)) return false;
        }
        if (type == 1 || type == 2) {
            if (!solveFour(dst, plane, wgs)) return false;
            if (!solveFit(dst, height, wgs)) return false;
        }

        for (int i = 0; i < points.size(); i++) {
            ControlCoordData c = points.get(i);
            double[] out = dst.fromWgs(wgs.get(i), SGCoordSysType.SG_XYH);
            if (out == null) return false;
            c.setHRms(Math.hypot(out[1] - c.getX(), out[0] - c.getY()));
            c.setVRms(Math.abs(out[2] - c.getNormalH()));
        }
        return true;
    }

    private static SGCoordTfHandle.Side side(ProjHandle h, boolean reverse, EllpsExpansionM m, double projHeight, double avgLat, boolean eg) {
        SGCoordTfHandle.Side s = new SGCoordTfHandle.Side();
        s.definition = h.def.toProjString();
        s.reverse = reverse;
        s.expansion = m == null ? EllpsExpansionM.EEM_MS : m;
        s.projHeight = projHeight;
        s.avgLat = avgLat;
        s.egStarCompatible = eg;
        return s.init(false) ? s : null;
    }

    private int index(ControlCoordData c) {
        return points.indexOf(c);
    }

    /** Local (known N, E, H taken as ellipsoidal height) to WGS84: position vector Bursa, linearised. */
    private boolean solveSeven(SGCoordTfHandle.Side dst, List<ControlCoordData> plane, boolean translationOnly) {
        int n = translationOnly ? 3 : 7;
        if (plane.size() < (translationOnly ? 1 : 3)) return false;
        List<double[]> local = new ArrayList<>();
        List<double[]> target = new ArrayList<>();
        double[] c = new double[3];
        for (ControlCoordData p : plane) {
            double[] l = dst.toWgs(SGCoordSysType.SG_XYH, p.getY(), p.getX(), p.getNormalH());
            if (l == null) return false;
            local.add(l);
            target.add(Geo.blhToXyz(6378137.0, 6356752.314245179, p.getL(), p.getB(), p.getGeodeticH()));
            for (int i = 0; i < 3; i++) c[i] += l[i] / plane.size();
        }
        List<double[]> rows = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        for (int k = 0; k < local.size(); k++) {
            double x = local.get(k)[0] - c[0], y = local.get(k)[1] - c[1], z = local.get(k)[2] - c[2];
            double[] t = target.get(k), l = local.get(k);
            // unknowns: T' (translation at the centroid), s, rx, ry, rz
            double[][] r = {{1, 0, 0, x, 0, -z, y}, {0, 1, 0, y, z, 0, -x}, {0, 0, 1, z, -y, x, 0}};
            for (int i = 0; i < 3; i++) {
                rows.add(translationOnly ? new double[]{r[i][0], r[i][1], r[i][2]} : r[i]);
                values.add(t[i] - l[i]);
            }
        }
        double[] x = Geo.leastSquares(rows, values, n);
        if (x == null) return false;
        double s = translationOnly ? 0 : x[3], rx = translationOnly ? 0 : x[4], ry = translationOnly ? 0 : x[5], rz = translationOnly ? 0 : x[6];
        // T = T' - (M - I) c
        double[] mc = {s * c[0] - rz * c[1] + ry * c[2], rz * c[0] + s * c[1] - rx * c[2], -ry * c[0] + rx * c[1] + s * c[2]};
        p7.setDx(x[0] - mc[0]);
        p7.setDy(x[1] - mc[1]);
        p7.setDz(x[2] - mc[2]);
        p7.setK(s * 1e6);
        p7.setRx(rx / Geo.SEC);
        p7.setRy(ry / Geo.SEC);
        p7.setRz(rz / Geo.SEC);
        dst.p7.mode = Param7Mode.BURSA;
        dst.p7.param = p7;
        return true;
    }

    /** Known N, E against the projected coordinates: N' = dx + K(N cos R - E sin R), E' = dy + K(N sin R + E cos R). */
    private boolean solveFour(SGCoordTfHandle.Side dst, List<ControlCoordData> plane, List<double[]> wgs) {
        if (plane.size() < 2) return false;
        List<double[]> grid = new ArrayList<>();
        double cn = 0, ce = 0, kn = 0, ke = 0;
        for (ControlCoordData p : plane) {
            double[] g = dst.fromWgs(wgs.get(index(p)), SGCoordSysType.SG_XYH);
            if (g == null) return false;
            grid.add(g);
            cn += g[1] / plane.size();
            ce += g[0] / plane.size();
            kn += p.getX() / plane.size();
            ke += p.getY() / plane.size();
        }
        List<double[]> rows = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < plane.size(); i++) {
            double n = grid.get(i)[1] - cn, e = grid.get(i)[0] - ce;
            rows.add(new double[]{1, 0, n, -e});
            values.add(plane.get(i).getX() - kn);
            rows.add(new double[]{0, 1, e, n});
            values.add(plane.get(i).getY() - ke);
        }
        double[] x = Geo.leastSquares(rows, values, 4);
        if (x == null) return false;
        double a = x[2], b = x[3];
        p4.setK(Math.hypot(a, b));
        p4.setR(Math.toDegrees(Math.atan2(b, a)));
        p4.setDx(kn + x[0] - (a * cn - b * ce));
        p4.setDy(ke + x[1] - (b * cn + a * ce));
        dst.p4 = new Param4Handle();
        dst.p4.param = p4;
        return true;
    }

    /** Height anomaly H - h at the known points fitted by the chosen surface about the centroid. */
    private boolean solveFit(SGCoordTfHandle.Side dst, List<ControlCoordData> height, List<double[]> wgs) {
        if (height.isEmpty()) return true;
        HeightFitMethod method = config.getHeightFitMethod() == null ? HeightFitMethod.HFM_AUTO : config.getHeightFitMethod();
        int count = height.size();
        if (method == HeightFitMethod.HFM_AUTO) {
            method = count >= 7 ? HeightFitMethod.HFM_SURFACE : count >= 3 ? HeightFitMethod.HFM_PLANE : HeightFitMethod.HFM_AVERAGE;
        }
        int n = method == HeightFitMethod.HFM_AVERAGE ? 1 : method == HeightFitMethod.HFM_SURFACE ? 6 : 3;
        if (count < n) return false;
        double n0 = 0, e0 = 0;
        for (ControlCoordData p : height) {
            n0 += p.getX() / count;
            e0 += p.getY() / count;
        }
        List<double[]> rows = new ArrayList<>();
        List<Double> values = new ArrayList<>();
        for (ControlCoordData p : height) {
            double[] g = dst.fromWgs(wgs.get(index(p)), SGCoordSysType.SG_XYH);
            if (g == null) return false;
            double dn = p.getX() - n0, de = p.getY() - e0;
            double[] all = {1, dn, de, dn * dn, dn * de, de * de};
            double[] row = new double[n];
            System.arraycopy(all, 0, row, 0, n);
            rows.add(row);
            values.add(p.getNormalH() - g[2]);
        }
        double[] x = Geo.leastSquares(rows, values, n);
        if (x == null) return false;
        double[] a = new double[6];
        System.arraycopy(x, 0, a, 0, n);
        fit.setA0(a[0]);
        fit.setA1(a[1]);
        fit.setA2(a[2]);
        fit.setA3(a[3]);
        fit.setA4(a[4]);
        fit.setA5(a[5]);
        fit.setDx(n0);
        fit.setDy(e0);
        dst.fit = new HeightFitHandle();
        dst.fit.param = fit;
        return true;
    }
}
