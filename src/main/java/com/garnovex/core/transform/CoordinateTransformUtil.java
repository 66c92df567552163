/*
 * Converts coordinate reference system descriptions between the in-memory
 * CoordinateReferenceSystem object and the forms the CoordTfLib layer works with: EPSG codes, proj
 * definition strings, WKT, JSON definitions, XML files, a CSV of template systems and two external
 * CRS file formats. Reading starts from a library handle, obtained from a code, a proj string or
 * WKT. getCrsFromProjHandle then copies the projection parameters, ellipsoid, datum names and
 * towgs84 values from that handle into the object. Writing goes the other way through
 * getProjDefine, whose string then feeds the WKT and JSON builders. All callers share the static
 * state: the workspace path, a handle cache keyed by EPSG code, a lazily filled ellipsoid table
 * and one file-operation listener. EPSG lookups through the cache throw until a workspace is set,
 * so initCRSDefaultWorkspace or copyProjectionsAssetsToDefaultWorkspace, which copy the bundled
 * assets and point the library at proj.db, come first.
 */
package com.garnovex.core.transform;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.garnovex.coordtflib.CoordTfLib;
import com.garnovex.coordtflib.Ellipsoid;
import com.garnovex.coordtflib.Param7;
import com.garnovex.coordtflib.ProjHandle;
import com.garnovex.coordtflib.ProjValue;
import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.coordtflib.WKTType;
import com.garnovex.core.transform.compatible.CompatibleUtil;
import com.garnovex.core.transform.crsfileconvert.CRSFileType;
import com.garnovex.core.transform.crsfileconvert.ICrsFileConverter;
import com.garnovex.core.transform.crsfileconvert.TrimbleCalConvertImp;
import com.garnovex.core.transform.crsfileconvert.TrimbleDcConvertImp;
import com.garnovex.utils.file.AssetsUtil;
import com.garnovex.utils.object.ObjectConverter;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static, so the workspace path, handle cache, ellipsoid table and listener below
 * are process-wide; setting the workspace or the listener from one caller changes the behaviour
 * for every other caller.
 */
@SuppressWarnings("unused")
public class CoordinateTransformUtil
{
    /**
     * Holds up to 100 library handles keyed by EPSG code, each entry counting as one because no
     * sizeOf override is given. It is read and written only inside getCachedProjHandle, whose
     * class-level lock serializes access. A code whose lookup fails is never stored, so it is
     * looked up again on every request.
     */
    private static LruCache<Long, ProjHandle> projHandleLruCache = new LruCache<>(100);

    /**
     * This maps library ellipsoid ids to ellipsoids. It is filled lazily by fillEllipsoidMap
     * and read by guessWellKnownEllipsoid and the datum lookup in getCrsFromProjHandle.
     */
    private static Map<String, CoordinateReferenceSystem.Ellipsoid> ellipsoidMap = new ConcurrentHashMap<>();

    /**
     * Set only after a fill that added at least one ellipsoid, so an empty library result leaves
     * it false and the next call tries again. Being volatile lets the unlocked first check in
     * fillEllipsoidMap see a fill finished on another thread.
     */
    private static volatile boolean ellipsoidMapFilled = false;

    /**
     * Root folder that receives the copied projections assets; null until set. getCachedProjHandle
     * throws while it is null, and getCrsFromEPSG skips the library lookup in that case.
     */
    private static String crsDefaultWorkspace;

    /**
     * Single receiver for the before and after hooks of the XML open and save methods; a new
     * listener replaces the old one, and null turns the hooks off.
     */
    private static CrsFileOperationListener operationListener = null;

    //region Statics

    //region Public Methods

    public static CoordinateReferenceSystem clone(CoordinateReferenceSystem source)
    {
        // Makes a deep copy by Java serialization: the source is written to a byte array and read
        // back, so every object reachable from it must be serializable. Any IOException, including
        // the one thrown for a non-serializable member, and any ClassNotFoundException is printed,
        // and the method then returns null.
        CoordinateReferenceSystem out = null;
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(byteArrayOutputStream);
            objectOut.writeObject(source);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteArrayInputStream);
            out = (CoordinateReferenceSystem) in.readObject();
            out.calHashCode();

            in.close();
            byteArrayInputStream.close();

            objectOut.close();
            byteArrayInputStream.close();
        }
        catch (IOException | ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Makes sure the workspace exists and holds the bundled assets, and returns its path. With no
     * workspace set yet, it chooses the sthlib folder under the app's external cache directory,
     * records it, copies the assets there and points the library at projections/PROJ_LIB/proj.db
     * inside it. With a workspace already set, only the copy is repeated; the proj.db path is left
     * to whoever set the workspace, as initCRSDefaultWorkspace does.
     */
    public static String copyProjectionsAssetsToDefaultWorkspace(Context context)
    {
        // 初始化CRS路径
        String workspace = getCRSDefaultWorkspace();
        if (TextUtils.isEmpty(workspace))
        {
            // Android returns null here when shared storage is unavailable; the File constructor
            // then treats the parent as absent, and the workspace becomes the relative path
            // sthlib.
            File dataRootDir = context.getExternalCacheDir();
            File sthLibCacheDir = new File(dataRootDir, "sthlib");
            workspace = sthLibCacheDir.getPath();
            setCRSDefaultWorkspace(workspace);
            copyProjectionsAssetsToDir(context, crsDefaultWorkspace);

            // 设置proj.db的路径
            File projDbPath = new File(crsDefaultWorkspace, "projections/PROJ_LIB/proj.db");
            CoordTfLib.SetProjDbPath(projDbPath.getPath());
        }
        else
        {
            copyProjectionsAssetsToDir(context, workspace);
        }

        return workspace;
    }

    /**
     * Copies the whole projections asset folder into dir, then copies projections/templates into
     * dir a second time with the last argument true instead of false; the two calls differ only in
     * source folder and that flag.
     */
    public static void copyProjectionsAssetsToDir(Context context, String dir)
    {
        AssetsUtil.CopyAssetsDirToDir(context.getAssets(), "projections", dir, false);
        AssetsUtil.CopyAssetsDirToDir(context.getAssets(), "projections/templates", dir, true);
    }

    /**
     * Writes obj to path through the converter that matches type; only the two types tested below
     * are handled, and any other type writes nothing and returns false. A new converter is built
     * on each call, and the type parameter is not checked here, so obj must be something that
     * converter accepts.
     */
    public static <T> boolean crsToOtherFile(CRSFileType type, T obj, String path)
    {
        ICrsFileConverter converter;
        if (type == CRSFileType.CRS_FILE_TRIMBLE_CAL)
        {
            converter = new TrimbleCalConvertImp();
            return converter.toFile(obj, path);
        }
        else if (type == CRSFileType.CRS_FILE_TRIMBLE_DC)
        {
            converter = new TrimbleDcConvertImp();
            return converter.toFile(obj, path);
        }
        else
        {
            return false;
        }
    }

    public static String getCRSDefaultWorkspace()
    {
        return crsDefaultWorkspace;
    }

    /**
     * Builds the EPSG code of a UTM zone by offset: northern zones add the zone number to 32600,
     * southern ones to 32700. For example, zone 50 north gives 32650 and zone 50 south gives
     * 32750. The zone is not range-checked before the lookup.
     */
    public static CoordinateReferenceSystem getCRSFromUTM(int zone, boolean south)
    {
        return getCrsFromEPSG(32600 + (south ? 100 : 0) + zone);
    }

    /**
     * Returns the library handle for an EPSG code, creating it through InitializeProjEPSG on a
     * cache miss. The method is synchronized, so concurrent callers neither create two handles for
     * one code nor interleave cache updates. It throws NullPointerException until a workspace has
     * been set; a code the library cannot resolve yields null and is not cached.
     */
    public static synchronized ProjHandle getCachedProjHandle(long authCode)
    {
        Objects.requireNonNull(crsDefaultWorkspace);

        ProjHandle projHandle = projHandleLruCache.get(authCode);
        if (projHandle == null)
        {
            projHandle = CoordTfLib.InitializeProjEPSG(authCode);
        }

        if (projHandle == null)
        {
            return null;
        }

        // Putting a cache hit back changes nothing: LruCache.get already marked the entry as most
        // recently used, and put stores the same handle again.
        projHandleLruCache.put(authCode, projHandle);
        return projHandle;
    }

    /**
     * Chooses how coordinates of the CRS are expressed from its projection type alone: geographic
     * systems give SG_BLH, geocentric ones give SG_XYZ, and every other type, including projected
     * grids, keeps the SG_XYH default.
     */
    public static SGCoordSysType getCoordSysType(CoordinateReferenceSystem crs)
    {
        SGCoordSysType type = SGCoordSysType.SG_XYH;

        if (CoordinateReferenceSystem.ProjectType.valueOf(crs.getProjection().getProjectType()) ==
                CoordinateReferenceSystem.ProjectType.PT_LONLAT)
        {
            type = SGCoordSysType.SG_BLH;
        }
        else if (CoordinateReferenceSystem.ProjectType.valueOf(crs.getProjection().getProjectType()) ==
                CoordinateReferenceSystem.ProjectType.PT_GEOCENT)
        {
            type = SGCoordSysType.SG_XYZ;
        }

        return type;
    }

    /**
     * Builds a CRS for an EPSG code in layers. Codes 4326 and 3857 first get a hand-built object,
     * and code -1 returns an object named UNKNOWN at once. Then, if a workspace is set, a library
     * lookup replaces the hand-built object whenever it succeeds. Last, the ellipsoid is checked,
     * and WGS84-type systems get SevenParam type2 set to 1. With no workspace, any code other than
     * these three returns null.
     */
    public static CoordinateReferenceSystem getCrsFromEPSG(long authCode)
    {
        CoordinateReferenceSystem crs = null;

        if (authCode == 4326)
        {
            crs = new CoordinateReferenceSystem();
            crs.setCode(4326);
            crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_LONLAT.value());
            crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("WGS84", 6378137, 6356752.314245179));
        }

        if (authCode == 3857)
        {
            crs = new CoordinateReferenceSystem();
            crs.setCode(3857);
            crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_MKT_CUT.value());
            // 3857 is modelled on a sphere, so both axes equal 6378137; the a == b test further
            // down catches this case.
            crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("WGS84", 6378137, 6378137));
            crs.getSevenParam().setType2(1);
        }

        // Sits after the two presets and before the library call, so -1 returns with only a code
        // and a name set, even when no workspace exists.
        if (authCode == -1)
        {
            crs = new CoordinateReferenceSystem();
            crs.setCode(-1);
            crs.setCoordinateSysName("UNKNOWN");

            return crs;
        }

        // Without a workspace the library is not asked, because getCachedProjHandle would throw;
        // the preset for 4326 or 3857, or null, is kept.
        if (crsDefaultWorkspace != null)
        {
            ProjHandle projHandle = getCachedProjHandle(authCode);
            CoordinateReferenceSystem crsTmp = getCrsFromProjHandle(projHandle);
            // A failed lookup leaves the preset in place, so 4326 and 3857 still resolve when the
            // library knows neither code.
            if (crsTmp != null)
            {
                crs = crsTmp;
            }
        }

        // The name used for the WGS84 test comes from the matching known ellipsoid when the axes
        // match one, and otherwise from the object's own name. A sphere of radius 6378137, as in
        // the 3857 preset, also gets type2 set to 1, but only when some name is present, because
        // both tests sit inside the non-empty check.
        if (crs != null)
        {
            // 检查椭球
            String ellName = crs.getEllipsoid().getName();
            CoordinateReferenceSystem.Ellipsoid el = guessWellKnownEllipsoid(crs.getEllipsoid().getA(),
                    crs.getEllipsoid().getB());
            if (el != null)
            {
                ellName = el.getName();
            }

            if (!TextUtils.isEmpty(ellName))
            {
                // 检查七参数
                if (ellName.equalsIgnoreCase("WGS84") || ellName.equalsIgnoreCase("WGS 84"))
                {
                    crs.getSevenParam().setType2(1);
                }

                if (crs.getEllipsoid().getA() == crs.getEllipsoid().getB())
                {
                    if (crs.getEllipsoid().getA() == 6378137.0)
                    {
                        crs.getSevenParam().setType2(1);
                    }
                }
            }
        }

        return crs;
    }

    /**
     * Reads the file at path through the converter that matches type and returns the result cast
     * to whatever T the caller expects; an unsupported type returns null. The cast is unchecked,
     * so a wrong T fails only later, with ClassCastException, where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getCrsFromOtherFile(CRSFileType type, String path)
    {
        ICrsFileConverter converter;
        if (type == CRSFileType.CRS_FILE_TRIMBLE_CAL)
        {
            converter = new TrimbleCalConvertImp();
            return (T) converter.toCrs(path);
        }
        else if (type == CRSFileType.CRS_FILE_TRIMBLE_DC)
        {
            converter = new TrimbleDcConvertImp();
            return (T) converter.toCrs(path);
        }
        else
        {
            return null;
        }
    }

    /**
     * Parses a proj definition string. An empty or null string returns null without calling the
     * library, and a string the library rejects gives a null handle, which getCrsFromProjHandle
     * also turns into null.
     */
    public static CoordinateReferenceSystem getCrsFromProj(String projDefine)
    {
        if (TextUtils.isEmpty(projDefine))
        {
            return null;
        }

        ProjHandle projHandle = CoordTfLib.InitializeProj(projDefine);

        return getCrsFromProjHandle(projHandle);
    }

    /**
     * Translates a library handle into a CoordinateReferenceSystem. A handle that is not yet a CRS
     * is rebuilt from its definition with +type=crs appended. The projection type and parameters
     * are then read one by one, later reads overriding earlier ones. The ellipsoid comes from
     * ellps, else from a datum lookup, else from explicit a, b, f or rf. Names are then taken from
     * the JSON form, a known-ellipsoid match normalizes axes and name, and the towgs84 values fill
     * SevenParam.
     */
    public static CoordinateReferenceSystem getCrsFromProjHandle(ProjHandle handle)
    {
        if (handle == null)
        {
            return null;
        }

        String oriProjDefine = getProjDefine(handle);
        ProjHandle projHandle = handle;
        // Only a handle that fails IsCRS and has a definition string is rebuilt. oriProjDefine
        // keeps the appended text, and the later +czech and +south checks search this string.
        if (!CoordTfLib.IsCRS(projHandle) && !TextUtils.isEmpty(oriProjDefine))
        {
            oriProjDefine += " +type=crs";
            projHandle = CoordTfLib.InitializeProj(oriProjDefine);
        }

        // projHandle can only become null through the rebuild above, since a null input was
        // already rejected.
        if (projHandle == null)
        {
            return null;
        }

        CoordinateReferenceSystem system = new CoordinateReferenceSystem();
        String jsonDefine = getProjJsonDefine(projHandle);

        // 名称
        String name = CoordTfLib.GetProjName(projHandle);
        if (!TextUtils.isEmpty(name))
        {
            system.setCoordinateSysName(name);
        }

        // Add code
        String authCodeStr = CoordTfLib.GetAuthorityCode(projHandle);
        if (!TextUtils.isEmpty(authCodeStr))
        {
            // parseLong throws NumberFormatException for a non-numeric authority code, and that
            // exception leaves this method; a code of zero or below leaves the code unset.
            long authCode = Long.parseLong(authCodeStr);
            if (authCode > 0)
            {
                system.setCode(authCode);
            }
        }

        // 取得投影类型和lon0
        String sproj = CoordTfLib.GetParamValue(projHandle, "sproj").getS();
        if (TextUtils.isEmpty(sproj))
        {
            sproj = CoordTfLib.GetParamValue(handle, "sproj").getS();
        }
        // The name maps coarsely, with one representative type per projection name; the checks
        // below refine it for two-parallel Lambert, Krovak and southern UTM.
        CoordinateReferenceSystem.ProjectType projType = getProjectType(sproj);
        // An lcc definition with a second standard parallel becomes the two-parallel type; with
        // only lat_1 it stays PT_LAMBERT.
        if (projType == CoordinateReferenceSystem.ProjectType.PT_LAMBERT &&
                CoordTfLib.HasParamValue(projHandle, "lat_2"))
        {
            projType = CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT;
        }

        // The czech marker overrides whatever type was derived so far, so it is tested after the
        // Lambert refinement.
        if (oriProjDefine.contains("+czech") ||
                CoordTfLib.HasParamValue(projHandle, "czech"))
        {
            projType = CoordinateReferenceSystem.ProjectType.PT_KROVAK;
        }

        // UTM definitions may carry only a zone, so the standard scale 0.9996 and false easting
        // 500000 are filled in here; an explicit k, k_0 or x_0 read later overwrites them. The
        // southern hemisphere adds a false northing of 10000000.
        if (projType == CoordinateReferenceSystem.ProjectType.PT_UTM)
        {
            system.getProjection().setK0(0.9996);
            system.getProjection().setFalseEast(500000);

            if (oriProjDefine.contains("+south") ||
                    CoordTfLib.HasParamValue(projHandle, "south"))
            {
                projType = CoordinateReferenceSystem.ProjectType.PT_UTM_SOUTH;
                system.getProjection().setFalseNorth(10000000);
            }
        }

        // The type is stored here, before the parameter reads; none of the reads below change
        // projType.
        system.getProjection().setProjectType(projType.value());

        if (CoordTfLib.HasParamValue(projHandle, "lat_0"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dlat_0");
            system.getProjection().setLat0(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "lat_1"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dlat_1");
            system.getProjection().setLat1(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "lat_2"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dlat_2");
            system.getProjection().setLat2(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "lon_0"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dlon_0");
            system.getProjection().setLon0(value.getF());
        }

        // A zone sets the central meridian to 6 * zone - 183 degrees, overriding any lon_0 read
        // above. For zone 50: -3 + 300 = 297, minus 180 gives 117.
        if (CoordTfLib.HasParamValue(projHandle, "zone"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "izone");
            double lon0 = -6D * 0.5D + 6 * value.getI();
            lon0 -= 180;
            system.getProjection().setLon0(lon0);
        }

        if (CoordTfLib.HasParamValue(projHandle, "lon_1"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dlon_1");
            system.getProjection().setLon1(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "lon_2"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dlon_2");
            system.getProjection().setLon2(value.getF());
        }

        // Both k and k_0 set the scale; when both are present, k_0 is read second and wins.
        if (CoordTfLib.HasParamValue(projHandle, "k"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dk");
            system.getProjection().setK0(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "k_0"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dk_0");
            system.getProjection().setK0(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "alpha"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dalpha");
            system.getProjection().setAlpha(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "gamma"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dgamma");
            system.getProjection().setGridAngle(value.getF());
        }

        // For the oblique Mercator types, the centre longitude lonc is stored as lon0 and
        // overrides lon_0; getProjDefine writes lon0 back out as +lonc for these types.
        if (projType == CoordinateReferenceSystem.ProjectType.PT_OBLIQUE_MERCATOR_RSO ||
                projType == CoordinateReferenceSystem.ProjectType.PT_HT_MKT)
        {
            if (CoordTfLib.HasParamValue(projHandle, "lonc"))
            {
                ProjValue value = CoordTfLib.GetParamValue(projHandle, "dlonc");
                system.getProjection().setLon0(value.getF());
            }
        }

        if (CoordTfLib.HasParamValue(projHandle, "x_0"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dx_0");
            system.getProjection().setFalseEast(value.getF());
        }

        if (CoordTfLib.HasParamValue(projHandle, "y_0"))
        {
            ProjValue value = CoordTfLib.GetParamValue(projHandle, "dy_0");
            system.getProjection().setFalseNorth(value.getF());
        }

        CoordTfLib.HasParamValue(projHandle, "lat_ts");

        if (projType == CoordinateReferenceSystem.ProjectType.PT_UTM ||
                projType == CoordinateReferenceSystem.ProjectType.PT_UTM_SOUTH)
        {
            if (CoordTfLib.HasParamValue(projHandle, "zone"))
            {
                ProjValue value = CoordTfLib.GetParamValue(projHandle, "izone");
                double lon0 = -6D * 0.5D + 6 * value.getI();
                lon0 -= 180;
                system.getProjection().setLon0(lon0);
            }
        }

        // 椭球的处理
        if (CoordTfLib.HasParamValue(projHandle, "ellps"))
        {
            // Named ellipsoid: the axes come from the library, the library id becomes the name and
            // the library's long name becomes the description; a null id becomes an empty name.
            Ellipsoid ellipsoid = CoordTfLib.GetProjEllipsoid(projHandle);
            system.getEllipsoid().setA(ellipsoid.getA());
            system.getEllipsoid().setB(ellipsoid.getB());
            system.getEllipsoid().setName(ellipsoid.getId() != null ? ellipsoid.getId() : "");
            system.getEllipsoid().setDescription(ellipsoid.getName());
        }
        else if (CoordTfLib.HasParamValue(projHandle, "datum"))
        {
            // The datum name is looked up in the ellipsoid table, which is keyed by library id, so
            // only a datum whose name equals an ellipsoid id fills the axes.
            String ellipseName = CoordTfLib.GetParamValue(projHandle, "sdatum").getS();
            if (!TextUtils.isEmpty(ellipseName))
            {
                // ellipsoidMap is filled before the lookup. A datum not in it leaves the
                // ellipsoid with its defaults.
                fillEllipsoidMap();
                if (ellipsoidMap.containsKey(ellipseName))
                {
                    CoordinateReferenceSystem.Ellipsoid ellipse = ellipsoidMap.get(ellipseName);
                    if (ellipse != null)
                    {
                        system.getEllipsoid().setA(ellipse.getA());
                        system.getEllipsoid().setB(ellipse.getB());
                        system.getEllipsoid().setName(ellipse.getName());
                        system.getEllipsoid().setDescription(ellipse.getDescription());
                    }
                }
            }
        }
        else
        {
            // With neither ellps nor datum, the axes are read one at a time. f is stored inverted
            // and rf as is, so the F field holds an inverse flattening either way; for example, f
            // = 0.0033528 gives an F of about 298.26. rf is read last and wins when both are
            // present.
            if (CoordTfLib.HasParamValue(projHandle, "a"))
            {
                ProjValue value = CoordTfLib.GetParamValue(projHandle, "da");
                system.getEllipsoid().setA(value.getF());
            }

            if (CoordTfLib.HasParamValue(projHandle, "b"))
            {
                ProjValue value = CoordTfLib.GetParamValue(projHandle, "db");
                system.getEllipsoid().setB(value.getF());
            }

            if (CoordTfLib.HasParamValue(projHandle, "f"))
            {
                ProjValue value = CoordTfLib.GetParamValue(projHandle, "df");
                system.getEllipsoid().setF(1 / value.getF());
            }

            if (CoordTfLib.HasParamValue(projHandle, "rf"))
            {
                ProjValue value = CoordTfLib.GetParamValue(projHandle, "drf");
                system.getEllipsoid().setF(value.getF());
            }
        }

        // Reference CGCS2000 ellipsoid. A system that carries the CGCS2000 name but whose
        // ellipsoid does not equal this one under Ellipsoid.equals loses its name and description,
        // so the label stays only on a matching ellipsoid.
        CoordinateReferenceSystem.Ellipsoid ellipseTst = new CoordinateReferenceSystem.Ellipsoid(
                "CGCS2000", 6378137.0,
                6356752.314140356);
        if (!system.getEllipsoid().equals(ellipseTst))
        {
            if (system.getEllipsoid().getName().equals("CGCS2000"))
            {
                system.getEllipsoid().setName("");
                system.getEllipsoid().setDescription("");
            }
        }

        // The JSON form, fetched before the parameters were read, supplies the names. For
        // projected systems the geodetic name and the datum come from base_crs; for others they
        // come from the top level, where the literal name unknown is skipped. The datum and
        // ellipsoid names come from the datum object, again skipping unknown, and the ellipsoid
        // name falls back to the one set above.
        if (jsonDefine != null)
        {
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            JsonObject jsonObject = gson.fromJson(jsonDefine, JsonObject.class);
            if (jsonObject != null)
            {
                JsonObject objDatum = null;
                String wktName = system.getEllipsoid().getName();
                String geodeticName = "";
                String datumName = "";

                if (CoordTfLib.IsProjected(projHandle) != 0)
                {
                    JsonObject objBaseCrs = jsonObject.getAsJsonObject("base_crs");
                    if (objBaseCrs != null)
                    {
                        JsonPrimitive namePri = objBaseCrs.getAsJsonPrimitive("name");
                        if (namePri != null)
                        {
                            if (namePri.getAsString() != null)
                            {
                                geodeticName = namePri.getAsString();
                            }
                        }

                        objDatum = objBaseCrs.getAsJsonObject("datum");
                    }
                }
                else
                {
                    JsonPrimitive namePri = jsonObject.getAsJsonPrimitive("name");
                    if (namePri != null)
                    {
                        if (namePri.getAsString() != null)
                        {
                            if (!namePri.getAsString().equals("unknown"))
                            {
                                geodeticName = namePri.getAsString();
                            }
                        }
                    }

                    objDatum = jsonObject.getAsJsonObject("datum");
                }

                if (objDatum != null)
                {
                    JsonPrimitive namePri = objDatum.getAsJsonPrimitive("name");
                    if (namePri != null)
                    {
                        if (namePri.getAsString() != null)
                        {
                            if (!namePri.getAsString().equals("unknown"))
                            {
                                datumName = namePri.getAsString();
                            }
                        }
                    }

                    JsonObject ellObj = objDatum.getAsJsonObject("ellipsoid");
                    if (ellObj != null)
                    {
                        namePri = ellObj.getAsJsonPrimitive("name");
                        if (namePri != null)
                        {
                            if (namePri.getAsString() != null)
                            {
                                if (!namePri.getAsString().equals("unknown"))
                                {
                                    wktName = namePri.getAsString();
                                }
                            }
                        }
                    }
                }

                // Within this block the geodetic and datum names are overwritten even when the
                // JSON left them empty, and the ellipsoid description is cleared.
                system.setGeodeticName(geodeticName);
                system.setDatumName(datumName);
                system.getEllipsoid().setName(wktName);
                system.getEllipsoid().setDescription("");
            }
        }

        // 检查椭球
        CoordinateReferenceSystem.Ellipsoid el = guessWellKnownEllipsoid(system.getEllipsoid().getA(),
                system.getEllipsoid().getB());
        // A match against the known-ellipsoid table replaces the axes, name and description set
        // above, so a recognized shape ends up named by its table id rather than by its JSON name.
        if (el != null)
        {
            system.getEllipsoid().setA(el.getA());
            system.getEllipsoid().setB(el.getB());
            system.getEllipsoid().setName(el.getName());
            system.getEllipsoid().setDescription(el.getDescription());
        }

        // 国内坐标系椭球
        if (name.startsWith("CGCS2000") ||
                name.startsWith("China") && name.endsWith("2000") &&
                        system.getEllipsoid().equals(ellipseTst))
        {
            // Because && binds tighter than ||, a name starting with CGCS2000 is relabelled
            // whatever its axes, while a name that starts with China and ends with 2000 also needs
            // the reference ellipsoid.
            system.getEllipsoid().setName("CGCS2000");
            system.getEllipsoid().setDescription("China Geodetic Coordinate System 2000");
        }

        // 到84的七参数
        Param7 param7 = CoordTfLib.GetTowgs84(projHandle);
        // An all-zero towgs84 sets type2 to 1 and leaves the valid flag untouched; any non-zero
        // component marks the parameters valid and copies all seven.
        if (param7.getDx() == 0 && param7.getDy() == 0 && param7.getDz() == 0 &&
                param7.getK() == 0 && param7.getRx() == 0 && param7.getRy() == 0 &&
                param7.getRz() == 0)
        {
            system.getSevenParam().setType2(1);
        }
        else
        {
            system.getSevenParam().setValid(true);
            system.getSevenParam().setDx(param7.getDx());
            system.getSevenParam().setDy(param7.getDy());
            system.getSevenParam().setDz(param7.getDz());
            system.getSevenParam().setRx(param7.getRx());
            system.getSevenParam().setRy(param7.getRy());
            system.getSevenParam().setRz(param7.getRz());
            system.getSevenParam().setK(param7.getK());
        }

        return system;
    }

    /**
     * Parses WKT, as WKT2 when wkt2 is true, and passes the two lists through to the library.
     * Empty input returns null without calling the library or touching the lists.
     */
    public static CoordinateReferenceSystem getCrsFromWkt(String wkt,
                                                          boolean wkt2,
                                                          ArrayList<String> errors,
                                                          ArrayList<String> warnings)
    {
        if (TextUtils.isEmpty(wkt))
        {
            return null;
        }

        ProjHandle projHandle = CoordTfLib.InitializeProjWKT(wkt, wkt2, errors, warnings);

        return getCrsFromProjHandle(projHandle);
    }

    /**
     * Reads a CRS from an XML file through CompatibleUtil, between the listener's open hooks; both
     * hooks run even when the read yields null. A stored work path that cannot be read on this
     * device is cleared to an empty string, so the CRS does not point at a folder it cannot open.
     */
    public static CoordinateReferenceSystem getCrsFromXml(String filePath)
    {
        if (operationListener != null)
        {
            operationListener.onOpenBefore(filePath);
        }

        CoordinateReferenceSystem crs = CompatibleUtil.getCrsFromXml(filePath);

        if (crs != null)
        {
            File workFile = new File(crs.getWorkPath());
            if (!workFile.canRead())
            {
                crs.setWorkPath("");
            }
        }

        if (operationListener != null)
        {
            operationListener.onOpenAfter(filePath);
        }

        return crs;
    }

    /**
     * Works like getCrsFromXml for XML text held in memory, including clearing an unreadable work
     * path, but calls no listener hooks.
     */
    public static CoordinateReferenceSystem getCrsFromXmlString(String xml)
    {
        CoordinateReferenceSystem crs = CompatibleUtil.getCrsFromXmlString(xml);

        if (crs != null)
        {
            File workFile = new File(crs.getWorkPath());
            if (!workFile.canRead())
            {
                crs.setWorkPath("");
            }
        }

        return crs;
    }

    /**
     * Suggests a central meridian for a longitude. For UTM types it is the centre of the
     * containing 6-degree zone; for other types the longitude is rounded to the nearest multiple
     * of 3. For 116.4, UTM gives zone 50 and meridian 117; otherwise 116.4 / 3 = 38.8 rounds to
     * 39, which gives 117.
     */
    public static double getFitMeridian(double centreLong, CoordinateReferenceSystem.ProjectType projType)
    {
        if ((projType == CoordinateReferenceSystem.ProjectType.PT_UTM) ||
                (projType == CoordinateReferenceSystem.ProjectType.PT_UTM_SOUTH))
        {
            int zone = getUTMZone(centreLong);
            return getUTMMeridian(zone);
        }
        else
        {
            return 3 * Math.round((float) centreLong / 3.0F);
        }
    }

    public static CrsFileOperationListener getOperationListener()
    {
        return operationListener;
    }

    /**
     * Assembles a proj definition string from an ellipsoid and a projection, one token at a time,
     * each followed by a space. The order is: projection name, centre longitude or zone, origin
     * latitude and false offsets, scale, standard parallels, azimuth, two-point parameters,
     * ellipsoid, then the czech or south flag. For example, UTM with lon0 117, lat0 0, x0 500000,
     * y0 0 and k0 0.9996 on a known ellipsoid gives +proj=utm +zone=50 +lat_0=0.0 +x_0=500000.0
     * +y_0=0.0 +k_0=0.9996 +ellps= followed by the table id.
     */
    public static String getProjDefine(CoordinateReferenceSystem.Ellipsoid ellipse,
                                       CoordinateReferenceSystem.Projection projection)
    {
        CoordinateReferenceSystem.ProjectType projEnum =
                CoordinateReferenceSystem.ProjectType.valueOf(projection.getProjectType());

        String projDefine = "+proj=" + CoordinateTransformUtil.getProjectType(projEnum) + " ";

        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_OBLIQUE_MERCATOR_RSO)
        {
            projDefine += "+lonc=" + projection.getLon0() + " ";
        }
        else if (projEnum == CoordinateReferenceSystem.ProjectType.PT_MERCATOR_MALAYSIA ||
                projEnum == CoordinateReferenceSystem.ProjectType.PT_HT_MKT)
        {
            projDefine += "+lonc=" + projection.getLon0() + " +no_off ";

            if (projEnum == CoordinateReferenceSystem.ProjectType.PT_MERCATOR_MALAYSIA)
            {
                // 由方位角alpha计算gamma
                double es = 1.0 / ellipse.getF();
                // F holds an inverse flattening, so es first holds the flattening f, and this line
                // turns it into the squared eccentricity 2f - f². For F = 298.257223563, f is
                // about 0.0033528 and es about 0.0066944.
                es = es * 2.0 - es * es;

                // lat_0
                double phi0 = projection.getLat0() * Math.PI / 180.0;
                double v0 = 1.0 - Math.sin(phi0) * es * Math.sin(phi0);
                double v1 = 1.0 - es;
                // With phi0 as the origin latitude, v2 = sqrt(1 + es·cos⁴phi0 / (1 - es)) · sqrt(1
                // - es) / (sqrt(1 - es·sin²phi0) · cos phi0), and then gamma = asin(sin alpha /
                // v2) in degrees. At phi0 = 0 this gives v2 = sqrt((1 - es) + es) = 1, so gamma
                // equals alpha.
                double v2 = Math.sqrt(es * Math.pow(Math.cos(phi0), 4.0) / v1 + 1.0) * Math.sqrt(v1) /
                        (Math.sqrt(v0) * Math.cos(phi0));
                double gamma = Math.asin(Math.sin(projection.getAlpha() / 180.0 * Math.PI) / v2) / Math.PI * 180.0;
                projDefine += "+gamma=" + gamma + " ";
            }
            else
            {
                // The other centre-line type takes gamma straight from the stored grid angle,
                // which getCrsFromProjHandle fills from +gamma.
                projDefine += "+gamma=" + projection.getGridAngle() + " ";
            }


        }
        else if (projEnum == CoordinateReferenceSystem.ProjectType.PT_HT_MKT_variantB)
        {
            projDefine += "+lonc=" + projection.getLon0() + " ";
            projDefine += "+gamma=" + projection.getGridAngle() + " ";
        }
        else if (projEnum == CoordinateReferenceSystem.ProjectType.PT_UTM ||
                projEnum == CoordinateReferenceSystem.ProjectType.PT_UTM_SOUTH)
        {
            // UTM writes the zone derived from lon0 rather than lon0 itself; the southern type
            // gets +south at the end.
            projDefine += "+zone=" + getUTMZone(projection.getLon0()) + " ";
        }
        else
        {
            // Geographic and geocentric types get no longitude, origin, offsets or scale, either
            // here or in the block below.
            if (projEnum != CoordinateReferenceSystem.ProjectType.PT_LONLAT &&
                    projEnum != CoordinateReferenceSystem.ProjectType.PT_GEOCENT)
            {
                projDefine += "+lon_0=" + projection.getLon0() + " ";
            }
        }

        if (projEnum != CoordinateReferenceSystem.ProjectType.PT_LONLAT &&
                projEnum != CoordinateReferenceSystem.ProjectType.PT_GEOCENT)
        {
            projDefine += "+lat_0=" + projection.getLat0() + " ";
            projDefine += "+x_0=" + projection.getFalseEast() + " ";
            projDefine += "+y_0=" + projection.getFalseNorth() + " ";

            // A scale of zero counts as unset, and no +k_0 token is written.
            if (projection.getK0() != 0)
            {
                projDefine += "+k_0=" + projection.getK0() + " ";
            }
        }

        // The cutting-radius Mercator is written as a latitude of true scale. With rf = a / (a -
        // b), e² = (2rf - 1) / rf², and R the cutting radius, latTs = atan(sqrt((a² / R² - 1) / (1
        // - e²))) in degrees. R equal to a gives 0, a sphere (a = b) makes rf infinite and the
        // result NaN, and R larger than a takes the square root of a negative number; all three
        // fail the range test, so no +lat_ts is written.
        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_MKT_CUT)
        {
            double rf = ellipse.getA() / (ellipse.getA() - ellipse.getB());
            double e = Math.sqrt(2.0D * rf - 1.0D) / rf;

            double v = ellipse.getA() * ellipse.getA() /
                    (projection.getCuttingRadius() * projection.getCuttingRadius());
            v -= 1D;

            double latTs = e * e;
            latTs = 1 - latTs;
            latTs = v / latTs;
            latTs = Math.sqrt(latTs);
            latTs = Math.atan(latTs);
            latTs *= 180 / Math.PI;

            if (latTs != Double.NaN && latTs > 0 && latTs < 90)
            {
                projDefine += "+lat_ts=" + latTs + " ";
            }
        }

        // lat_ts
        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_MKT_variantB)
        {
            projDefine += "+lat_ts=" + projection.getLat1() + " ";
        }

        // LCC双纬度定义
        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_LAMBERT ||
                projEnum == CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT ||
                projEnum == CoordinateReferenceSystem.ProjectType.PT_KROVAK)
        {
            // Lambert and Krovak always emit +lat_1. A one-parallel Lambert with lat1 zero uses
            // the origin latitude instead, and so does a two-parallel Lambert whose two parallels
            // are both zero; Krovak writes lat1 as stored.
            double lat1 = projection.getLat1();
            double lat2 = projection.getLat2();

            if (projEnum == CoordinateReferenceSystem.ProjectType.PT_LAMBERT)
            {
                if (lat1 == 0)
                {
                    lat1 = projection.getLat0();
                }
            }

            if (projEnum == CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT)
            {
                if (lat1 == 0 && lat2 == 0)
                {
                    lat1 = projection.getLat0();
                }
            }


            projDefine += "+lat_1=" + lat1 + " ";
        }

        // The two-parallel Lambert also emits +lat_2, falling back to the origin latitude when
        // both parallels are zero, so an unset pair becomes lat_1 = lat_2 = lat_0.
        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT)
        {
            double lat1 = projection.getLat1();
            double lat2 = projection.getLat2();

            if (lat1 == 0 && lat2 == 0)
            {
                lat2 = projection.getLat0();
            }

            projDefine += "+lat_2=" + lat2 + " ";
        }

        // OMerc相关
        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_OBLIQUE_MERCATOR_RSO ||
                projEnum == CoordinateReferenceSystem.ProjectType.PT_HT_MKT ||
                projEnum == CoordinateReferenceSystem.ProjectType.PT_KROVAK ||
                projEnum == CoordinateReferenceSystem.ProjectType.PT_HT_MKT_variantB)
        {
            // The azimuth is written for the centre-line oblique types and for Krovak.
            // PT_MERCATOR_MALAYSIA is not in this list, so its azimuth reaches the output only
            // through the gamma computed above.
            projDefine += "+alpha=" + projection.getAlpha() + " ";
        }

        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_OBLIQUE_MERCATOR_TWO)
        {
            // The two-point type also received +lon_0 from the general branch above, together with
            // the two points written here.
            projDefine += "+lat_1=" + projection.getLat1() + " ";
            projDefine += "+lat_2=" + projection.getLat2() + " ";
            projDefine += "+lon_1=" + projection.getLon1() + " ";
            projDefine += "+lon_2=" + projection.getLon2() + " ";
        }

        // 参数定义
        CoordinateReferenceSystem.Ellipsoid tmpEll = guessWellKnownEllipsoid(ellipse.getA(), ellipse.getB());
        // ellps
        if (tmpEll != null)
        {
            // A known ellipsoid is written by its table id; otherwise the axes are written out, so
            // a shape not in the table is still fully described.
            projDefine += "+ellps=" + tmpEll.getName() + " ";
        }
        else
        {
            // a&b
            projDefine += "+a=" + ellipse.getA() + " ";
            projDefine += "+b=" + ellipse.getB() + " ";
        }

        // Krovak椭球处理为czech
        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_KROVAK)
        {
            projDefine += " +czech";
        }

        // UTM_SOUTH附加south
        if (projEnum == CoordinateReferenceSystem.ProjectType.PT_UTM_SOUTH)
        {
            projDefine += " +south";
        }

        return projDefine;
    }

    public static String getProjJsonDefine(ProjHandle handle)
    {
        return CoordTfLib.GetProjJsonDefine(handle, true);
    }

    /**
     * Maps a projection type to the name written after +proj=. Several types share one name, and
     * the Gauss and transverse Mercator types add +approx to the token; any type not listed falls
     * back to plain tmerc without it. For PT_GAUSS the token is tmerc +approx, which gives
     * +proj=tmerc +approx in the output.
     */
    public static String getProjectType(CoordinateReferenceSystem.ProjectType projType)
    {
        String curProj;
        switch (projType)
        {
            case PT_UTM:
            case PT_UTM_SOUTH:
                curProj = "utm";
                break;

            case PT_STEREO_GRAPHIC:
            case PT_STEREO_GRAPHIC_3070:
                curProj = "stere";
                break;

            case PT_OBLIQUE_MERCATOR_RSO:
            case PT_OBLIQUE_MERCATOR_TWO:
            case PT_HT_MKT:
            case PT_MERCATOR_MALAYSIA:
            case PT_HT_MKT_variantB:
                curProj = "omerc";
                break;

            case PT_DUAL_STEREO:
            case PT_CZECH_REPUBLIC:
                curProj = "sterea";
                break;

            case PT_LAMBERT:
            case PT_LAMBERT_DUAL_LAT:
                curProj = "lcc";
                break;

            case PT_CASSINI:
                curProj = "cass";
                break;

            case PT_MKT_TANG:
            case PT_MKT_CUT:
            case PT_MKT_variantB:
                curProj = "merc";
                break;

            case PT_LONLAT:
                curProj = "lonlat";
                break;

            case PT_GEOCENT:
                curProj = "geocent";
                break;

            case PT_KROVAK:
                curProj = "krovak";
                break;

            case PT_GAUSS:
            case PT_TMERCATOR:
            case PT_TMERCATOR_SOUTH:
                curProj = "tmerc +approx";
                break;

            default:
                curProj = "tmerc";
                break;
        }

        return curProj;
    }

    /**
     * Returns the 6-degree UTM zone of a longitude given in any range. The longitude is first
     * wrapped into [-180, 180), and then the zone is floor(lon / 6) + 31. Examples: 117 gives 19 +
     * 31 = 50; -75 becomes 285 after % and +360, then -75 again, and floor(-12.5) = -13 gives zone
     * 18; 180 wraps to -180 and gives zone 1.
     */
    public static int getUTMZone(double lon)
    {
        lon %= 360D;
        if (lon < 0.0D)
        {
            lon += 360;
        }

        if (lon >= 180)
        {
            lon -= 360D;
        }

        return (int) Math.floor(lon / 6D) + 31;
    }

    /**
     * Converts a proj definition to WKT in the requested format. A null string returns null
     * without calling the library, and a string the library cannot parse also returns null.
     */
    public static String getWktDefine(String projDefine, WKTType fmt, boolean multiline, boolean schema)
    {
        if (projDefine == null)
        {
            return null;
        }

        ProjHandle projHandle = CoordTfLib.InitializeProj(projDefine);
        String wktStr = null;

        if (projHandle != null)
        {
            wktStr = CoordTfLib.GetWKTDefine(projHandle, fmt, multiline, schema);
        }

        return wktStr;
    }

    /**
     * Returns the positive authority code of a WKT, or 0 when the WKT is empty or carries no
     * positive code. WKT2 parsing is off, and no error or warning lists are passed. A non-numeric
     * code string makes parseLong throw out of this method.
     */
    public static long guessAuthCodeFromWkt(String wkt)
    {
        long authCode = 0;
        if (TextUtils.isEmpty(wkt))
        {
            return authCode;
        }

        ProjHandle projHandle = CoordTfLib.InitializeProjWKT(wkt, false, null, null);

        String authCodeStr = CoordTfLib.GetAuthorityCode(projHandle);
        if (!TextUtils.isEmpty(authCodeStr))
        {
            long code = Long.parseLong(authCodeStr);
            if (code > 0)
            {
                authCode = code;
            }
        }

        return authCode;
    }

    /**
     * Finds the known ellipsoid whose shape equals the given axes under Ellipsoid.equals, and
     * returns a new object with that ellipsoid's axes, id-based name and description. The map's
     * iteration order is unspecified, so if two known entries both equal the probe, which one is
     * returned is not fixed.
     */
    public static CoordinateReferenceSystem.Ellipsoid guessWellKnownEllipsoid(double a, double b)
    {
        // Concurrent first calls wait until the map is completely filled.
        fillEllipsoidMap();

        CoordinateReferenceSystem.Ellipsoid tmpEll = new CoordinateReferenceSystem.Ellipsoid("", a, b);
        for (CoordinateReferenceSystem.Ellipsoid known : ellipsoidMap.values())
        {
            if (tmpEll.equals(known))
            {
                tmpEll.setA(known.getA());
                tmpEll.setB(known.getB());
                tmpEll.setName(known.getName());
                tmpEll.setDescription(known.getDescription());
                break;
            }
        }

        // fillEllipsoidMap stores only entries with a non-empty id, which is also their name, so
        // an empty name here means no match was found.
        return TextUtils.isEmpty(tmpEll.getName()) ? null : tmpEll;
    }

    /**
     * Loads every ellipsoid the library lists into the map, keyed and named by its id, with the
     * library's long name as the description. Double-checked locking on the map keeps it from
     * being filled twice. Entries with an empty id are skipped, and a later entry with the same id
     * replaces an earlier one.
     */
    private static void fillEllipsoidMap()
    {
        if (ellipsoidMapFilled)
        {
            return;
        }

        // The second check inside the lock stops a thread that waited here from refilling a map
        // that another thread has just completed.
        synchronized (ellipsoidMap)
        {
            if (ellipsoidMapFilled)
            {
                return;
            }

            int len = CoordTfLib.GetEllipsoidCount();
            for (int i = 0; i < len; i++)
            {
                Ellipsoid tmp = CoordTfLib.GetEllipsoid(i);

                CoordinateReferenceSystem.Ellipsoid tmpEllps = new CoordinateReferenceSystem.Ellipsoid(
                        tmp.getId(), tmp.getA(), tmp.getB());
                tmpEllps.setDescription(tmp.getName());
                if (!TextUtils.isEmpty(tmp.getId()))
                {
                    ellipsoidMap.put(tmp.getId(), tmpEllps);
                }
            }

            // The flag is written after all the puts, so a thread that reads true finds the map
            // filled; if nothing was added, the flag stays false and the fill is retried on the
            // next call.
            ellipsoidMapFilled = !ellipsoidMap.isEmpty();
        }
    }

    /**
     * With null, proj.db is configured twice, once inside copyProjectionsAssetsToDefaultWorkspace
     * and again on the last line, both times to the same file.
     */
    public static void initCRSDefaultWorkspace(Context context, String crsDefaultWorkspace)
    {
        // A given workspace is set before copying, so the copy takes the else branch. The proj.db
        // path is set here from the workspace in use, which is the cache folder when null is given.
        setCRSDefaultWorkspace(crsDefaultWorkspace);
        copyProjectionsAssetsToDefaultWorkspace(context);
        CoordTfLib.SetProjDbPath(new File(getCRSDefaultWorkspace(), "projections/PROJ_LIB/proj.db").getPath());
    }

    /**
     * Loads the template list at projections/templates/Projections.csv, read from the app assets.
     */
    public static List<CoordinateReferenceSystem> loadProjectionsFromCSV(Context context)
    {
        return loadProjectionsFromCSV(context, "projections/templates/Projections.csv");
    }

    /**
     * Saves through CompatibleUtil between the listener's save hooks; the after hook runs whether
     * the save returned true or false, and that result is returned unchanged.
     */
    public static boolean saveCrsToXml(CoordinateReferenceSystem crs, String filePath)
    {
        if (operationListener != null)
        {
            operationListener.onSaveBefore(filePath);
        }

        boolean result = CompatibleUtil.saveCrsToXml(crs, filePath);

        if (operationListener != null)
        {
            operationListener.onSaveAfter(filePath);
        }

        return result;
    }

    /**
     * Follows the same flow as saveCrsToXml but with the other CompatibleUtil writer; the hooks
     * receive only the path, so they cannot tell the two writers apart.
     */
    public static boolean saveCrsToXmlForSurveyStar(CoordinateReferenceSystem crs, String filePath)
    {
        if (operationListener != null)
        {
            operationListener.onSaveBefore(filePath);
        }

        boolean result = CompatibleUtil.saveCrsToXmlForSurveyStar(crs, filePath);

        if (operationListener != null)
        {
            operationListener.onSaveAfter(filePath);
        }

        return result;
    }

    /**
     * Serializes with a new XStream on each call. The alias names the root element
     * CoordinateReferenceSystem_1_0_0 instead of the class name, and annotations on the CRS
     * classes are picked up as XStream meets them. No listener hook runs.
     */
    public static String saveCrsToXmlString(CoordinateReferenceSystem crs)
    {
        XStream stream = new XStream();
        stream.alias("CoordinateReferenceSystem_1_0_0",
                CoordinateReferenceSystem.class);
        stream.autodetectAnnotations(true);

        return stream.toXML(crs);
    }

    /**
     * Only records the path; it neither copies assets nor sets proj.db, which
     * initCRSDefaultWorkspace does as well.
     */
    public static void setCRSDefaultWorkspace(String workspace)
    {
        crsDefaultWorkspace = workspace;
    }

    public static void setOperationListener(CrsFileOperationListener listener)
    {
        operationListener = listener;
    }

    /**
     * Produces the JSON definition of a CRS. A positive EPSG code is resolved through the cache.
     * Otherwise the CRS becomes a proj string with its seven parameters and name, the library
     * parses it, and the resulting JSON is edited: GRS 1980 ellipsoids are relabelled as CGCS2000,
     * and names the library left as unknown are replaced by the CRS's own geodetic, datum and
     * ellipsoid names.
     */
    public static String getProjJsonDefine(CoordinateReferenceSystem crs)
    {
        if (crs.getCode() > 0)
        {
            return getProjJsonDefine(getCachedProjHandle(crs.getCode()));
        }

        String proj = null;
        String crsName = null;

        proj = CoordinateTransformUtil.getProjDefine(crs.getEllipsoid(), crs.getProjection(),
                crs.getSevenParam());
        if (!TextUtils.isEmpty(proj))
        {
            proj += " type=crs";

            // crsName is kept for the China name checks further down.
            crsName = crs.getCoordinateSysName();
            if (!TextUtils.isEmpty(crsName))
            {
                proj += " +title=" + crsName;
            }

            ProjHandle projHandle = CoordTfLib.InitializeProj(proj);
            if (projHandle != null)
            {
                proj = CoordinateTransformUtil.getProjJsonDefine(projHandle);
                if (!TextUtils.isEmpty(proj))
                {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
                    JsonObject jsonObject = gson.fromJson(proj, JsonObject.class);
                    if (jsonObject != null)
                    {
                        JsonObject baseCrsObj = null;
                        JsonObject datumObj = null;

                        // For a projected result the geodetic part sits under base_crs; when the
                        // top-level type is BoundCRS, it is looked for under source_crs instead.
                        if (CoordTfLib.IsProjected(projHandle) != 0)
                        {
                            String type = jsonObject.get("type").getAsString();
                            baseCrsObj = jsonObject.getAsJsonObject("base_crs");
                            if (!TextUtils.isEmpty(type))
                            {
                                if (type.equals("BoundCRS"))
                                {
                                    JsonObject sourceCrs = jsonObject.getAsJsonObject("source_crs");
                                    if (sourceCrs != null)
                                    {
                                        baseCrsObj = sourceCrs.getAsJsonObject("base_crs");
                                    }
                                }
                                else
                                {
                                    baseCrsObj = jsonObject.getAsJsonObject("base_crs");
                                }
                            }

                            if (baseCrsObj != null)
                            {
                                datumObj = baseCrsObj.getAsJsonObject("datum");
                            }
                        }
                        else
                        {
                            datumObj = jsonObject.getAsJsonObject("datum");
                        }

                        // Two paths lead to the same relabelling. When the CRS name starts with
                        // CGCS2000, or starts with China and ends with 2000, the datum is renamed
                        // China 2000 in every case, and a GRS 1980 ellipsoid is renamed CGCS2000
                        // with its EPSG id code changed. For any other name, only a GRS 1980
                        // ellipsoid triggers both the datum rename and the same relabelling.
                        if (datumObj != null)
                        {
                            // && binds tighter than ||, so the China test needs both the prefix
                            // and the suffix.
                            if (crsName.startsWith("CGCS2000") ||
                                    crsName.startsWith("China") && crsName.endsWith("2000"))
                            {
                                datumObj.addProperty("name", "China 2000");
                                JsonObject ellipsoidObj = datumObj.getAsJsonObject("ellipsoid");
                                if (ellipsoidObj != null)
                                {
                                    JsonPrimitive nodePrimitive = ellipsoidObj.getAsJsonPrimitive("name");
                                    if (nodePrimitive != null)
                                    {
                                        if (!TextUtils.isEmpty(nodePrimitive.getAsString()) &&
                                                nodePrimitive.getAsString().equalsIgnoreCase("GRS 1980"))
                                        {
                                            // 改GRS 1980为CGCS2000
                                            if (baseCrsObj != null)
                                            {
                                                // Only projected results have a base_crs, so
                                                // geographic ones skip this rename.
                                                baseCrsObj.addProperty("name",
                                                        "China Geodetic Coordinate System 2000");
                                            }

                                            // 基准CGCS2000
                                            ellipsoidObj.addProperty("name", "CGCS2000");
                                            JsonObject idObj = ellipsoidObj.getAsJsonObject("id");
                                            if (idObj != null)
                                            {
                                                nodePrimitive = idObj.getAsJsonPrimitive("authority");
                                                if (nodePrimitive != null)
                                                {
                                                    if (!TextUtils.isEmpty(nodePrimitive.getAsString()) &&
                                                            nodePrimitive.getAsString().equalsIgnoreCase("EPSG"))
                                                    {
                                                        // 改成1024
                                                        idObj.addProperty("code", 1024);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                JsonObject ellipsoidObj = datumObj.getAsJsonObject("ellipsoid");
                                if (ellipsoidObj != null)
                                {
                                    JsonPrimitive nodePrimitive = ellipsoidObj.getAsJsonPrimitive("name");
                                    if (nodePrimitive != null)
                                    {
                                        if (!TextUtils.isEmpty(nodePrimitive.getAsString()) &&
                                                nodePrimitive.getAsString().equalsIgnoreCase("GRS 1980"))
                                        {
                                            datumObj.addProperty("name", "China 2000");

                                            // 改GRS 1980为CGCS2000
                                            if (baseCrsObj != null)
                                            {
                                                baseCrsObj.addProperty("name",
                                                        "China Geodetic Coordinate System 2000");
                                            }

                                            // 基准CGCS2000
                                            ellipsoidObj.addProperty("name", "CGCS2000");
                                            JsonObject idObj = ellipsoidObj.getAsJsonObject("id");
                                            if (idObj != null)
                                            {
                                                nodePrimitive = idObj.getAsJsonPrimitive("authority");
                                                if (nodePrimitive != null)
                                                {
                                                    if (!TextUtils.isEmpty(nodePrimitive.getAsString()) &&
                                                            nodePrimitive.getAsString().equalsIgnoreCase("EPSG"))
                                                    {
                                                        // 改成1024
                                                        idObj.addProperty("code", 1024);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Names still equal to unknown are filled from the CRS: a base_crs or
                        // datum name is replaced by the stored geodetic or datum name when that
                        // name is non-empty. Names relabelled above are no longer unknown and are
                        // left alone.
                        if (datumObj != null)
                        {
                            if (baseCrsObj != null)
                            {
                                // 处理地理坐标系名
                                JsonPrimitive nodePri = baseCrsObj.getAsJsonPrimitive("name");
                                if (nodePri != null)
                                {
                                    if (!TextUtils.isEmpty(nodePri.getAsString()) &&
                                            nodePri.getAsString().equals("unknown"))
                                    {
                                        if (!TextUtils.isEmpty(crs.getGeodeticName()))
                                        {
                                            baseCrsObj.addProperty("name", crs.getGeodeticName());
                                        }
                                    }
                                }
                            }

                            // 处理基准面名
                            JsonPrimitive namePri = datumObj.getAsJsonPrimitive("name");
                            if (namePri != null)
                            {
                                if (!TextUtils.isEmpty(namePri.getAsString()) &&
                                        namePri.getAsString().equals("unknown"))
                                {
                                    if (!TextUtils.isEmpty(crs.getDatumName()))
                                    {
                                        datumObj.addProperty("name", crs.getDatumName());
                                    }
                                }
                            }

                            // 处理椭球名
                            JsonObject ellipsoidObj = datumObj.getAsJsonObject("ellipsoid");
                            if (ellipsoidObj != null)
                            {
                                namePri = ellipsoidObj.getAsJsonPrimitive("name");
                                if (namePri != null)
                                {
                                    if (!TextUtils.isEmpty(namePri.getAsString()))
                                    {
                                        // The ellipsoid name is used only to replace an unknown
                                        // JSON name, and the CGCS2000 label is dropped unless the
                                        // axes equal the reference CGCS2000 ellipsoid, the same
                                        // rule getCrsFromProjHandle applies.
                                        String wktName = crs.getEllipsoid().getName();
                                        //  检查等同名字的椭球名（待扩充列表）但不同一的如CGCS2000
                                        CoordinateReferenceSystem.Ellipsoid ellipseTst = new CoordinateReferenceSystem.Ellipsoid(
                                                "CGCS2000", 6378137.0,
                                                6356752.314140356);
                                        if (!crs.getEllipsoid().equals(ellipseTst))
                                        {
                                            if (wktName.equals("CGCS2000"))
                                            {
                                                wktName = "";
                                            }
                                        }

                                        if (namePri.getAsString().equals("unknown"))
                                        {
                                            if (!TextUtils.isEmpty(wktName))
                                            {
                                                ellipsoidObj.addProperty("name", wktName);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The edited tree is printed with pretty printing and with HTML escaping
                        // off, so characters such as = or & in names stay literal.
                        proj = gson.toJson(jsonObject);
                    }
                }
            }
            else
            {
                // A proj string the library cannot parse yields null rather than the proj string
                // itself.
                proj = null;
            }
        }

        return proj;
    }

    /**
     * Maps a proj projection name back to a type, ignoring case. The mapping is coarser than the
     * reverse one: tmerc and any unknown name give PT_GAUSS, merc gives PT_MKT_TANG, omerc gives
     * PT_OBLIQUE_MERCATOR_RSO and lcc gives PT_LAMBERT; getCrsFromProjHandle refines some of these
     * from further parameters. All four spellings of the geographic name give PT_LONLAT.
     */
    public static CoordinateReferenceSystem.ProjectType getProjectType(String projExt)
    {
        CoordinateReferenceSystem.ProjectType projectionPT;
        if (projExt.equalsIgnoreCase("tmerc"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_GAUSS;
        }
        else if (projExt.equalsIgnoreCase("utm"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_UTM;
        }
        else if (projExt.equalsIgnoreCase("merc"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_MKT_TANG;
        }
        else if (projExt.equalsIgnoreCase("omerc"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_OBLIQUE_MERCATOR_RSO;
        }
        else if (projExt.equalsIgnoreCase("stere"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC;
        }
        else if (projExt.equalsIgnoreCase("sterea"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_DUAL_STEREO;
        }
        else if (projExt.equalsIgnoreCase("lcc"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_LAMBERT;
        }
        else if (projExt.equalsIgnoreCase("cass"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_CASSINI;
        }
        else if (projExt.equalsIgnoreCase("lonlat") || projExt.equalsIgnoreCase("latlon") ||
                projExt.equalsIgnoreCase("longlat") || projExt.equalsIgnoreCase("latlong"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_LONLAT;
        }
        else if (projExt.equalsIgnoreCase("geocent"))
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_GEOCENT;
        }
        else
        {
            projectionPT = CoordinateReferenceSystem.ProjectType.PT_GAUSS;
        }

        return projectionPT;
    }

    /**
     * Parses a CSV of template systems into CRS objects. The workspace is prepared first, because
     * grid files named in the rows are looked up under its projections/grids folder, while the CSV
     * itself is read from the app assets. Lines that are empty or contain # anywhere are skipped.
     * An exception in any row discards everything and returns null, not a partial list.
     */
    public static List<CoordinateReferenceSystem> loadProjectionsFromCSV(Context context, String csvCrsPath)
    {
        // 准备资源
        String workspace = copyProjectionsAssetsToDefaultWorkspace(context);

        // 运行资源
        File prjTemplatesDir = new File(workspace, "projections/grids");

        // 结果
        List<CoordinateReferenceSystem> results = new ArrayList<>();

        BufferedReader bufReader = null;
        try
        {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(csvCrsPath));
            bufReader = new BufferedReader(inputReader);

            String line;

            while ((line = bufReader.readLine()) != null)
            {
                if (TextUtils.isEmpty(line) || line.contains("#"))
                {
                    continue;
                }

                // Column 0 is the area; the remaining columns shift into itemArray, so index
                // counts from the country column. From there the layout is: country, name,
                // ellipsoid name, a, F, projection, lon0, false northing, false easting, scale,
                // lat0, lat1, lat2, alpha, grid angle, one unused column, Dx, Dy, Dz, Rx, Ry, Rz,
                // K, three unused columns, type, type2, geoid file and plane grid file.
                String[] tempArray = line.split(",");
                String[] itemArray = new String[tempArray.length - 1];
                System.arraycopy(tempArray, 1, itemArray, 0, tempArray.length - 1);

                CoordinateReferenceSystem item = new CoordinateReferenceSystem();
                item.Area = tempArray[0];
                int index = 0;

                item.setCountry(itemArray[index]);
                index++;

                item.setCoordinateSysName(itemArray[index]);
                index++;

                item.getEllipsoid().setName(itemArray[index]);
                index++;
                item.getEllipsoid().setA(ObjectConverter.toDouble(itemArray[index]));
                index++;
                item.getEllipsoid().setF(ObjectConverter.toDouble(itemArray[index]));
                index++;

                String proj = itemArray[index];
                index++;
                int projIndex;
                // Projection names, including alternative spellings of transverse Mercator, are
                // first mapped to a local index and then to a type; an unlisted name gives -1,
                // which matches no case below and leaves the default type of a new CRS.
                switch (proj)
                {
                    case "Krovak_Oblique_Conic_Conformal":
                        projIndex = 8;
                        break;

                    case "Oblique_Stereographic":
                        projIndex = 9;
                        break;

                    case "Transverse_Mercator":
                    case "Transverse Mercator":
                    case "Transversa de Mercator":
                        projIndex = 0;
                        break;

                    case "Transverse_Mercator_South_Orientated":
                        projIndex = 10;
                        break;

                    case "Lambert_Conformal_Conic_1SP":
                        projIndex = 3;
                        break;

                    case "Lambert_Conformal_Conic_2SP":
                        projIndex = 4;
                        break;

                    case "UTM":
                        projIndex = 11;
                        break;

                    case "Oblique_Mercator":
                        projIndex = 6;
                        break;

                    case "Hotine_Oblique_Mercator":
                        projIndex = 5;
                        break;

                    case "Cassini_Soldner":
                        projIndex = 7;
                        break;

                    default:
                        projIndex = -1;
                        break;
                }

                switch (projIndex)
                {
                    case 0:
                    case 1:
                    case 2:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_TMERCATOR.value());
                        break;

                    case 3:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_LAMBERT.value());
                        break;

                    case 4:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT.value());
                        break;

                    case 5:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_HT_MKT.value());
                        break;

                    case 6:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_OBLIQUE_MERCATOR_RSO.value());
                        break;

                    case 7:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_CASSINI.value());
                        break;

                    case 8:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_KROVAK.value());
                        break;

                    case 9:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_DUAL_STEREO.value());
                        break;

                    case 10:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_TMERCATOR_SOUTH.value());
                        break;

                    case 11:
                        item.getProjection().setProjectType(
                                CoordinateReferenceSystem.ProjectType.PT_UTM.value());
                        break;
                }

                // A few system names in column 1 override the projection column with the
                // stereographic 1970, stereographic 1930 or Czech grid types.
                if (itemArray[1].equalsIgnoreCase("Stereographic 1970 TransDatRo Source Code 1.04") ||
                        itemArray[1].equalsIgnoreCase("Stereographic 1970 TransDatRo Source Code 1.05") ||
                        itemArray[1].equalsIgnoreCase("Stereographic 1970 TransDatRo Source Code 1.06") ||
                        itemArray[1].equalsIgnoreCase("Stereographic 1970 Geoid_250529"))
                {
                    item.getProjection().setProjectType(
                            CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_70.value());
                }
                else if (itemArray[1].equalsIgnoreCase("Stereographic 1930 TransDatRo Source Code 1.04") ||
                        itemArray[1].equalsIgnoreCase("Stereographic 1930 TransDatRo Source Code 1.05") ||
                        itemArray[1].equalsIgnoreCase("Stereographic 1930 TransDatRo Source Code 1.06") ||
                        itemArray[1].equalsIgnoreCase("Stereographic 1930 Geoid_250529"))
                {
                    item.getProjection().setProjectType(
                            CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_30.value());
                }
                else if (itemArray[1].equalsIgnoreCase("Krovak-JTSK(GRID)"))
                {
                    item.getProjection().setProjectType(
                            CoordinateReferenceSystem.ProjectType.PT_CZECH_REPUBLIC.value());
                }

                item.getProjection().setLon0(ObjectConverter.toDouble(itemArray[index]));
                index++;
                // The file gives false northing before false easting.
                item.getProjection().setFalseNorth(ObjectConverter.toDouble(itemArray[index]));
                index++;
                item.getProjection().setFalseEast(ObjectConverter.toDouble(itemArray[index]));
                index++;
                double scale = ObjectConverter.toDouble(itemArray[index]);
                // A scale of 0 is stored as 1.
                item.getProjection().setK0(scale == 0 ? 1 : scale);
                index++;
                item.getProjection().setLat0(ObjectConverter.toDouble(itemArray[index]));
                index++;
                item.getProjection().setLat1(ObjectConverter.toDouble(itemArray[index]));
                index++;
                item.getProjection().setLat2(ObjectConverter.toDouble(itemArray[index]));
                index++;
                item.getProjection().setAlpha(ObjectConverter.toDouble(itemArray[index]));
                index++;
                item.getProjection().setGridAngle(ObjectConverter.toDouble(itemArray[index]));
                index++;

                // 跳过未使用的列
                index++;

                double Dx = ObjectConverter.toDouble(itemArray[index]);
                index++;
                double Dy = ObjectConverter.toDouble(itemArray[index]);
                index++;
                double Dz = ObjectConverter.toDouble(itemArray[index]);
                index++;

                double Rx = ObjectConverter.toDouble(itemArray[index]);
                index++;
                double Ry = ObjectConverter.toDouble(itemArray[index]);
                index++;
                double Rz = ObjectConverter.toDouble(itemArray[index]);
                index++;

                double K = ObjectConverter.toDouble(itemArray[index]);
                index++;

                // 跳过未使用的列
                index += 3;

                // parseInt throws on an empty or non-numeric type column, which ends the whole
                // load with a null result.
                int type = Integer.parseInt(itemArray[index]);
                index++;
                item.getSevenParam().setType(type);

                type = Integer.parseInt(itemArray[index]);
                index++;
                item.getSevenParam().setType2(type);

                // Validity depends on both the values and type2: all-zero parameters are invalid
                // with type2 1 and valid with type2 0, and any other type2 leaves the flag at its
                // default. Any non-zero component makes them valid. The seven values are stored in
                // every case.
                if (Dx == 0 && Dy == 0 && Dz == 0 && Rx == 0 && Ry == 0 && Rz == 0 && K == 0)
                {
                    if (item.getSevenParam().getType2() == 1)
                    {
                        item.getSevenParam().setValid(false);
                    }
                    else if (item.getSevenParam().getType2() == 0)
                    {
                        item.getSevenParam().setValid(true);
                    }
                }
                else
                {
                    item.getSevenParam().setValid(true);
                }

                item.getSevenParam().setDx(Dx);
                item.getSevenParam().setDy(Dy);
                item.getSevenParam().setDz(Dz);
                item.getSevenParam().setK(K);
                item.getSevenParam().setRx(Rx);
                item.getSevenParam().setRy(Ry);
                item.getSevenParam().setRz(Rz);

                // String.split drops trailing empty fields, so a row with no grid files may end
                // before index 28; the length checks guard those two columns. A file is recorded
                // only when it exists as a regular file under projections/grids.
                if (itemArray.length > 28 && !TextUtils.isEmpty(itemArray[index]))
                {
                    File geoidFile = new File(workspace, "projections/grids/" + itemArray[index]);
                    if (geoidFile.isFile() && geoidFile.exists())
                    {
                        item.getGeoid().setValid(true);
                        item.getGeoid().setPath(geoidFile.getAbsolutePath());
                        item.getGeoid().setName(itemArray[index]);
                    }
                }
                index++;

                if (itemArray.length > 29 && !TextUtils.isEmpty(itemArray[index]))
                {
                    File geoidFile = new File(workspace, "projections/grids/" + itemArray[index]);
                    if (geoidFile.isFile() && geoidFile.exists())
                    {
                        item.getPlaneGrid().setValid(true);
                        item.getPlaneGrid().setPath(geoidFile.getAbsolutePath());
                        item.getPlaneGrid().setName(itemArray[index]);
                    }
                }

                // Each row's work path is the projections/grids folder of the workspace.
                item.setWorkPath(prjTemplatesDir.getAbsolutePath());

                results.add(item);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            results = null;
        }
        finally
        {
            // Closing the BufferedReader also closes the asset stream beneath it.
            if (bufReader != null)
            {
                try
                {
                    bufReader.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return results;
    }

    /**
     * Builds WKT from the ellipsoid and projection alone; no towgs84 is written.
     */
    public static String getWktDefine(CoordinateReferenceSystem.Ellipsoid ellipse,
                                      CoordinateReferenceSystem.Projection projection,
                                      WKTType fmt, boolean multiline, boolean schema)
    {
        return getWktDefine(getProjDefine(ellipse, projection), fmt, multiline, schema);
    }

    /**
     * Like the overload above, but the proj string carries the towgs84 values when the seven
     * parameters are marked valid.
     */
    public static String getWktDefine(CoordinateReferenceSystem.Ellipsoid ellipse,
                                      CoordinateReferenceSystem.Projection projection,
                                      CoordinateReferenceSystem.SevenParam sevenParam,
                                      WKTType fmt, boolean multiline, boolean schema)
    {
        return getWktDefine(getProjDefine(ellipse, projection, sevenParam), fmt, multiline, schema);
    }

    /**
     * A positive EPSG code is converted straight from the cached handle. Otherwise the JSON
     * definition, with its name edits, is parsed again and converted, so the names set there
     * appear in the WKT. An empty JSON result gives null.
     */
    public static String getWktDefine(CoordinateReferenceSystem crs, WKTType fmt, boolean multiline, boolean schema)
    {
        if (crs.getCode() > 0)
        {
            return getWktDefine(crs.getCode(), fmt, multiline, schema);
        }

        String jsonDefine = getProjJsonDefine(crs);
        if (TextUtils.isEmpty(jsonDefine))
        {
            return null;
        }

        return getWktDefine(CoordTfLib.InitializeProj(jsonDefine), fmt, multiline, schema);
    }

    /**
     * Returns null when the code cannot be resolved, and throws until a workspace is set, as every
     * cache lookup does.
     */
    public static String getWktDefine(long authCode, WKTType fmt, boolean multiline, boolean schema)
    {
        ProjHandle projHandle = getCachedProjHandle(authCode);
        if (projHandle != null)
        {
            return CoordTfLib.GetWKTDefine(projHandle, fmt, multiline, schema);
        }

        return null;
    }

    public static String getWktDefine(ProjHandle handle, WKTType fmt, boolean multiline, boolean schema)
    {
        return CoordTfLib.GetWKTDefine(handle, fmt, multiline, schema);
    }

    /**
     * Appends +towgs84 with seven comma-separated values in the order dx, dy, dz, rx, ry, rz,
     * scale, but only when the parameters are marked valid. Type 2 parameters are written negated,
     * all seven including the scale, so dx 100 and k 2 become -100.0 and -2.0. The negated values
     * go into a new object, and sevenParam itself is left as it was.
     */
    public static String getProjDefine(CoordinateReferenceSystem.Ellipsoid ellipse,
                                       CoordinateReferenceSystem.Projection projection,
                                       CoordinateReferenceSystem.SevenParam sevenParam)
    {
        String projDefine = getProjDefine(ellipse, projection);
        if (sevenParam.isValid())
        {
            CoordinateReferenceSystem.SevenParam param = sevenParam;
            if (sevenParam.getType() == 2)
            {
                // 类型2时参数取反
                param = new CoordinateReferenceSystem.SevenParam();
                param.setDx(-sevenParam.getDx());
                param.setDy(-sevenParam.getDy());
                param.setDz(-sevenParam.getDz());
                param.setRx(-sevenParam.getRx());
                param.setRy(-sevenParam.getRy());
                param.setRz(-sevenParam.getRz());
                param.setK(-sevenParam.getK());
            }

            projDefine += " +towgs84=" + param.getDx() + "," + param.getDy() + "," + param.getDz() + ","
                    + param.getRx() + "," + param.getRy() + "," + param.getRz() + "," + param.getK() + " ";
        }

        return projDefine;
    }

    /**
     * A positive EPSG code returns the library's own definition for that code and ignores the
     * object's other fields and its name; otherwise the string is built from the fields, and the
     * name is appended as +title.
     */
    public static String getProjDefine(CoordinateReferenceSystem crs)
    {
        if (crs.getCode() > 0)
        {
            return getProjDefine(crs.getCode());
        }

        String projDefine = getProjDefine(crs.getEllipsoid(), crs.getProjection(), crs.getSevenParam());
        if (!TextUtils.isEmpty(crs.getCoordinateSysName()))
        {
            projDefine += " +title=" + crs.getCoordinateSysName();
        }

        return projDefine;
    }

    /**
     * Returns null when the code cannot be resolved.
     */
    public static String getProjDefine(long authCode)
    {
        ProjHandle projHandle = getCachedProjHandle(authCode);
        if (projHandle != null)
        {
            return CoordTfLib.GetProjDefine(projHandle);
        }

        return null;
    }

    /**
     * Converts WKT to a proj string. Null WKT or a parse failure returns null, and the two lists
     * are passed to the library as in getCrsFromWkt.
     */
    public static String getProjDefine(String wkt, boolean wkt2, ArrayList<String> errors,
                                       ArrayList<String> warnings)
    {
        if (wkt == null)
        {
            return null;
        }

        ProjHandle projHandle = CoordTfLib.InitializeProjWKT(wkt, wkt2, errors, warnings);
        if (projHandle != null)
        {
            return CoordTfLib.GetProjDefine(projHandle);
        }

        return null;
    }

    public static String getProjDefine(ProjHandle handle)
    {
        return CoordTfLib.GetProjDefine(handle);
    }

    /**
     * Central meridian of a UTM zone, 6 * zone - 183: zone 50 gives 117 and zone 1 gives -177. For
     * each zone, getUTMZone of this meridian gives back that zone.
     */
    public static double getUTMMeridian(int zone)
    {
        return zone * 6 - 3 - 180;
    }

    /**
     * Hooks around the XML file methods: the before hook runs ahead of the read or write and the
     * after hook once it returns, both with the same path, and neither is told whether the
     * operation succeeded.
     */
    public interface CrsFileOperationListener
    {
        void onOpenAfter(String path);

        void onOpenBefore(String path);

        void onSaveAfter(String path);

        void onSaveBefore(String path);
    }

    //endregion Public Methods

    //endregion Statics
}
