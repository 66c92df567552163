/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. It needs no
 * native library, so it works whatever class calls it first. */
package com.garnovex.coordtflib;

import java.util.ArrayList;
import java.util.Locale;

public class CoordTfLib {
    private static String projDbPath;

    private CoordTfLib() {
    }

    // region PROJ objects

    public static ProjHandle InitializeProj(String def) {
        ProjDef d = ProjDef.parse(def);
        return d == null ? null : new ProjHandle(d);
    }

    public static ProjHandle InitializeProjEPSG(long code) {
        ProjDef d = ProjDef.fromEpsg(code);
        return d == null ? null : new ProjHandle(d);
    }

    public static ProjHandle InitializeProjWKT(String wkt, boolean wkt2, ArrayList<String> errors, ArrayList<String> warnings) {
        ProjDef d = Wkt.read(wkt, errors);
        return d == null ? null : new ProjHandle(d);
    }

    public static boolean IsCRS(ProjHandle h) {
        return h != null && h.def.crs;
    }

    public static int IsProjected(ProjHandle h) {
        return h != null && h.def.isProjected() ? 1 : 0;
    }

    public static String GetProjName(ProjHandle h) {
        return h == null ? "" : h.def.name();
    }

    public static String GetAuthorityCode(ProjHandle h) {
        return h == null || h.def.authCode <= 0 ? "" : String.valueOf(h.def.authCode);
    }

    public static String GetProjDefine(ProjHandle h) {
        return h == null ? null : h.def.toProjString();
    }

    public static String GetProjJsonDefine(ProjHandle h, boolean multiline) {
        return h == null ? null : ProjJson.write(h.def, multiline);
    }

    public static String GetWKTDefine(ProjHandle h, WKTType type, boolean multiline, boolean schema) {
        return h == null ? null : Wkt.write(h.def, type == null ? WKTType.WKT2_2019 : type, multiline);
    }

    public static boolean HasParamValue(ProjHandle h, String key) {
        return h != null && h.def.params.containsKey(key);
    }

    /** pj_param style: the first letter gives the type (s string, d double, i int), the rest the key. */
    public static ProjValue GetParamValue(ProjHandle h, String typedKey) {
        ProjValue v = new ProjValue();
        v.setS("");
        if (h == null || typedKey == null || typedKey.length() < 2) return v;
        String key = typedKey.substring(1);
        String raw = h.def.params.get(key);
        if (raw == null) return v;
        switch (typedKey.charAt(0)) {
            case 's':
                v.setS(key.equals("proj") ? h.def.params.get("proj") : raw);
                break;
            case 'i':
                v.setI((int) Math.round(h.def.num(key)));
                break;
            default:
                v.setF(h.def.num(key));
                break;
        }
        return v;
    }

    public static Ellipsoid GetProjEllipsoid(ProjHandle h) {
        Ellipsoid e = new Ellipsoid();
        if (h == null) return e;
        double[] ab = h.def.ellipsoid();
        e.setA(ab[0]);
        e.setB(ab[1]);
        String id = h.def.ellipsoidId();
        int i = id == null ? -1 : ProjDef.ellipsoidIndex(id);
        if (i >= 0) {
            e.setId(id);
            e.setName((String) ProjDef.ELLIPSOIDS[i][4]);
        }
        return e;
    }

    public static Param7 GetTowgs84(ProjHandle h) {
        Param7 p = new Param7();
        if (h == null) return p;
        double[] v = h.def.towgs84();
        p.setDx(v[0]);
        p.setDy(v[1]);
        p.setDz(v[2]);
        p.setRx(v[3]);
        p.setRy(v[4]);
        p.setRz(v[5]);
        p.setK(v[6]);
        return p;
    }

    public static int GetEllipsoidCount() {
        return ProjDef.ELLIPSOIDS.length;
    }

    public static Ellipsoid GetEllipsoid(int i) {
        Ellipsoid e = new Ellipsoid();
        e.setId((String) ProjDef.ELLIPSOIDS[i][0]);
        e.setName((String) ProjDef.ELLIPSOIDS[i][4]);
        e.setA(ProjDef.ellA(i));
        e.setB(ProjDef.ellB(i));
        return e;
    }

    /** Kept for the callers; the EPSG definitions come from the proj4j-epsg list. */
    public static void SetProjDbPath(String path) {
        projDbPath = path;
    }

    // endregion

    // region Transformation handle

    public static SGCoordTfHandle CreateTransformation() {
        return new SGCoordTfHandle();
    }

    public static void SetSourceCS(SGCoordTfHandle h, String def) {
        h.src.reset(def);
        h.initialized = false;
    }

    public static void SetTargetCS(SGCoordTfHandle h, String def) {
        h.dst.reset(def);
        h.initialized = false;
    }

    public static void SetTransformMode(SGCoordTfHandle h, SGCoordTfMode mode) {
        h.mode = mode;
    }

    public static boolean InitializeCS(SGCoordTfHandle h) {
        boolean original = h.mode == SGCoordTfMode.SG_ORIGINAL;
        h.initialized = h.src.init(original) && h.dst.init(original);
        return h.initialized;
    }

    public static void SetSrcReverseSign(SGCoordTfHandle h, boolean v) { h.src.reverse = v; }
    public static void SetDstReverseSign(SGCoordTfHandle h, boolean v) { h.dst.reverse = v; }
    public static void SetSrcParam7(SGCoordTfHandle h, Param7Handle p) { h.src.p7 = copy(p); }
    public static void SetDstParam7(SGCoordTfHandle h, Param7Handle p) { h.dst.p7 = copy(p); }
    public static void SetSrcParam4(SGCoordTfHandle h, Param4Handle p) { h.src.p4 = copy(p); }
    public static void SetDstParam4(SGCoordTfHandle h, Param4Handle p) { h.dst.p4 = copy(p); }
    public static void SetSrcParam3(SGCoordTfHandle h, Param3Handle p) { h.src.p3 = copy(p); }
    public static void SetDstParam3(SGCoordTfHandle h, Param3Handle p) { h.dst.p3 = copy(p); }
    public static void SetSrcHeightFit(SGCoordTfHandle h, HeightFitHandle p) { h.src.fit = copy(p); }
    public static void SetDstHeightFit(SGCoordTfHandle h, HeightFitHandle p) { h.dst.fit = copy(p); }
    public static void SetSrcVerticalAdjustment(SGCoordTfHandle h, HeightFitHandle p) { h.src.verAdj = copy(p); }
    public static void SetDstVerticalAdjustment(SGCoordTfHandle h, HeightFitHandle p) { h.dst.verAdj = copy(p); }
    public static void SetSrcFlatGrid(SGCoordTfHandle h, String path) { h.src.flatGridPath = path; }
    public static void SetDstFlatGrid(SGCoordTfHandle h, String path) { h.dst.flatGridPath = path; }
    public static void SetSrcGrid(SGCoordTfHandle h, String path) { h.src.geoidPath = path; }
    public static void SetDstGrid(SGCoordTfHandle h, String path) { h.dst.geoidPath = path; }
    public static void SetSrcGridCalcMeth(SGCoordTfHandle h, GridCalcMethod m) { h.src.gridMethod = m; }
    public static void SetDstGridCalcMeth(SGCoordTfHandle h, GridCalcMethod m) { h.dst.gridMethod = m; }
    public static void SetSrcProjHeight(SGCoordTfHandle h, double v) { h.src.projHeight = v; }
    public static void SetDstProjHeight(SGCoordTfHandle h, double v) { h.dst.projHeight = v; }
    public static void SetSrcAvgLat(SGCoordTfHandle h, double v) { h.src.avgLat = v; }
    public static void SetDstAvgLat(SGCoordTfHandle h, double v) { h.dst.avgLat = v; }
    public static void SetSrcEllpsExpansionM(SGCoordTfHandle h, EllpsExpansionM m) { h.src.expansion = m; }
    public static void SetDstEllpsExpansionM(SGCoordTfHandle h, EllpsExpansionM m) { h.dst.expansion = m; }
    public static void SetSrcProHeightCompatibleWithEGStarWhenAvgLatEqualsZero(SGCoordTfHandle h, boolean v) { h.src.egStarCompatible = v; }
    public static void SetDstProHeightCompatibleWithEGStarWhenAvgLatEqualsZero(SGCoordTfHandle h, boolean v) { h.dst.egStarCompatible = v; }

    /**
     * Transforms count points in place from one side (inIsSrc) and type to a side (outIsDst) and
     * type. BLH is in radians (x longitude, y latitude); XYH is x easting, y northing. Returns 0 on
     * success, 1 when the handle is not initialised, 2 when a point cannot be transformed.
     */
    public static int SGTransformPlus(SGCoordTfHandle h, boolean inIsSrc, SGCoordSysType inType, boolean outIsDst,
                                      SGCoordSysType outType, double[] xs, double[] ys, double[] zs, int count, int stride) {
        if (h == null || !h.initialized) return 1;
        SGCoordTfHandle.Side in = h.side(!inIsSrc);
        SGCoordTfHandle.Side out = h.side(outIsDst);
        int step = Math.max(1, stride);
        int ret = 0;
        for (int i = 0; i < count * step && i < xs.length; i += step) {
            double[] wgs = in.toWgs(inType, xs[i], ys[i], zs[i]);
            double[] r = wgs == null ? null : out.fromWgs(wgs, outType);
            if (r == null) {
                ret = 2;
                continue;
            }
            xs[i] = r[0];
            ys[i] = r[1];
            zs[i] = r[2];
        }
        return ret;
    }

    public static String GetTransformError(int error) {
        switch (error) {
            case 0:
                return "OK";
            case 1:
                return "coordinate systems not initialized";
            case 2:
                return "point outside the domain of the projection";
            default:
                return String.format(Locale.ROOT, "transform error %d", error);
        }
    }

    // endregion

    // region Parameter objects

    public static Param7Handle CreateParam7() { return new Param7Handle(); }
    public static void DeleteParam7(Param7Handle h) { }
    public static void Set7Param(Param7Handle h, Param7 p) { h.param = copy(p); }
    public static void SetParam7Mode(Param7Handle h, Param7Mode mode) { h.mode = mode; }

    public static void SetBasePoint3(Param7Handle h, double x0, double y0, double z0) {
        h.x0 = x0;
        h.y0 = y0;
        h.z0 = z0;
    }

    public static Param4Handle CreateParam4() { return new Param4Handle(); }
    public static void DeleteParam4(Param4Handle h) { }

    public static void Set4Param(Param4Handle h, Param4 p) {
        Param4 c = new Param4();
        c.setDx(p.getDx());
        c.setDy(p.getDy());
        c.setK(p.getK());
        c.setR(p.getR());
        h.param = c;
    }

    public static void SetBasePoint2(Param4Handle h, double x0, double y0) {
        h.x0 = x0;
        h.y0 = y0;
    }

    public static Param3Handle CreateParam3() { return new Param3Handle(); }
    public static void DeleteParam3(Param3Handle h) { }

    public static void Set3Param(Param3Handle h, Param3 p) {
        Param3 c = new Param3();
        c.setDx(p.getDx());
        c.setDy(p.getDy());
        c.setDh(p.getDh());
        h.param = c;
    }

    public static HeightFitHandle CreateHeightFit() { return new HeightFitHandle(); }
    public static void DeleteHeightFit(HeightFitHandle h) { }
    public static void SetFitParam(HeightFitHandle h, FitParam p) { h.param = copy(p); }

    // endregion

    // region Parameter estimation

    public static CalcTransfParamHandle CreateTransfParam() {
        return new CalcTransfParamHandle();
    }

    public static void SetConfigParam(CalcTransfParamHandle h, ConfigParam p) {
        h.config = p;
    }

    public static void AddControlCoord(CalcTransfParamHandle h, ControlCoordData c) {
        h.points.add(c);
    }

    public static boolean CalculateTransfParam2(CalcTransfParamHandle h, ProjHandle src, ProjHandle dst, CalParamConfig cpc) {
        return h.calculate(src, dst, cpc == null ? new CalParamConfig() : cpc);
    }

    public static Param4 GetTransfParam4(CalcTransfParamHandle h) { return copy(h.p4); }
    public static Param7 GetTransfParam7(CalcTransfParamHandle h) { return copy(h.p7); }
    public static FitParam GetTransfFitParam(CalcTransfParamHandle h) { return copy(h.fit); }
    public static int GetControlCoordCount(CalcTransfParamHandle h) { return h.points.size(); }
    public static ControlCoordData GetControlCoord(CalcTransfParamHandle h, int i) { return h.points.get(i); }

    // endregion

    private static Param7 copy(Param7 p) {
        Param7 c = new Param7();
        c.setDx(p.getDx());
        c.setDy(p.getDy());
        c.setDz(p.getDz());
        c.setRx(p.getRx());
        c.setRy(p.getRy());
        c.setRz(p.getRz());
        c.setK(p.getK());
        return c;
    }

    private static Param4 copy(Param4 p) {
        Param4 c = new Param4();
        c.setDx(p.getDx());
        c.setDy(p.getDy());
        c.setK(p.getK());
        c.setR(p.getR());
        return c;
    }

    private static FitParam copy(FitParam p) {
        FitParam c = new FitParam();
        c.setA0(p.getA0());
        c.setA1(p.getA1());
        c.setA2(p.getA2());
        c.setA3(p.getA3());
        c.setA4(p.getA4());
        c.setA5(p.getA5());
        c.setDx(p.getDx());
        c.setDy(p.getDy());
        return c;
    }

    private static Param7Handle copy(Param7Handle p) {
        Param7Handle c = new Param7Handle();
        c.param = copy(p.param);
        c.mode = p.mode;
        c.x0 = p.x0;
        c.y0 = p.y0;
        c.z0 = p.z0;
        return c;
    }

    private static Param4Handle copy(Param4Handle p) {
        Param4Handle c = new Param4Handle();
        c.param = copy(p.param);
        c.x0 = p.x0;
        c.y0 = p.y0;
        return c;
    }

    private static Param3Handle copy(Param3Handle p) {
        Param3Handle c = new Param3Handle();
        c.param.setDx(p.param.getDx());
        c.param.setDy(p.param.getDy());
        c.param.setDh(p.param.getDh());
        return c;
    }

    private static HeightFitHandle copy(HeightFitHandle p) {
        HeightFitHandle c = new HeightFitHandle();
        c.param = copy(p.param);
        return c;
    }
}
