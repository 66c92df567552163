/*
 * Converts coordinates between ETRF2000 ellipsoidal values and the Czech JTSK plane with heights,
 * using a 2000 m plane correction grid and a height grid that are read from files when the object
 * is built. transform first brings the input to BLH, from the plane through
 * JTSK05_TO_ETRF_and_JTSK or from XYZ through the inherited transformBLH, and then converts to the
 * target type, writing the results into the passed Coordinate in place. The inner CzechTransform
 * chains private steps that each read the fields set by the step before and write their own, so
 * the public conversions must run the steps in the order shown, and every call overwrites the same
 * fields. Grid lookups outside their boxes give 9999, which the public methods turn into a
 * zero-filled array and transform turns into a return of 2.
 */
package com.garnovex.core.transform.extension;

import android.text.TextUtils;

import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.core.transform.CoordinateTransform;
import com.garnovex.utils.object.ObjectConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.locationtech.jts.geom.Coordinate;

/**
 * 捷克本地坐标转换
 */
public class CzechProjectionTransformImp extends BaseExtTransformImp {
    /**
     * Allowed plane-grid file names; init checks only the values, so an empty or unlisted name
     * falls back to the 1710 table, and the integer keys are not read here.
     */
    static Map<Integer, String> flatGridFileNameMap ;
    static {
        flatGridFileNameMap = new HashMap<Integer,String>();
        flatGridFileNameMap.put(1005,"table_yx_3_v1005.dat");
        flatGridFileNameMap.put(1202,"table_yx_3_v1202.dat");
        flatGridFileNameMap.put(1710,"table_yx_3_v1710.dat");
    }
    /**
     * Holds the loaded grids and the intermediate results of the last conversion; it is created
     * and filled once per instance.
     */
    CzechTransform czechTransform=null;

    /**
     * path is the folder that holds both grid files and flatPlaneName is the plane-grid file name;
     * both files are loaded here, before any transform call.
     */
    public CzechProjectionTransformImp(String path,String flatPlaneName){
        czechTransform = new CzechTransform();
        czechTransform.init(path, flatPlaneName);
    }

    /**
     * Input and output share one Coordinate; for BLH it carries longitude in x and latitude in y,
     * since the ETRF2000_TO_JTSK call passes y as B and x as L. An SG_BLH fromType needs no first
     * step and reaches the toType branch unchanged.
     */
    @Override
    public int transform(CoordinateTransform.TransformMethod transformMethod, SGCoordSysType fromType, SGCoordSysType toType, Coordinate coordinate) {
        // The result array holds B at index 0 and L at index 1, so x receives longitude and y
        // latitude. A failed conversion returns 2 without copying its zeros into the coordinate.
        if(fromType == SGCoordSysType.SG_XYH){//从平面坐标转换
            // x goes in as the JTSK05 Y and y as X, and z is the height that the height grid turns
            // into an ellipsoidal height.
            double []res = czechTransform.JTSK05_TO_ETRF_and_JTSK(coordinate.x,coordinate.y,coordinate.z);
            if (res.length < 6) return 2;

            // res[1] is L and res[0] is B; indices 3 to 5, the corrected plane values and their
            // height, are not copied.
            coordinate.x = res[1];
            coordinate.y = res[0];
            coordinate.z = res[2];
        }else if(fromType == SGCoordSysType.SG_XYZ){
            // The inherited transformBLH rewrites coordinate from XYZ to BLH in place, so the
            // second stage sees BLH whichever fromType was given.
            transformBLH.transform(CoordinateTransform.TransformMethod.SRC2SRC,SGCoordSysType.SG_XYZ,SGCoordSysType.SG_BLH,coordinate);
        }

        //转换到 toType
        if(toType == SGCoordSysType.SG_XYZ){
            // Only XYZ and XYH targets change the coordinate; any other toType keeps the BLH
            // values left by the first stage.
            transformBLH.transform(CoordinateTransform.TransformMethod.SRC2SRC,SGCoordSysType.SG_BLH,SGCoordSysType.SG_XYZ,coordinate);
        }else if(toType == SGCoordSysType.SG_XYH){
            // y is passed as B and x as L; the result comes back as Y, X and height and is stored
            // into x, y and z in that order.
            double []res = czechTransform.ETRF2000_TO_JTSK(coordinate.y,coordinate.x,coordinate.z);
            // A failed lookup gives {0, 0, 0}; a converted Y lies inside the grid's 428000..908000.
            if (res[0] == 0) return 2;
            coordinate.x = res[0];
            coordinate.y = res[1];
            coordinate.z = res[2];
        }

        // 0 here; a grid failure returned 2 above.
        return 0;
    }

    /**
     * The steps communicate through the m_ fields rather than through return values: each step
     * reads what the previous one wrote, so a private step called on its own works on whatever the
     * last conversion left behind.
     */
    class CzechTransform {

        /**
         * GRS80 semi-major axis in metres and squared eccentricity, used on the ETRF2000 side.
         */
        double m_a_GRS80 = 6378137;
        double m_e2_GRS80 = 0.0066943800229010;
        /**
         * Bessel semi-major axis and squared eccentricity, used on the JTSK05 side.
         */
        double m_a_Bessel = 6377397.155;
        double m_e2_bessel = 0.0066743722306200;
        /**
         * Arc-seconds per radian; dividing the Helmert rotations by it turns seconds into radians.
         */
        double rhoSec = 206264.8060000000;
        /**
         * π/4 in radians, added to half-angles in the tan(x/2 + π/4) terms of both projections.
         */
        double S45 = 0.785398163397448;
        /**
         * ETRF2000 B and L in degrees and ellipsoidal height in metres, plus m_Hbpv, the height
         * returned with the JTSK plane results.
         */
        double m_B, m_L, m_Hel, m_Hbpv;
        /**
         * Geocentric ETRF2000 coordinates, written by BLH_ETRF_TO_XYZ_ETRF or
         * XYZ_JTSK05_TO_XYZ_ETRF.
         */
        double m_X_ETRF, m_Y_ETRF, m_Z_ETRF;
        /**
         * JTSK05 values on the Bessel ellipsoid: B and L in degrees, height and geocentric X, Y, Z
         * in metres.
         */
        double m_B_JTSK05, m_L_JTSK05, m_H_JTSK05;
        double m_X_JTSK05, m_Y_JTSK05, m_Z_JTSK05;
        /**
         * JTSK05 plane point from the projection, before the grid correction that produces
         * m_Y_JTSK and m_X_JTSK.
         */
        double m_Y_JTSK05_2D, m_X_JTSK05_2D;
        double m_Y_JTSK, m_X_JTSK;
        /**
         * Set at the end of init in every case; while it is false both public conversions return
         * zeros.
         */
        private boolean isLoad;
        /**
         * Header values parsed from the first six lines of the plane-grid file, together with west
         * and stepN declared further down.
         */
        private double east;
        private double north;
        private double south;
        private double stepE;

        /**
         * Geodetic to geocentric conversion with N, the prime-vertical radius, equal to a/sqrt(1 -
         * e2·sin²B). Example: B = 0, L = 0, H = 0 gives N = a, so X = 6378137, Y = 0, Z = 0. The
         * inputs are also kept in m_B, m_L and m_Hel.
         */
        private void BLH_ETRF_TO_XYZ_ETRF(double B, double L, double H) {
            double a = m_a_GRS80;
            double e2 = m_e2_GRS80;
            double b = B * Math.PI / 180;
            double N = a / Math.sqrt(1 - e2 * Math.pow(Math.sin(b), 2));
            this.m_B = B;
            this.m_L = L;
            this.m_Hel = H;
            m_X_ETRF = (N + H) * Math.cos(b) * Math.cos(L * Math.PI / 180);
            m_Y_ETRF = (N + H) * Math.cos(b) * Math.sin(L * Math.PI / 180);
            // The Z term uses N(1 - e2) because the ellipsoid is flattened toward the poles.
            m_Z_ETRF = (N * (1 - this.m_e2_GRS80) + H) * Math.sin(b);
        }

        /**
         * Same formula on the Bessel ellipsoid; it writes only the three geocentric JTSK05 fields.
         */
        private void BLH_JTSK05_TO_XYZ_JTSK05(double B, double L, double H) {
            double a = this.m_a_Bessel;
            double e2 = this.m_e2_bessel;
            double b = B * Math.PI / 180;
            double N = a / Math.sqrt(1 - e2 * Math.pow(Math.sin(b), 2));
            this.m_X_JTSK05 = (N + H) * Math.cos(b) * Math.cos(L * Math.PI / 180);
            this.m_Y_JTSK05 = (N + H) * Math.cos(b) * Math.sin(L * Math.PI / 180);
            this.m_Z_JTSK05 = (N * (1 - this.m_e2_bessel) + H) * Math.sin(b);
        }

        /**
         * Forward projection from Bessel B, L in degrees to the JTSK05 plane: latitude goes to a
         * conformal sphere (n, k, ratio, beta), is rotated by alpha into the oblique frame (u1 and
         * u2 through delta), and is then mapped onto the cone whose radius ro_prvni comes from
         * konst_R, which scales R by 0.9999. The polar pair gives Yr = ρ·sin u2 and Xr = ρ·cos u2.
         */
        private void BLH_JTSK05_TO_YX_JTSK05(double B, double L) {
            double m_B0 = 0.8639379797371932;
            double m_B0_half = 0.4319689898685966;
            double S0 = 1.3700834628155485;
            double S0_half = 0.6850417314077742;
            double alpha = 0.5286277629901537;
            double a = this.m_a_Bessel;
            double e2 = this.m_e2_bessel;
            double b = B * Math.PI / 180;
            // n, u0, k and R depend only on fixed constants, so they come out the same on every
            // call.
            double n = Math.sqrt(1 + e2 * Math.pow(Math.cos(m_B0), 4) / (1 - e2));
            double u0 = Math.asin(Math.sin(m_B0) / n);
            double k = Math.tan(u0 / 2 + S45) / Math.pow(Math.tan(m_B0_half + S45), n) * Math.pow((1 + Math.sqrt(e2) * Math.sin(m_B0)) / (1 - Math.sqrt(e2) * Math.sin(m_B0)), Math.sqrt(e2) * n / 2);
            double R = a * Math.sqrt(1 - e2) / (1 - e2 * Math.pow(Math.sin(m_B0), 2));
            double sinus_S0 = Math.sin(S0);
            double konst_R = R * 0.9999 / Math.tan(S0);
            double ratio = Math.pow((1 + Math.sqrt(e2) * Math.sin(b)) / (1 - Math.sqrt(e2) * Math.sin(b)), Math.sqrt(e2) * n / 2);
            double beta = 2 * (Math.atan(k * Math.pow(Math.tan(b / 2 + S45), n) * Math.pow(ratio, -1)) - S45);
            // delta is the longitude difference from a fixed meridian, scaled by n onto the
            // sphere.
            double delta = n * (0.7417649320975901 - (L * Math.PI / 180 + 0.3083415011856649));
            double u1 = Math.asin(Math.cos(alpha) * Math.sin(beta) + Math.sin(alpha) * Math.cos(beta) * Math.cos(delta));
            double u2 = Math.asin(Math.cos(beta) * Math.sin(delta) / Math.cos(u1)) * sinus_S0;
            double ro_prvni = konst_R * Math.pow(Math.tan(S0_half + S45), sinus_S0) / Math.pow(Math.tan(u1 / 2 + S45), sinus_S0);
            double Yr = Math.sin(u2) * ro_prvni;
            double Xr = ro_prvni * Math.cos(u2);
            // 平面改正多项式
            double Yy = Yr - 654000.0;
            // The correction polynomial works in coordinates shifted to the point Y 654000, X
            // 1089000, so at that point only the constants remain: dX = 0.0295 and dY = 0.0252.
            double Xy = Xr - 1089000.0;
            double Xy2 = Xy * Xy;
            double Yy2 = Yy * Yy;
            double diff2 = Xy2 - Yy2;
            double cubX = Xy2 - Yy * 3.0 * Yy;
            double cubY = 3.0 * Xy * Xy - Yy2;
            double quart = Math.pow(Xy, 4.0) + Math.pow(Yy, 4.0);
            double mixed = 6.0 * Xy * Xy * Yy * Yy;
            // Polynomial up to fourth degree in the shifted coordinates, built from the shared
            // power terms above; the inverse projection evaluates the same expression.
            double dX = 1.193845912e-07 * Xy + 0.02946529277 - (-4.668270147e-07) * Yy - 3.04747143e-12 * Yy * Xy
                    + 9.233980362e-12 * diff2 + 1.696780024e-18 * Xy * cubX - 4.408314235e-18 * Yy * cubY
                    + (-3.3324334072e-23) * Yy * Xy * diff2
                    + (Math.pow(Xy, 4.0) + Math.pow(Yy, 4.0) - mixed) * (-3.689471323e-24);
            double dY = Yy * 1.193845912e-07 + 0.02515965696 + Xy * (-4.668270147e-07)
                    + 1.8467960724e-11 * Yy * Xy + 1.523735715e-12 * diff2 + Xy * 4.408314235e-18 * cubX
                    + Yy * 1.696780024e-18 * cubY - (-1.4757885292e-23) * Yy * Xy * diff2 + (quart - mixed) * (-8.331083518e-24);
            // The correction is subtracted here and added in YX_JTSK05_TO_BLH_JTSK05, so each
            // direction undoes the other to within the change of the polynomial between the two
            // points.
            this.m_Y_JTSK05_2D = Yr - dY;
            this.m_X_JTSK05_2D = Xr - dX;
        }

        /**
         * Bilinear lookup in the height grid blhList. The first argument is checked against
         * 48.3..51.2 and the second against 11.7..19.325, and callers pass B first and L second.
         * Outside that box it returns the 9999 marker, which both height helpers treat as failure;
         * height is not read.
         */
        private double CR2005(double lambda, double phi, double height) {
            double res = 0.0;
            if (lambda >= 48.3 && lambda <= 51.2 && phi >= 11.7 && phi <= 19.325) {
                double step_Lambda = 0.01667;
                double step_Phi = 0.025;
                double[] vysledek = {0.0, 0.0, 0.0, 0.0};
                double Lambda0 = 0.0;
                double Phi0 = 0.0;
                double Lambda = 0.0;
                double Phi = 0.0;
                double H = 0.0;
                // The scan expects rows sorted by the first coordinate and then by the second, so
                // the cell's lower corner is met before its three neighbours and the loop can stop
                // at the far one.
                for (int i = 0; i < blhList.size(); i++) {
                    BLH celedata = blhList.get(i);
                    Lambda = celedata.getB();
                    Phi = celedata.getL();
                    H = celedata.getH();
                    // Rows in the point's own band: one that contains the point becomes corner 0
                    // and fixes Lambda0 and Phi0, and the row one step further in the second
                    // coordinate becomes corner 1.
                    if (lambda >= Lambda && lambda <= Lambda + step_Lambda) {
                        if (phi >= Phi && phi <= Phi + step_Phi) {
                            vysledek[0] = H;
                            Lambda0 = Lambda;
                            Phi0 = Phi;
                        }
                        if (Math.abs((Phi - Phi0) - step_Phi) < 0.00001) {
                            vysledek[1] = H;
                        }
                    }
                    // Rows whose first coordinate lies from the point up to one step above it: the
                    // one at Phi0 is corner 2, and the one at Phi0 + step is corner 3, after which
                    // nothing more is needed.
                    if (lambda + step_Lambda >= Lambda &&
                            lambda <= Lambda) {
                        if (Math.abs(Phi - Phi0) < 0.00001) {
                            vysledek[2] = H;
                        }
                        if (Math.abs((Phi - Phi0) - step_Phi) < 0.00001) {
                            vysledek[3] = H;
                            break;
                        }
                    }
                }
                // Position inside the cell as fractions from 0 to 1. Example: a point 0.008335
                // above Lambda0 and 0.0125 above Phi0 gives 0.5 and 0.5, so the result is the mean
                // of the four corners.
                double lambda1 = (lambda - Lambda0) / step_Lambda;
                double phi1 = (phi - Phi0) / step_Phi;
                res = (1 - lambda1) * (1 - phi1) * vysledek[0] + (1 - phi1) * lambda1 * vysledek[2] + (1 - lambda1) * phi1 * vysledek[1] + lambda1 * phi1 * vysledek[3];
            } else
                res = 9999.0;
            return res;
        }

        /**
         * Plane Euclidean distance between (X, Y) and (XX, YY).
         */
        private double Distance(double X, double Y, double XX, double YY) {

            return Math.sqrt((XX - X) * (XX - X) + (YY - Y) * (YY - Y));

        }

        /**
         * Adds the grid value to the given height and writes m_Hel; returns false outside the
         * height grid, leaving m_Hel as it was.
         */
        private boolean Hbpv_JTSK_TO_Hel_ETRF(double L, double B, double Hbpv) {
            double CR05 = CR2005(L, B, Hbpv);
            boolean res = true;
            if (CR05 == 9999.0)
                res = false;
            else
                m_Hel = Hbpv + CR05;
            return res;
        }

        /**
         * Bilinear lookup of the plane corrections dY and dX in the 2000 m grid xyList; both
         * results stay 9999 outside the fixed box Y 428000..908000, X 930000..1232000.
         */
        private double[] table_yx(double Y, double X) {
            double Yk = 0.0;
            double Xk = 0.0;
            double[] vysledek = {9999, 9999};
            double t_X[] = {0.0, 0.0, 0.0, 0.0};
            double t_Y[] = {0.0, 0.0, 0.0, 0.0};
            if (((Y >= 428000) && (Y <= 908000)) && ((X >= 930000) && (X <= 1232000))) {
                double step = 2000;
                // As in CR2005, the scan expects rows ordered by X and then by Y: it finds corner
                // 0 at (Xk, Yk), corner 1 at (Xk, Yk + 2000) and corner 2 at (Xk + 2000, Yk), and
                // stops at corner 3, (Xk + 2000, Yk + 2000).
                for (int i = 0; i < xyList.size(); i++) {
                    GridData celedata = xyList.get(i);
                    double yy = celedata.getY();
                    double xx = celedata.getX();
                    double dy = celedata.getDy();
                    double dx = celedata.getDx();
                    if ((X >= xx) && (X <= xx + step)) {
                        if ((Y >= yy) && (Y <= yy + step)) {
                            t_X[0] = dx;
                            t_Y[0] = dy;
                            Yk = yy;
                            Xk = xx;
                        }
                        if (Math.abs((yy - Yk) - step) < 0.00001) {
                            t_X[1] = dx;
                            t_Y[1] = dy;
                        }
                    }
                    // Unlike the band tests above, the next-row corners are matched by exact
                    // equality with Xk + step and Yk.
                    if (xx == Xk + step) {
                        if (yy == Yk) {
                            t_X[2] = dx;
                            t_Y[2] = dy;
                        }
                        if (Math.abs((yy - Yk) - step) < 0.00001) {
                            t_X[3] = dx;
                            t_Y[3] = dy;
                            break;
                        }
                    }
                }
                // dx and dy are the distances from the point to the upper X and Y edges of the
                // cell; each correction is interpolated along X on rows Yk and Yk + step, then
                // along Y. Example: at the cell centre dx = dy = 1000, every weight is 0.5 and the
                // result is the mean of the four corners; at (Xk, Yk) both are 2000 and the result
                // is corner 0.
                double dXk = t_X[2];
                double ddXk = t_X[2] - t_X[0];
                double dx = Xk + step - X;
                double dXx = t_X[3] - (t_X[3] - t_X[1]) * dx / step;
                double dYk = t_Y[2] - (t_Y[2] - t_Y[0]) * dx / step;
                double dYx = t_Y[3] - (t_Y[3] - t_Y[1]) * dx / step;
                double dy = Yk + step - Y;
                vysledek[0] = dYx - (dYx - dYk) * dy / step;
                // The X correction follows the same scheme, with t_X[2] - ddXk·dx/step as its
                // value on row Yk.
                vysledek[1] = dXx - (dXx - (dXk - ddXk * dx / step)) * dy / step;
            }
            return vysledek;
        }

        /**
         * ETRF2000 to JTSK chain: geocentric coordinates, a seven-parameter Helmert shift to
         * JTSK05, back to Bessel BLH, projection to the JTSK05 plane, grid correction to JTSK,
         * then the height through CR2005. Returns {Y, X, height}, or {0, 0, 0} when nothing is
         * loaded or either grid lookup fails; the height step runs only after the plane step
         * succeeds.
         */
        public double[] ETRF2000_TO_JTSK(double B,double L,double H)
        {
            double[] res = new double[]{0,0,0};
            if(this.isLoad)
            {
                BLH_ETRF_TO_XYZ_ETRF(B, L, H);
                XYZ_ETRF_TO_XYZ_JTSK05(this.m_X_ETRF, this.m_Y_ETRF, this.m_Z_ETRF);
                XYZ_JTSK05_TO_BLH_JTSK05(this.m_X_JTSK05, this.m_Y_JTSK05, this.m_Z_JTSK05);
                BLH_JTSK05_TO_YX_JTSK05(this.m_B_JTSK05, this.m_L_JTSK05);
                if (YX_JTSK05_TO_YX_JTSK(this.m_Y_JTSK05_2D, this.m_X_JTSK05_2D) == true)
                    if (Hel_ETRF_TO_Hbpv_JTSK(B, L, H) == true)
                        return new double[]{m_Y_JTSK, m_X_JTSK, m_Hbpv};
            }
            return res;
        }

        /**
         * Inverse of Hbpv_JTSK_TO_Hel_ETRF: it subtracts the same grid value, so passing its
         * output back through the other method returns the original height.
         */
        public boolean Hel_ETRF_TO_Hbpv_JTSK(double L, double B, double Hel) {
            double CR05 = CR2005(L, B, Hel);
            boolean res = true;
            if (CR05 == 9999.0)
                res = false;
            else
                m_Hbpv = Hel - CR05;
            return res;
        }

        /**
         * Reads the plane grid from path (six header lines, each giving its third whitespace
         * token, then rows of Y X dY dX) and CR-2005_v1005.dat (two skipped header lines, then
         * rows of B L H). A file that does not exist is skipped, an IOException is printed and
         * ends reading that file, and isLoad is set to true in every case.
         */
        private void init(String path, String tableFile) {
            if(TextUtils.isEmpty(tableFile)||!flatGridFileNameMap.containsValue(tableFile)){
                tableFile ="table_yx_3_v1710.dat";
            }
            // A repeated call with both lists filled returns at once; if either list is empty,
            // both files are read again.
            if (this.isLoad) {
                if (this.xyList.size() > 0 && this.blhList.size() > 0)
                    return;
            }
            File filexy = new File(path, tableFile);
            if (filexy.exists()) {
                try (BufferedReader data = new BufferedReader(new FileReader(filexy))) {

                    String line = data.readLine();
                    if (line != null) {
                        //解析行
                        String[] sarr = line.split("\\s+");
                        // split("\\s+") yields an empty first token when a line starts with
                        // whitespace, which moves the value to a later index.
                        north = ObjectConverter.toDouble(sarr[2]);
                    }
                    line = data.readLine();
                    if (line != null) {
                        //解析行
                        String[] sarr = line.split("\\s+");
                        south = ObjectConverter.toDouble(sarr[2]);
                    }
                    line = data.readLine();
                    if (line != null) {
                        //解析行
                        String[] sarr = line.split("\\s+");
                        west = ObjectConverter.toDouble(sarr[2]);
                    }
                    line = data.readLine();
                    if (line != null) {
                        //解析行
                        String[] sarr = line.split("\\s+");
                        east = ObjectConverter.toDouble(sarr[2]);
                    }
                    line = data.readLine();
                    if (line != null) {
                        //解析行
                        String[] sarr = line.split("\\s+");
                        stepN = ObjectConverter.toDouble(sarr[2]);
                    }
                    line = data.readLine();
                    if (line != null) {
                        //解析行
                        String[] sarr = line.split("\\s+");
                        stepE = ObjectConverter.toDouble(sarr[2]);
                    }
                    line = data.readLine();
                    // Clearing before filling keeps a reload from appending to an earlier list.
                    this.xyList.clear();
                    while (line != null) {

                        //解析行
                        List<String> strings = new ArrayList<>();
                        // Splits on any run of whitespace without producing empty tokens, so ' 1 2
                        // 3 ' gives the three tokens 1, 2 and 3.
                        int index = 0;
                        boolean if_it_str = false;

                        for (int i = 0; i < line.length(); i++) {
                            char ch = line.charAt(i);
                            if (Character.isWhitespace(ch)) { // 使用Character类的isWhitespace()方法判断是否为空格
                                if (if_it_str) { // 如果已经处理了一个子字符串，则将其添加到列表中
                                    strings.add(line.substring(index, i));
                                    if_it_str = false;
                                }
                                index = i + 1; // 更新index为下一个子字符串的起始位置
                            } else if (!if_it_str) { // 如果不是空格，并且还没有处理当前的子字符串，则更新标志位
                                if_it_str = true;
                            }
                        }
                        if (if_it_str) { // 处理最后一个子字符串
                            strings.add(line.substring(index));
                        }
                        String[] sarr = strings.toArray(new String[0]);
                        GridData gd = new GridData();
                        // Missing columns keep GridData's 0 defaults, so a short or blank line
                        // still adds a node, with zeros.
                        if (sarr.length > 0) {
                            double y = ObjectConverter.toDouble(sarr[0]);
                            gd.setY(y);
                        }
                        if (sarr.length > 1) {
                            double x = ObjectConverter.toDouble(sarr[1]);
                            gd.setX(x);
                        }

                        if (sarr.length > 2) {
                            double dy = ObjectConverter.toDouble(sarr[2]);
                            gd.setDy(dy);
                        }
                        if (sarr.length > 3) {
                            double dx = ObjectConverter.toDouble(sarr[3]);
                            gd.setDx(dx);
                        }

                        this.xyList.add(gd);

                        line = data.readLine();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // The height-grid file name is fixed, while the plane-grid name is chosen by the
            // constructor argument.
            File fileblh = new File(path, "CR-2005_v1005.dat");
            if (fileblh.exists()) {
                try (BufferedReader data = new BufferedReader(new FileReader(fileblh))) {
                    String line = data.readLine();//第一行文字头信息 忽略
                    line = data.readLine();//第2行文字头信息 忽略
                    line = data.readLine();

                    // Cleared for the same reason as xyList.
                    this.blhList.clear();
                    while (line != null) {
                        //解析行
                        List<String> strings = new ArrayList<>();
                        int index = 0;
                        boolean if_it_str = false;

                        for (int i = 0; i < line.length(); i++) {
                            char ch = line.charAt(i);
                            if (Character.isWhitespace(ch)) { // 使用Character类的isWhitespace()方法判断是否为空格
                                if (if_it_str) { // 如果已经处理了一个子字符串，则将其添加到列表中
                                    strings.add(line.substring(index, i));
                                    if_it_str = false;
                                }
                                index = i + 1; // 更新index为下一个子字符串的起始位置
                            } else if (!if_it_str) { // 如果不是空格，并且还没有处理当前的子字符串，则更新标志位
                                if_it_str = true;
                            }
                        }
                        if (if_it_str) { // 处理最后一个子字符串
                            strings.add(line.substring(index));
                        }
                        String[] sarr = strings.toArray(new String[0]);
                        BLH blhd = new BLH();
                        if (sarr.length > 0) {
                            double b = ObjectConverter.toDouble(sarr[0]);
                            blhd.setB(b);
                        }
                        if (sarr.length > 1) {
                            double l = ObjectConverter.toDouble(sarr[1]);
                            blhd.setL(l);
                        }

                        if (sarr.length > 2) {
                            double h = ObjectConverter.toDouble(sarr[2]);
                            blhd.setH(h);
                        }
                        this.blhList.add(blhd);

                        line = data.readLine();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            this.isLoad = true;

        }

        /**
         * Plane-grid nodes in file order; table_yx scans them one by one on every lookup.
         */
        private List<GridData> xyList = new ArrayList<GridData>();
        /**
         * Height-grid nodes in file order, scanned one by one by CR2005.
         */
        private List<BLH> blhList = new ArrayList<BLH>();
        private double west;
        private double stepN;

        /**
         * Iterative geocentric to geodetic conversion on GRS80. L comes from atan(Y/X), which lies
         * in -90..90 degrees; B starts at atan(Z/p/(1 - e2)) and is refined with the current N and
         * h until it changes by less than 1e-10 radian, and m_B and m_Hel are taken from that last
         * pass.
         */
        private void XYZ_ETRF_TO_BLH_ETRF(double X, double Y, double Z) {
            double L = Math.atan(Y / X);
            this.m_L = L * 180 / Math.PI;
            double a = m_a_GRS80;
            double e2 = m_e2_GRS80;
            double p = Math.sqrt(X * X + Y * Y);
            double B = Math.atan((Z / p) * (1 + (e2 / (1 - e2))));
            double N = 0;

            while (true) {
                N = a / Math.sqrt(1 - e2 * Math.pow(Math.sin(B), 2));
                double h = p / Math.cos(B) - N;
                double b1 = Math.atan(Math.pow(1 - e2 * N / (N + h), -1) * Z / p);
                if ((Math.abs(b1 - B) < 1e-10)) {
                    this.m_B = b1 * 180 / Math.PI;
                    this.m_Hel = h;
                    break;
                }
                B = b1;
            }

        }

        /**
         * Seven-parameter Helmert transform from ETRF2000 to JTSK05: rotations given in
         * arc-seconds become radians through rhoSec, dm is a scale change of -3.5393 parts per
         * million, and T, T1 and T2 are shifts in metres.
         */
        private void XYZ_ETRF_TO_XYZ_JTSK05(double X, double Y, double Z) {
            double wx = 5.2483271400 / rhoSec;
            double wy = 1.5290008700 / rhoSec;
            double wz = 4.9731172700 / rhoSec;
            double T = -572.2030000000;
            double T1 = -85.3280000000;
            double T2 = -461.9340000000;

            // Example: on a 6378137 m coordinate the factor (1 + dm) changes the value by about
            // -22.57 m.
            double dm = -3.5393 * Math.pow(10, -6);

            double x = (T + (1 + dm) * (X + wx * Y - wy * Z));
            double y = (T1 + (1 + dm) * (-wx * X + Y + wz * Z));
            double z = (T2 + (1 + dm) * (wy * X - wz * Y + Z));
            this.m_X_JTSK05 = x;
            this.m_Y_JTSK05 = y;
            this.m_Z_JTSK05 = z;

        }

        /**
         * Same iteration as XYZ_ETRF_TO_BLH_ETRF on the Bessel ellipsoid; it writes m_B_JTSK05,
         * m_L_JTSK05 and m_H_JTSK05, keeping B and h from the last pass.
         */
        private void XYZ_JTSK05_TO_BLH_JTSK05(double X, double Y, double Z) {

            double L = Math.atan(Y / X);
            this.m_L_JTSK05 = (L * 180 / Math.PI);
            double a = this.m_a_Bessel;
            double e2 = this.m_e2_bessel;
            double p = Math.sqrt(X * X + Y * Y);
            double B = Math.atan((1 + (e2 / (1 - e2))) * Z / p);
            double b1 = 0.0;
            double h = 0;
            double n = 0;
            while (true) {

                n = a / Math.sqrt(1 - e2 * Math.pow(Math.sin(B), 2));
                h = p / Math.cos(B) - n;
                b1 = Math.atan(Math.pow(1 - e2 * n / (n + h), -1) * Z / p);
                if ((Math.abs(b1 - B) < 1e-10)) {
                    B = b1;
                    break;
                } else
                    B = b1;

            }

            this.m_B_JTSK05 = B * 180 / Math.PI;
            this.m_H_JTSK05 = h;

        }

        /**
         * Helmert transform back to ETRF2000, with its own parameter set, opposite in sign to the
         * forward set and close to its negatives in size.
         */
        private void XYZ_JTSK05_TO_XYZ_ETRF(double X, double Y, double Z) {
            double wx = -5.2483607320 / rhoSec;
            double wy = -1.5289917600 / rhoSec;
            double wz = -4.9731616400 / rhoSec;

            double T = 572.2130000000;
            double T1 = 85.3340000000;
            double T2 = 461.9400000000;

            double dm = 3.5378 * Math.pow(10, -6);

            double x = (T + (1 + dm) * (X + wx * Y - wy * Z));
            double y = (T1 + (1 + dm) * (-wx * X + Y + wz * Z));
            double z = (T2 + (1 + dm) * (wy * X - wz * Y + Z));
            this.m_X_ETRF = x;
            this.m_Y_ETRF = y;
            this.m_Z_ETRF = z;

        }

        /**
         * Inverse projection: the polynomial correction is added to the plane point, the result
         * becomes polar ro_prvni and deltau, is rotated back out of the oblique frame (u2, u1),
         * and the sphere latitude is turned into Bessel latitude by fixed-point iteration. It
         * writes m_B_JTSK05 and m_L_JTSK05 in degrees and sets no height.
         */
        private void YX_JTSK05_TO_BLH_JTSK05(double Y, double X) {
            double m_B0 = 0.8639379797371932;
            double m_B0_half = 0.4319689898685966;
            double S0 = 1.3700834628155485;
            double S0_half = 0.6850417314077742;
            double alpha = 0.5286277629901537;
            double a = this.m_a_Bessel;
            double e2 = this.m_e2_bessel;
            double n = Math.sqrt(1 + e2 * Math.pow(Math.cos(m_B0), 4) / (1 - e2));
            double u0 = Math.asin(Math.sin(m_B0) / n);
            double k = Math.tan(u0 / 2 + S45) / Math.pow(Math.tan(m_B0_half + S45), n) * Math.pow((1 + Math.sqrt(e2) * Math.sin(m_B0)) / (1 - Math.sqrt(e2) * Math.sin(m_B0)), Math.sqrt(e2) * n / 2);
            double R = a * Math.sqrt(1 - e2) / (1 - e2 * Math.pow(Math.sin(m_B0), 2));
            double sinus_S0 = Math.sin(S0);
            double konst_R = R * 0.9999 / Math.tan(S0);
            // 平面改正多项式
            double dY = Y - 654000.0;
            // Same polynomial as in the forward projection, here added to the point instead of
            // subtracted.
            double dX = X - 1089000.0;
            double dX2 = dX * dX;
            double dY2 = dY * dY;
            double diff2 = dX2 - dY2;
            double cubX = dX2 - dY * 3.0 * dY;
            double cubY = 3.0 * dX * dX - dY2;
            double quart = Math.pow(dX, 4.0) + Math.pow(dY, 4.0);
            double mixed = 6.0 * dX * dX * dY * dY;
            double corrX = 1.193845912e-07 * dX + 0.02946529277 - (-4.668270147e-07) * dY - 3.04747143e-12 * dY * dX
                    + 9.233980362e-12 * diff2 + 1.696780024e-18 * dX * cubX - 4.408314235e-18 * dY * cubY
                    + (-3.3324334072e-23) * dY * dX * diff2
                    + (Math.pow(dX, 4.0) + Math.pow(dY, 4.0) - mixed) * (-3.689471323e-24);
            double corrY = dY * 1.193845912e-07 + 0.02515965696 + dX * (-4.668270147e-07)
                    + 1.8467960724e-11 * dY * dX + 1.523735715e-12 * diff2 + dX * 4.408314235e-18 * cubX
                    + dY * 1.696780024e-18 * cubY - (-1.4757885292e-23) * dY * dX * diff2 + (quart - mixed) * (-8.331083518e-24);
            // ro_prvni and deltau are the radius and angle of the corrected point, the reverse of
            // Yr = ρ·sin u2 and Xr = ρ·cos u2; dividing by sin S0 undoes the angle scaling applied
            // in the forward projection.
            double ro_prvni = Math.sqrt((X + corrX) * (X + corrX) + (Y + corrY) * (Y + corrY));
            double deltau = Math.atan((Y + corrY) / (X + corrX)) / sinus_S0;
            double u2 = 2 * (Math.atan(Math.pow(konst_R / ro_prvni, 1 / (sinus_S0)) * Math.tan(S0_half + S45)) - S45);
            double u1 = Math.asin(Math.cos(alpha) * Math.sin(u2) - Math.sin(alpha) * Math.cos(u2) * Math.cos(deltau));
            double l = 0.4334234309113434 - Math.asin(Math.cos(u2) * Math.sin(deltau) / Math.cos(u1)) / n;
            double B1 = u1;
            double u3 = 0;
            // Starts from the sphere latitude u1 and repeats until two passes differ by less than
            // 1e-10 radian.
            while (true) {
                u3 = 2 * (Math.atan(Math.pow(k, -1 / n) * Math.pow(Math.tan(u1 / 2 + S45), 1 / n) * Math.pow((1 + Math.sqrt(e2) * Math.sin(B1)) / (1 - Math.sqrt(e2) * Math.sin(B1)), Math.sqrt(e2) / 2)) - S45);
                if ((Math.abs(B1 - u3) < 1e-10)) {

                    this.m_L_JTSK05 = (l * 180 / Math.PI);
                    this.m_B_JTSK05 = (u3 * 180 / Math.PI);
                    break;
                } else {
                    B1 = u3;

                }

            }

        }

        /**
         * Subtracts the interpolated grid corrections from a JTSK05 plane point and stores
         * m_Y_JTSK and m_X_JTSK; returns false outside the grid box, leaving both unchanged.
         */
        public boolean YX_JTSK05_TO_YX_JTSK(double Y, double X) {
            boolean res = true;
            double[] val = table_yx(Y, X);
            if (val[0] == 9999.0 || val[1] == 9999.0)
                res = false;
            else {
                this.m_Y_JTSK = Y - val[0];
                this.m_X_JTSK = X - val[1];
            }
            return res;
        }

        /**
         * Reverse of YX_JTSK05_TO_YX_JTSK: it adds the corrections looked up at the JTSK point and
         * writes the two m_*_2D fields.
         */
        private boolean YX_JTSK_TO_YX_JTSK05(double y_jtsk, double x_jtsk) {

            double[] dV = table_yx(y_jtsk, x_jtsk);
            if (dV[0] == 9999.0 || dV[1] == 9999.0)
                return false;
            else {
                this.m_Y_JTSK05_2D = y_jtsk + dV[0];
                this.m_X_JTSK05_2D = x_jtsk + dV[1];
            }
            return true;

        }

        /**
         * JTSK05 plane and height to ETRF2000 BLH plus the corrected JTSK plane: inverse
         * projection, Bessel geocentric, reverse Helmert, GRS80 BLH, then the grid steps. Returns
         * six values {B, L, Hel, Y_JTSK, X_JTSK, Hbpv}, or three zeros on failure, which transform
         * tells apart by the length.
         */
        public double[] JTSK05_TO_ETRF_and_JTSK(double Y, double X, double Hel) {

            if (this.isLoad) {
                YX_JTSK05_TO_BLH_JTSK05(Y, X);
                BLH_JTSK05_TO_XYZ_JTSK05(this.m_B_JTSK05, this.m_L_JTSK05, this.m_H_JTSK05);
                XYZ_JTSK05_TO_XYZ_ETRF(this.m_X_JTSK05, this.m_Y_JTSK05, this.m_Z_JTSK05);
                XYZ_ETRF_TO_BLH_ETRF(this.m_X_ETRF, this.m_Y_ETRF, this.m_Z_ETRF);
                // The ellipsoidal m_Hel is replaced here by Hel plus the grid value; the third
                // step subtracts the same value, so m_Hbpv ends equal to the input Hel. All three
                // steps run even when one of them fails.
                boolean res1 = Hbpv_JTSK_TO_Hel_ETRF(this.m_B, this.m_L, Hel);
                // The grid correction is applied to the input plane point.
                boolean res2 = YX_JTSK05_TO_YX_JTSK(Y, X);
                boolean res3 = Hel_ETRF_TO_Hbpv_JTSK(this.m_B, this.m_L, this.m_Hel);
                if ((res1 == true) && (res2 == true) && (res3 == true))
                    return new double[]{m_B, m_L, m_Hel, m_Y_JTSK, m_X_JTSK, m_Hbpv};
            }
            return new double[]{0, 0, 0};
        }

        /**
         * The getters return the fields as the last conversion left them.
         */
        public double getB() {
            return m_B;
        }

        public double getHbpv() {
            return m_Hbpv;
        }

        public double getHel() {
            return m_Hel;
        }

        public double getL() {
            return m_L;
        }

        public double getX() {
            return m_X_JTSK;
        }

        public double getY() {
            return m_Y_JTSK;
        }

        /**
         * One height-grid node: position B, L and grid value H, each 0 until init sets it.
         */
        public class BLH {
            private double B = 0;
            private double L = 0;

            public double getB() {
                return B;
            }

            public void setB(double mB) {
                this.B = mB;
            }

            public double getL() {
                return L;
            }

            public void setL(double mL) {
                this.L = mL;
            }

            public double getH() {
                return H;
            }

            public void setH(double mH) {
                this.H = mH;
            }

            private double H = 0;
        }

        /**
         * One plane-grid node at (Y, X) with corrections dY and dX, each 0 until init sets it.
         */
        public class GridData {

            public double getY() {
                return Y;
            }

            public void setY(double y) {
                this.Y = y;
            }

            public double getX() {
                return X;
            }

            public void setX(double x) {
                this.X = x;
            }

            private double Y = 0;
            private double X = 0;

            public double getDy() {
                return dY;
            }

            public void setDy(double dy) {
                this.dY = dy;
            }

            public double getDx() {
                return dX;
            }

            public void setDx(double dx) {
                this.dX = dx;
            }

            private double dY = 0;
            private double dX = 0;
        }

    }
}
