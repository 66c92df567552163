/*
 * Computes grid-to-ground scale factors for one point under the projection held in the static
 * Proj.ProjectCrs, and uses them to rescale coordinates and lengths. calGrid2Ground, or
 * calGrid2Ground2 for a projected input point, picks a Gauss-family or Lambert formula by
 * projection type. Each formula yields a projection scale factor and a height factor R/(alt+R),
 * and their product is stored as combinedFactor in a Grid2GroundParas. The ground/grid coordinate
 * methods project the stored reference point and then scale each offset from it: ground to grid
 * multiplies by combinedFactor, grid to ground divides by it. A null paras means no scaling at
 * all.
 */
package com.garnovex.core.transform;

import com.garnovex.coordtflib.SGCoordSysType;

import org.locationtech.jts.geom.Coordinate;

public class Grid2GroundTool {

    ///////////////////////////////////////////////////////////////////////////////
    //
    // Gauss Family
    //
    ///////////////////////////////////////////////////////////////////////////////
    private static Grid2GroundParas calGaussFamilyParas(double lat, double lon, double alt) {
        int projectType = Proj.ProjectCrs.getProjection().getProjectType();
        // 是否是高斯投影
        boolean gaussFamily = (projectType == CoordinateReferenceSystem.ProjectType.PT_GAUSS.value()) ||
                (projectType == CoordinateReferenceSystem.ProjectType.PT_UTM.value()) ||
                (projectType == CoordinateReferenceSystem.ProjectType.PT_TMERCATOR.value()) ||
                (projectType == CoordinateReferenceSystem.ProjectType.PT_TMERCATOR_SOUTH.value());
        // Any other projection gets the class defaults: scale, height and combined factors of 1,
        // so the later conversions leave offsets unscaled.
        if (!gaussFamily)
            return new Grid2GroundParas(lat, lon, alt);

        // 计算与中央子午线的经差
        if (lon < 0) {
            // Longitudes are moved into 0..360 to match L0 below, so -170 becomes 190. This
            // shifted value is also what the returned paras store as referenceLon.
            lon += 360;
        }
        double L0 = Proj.ProjectCrs.getProjection().getLon0();
        L0 = L0 < 0 ? L0 + 360 : L0;
        double L1 = lon;
        double deltaL = L1 - L0;

        // The wrap keeps |deltaL| at most 180. Example: lon -10 becomes 350 and L0 is 5, so deltaL
        // 345 becomes 15. The sign ends up flipped, but only even powers of the difference are
        // used below, so fK is unaffected.
        if (deltaL > 180) { // 如果两条经线跨过180度子午线
            deltaL = 360 - deltaL;
        } else if (deltaL < -180) {
            deltaL += 360;
        }

        double B = Proj.Ddd2Rad(lat);
        double a = Proj.ProjectCrs.getEllipsoid().getA();
        double b = Proj.ProjectCrs.getEllipsoid().getB();
        double a2 = a * a;
        double fa = a2 - b * b;
        // fe1 and fe2 are the first and second eccentricities, derived from a and b. Their squares
        // feed both radii of curvature.
        double fe1 = Math.sqrt(fa) / a;  // 第一偏心率
        double fe2 = Math.sqrt(fa) / b;  // 第二偏心率
        double fe1Sq = fe1 * fe1;         // 第一偏心率^2
        double fe2Sq = fe2 * fe2;        // 第二偏心率^2
        double t = Math.tan(B);         // t
        double t2 = t * t;              // t^2
        double y = fe2 * Math.cos(B);    // y
        double y2 = y * y;              // y^2
        // fM2 is 1 - e² sin²B, the squared denominator of N.
        double fM2 = 1 - fe1Sq * Math.sin(B) * Math.sin(B);
        // The prime-vertical radius N. Rm below is the meridian radius.
        double N = a / Math.sqrt(fM2);  // 卯酉圈曲率半径

        // fN2 is 1 + e'² cos²B, which is V². Rm = a²/(b·V³) is the meridian radius written with
        // the second eccentricity.
        double fN2 = 1 + fe2Sq * Math.cos(B) * Math.cos(B);
        double V = Math.sqrt(fN2);
        double Rm = a2 / b / (V * V * V);    // 子午圈曲率半径

        double k = Proj.ProjectCrs.getProjection().getK0();     // 高斯比例因子
        double L2 = Proj.Ddd2Rad(deltaL);
        double L4 = Math.pow(L2, 4);
        // fDeltaM and the L4 term are the series terms in the longitude difference L, in radians:
        // fK = k·(1 + L²cos²B(1+η²)/2 + L⁴cos⁴B(5−4t²)/24), with η² held in y2. On the central
        // meridian L is 0 and fK reduces to k, for example 0.9996 for a UTM-style k0.
        double fDeltaM = L2 * L2 * Math.cos(B) * Math.cos(B) * (1 + y2) / 2;
        double fK = k * (fDeltaM + 1 + L4 * (1.0 / 24) * Math.pow(Math.cos(B), 4) * (5 - 4 * t2));

        // 计算高程系数
        double fR = Math.pow(Rm * N, 0.5);   // 平均曲率半径R
        double fHeightCoff = fR / (alt + fR);

        Grid2GroundParas paras = new Grid2GroundParas(lat, lon, alt);
        paras.setScaleFactor(fK);
        paras.setHeightFactor(fHeightCoff);
        // combinedFactor is the single value read by all four conversion methods below.
        paras.setCombinedFactor(paras.getScaleFactor() * paras.getHeightFactor());

        return paras;
    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    // Lambert (single standard parallel)
    //
    // lat : deg , long:deg , alt :meter
    ///////////////////////////////////////////////////////////////////////////////
    private static Grid2GroundParas calLambertConformalConicSP1Paras(double lat, double lon, double alt) {
        // Only PT_LAMBERT takes this path; every other type returns unit factors.
        boolean lambert = Proj.ProjectCrs.getProjection().getProjectType() == CoordinateReferenceSystem.ProjectType.PT_LAMBERT.value();
        if (!lambert)
            return new Grid2GroundParas(lat, lon, alt);

        // 计算与中央子午线的经差
        double L0 = Proj.ProjectCrs.getProjection().getLon0();
        // Lat1 is the single standard parallel, used in radians as LC.
        double LC = Proj.ProjectCrs.getProjection().getLat1();
        LC = Proj.Ddd2Rad(LC);
        double L1 = lon;
        L0 = L0 < 0 ? L0 + 360 : L0;
        double deltaL = L1 - L0;
        if (deltaL > 180) { // 如果两条经线跨过180度子午线
            deltaL = 360 - deltaL;
        } else if (deltaL < -180) {
            deltaL += 360;
        }

        double B = Proj.Ddd2Rad(lat); // 底点纬度(rad)
        double L = Proj.Ddd2Rad(deltaL); // 底点经差(rad)

        double a = Proj.ProjectCrs.getEllipsoid().getA();
        double b = Proj.ProjectCrs.getEllipsoid().getB();
        double a2 = a * a;
        double fa = a2 - b * b;
        double fe1 = Math.sqrt(fa) / a;  // 第一偏心率
        double fe2 = Math.sqrt(fa) / b;  // 第二偏心率
        double k = Proj.ProjectCrs.getProjection().getK0();

        double sf1 = Math.sin(B);
        double f1_2 = fe1 * fe1;
        // 标准纬线处的卯酉圈曲率半径
        double N = a / Math.sqrt(1.0 - f1_2 * Math.sin(LC) * Math.sin(LC));

        //等量纬度
        double vt = 0.5 * Math.log((1.0 + sf1) / (1.0 - sf1)) - 0.5 * fe1 * Math.log((1.0 + fe1 * sf1) / (1.0 - fe1 * sf1));

        //标准纬线的等量纬度
        double vt0 = 0.5 * Math.log((1.0 + Math.sin(LC)) / (1.0 - Math.sin(LC))) - 0.5 * fe1 * Math.log((1.0 + fe1 * Math.sin(LC)) / (1.0 - fe1 * Math.sin(LC)));
        // For one standard parallel the cone constant n is sin(LC). Yu is the radius of the
        // parallel through B: N·cos(LC)/n scaled by e^(−n(vt−vt0)), where vt and vt0 are the
        // isometric latitudes of B and LC.
        double n = Math.sin(LC);
        double W = Math.pow(Math.E, n * vt0);
        double Yu = Math.pow(Math.E, -n * (vt - vt0)) * (N * (Math.cos(LC) / n)); // 公式 su58

        double fM2 = 1 + fe2 * fe2 * Math.cos(B) * Math.cos(B);
        double V = Math.sqrt(fM2);

        // fN is the prime-vertical radius at B, not at the standard parallel like N above. It
        // serves both the scale and the mean radius.
        double fN = a / Math.sqrt(1 - f1_2 * Math.sin(B) * Math.sin(B));    // N

        // Same mean radius sqrt(Rm·N) and height factor R/(alt+R) as the Gauss path.
        double fR = Math.pow(a2 / b / (V * V * V) * fN, 0.5);  // 平均曲率半径R
        double fHeightCoff = fR / (alt + fR);

        Grid2GroundParas paras = new Grid2GroundParas(lat, lon, alt);
        // Scale is k·n·Yu/(N·cos B), with N taken at B. On the standard parallel vt equals vt0, so
        // Yu becomes N·cos(LC)/n and the expression reduces to k.
        paras.setScaleFactor(k * (n * Yu / (fN * Math.cos(B))));
        paras.setHeightFactor(fHeightCoff);
        paras.setCombinedFactor(paras.getScaleFactor() * paras.getHeightFactor());

        return paras;
    }

    private static Grid2GroundParas calLambertConformalConicSP1AndSP2Paras(double lat, double lon, double alt) {
        // Only PT_LAMBERT_DUAL_LAT takes this path. Lat1 and Lat2 are the two standard parallels,
        // b0 and b1 in radians.
        boolean lambert = Proj.ProjectCrs.getProjection().getProjectType() == CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT.value();
        if (!lambert)
            return new Grid2GroundParas(lat, lon, alt);

        double L0 = Proj.ProjectCrs.getProjection().getLon0();
        double LATITUDE0 = Proj.ProjectCrs.getProjection().getLat1();
        double LATITUDE1 = Proj.ProjectCrs.getProjection().getLat2();
        double b0 = Proj.Ddd2Rad(LATITUDE0);
        double b1 = Proj.Ddd2Rad(LATITUDE1);

        // 计算与中央子午线的经差
        double L1 = lon;
        L0 = L0 < 0 ? L0 + 360 : L0;
        double deltaL = L1 - L0;
        if (deltaL > 180) { // 如果两条经线跨过180度子午线
            deltaL = 360 - deltaL;
        } else if (deltaL < -180) {
            deltaL += 360;
        }

        double a = Proj.ProjectCrs.getEllipsoid().getA();
        double b = Proj.ProjectCrs.getEllipsoid().getB();
        double a2 = a * a;
        double fa = a2 - b * b;
        double fe1 = Math.sqrt(fa) / a;  // 第一偏心率
        double fe2 = Math.sqrt(fa) / b;  // 第二偏心率
        double fBDeg = lat;
        double fBRad = Proj.Ddd2Rad(fBDeg);
        double fLDeg = deltaL;
        double fLRad = Proj.Ddd2Rad(fLDeg);

        double cosb1 = Math.cos(b1);
        double sinb1 = Math.sin(b1);
        double f1_2 = fe1 * fe1;
        // N1 and m1 are the prime-vertical radii at b1 and b0. t1, t0 and t below are the
        // isometric latitudes of b1, b0 and the point.
        double N1 = a / Math.sqrt(1 - f1_2 * sinb1 * sinb1);
        double m1 = a / Math.sqrt(1 - f1_2 * Math.sin(b0) * Math.sin(b0));

        double t1 = Math.log((1 + sinb1) / (1 - sinb1)) / 2.0 - fe1 / 2.0 * Math.log((1 + fe1 * sinb1) / (1 - fe1 * sinb1));
        double t0 = Math.log((1 + Math.sin(b0)) / (1 - Math.sin(b0))) / 2.0 - fe1 / 2.0 * Math.log((1 + fe1 * Math.sin(b0)) / (1 - fe1 * Math.sin(b0)));
        double t = Math.log(((1 + Math.sin(fBRad)) / (1 - Math.sin(fBRad)))) / 2.0 - (fe1 * Math.log((1 + fe1 * Math.sin(fBRad)) / (1 - fe1 * Math.sin(fBRad)))) / 2.0;//等量纬度
        // n = ln(N0·cos b0 / (N1·cos b1)) / (t1 − t0), the cone constant that makes the scale
        // equal on both parallels. If the two parallels are equal, t1 − t0 is 0 and n comes out
        // NaN, which spreads into every factor.
        double n = Math.log(Math.cos(b0) * m1 / (N1 * Math.cos(b1))) * (1.0 / (t1 - t0));
        double M1 = Math.cos(b0) * m1;

        double fM = a / Math.sqrt(1 - f1_2 * Math.sin(fBRad) * Math.sin(fBRad));
        // W is the cone's radius term N0·cos b0·e^(n·t0)/n, and Yu = W·e^(−n·t) is the radius of
        // the parallel through the point.
        double W = M1 / (Math.pow(Math.E, t0 * -n) * n);  // 公式 su54
        double Yu = Math.pow(Math.E, -n * t) * W;  // 公式 su56

        Grid2GroundParas paras = new Grid2GroundParas(lat, lon, alt);
        // Scale is k·n·Yu/(N·cos B), with fM as N at the point. At B = b0, Yu is N0·cos b0/n and
        // the scale is k; by the choice of n the scale is also k at b1.
        paras.setScaleFactor(Proj.ProjectCrs.getProjection().getK0() * (n * Yu / (fM * Math.cos(fBRad))));

        // As in the other paths, R = sqrt(Rm·N), with fM standing in for N.
        double V = Math.sqrt(fe2 * fe2 * Math.cos(fBRad) * Math.cos(fBRad) + 1);
        double fR = Math.pow(a2 / b / (V * V * V) * fM, 0.5);// 平均曲率半径R
        double fHeightCoff = fR / (alt + fR);
        paras.setHeightFactor(fHeightCoff);
        paras.setCombinedFactor(paras.getScaleFactor() * paras.getHeightFactor());

        return paras;
    }

    /**
     * With wgs84Input true, lat/lon/alt are WGS84 and are first moved onto the project ellipsoid.
     * With false, they must already be geodetic on it. Degrees and meters; Coordinate x is
     * longitude.
     */
    public static Grid2GroundParas calGrid2Ground(boolean wgs84Input, double lat, double lon, double alt) {
        Grid2GroundParas paras;

        // The conversion uses the cached EPSG:4326 to ProjectCrs transform in the SRC2DST
        // direction while keeping BLH form. The Coordinate is edited in place and read back as lat
        // = y and lon = x.
        if (wgs84Input) {
            // WGS84大地坐标 -> 当前投影椭球大地坐标
            Coordinate coord = new Coordinate();
            coord.setX(lon);
            coord.setY(lat);
            coord.setZ(alt);
            CoordinateTransform coordinateTransform = Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs);
            coordinateTransform.transform(CoordinateTransform.TransformMethod.SRC2DST, SGCoordSysType.SG_BLH, SGCoordSysType.SG_BLH, coord);
            lat = coord.getY();
            lon = coord.getX();
            alt = coord.getZ();
        }
        // Dispatches on projection type. The default case sends unlisted types to the Gauss path,
        // whose own type check then returns unit factors.
        switch (CoordinateReferenceSystem.ProjectType.valueOf(Proj.ProjectCrs.getProjection().getProjectType())) {
            case PT_GAUSS:
            case PT_TMERCATOR:
            case PT_TMERCATOR_SOUTH:
            case PT_UTM:
                paras = calGaussFamilyParas(lat, lon, alt);
                break;
            case PT_LAMBERT:
                paras = calLambertConformalConicSP1Paras(lat, lon, alt);
                break;
            case PT_LAMBERT_DUAL_LAT:
                paras = calLambertConformalConicSP1AndSP2Paras(lat, lon, alt);
                break;
            default:
                paras = calGaussFamilyParas(lat, lon, alt);
                break;
        }


        return paras;

    }

    /**
     * Takes a projected point, with x placed in Coordinate.y and y in Coordinate.x, and converts
     * it within the project CRS (DST2DST) from plane XYH to geodetic BLH. It then computes the
     * factors with wgs84Input false, since that result is already on the project ellipsoid.
     */
    public static Grid2GroundParas calGrid2Ground2(double x, double y, double h) {
        Grid2GroundParas paras;

        Coordinate coord = new Coordinate();
        coord.setX(y);
        coord.setY(x);
        coord.setZ(h);
        CoordinateTransform coordinateTransform = Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs);
        // 平面坐标到大地坐标
        coordinateTransform.transform(CoordinateTransform.TransformMethod.DST2DST, SGCoordSysType.SG_XYH, SGCoordSysType.SG_BLH, coord);

        paras = calGrid2Ground(false,coord.getY(),coord.getX(),coord.getZ());


        return paras;

    }


    // 1、地面坐标转网格坐标 x * combinedFactor
    public static Coordinate ground2GridCoordinate(double x, double y, double z, Grid2GroundParas grid2GroundParas) {
        // A null paras means no scaling: the input comes back with x and y swapped as
        // Coordinate(y, x, z), matching the pairing used in the scaled branch.
        if(grid2GroundParas == null)
        {
            return new Coordinate(y, x, z);
        }
        else
        {
            // The reference point is projected to plane coordinates on every call. Its lat and lon
            // are geodetic on the project ellipsoid, as stored by calGrid2Ground.
            Coordinate currentCenterSystem = new Coordinate();
            currentCenterSystem.setX(grid2GroundParas.referenceLon);
            currentCenterSystem.setY(grid2GroundParas.referenceLat);
            currentCenterSystem.setZ(grid2GroundParas.alt);

            //参考点大地坐标 -> 当前投影平面坐标系
            Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs).transform(CoordinateTransform.TransformMethod.DST2DST, SGCoordSysType.SG_BLH, SGCoordSysType.SG_XYH, currentCenterSystem);
            // Offsets from the reference point are scaled by combinedFactor, with input y paired
            // with the projected x and input x with the projected y. Example: reference x 500000,
            // input y 501000 and factor 0.9996 give 500000 + 1000·0.9996 = 500999.6. z passes
            // through unscaled.
            currentCenterSystem.x = currentCenterSystem.x + (y- currentCenterSystem.x) * grid2GroundParas.combinedFactor;
            currentCenterSystem.y = currentCenterSystem.y + (x- currentCenterSystem.y) * grid2GroundParas.combinedFactor;

            return new Coordinate(currentCenterSystem.x, currentCenterSystem.y, z);
        }
    }

    public static double ground2GridLength(double value, Grid2GroundParas grid2GroundParas) {
        if (grid2GroundParas == null)
        {
            return value;
        }
        else
        {
            // A negative length is returned as 0 only when paras is present; with null paras a
            // negative value comes back unchanged. Example: 100 m at factor 0.9996 gives 99.96.
            if(value<0)
            {
                return 0;
            }
            return value * grid2GroundParas.combinedFactor;
        }
    }

    // 2、网格坐标转地面坐标 x / combinedFactor
    public static Coordinate grid2GroundCoordinate(double x, double y, double z, Grid2GroundParas grid2GroundParas) {
        if(grid2GroundParas == null)
        {
            return new Coordinate(y, x, z);
        }
        else
        {
            Coordinate currentCenterSystem = new Coordinate();
            currentCenterSystem.setX(grid2GroundParas.referenceLon);
            currentCenterSystem.setY(grid2GroundParas.referenceLat);
            currentCenterSystem.setZ(grid2GroundParas.alt);

            //参考点大地坐标 -> 当前投影平面坐标系
            Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs).transform(CoordinateTransform.TransformMethod.DST2DST, SGCoordSysType.SG_BLH, SGCoordSysType.SG_XYH, currentCenterSystem);
            // This is the inverse of ground2GridCoordinate: the same offsets are divided by
            // combinedFactor, so 500999.6 maps back to 501000 at 0.9996. A combinedFactor of 0
            // gives non-finite results.
            currentCenterSystem.x = currentCenterSystem.x + (y- currentCenterSystem.x) / grid2GroundParas.combinedFactor;
            currentCenterSystem.y = currentCenterSystem.y + (x- currentCenterSystem.y) / grid2GroundParas.combinedFactor;

            return new Coordinate(currentCenterSystem.x, currentCenterSystem.y, z);
        }
    }

    public static double grid2GroundLength(double value, Grid2GroundParas grid2GroundParas) {
        if (grid2GroundParas == null)
        {
            return value;
        }
        else
        {
            if(value<0)
            {
                return 0;
            }
            // Divides by combinedFactor and follows the same null and negative rules as
            // ground2GridLength.
            return value / grid2GroundParas.combinedFactor;
        }
    }

    /**
     * Holds the reference point and the three factors. The factors default to 1, so paras built
     * only through the constructor act as identity. The fields are package-private and are read
     * directly by the conversion methods.
     */
    public static class Grid2GroundParas {
        public Grid2GroundParas() {

        }

        public Grid2GroundParas(double lat, double lon, double alt) {
            this.referenceLat = lat;
            this.referenceLon = lon;
            this.alt = alt;

        }

        double scaleFactor = 1;
        double heightFactor = 1;
        double combinedFactor = 1;
        /**
         * The reference point is in degrees, as passed by the calculating methods. alt is in
         * meters and also serves as the height when the reference point is projected.
         */
        double referenceLat;
        double referenceLon;
        double alt;

        public double getAlt() {
            return alt;
        }

        public double getCombinedFactor() {
            return combinedFactor;
        }

        public double getHeightFactor() {
            return heightFactor;
        }

        public double getReferenceLat() {
            return referenceLat;
        }

        public double getReferenceLon() {
            return referenceLon;
        }

        public double getScaleFactor() {
            return scaleFactor;
        }

        public void setAlt(double alt) {
            this.alt = alt;
        }

        public void setCombinedFactor(double combinedFactor) {
            this.combinedFactor = combinedFactor;
        }

        public void setHeightFactor(double heightFactor) {
            this.heightFactor = heightFactor;
        }

        public void setReferenceLat(double referenceLat) {
            this.referenceLat = referenceLat;
        }

        public void setReferenceLon(double referenceLon) {
            this.referenceLon = referenceLon;
        }

        public void setScaleFactor(double scaleFactor) {
            this.scaleFactor = scaleFactor;
        }
    }

}
