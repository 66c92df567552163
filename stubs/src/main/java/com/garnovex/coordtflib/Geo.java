/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Geodesy helpers: geodetic/geocentric conversion, datum shifts, grids and small least squares. */
final class Geo {
    static final double SEC = Math.PI / 180 / 3600;

    private Geo() {
    }

    /** lon, lat in radians, h in metres to geocentric X, Y, Z. */
    static double[] blhToXyz(double a, double b, double lon, double lat, double h) {
        double e2 = 1 - (b * b) / (a * a);
        double sinB = Math.sin(lat);
        double n = a / Math.sqrt(1 - e2 * sinB * sinB);
        return new double[]{(n + h) * Math.cos(lat) * Math.cos(lon), (n + h) * Math.cos(lat) * Math.sin(lon),
                (n * (1 - e2) + h) * sinB};
    }

    /** Geocentric to lon, lat (radians) and h, by iteration on the latitude. */
    static double[] xyzToBlh(double a, double b, double x, double y, double z) {
        double e2 = 1 - (b * b) / (a * a);
        double p = Math.hypot(x, y);
        double lon = Math.atan2(y, x);
        double lat = Math.atan2(z, p * (1 - e2));
        double h = 0;
        for (int i = 0; i < 10; i++) {
            double sinB = Math.sin(lat);
            double n = a / Math.sqrt(1 - e2 * sinB * sinB);
            h = p / Math.cos(lat) - n;
            double next = Math.atan2(z, p * (1 - e2 * n / (n + h)));
            if (Math.abs(next - lat) < 1e-14) {
                lat = next;
                break;
            }
            lat = next;
        }
        if (p < 1e-3) {
            lat = z >= 0 ? Math.PI / 2 : -Math.PI / 2;
            h = Math.abs(z) - b;
        }
        return new double[]{lon, lat, h};
    }

    /**
     * The 3x3 matrix M of X' = T + M (X - X0) + X0 for a seven-parameter shift in the position
     * vector sense (rotations in arc seconds, scale in ppm).
     */
    static double[][] matrix(Param7Handle p) {
        double rx = p.param.getRx() * SEC, ry = p.param.getRy() * SEC, rz = p.param.getRz() * SEC;
        double s = p.param.getK() * 1e-6;
        if (p.mode == Param7Mode.STRICTBURSA) {
            // exact rotations R = Rz * Ry * Rx
            double cx = Math.cos(rx), sx = Math.sin(rx), cy = Math.cos(ry), sy = Math.sin(ry), cz = Math.cos(rz), sz = Math.sin(rz);
            double[][] r = {
                    {cy * cz, cz * sx * sy - cx * sz, cx * cz * sy + sx * sz},
                    {cy * sz, cx * cz + sx * sy * sz, cx * sy * sz - cz * sx},
                    {-sy, cy * sx, cx * cy}};
            for (double[] row : r) for (int j = 0; j < 3; j++) row[j] *= (1 + s);
            return r;
        }
        if (p.mode == Param7Mode.MINIMALISTBURSA) {
            // first order only: no products of scale and rotation
            return new double[][]{{1 + s, -rz, ry}, {rz, 1 + s, -rx}, {-ry, rx, 1 + s}};
        }
        double k = 1 + s;
        return new double[][]{{k, -k * rz, k * ry}, {k * rz, k, -k * rx}, {-k * ry, k * rx, k}};
    }

    static double[] shift(Param7Handle p, double[] x, boolean inverse) {
        double[][] m = matrix(p);
        double[] base = {p.x0, p.y0, p.z0};
        double[] t = {p.param.getDx(), p.param.getDy(), p.param.getDz()};
        double[] out = new double[3];
        if (!inverse) {
            for (int i = 0; i < 3; i++) {
                out[i] = base[i] + t[i];
                for (int j = 0; j < 3; j++) out[i] += m[i][j] * (x[j] - base[j]);
            }
        } else {
            double[] v = new double[3];
            for (int i = 0; i < 3; i++) v[i] = x[i] - t[i] - base[i];
            double[] r = solve(m, v);
            for (int i = 0; i < 3; i++) out[i] = base[i] + r[i];
        }
        return out;
    }

    /** Solves A x = b by Gaussian elimination with partial pivoting; null when singular. */
    static double[] solve(double[][] a0, double[] b0) {
        int n = b0.length;
        double[][] a = new double[n][];
        double[] b = b0.clone();
        for (int i = 0; i < n; i++) a[i] = a0[i].clone();
        for (int c = 0; c < n; c++) {
            int piv = c;
            for (int r = c + 1; r < n; r++) if (Math.abs(a[r][c]) > Math.abs(a[piv][c])) piv = r;
            if (Math.abs(a[piv][c]) < 1e-300) return null;
            double[] tr = a[c]; a[c] = a[piv]; a[piv] = tr;
            double tb = b[c]; b[c] = b[piv]; b[piv] = tb;
            for (int r = c + 1; r < n; r++) {
                double f = a[r][c] / a[c][c];
                if (f == 0) continue;
                for (int k = c; k < n; k++) a[r][k] -= f * a[c][k];
                b[r] -= f * b[c];
            }
        }
        double[] x = new double[n];
        for (int r = n - 1; r >= 0; r--) {
            double s = b[r];
            for (int k = r + 1; k < n; k++) s -= a[r][k] * x[k];
            x[r] = s / a[r][r];
        }
        return x;
    }

    /** Least squares from observation rows (coefficients) and values; null when it has no solution. */
    static double[] leastSquares(java.util.List<double[]> rows, java.util.List<Double> values, int n) {
        if (rows.size() < n) return null;
        double[][] nm = new double[n][n];
        double[] u = new double[n];
        for (int r = 0; r < rows.size(); r++) {
            double[] row = rows.get(r);
            for (int i = 0; i < n; i++) {
                u[i] += row[i] * values.get(r);
                for (int j = 0; j < n; j++) nm[i][j] += row[i] * row[j];
            }
        }
        // scale the normal equations so that the pivot test is relative
        double[] d = new double[n];
        for (int i = 0; i < n; i++) {
            d[i] = nm[i][i] > 0 ? 1 / Math.sqrt(nm[i][i]) : 0;
            if (d[i] == 0) return null;
        }
        for (int i = 0; i < n; i++) {
            u[i] *= d[i];
            for (int j = 0; j < n; j++) nm[i][j] *= d[i] * d[j];
        }
        double[] x = solve(nm, u);
        if (x == null) return null;
        for (int i = 0; i < n; i++) {
            x[i] *= d[i];
            if (Double.isNaN(x[i]) || Double.isInfinite(x[i])) return null;
        }
        return x;
    }

    /**
     * A regular grid file: six little-endian doubles (first-axis min, max, second-axis min, max,
     * first-axis step, second-axis step), then the node values row by row (second axis fastest),
     * one value per node (geoid) or two (plane grid).
     */
    static final class Grid {
        double min1, max1, min2, max2, step1, step2;
        int n1, n2, width;
        double[] data;

        static Grid load(String path, int width) {
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(path));
                ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
                Grid g = new Grid();
                g.min1 = buf.getDouble();
                g.max1 = buf.getDouble();
                g.min2 = buf.getDouble();
                g.max2 = buf.getDouble();
                g.step1 = buf.getDouble();
                g.step2 = buf.getDouble();
                g.width = width;
                g.n1 = (int) Math.round((g.max1 - g.min1) / g.step1) + 1;
                g.n2 = (int) Math.round((g.max2 - g.min2) / g.step2) + 1;
                int count = g.n1 * g.n2 * width;
                if (g.n1 < 2 || g.n2 < 2 || buf.remaining() < count * 8) return null;
                g.data = new double[count];
                for (int i = 0; i < count; i++) g.data[i] = buf.getDouble();
                return g;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        private double node(int i, int j, int k) {
            i = Math.max(0, Math.min(n1 - 1, i));
            j = Math.max(0, Math.min(n2 - 1, j));
            return data[(i * n2 + j) * width + k];
        }

        /** Value k at (v1, v2); NaN outside the grid. */
        double value(double v1, double v2, int k, GridCalcMethod method) {
            if (v1 < min1 || v1 > max1 || v2 < min2 || v2 > max2) return Double.NaN;
            double f1 = (v1 - min1) / step1, f2 = (v2 - min2) / step2;
            int i = (int) Math.floor(f1), j = (int) Math.floor(f2);
            double t = f1 - i, u = f2 - j;
            if (method == GridCalcMethod.GCM_NEAREST) {
                return node((int) Math.round(f1), (int) Math.round(f2), k);
            }
            if (method == GridCalcMethod.GCM_BICUBIC) {
                double[] col = new double[4];
                for (int a = 0; a < 4; a++) {
                    col[a] = cubic(node(i - 1 + a, j - 1, k), node(i - 1 + a, j, k), node(i - 1 + a, j + 1, k), node(i - 1 + a, j + 2, k), u);
                }
                return cubic(col[0], col[1], col[2], col[3], t);
            }
            return (1 - t) * (1 - u) * node(i, j, k) + (1 - t) * u * node(i, j + 1, k)
                    + t * (1 - u) * node(i + 1, j, k) + t * u * node(i + 1, j + 1, k);
        }

        /** Catmull-Rom interpolation between p1 and p2. */
        private static double cubic(double p0, double p1, double p2, double p3, double t) {
            return p1 + 0.5 * t * (p2 - p0 + t * (2 * p0 - 5 * p1 + 4 * p2 - p3 + t * (3 * (p1 - p2) + p3 - p0)));
        }
    }
}
